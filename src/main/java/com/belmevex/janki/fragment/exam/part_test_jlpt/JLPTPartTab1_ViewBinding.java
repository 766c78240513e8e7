/*
 * Binds the first JLPT part tab's views and resources onto its fragment when constructed, and
 * releases the view references in unbind. The constructor looks up the content frame and loading
 * bar, then resolves four colors and seven strings once from the source view's context.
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

public class JLPTPartTab1_ViewBinding implements Unbinder {
  private JLPTPartTab1 target;

  public JLPTPartTab1_ViewBinding(JLPTPartTab1 target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another type, so
    // a layout change shows up here rather than as a later null.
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
    // A second call finds target already null and throws; only the two views are cleared, and the
    // colors and strings stay on the fragment.
    JLPTPartTab1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.pb_loading = null;
  }
}
