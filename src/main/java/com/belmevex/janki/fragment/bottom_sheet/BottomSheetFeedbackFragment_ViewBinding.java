/*
 * Wires the feedback bottom sheet's views to its fields. The constructor looks up the title text
 * and two card buttons in the inflated source view, gives both cards debounced click listeners
 * that call target.action with the clicked view, and loads a drawable and two strings from the
 * source context. unbind undoes the view and listener part and may run only once per binding.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class BottomSheetFeedbackFragment_ViewBinding implements Unbinder {
  private BottomSheetFeedbackFragment target;

  private View btnEmailView;

  private View btnFacebookView;

  public BottomSheetFeedbackFragment_ViewBinding(final BottomSheetFeedbackFragment target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // This is a required lookup, so ButterKnife throws if the id is missing from the layout and a
    // missing card fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_email, "field 'btn_email' and method 'action'");
    target.btn_email = Utils.castView(view, R.id.btn_email, "field 'btn_email'", CardView.class);
    // The view is kept here so unbind can detach its listener after target.btn_email has been
    // nulled.
    btnEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.action(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'btn_facebook' and method 'action'");
    target.btn_facebook = Utils.castView(view, R.id.btn_facebook, "field 'btn_facebook'", CardView.class);
    btnFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.action(clicked);
      }
    });

    // These resources are read once, and unbind leaves all three fields untouched.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.bg_button_white_10 = ContextCompat.getDrawable(context, R.drawable.bg_button_white_10);
    target.choose_contact = res.getString(R.string.choose_contact);
    target.choose_payment = res.getString(R.string.choose_payment);
  }

  @Override
  public void unbind() {
    BottomSheetFeedbackFragment target = this.target;
    // A second call throws, because target is nulled below before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.btn_email = null;
    target.btn_facebook = null;

    btnEmailView.setOnClickListener(null);
    btnEmailView = null;
    btnFacebookView.setOnClickListener(null);
    btnFacebookView = null;
  }
}
