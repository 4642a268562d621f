/*
 * Binds CycleRepInventoryFragment's button and list fields to the inflated layout, failing in the
 * constructor if either view is missing or of another type. No click listeners are attached, so
 * unbind only clears the two fields; a second unbind throws IllegalStateException.
 */
package com.cyritro.lp3.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CycleRepInventoryFragment_ViewBinding implements Unbinder {
    private CycleRepInventoryFragment target;

    @UiThread
    public CycleRepInventoryFragment_ViewBinding(CycleRepInventoryFragment target, View source) {
        this.target = target;

        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fabBtn, "field 'floatingActionButton'", FloatingActionButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CycleRepInventoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind hit the check above.
        this.target = null;

        target.floatingActionButton = null;
        target.recyclerView = null;
    }
}
