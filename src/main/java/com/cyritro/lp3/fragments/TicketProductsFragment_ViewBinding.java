/*
 * Binds the list view and sends add-button clicks to requestNewProduct through a debouncing
 * listener. It keeps no field for the button, which is why the fragment looks the button up
 * itself. unbind clears the binding and throws if it is called again.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class TicketProductsFragment_ViewBinding implements Unbinder {
  private TicketProductsFragment target;

  private View fabBtnView;

  public TicketProductsFragment_ViewBinding(final TicketProductsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The button is looked up only to attach the click handler, and the description names the
    // method that needs it.
    view = Utils.findRequiredView(source, R.id.fabBtn, "method 'requestNewProduct'");
    fabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestNewProduct();
      }
    });
  }

  @Override
  public void unbind() {
    TicketProductsFragment target = this.target;
    // This guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
