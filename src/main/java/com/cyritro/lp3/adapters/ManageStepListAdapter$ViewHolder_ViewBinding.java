/*
 * Fills the three TextView fields of a step row's holder at construction, looking each one up by
 * id and type, and nulls them again on unbind. A missing or wrong-typed view makes the constructor
 * throw an exception that names the field. unbind works once and throws IllegalStateException when
 * called again.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class ManageStepListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManageStepListAdapter.ViewHolder target;

  public ManageStepListAdapter$ViewHolder_ViewBinding(ManageStepListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewPictures = Utils.findRequiredViewAsType(source, R.id.textViewPictures, "field 'textViewPictures'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageStepListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDescription = null;
    target.textViewDate = null;
    target.textViewPictures = null;
  }
}
