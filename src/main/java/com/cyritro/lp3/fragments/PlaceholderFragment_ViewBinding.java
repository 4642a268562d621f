/*
 * Binds PlaceholderFragment's placeHolderText to the layout's view of that id, failing if it is
 * missing or not a TextView.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class PlaceholderFragment_ViewBinding implements Unbinder {
  private PlaceholderFragment target;

  public PlaceholderFragment_ViewBinding(PlaceholderFragment target, View source) {
    this.target = target;

    target.placeHolderText = Utils.findRequiredViewAsType(source, R.id.placeHolderText, "field 'placeHolderText'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaceholderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the field makes a repeated unbind throw.
    this.target = null;

    target.placeHolderText = null;
  }
}
