/*
 * Shows the header of the evidence held by the host activity and lets the user pick a work center
 * and a visit date for it. The host must implement EvidenceFragmentsListener, which onAttach casts
 * it to, and every read and write goes through its getEvidence(). The evidence therefore lives in
 * the activity, and this fragment only mirrors it into the bound EditTexts. bindEvidence copies
 * the evidence into the views, and the two click handlers write the user's choices back and ask
 * the host to save. fetchForm validates the form and copies the free-text place description before
 * the host uses the evidence.
 */
package com.cyritro.lp3.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.cyritro.lp3.models.Evidence;
import com.cyritro.lp3.models.WorkCenter;
import com.cyritro.lp3.utils.MyUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class EvidenceHeadFragment extends Fragment {

    @BindView(R.id.nombreUsuario)
    EditText nombreUsuarioEditText;

    @BindView(R.id.fechaCreacion)
    EditText fechaCreacionEditText;

    @BindView(R.id.status)
    EditText statusEditText;

    @BindView(R.id.lugarId)
    EditText lugarIdEditText;

    @BindView(R.id.lugarDescOtro)
    EditText lugarDescOtro;

    @BindView(R.id.fechaVisita)
    EditText fechaVisita;

    @BindView(R.id.lugarIdContainer)
    TextInputLayout lugarIdContainer;

    @BindView(R.id.fechaVisitaContainer)
    TextInputLayout fechaVisitaContainer;

    /**
     * Read once when the fragment is constructed, so the date picker opens on that day rather than
     * on the day it is clicked; the three fields below all come from this same instance.
     */
    private final Calendar calendarBegDate = Calendar.getInstance();
    private final int currentBegMonth = calendarBegDate.get(Calendar.MONTH);
    private final int currentBegDay = calendarBegDate.get(Calendar.DAY_OF_MONTH);
    private final int currentBegYear = calendarBegDate.get(Calendar.YEAR);

    /**
     * Kept from onAttach for building toasts and dialogs, which need a context outside the view
     * lifecycle.
     */
    private Context activityContext;

    private Unbinder unbinder;

    private EvidenceFragmentsListener mListener;

    public static String fragmentID = "HeadFragment";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach with a clearer message when the host does not implement the
            // listener, since every other method dereferences mListener.
            mListener = (EvidenceFragmentsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " debe implementar EvidenceFragmentsListener");
        }

        activityContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_evidence_header, container, false);

        // Fills the annotated fields and click handlers; it must run before bindEvidence, which
        // writes into those fields.
        unbinder = ButterKnife.bind(this, view);

        bindEvidence();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and detaches the click listeners; a second call to unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    public void bindEvidence() {
        // When the host has no evidence yet, nothing is written and the fields keep their inflated
        // contents.
        if (mListener.getEvidence() != null) {
            nombreUsuarioEditText.setText(mListener.getEvidence().getNombreUsuario());
            fechaCreacionEditText.setText(mListener.getEvidence().getFechaCreacion());

            // Status is used as an index into Evidence.STATUSES, so a status outside that array's
            // range throws ArrayIndexOutOfBoundsException.
            statusEditText.setText(Evidence.STATUSES[mListener.getEvidence().getStatus()]);

            lugarIdEditText.setText(mListener.getEvidence().getLugarDesc());

            // Place id 0 marks the "other" choice, the only case in which the free-text
            // description field is shown.
            if (mListener.getEvidence().getLugarId() == 0)
                lugarDescOtro.setVisibility(View.VISIBLE);
            else
                lugarDescOtro.setVisibility(View.GONE);

            lugarDescOtro.setText(mListener.getEvidence().getLugarOtroDesc());

            // The stored visit date, which getDate writes as yyyy-MM-dd, is passed through
            // MyUtils.convertDate before it is displayed.
            fechaVisita.setText(MyUtils.convertDate(mListener.getEvidence().getFechaVisita()));
        }
    }

    /**
     * Returns false and leaves the evidence unchanged when validation fails. Otherwise it copies
     * only the trimmed other-place text, because place and visit date are written to the evidence
     * at the moment they are picked.
     */
    public boolean fetchForm() {
        if (!validateForm())
            return false;

        mListener.getEvidence().setLugarOtroDesc(lugarDescOtro.getText().toString().trim());
        return true;
    }

    private boolean validateForm() {
        boolean valid = true;
        // Errors set in this method stay on until a later pick calls setErrorEnabled(false);
        // validation never clears them itself.
        if (fechaVisita.getText().toString() != null && fechaVisita.getText().toString().trim().isEmpty()) {
            fechaVisitaContainer.setError("Campo Requerido");
            valid = false;
        }

        // A place id of zero or less with a place name shown means the "other" option, which then
        // needs a non-blank description; with any other id, only an empty place name is an error.
        // Example: id 0, name shown and blank description gives "Debe especificar otro lugar".
        if (mListener.getEvidence().getLugarId() <= 0  && !lugarIdEditText.getText().toString().trim().isEmpty()) {
            if (lugarDescOtro.getText().toString().trim().isEmpty()) {
                lugarIdContainer.setError("Debe especificar otro lugar");
                valid = false;
            }
        } else if (lugarIdEditText.getText().toString().trim().isEmpty()) {
            lugarIdContainer.setError("Campo requerido");
            valid = false;
        }

        return valid;
    }

    @OnClick(R.id.lugarId)
    public void showWorkCenterDialog() {
        // A status above 0 locks the header, so the place can no longer be changed.
        if (mListener.getEvidence().getStatus() > 0)
            return;

        // Puede intentarse abrir el dialogo cuando aun no se ha cargado la lista de lugares.
        if (mListener.getPlaceList() == null)
            Toast.makeText(activityContext, "Lugares aun no cargados", Toast.LENGTH_SHORT).show();
        else {
            // Holder that the adapter callback fills through setAll; its name stays null until an
            // item is tapped, which the Accept handler checks.
            final WorkCenter selectedWorkCenter = new WorkCenter();

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(activityContext);
            mBuilder.setTitle("Puntos de Trabajo");
            // Left empty because the real handler is attached after show(); a builder listener
            // alone would close the dialog even with nothing selected.
            mBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            mBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            WorkCenterListAdapter mWorkCenterListAdapter = new WorkCenterListAdapter(mListener.getPlaceList(), new WorkCenterListAdapter.OnItemClickListener() {
                @Override
                public void updateCurrentWorkCenter(WorkCenter workCenter) {
                    selectedWorkCenter.setAll(workCenter);
                }
            });

            // Inflated with a null parent because the dialog supplies the container through
            // setView.
            View mView = getLayoutInflater().inflate(R.layout.list_layout, null);
            RecyclerView mRecylerView = mView.findViewById(R.id.recyclerView);
            mRecylerView.setAdapter(mWorkCenterListAdapter);
            mRecylerView.setLayoutManager(new LinearLayoutManager(activityContext));
            mBuilder.setView(mView);

            AlertDialog dialog = mBuilder.create();

            dialog.show();

            // getButton returns the button only after show(); replacing its listener keeps the
            // dialog open when Accept is pressed without a selection.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedWorkCenter.getName() == null) {
                        Toast.makeText(activityContext, "Seleccione un Centro de Trabajo", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    lugarIdContainer.setErrorEnabled(false);

                    // The place is written to the evidence before the field is updated, and then
                    // the host is asked to save.
                    if (mListener.getEvidence() != null) {
                        mListener.getEvidence().setLugarDesc(selectedWorkCenter.getName());
                        mListener.getEvidence().setLugarId(selectedWorkCenter.getId());
                    }

                    lugarIdEditText.setText(selectedWorkCenter.getName());

                    // Id 0 reveals the other-place field; any other id hides and clears it, so
                    // fetchForm does not copy stale text.
                    if (selectedWorkCenter.getId() == 0)
                        lugarDescOtro.setVisibility(View.VISIBLE);
                    else {
                        lugarDescOtro.setVisibility(View.GONE);
                        lugarDescOtro.setText("");
                    }

                    mListener.triggerSaveChanges();
                    dialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.fechaVisita)
    public void getDate() {
        // The same status lock as the place dialog: a status above 0 blocks changing the date.
        if (mListener.getEvidence().getStatus() > 0)
            return;

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months count from 0, so month index 2 becomes 3. Values below 10 get
                // a leading zero, so day 5 and month 3 become "05" and "03".
                int mt = monthOfYear + 1;
                String mDD = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                String mMM = mt < 10 ? "0" + String.valueOf(mt) : String.valueOf(mt);
                String mYYYY = String.valueOf(year);

                // The display form is day/month/year with slashes, while the stored form is
                // year-month-day with dashes, built from the same padded parts.
                String dispRetDate = mDD + "/" + mMM + "/" + mYYYY;
                String finalDate = mYYYY + "-" + mMM + "-" + mDD;

                fechaVisita.setText(dispRetDate);

                if (mListener.getEvidence() != null) {
                    mListener.getEvidence().setFechaVisita(finalDate);
                    mListener.triggerSaveChanges();
                }

                // Clears the "Campo Requerido" error that validateForm may have set.
                fechaVisitaContainer.setErrorEnabled(false);
            }
        }, currentBegYear, currentBegMonth, currentBegDay);

        datePickerDialog.show();
    }
}
