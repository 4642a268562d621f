/*
 * ButterKnife binding for EvidencePersonalFragment. It assigns the recycler and add button fields
 * from the inflated layout, makes a click on the button call callPersonalDetail, and clears all of
 * it in unbind, which throws if it is called twice.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidencePersonalFragment_ViewBinding implements Unbinder {
  private EvidencePersonalFragment target;

  /**
   * Kept so unbind can detach the click handler from the same view.
   */
  private View addPersonalBtnView;

  public EvidencePersonalFragment_ViewBinding(final EvidencePersonalFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Throws if the layout lacks addPersonalBtn. The view is then cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.addPersonalBtn, "field 'addPersonalBtn' and method 'callPersonalDetail'");
    target.addPersonalBtn = Utils.castView(view, R.id.addPersonalBtn, "field 'addPersonalBtn'", Button.class);
    addPersonalBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPersonalDetail();
      }
    });
  }

  @Override
  public void unbind() {
    EvidencePersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call throw.
    this.target = null;

    target.recyclerView = null;
    target.addPersonalBtn = null;

    // Drops the anonymous listener, and with it the view's reference to the fragment.
    addPersonalBtnView.setOnClickListener(null);
    addPersonalBtnView = null;
  }
}
