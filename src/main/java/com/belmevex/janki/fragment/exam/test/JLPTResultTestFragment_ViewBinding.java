/*
 * Binds the result fragment's views, drawable and strings from its inflated layout, and wires the
 * Answer and Share buttons to the fragment's onClick; unbind undoes all of it. The constructor
 * looks up every view by id and casts it to the field's type. It keeps references to both button
 * views so unbind can detach their listeners. unbind then clears each target field and refuses a
 * second call.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class JLPTResultTestFragment_ViewBinding implements Unbinder {
  private JLPTResultTestFragment target;

  private View btnAnswerView;
  private View btnShareView;

  /**
   * Each required lookup throws if its id is missing from source or has the wrong type; the
   * message names the field, and for the buttons also the onClick method.
   */
  public JLPTResultTestFragment_ViewBinding(JLPTResultTestFragment target, View source) {
    this.target = target;

    View view;
    target.rlCertificate = Utils.findRequiredViewAsType(source, R.id.layout_certificate, "field 'rlCertificate'", RelativeLayout.class);
    target.tvDateJp = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tvDateJp'", TextView.class);
    target.tvDateEn = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tvDateEn'", TextView.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLv'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvScoreW = Utils.findRequiredViewAsType(source, R.id.tvScoreW, "field 'tvScoreW'", TextView.class);
    target.tvScoreR = Utils.findRequiredViewAsType(source, R.id.tvScoreR, "field 'tvScoreR'", TextView.class);
    target.tvScoreL = Utils.findRequiredViewAsType(source, R.id.tvScoreL, "field 'tvScoreL'", TextView.class);
    target.tvTitleScoreV = Utils.findRequiredViewAsType(source, R.id.tvTitleScoreV, "field 'tvTitleScoreV'", TextView.class);
    target.tvTitleScoreR = Utils.findRequiredViewAsType(source, R.id.tvTitleScoreR, "field 'tvTitleScoreR'", TextView.class);
    target.tvScoreTotal = Utils.findRequiredViewAsType(source, R.id.tvScoreTotal, "field 'tvScoreTotal'", TextView.class);
    target.tvPassed = Utils.findRequiredViewAsType(source, R.id.tvPassed, "field 'tvPassed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAnswer, "field 'btnAnswer' and method 'onClick'");
    target.btnAnswer = Utils.castView(view, R.id.btnAnswer, "field 'btnAnswer'", CardView.class);
    btnAnswerView = view;
    // The debouncing listener drops a click that arrives right after a handled one, so a double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", CardView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });

    // The drawable and strings are resolved from the source view's context, so they follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bg_button_green_3 = ContextCompat.getDrawable(context, R.drawable.bg_button_green_3);
    target.result_tb2 = res.getString(R.string.result_tb2);
    target.result_tb2_2 = res.getString(R.string.result_tb2_2);
  }

  @Override
  public void unbind() {
    JLPTResultTestFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running the teardown twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCertificate = null;
    target.tvDateJp = null;
    target.tvDateEn = null;
    target.tvLv = null;
    target.tvName = null;
    target.tvScoreW = null;
    target.tvScoreR = null;
    target.tvScoreL = null;
    target.tvTitleScoreV = null;
    target.tvTitleScoreR = null;
    target.tvScoreTotal = null;
    target.tvPassed = null;
    target.btnAnswer = null;
    target.btnShare = null;

    // Removing the listeners stops the button views from holding a reference to the fragment after
    // unbind.
    btnAnswerView.setOnClickListener(null);
    btnAnswerView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
