/*
 * Binds the test-result fragment's certificate views, two click buttons and a few resource values,
 * and `unbind` clears the views and listeners again. The constructor finds each view in `source`
 * by id and assigns it to the target fragment. It routes both button clicks to the fragment's
 * `onClick` method. It then reads one drawable and seven strings from resources. `unbind` may run
 * only once.
 */
package com.belmevex.janki.fragment.exam;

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

public class ResultNewTestFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being filled. `unbind` nulls this field, and a later `unbind` call treats
   * that null as already cleared.
   */
  private ResultNewTestFragment target;

  /**
   * The two click targets are kept so their listeners can be removed in `unbind`.
   */
  private View clickBtnAnswer;
  private View clickBtnShare;

  public ResultNewTestFragment_ViewBinding(final ResultNewTestFragment target, View source) {
    this.target = target;

    View view;
    // Several view ids differ from their field names, such as `layout_certificate` for
    // `rlCertificate` and `tv4`/`tv5` for the two date fields. The quoted description uses the
    // field name, so lookup errors name the field and not the id.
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
    // Each button is looked up once as a plain `View`, cast to `CardView` for the fragment field,
    // and kept uncast for unbinding. A missing view or wrong type throws.
    view = Utils.findRequiredView(source, R.id.btnAnswer, "field 'btnAnswer' and method 'onClick'");
    target.btnAnswer = Utils.castView(view, R.id.btnAnswer, "field 'btnAnswer'", CardView.class);
    clickBtnAnswer = view;
    // Both buttons share `onClick(v)`, so the fragment tells Answer and Share apart by the view it
    // receives. The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", CardView.class);
    clickBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // The drawable and strings are read once here from the `source` view's `Context`. `unbind`
    // leaves them set on the fragment.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bg_button_blue_intro = ContextCompat.getDrawable(context, R.drawable.bg_button_blue_intro);
    target.result_tb2 = res.getString(R.string.result_tb2);
    target.result_tb2_2 = res.getString(R.string.result_tb2_2);
    target.data_mytest = res.getString(R.string.data_mytest);
    target.vocabulary_2 = res.getString(R.string.vocabulary_2);
    target.grammar_2 = res.getString(R.string.grammar_2);
    target.read_2 = res.getString(R.string.read_2);
    target.listen_2 = res.getString(R.string.listen_2);
  }

  @Override
  public void unbind() {
    // `this.target` is nulled before clearing, so a repeated call throws `IllegalStateException`
    // and does not run the clearing again.
    ResultNewTestFragment target = this.target;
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

    // Removing the listeners detaches the anonymous listeners that hold the fragment from the two
    // button views.
    clickBtnAnswer.setOnClickListener(null);
    clickBtnAnswer = null;
    clickBtnShare.setOnClickListener(null);
    clickBtnShare = null;
  }
}
