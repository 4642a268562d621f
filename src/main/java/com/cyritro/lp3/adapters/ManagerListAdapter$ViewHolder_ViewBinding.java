/*
 * Looks up the manager row's name TextView and CheckBox by id when built, stores them in the
 * holder, and nulls them on unbind. The constructor is marked for the UI thread, and subclasses
 * that override unbind must call through to it. Calling unbind twice throws IllegalStateException.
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

public class ManagerListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ManagerListAdapter.ViewHolder target;

    @UiThread
    public ManagerListAdapter$ViewHolder_ViewBinding(ManagerListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManagerListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewName = null;
        target.checkBox = null;
    }
}
