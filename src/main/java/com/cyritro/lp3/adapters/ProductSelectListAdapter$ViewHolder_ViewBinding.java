/*
 * Binds the name text view and the check box of a ProductSelectListAdapter.ViewHolder by resource
 * id, and clears both on unbind. unbind nulls its own target first, so a second call is rejected
 * with an exception.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class ProductSelectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductSelectListAdapter.ViewHolder target;

  public ProductSelectListAdapter$ViewHolder_ViewBinding(ProductSelectListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup fails immediately if the row has no view with that id or the view is of another
    // type.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ProductSelectListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.checkBox = null;
  }
}
