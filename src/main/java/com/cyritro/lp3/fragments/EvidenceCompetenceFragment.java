/*
 * Manages the competitor list of the host's evidence record and a free-text reasons field. The
 * host supplies the evidence through getEvidence(). Each add, edit or delete changes the
 * evidence's competitor list in place, calls triggerSaveChanges, and refreshes the RecyclerView
 * through fillRecyclerView. Adds and edits go through a dialog that requires both a name and a
 * laboratory. Index -1 means append, and any other index replaces that entry. When the evidence
 * status is above zero the add button is hidden and the reasons field is disabled. fetchForm
 * writes the trimmed reasons text back into the evidence.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.EvidenceCompetenceRecyclerAdapter;
import com.cyritro.lp3.interfaces.EvidenceFragmentsListener;
import com.cyritro.lp3.models.EvidenceCompetence;
import com.cyritro.lp3.utils.MyUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class EvidenceCompetenceFragment extends Fragment {
    private static String TAG = "EvidenceCompetence";
    public static String fragmentID = "CompetenceFragment";

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.competidorMotivos)
    public EditText competidorMotivos;
    @BindView(R.id.addCompetenceBtn)
    public Button addCompetenceBtn;
    private EvidenceFragmentsListener mListener;

    private Unbinder unbinder;

    /**
     * Asks the host to save after each change to the reasons field; it is attached only when the
     * evidence is editable.
     */
    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            mListener.triggerSaveChanges();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try
        {
            mListener = (EvidenceFragmentsListener)context;
        }
        catch (ClassCastException e){
            // A host that does not implement the listener makes attaching fail, with a message
            // that names the context.
            throw new ClassCastException(context.toString() + " debe implementar EvidenceFragmentsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evidence_competence, container, false);
        unbinder = ButterKnife.bind(this, view);

        bindEvidence();

        return view;
    }

    public void bindEvidence(){
        // The text is set before the watcher is attached below, so loading the saved reasons does
        // not start a save.
        competidorMotivos.setText(mListener.getEvidence().getCompetidorMotivos());
        fillRecyclerView(mListener.getEvidence().getCompetidores());

        // When the status is 0 or below, the add button opens an empty dialog with index -1, which
        // makes setCompetence append.
        if(mListener.getEvidence().getStatus() <= 0) {
            addCompetenceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCompetenceAlertDialog(-1, null);
                }
            });

            competidorMotivos.addTextChangedListener(generalTextWatcher);
        }
        else {
            addCompetenceBtn.setVisibility(View.GONE);
            MyUtils.disableEditText(competidorMotivos, getActivity());
        }
    }

    public boolean fetchForm(){
        if(!validateForm())
            return false;

        mListener.getEvidence().setCompetidorMotivos(competidorMotivos.getText().toString().trim());

        return true;
    }

    private boolean validateForm(){

        return true;
    }

    public void fillRecyclerView(List<EvidenceCompetence> items) {
        if (recyclerView.getAdapter() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            // The adapter is created once and gets the status as it is now; later calls pass only
            // the list to updateList.
            EvidenceCompetenceRecyclerAdapter adapter = new EvidenceCompetenceRecyclerAdapter(items, new EvidenceCompetenceRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(EvidenceCompetence item, int position) {
                    // Opening the dialog with the row's position and item lets the OK press
                    // replace that same entry.
                    showCompetenceAlertDialog(position, item);
                }

                @Override
                public void deleteCompetence(int position) {
                    // Removes the entry at position from the evidence's list, asks the host to
                    // save, then pushes that list back to the adapter.
                    mListener.getEvidence().getCompetidores().remove(position);
                    mListener.triggerSaveChanges();
                    fillRecyclerView(mListener.getEvidence().getCompetidores());
                }
            }, getActivity(), mListener.getEvidence().getStatus());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        else {
            ((EvidenceCompetenceRecyclerAdapter) recyclerView.getAdapter()).updateList(items);
        }
    }

    /**
     * The edit title needs both a non-null item and an index above -1: (-1, null) from the add
     * button shows "Agregar", while (2, item) shows "Editar". Pre-filling depends only on item.
     */
    public void showCompetenceAlertDialog(final int index, EvidenceCompetence item){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if(item != null && index > -1)
            dialog.setTitle("Editar Competencia");
        else
            dialog.setTitle("Agregar Competencia");

        // Inflated with no parent, because the dialog provides the container through setView.
        View layout = getLayoutInflater().inflate(R.layout.dialog_evidence_competence, null);
        dialog.setView(layout);

        final EditText nombre = layout.findViewById(R.id.nombre);
        final EditText laboratorio = layout.findViewById(R.id.laboratorio);

        final TextInputLayout nombreContainer = layout.findViewById(R.id.nombreContainer);
        final TextInputLayout laboratorioContainer = layout.findViewById(R.id.laboratorioContainer);

        if(item != null){
            nombre.setText(item.nombre);
            laboratorio.setText(item.laboratorio);
        }

        nombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears a "Campo obligatorio" error as soon as the user types in the name field.
                nombreContainer.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        laboratorio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clears the laboratory error on any edit in the same way.
                laboratorioContainer.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        dialog.setPositiveButton("OK", null);
        // Cancel just closes the dialog, and nothing is written to the evidence.
        dialog.setNegativeButton("Cancelar", null);
        final AlertDialog shown = dialog.create();
        shown.show();
        // The button exists only after show(). A View listener keeps the dialog open while a field
        // is empty, whereas the builder's DialogInterface listener closes it on any press.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are checked before deciding, so two blank fields show both errors at
                // once.
                boolean ok = true;

                if(nombre.getText().toString().trim().isEmpty()){
                    nombreContainer.setError("Campo obligatorio");
                    ok = false;
                }

                if(laboratorio.getText().toString().trim().isEmpty()){
                    laboratorioContainer.setError("Campo obligatorio");
                    ok = false;
                }

                if(ok) {
                    // The stored values are trimmed: "  Lab A " becomes "Lab A".
                    setCompetence(nombre.getText().toString().trim(), laboratorio.getText().toString().trim(), index);
                    shown.dismiss();
                }
            }
        });
    }

    /**
     * Always builds a new object, so an edit swaps the list entry instead of changing the old
     * item. set with an index outside the list throws IndexOutOfBoundsException.
     */
    private void setCompetence(String nombre, String laboratorio, int index){
        EvidenceCompetence competence = new EvidenceCompetence();
        competence.nombre = nombre;
        competence.laboratorio = laboratorio;

        // An index of -1 appends, and 2 replaces the third competitor.
        if(index > -1)
            mListener.getEvidence().getCompetidores().set(index, competence);
        else
            mListener.getEvidence().getCompetidores().add(competence);

        // The host is asked to save first, then the list shown on screen is refreshed from the
        // same list.
        mListener.triggerSaveChanges();
        fillRecyclerView(mListener.getEvidence().getCompetidores());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are bound again each time onCreateView runs, so they are released here with the
        // view.
        unbinder.unbind();
    }
}
