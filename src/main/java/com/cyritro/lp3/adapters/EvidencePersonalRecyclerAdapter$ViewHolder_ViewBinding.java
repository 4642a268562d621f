/*
 * Connects a staff row's holder to its layout: the constructor looks up each TextView in the row
 * view and stores it in the holder's fields. unbind later nulls those fields and this object's own
 * reference to the holder. unbind works once; a second call throws IllegalStateException.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidencePersonalRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvidencePersonalRecyclerAdapter.ViewHolder target;

  public EvidencePersonalRecyclerAdapter$ViewHolder_ViewBinding(EvidencePersonalRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field when the id is absent or the view is
    // not a TextView.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewArea = Utils.findRequiredViewAsType(source, R.id.textViewArea, "field 'textViewArea'", TextView.class);
    target.textViewProducts = Utils.findRequiredViewAsType(source, R.id.textViewProducts, "field 'textViewProducts'", TextView.class);
  }

  @Override
  public void unbind() {
    EvidencePersonalRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewArea = null;
    target.textViewProducts = null;
  }
}
