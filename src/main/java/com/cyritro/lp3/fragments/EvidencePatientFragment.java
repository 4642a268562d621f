/*
 * Shows and edits the patient section of an evidence record that the host activity holds and
 * exposes through EvidenceFragmentsListener. onAttach stores the activity as the listener.
 * onCreateView then binds the views with ButterKnife and calls bindEvidence, which copies the
 * model into the fields. While the evidence status is zero or below, bindEvidence also hooks
 * change listeners that ask the host to save; a positive status makes the fields read-only
 * instead. The host calls fetchForm to validate and copy the text fields back into the model,
 * while the product checkbox and the product picker dialog write to the model as soon as they
 * change.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.ProductSelectListAdapter;
import com.cyritro.lp3.interfaces.EvidenceFragmentsListener;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.utils.MyUtils;
import com.google.android.material.textfield.TextInputLayout;

public class EvidencePatientFragment extends Fragment {
    /**
     * Public static key naming this fragment; nothing in this class reads it.
     */
    public static String fragmentID = "PatientFragment";
    @BindView(R.id.edadPaciente)
    EditText edadPaciente;
    @BindView(R.id.nombrePaciente)
    EditText nombrePaciente;
    @BindView(R.id.pacienteTipoProcedimiento)
    EditText pacienteTipoProcedimiento;
    @BindView(R.id.pacienteDuracionTratamiento)
    EditText pacienteDuracionTratamiento;
    @BindView(R.id.pacienteDescripcionUso)
    EditText pacienteDescripcionUso;
    @BindView(R.id.pacienteRecomendaciones)
    EditText pacienteRecomendaciones;
    /**
     * Shows the chosen product's name. A click on it opens the product picker through the binding
     * class, and it is hidden along with its container while the checkbox is unchecked.
     */
    @BindView(R.id.pacienteUsaProdId)
    EditText pacienteUsaProdId;
    @BindView(R.id.nombrePacienteContainer)
    TextInputLayout nombrePacienteContainer;
    @BindView(R.id.pacienteTipoProcedimientoContainer)
    TextInputLayout pacienteTipoProcedimientoContainer;
    @BindView(R.id.pacienteUsaProdIdContainer)
    TextInputLayout pacienteUsaProdIdContainer;
    @BindView(R.id.edadPacienteContainer)
    TextInputLayout edadPacienteContainer;
    @BindView(R.id.pacienteDuracionTratamientoContainer)
    TextInputLayout pacienteDuracionTratamientoContainer;
    @BindView(R.id.pacienteUsaProdBool)
    CheckBox pacienteUsaProdBool;
    @BindView(R.id.pacienteDescripcionUsoContainer)
    TextInputLayout pacienteDescripcionUsoContainer;
    @BindView(R.id.pacienteFaseTratamiento)
    EditText pacienteFaseTratamiento;
    @BindView(R.id.pacienteFaseTratamientoContainer)
    TextInputLayout pacienteFaseTratamientoContainer;
    // butter knife
    private Unbinder unbinder;
    // interface (activity communication)
    private EvidenceFragmentsListener mListener;

    // evento de los view binds de los campos, avisa al listener de cada cambio
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) { }

        // Runs on every edit, including setText calls made after the watcher is attached, so each
        // change only asks the host to save. The typed text reaches the model later, through
        // fetchForm.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mListener.triggerSaveChanges();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = (EvidenceFragmentsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " debe implementar EvidenceFragmentsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_evidence_patient
                , container
                , false);
        // The views must be bound before bindEvidence runs, because it writes straight into them.
        unbinder = ButterKnife.bind(this, view);
        bindEvidence();
        return view;
    }

    /**
     * Fills every field from the listener's evidence and then picks one of two modes from the
     * status: editable with save triggers, or read-only.
     */
    public void bindEvidence() {
        nombrePaciente.setText(mListener.getEvidence().getNombrePaciente());
        // Concatenating with an empty string turns the int into text, because
        // EditText.setText(int) would treat the number as a string resource id.
        edadPaciente.setText("" + mListener.getEvidence().getEdadPaciente());
        pacienteTipoProcedimiento.setText(mListener.getEvidence().getPacienteTipoProcedimiento());
        pacienteFaseTratamiento.setText(mListener.getEvidence().getPacienteFaseTratamiento());
        pacienteDuracionTratamiento.setText(mListener.getEvidence().getPacienteDuracionTratamiento());

        // Any positive flag counts as checked. The product field shows the stored description, not
        // the product id.
        if (mListener.getEvidence().getPacienteUsaProdBool() > 0) {
            pacienteUsaProdBool.setChecked(true);
            pacienteUsaProdIdContainer.setVisibility(View.VISIBLE);
            pacienteUsaProdId.setText(mListener.getEvidence().getPacienteUsaProdDesc());
        } else {
            pacienteUsaProdBool.setChecked(false);
            pacienteUsaProdIdContainer.setVisibility(View.GONE);
        }

        pacienteDescripcionUso.setText(mListener.getEvidence().getPacienteDescripcionUso());
        pacienteRecomendaciones.setText(mListener.getEvidence().getPacienteRecomendaciones());
        // The watchers are attached only after every field is filled, so loading the model does
        // not itself fire save requests. A status of zero or below means the record can still be
        // edited.
        if (mListener.getEvidence().getStatus() <= 0) {
            /*listener para guardar los cambios*/
            nombrePaciente.addTextChangedListener(generalTextWatcher);
            edadPaciente.addTextChangedListener(generalTextWatcher);
            pacienteTipoProcedimiento.addTextChangedListener(generalTextWatcher);
            pacienteFaseTratamiento.addTextChangedListener(generalTextWatcher);
            pacienteDuracionTratamiento.addTextChangedListener(generalTextWatcher);
            pacienteDescripcionUso.addTextChangedListener(generalTextWatcher);
            pacienteRecomendaciones.addTextChangedListener(generalTextWatcher);
            pacienteUsaProdBool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The save request is made before the flag below is changed in the model.
                    mListener.triggerSaveChanges();
                    if (isChecked) {
                        mListener.getEvidence().setPacienteUsaProdBool(1);
                        pacienteUsaProdIdContainer.setVisibility(View.VISIBLE);
                    } else {
                        mListener.getEvidence().setPacienteUsaProdBool(0);
                        // Resetting the id to 0 and blanking the field means validateForm no
                        // longer demands a product once the box is unchecked.
                        mListener.getEvidence().setPacienteUsaProdId(0);
                        pacienteUsaProdId.setText("");
                        pacienteUsaProdIdContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // disable all fields
            MyUtils.disableEditText(nombrePaciente, getActivity());
            MyUtils.disableEditText(edadPaciente, getActivity());
            MyUtils.disableEditText(pacienteTipoProcedimiento, getActivity());
            MyUtils.disableEditText(pacienteFaseTratamiento, getActivity());
            MyUtils.disableEditText(pacienteDuracionTratamiento, getActivity());
            MyUtils.disableEditText(pacienteDescripcionUso, getActivity());
            MyUtils.disableEditText(pacienteRecomendaciones, getActivity());
            // The product field needs no disabling, because requestProductList returns at once
            // when the status is positive.
            pacienteUsaProdBool.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references so the fragment keeps none after its view is gone;
        // onCreateView binds them again.
        unbinder.unbind();
    }

    /**
     * Returns false and leaves the model untouched when validation fails. Otherwise it trims each
     * text field into the model; the product flag, id and name are not copied here because the
     * checkbox and the picker have already stored them.
     */
    public boolean fetchForm() {
        if (!validateForm()) {
            // la forma presenta errores
            return false;
        }
        // aqui se cargan todos los campos del formulario al modelo en memoria
        mListener.getEvidence().setNombrePaciente(nombrePaciente.getText().toString().trim());
        // An emptied age field stores 0, the age a new evidence starts with.
        String edad = edadPaciente.getText().toString().trim();
        // For example, "42" is stored as 42; text that MyUtils.isInteger rejects is stored as 0.
        mListener.getEvidence().setEdadPaciente(MyUtils.isInteger(edad) ? Integer.parseInt(edad) : 0);
        mListener.getEvidence().setPacienteTipoProcedimiento(pacienteTipoProcedimiento.getText().toString().trim());
        mListener.getEvidence().setPacienteFaseTratamiento(pacienteFaseTratamiento.getText().toString().trim());
        mListener.getEvidence().setPacienteDuracionTratamiento(pacienteDuracionTratamiento.getText().toString().trim());
        mListener.getEvidence().setPacienteDescripcionUso(pacienteDescripcionUso.getText().toString().trim());
        mListener.getEvidence().setPacienteRecomendaciones(pacienteRecomendaciones.getText().toString().trim());
        return true;
    }

    /**
     * The only rule: a product must have been chosen when the flag is 1. For example, flag 1 with
     * id 0 shows the error on the product container and returns false. requestProductList clears
     * that error again.
     */
    private boolean validateForm() {
        boolean valid = true;
        int usaProd = mListener.getEvidence().getPacienteUsaProdBool();
        if (usaProd == 1 && mListener.getEvidence().getPacienteUsaProdId() == 0) {
            pacienteUsaProdIdContainer.setError("Debe elegir un producto");
            valid = false;
        }
        return valid;
    }

    @OnClick(R.id.pacienteUsaProdId)
    public void requestProductList() {
        // Read-only evidence never opens the picker.
        if (mListener.getEvidence().getStatus() > 0) {
            return;
        }
        // Hides any "choose a product" error left by validateForm before a new choice is made.
        pacienteUsaProdIdContainer.setErrorEnabled(false);
        if (mListener.getProductList() == null) {
            Toast.makeText(getActivity(), "Productos aun no  cargados", Toast.LENGTH_SHORT).show();
            return;
        }
        final AlertDialog alertDialog;
        // Final so the anonymous listeners can share it. The adapter's click callback copies the
        // tapped product into it with setAll, and a null name is treated as nothing chosen yet.
        final Product selectedProduct = new Product();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Productos");
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // posible codigo extra cuando se presiona boton de confimrar
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        LayoutInflater inflater = getLayoutInflater();
        // A null parent is used because the AlertDialog, not a view group, hosts this layout.
        View dialoglayout = inflater.inflate(R.layout.list_layout, null);
        RecyclerView productRecycler = dialoglayout.findViewById(R.id.recyclerView);
        ProductSelectListAdapter recyclerAdapter = new ProductSelectListAdapter(mListener.getProductList()
                , new ProductSelectListAdapter.OnItemClickListener() {
            @Override
            public void updateCurrentProduct(Product product) {
                selectedProduct.setAll(product);
            }
        });
        productRecycler.setAdapter(recyclerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        productRecycler.setLayoutManager(layoutManager);
        builder.setView(dialoglayout);

        // getButton only returns the button once the dialog is shown, so show() must come before
        // the listener is replaced.
        alertDialog = builder.create();
        alertDialog.show();
        // Replacing the positive button's click handler stops AlertDialog from closing by itself,
        // so the dialog can stay open when nothing is chosen and close only on success.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedProduct.getName() == null) {
                    Toast.makeText(getActivity(), "Seleccione un Producto", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both the id and the name are stored, because bindEvidence shows the name and
                // validateForm checks the id.
                if (mListener.getEvidence() != null) {
                    mListener.getEvidence().setPacienteUsaProdId(selectedProduct.getId());
                    mListener.getEvidence().setPacienteUsaProdDesc(selectedProduct.getName());
                }
                pacienteUsaProdId.setText(selectedProduct.getName());
                // Asks the host to save, then closes the dialog.
                mListener.triggerSaveChanges();
                alertDialog.dismiss();
            }
        });
    }
}
