/*
 * Connects EvidenceWorkPlanFragment's annotated fields to views found in the given layout and
 * routes clicks on the place field to showWorkCenterDialog. The constructor does every lookup, and
 * each lookup fails if its id is missing. unbind reverses the work and may be called only once.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.textfield.TextInputLayout;

public class EvidenceWorkPlanFragment_ViewBinding implements Unbinder {
  private EvidenceWorkPlanFragment target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after that
   * field has been set to null.
   */
  private View lugarIdPlanDeTrabajoView;

  public EvidenceWorkPlanFragment_ViewBinding(final EvidenceWorkPlanFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, for the error raised when the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.lugarIdPlanDeTrabajo, "field 'lugarIdPlanDeTrabajo' and method 'showWorkCenterDialog'");
    target.lugarIdPlanDeTrabajo = Utils.castView(view, R.id.lugarIdPlanDeTrabajo, "field 'lugarIdPlanDeTrabajo'", EditText.class);
    lugarIdPlanDeTrabajoView = view;
    // The debouncing listener collapses rapid repeated clicks, so a quick double tap does not open
    // two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWorkCenterDialog();
      }
    });
    target.lugarOtroDescPlanDeTrabajo = Utils.findRequiredViewAsType(source, R.id.lugarOtroDescPlanDeTrabajo, "field 'lugarOtroDescPlanDeTrabajo'", EditText.class);
    target.planDeTrabajo = Utils.findRequiredViewAsType(source, R.id.planDeTrabajo, "field 'planDeTrabajo'", EditText.class);
    target.lugarIdPlanDeTrabajoContainer = Utils.findRequiredViewAsType(source, R.id.lugarIdPlanDeTrabajoContainer, "field 'lugarIdPlanDeTrabajoContainer'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    EvidenceWorkPlanFragment target = this.target;
    // The target is set to null right after this check, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lugarIdPlanDeTrabajo = null;
    target.lugarOtroDescPlanDeTrabajo = null;
    target.planDeTrabajo = null;
    target.lugarIdPlanDeTrabajoContainer = null;

    // Removing the listener drops the view's reference to the fragment.
    lugarIdPlanDeTrabajoView.setOnClickListener(null);
    lugarIdPlanDeTrabajoView = null;
  }
}
