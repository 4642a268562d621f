/*
 * Assigns the fragment's recyclerView field from the view with id recyclerView when constructed,
 * and throws an exception naming the field if that view is absent or not a RecyclerView. unbind
 * clears the field and may run only once.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class RequestProductListFragment_ViewBinding implements Unbinder {
  private RequestProductListFragment target;

  public RequestProductListFragment_ViewBinding(RequestProductListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RequestProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
