/*
 * Finds a toolbar, a view pager, a bottom navigation view and a coordinator layout under a root
 * view and assigns them to TicketDetailActivity's fields. unbind nulls these fields again, and it
 * works only once. No listeners are attached.
 */
package com.cyritro.lp3.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class TicketDetailActivity_ViewBinding implements Unbinder {
  private TicketDetailActivity target;

  /**
   * Uses the window's decor view as the search root.
   */
  public TicketDetailActivity_ViewBinding(TicketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TicketDetailActivity_ViewBinding(TicketDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a wrong type throws with the field's description.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavView, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TicketDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewPager = null;
    target.bottomNavigationView = null;
    target.coordinatorLayout = null;
  }
}
