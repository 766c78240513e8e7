/*
 * Binds the main new-test fragment's pager, tab layout and indicator view, resolves three colours
 * with ContextCompat and reads the language string from resources. unbind clears the three view
 * fields only, leaving the colours and string set. It throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;

public class JLPTMainNewTestFragment_ViewBinding implements Unbinder {
  private JLPTMainNewTestFragment target;

  public JLPTMainNewTestFragment_ViewBinding(JLPTMainNewTestFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", Custom2ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    // The indicator is bound as a plain View, with no type check beyond being present.
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    Context context = source.getContext();
    Resources res = context.getResources();
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
    target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
    // The language text is read once at bind time from the resources of the bound view's context.
    target.language = res.getString(R.string.language);
  }

  @Override
  public void unbind() {
    JLPTMainNewTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab_layout = null;
    target.indicator = null;
  }
}
