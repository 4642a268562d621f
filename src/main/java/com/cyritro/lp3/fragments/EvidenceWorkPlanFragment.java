/*
 * Shows and edits the work-plan part of an evidence record that the host activity owns, reached
 * through the listener captured in onAttach. onCreateView binds the views and copies the evidence
 * into them with bindEvidence. showWorkCenterDialog lets the user pick a work center from the
 * listener's place list and writes its name and id straight to the evidence. fetchForm validates
 * the form and then copies the typed text back. A place id at or below zero means another place,
 * which shows the extra description field, and a status above zero makes the fields read-only and
 * blocks the picker.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyritro.lp3.adapters.WorkCenterListAdapter;
import com.cyritro.lp3.interfaces.EvidenceFragmentsListener;
import com.cyritro.lp3.models.WorkCenter;
import com.cyritro.lp3.utils.MyUtils;
import com.google.android.material.textfield.TextInputLayout;

public class EvidenceWorkPlanFragment extends Fragment {
    /**
     * Set in onAttach and read by every other method, so nothing here may run before the fragment
     * is attached.
     */
    private EvidenceFragmentsListener mListener;
    public static String fragmentID = "WorkPlan";

    @BindView(R.id.planDeTrabajo)
    EditText planDeTrabajo;
    @BindView(R.id.lugarIdPlanDeTrabajo)
    EditText lugarIdPlanDeTrabajo;
    @BindView(R.id.lugarIdPlanDeTrabajoContainer)
    TextInputLayout lugarIdPlanDeTrabajoContainer;
    @BindView(R.id.lugarOtroDescPlanDeTrabajo)
    EditText lugarOtroDescPlanDeTrabajo;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (EvidenceFragmentsListener) context;
        } catch (ClassCastException e) {
            // The message is rebuilt with the host's description, so a host that lacks the
            // interface fails at attach time rather than at the first evidence access.
            throw new ClassCastException(context.toString() + " debe implementar EvidenceFragmentsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evidence_work_plan, container, false);
        // The views must be bound before bindEvidence runs, and the Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        bindEvidence();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until the next onCreateView.
        unbinder.unbind();
    }

    /**
     * The place field shows the stored place name, not the id. An id at or below zero, for example
     * 0 after choosing the other-place entry, reveals and fills the other-place description; a
     * positive id hides it.
     */
    public void bindEvidence() {
        lugarIdPlanDeTrabajo.setText(mListener.getEvidence().getLugarDescPlanDeTrabajo());
        if (mListener.getEvidence().getLugarIdPlanDeTrabajo() <= 0) {
            lugarOtroDescPlanDeTrabajo.setVisibility(View.VISIBLE);
            lugarOtroDescPlanDeTrabajo.setText(mListener.getEvidence().getLugarOtroDescPlanDeTrabajo());
        } else {
            lugarOtroDescPlanDeTrabajo.setVisibility(View.GONE);
        }
        planDeTrabajo.setText(mListener.getEvidence().getPlanDeTrabajo());

        // Fields are read-only once the evidence has a status above zero
        if (mListener.getEvidence().getStatus() > 0) {
            MyUtils.disableEditText(lugarIdPlanDeTrabajo, getActivity());
            MyUtils.disableEditText(lugarOtroDescPlanDeTrabajo, getActivity());
            MyUtils.disableEditText(planDeTrabajo, getActivity());
        }
    }

    /**
     * Returns false and leaves the evidence untouched when validation fails. The place name and id
     * are not copied here because the dialog already wrote them; only the trimmed plan text is
     * stored, plus the trimmed other-place text when the id is at or below zero.
     */
    public boolean fetchForm() {
        if (!validateForm()) return false;
        mListener.getEvidence().setPlanDeTrabajo(planDeTrabajo.getText().toString().trim());
        if (mListener.getEvidence().getLugarIdPlanDeTrabajo() <= 0)
            mListener.getEvidence().setLugarOtroDescPlanDeTrabajo(lugarOtroDescPlanDeTrabajo.getText().toString().trim());

        return true;
    }

    /**
     * The two checks never fail together, since the first needs the place text to be non-empty and
     * the second needs it to be empty. Example: id 0, place text set and a blank other-place
     * description gives "Debe especificar otro lugar" and returns false.
     */
    private boolean validateForm() {
        boolean value = true;
        if (mListener.getEvidence().getLugarIdPlanDeTrabajo() <= 0) {
            if (!lugarIdPlanDeTrabajo.getText().toString().trim().isEmpty() && lugarOtroDescPlanDeTrabajo.getText().toString().trim().isEmpty()) {
                lugarIdPlanDeTrabajoContainer.setError("Debe especificar otro lugar");
                value = false;
            }
        }
        if (lugarIdPlanDeTrabajo.getText().toString().trim().isEmpty()) {
            lugarIdPlanDeTrabajoContainer.setError("Campo requerido");
            value = false;
        }
        return value;
    }

    /**
     * Bound by the view binding as the click handler of the place field.
     */
    @OnClick(R.id.lugarIdPlanDeTrabajo)
    public void showWorkCenterDialog() {
        // Read-only evidence ignores the click, so the place cannot change.
        if (mListener.getEvidence().getStatus() > 0)
            return;
        if (mListener.getPlaceList() == null) {
            Toast.makeText(getActivity(), "Lugares aun no cargados", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty holder that the adapter callback fills in. Its name stays null until a row is
        // picked, which the positive button checks.
        final WorkCenter selectedWorkCenter = new WorkCenter();
        AlertDialog.Builder alerta = new AlertDialog.Builder(getActivity());
        alerta.setTitle("Puntos de Trabajo");

        // Builder buttons dismiss the dialog after their listener runs. Setting the real handler
        // on the button after show() lets a missing selection keep the dialog open.
        alerta.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // replaced by the button's own click listener after show()
            }
        });
        alerta.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // A null parent is passed because the dialog supplies the container through setView.
        View viewInflated = getLayoutInflater().inflate(R.layout.list_layout, null);

        RecyclerView recyclerView = viewInflated.findViewById(R.id.recyclerView);

        WorkCenterListAdapter mAdapter = new WorkCenterListAdapter(mListener.getPlaceList(), new WorkCenterListAdapter.OnItemClickListener() {
            @Override
            public void updateCurrentWorkCenter(WorkCenter workCenter) {
                // Copies into the existing holder, because the final reference shared with the
                // button handler cannot be reassigned.
                selectedWorkCenter.setAll(workCenter);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        alerta.setView(viewInflated);
        final AlertDialog alertDialog = alerta.create();
        alertDialog.show();
        // getButton returns the button only once the dialog is shown, so this has to follow
        // show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null name means no row was picked; the toast appears and the dialog stays
                // open.
                if (selectedWorkCenter.getName() == null) {
                    Toast.makeText(getActivity(), "Seleccione un Centro de Trabajo", Toast.LENGTH_SHORT).show();
                    return;
                }
                lugarIdPlanDeTrabajoContainer.setErrorEnabled(false);
                if (mListener.getEvidence() != null) {
                    mListener.getEvidence().setLugarDescPlanDeTrabajo(selectedWorkCenter.getName());
                    mListener.getEvidence().setLugarIdPlanDeTrabajo(selectedWorkCenter.getId());
                }
                lugarIdPlanDeTrabajo.setText(selectedWorkCenter.getName());
                // An id of 0 reveals the other-place field for typing; any other id hides it and
                // clears stale text.
                if (selectedWorkCenter.getId() == 0)
                    lugarOtroDescPlanDeTrabajo.setVisibility(View.VISIBLE);
                else {
                    lugarOtroDescPlanDeTrabajo.setVisibility(View.GONE);
                    lugarOtroDescPlanDeTrabajo.setText("");
                }
                // Asks the host to persist the changes after the evidence has been updated and
                // before the dialog closes.
                mListener.triggerSaveChanges();
                alertDialog.dismiss();
            }
        });
    }
}
