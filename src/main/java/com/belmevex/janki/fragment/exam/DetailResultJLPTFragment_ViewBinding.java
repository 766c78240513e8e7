/*
 * Binds the detail-result fragment's pager and tab layout by view ID and resolves its three
 * colours into plain ints. unbind drops only the two view references, since the colour ints hold
 * no view, and calling it a second time throws IllegalStateException.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;

public class DetailResultJLPTFragment_ViewBinding implements Unbinder {
  private DetailResultJLPTFragment target;

  public DetailResultJLPTFragment_ViewBinding(DetailResultJLPTFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the ID is absent or the view has
    // another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", Custom2ViewPager.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    Context context = source.getContext();
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
    target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
    target.colorWhite = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    DetailResultJLPTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab_layout = null;
  }
}
