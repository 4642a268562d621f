/*
 * Bottom sheet that shows one product with image, SKU, name, description, instructions and
 * quantity, and lets the user pick a quantity from 1 to 100 and send the product to the host
 * through BottomProductListener. The constructor used sets the title, an edit position or an
 * editable flag; onSaveInstanceState writes these and the product as JSON, and onCreate reads them
 * back when the system re-creates the sheet. setUpViews enables quantity editing and the add
 * button only for products in state EN CAPTURA or when isEditable is set.
 */
package com.cyritro.lp3.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.Product;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class BottomSheetProductFragment extends BottomSheetDialogFragment {

    public static final String TAG = BottomSheetProductFragment.class.getSimpleName();
    private Product mProduct;

    @BindView(R.id.productImage)
    ImageView productImage;
    @BindView(R.id.productNameTxt)
    TextView productNameTxt;
    @BindView(R.id.productDescTxt)
    TextView productDescTxt;
    @BindView(R.id.productInstructionTxt)
    TextView productInstructionTxt;
    @BindView(R.id.productQtyTxt)
    TextView productQtyTxt;
    @BindView(R.id.productAddBtn)
    ImageView productAddBtn;
    @BindView(R.id.productSkuTxt)
    TextView productSkuTxt;
    @BindView(R.id.txtViewTitle)
    TextView txtViewTitle;


    /**
     * Empty means the layout's own title is kept.
     */
    private String mTitle = "";
    /**
     * -1 marks a new product; a value of 0 or more is passed back through saveProduct and shows
     * the edit title.
     */
    private int position = -1;
    private boolean isEditable = false;

    private Unbinder unbinder;
    private BottomProductListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (BottomProductListener) context;
        } catch (ClassCastException cce) {
            // Only logged: mListener stays null and addToTicket then does nothing.
            Log.e(TAG, context.toString() + " no implementa BottomProductListener");
        }
    }

    public BottomSheetProductFragment(Product mProduct) {
        this.mProduct = mProduct;
    }

    public BottomSheetProductFragment(Product mProduct, String title) {
        this.mProduct = mProduct;
        this.mTitle = title;
    }

    public BottomSheetProductFragment(Product mProduct, int position) {
        this.mProduct = mProduct;
        this.position = position;
    }

    public BottomSheetProductFragment(Product mProduct, boolean isEditable) {
        this.mProduct = mProduct;
        this.isEditable = isEditable;
    }

    /** For the system, which re-creates the sheet and gives back what it kept in onCreate. */
    public BottomSheetProductFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing was saved on a first creation, so the constructor's values stand.
        if (savedInstanceState == null) return;
        mProduct = new Gson().fromJson(savedInstanceState.getString("product"), Product.class);
        mTitle = savedInstanceState.getString("title");
        position = savedInstanceState.getInt("position");
        isEditable = savedInstanceState.getBoolean("isEditable");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The product goes in as JSON text, read back with Gson in onCreate under the same key.
        outState.putString("product", new Gson().toJson(mProduct));
        outState.putString("title", mTitle);
        outState.putInt("position", position);
        outState.putBoolean("isEditable", isEditable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bottom_sheet_product, container, false);
        unbinder = ButterKnife.bind(this, view);
        setUpViews();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void setUpViews() {
        // Without a product the layout keeps its defaults.
        if (mProduct == null) return;
        // The sheet edits its own copy, so the caller's product changes only through saveProduct.
        mProduct = new Gson().fromJson(new Gson().toJson(mProduct), Product.class);

        if (!mTitle.isEmpty()) {
            txtViewTitle.setText(mTitle);
            txtViewTitle.setTypeface(txtViewTitle.getTypeface(), Typeface.BOLD);
        }

        // Checked after the title, so edit mode's text replaces any custom title.
        if (position >= 0) {
            txtViewTitle.setText("Editar Cantidad");
        }

        Picasso.get().load(mProduct.getPicture()).error(R.mipmap.ic_launcher).into(productImage);
        if (mProduct.getSKU() == null || mProduct.getSKU().isEmpty()) {
            productSkuTxt.setVisibility(View.GONE);
        } else {
            // A literal "null" SKU leaves the view visible with empty text; only a null or empty
            // SKU hides it.
            String sku = mProduct.getSKU().equals("null") ? "" : "SKU: " + mProduct.getSKU();
            productSkuTxt.setText(sku);
        }
        productNameTxt.setText(mProduct.getName());
        productDescTxt.setText(mProduct.getDescription());
        productInstructionTxt.setText(mProduct.getInstructions());
        productQtyTxt.setText("Cantidad: " + mProduct.getQuantity() + " piezas");

        // The constant comes first so a null state counts as not in capture, which locks the
        // quantity and hides the add button.
        if (!"EN CAPTURA".equals(mProduct.getState())) {

            productQtyTxt.setClickable(false);
            productQtyTxt.setFocusable(false);
            productAddBtn.setVisibility(View.GONE);
        }

        // Runs after the state check, so isEditable turns editing back on whatever the state.
        if (isEditable) {
            productQtyTxt.setClickable(true);
            productQtyTxt.setFocusable(true);
            productAddBtn.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.productAddBtn)
    public void addToTicket() {
        if (mListener == null) return;
        // A quantity of 0 or less is reported through wrongQuantityAlert, which is always given 0
        // rather than position, and the sheet stays open.
        if (mProduct.getQuantity() > 0) {
            mListener.saveProduct(mProduct, position);
            this.dismiss();
        } else mListener.wrongQuantityAlert(0);
    }

    @OnClick(R.id.productQtyTxt)
    public void showNumberPickerDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("Elige Cantidad");
        dialog.setContentView(R.layout.dialog_qty_picker);
        TextView okButton = dialog.findViewById(R.id.okAction);
        final NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
        numberPicker.setMaxValue(100);
        numberPicker.setMinValue(1);
        // For a quantity of 0 or less the picker starts at its minimum, 1.
        if (mProduct.getQuantity() > 0) numberPicker.setValue(mProduct.getQuantity());
        numberPicker.setWrapSelectorWheel(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productQtyTxt.setText("Cantidad: " + String.valueOf(numberPicker.getValue()) + " piezas");
                // Only OK writes the value, and only to the sheet's copy; the host sees it when
                // the add button sends the product.
                mProduct.setQuantity(numberPicker.getValue());
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Host contract; onAttach only logs when the host lacks it.
     */
    public interface BottomProductListener {
        void saveProduct(Product product, int position);

        void wrongQuantityAlert(int position);
    }
}
