/*
 * Binds the pager, tab strip and three colors onto JLPTMainTestFragment from its root view, and in
 * unbind drops only the two view references. The fragment's onCreateView creates it through
 * ButterKnife.bind.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.google.android.material.tabs.TabLayout;

public class JLPTMainTestFragment_ViewBinding implements Unbinder {
  private JLPTMainTestFragment target;

  public JLPTMainTestFragment_ViewBinding(JLPTMainTestFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or of another type, stopping view creation before
    // setupViewPager can touch a null pager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);

    Context context = source.getContext();
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
    target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    JLPTMainTestFragment target = this.target;
    // A second unbind throws here, and the three colors are left in place.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
