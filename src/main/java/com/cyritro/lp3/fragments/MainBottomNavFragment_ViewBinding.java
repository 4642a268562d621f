/*
 * Binds MainBottomNavFragment's pager and bottom bar fields to views in the given layout, failing
 * if either id is missing or has the wrong type. unbind sets both fields to null.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainBottomNavFragment_ViewBinding implements Unbinder {
  private MainBottomNavFragment target;

  public MainBottomNavFragment_ViewBinding(MainBottomNavFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavView, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainBottomNavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw at the check above.
    this.target = null;

    target.viewPager = null;
    target.bottomNavigationView = null;
  }
}
