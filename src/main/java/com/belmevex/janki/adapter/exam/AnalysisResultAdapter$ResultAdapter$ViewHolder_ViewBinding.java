/*
 * Fills the nested per-type result row holder. The constructor looks up five views by id in the
 * row view and loads six drawables from that view's context; unbind later drops the view
 * references. The constructor must run before the adapter binds data, because the adapter reads
 * these fields to pick the row's colours. unbind may be called at most once: it clears the stored
 * target first, so a second call finds it null and throws.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class AnalysisResultAdapter$ResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnalysisResultAdapter.ResultAdapter.ViewHolder target;

  public AnalysisResultAdapter$ResultAdapter$ViewHolder_ViewBinding(
      AnalysisResultAdapter.ResultAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the row layout must contain all five ids.
    target.tv_kind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tv_kind'", TextView.class);
    target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", FrameLayout.class);
    target.pb_progress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pb_progress'", ProgressBar.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);

    // Drawables are resolved once per holder here, so binding a row only swaps references instead
    // of loading resources again.
    Context context = source.getContext();
    target.bg_progress_bar_2 = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_2);
    target.progress_bar_horizontal_green = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_green);
    target.bg_progress_bar_4 = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_4);
    target.progress_bar_horizontal_yellow = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_yellow);
    target.bg_progress_bar_5 = ContextCompat.getDrawable(context, R.drawable.bg_progress_bar_5);
    target.progress_bar_horizontal_red = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_red);
  }

  @Override
  public void unbind() {
    AnalysisResultAdapter.ResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_kind = null;
    target.layout_progress = null;
    target.pb_progress = null;
    target.tv_percent = null;
    target.tv_result = null;
  }
}
