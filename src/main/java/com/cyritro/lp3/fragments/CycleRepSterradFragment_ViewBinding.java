/*
 * Binds the fragment's add button and list fields to views in the inflated layout, and routes the
 * button's click to requestNewSterradReport. The constructor fills the fields. unbind clears them
 * and the listener, and it may run only once.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CycleRepSterradFragment_ViewBinding implements Unbinder {
  private CycleRepSterradFragment target;

  private View fabBtnView;

  @UiThread
  public CycleRepSterradFragment_ViewBinding(final CycleRepSterradFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the message names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.fabBtn, "field 'fabBtn' and method 'requestNewSterradReport'");
    target.fabBtn = Utils.castView(view, R.id.fabBtn, "field 'fabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so quick double taps give one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestNewSterradReport();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CycleRepSterradFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabBtn = null;
    target.recyclerView = null;

    // Detaching the listener drops the button's reference to the fragment through the anonymous
    // class.
    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
