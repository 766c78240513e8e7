/*
 * Downloads a zipped data package, unzips it into app storage and then forwards the user on. The
 * type extra picks the package: 0 is the theory database for the current language, stored in the
 * databases folder as .db, and any other value is the image package, stored in the files folder.
 * onCreate works out the zip and unzipped paths. The download button then starts PRDownloader, or
 * unzips straight away if a non-empty zip is already there. UnZipTask reports progress and the
 * result, and on success the zip is deleted. Once the unzipped file exists, the same button opens
 * the flash cards, the favourites or the main or intro screen, depending on type.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.FlashCardActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.unzip.UnZipTask;
import com.belmevex.janki.multi_language.LocaleManager;

import java.io.File;
import java.util.Locale;

public class DownLoadActivity extends BaseActivity {
    /**
     * ButterKnife fills these strings and the views below during ButterKnife.bind in onCreate, so
     * none of them can be used before that call.
     */
    @BindString(R.string.download_successfully)
    String download_successfully;
    @BindString(R.string.down_continue)
    String down_continue;
    @BindString(R.string.download_title)
    String download_title;
    @BindString(R.string.downloading_title)
    String downloading_title;
    @BindString(R.string.download_content)
    String download_content;
    @BindString(R.string.flashcard_data)
    String flashcard_data;
    @BindString(R.string.flashcard_data_content)
    String flashcard_data_content;
    @BindString(R.string.db_downloaded)
    String db_downloaded;
    @BindString(R.string.downloaded_data)
    String downloaded_data;
    @BindString(R.string.connect_network_2)
    String connect_network_2;
    @BindString(R.string.unzipping)
    String unzipping;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.img_download)
    ImageView img_download;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.btn_download)
    CardView btn_download;
    @BindView(R.id.layout_progress)
    FrameLayout layout_progress;
    @BindView(R.id.tv_downloaded)
    TextView tv_downloaded;
    @BindView(R.id.tv_error)
    TextView tv_error;
    private Intent intentData;
    /**
     * nameZipFile is the download target and nameUnZipFile the result whose existence decides
     * between downloading and continuing. databasePath is the folder for both and the unzip
     * destination.
     */
    private File nameUnZipFile, nameZipFile, databasePath;
    private String fileName;
    /**
     * 0 means the theory database; 1 and 2 mean image data for flash cards or favourites and also
     * choose the next screen.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        ButterKnife.bind(this);

        intentData = getIntent();
        type = intentData.getIntExtra("type", 0);

        String ex = "";
        if (type == 0) {
            databasePath = new File(getFilesDir().getParent() + "/databases/");
            final String lang = LocaleManager.getLanguagePref(this);
            fileName = GlobalHelper.nameTheoryDB(lang);
            // ex replaces ".zip" in the path: with a name like "x.zip", type 0 expects "x.db" and
            // the other types expect "x".
            ex = ".db";
        } else {
            databasePath = new File(getFilesDir().getPath());
            fileName = GlobalHelper.nameTheoryDB("img");
        }
        nameZipFile = new File(databasePath + "/" + fileName);
        nameUnZipFile = new File(nameZipFile.toString().replace(".zip", ex));

        initUI();

        // PRDownloader is set up only when the unzipped file is missing, the same condition under
        // which action starts a download; both timeouts are 30000 milliseconds.
        if (!nameUnZipFile.exists()) {
            PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                    .setReadTimeout(30000)
                    .setConnectTimeout(30000)
                    .build();
            PRDownloader.initialize(this, config);
        }
    }

    @OnClick(R.id.btn_download)
    void action(View view) {
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.btn_download:
                    tv_error.setVisibility(View.GONE);
                    // The button runs in two phases: while the unzipped file is missing it
                    // downloads (network permitting), and once the file exists it moves to the
                    // next screen.
                    if (!nameUnZipFile.exists()) {
                        if (NetworkHelper.isNetWork(DownLoadActivity.this)) {
                            DownLoadActivity.this.downLoadTheoryDB(fileName, databasePath);
                        } else {
                            Toast.makeText(this, connect_network_2, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent;
                        if (type == 1) {
                            String level = intentData.getStringExtra("level");
                            String count = intentData.getStringExtra("count");
                            String title = intentData.getStringExtra("title");

                            intent = new Intent(DownLoadActivity.this, FlashCardActivity.class);
                            intent.putExtra("level", level);
                            intent.putExtra("count", count);
                            intent.putExtra("title", title);

                        } else if (type == 2)  {
                            // For type 2, level is read as an int defaulting to -1, unlike type 1,
                            // which reads level, count and title as strings.
                            int favorite = intentData.getIntExtra("level", -1);

                            intent = new Intent(this, FavoriteFlashCardActivity.class);
                            intent.putExtra("level", favorite);

                        } else {
                            // Type 0 goes to the main screen if the intro has already been shown,
                            // and to the intro otherwise.
                            intent = new Intent(this, preferenceHelper.isOpenAppIntro() ? MainActivity.class : IntroActivity.class);
                        }

                        startActivity(intent);
                        AnimationHelper.openActivity(DownLoadActivity.this);
                        finish();
                    }
                    break;
            }
        }, 0.98F);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any transfer still running so that no callback touches this activity's views
        // after it is gone.
        PRDownloader.cancelAll();
    }

    private void downLoadTheoryDB(String fileName, File destinationFolder) {
        tv_title.setText(download_title);
        tv_content.setText(download_content);
        btn_download.setVisibility(View.GONE);

        // A leftover non-empty zip from an earlier attempt skips the download and goes straight to
        // unzipping; an empty file is downloaded again.
        if (nameZipFile.exists() && nameZipFile.length() > 0) {
            unzipFile();
        } else {
            tv_progress.setVisibility(View.VISIBLE);
            tv_downloaded.setVisibility(View.VISIBLE);
            tv_downloaded.setText(db_downloaded);
            layout_progress.setVisibility(View.VISIBLE);
            String urlDownload = GlobalHelper.urlDownloadDB(type == 0 ? LocaleManager.getLanguagePref(this) : "img");
            PRDownloader
                    .download(urlDownload, destinationFolder.toString(), fileName)
                    .build()
                    .setOnProgressListener(progress -> {
                        // Integer percentage of bytes received, for example 25,000,000 of
                        // 100,000,000 bytes gives 25.
                        long percentage = (progress.currentBytes * 100) / progress.totalBytes;
                        tv_downloaded.setText(String.format(Locale.getDefault(), "%s  %d%%", db_downloaded, percentage));
                        tv_progress.setText(String.format(Locale.getDefault(), "%d / %dMB", progressBytes(progress.currentBytes), progressBytes(progress.totalBytes)));
                        // The animated setProgress overload exists only from Android N, so older
                        // versions use the plain one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            progressBar.setProgress((int) percentage, true);
                        } else {
                            progressBar.setProgress((int) percentage);
                        }
                    }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    tv_progress.setVisibility(View.GONE);

                    unzipFile();
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // A failed download restores the start texts, hides progress, shows the error
                    // and brings the button back so the user can retry.
                    tv_title.setText(downloading_title);
                    tv_content.setText(download_content);
                    tv_content.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.GONE);
                    tv_downloaded.setVisibility(View.GONE);
                    layout_progress.setVisibility(View.GONE);
                    btn_download.setVisibility(View.VISIBLE);
                    tv_error.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void unzipFile() {
        layout_progress.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        tv_downloaded.setVisibility(View.VISIBLE);
        tv_downloaded.setText(unzipping);
        // On success the zip is deleted and the button turns into continue, so the next click
        // finds the unzipped file. On failure the zip stays, so a retry goes through the
        // leftover-zip check and unzips without downloading again.
        UnZipTask unZipTask = new UnZipTask(isSuccess -> {
            layout_progress.setVisibility(View.GONE);
            tv_downloaded.setVisibility(View.GONE);
            if (isSuccess) {
                if (nameZipFile.exists()) nameZipFile.delete();
                tv_title.setText(download_successfully);
                tv_content.setVisibility(View.GONE);
                btn_download.setVisibility(View.VISIBLE);
                tv_download.setText(down_continue);
            } else {
                tv_title.setText(downloading_title);
                tv_content.setText(download_content);
                tv_content.setVisibility(View.VISIBLE);
                btn_download.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.VISIBLE);
            }
        }, progress -> runOnUiThread(() -> {
            tv_downloaded.setText(String.format(Locale.getDefault(), "%s  %d%%", unzipping, progress));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
        }));
        // The task gets the destination folder first and the zip path second, and runs on the
        // thread pool.
        unZipTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{databasePath.getPath(), nameZipFile.getPath()});
    }

    private int progressBytes(long num) {
        // Converts bytes to whole megabytes using 1,000,000 per MB with rounding, for example
        // 2,600,000 gives 3.
        return (int) Math.round(num / 1e6);
    }

    private void initUI() {

        // The picture is loaded as a square half the stored screen width on each side.
        int widthScreen = preferenceHelper.getWidthScreen() / 2;
        Glide
                .with(this)
                .load(R.drawable.download)
                .apply(new RequestOptions().override(widthScreen, widthScreen))
                .into(img_download);
        tv_title.setText(type == 0 ? downloading_title : flashcard_data);
        tv_content.setText(type == 0 ? download_content : flashcard_data_content);
    }
}
