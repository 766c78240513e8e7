/*
 * Wires PremiumFragment's annotated fields through ButterKnife: the constructor looks up each view
 * in the given root by id and reads the label strings from that view's resources, and unbind
 * clears the view references. Binding has to run before any code that touches those fields, which
 * is why PremiumFragment calls ButterKnife.bind at the start of onViewCreated.
 */
package com.belmevex.janki.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.google.android.material.tabs.TabLayout;

public class PremiumFragment_ViewBinding implements Unbinder {
  private PremiumFragment target;

  /**
   * Utils.findRequiredViewAsType fails with an exception naming the field when a view with that id
   * is missing or has the wrong type, so the layout must contain every id listed here.
   */
  public PremiumFragment_ViewBinding(PremiumFragment target, View source) {
    this.target = target;

    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", TabLayout.class);
    target.layout_count_sale_off = Utils.findRequiredViewAsType(source, R.id.layout_count_sale_off, "field 'layout_count_sale_off'", LinearLayout.class);
    target.rcvBannerPre = Utils.findRequiredViewAsType(source, R.id.rcv_banner_pre, "field 'rcvBannerPre'", ViewPager.class);
    target.tvForeverSale = Utils.findRequiredViewAsType(source, R.id.tvForeverSale, "field 'tvForeverSale'", TextView.class);
    target.tvForeverPrice = Utils.findRequiredViewAsType(source, R.id.tvForeverPrice, "field 'tvForeverPrice'", TextView.class);
    target.tvForeverSalePrice = Utils.findRequiredViewAsType(source, R.id.tvForeverSalePrice, "field 'tvForeverSalePrice'", TextView.class);
    target.tvMonthSale = Utils.findRequiredViewAsType(source, R.id.tvMonthSale, "field 'tvMonthSale'", TextView.class);
    target.tvMonthSalePrice = Utils.findRequiredViewAsType(source, R.id.tvMonthSalePrice, "field 'tvMonthSalePrice'", TextView.class);
    target.tvMonthPrice = Utils.findRequiredViewAsType(source, R.id.tvMonthPrice, "field 'tvMonthPrice'", TextView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tx_day = Utils.findRequiredViewAsType(source, R.id.tx_day, "field 'tx_day'", TextView.class);
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    target.tx_hour = Utils.findRequiredViewAsType(source, R.id.tx_hour, "field 'tx_hour'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tx_min = Utils.findRequiredViewAsType(source, R.id.tx_min, "field 'tx_min'", TextView.class);
    target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
    target.tx_second = Utils.findRequiredViewAsType(source, R.id.tx_second, "field 'tx_second'", TextView.class);
    target.dieuKhoan = Utils.findRequiredViewAsType(source, R.id.tv_dieu_khoan, "field 'dieuKhoan'", TextView.class);
    target.tvRestore = Utils.findRequiredViewAsType(source, R.id.tvRestore, "field 'tvRestore'", TextView.class);
    target.tvThanhToan = Utils.findRequiredViewAsType(source, R.id.tv_thanh_toan, "field 'tvThanhToan'", TextView.class);
    target.forever = Utils.findRequiredViewAsType(source, R.id.forever, "field 'forever'", RelativeLayout.class);
    target.sixMonth = Utils.findRequiredViewAsType(source, R.id.six_month, "field 'sixMonth'", RelativeLayout.class);

    // The strings come from the root view's context, so they follow that context's locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.day = res.getString(R.string.day);
    target.days = res.getString(R.string.days);
    target.hour = res.getString(R.string.hour);
    target.hours = res.getString(R.string.hours);
    target.min = res.getString(R.string.min);
    target.mins = res.getString(R.string.mins);
    target.second = res.getString(R.string.second);
    target.seconds = res.getString(R.string.seconds);
  }

  /**
   * Can run only once: target is cleared before the fields are, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PremiumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the label strings keep their values.
    target.tabIndicator = null;
    target.layout_count_sale_off = null;
    target.rcvBannerPre = null;
    target.tvForeverSale = null;
    target.tvForeverPrice = null;
    target.tvForeverSalePrice = null;
    target.tvMonthSale = null;
    target.tvMonthSalePrice = null;
    target.tvMonthPrice = null;
    target.tv_day = null;
    target.tx_day = null;
    target.tv_hour = null;
    target.tx_hour = null;
    target.tv_min = null;
    target.tx_min = null;
    target.tv_second = null;
    target.tx_second = null;
    target.dieuKhoan = null;
    target.tvRestore = null;
    target.tvThanhToan = null;
    target.forever = null;
    target.sixMonth = null;
  }
}
