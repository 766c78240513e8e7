/*
 * ButterKnife binding for ChooseNewAnswerFragment. It looks up the four option buttons, their text
 * views and the main layout, and stores each in the fragment's fields. It routes each button's
 * clicks to the fragment's action method. It also resolves the color and drawable resources into
 * the fragment fields, using the view's context. unbind runs only once: it nulls the view fields
 * and removes the click listeners from the saved button views.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class ChooseNewAnswerFragment_ViewBinding implements Unbinder {
  private ChooseNewAnswerFragment target;

  /**
   * These keep each button so unbind can detach its click listener after the fragment's own fields
   * have been nulled.
   */
  private View btn1View;

  private View btn2View;

  private View btn3View;

  private View btn4View;

  public ChooseNewAnswerFragment_ViewBinding(ChooseNewAnswerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and castView checks that the
    // view is a FrameLayout. The descriptive string is used in the exception message.
    target.btn_1 = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn_1' and method 'action'"), R.id.btn_1, "field 'btn_1'", FrameLayout.class);
    btn1View = view;
    // The debouncing listener filters rapid repeated clicks before calling action, and then passes
    // the clicked view so action can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.btn_2 = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn_2' and method 'action'"), R.id.btn_2, "field 'btn_2'", FrameLayout.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.btn_3 = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn_3' and method 'action'"), R.id.btn_3, "field 'btn_3'", FrameLayout.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    target.btn_4 = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_4, "field 'btn_4' and method 'action'"), R.id.btn_4, "field 'btn_4'", FrameLayout.class);
    btn4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    target.tv_4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv_4'", TextView.class);
    target.layout_main = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layout_main'", LinearLayout.class);
    // Colors and drawables are resolved once, at bind time, from the inflated view's context. They
    // reflect the theme in effect then and are not refreshed later.
    Context context = source.getContext();
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorTextBlack = ContextCompat.getColor(context, R.color.colorBlack);
    target.colorBackGroundJlptTest = ContextCompat.getColor(context, R.color.colorBackGroundJlptTest);
    target.bg_button_green_2 = ContextCompat.getDrawable(context, R.drawable.bg_button_green_2);
    target.bg_button_red = ContextCompat.getDrawable(context, R.drawable.bg_button_red);
    target.bg_button_yellow = ContextCompat.getDrawable(context, R.drawable.bg_button_yellow);
    target.bg_button_white_3 = ContextCompat.getDrawable(context, R.drawable.bg_button_white_3);
  }

  @Override
  public void unbind() {
    ChooseNewAnswerFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the resolved colors and drawables stay in the fragment.
    target.btn_1 = null;
    target.tv_1 = null;
    target.btn_2 = null;
    target.tv_2 = null;
    target.btn_3 = null;
    target.tv_3 = null;
    target.btn_4 = null;
    target.tv_4 = null;
    target.layout_main = null;

    // The click listeners are removed through the saved references, because the fragment's button
    // fields are already null.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
    btn4View.setOnClickListener(null);
    btn4View = null;
  }
}
