/*
 * Fills the outer analysis row holder. The constructor finds the circular result bar, the labels,
 * the detail button and the nested list by id, then reads three colours and the label string from
 * resources. The holder's own constructor relies on these values already being set, since it hands
 * the colours to the circular bar right after binding. unbind clears the stored target first, so a
 * repeated call throws, and then drops the six view references.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.CircularProgressBar2;

public class AnalysisResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnalysisResultAdapter.ViewHolder target;

  public AnalysisResultAdapter$ViewHolder_ViewBinding(AnalysisResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.pb_result = Utils.findRequiredViewAsType(source, R.id.pb_result, "field 'pb_result'", CircularProgressBar2.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.btn_detail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btn_detail'", TextView.class);
    target.tv_kind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tv_kind'", TextView.class);
    target.tv_correct = Utils.findRequiredViewAsType(source, R.id.tv_correct, "field 'tv_correct'", TextView.class);
    target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rv_detail'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Colours and the string are plain values read once; unbind leaves them in place and clears
    // only the views.
    target.colorRed = ContextCompat.getColor(context, R.color.colorRed);
    target.colorYellow = ContextCompat.getColor(context, R.color.colorYellow);
    target.colorGreen = ContextCompat.getColor(context, R.color.colorGreen);
    target.correct = res.getString(R.string.correct);
  }

  @Override
  public void unbind() {
    AnalysisResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_result = null;
    target.tv_result = null;
    target.btn_detail = null;
    target.tv_kind = null;
    target.tv_correct = null;
    target.rv_detail = null;
  }
}
