/*
 * Connects each widget field of a CycleDetListRecyclerAdapter row holder to the matching view in
 * the row layout, and later clears those fields. ButterKnife.bind finds this class by the holder's
 * class name. The constructor looks up six views by id, and unbind nulls the same six fields, so
 * the two lists must stay in step.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class CycleDetListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private CycleDetListRecyclerAdapter.ViewHolder target;

  @UiThread
  public CycleDetListRecyclerAdapter$ViewHolder_ViewBinding(CycleDetListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout has no view with this id, or if that view is not of the
    // given class; the quoted text names the field in that error.
    target.cycleDetImage = Utils.findRequiredViewAsType(source, R.id.cycleDetImage, "field 'cycleDetImage'", ImageView.class);
    target.cycleDetNameTxt = Utils.findRequiredViewAsType(source, R.id.cycleDetNameTxt, "field 'cycleDetNameTxt'", TextView.class);
    target.cycleDetSkuTxt = Utils.findRequiredViewAsType(source, R.id.cycleDetSkuTxt, "field 'cycleDetSkuTxt'", TextView.class);
    target.cycleDetQuantityTxt = Utils.findRequiredViewAsType(source, R.id.cycleDetQuantityTxt, "field 'cycleDetQuantityTxt'", TextView.class);
    target.cycleDetNewQuantityTxt = Utils.findRequiredViewAsType(source, R.id.cycleDetNewQuantityTxt, "field 'cycleDetNewQuantityTxt'", TextView.class);
    target.cycleDetNewQtyContainer = Utils.findRequiredViewAsType(source, R.id.cycleDetNewQtyContainer, "field 'cycleDetNewQtyContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CycleDetListRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cycleDetImage = null;
    target.cycleDetNameTxt = null;
    target.cycleDetSkuTxt = null;
    target.cycleDetQuantityTxt = null;
    target.cycleDetNewQuantityTxt = null;
    target.cycleDetNewQtyContainer = null;
  }
}
