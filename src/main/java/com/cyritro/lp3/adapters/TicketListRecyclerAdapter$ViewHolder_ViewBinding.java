/*
 * Looks up the description, delivery date, status and id text views and the icon image of a
 * TicketListRecyclerAdapter.ViewHolder by resource id and stores them in the holder. unbind
 * detaches the holder and sets all five fields to null. A repeated unbind throws, because the
 * target is already gone.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class TicketListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TicketListRecyclerAdapter.ViewHolder target;

  public TicketListRecyclerAdapter$ViewHolder_ViewBinding(TicketListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails right away if the ticket row lacks that id or holds a view of another
    // type.
    target.ticketDesc = Utils.findRequiredViewAsType(source, R.id.ticketDesc, "field 'ticketDesc'", TextView.class);
    target.ticketDeliverDate = Utils.findRequiredViewAsType(source, R.id.ticketDeliverDate, "field 'ticketDeliverDate'", TextView.class);
    target.ticketStatus = Utils.findRequiredViewAsType(source, R.id.ticketStatus, "field 'ticketStatus'", TextView.class);
    target.ticketId = Utils.findRequiredViewAsType(source, R.id.ticketId, "field 'ticketId'", TextView.class);
    target.ticketImg = Utils.findRequiredViewAsType(source, R.id.ticketImg, "field 'ticketImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    TicketListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketDesc = null;
    target.ticketDeliverDate = null;
    target.ticketStatus = null;
    target.ticketId = null;
    target.ticketImg = null;
  }
}
