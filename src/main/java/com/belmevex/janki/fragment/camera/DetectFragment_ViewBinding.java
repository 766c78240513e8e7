/*
 * Binds DetectFragment's view fields to views in its inflated layout and routes clicks on the fab
 * and back button to its onClick, then undoes all of it in unbind. Each lookup fails if its id is
 * missing, and the string names the field or method in that failure message.
 */
package com.belmevex.janki.fragment.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.camera.view.MarkWordImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DetectFragment_ViewBinding implements Unbinder {
  private DetectFragment target;

  /**
   * Keep the clicked views so unbind can remove their listeners; the back button has no field of
   * its own and is held only for this.
   */
  private View view7f0a0147;

  private View view7f0a0066;

  public DetectFragment_ViewBinding(final DetectFragment target, View source) {
    this.target = target;

    View view;
    target.markWordImageView = Utils.findRequiredViewAsType(source, R.id.mark_view, "field 'markWordImageView'", MarkWordImageView.class);
    target.wordTv = Utils.findRequiredViewAsType(source, R.id.text_word, "field 'wordTv'", TextView.class);
    target.meanTv = Utils.findRequiredViewAsType(source, R.id.text_mean, "field 'meanTv'", TextView.class);
    target.viewScan = Utils.findRequiredView(source, R.id.view_scan, "field 'viewScan'");
    target.headerRl = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'headerRl'", RelativeLayout.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    // The fab is found once and serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view7f0a0147 = view;
    // Debouncing listeners drop a click that follows another too closely, so one tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_ib, "method 'onClick'");
    view7f0a0066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetectFragment target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.markWordImageView = null;
    target.wordTv = null;
    target.meanTv = null;
    target.viewScan = null;
    target.headerRl = null;
    target.bottomLl = null;
    target.fab = null;
    target.progressBar = null;

    view7f0a0147.setOnClickListener(null);
    view7f0a0147 = null;
    view7f0a0066.setOnClickListener(null);
    view7f0a0066 = null;
  }
}
