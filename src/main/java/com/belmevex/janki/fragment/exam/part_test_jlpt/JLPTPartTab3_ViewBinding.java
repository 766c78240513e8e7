/*
 * Binds the third JLPT part tab's content frame and loading bar onto its fragment, plus four
 * colors and seven strings read from the source view's context when constructed. unbind drops the
 * view references and must not be called twice.
 */
package com.belmevex.janki.fragment.exam.part_test_jlpt;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class JLPTPartTab3_ViewBinding implements Unbinder {
  private JLPTPartTab3 target;

  public JLPTPartTab3_ViewBinding(JLPTPartTab3 target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, so a layout mismatch is caught during
    // binding.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", FrameLayout.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorTextBlack = ContextCompat.getColor(context, R.color.colorTextBlack);
    target.colorGray = ContextCompat.getColor(context, R.color.colorGray_2);
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorGreen = ContextCompat.getColor(context, R.color.colorPrimary);
    target.next = res.getString(R.string.next);
    target.question_number = res.getString(R.string.question_number);
    target.complete = res.getString(R.string.complete);
    target.questionText = res.getString(R.string.question);
    target.correct_answer = res.getString(R.string.correct_answer);
    target.language = res.getString(R.string.language);
    target.explainText = res.getString(R.string.explain_2);
  }

  @Override
  public void unbind() {
    // After the first unbind target is null, so a second call throws; the resolved colors and
    // strings remain set.
    JLPTPartTab3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.pb_loading = null;
  }
}
