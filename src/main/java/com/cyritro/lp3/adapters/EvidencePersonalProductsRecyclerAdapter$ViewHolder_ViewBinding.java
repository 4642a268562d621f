package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidencePersonalProductsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvidencePersonalProductsRecyclerAdapter.ViewHolder target;

  public EvidencePersonalProductsRecyclerAdapter$ViewHolder_ViewBinding(EvidencePersonalProductsRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewProduct = Utils.findRequiredViewAsType(source, R.id.textViewProduct, "field 'textViewProduct'", TextView.class);
    target.textViewMovement = Utils.findRequiredViewAsType(source, R.id.textViewMovement, "field 'textViewMovement'", TextView.class);
    target.textViewQuantity = Utils.findRequiredViewAsType(source, R.id.textViewQuantity, "field 'textViewQuantity'", TextView.class);
  }

  @Override
  public void unbind() {
    EvidencePersonalProductsRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewProduct = null;
    target.textViewMovement = null;
    target.textViewQuantity = null;
  }
}
