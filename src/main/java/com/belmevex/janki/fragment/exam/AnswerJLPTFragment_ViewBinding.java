/*
 * ButterKnife binding for AnswerJLPTFragment: it finds the rv_answer RecyclerView in the view and
 * stores it in the fragment, and unbind sets it back to null.
 */
package com.belmevex.janki.fragment.exam;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class AnswerJLPTFragment_ViewBinding implements Unbinder {
  private AnswerJLPTFragment target;

  public AnswerJLPTFragment_ViewBinding(AnswerJLPTFragment target, View source) {
    this.target = target;

    target.rv_answer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rv_answer'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnswerJLPTFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_answer = null;
  }
}
