/*
 * Connects CycleListFragment's annotated fields to the views of the inflated layout, and wires the
 * floating button to newCycle through a debouncing listener. The constructor fills the fields.
 * unbind clears them and the click listener so the fragment no longer holds the views, and a
 * second unbind throws IllegalStateException.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CycleListFragment_ViewBinding implements Unbinder {
    private CycleListFragment target;

    /**
     * Kept here because unbind must detach the listener after the fragment's own fabBtn field is
     * already null.
     */
    private View fabBtnView;

    @UiThread
    public CycleListFragment_ViewBinding(final CycleListFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at bind time if the id is missing or the view has another type;
        // the quoted text names the field in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fabBtn, "field 'fabBtn' and method 'newCycle'");
        target.fabBtn = Utils.castView(view, R.id.fabBtn, "field 'fabBtn'", FloatingActionButton.class);
        fabBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newCycle();
            }
        });
        target.loadingLayer = Utils.findRequiredView(source, R.id.loadingLayer, "field 'loadingLayer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CycleListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as used, which is what the null check above
        // detects on a repeat call.
        this.target = null;

        target.recyclerView = null;
        target.fabBtn = null;
        target.loadingLayer = null;

        fabBtnView.setOnClickListener(null);
        fabBtnView = null;
    }
}
