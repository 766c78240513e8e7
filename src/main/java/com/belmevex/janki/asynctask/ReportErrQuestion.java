/*
 * Reports a problem with a test question to a remote service. The nested task builds a JSON POST
 * body in onPreExecute, sends it and reads the reply's Report object in doInBackground, and shows
 * a confirmation toast in onPostExecute only when that object carried status code 200.
 */
package com.belmevex.janki.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belmevex.janki.R;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReportErrQuestion {

    /**
     * Static, so it is created without an instance of ReportErrQuestion and holds no reference to
     * one.
     */
    public static class ReportErrAsyncTask extends AsyncTask<String, Void, String> {
        private OkHttpClient okHttpClient=new OkHttpClient();
        private Request post;
        private Context context;
        private String content;
        private int idTest;
        private int idQuestion;
        private String message;
        /**
         * Stays 0 unless the reply's Report object is parsed, so any failure before that point
         * suppresses the toast.
         */
        private int statusCode;

        public ReportErrAsyncTask(String content, int idTest, int idQuestion, Context context) {
            this.content = content;
            this.idTest = idTest;
            this.idQuestion = idQuestion;
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            JsonObject jsonObject =new JsonObject();
            // Both ids are sent as JSON strings, not numbers.
            jsonObject.addProperty("id_question_test",String.valueOf(idTest));
            jsonObject.addProperty("id_question",String.valueOf(idQuestion));
            jsonObject.addProperty("content",content); //nội dung báo cáo

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    ,jsonObject.toString());

            post = new Request.Builder()
                    .url( "https://reports-api.example/jankiapi/reports/reportQuestion")
                    .post(body)
                    .build();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Response response= okHttpClient.newCall(post).execute();
                String res= response.body().string();
                // statusCode and message are read before the HTTP status check, so the toast
                // decision rests on the body's Report.statusCode alone.
                JSONObject jsonObject=new JSONObject(res);
                JSONObject report=jsonObject.getJSONObject("Report");
                statusCode=report.getInt("statusCode");
                message=report.getString("message");
                if (!response.isSuccessful()){
                    throw new IOException("Unexpected code "+ response.toString());
                }
                return res;
            }
            catch (Exception ex){
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(statusCode==200){
                Toast.makeText(context,context.getString(R.string.report_mess),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
