/*
 * Fills the SKU text, product image, name text and description text of a
 * ProductRequestRecyclerAdapter.ViewHolder by looking each one up by resource id in the row view.
 * unbind sets those four fields back to null after detaching the holder, so calling unbind twice
 * throws.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class ProductRequestRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductRequestRecyclerAdapter.ViewHolder target;

  public ProductRequestRecyclerAdapter$ViewHolder_ViewBinding(ProductRequestRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail when the row is bound, not
    // later when the field is used.
    target.productSkuTxt = Utils.findRequiredViewAsType(source, R.id.productSkuTxt, "field 'productSkuTxt'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.productNameTxt = Utils.findRequiredViewAsType(source, R.id.productNameTxt, "field 'productNameTxt'", TextView.class);
    target.productDescTxt = Utils.findRequiredViewAsType(source, R.id.productDescTxt, "field 'productDescTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductRequestRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productSkuTxt = null;
    target.productImage = null;
    target.productNameTxt = null;
    target.productDescTxt = null;
  }
}
