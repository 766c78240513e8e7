/*
 * Binds the second JLPT part tab's content frame and loading bar onto its fragment, and resolves
 * four colors and seven strings from the source view's context once at construction. unbind hands
 * back the view references and may run only once.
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

public class JLPTPartTab2_ViewBinding implements Unbinder {
  private JLPTPartTab2 target;

  public JLPTPartTab2_ViewBinding(JLPTPartTab2 target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or bound to a different view type, which stops
    // binding before the fragment can read a null field.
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
    // Clearing target first makes a repeated unbind throw; colors and strings are not reset, only
    // the two views.
    JLPTPartTab2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.pb_loading = null;
  }
}
