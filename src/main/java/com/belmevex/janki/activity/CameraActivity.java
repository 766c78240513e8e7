/*
 * Runs a capture round trip. onCreate fixes the target file and asks the external camera app to
 * write into it. Once the capture succeeds, onActivityResult swaps in DetectFragment with the file
 * path. The fragment reports back through two callbacks: onBack starts another capture into the
 * same file, and onResult closes the screen with the chosen text.
 */
package com.belmevex.janki.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.camera.DetectFragment;
import com.belmevex.janki.listener.PictureTakenCallback;

import java.io.File;

/**
 * Camera search: the device's camera app takes a picture into the app's images folder, then
 * DetectFragment shows it to mark a word. With IS_FOR_RESULT the marked word goes back to the
 * caller as TEXT_CAPTURE.
 */
public class CameraActivity extends BaseActivity implements PictureTakenCallback, DetectFragment.ResultCallback {

    private static final int REQUEST_TAKE_PICTURE = 1;

    private boolean isForResult;
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        isForResult = getIntent().getBooleanExtra("IS_FOR_RESULT", false);
        // Computed on every create, including after recreation, so onActivityResult can still find
        // the file. The path is fixed, so each capture replaces the last one.
        picture = new File(getExternalFilesDir(null), "images/picture.jpg");
        // Only the first create launches the camera. After recreation the restored fragment or the
        // pending result is kept.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    /**
     * The camera app writes the picture through the FileProvider uri of the picture file.
     */
    private void takePicture() {
        // Creates the images folder so the camera app has a place to write. The result of mkdirs
        // is not checked.
        picture.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(this, "com.belmevex.janki.fileprovider", picture);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without the write grant the camera app could not write through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_camera_app, Toast.LENGTH_SHORT).show();
            // With no camera app there is nothing to show, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PICTURE) return;
        if (resultCode == RESULT_OK) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_container, DetectFragment.newInstance(picture.getPath(), isForResult))
                    .commit();
        } else {
            // A cancelled or failed capture closes the screen, including a retake started from
            // onBack.
            finish();
        }
    }

    /**
     * Back on the picture takes a new one.
     */
    @Override
    public void onBack() {
        takePicture();
    }

    @Override
    public void onResult(String result) {
        setResult(RESULT_OK, new Intent().putExtra("TEXT_CAPTURE", result));
        finish();
    }
}
