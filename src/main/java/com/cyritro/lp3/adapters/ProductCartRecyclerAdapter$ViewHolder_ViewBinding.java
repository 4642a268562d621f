/*
 * Fills the four views of a ProductCartRecyclerAdapter.ViewHolder, the SKU text, name text,
 * product image and quantity text, by looking each one up by resource id in the row view. unbind
 * sets all four back to null. It detaches the holder first, so a second call throws instead of
 * running again.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class ProductCartRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductCartRecyclerAdapter.ViewHolder target;

  public ProductCartRecyclerAdapter$ViewHolder_ViewBinding(ProductCartRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the row lacks that id or the view found there has another
    // type.
    target.productSkuTxt = Utils.findRequiredViewAsType(source, R.id.productSkuTxt, "field 'productSkuTxt'", TextView.class);
    target.productNameTxt = Utils.findRequiredViewAsType(source, R.id.productNameTxt, "field 'productNameTxt'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'productImage'", ImageView.class);
    target.productQtyTxt = Utils.findRequiredViewAsType(source, R.id.productQtyTxt, "field 'productQtyTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductCartRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productSkuTxt = null;
    target.productNameTxt = null;
    target.productImage = null;
    target.productQtyTxt = null;
  }
}
