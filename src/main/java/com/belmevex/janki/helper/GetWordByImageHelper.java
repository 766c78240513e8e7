/*
 * Builds the annotate request body by hand with Gson's JsonObject, sends it with a shared
 * OkHttpClient and parses the first response back into TextAnnotations. Everything runs inside
 * Single.fromCallable, so nothing is compressed or sent until a subscriber runs it, on the
 * scheduler it picks. Because execute blocks, that scheduler must not be the main thread, where
 * Android rejects network calls.
 */
package com.belmevex.janki.helper;

import android.graphics.Bitmap;
import android.util.Base64;

import com.belmevex.janki.model.dictionary.TextAnnotations;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Text detection of a picture: posts it as JPEG to the Vision images:annotate endpoint
 * (TEXT_DETECTION) and returns the detected words with their outlines, in the picture's pixels.
 */
public class GetWordByImageHelper {

    private static final String URL_ANNOTATE = "https://vision.googleapis.com/v1/images:annotate";
    /**
     * One client is shared by all calls, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Runs the request when subscribed; fails on a network or error answer;
     * a picture without text gives an empty list.
     */
    public static Single<List<TextAnnotations>> getData(Bitmap bitmap) {
        return Single.fromCallable(() -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bitmap is encoded as JPEG at quality 90, then Base64 encoded with NO_WRAP, so
            // the content string has no line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            JsonObject image = new JsonObject();
            image.addProperty("content", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "TEXT_DETECTION");
            JsonArray features = new JsonArray();
            features.add(feature);
            // The body ends up as
            // {"requests":[{"image":{"content":…},"features":[{"type":"TEXT_DETECTION"}]}]}: one
            // image with one feature.
            JsonObject request = new JsonObject();
            request.add("image", image);
            request.add("features", features);
            JsonArray requests = new JsonArray();
            requests.add(request);
            JsonObject body = new JsonObject();
            body.add("requests", requests);

            Request httpRequest = new Request.Builder()
                    .url(URL_ANNOTATE)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            try (Response response = client.newCall(httpRequest).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // An HTTP error or a missing body makes the Single fail with IOException
                    // instead of emitting a list.
                    throw new IOException("text detection failed: " + response.code());
                }
                // Only the first entry of responses is read, matching the single request sent. An
                // answer of any other shape throws while parsing, which also fails the Single.
                JsonObject first = JsonParser.parseString(response.body().string()).getAsJsonObject()
                        .getAsJsonArray("responses").get(0).getAsJsonObject();
                List<TextAnnotations> words = new ArrayList<>();
                if (first.has("textAnnotations")) {
                    // With annotations [whole text, word1, word2], the list keeps word1 and word2;
                    // a single annotation yields an empty list.
                    List<TextAnnotations> all = new Gson().fromJson(first.get("textAnnotations"),
                            new TypeToken<List<TextAnnotations>>() {
                            }.getType());
                    // The first annotation is the whole text; the single words follow it.
                    if (all.size() > 1) words.addAll(all.subList(1, all.size()));
                } else if (first.has("error")) {
                    // An error object inside a successful HTTP answer still fails the Single. A
                    // response with neither key, as for a picture without text, returns the empty
                    // list.
                    throw new IOException(first.get("error").toString());
                }
                return words;
            }
        });
    }
}
