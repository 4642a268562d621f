/*
 * Finds the name TextView and the CheckBox of a WorkCenterListAdapter.ViewHolder row by id, checks
 * their types, and assigns them to the holder. unbind nulls both fields. It may run only once,
 * because target is cleared before the fields and a second call throws.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class WorkCenterListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WorkCenterListAdapter.ViewHolder target;

    @UiThread
    public WorkCenterListAdapter$ViewHolder_ViewBinding(WorkCenterListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkCenterListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewName = null;
        target.checkBox = null;
    }
}
