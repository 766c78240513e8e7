/*
 * Binds DownLoadActivity's views, its download click handler and its string resources from a root
 * view, and clears the view fields and the listener again on unbind. The constructor looks up each
 * required view by id and fails with the given description if a view is missing or has the wrong
 * type. The download card's click goes through a debouncing listener to target.action. unbind may
 * run only once, because it nulls target first. String fields are loaded once from resources and
 * are left in place by unbind.
 */
package com.belmevex.janki.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class DownLoadActivity_ViewBinding implements Unbinder {
  private DownLoadActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view that received it.
   */
  private View viewBtnDownload;

  public DownLoadActivity_ViewBinding(DownLoadActivity target) {
    // The activity window's decor view is the lookup root, so setContentView must already have run
    // or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DownLoadActivity_ViewBinding(final DownLoadActivity target, View source) {
    this.target = target;

    target.img_download = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'img_download'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_downloaded = Utils.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'tv_downloaded'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    // Looked up as a plain View first because it serves both as the btn_download field and as the
    // click source, and the description names both uses.
    View view = Utils.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'action'");
    target.btn_download = Utils.castView(view, R.id.btn_download, "field 'btn_download'", CardView.class);
    viewBtnDownload = view;
    // The debouncing listener swallows rapid repeated taps, so one burst of clicks runs action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);

    // Strings come from the source view's context, so they follow that context's configuration,
    // such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.downloading_title = res.getString(R.string.downloading_title);
    target.download_title = res.getString(R.string.download_title);
    target.download_content = res.getString(R.string.download_content);
    target.connect_network_2 = res.getString(R.string.connect_network_2);
    target.downloaded_data = res.getString(R.string.downloaded_data);
    target.unzipping = res.getString(R.string.unzipping);
    target.download_successfully = res.getString(R.string.download_successfully);
    target.down_continue = res.getString(R.string.down_continue);
    target.db_downloaded = res.getString(R.string.db_downloaded);
    target.flashcard_data = res.getString(R.string.flashcard_data);
    target.flashcard_data_content = res.getString(R.string.flashcard_data_content);
  }

  @Override
  public void unbind() {
    DownLoadActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of quietly
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_download = null;
    target.tv_title = null;
    target.tv_content = null;
    target.layout_progress = null;
    target.progressBar = null;
    target.tv_downloaded = null;
    target.tv_progress = null;
    target.tv_error = null;
    target.btn_download = null;
    target.tv_download = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
  }
}
