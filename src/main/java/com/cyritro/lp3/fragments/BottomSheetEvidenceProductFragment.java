/*
 * Bottom-sheet form that edits one evidence product line: the product comes from a picker dialog
 * over the host's product list, the movement type from a picker over
 * MyUtils.getMovementSelectList, and the quantity is typed. The host activity must implement
 * FragmentListener, since onAttach casts its context and every button reports through it. The form
 * works on its own evidenceProduct, which the pickers and the quantity field fill in; saveProduct
 * validates it and then either sends it back with mIndex through saveDialog or, if the user
 * changed nothing, calls cancelDialog.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.MovementListAdapter;
import com.cyritro.lp3.adapters.ProductSelectListAdapter;
import com.cyritro.lp3.models.EvidencePersonalProductMovement;
import com.cyritro.lp3.models.EvidenceProduct;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.utils.MyUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.List;

public class BottomSheetEvidenceProductFragment extends BottomSheetDialogFragment {
    /**
     * Copy of the line being edited; null until bindProduct creates a blank one when no line was
     * passed.
     */
    private EvidenceProduct evidenceProduct;

    @BindView(R.id.productId)
    EditText productIdEditText;

    @BindView(R.id.movimientoId)
    EditText movimientoIdEditText;

    @BindView(R.id.cantidad)
    EditText cantidadEditText;

    @BindView(R.id.productIdContainer)
    TextInputLayout productIdContainer;

    @BindView(R.id.movimientoIdContainer)
    TextInputLayout movimientoIdContainer;

    @BindView(R.id.cantidadContainer)
    TextInputLayout cantidadContainer;

    @BindView(R.id.deleteProduct)
    ImageView deleteProductBtn;

    FragmentListener mListener;
    /**
     * Position of the line being edited, as text; when MyUtils.isInteger rejects it the sheet
     * treats the line as new and hides the delete button.
     */
    private String mIndex;
    /**
     * Set by any picker choice or quantity edit; saveProduct reads it to choose between saving and
     * cancelling.
     */
    private boolean enableSave = false;

    Unbinder unbinder;
    /**
     * Leaves evidenceProduct and mIndex null, so the sheet opens as an empty new line.
     */
    public BottomSheetEvidenceProductFragment() {
    }
    public BottomSheetEvidenceProductFragment(EvidenceProduct evidenceProduct, String index) {
        mIndex = index;
        // A copy, so the line changes only through saveDialog.
        this.evidenceProduct = new Gson().fromJson(new Gson().toJson(evidenceProduct), EvidenceProduct.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rethrown with a message naming the host, so a host that lacks the interface fails on
        // attach rather than on its first button press.
        try {
            mListener = (FragmentListener) context;
        } catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " debe implementar FragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_bottom_sheet_evidence_product, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Runs after binding because it writes into the bound fields.
        bindProduct();
        return view;
    }

    public void bindProduct(){
        if (evidenceProduct != null) {
            productIdEditText.setText(evidenceProduct.descProducto);
            // Movement ids are list positions: MyUtils.getMovementSelectList numbers them from 0
            // (REVISION).
            movimientoIdEditText.setText(MyUtils.getMovementSelectList().get(evidenceProduct.idMovimiento).getDescripcion());
            cantidadEditText.setText(String.valueOf(evidenceProduct.cantidad));
        } else {
            evidenceProduct = new EvidenceProduct();
            // The -1 marker is what validateForm reads as no movement chosen, until
            // requestMovementList stores a real id.
            evidenceProduct.idMovimiento = -1;
        }

        if(!MyUtils.isInteger(mIndex))
            deleteProductBtn.setVisibility(View.GONE);

        // Added after the fields are filled, so loading an existing quantity does not count as an
        // edit and does not set enableSave.
        cantidadEditText.addTextChangedListener(generalTextWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views and detaches the click listeners the binder attached.
        unbinder.unbind();
    }
    @OnClick(R.id.productId)
    public void requestProductList(){
        // Picking again clears any error validateForm left on the product field.
        productIdContainer.setErrorEnabled(false);
        if (mListener.getProductList() == null) {
            Toast.makeText(getActivity(), "Productos aun no  cargados", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty holder that the adapter callback fills with setAll; a Product whose name is still
        // null means nothing was tapped yet.
        final Product selectedProduct = new Product();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Productos");
        // A do-nothing listener is still needed so the dialog creates a positive button for the
        // later override.
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(
                "Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        View v = this.getLayoutInflater().inflate(R.layout.list_layout, null);
        final RecyclerView listView = v.findViewById(R.id.recyclerView);

        listView.setAdapter(new ProductSelectListAdapter(mListener.getProductList(), new ProductSelectListAdapter.OnItemClickListener() {
            @Override
            public void updateCurrentProduct(Product product) {
                selectedProduct.setAll(product);
            }
        }));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Replaced after show(), since getButton has no button before then; this listener does not
        // dismiss by itself, so the dialog stays open while no product is chosen.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedProduct.getName() == null) {
                    Toast.makeText(getActivity(), "Seleccione un Producto", Toast.LENGTH_SHORT).show();
                } else {
                    if (evidenceProduct != null) {
                        // Both id and description are stored, since bindProduct shows descProducto
                        // when the line is reopened.
                        evidenceProduct.idProducto = selectedProduct.getId();
                        evidenceProduct.descProducto = selectedProduct.getName();
                    }
                    productIdEditText.setText(selectedProduct.getName());
                    enableSave = true;
                    alertDialog.dismiss();
                }
            }
        });

    }

    /**
     * Same picker pattern as requestProductList, over the movement list instead of the host's
     * products.
     */
    @OnClick(R.id.movimientoId)
    public void requestMovementList(){
        movimientoIdContainer.setErrorEnabled(false);
        if (MyUtils.getMovementSelectList() == null) {
            Toast.makeText(getActivity(), "Movimientos aun no  cargados", Toast.LENGTH_SHORT).show();
            return;
        }
        final EvidencePersonalProductMovement selectedMovement = new EvidencePersonalProductMovement();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Tipos de Movimiento");
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(
                "Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        View v = this.getLayoutInflater().inflate(R.layout.list_layout, null);
        final RecyclerView listView = v.findViewById(R.id.recyclerView);

        listView.setAdapter(new MovementListAdapter(MyUtils.getMovementSelectList(), new MovementListAdapter.OnItemClickListener() {
            @Override
            public void updateCurrentMovement(EvidencePersonalProductMovement movement) {
                selectedMovement.setAll(movement);
            }
        }));

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null description means no movement was tapped, so the dialog stays open.
                if (selectedMovement.getDescripcion() == null) {
                    Toast.makeText(getActivity(), "Seleccione un Tipo de Movimiento", Toast.LENGTH_SHORT).show();
                } else {
                    if (evidenceProduct != null) {
                        // Replaces the -1 marker with the chosen movement's id.
                        evidenceProduct.idMovimiento = selectedMovement.getMovimientoId();
                    }
                    movimientoIdEditText.setText(selectedMovement.getDescripcion());
                    enableSave = true;
                    alertDialog.dismiss();
                }
            }
        });
    }


    /**
     * Watches the quantity field: typing clears its error and marks the form as changed.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            cantidadContainer.setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
            enableSave = true;
        }
    };

    @OnClick(R.id.saveProduct)
    public void saveProduct(){
        // When MyUtils.isInteger rejects the text, cantidad keeps its previous value, so a line
        // loaded with 5 still carries 5.
        if(MyUtils.isInteger(cantidadEditText.getText().toString()))
            evidenceProduct.cantidad = Integer.parseInt(cantidadEditText.getText().toString());
        // Validation runs before the enableSave check, so even an unchanged line must be valid
        // before the sheet closes through this button.
        if (!validateForm()) {
            return;
        }
        if (enableSave) {
            mListener.saveDialog(evidenceProduct, mIndex);
        } else {
            // Nothing was changed: opening a saved line and pressing save closes it through
            // cancelDialog, and the host gets no save call.
            mListener.cancelDialog();
        }

    }

    private boolean validateForm() {
        // Every check runs instead of returning at the first failure, so all faulty fields show
        // their error at once; each error is cleared when the user next touches that field.
        boolean valid = true;

        // 0 means no product has been picked.
        if (evidenceProduct.idProducto == 0) {
            productIdContainer.setError("Debe elegir un producto");
            valid = false;
        }

        if(evidenceProduct.idMovimiento == -1){
            movimientoIdContainer.setError("Debe elegir un tipo de movimiento");
            valid = false;
        }

        if (evidenceProduct.cantidad <= 0) {
            cantidadContainer.setError("Cantidad debe ser mayor a 0");
            valid = false;
        }
        return valid;
    }

    @OnClick(R.id.cancelProduct)
    public void cancelProduct(){
        mListener.cancelDialog();
    }

    @OnClick(R.id.deleteProduct)
    public void deleteProduct(){
        // The button is hidden for new lines, so this is reached only with an index
        // MyUtils.isInteger accepts.
        mListener.deleteDialog(mIndex);
    }

    /**
     * Contract the host activity fulfils; getProductList may return null while products are still
     * loading, which the product picker checks.
     */
    public interface FragmentListener{
        void saveDialog(EvidenceProduct evidenceProduct, String index);
        void cancelDialog();
        void deleteDialog(String index);
        List<Product> getProductList();
    }
}
