/*
 * Opens the quiz screen with level, count, title and size extras while a loading dialog shows for
 * about one second. The activity is started in onPreExecute, before the background step, which
 * only sleeps; onPostExecute then dismisses the dialog.
 */
package com.belmevex.janki.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.QuizActivity;
import com.belmevex.janki.helper.AnimationHelper;

public class ProgressTask extends AsyncTask<String, Integer, Boolean> {
    private final String level;
    private final String count;
    private final String title;
    private final String size;
    private final Context context;
    private final ProgressDialog progressdialog;
    public ProgressTask(String level, String count, String title, String size,Context context) {
        this.level = level;
        this.count = count;
        this.title = title;
        this.size = size;
        this.context = context;
        // Created with the given context, which must be an Activity, since the cast in
        // onPreExecute throws ClassCastException otherwise.
        progressdialog = new ProgressDialog(context);
    }

    // background thread
    @Override
    protected Boolean doInBackground(String... args) {
        try {
            // The pause only keeps the dialog visible; the quiz launch does not wait for it, and
            // an interrupt just ends the pause early with a true result.
            Thread.sleep(1000); // simulate work
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onPreExecute(){
        progressdialog.setTitle(context.getResources().getString(R.string.title_dialog_load_data));
        progressdialog.setMessage(context.getResources().getString(R.string.content_dialog_load_data));
        progressdialog.show();
        Intent intent = new Intent(context, QuizActivity.class);
        intent.putExtra("level",level);
        intent.putExtra("count",count);
        intent.putExtra("title",title);
        intent.putExtra("size",size);
        context.startActivity(intent);
        AnimationHelper.openActivity((Activity) context);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        progressdialog.dismiss();
    }
}
