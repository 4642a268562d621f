/*
 * Binds a history row's holder to its action, user and date TextViews. The constructor finds each
 * one in the row view by id, checks that it is a TextView and assigns it. unbind later sets all
 * three fields, and the stored holder, to null. A missing view makes construction fail with the
 * field's name, and a second unbind throws IllegalStateException.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class TicketHistoryListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketHistoryListRecyclerAdapter.ViewHolder target;

  public TicketHistoryListRecyclerAdapter$ViewHolder_ViewBinding(TicketHistoryListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textViewAction = Utils.findRequiredViewAsType(source, R.id.textViewAction, "field 'textViewAction'", TextView.class);
    target.textViewUser = Utils.findRequiredViewAsType(source, R.id.textViewUser, "field 'textViewUser'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketHistoryListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAction = null;
    target.textViewUser = null;
    target.textViewDate = null;
  }
}
