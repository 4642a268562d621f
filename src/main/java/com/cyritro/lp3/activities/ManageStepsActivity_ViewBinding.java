/*
 * Connects ManageStepsActivity's bound fields to views in its layout and sends clicks on the
 * finish button to finishManagement. The one-argument constructor, which
 * ButterKnife.bind(activity) uses, searches the window's decor view. unbind clears the fields and
 * the click listener, and a second call throws IllegalStateException.
 */
package com.cyritro.lp3.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ManageStepsActivity_ViewBinding implements Unbinder {
  private ManageStepsActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View btnFinishManagementView;

  public ManageStepsActivity_ViewBinding(ManageStepsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManageStepsActivity_ViewBinding(final ManageStepsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewDateTime = Utils.findRequiredViewAsType(source, R.id.textViewDateTime, "field 'textViewDateTime'", TextView.class);
    target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'textViewPlace'", TextView.class);
    target.loadingLayer = Utils.findRequiredView(source, R.id.loadingLayer, "field 'loadingLayer'");
    target.fabBtn = Utils.findRequiredViewAsType(source, R.id.fabBtn, "field 'fabBtn'", FloatingActionButton.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.btnFinishManagment, "field 'btnFinishManagement' and method 'finishManagement'");
    target.btnFinishManagement = Utils.castView(view, R.id.btnFinishManagment, "field 'btnFinishManagement'", FrameLayout.class);
    btnFinishManagementView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.finishManagement();
      }
    });
  }

  @Override
  public void unbind() {
    ManageStepsActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewDateTime = null;
    target.textViewPlace = null;
    target.loadingLayer = null;
    target.fabBtn = null;
    target.btnFinishManagement = null;

    btnFinishManagementView.setOnClickListener(null);
    btnFinishManagementView = null;
  }
}
