/*
 * Binds BottomSheetProductFragment to its inflated layout: every view field is looked up and cast,
 * and clicks on the quantity text and the add button call showNumberPickerDialog and addToTicket.
 * unbind, called from the fragment's onDestroy, nulls the fields and detaches both listeners.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class BottomSheetProductFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private BottomSheetProductFragment target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View productQtyClickView;
  private View productAddClickView;

  public BottomSheetProductFragment_ViewBinding(final BottomSheetProductFragment target,
      View source) {
    this.target = target;

    View view;
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.productSkuTxt = Utils.findRequiredViewAsType(source, R.id.productSkuTxt, "field 'productSkuTxt'", TextView.class);
    target.productNameTxt = Utils.findRequiredViewAsType(source, R.id.productNameTxt, "field 'productNameTxt'", TextView.class);
    target.productDescTxt = Utils.findRequiredViewAsType(source, R.id.productDescTxt, "field 'productDescTxt'", TextView.class);
    target.productInstructionTxt = Utils.findRequiredViewAsType(source, R.id.productInstructionTxt, "field 'productInstructionTxt'", TextView.class);
    // These two views need both a field and a click handler, so they are found, cast and stored
    // separately; every lookup throws when its id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.productQtyTxt, "field 'productQtyTxt' and method 'showNumberPickerDialog'");
    target.productQtyTxt = Utils.castView(view, R.id.productQtyTxt, "field 'productQtyTxt'", TextView.class);
    productQtyClickView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so a double
    // tap opens one quantity dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNumberPickerDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.productAddBtn, "field 'productAddBtn' and method 'addToTicket'");
    target.productAddBtn = Utils.castView(view, R.id.productAddBtn, "field 'productAddBtn'", ImageView.class);
    productAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addToTicket();
      }
    });
    target.txtViewTitle = Utils.findRequiredViewAsType(source, R.id.txtViewTitle, "field 'txtViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomSheetProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productSkuTxt = null;
    target.productNameTxt = null;
    target.productDescTxt = null;
    target.productInstructionTxt = null;
    target.productQtyTxt = null;
    target.productAddBtn = null;
    target.txtViewTitle = null;

    // Detaching the listeners drops their hold on the fragment.
    productQtyClickView.setOnClickListener(null);
    productQtyClickView = null;
    productAddClickView.setOnClickListener(null);
    productAddClickView = null;
  }
}
