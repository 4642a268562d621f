/*
 * Sets TabProductFragment's tabLayout and viewPager from views in the given root, looked up by id.
 * Utils.findRequiredViewAsType fails when a view is missing or of another type. unbind nulls both
 * fields and may run only once.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.tabs.TabLayout;

public class TabProductFragment_ViewBinding implements Unbinder {
  private TabProductFragment target;

  public TabProductFragment_ViewBinding(TabProductFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabProductFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
