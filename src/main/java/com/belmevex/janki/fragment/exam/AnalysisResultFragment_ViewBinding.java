/*
 * ButterKnife binding for AnalysisResultFragment: it looks up the rv_result RecyclerView in the
 * inflated view and assigns it to the fragment's field, and unbind clears it.
 */
package com.belmevex.janki.fragment.exam;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class AnalysisResultFragment_ViewBinding implements Unbinder {
  private AnalysisResultFragment target;

  public AnalysisResultFragment_ViewBinding(AnalysisResultFragment target, View source) {
    this.target = target;

    target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rv_result'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnalysisResultFragment target = this.target;
    // unbind can run once per binding, because a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_result = null;
  }
}
