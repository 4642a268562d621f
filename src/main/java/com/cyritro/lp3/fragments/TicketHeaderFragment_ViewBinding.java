/*
 * Sets TicketHeaderFragment's view fields from the given root by id. It also routes clicks on the
 * date and time fields to getDate and getTime through DebouncingOnClickListener, which ignores a
 * click that comes before the previous one has been handled. The two clickable views are kept so
 * unbind can remove their listeners after clearing the fragment's fields. unbind may run only
 * once.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class TicketHeaderFragment_ViewBinding implements Unbinder {
  private TicketHeaderFragment target;

  /**
   * Held only so unbind can detach the click listeners from these views.
   */
  private View editTextReqDateView;
  private View editTextReqTimeView;

  public TicketHeaderFragment_ViewBinding(final TicketHeaderFragment target, View source) {
    this.target = target;

    target.ticketWorkCenter = Utils.findRequiredViewAsType(source, R.id.ticketWorkCenter, "field 'ticketWorkCenter'", TextView.class);
    View view;
    // The view is found once and then cast, because it serves both as the field and as the click
    // target. The message names both uses for the error on a missing view.
    view = Utils.findRequiredView(source, R.id.editTextTicketReqDate, "field 'editTextReqDate' and method 'getDate'");
    target.editTextReqDate = Utils.castView(view, R.id.editTextTicketReqDate, "field 'editTextReqDate'", EditText.class);
    editTextReqDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the fragment method annotated with @OnClick for this id.
        target.getDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.editTextTicketReqTime, "field 'editTextReqTime' and method 'getTime'");
    target.editTextReqTime = Utils.castView(view, R.id.editTextTicketReqTime, "field 'editTextReqTime'", EditText.class);
    editTextReqTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getTime();
      }
    });
    target.editTextDescription = Utils.findRequiredViewAsType(source, R.id.editTextDescription, "field 'editTextDescription'", EditText.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", TextView.class);
    target.statusTxt = Utils.findRequiredViewAsType(source, R.id.statusTxt, "field 'statusTxt'", TextView.class);
    target.ticketIdTxt = Utils.findRequiredViewAsType(source, R.id.ticketIdTxt, "field 'ticketIdTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketHeaderFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketWorkCenter = null;
    target.editTextReqDate = null;
    target.editTextReqTime = null;
    target.editTextDescription = null;
    target.userNameTxt = null;
    target.statusTxt = null;
    target.ticketIdTxt = null;

    // Removing the listeners drops their references to the fragment held through the captured
    // target.
    editTextReqDateView.setOnClickListener(null);
    editTextReqDateView = null;
    editTextReqTimeView.setOnClickListener(null);
    editTextReqTimeView = null;
  }
}
