/*
 * Fills the nombre and laboratorio text fields of an EvidenceCompetenceRecyclerAdapter row holder
 * from its row view by id, and sets them back to null on unbind, which may run only once.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidenceCompetenceRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvidenceCompetenceRecyclerAdapter.ViewHolder target;

  @UiThread
  public EvidenceCompetenceRecyclerAdapter$ViewHolder_ViewBinding(
      EvidenceCompetenceRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a TextView; the quoted field name is
    // used in that error.
    target.nombre = Utils.findRequiredViewAsType(source, R.id.nombre, "field 'nombre'", TextView.class);
    target.laboratorio = Utils.findRequiredViewAsType(source, R.id.laboratorio, "field 'laboratorio'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvidenceCompetenceRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombre = null;
    target.laboratorio = null;
  }
}
