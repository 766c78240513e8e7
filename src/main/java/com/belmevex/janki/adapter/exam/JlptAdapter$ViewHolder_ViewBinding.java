/*
 * Wires a JlptAdapter.ViewHolder to its item layout. The constructor looks up each required child
 * view by id and copies colors and strings from the source view's resources into the holder's
 * fields. unbind later clears only the view references. unbind works once per binding: a second
 * call finds the target already null and throws.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class JlptAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound: set in the constructor and nulled by unbind, which treats a null value as
   * proof that the bindings were already cleared.
   */
  private JlptAdapter.ViewHolder target;

  @UiThread
  public JlptAdapter$ViewHolder_ViewBinding(JlptAdapter.ViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the quoted field when no view
    // with that id exists, so a layout missing any of these ids breaks holder creation.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_pass_score = Utils.findRequiredViewAsType(source, R.id.tv_pass_score, "field 'tv_pass_score'", TextView.class);
    target.iv_passed = Utils.findRequiredViewAsType(source, R.id.iv_passed, "field 'iv_passed'", ImageView.class);
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    // The CardView with id bg_tv_point is stored in the field bg_iv_point; the field name and the
    // id differ by one letter.
    target.bg_iv_point = Utils.findRequiredViewAsType(source, R.id.bg_tv_point, "field 'bg_iv_point'", CardView.class);
    target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
    target.btn_start = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btn_start'", CardView.class);

    // Colors and strings are read from the inflated view's own context, so they follow that
    // context's configuration and theme rather than any other context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorGreen = ContextCompat.getColor(context, R.color.colorGreen);
    target.colorRed = ContextCompat.getColor(context, R.color.colorRed);
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorTextDefault = ContextCompat.getColor(context, R.color.colorTextDefault);
    target.ket_qua_cuoi = res.getString(R.string.ket_qua_cuoi);
    target.test_number = res.getString(R.string.test_number);
    target.dang_lam_do = res.getString(R.string.dang_lam_do);
    target.passed = res.getString(R.string.passed);
    target.not_passed = res.getString(R.string.not_passed);
    target.score_pass = res.getString(R.string.score_pass);
    target.time_number = res.getString(R.string.time_number);
    target.start = res.getString(R.string.start);
    target.tiep_tuc = res.getString(R.string.tiep_tuc);
    target.do_again = res.getString(R.string.do_again);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the view fields below can
    // still be cleared through it.
    JlptAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are released here; the color ints and strings stay on the holder after
    // unbind.
    target.tv_name = null;
    target.tv_point = null;
    target.tv_time = null;
    target.tv_pass_score = null;
    target.iv_passed = null;
    target.iv_new = null;
    target.iv_lock = null;
    target.bg_iv_point = null;
    target.tv_start = null;
    target.btn_start = null;
  }
}
