/*
 * Wires an inflated header layout to EvidenceHeadFragment. The constructor looks up each required
 * view by id, stores it in the fragment's fields and attaches click listeners that call
 * showWorkCenterDialog and getDate. ButterKnife.bind in the fragment creates this object and
 * returns it as the Unbinder, and unbind reverses every assignment. A missing or wrongly typed
 * view makes the constructor throw, so the layout must contain every id used here.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.textfield.TextInputLayout;

public class EvidenceHeadFragment_ViewBinding implements Unbinder {
  private EvidenceHeadFragment target;

  /**
   * Held only so unbind can detach the click listeners set on these two views.
   */
  private View lugarIdView;
  private View fechaVisitaView;

  public EvidenceHeadFragment_ViewBinding(final EvidenceHeadFragment target, View source) {
    this.target = target;

    View view;
    target.nombreUsuarioEditText = Utils.findRequiredViewAsType(source, R.id.nombreUsuario, "field 'nombreUsuarioEditText'", EditText.class);
    target.fechaCreacionEditText = Utils.findRequiredViewAsType(source, R.id.fechaCreacion, "field 'fechaCreacionEditText'", EditText.class);
    target.statusEditText = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lugarId, "field 'lugarIdEditText' and method 'showWorkCenterDialog'");
    target.lugarIdEditText = Utils.castView(view, R.id.lugarId, "field 'lugarIdEditText'", EditText.class);
    lugarIdView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has finished
    // dispatching, so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showWorkCenterDialog();
      }
    });
    target.lugarDescOtro = Utils.findRequiredViewAsType(source, R.id.lugarDescOtro, "field 'lugarDescOtro'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fechaVisita, "field 'fechaVisita' and method 'getDate'");
    target.fechaVisita = Utils.castView(view, R.id.fechaVisita, "field 'fechaVisita'", EditText.class);
    fechaVisitaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getDate();
      }
    });
    target.lugarIdContainer = Utils.findRequiredViewAsType(source, R.id.lugarIdContainer, "field 'lugarIdContainer'", TextInputLayout.class);
    target.fechaVisitaContainer = Utils.findRequiredViewAsType(source, R.id.fechaVisitaContainer, "field 'fechaVisitaContainer'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    EvidenceHeadFragment target = this.target;
    // Nulling target first makes a second unbind fail here instead of working on fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombreUsuarioEditText = null;
    target.fechaCreacionEditText = null;
    target.statusEditText = null;
    target.lugarIdEditText = null;
    target.lugarDescOtro = null;
    target.fechaVisita = null;
    target.lugarIdContainer = null;
    target.fechaVisitaContainer = null;

    // Removing the listeners drops the fragment reference held by the anonymous listener classes.
    lugarIdView.setOnClickListener(null);
    lugarIdView = null;
    fechaVisitaView.setOnClickListener(null);
    fechaVisitaView = null;
  }
}
