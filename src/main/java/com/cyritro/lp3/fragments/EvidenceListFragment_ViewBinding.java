/*
 * Binds EvidenceListFragment's recycler view, add button and loading layer from the inflated
 * layout, and routes debounced add-button clicks to newEvidence. unbind nulls those fields and
 * removes the click listener. A missing view in the constructor, or a second call to unbind,
 * throws IllegalStateException.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EvidenceListFragment_ViewBinding implements Unbinder {
  private EvidenceListFragment target;

  /**
   * Held so unbind can clear the listener set on the add button.
   */
  private View fabView;

  public EvidenceListFragment_ViewBinding(final EvidenceListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fabBtn, "field 'fabBtn' and method 'newEvidence'");
    target.fabBtn = Utils.castView(view, R.id.fabBtn, "field 'fabBtn'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.newEvidence();
      }
    });
    // Bound as a plain View, so a view of any type with this id satisfies it.
    target.loadingLayer = Utils.findRequiredView(source, R.id.loadingLayer, "field 'loadingLayer'");
  }

  @Override
  public void unbind() {
    EvidenceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fabBtn = null;
    target.loadingLayer = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
