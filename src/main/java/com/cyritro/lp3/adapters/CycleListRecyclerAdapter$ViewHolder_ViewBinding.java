/*
 * Connects the four widget fields of a CycleListRecyclerAdapter row holder to the views of its row
 * layout by id, and clears them again on unbind. The ids found in the constructor and the fields
 * nulled in unbind must match one for one.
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

public class CycleListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CycleListRecyclerAdapter.ViewHolder target;

  @UiThread
  public CycleListRecyclerAdapter$ViewHolder_ViewBinding(CycleListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type; the quoted text names the
    // field in the error.
    target.cyclePeriod = Utils.findRequiredViewAsType(source, R.id.cyclePeriod, "field 'cyclePeriod'", TextView.class);
    target.cycleStatus = Utils.findRequiredViewAsType(source, R.id.cycleStatus, "field 'cycleStatus'", TextView.class);
    target.cycleId = Utils.findRequiredViewAsType(source, R.id.cycleId, "field 'cycleId'", TextView.class);
    target.cycleImg = Utils.findRequiredViewAsType(source, R.id.cycleImg, "field 'cycleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CycleListRecyclerAdapter.ViewHolder target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cyclePeriod = null;
    target.cycleStatus = null;
    target.cycleId = null;
    target.cycleImg = null;
  }
}
