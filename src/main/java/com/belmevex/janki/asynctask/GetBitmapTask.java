/*
 * Captures a view as a PNG image and offers it through the system share sheet. onPreExecute shows
 * a non-cancelable progress dialog, doInBackground draws the view into a bitmap and writes it to
 * the app's external images folder, and onPostExecute dismisses the dialog and, when a file
 * exists, launches a chooser with a FileProvider content URI. The output file name depends on
 * isCharts, so each capture of the same kind overwrites the previous one. Errors along the way
 * show a loading-error toast instead of sharing.
 */
package com.belmevex.janki.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.BooleanCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GetBitmapTask extends AsyncTask<View,Void,File> {
    private BooleanCallback onSuccessListener;
    private final boolean isNightMode;
    private ProgressDialog progressDialog;
    /**
     * Selects charts.png when true and certificate.png otherwise; only the three-argument
     * constructor sets it.
     */
    private boolean isCharts = false;
    private final Activity activity;

    public GetBitmapTask(Activity activity, boolean isNightMode) {
        this.activity = activity;
        this.isNightMode = isNightMode;
    }

    public GetBitmapTask(Activity activity, boolean isNightMode,boolean isCharts) {
        this.activity = activity;
        this.isNightMode = isNightMode;
        this.isCharts = isCharts;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity,R.style.AppTheme_AlertTheme);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(activity.getResources().getString(R.string.dang_chup_anh));
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    protected File doInBackground(View... args) {
        try {
            // Only the first view passed to execute is captured.
            Bitmap bitmap = getBitmapFromView(args[0]);
            File shareImg =  new File(activity.getExternalFilesDir("images"), isCharts ? "charts.png" : "certificate.png");
            FileOutputStream fileOut = new FileOutputStream(shareImg);
            if(bitmap!=null){
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
                fileOut.flush();
                fileOut.close();
                // The second argument false makes the file readable by all users, not only its
                // owner.
                shareImg.setReadable(true, false);
                return shareImg;
            }else return null;
        } catch (IOException e) {
            e.printStackTrace();
            // The Toast is shown on the main thread; a background thread has no looper for it.
            if (!activity.isFinishing()) activity.runOnUiThread(() -> Toast.makeText(activity, R.string.loadingError, Toast.LENGTH_SHORT).show());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File img) {
        super.onPostExecute(img);

        // With a listener it only reports whether a file was written; without one, a missing file
        // shows the error toast here.
        if(this.onSuccessListener!=null){
            onSuccessListener.execute(img!=null);
        }
        else if(img == null)
                Toast.makeText(activity,R.string.loadingError,Toast.LENGTH_SHORT).show();

        // Dismissed before the null check so the dialog closes on failure as well as on success.
        progressDialog.dismiss();
        if(img==null) return;
        
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read and write grants let the receiving app open the content URI without needing its
        // own storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.setType("image/png");
        try {
            // The authority must match a FileProvider declared for the app and the file must lie
            // in one of its configured paths; otherwise getUriForFile throws and the catch below
            // shows the error toast.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,"com.belmevex.janki.fileprovider", img));
            activity.startActivity(Intent.createChooser(shareIntent, "Share image via"));
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(activity,R.string.loadingError,Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap getBitmapFromView(View view) {
        // A view that has not been laid out has zero size and cannot back a bitmap, so the whole
        // window's decor view is captured instead.
        if(view.getWidth()<=0 || view.getHeight()<= 0){
            view =  activity.getWindow().getDecorView();
        }
        //Define a bitmap with the same size as the view
        try {
            // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 view needs about 8.3 MB;
            // running out of memory is caught below and yields null.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            //Bind a canvas to it
            Canvas canvas = new Canvas(bitmap);
            if(isNightMode){
                //night mode: fill the canvas with white
                canvas.drawColor(activity.getResources().getColor(android.R.color.white));
            }else{
                //Get the view's background
                Drawable bgDrawable = view.getBackground();
                if (bgDrawable != null)
                    //has background drawable, then draw it on the canvas
                    bgDrawable.draw(canvas);
                else
                    //does not have background drawable, then draw white background on the canvas
                    canvas.drawColor(Color.WHITE);
            }
            // draw the view on the canvas
            view.draw(canvas);
            //return the bitmap
            return bitmap;
        }catch (OutOfMemoryError | Exception e){
            if(activity!=null && !activity.isFinishing()){
                // This method runs on the background thread, so the toast is posted to the main
                // thread.
                activity.runOnUiThread(() -> Toast.makeText(activity,R.string.loadingError,Toast.LENGTH_SHORT).show());
            }
            e.printStackTrace();
            return null;
        }
    }


}
