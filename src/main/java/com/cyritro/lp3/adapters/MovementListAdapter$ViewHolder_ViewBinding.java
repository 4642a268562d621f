/*
 * Looks up the row's name text view and check box by resource id and stores them in a
 * MovementListAdapter.ViewHolder, then sets both fields back to null on unbind. The constructor
 * does the binding, and each instance can unbind only once.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class MovementListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MovementListAdapter.ViewHolder target;

  public MovementListAdapter$ViewHolder_ViewBinding(MovementListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails right away if the row has no view with that id or the view is of another
    // type, so a layout change shows up at bind time.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MovementListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.checkBox = null;
  }
}
