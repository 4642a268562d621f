/*
 * Looks up each view that a TicketProductListRecyclerAdapter.ViewHolder needs by its id in the row
 * view, checks its type, and stores it in the holder's matching field. unbind later sets those
 * fields back to null. The constructor has to run before the holder reads any field. unbind works
 * only once, because it clears target first and a second call then finds null and throws.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class TicketProductListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TicketProductListRecyclerAdapter.ViewHolder target;

    @UiThread
    public TicketProductListRecyclerAdapter$ViewHolder_ViewBinding(TicketProductListRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row or the view is not of
        // the given class. The quoted field name goes into that error message.
        target.productSkuTxt = Utils.findRequiredViewAsType(source, R.id.productSkuTxt, "field 'productSkuTxt'", TextView.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
        target.productNameTxt = Utils.findRequiredViewAsType(source, R.id.productNameTxt, "field 'productNameTxt'", TextView.class);
        target.productDescTxt = Utils.findRequiredViewAsType(source, R.id.productDescTxt, "field 'productDescTxt'", TextView.class);
        target.productQtyTxt = Utils.findRequiredViewAsType(source, R.id.productQtyTxt, "field 'productQtyTxt'", TextView.class);
        target.productStateTxt = Utils.findRequiredViewAsType(source, R.id.productStateTxt, "field 'productStateTxt'", TextView.class);
        target.textViewOptions = Utils.findRequiredViewAsType(source, R.id.textViewOptions, "field 'textViewOptions'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketProductListRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later unbind call fails fast at
        // the check above.
        this.target = null;

        target.productSkuTxt = null;
        target.productImage = null;
        target.productNameTxt = null;
        target.productDescTxt = null;
        target.productQtyTxt = null;
        target.productStateTxt = null;
        target.textViewOptions = null;
    }
}
