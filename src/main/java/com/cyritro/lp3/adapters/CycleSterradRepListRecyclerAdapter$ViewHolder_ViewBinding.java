/*
 * Ties the five text fields of a CycleSterradRepListRecyclerAdapter row holder to views in the row
 * layout by id, and nulls them on unbind so the holder stops referencing those views. The
 * constructor must find every id. unbind may be called once, and its field list mirrors the
 * constructor's.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class CycleSterradRepListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CycleSterradRepListRecyclerAdapter.ViewHolder target;

  @UiThread
  public CycleSterradRepListRecyclerAdapter$ViewHolder_ViewBinding(
      CycleSterradRepListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or that view is not a TextView; the quoted
    // field name appears in that error.
    target.textViewSterrad = Utils.findRequiredViewAsType(source, R.id.textViewSterrad, "field 'textViewSterrad'", TextView.class);
    target.textViewDoneCycles = Utils.findRequiredViewAsType(source, R.id.textViewDoneCycles, "field 'textViewDoneCycles'", TextView.class);
    target.textViewCanceledCycles = Utils.findRequiredViewAsType(source, R.id.textViewCanceledCycles, "field 'textViewCanceledCycles'", TextView.class);
    target.textViewMaintenanceCycles = Utils.findRequiredViewAsType(source, R.id.textViewMaintenanceCycles, "field 'textViewMaintenanceCycles'", TextView.class);
    target.textViewSurgeryCycles = Utils.findRequiredViewAsType(source, R.id.textViewSurgeryCycles, "field 'textViewSurgeryCycles'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CycleSterradRepListRecyclerAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise have nothing to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSterrad = null;
    target.textViewDoneCycles = null;
    target.textViewCanceledCycles = null;
    target.textViewMaintenanceCycles = null;
    target.textViewSurgeryCycles = null;
  }
}
