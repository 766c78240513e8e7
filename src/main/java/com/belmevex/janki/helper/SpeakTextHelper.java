/*
 * Speaks Japanese text by playing an mp3: a cached file under the app's files directory when one
 * exists, otherwise a remote file whose name a text-to-speech servlet supplies. SpeakText sets up
 * the audio directory and PRDownloader on first use. TaskGetFileName resolves and remembers the
 * remote URL on a background thread, then on the main thread streams it through the one shared
 * MediaPlayer and starts a download into the cache so later calls play locally. All state is
 * static and shared across calls.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SpeakTextHelper {
    private static final String REQUEST_NAME_URL = "http://readspeaker.jp/tomcat/servlet/vt";
    private static final String REQUEST_FILE_URL = "http://readspeaker.jp/ASLCLCLVVS/JMEJSYGDCHMSMHSRKPJL/";
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType URL_ENCODED_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    /**
     * Remembers each text's resolved remote URL for the life of the process, so repeating an
     * uncached text skips the servlet request.
     */
    private static final HashMap<String, String> mapNameUrl = new HashMap<>();
    private static final MediaPlayer mp = new MediaPlayer();
    private static boolean isInitDownload = false;

    private static String audioDir;

    private static String text;

    public static void SpeakText(Context context, String text){
        // Setup runs once; checking audioDir as well repeats it whenever the directory path is
        // still null.
        if(!isInitDownload || audioDir == null) {
            isInitDownload = true;
            audioDir = context.getFilesDir()+"/ja";
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setReadTimeout(30_000)
                    .setConnectTimeout(30_000)
                    .build();
            PRDownloader.initialize(context, config);
        }

        // The raw text is the cache key, e.g. "ねこ" maps to filesDir/ja/ねこ.mp3; names resolving
        // outside audioDir are not played, and a zero-length file counts as missing.
        String filePath = audioDir + "/" + text + ".mp3";
        File file = new File(filePath);
        if(isInAudioDir(file) && file.exists() && file.length() > 0){
            playAudio(filePath);
        }else{
            new TaskGetFileName().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
        }
    }

    public static void playAudio(String filePath) {
        try {
            // Stopping and resetting first lets a new request cut off the clip already playing;
            // sound begins only when asynchronous preparation calls the prepared listener, after
            // this method has returned.
            if(mp.isPlaying()){
                mp.stop();
            }
            mp.reset();
            mp.setDataSource(filePath);
            mp.prepareAsync();
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }catch (IOException e){
            Log.e("error", "IOException");
        }
    }

    private static class TaskGetFileName extends AsyncTask<String, Void, String> {
        private String taskText;

        @Override
        protected String doInBackground(String... params) {
            // Kept per task and copied to the shared field on the main thread just before
            // downloadAudio reads it.
            taskText = params[0];
            if (mapNameUrl.containsKey(params[0])) {
                return mapNameUrl.get(params[0]);
            } else {
                // The text goes into the form body exactly as given, next to fixed voice, volume,
                // speed and pitch values.
                String body = "text="+params[0]+"&talkID=308&volume=100&speed=80&pitch=96&dict=3";

                RequestBody requestBody = RequestBody.create(URL_ENCODED_TYPE, body);
                Request request = new Request.Builder().url(REQUEST_NAME_URL)
                        .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36")
                        .post(requestBody).build();

                try {
                    Response response = client.newCall(request).execute();
                    if (response.body() != null) {
                        String name = response.body().string();
                        // the audio file name follows the first '=' in the response
                        name = REQUEST_FILE_URL.concat(name.substring(name.indexOf('=') + 1));

                        mapNameUrl.put(params[0], name);
                        return name;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Null marks a failed lookup, and onPostExecute then neither plays nor downloads.
            return null;
        }

        @Override
        protected void onPostExecute(String fileUrl) {
            super.onPostExecute(fileUrl);
            if (fileUrl != null) {
                // The remote URL is streamed at once while the same file downloads into the cache
                // for the next request.
                playAudio(fileUrl);
                text = taskText;
                downloadAudio(fileUrl);
            }
        }
    }

    /**
     * Comparing canonical paths means ".." segments in the text cannot place a file outside
     * audioDir; if a path cannot be resolved, the file counts as outside.
     */
    private static boolean isInAudioDir(File file) {
        try {
            String base = new File(audioDir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static void downloadAudio(String fileUrl){
        String filename = text+".mp3";
        if (!isInAudioDir(new File(audioDir, filename))) {
            return;
        }
        // Both listener methods are empty, so a failed download leaves no cached file and the next
        // request for that text reuses the remembered URL.
        PRDownloader.download(fileUrl, audioDir, filename).build().start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

            }

            @Override
            public void onError(com.downloader.Error error) {

            }
        });
    }
}
