/*
 * Binds CycleRepHeaderFragment's eight annotated fields to views in the header layout. It also
 * attaches debouncing click listeners that call getBegDate, getEndDate and requestWorkCenter. Each
 * clickable view is kept in a field here, so unbind can detach its listener after the fragment's
 * fields are cleared. A missing id or a view of the wrong type fails in the constructor, and a
 * second unbind throws IllegalStateException.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class CycleRepHeaderFragment_ViewBinding implements Unbinder {
    private CycleRepHeaderFragment target;

    /**
     * Held apart from the fragment's fields because unbind sets those to null before it removes
     * the listeners.
     */
    private View editTextBegCycleDateView;
    private View editTextEndCycleDateView;
    private View cycleWorkCenterContainerView;

    @UiThread
    public CycleRepHeaderFragment_ViewBinding(final CycleRepHeaderFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text only names the field in the error thrown when the view is missing or of
        // another type.
        target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTxt, "field 'userNameTxt'", TextView.class);
        target.statusTxt = Utils.findRequiredViewAsType(source, R.id.statusTxt, "field 'statusTxt'", TextView.class);
        // The layout id cycleIdTxt goes into the field idTxt.
        target.idTxt = Utils.findRequiredViewAsType(source, R.id.cycleIdTxt, "field 'idTxt'", TextView.class);
        target.cycleWorkCenter = Utils.findRequiredViewAsType(source, R.id.cycleWorkCenter, "field 'cycleWorkCenter'", TextView.class);
        // The view is found once, cast for the field and given the click listener, so one lookup
        // serves both the field and the click.
        view = Utils.findRequiredView(source, R.id.editTextBegCycleDate, "field 'editTextBegCycleDate' and method 'getBegDate'");
        target.editTextBegCycleDate = Utils.castView(view, R.id.editTextBegCycleDate, "field 'editTextBegCycleDate'", EditText.class);
        editTextBegCycleDateView = view;
        // The debouncing listener ignores a click that follows too soon after another one, so a
        // fast double tap opens one date dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getBegDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.editTextEndCycleDate, "field 'editTextEndCycleDate' and method 'getEndDate'");
        target.editTextEndCycleDate = Utils.castView(view, R.id.editTextEndCycleDate, "field 'editTextEndCycleDate'", EditText.class);
        editTextEndCycleDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getEndDate();
            }
        });
        target.editTextComments = Utils.findRequiredViewAsType(source, R.id.editTextComments, "field 'editTextComments'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cycleWorkCenterContainer, "field 'cycleWorkCenterContainer' and method 'requestWorkCenter'");
        // The field's type is View, so no cast is needed here.
        target.cycleWorkCenterContainer = view;
        cycleWorkCenterContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestWorkCenter();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CycleRepHeaderFragment target = this.target;
        // Clearing target just below is what makes a repeated unbind reach this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameTxt = null;
        target.statusTxt = null;
        target.idTxt = null;
        target.cycleWorkCenter = null;
        target.editTextBegCycleDate = null;
        target.editTextEndCycleDate = null;
        target.editTextComments = null;
        target.cycleWorkCenterContainer = null;

        // The listeners are removed through the saved views, since the fragment's fields are
        // already null.
        editTextBegCycleDateView.setOnClickListener(null);
        editTextBegCycleDateView = null;
        editTextEndCycleDateView.setOnClickListener(null);
        editTextEndCycleDateView = null;
        cycleWorkCenterContainerView.setOnClickListener(null);
        cycleWorkCenterContainerView = null;
    }
}
