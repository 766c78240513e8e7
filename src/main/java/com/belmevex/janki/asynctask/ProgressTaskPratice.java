/*
 * Opens the kanji practice screen for a kanji id while a loading dialog shows for about one
 * second. The launch happens in onPreExecute, the background step only sleeps, and onPostExecute
 * dismisses the dialog.
 */
package com.belmevex.janki.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.activity.PraticeKanjiActivity;
import com.belmevex.janki.helper.AnimationHelper;

public class ProgressTaskPratice extends AsyncTask<String, Integer, Boolean> {
    private final int id;
    private final ProgressDialog progressdialog;
    private final Context context;

    public ProgressTaskPratice(Context context, int id) {
        this.context = context;
        this.id = id;
        progressdialog = new ProgressDialog(context);
    }

    // background thread
    @Override
    protected Boolean doInBackground(String... args) {
        try {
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
        Intent intent = new Intent(context, PraticeKanjiActivity.class);
        // The id travels as a String extra under "id", not as an int, so the receiving screen must
        // read it as a string.
        intent.putExtra("id",String.valueOf(id));
        context.startActivity(intent);
        // The context must be a DetailKanjiActivity; any other context makes this cast throw
        // ClassCastException after the activity has already been started.
        AnimationHelper.openActivity((DetailKanjiActivity) context);
    }
    @Override
    protected void onPostExecute(Boolean result) {
        progressdialog.dismiss();
    }
}
