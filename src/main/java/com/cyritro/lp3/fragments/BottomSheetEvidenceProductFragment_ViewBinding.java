/*
 * Binds BottomSheetEvidenceProductFragment to its inflated layout: the constructor looks up each
 * required view, casts it into the fragment's field, and routes clicks on five views to the
 * matching handlers. The clickable views are kept in fields so unbind, called from the fragment's
 * onDestroy, can detach their listeners and null the fragment's view fields.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.textfield.TextInputLayout;

public class BottomSheetEvidenceProductFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private BottomSheetEvidenceProductFragment target;

  /**
   * Kept only so unbind can detach the click listeners; save and cancel have no field on the
   * fragment.
   */
  private View productIdClickView;
  private View movimientoIdClickView;
  private View deleteProductClickView;
  private View saveProductClickView;
  private View cancelProductClickView;

  public BottomSheetEvidenceProductFragment_ViewBinding(
      final BottomSheetEvidenceProductFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description names
    // what needed it in that error message.
    view = Utils.findRequiredView(source, R.id.productId, "field 'productIdEditText' and method 'requestProductList'");
    target.productIdEditText = Utils.castView(view, R.id.productId, "field 'productIdEditText'", EditText.class);
    productIdClickView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled on the main thread, so a double tap opens a single picker dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestProductList();
      }
    });
    view = Utils.findRequiredView(source, R.id.movimientoId, "field 'movimientoIdEditText' and method 'requestMovementList'");
    target.movimientoIdEditText = Utils.castView(view, R.id.movimientoId, "field 'movimientoIdEditText'", EditText.class);
    movimientoIdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestMovementList();
      }
    });
    // The quantity field and the three containers take no clicks, so findRequiredViewAsType does
    // the lookup and cast in one step and no view is kept.
    target.cantidadEditText = Utils.findRequiredViewAsType(source, R.id.cantidad, "field 'cantidadEditText'", EditText.class);
    target.productIdContainer = Utils.findRequiredViewAsType(source, R.id.productIdContainer, "field 'productIdContainer'", TextInputLayout.class);
    target.movimientoIdContainer = Utils.findRequiredViewAsType(source, R.id.movimientoIdContainer, "field 'movimientoIdContainer'", TextInputLayout.class);
    target.cantidadContainer = Utils.findRequiredViewAsType(source, R.id.cantidadContainer, "field 'cantidadContainer'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.deleteProduct, "field 'deleteProductBtn' and method 'deleteProduct'");
    target.deleteProductBtn = Utils.castView(view, R.id.deleteProduct, "field 'deleteProductBtn'", ImageView.class);
    deleteProductClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteProduct();
      }
    });
    // Save and cancel only need click handlers, so no fragment field is set.
    view = Utils.findRequiredView(source, R.id.saveProduct, "method 'saveProduct'");
    saveProductClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelProduct, "method 'cancelProduct'");
    cancelProductClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelProduct();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSheetEvidenceProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call hits the check above.
    this.target = null;

    // Nulled so the fragment holds no views after the binding is released.
    target.productIdEditText = null;
    target.movimientoIdEditText = null;
    target.cantidadEditText = null;
    target.productIdContainer = null;
    target.movimientoIdContainer = null;
    target.cantidadContainer = null;
    target.deleteProductBtn = null;

    // Removing the listeners drops their references to the fragment.
    productIdClickView.setOnClickListener(null);
    productIdClickView = null;
    movimientoIdClickView.setOnClickListener(null);
    movimientoIdClickView = null;
    deleteProductClickView.setOnClickListener(null);
    deleteProductClickView = null;
    saveProductClickView.setOnClickListener(null);
    saveProductClickView = null;
    cancelProductClickView.setOnClickListener(null);
    cancelProductClickView = null;
  }
}
