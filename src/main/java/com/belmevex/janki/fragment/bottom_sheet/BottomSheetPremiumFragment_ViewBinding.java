/*
 * Binds BottomSheetPremiumFragment's views and strings to its fields, using Butterknife's Unbinder
 * contract. The constructor looks up 22 views in the inflated source view by resource id and
 * assigns each to a field of the target. It then reads eight strings from the source view's
 * resources into the target. unbind later nulls every view field and forgets the target, so it can
 * succeed only once; the eight string fields are left as they are.
 */
package com.belmevex.janki.fragment.bottom_sheet;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.google.android.material.tabs.TabLayout;

public class BottomSheetPremiumFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment's fields; a null value means the bindings were
   * already cleared.
   */
  private BottomSheetPremiumFragment target;

  /**
   * source must be the root of a layout that contains every id below, because
   * Utils.findRequiredViewAsType throws when a view is missing or has another type. The quoted
   * field description is used in that exception's message.
   */
  public BottomSheetPremiumFragment_ViewBinding(BottomSheetPremiumFragment target, View source) {
    this.target = target;

    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", TabLayout.class);
    target.layout_count_sale_off = Utils.findRequiredViewAsType(source, R.id.layout_count_sale_off, "field 'layout_count_sale_off'", LinearLayout.class);
    // The lookup casts this view to ViewPager, so the layout must declare a ViewPager under
    // rcv_banner_pre.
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
    // The strings come from the source view's context, so they are resolved once, at bind time,
    // for that context's current configuration, and are stored as plain String values.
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

  @Override
  public void unbind() {
    BottomSheetPremiumFragment target = this.target;
    // A second call to unbind, or a call after a failed clear, stops here with
    // IllegalStateException and touches no fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call sees null and
    // fails at the check above.
    this.target = null;

    // Only view fields are nulled here; day, days, hour, hours, min, mins, second and seconds
    // still hold their strings after unbind.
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
