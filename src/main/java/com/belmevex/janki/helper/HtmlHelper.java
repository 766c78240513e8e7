/*
 * Reads one asset template per instance in the constructor, then stringToTitle fills its
 * placeholders by plain string replacement on each call, reusing the same template.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Fills an HTML page template from the assets (e.g. "sentence.html") for a WebView. The template
 * holds the placeholders {{content}}, {{color}} (a CSS colour, "" for the page default) and
 * {{size}} (font size in px, "" for the page default); its script reports taps and selections
 * to the "JSInterface" bridge (listener.JavaScriptInterface).
 */
public class HtmlHelper {

    private String template = "{{content}}";

    public HtmlHelper(Context context, String assetName) {
        // With no Context, or if reading fails, template keeps its default "{{content}}", so
        // stringToTitle returns the content alone.
        if (context == null) return;
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) sb.append(line).append('\n');
            template = sb.toString();
        } catch (IOException e) {
            // getMessage() may be null; concatenating with "" turns that into the text "null".
            Log.e("HtmlHelper", "" + e.getMessage());
        }
    }

    /**
     * The template with html as its content, in the given text colour and font size.
     */
    public String stringToTitle(String html, String color, String size) {
        // Content is replaced last so placeholder text inside html, e.g. a literal "{{size}}", is
        // left as it is; each replace hits every occurrence.
        return template.replace("{{color}}", color == null ? "" : color)
                .replace("{{size}}", size == null ? "" : size)
                .replace("{{content}}", html == null ? "" : html);
    }
}
