/*
 * Connects TicketListFragment's three view fields to the inflated layout and sends add-button
 * clicks to newTicket through a debouncing listener. unbind nulls the fields and detaches the
 * listener, so it can run only once.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TicketListFragment_ViewBinding implements Unbinder {
  private TicketListFragment target;

  private View fabBtnView;

  public TicketListFragment_ViewBinding(final TicketListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the description string appears
    // in the error if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.fabBtn, "field 'fabBtn' and method 'newTicket'");
    target.fabBtn = Utils.castView(view, R.id.fabBtn, "field 'fabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newTicket();
      }
    });
    target.loadingLayer = Utils.findRequiredView(source, R.id.loadingLayer, "field 'loadingLayer'");
  }

  @Override
  public void unbind() {
    TicketListFragment target = this.target;
    // A second unbind call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fabBtn = null;
    target.loadingLayer = null;

    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
