/*
 * Connects a JLPTPrepareTestFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and assigns it, attaches click listeners that
 * call the fragment's onClick, and loads two strings from resources. unbind reverses this by
 * nulling the fields and removing the listeners, and it may run only once per binding.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class JLPTPrepareTestFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private JLPTPrepareTestFragment target;

  /**
   * Kept apart from the fragment fields so that unbind can still remove the click listeners after
   * those fields are nulled.
   */
  private View btnContinueView;
  private View btnStartView;
  private View placeHolderReloadButtonView;

  public JLPTPrepareTestFragment_ViewBinding(final JLPTPrepareTestFragment target, View source) {
    this.target = target;

    View view;
    // The description text only feeds the exception thrown when the id is missing from the layout
    // or the view has a different type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvPoint'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btn_continue' and method 'onClick'");
    target.btn_continue = Utils.castView(view, R.id.btn_continue, "field 'btn_continue'", TextView.class);
    btnContinueView = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after a click, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onClick'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", TextView.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
    target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.place_holder_btn, "field 'placeHolderReloadButton' and method 'onClick'");
    target.placeHolderReloadButton = Utils.castView(view, R.id.place_holder_btn, "field 'placeHolderReloadButton'", Button.class);
    placeHolderReloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Strings come from the source view's context, so the two string fields get the current
    // resources' values.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.jlpt_prepare_failed = res.getString(R.string.jlpt_prepare_failed);
    target.loadingError = res.getString(R.string.loadingError);
  }

  @Override
  public void unbind() {
    JLPTPrepareTestFragment target = this.target;
    // A second unbind fails here instead of dereferencing the view references already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvPoint = null;
    target.layoutContent = null;
    target.btn_continue = null;
    target.btn_start = null;
    target.placeHolder = null;
    target.placeHolderTextView = null;
    target.placeHolderReloadButton = null;
    target.progressBar = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // captured target after unbinding.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    placeHolderReloadButtonView.setOnClickListener(null);
    placeHolderReloadButtonView = null;
  }
}
