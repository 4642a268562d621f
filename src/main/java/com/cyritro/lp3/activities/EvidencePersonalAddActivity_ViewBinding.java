/*
 * Connects the personnel activity's fields to views in its layout and wires its two buttons. The
 * constructor looks up each view by id in the given root (the activity's decor view by default),
 * casts it to the field's type and assigns it. The add and save buttons get click listeners that
 * call showBottomSheetDialogFragment and setResult. unbind reverses this by nulling every field
 * and detaching both listeners, and it can run only once.
 */
package com.cyritro.lp3.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.textfield.TextInputLayout;

public class EvidencePersonalAddActivity_ViewBinding implements Unbinder {
  private EvidencePersonalAddActivity target;

  private View addPersonalProductBtnView;

  private View saveBtnView;

  public EvidencePersonalAddActivity_ViewBinding(EvidencePersonalAddActivity target) {
    // Uses the window's decor view as the search root so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public EvidencePersonalAddActivity_ViewBinding(final EvidencePersonalAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing view, or one of another type, fails here with the quoted
    // field name in the message instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.personalArea = Utils.findRequiredViewAsType(source, R.id.personalArea, "field 'personalArea'", EditText.class);
    target.personalCargo = Utils.findRequiredViewAsType(source, R.id.personalCargo, "field 'personalCargo'", EditText.class);
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personalName, "field 'personalName'", EditText.class);
    target.personalPaterno = Utils.findRequiredViewAsType(source, R.id.personalPaterno, "field 'personalPaterno'", EditText.class);
    target.personalMaterno = Utils.findRequiredViewAsType(source, R.id.personalMaterno, "field 'personalMaterno'", EditText.class);
    target.personalAreaContainer = Utils.findRequiredViewAsType(source, R.id.personalAreaContainer, "field 'personalAreaContainer'", TextInputLayout.class);
    target.personalCargoContainer = Utils.findRequiredViewAsType(source, R.id.personalCargoContainer, "field 'personalCargoContainer'", TextInputLayout.class);
    target.personalNameContainer = Utils.findRequiredViewAsType(source, R.id.personalNameContainer, "field 'personalNameContainer'", TextInputLayout.class);
    target.personalPaternoContainer = Utils.findRequiredViewAsType(source, R.id.personalPaternoContainer, "field 'personalPaternoContainer'", TextInputLayout.class);
    target.personalMaternoContainer = Utils.findRequiredViewAsType(source, R.id.personalMaternoContainer, "field 'personalMaternoContainer'", TextInputLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The button is fetched as a plain View first so the same reference can take the listener and
    // be kept for unbind, then cast into the field.
    view = Utils.findRequiredView(source, R.id.addPersonalProductBtn, "field 'addPersonalProductBtn' and method 'showBottomSheetDialogFragment'");
    target.addPersonalProductBtn = Utils.castView(view, R.id.addPersonalProductBtn, "field 'addPersonalProductBtn'", Button.class);
    addPersonalProductBtnView = view;
    // Ignores repeat clicks that arrive in quick succession, so a double tap does not open two
    // sheets or run setResult twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBottomSheetDialogFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'setResult'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResult();
      }
    });
  }

  @Override
  public void unbind() {
    EvidencePersonalAddActivity target = this.target;
    // Clearing target first turns a second call into this exception rather than a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.personalArea = null;
    target.personalCargo = null;
    target.personalName = null;
    target.personalPaterno = null;
    target.personalMaterno = null;
    target.personalAreaContainer = null;
    target.personalCargoContainer = null;
    target.personalNameContainer = null;
    target.personalPaternoContainer = null;
    target.personalMaternoContainer = null;
    target.recyclerView = null;
    target.addPersonalProductBtn = null;
    target.saveBtn = null;

    // The listeners hold the target, so they are removed to drop that reference along with the
    // views.
    addPersonalProductBtnView.setOnClickListener(null);
    addPersonalProductBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
