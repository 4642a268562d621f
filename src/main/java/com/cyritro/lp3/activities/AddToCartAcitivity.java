/*
 * Shows one product received as JSON in the launching intent's extras under Product.modelTag, lets
 * the user pick a quantity, and returns the product with that quantity as JSON under the same key.
 * onCreate must run first: it binds the views and parses currentProduct, which the click handlers
 * then read and change. The plus, minus and add-to-cart handlers all share the quantity field.
 */
package com.cyritro.lp3.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.Product;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * This class inflate the data into the UI element of the layout
 */
public class AddToCartAcitivity extends AppCompatActivity{

    /**
     * Starts at zero, and the minus handler never takes it below zero; addProductToCart does
     * nothing while it is zero.
     */
    private int quantity = 0;
    Product currentProduct;

    @BindView(R.id.quantityTxt) TextView quantityTxt;
    @BindView(R.id.productImage) ImageView productImage;
    @BindView(R.id.productSkuTxt) TextView productSkuTxt;
    @BindView(R.id.productNameTxt) TextView productNameTxt;
    @BindView(R.id.productDescTxt) TextView productDescTxt;
    @BindView(R.id.productInstructionTxt) TextView productInstruction;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @Override
    //Inflate widgets and load product data from bundle into them
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_add);
        // Binding must follow setContentView so that the @BindView fields find their views in the
        // layout just inflated.
        ButterKnife.bind(this);
        String jGson = "";

        // Without extras there is no product to show, so the activity closes at once with the
        // default cancelled result, and return keeps the rest of onCreate from running.
        if (getIntent().getExtras() != null)
            jGson = getIntent().getExtras().getString(Product.modelTag, "");
        else {
            finish();
            return;
        }

        setToolbar();
        currentProduct = new Gson().fromJson(jGson, Product.class);
        productSkuTxt.setText("SKU " + currentProduct.getSKU());
        productNameTxt.setText(currentProduct.getName());
        productDescTxt.setText(currentProduct.getDescription());
        productInstruction.setText(currentProduct.getInstructions());
        quantityTxt.setText(String.valueOf(quantity));

        // If the picture cannot be loaded, the launcher foreground drawable is shown in its place.
        Picasso.get().load(currentProduct.getPicture())
                .error(R.drawable.ic_launcher_foreground).into(productImage);

        // setStatusBarColor exists only from API 21, and the flag is needed for the window to
        // paint the status bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    //Increase quantity of product
    @OnClick(R.id.addBtn)
    public void addQuantity() {
        quantity++;
        quantityTxt.setText(String.valueOf(quantity));
    }

    //Decrease quantity of product
    @OnClick(R.id.removeBtn)
    public void substractQuantity() {
        // For example, at 1 a tap gives 0, and at 0 the value stays 0; the text is refreshed
        // either way.
        if (quantity > 0)
            --quantity;
        quantityTxt.setText(String.valueOf(quantity));
    }

    // Store quantity into product and place product into products list intent extra
    @OnClick(R.id.addCartBtn)
    public void addProductToCart() {
        // A zero quantity leaves the activity open with no result set.
        if (quantity <= 0)
            return;
        currentProduct.setQuantity(quantity);
        String jGson = new Gson().toJson(currentProduct);
        // The launching intent is reused, so the updated product replaces the extra under the same
        // key, and RESULT_OK lets the caller tell this apart from a back press, which returns a
        // cancelled result.
        Intent intent = getIntent();
        intent.putExtra(Product.modelTag, jGson);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setToolbar() {
    }
}
