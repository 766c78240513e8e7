/*
 * Sends handwritten strokes to the Google Input Tools handwriting service and passes the candidate
 * strings to a callback. The task must be executed with the writing-area width and height as its
 * two integer parameters. doInBackground turns the Ink list into a JSON request and posts it.
 * onPostExecute then hands the resulting list, which may be empty, to the callback on the main
 * thread.
 */
package com.belmevex.janki.helper;

import android.os.AsyncTask;
import android.util.JsonWriter;

import com.belmevex.janki.listener.ListStringCallback;
import com.belmevex.janki.view.handwrite.Ink;
import com.belmevex.janki.view.handwrite.PointXY;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

public class GetWordByPathHelper extends AsyncTask<Integer, Void, List<String>> {

    private final ListStringCallback suggestPathCallback;
    /**
     * Read on the worker thread while the JSON is built. If this list changes during that time,
     * createJson catches the ConcurrentModificationException and the callback receives an empty
     * list.
     */
    private final List<Ink> inks;

    public GetWordByPathHelper(List<Ink> inks, ListStringCallback suggestPathCallback) {
        this.inks = inks;
        this.suggestPathCallback = suggestPathCallback;
    }

    /**
     * Expects at least two parameters, width first and height second; with fewer, the array access
     * throws on the worker thread.
     */
    @Override
    protected List<String> doInBackground(Integer... integers) {
        return getListWord(integers[0], integers[1], inks);
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        super.onPostExecute(strings);
        if (suggestPathCallback != null) {
            suggestPathCallback.execute(strings);
        }
    }

    /**
     * Returns an empty list when createJson gives null or when the request or reply parsing fails.
     * A new client is built on each call.
     */
    private static List<String> getListWord(int width, int height, List<Ink> inks) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect phase is limited to 2 s; reads use the client defaults.
        builder.connectTimeout(2000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();

        String json = createJson(width, height, inks);
        List<String> listWord = new ArrayList<>();
        if (json == null) return listWord;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url("https://inputtools.google.com/request?itc=ja-t-i0-handwrit&app=translate")
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) coc_coc_browser/53.2.123 Chrome/47.2.2526.123 Safari/537.36")
                .post(requestBody)
                .build();

        try {
            String resultJson = client.newCall(request).execute().body().string();

            // Candidates sit at [1][0][1]: the second element of the top array, that element's
            // first entry, then that entry's second element, an array of strings.
            JSONArray array = new JSONArray(resultJson).getJSONArray(1).getJSONArray(0).getJSONArray(1);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    listWord.add(array.getString(i));
                }
            }
        } catch (IOException | JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return listWord;
    }

    /**
     * Writes one request object with the writing-area size and an ink array holding one [xs, ys,
     * times] triple per stroke. Each of the three arrays is rendered to its own JSON text and
     * written as a string value, so the output briefly holds quoted arrays. A stroke with two
     * points becomes [[x0,x1],[y0,y1],[t0,t1]] after the final replace. Returns null on failure.
     */
    private static String createJson(int width, int height, List<Ink> inks) {
        StringWriter writer = new StringWriter();
        JsonWriter jsonWriter = new JsonWriter(writer);

        try {
            jsonWriter.beginObject();
            jsonWriter.name("api_level").value("537.36");
            jsonWriter.name("app_version").value(0.4);
            jsonWriter.name("input_type").value(0);
            jsonWriter.name("device").value("5.0 (Macintosh; Intel Mac OS X 10_8_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            jsonWriter.name("options").value("enable_pre_space");
            jsonWriter.name("requests");
            jsonWriter.beginArray();
            jsonWriter.beginObject();

            jsonWriter.name("writing_guide");
            jsonWriter.beginObject();
            jsonWriter.name("writing_area_width").value(width);
            jsonWriter.name("writing_area_height").value(height);
            jsonWriter.endObject();

            jsonWriter.name("pre_context").value("");
            jsonWriter.name("max_num_results").value(10);
            jsonWriter.name("max_completions").value(0);
            jsonWriter.name("ink");
            jsonWriter.beginArray();

            for (Ink ink : inks) {
                jsonWriter.beginArray();

                StringWriter writerX = new StringWriter();
                JsonWriter jsonWriterX = new JsonWriter(writerX);
                StringWriter writerY = new StringWriter();
                JsonWriter jsonWriterY = new JsonWriter(writerY);
                StringWriter writerZ = new StringWriter();
                JsonWriter jsonWriterZ = new JsonWriter(writerZ);

                jsonWriterX.beginArray();
                jsonWriterY.beginArray();
                jsonWriterZ.beginArray();

                List<PointXY> points = ink.getPoints();
                List<Float> times = ink.getTimes();
                for (int i = 0; i < points.size(); ++i) {
                    jsonWriterX.value(points.get(i).getX());
                    jsonWriterY.value(points.get(i).getY());

                    // When there are fewer times than points, the times array ends early; times
                    // beyond the point count are dropped.
                    if (i < times.size()) {
                        jsonWriterZ.value(times.get(i));
                    }
                }

                jsonWriterX.endArray();
                jsonWriterY.endArray();
                jsonWriterZ.endArray();

                jsonWriter.value(writerX.toString());
                jsonWriter.value(writerY.toString());
                jsonWriter.value(writerZ.toString());

                jsonWriterX.flush();
                jsonWriterY.flush();
                jsonWriterZ.flush();
                jsonWriterX.close();
                jsonWriterY.close();
                jsonWriterZ.close();

                jsonWriter.endArray();
            }

            jsonWriter.endArray();
            jsonWriter.endObject();

            jsonWriter.endArray();
            jsonWriter.endObject();
            jsonWriter.flush();
            jsonWriter.close();

            // the coordinate arrays were written as strings; strip the quotes around them
            return writer.toString().replaceAll("\"\\[", "[").replaceAll("]\"", "]");
        } catch (IOException | ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
