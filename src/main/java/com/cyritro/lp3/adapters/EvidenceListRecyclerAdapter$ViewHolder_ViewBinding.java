/*
 * Binds the four text views and the image view of an EvidenceListRecyclerAdapter row holder to the
 * row layout by id, then releases them on unbind. The constructor and unbind work on the same five
 * fields, and unbind throws if called after the fields were already cleared.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidenceListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvidenceListRecyclerAdapter.ViewHolder target;

  @UiThread
  public EvidenceListRecyclerAdapter$ViewHolder_ViewBinding(EvidenceListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or that view has a different type; the quoted
    // text names the field.
    target.lugarDesc = Utils.findRequiredViewAsType(source, R.id.lugarDesc, "field 'lugarDesc'", TextView.class);
    target.fechaVisita = Utils.findRequiredViewAsType(source, R.id.fechaVisita, "field 'fechaVisita'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.evidenceId = Utils.findRequiredViewAsType(source, R.id.evidenceId, "field 'evidenceId'", TextView.class);
    target.evidenceImg = Utils.findRequiredViewAsType(source, R.id.evidenceImg, "field 'evidenceImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvidenceListRecyclerAdapter.ViewHolder target = this.target;
    // The stored target doubles as the flag that the fields are still bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lugarDesc = null;
    target.fechaVisita = null;
    target.status = null;
    target.evidenceId = null;
    target.evidenceImg = null;
  }
}
