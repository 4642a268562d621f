/*
 * Binds the fragment's list, reasons field and add button to views in the inflated layout. No
 * click is bound here, because the fragment sets the add button's listener itself in bindEvidence.
 * unbind nulls the three fields.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidenceCompetenceFragment_ViewBinding implements Unbinder {
  private EvidenceCompetenceFragment target;

  @UiThread
  public EvidenceCompetenceFragment_ViewBinding(EvidenceCompetenceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.competidorMotivos = Utils.findRequiredViewAsType(source, R.id.competidorMotivos, "field 'competidorMotivos'", EditText.class);
    target.addCompetenceBtn = Utils.findRequiredViewAsType(source, R.id.addCompetenceBtn, "field 'addCompetenceBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvidenceCompetenceFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.competidorMotivos = null;
    target.addCompetenceBtn = null;
  }
}
