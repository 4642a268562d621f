/*
 * Edits the findings text, the observations text and the picture grid of an evidence record that
 * the host supplies through EvidenceFragmentsListener.getEvidence(). The fragment reads from and
 * writes into that shared object directly. Each text edit and each picture deletion calls
 * triggerSaveChanges so the host can persist the record. When the evidence status is above zero
 * the form is read-only: the picture buttons are hidden, the fields are disabled and no save
 * watcher is attached. fetchForm copies the trimmed texts back into the evidence.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.EvidencePicturesAdapter;
import com.cyritro.lp3.interfaces.EvidenceFragmentsListener;
import com.cyritro.lp3.models.EvidencePicture;
import com.cyritro.lp3.utils.MyUtils;

import java.util.List;

public class EvidenceAddonsFragment  extends Fragment {

    public static String fragmentID = "AddonsFragment";
    @BindView(R.id.hallazgos)
    EditText hallazgos;
    @BindView(R.id.observaciones)
    EditText observaciones;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.uploadPictureBtn)
    Button uploadPictureBtn;
    @BindView(R.id.takePhotoBtn)
    Button takePhotoBtn;
    private Unbinder unbinder;

    private EvidenceFragmentsListener mListener;

    /**
     * One watcher serves both text fields, and only afterTextChanged acts: it asks the host to
     * save after every edit.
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
            // A host that does not implement the listener makes attaching fail, with a
            // ClassCastException whose message names the context.
            mListener = (EvidenceFragmentsListener)context;
        }
        catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " debe implementar EvidenceFragmentsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evidence_additional, container, false);
        unbinder = ButterKnife.bind(this, view);

        bindEvidence();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void bindEvidence(){

        // The picture list passed here is the evidence's own list, so deletions in the grid change
        // the record itself.
        fillRecyclerView(mListener.getEvidence().getImagenes());

        // The texts are set before any watcher is attached, so loading saved values does not start
        // a save.
        hallazgos.setText(mListener.getEvidence().getHallazgos());
        observaciones.setText(mListener.getEvidence().getObservaciones());

        /* SI FUE COMPLETADO */
        if(mListener.getEvidence().getStatus() > 0){
            // Status above zero means completed: 1 hides both picture buttons and disables both
            // fields, while 0 attaches the save watcher instead.
            uploadPictureBtn.setVisibility(View.GONE);
            takePhotoBtn.setVisibility(View.GONE);

            MyUtils.disableEditText(hallazgos, getActivity());
            MyUtils.disableEditText(observaciones, getActivity());
        }
        else {
            hallazgos.addTextChangedListener(generalTextWatcher);
            observaciones.addTextChangedListener(generalTextWatcher);
        }
    }

    public void fillRecyclerView(List<EvidencePicture> items) {
        // Creates the three-column grid and adapter on the first call only; later calls just pass
        // the list to updateList.
        if (recyclerView.getAdapter() == null) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            EvidencePicturesAdapter adapter = new EvidencePicturesAdapter(items, new EvidencePicturesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(EvidencePicture item) {
                    mListener.showPictureFullScreen(item);
                }

                @Override
                public void deleteEvidence(EvidencePicture item, int position) {
                    // Deletes only while the status is 0 or below. It removes the entry by
                    // position from the evidence's list, refreshes the grid, then asks the host to
                    // save.
                    if(mListener.getEvidence().getStatus() <= 0) {
                        mListener.getEvidence().getImagenes().remove(position);
                        fillRecyclerView(mListener.getEvidence().getImagenes());
                        mListener.triggerSaveChanges();
                    }
                }
            }, getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        else {
            ((EvidencePicturesAdapter) recyclerView.getAdapter()).updateList(items);
        }
    }

    /**
     * Returns false only when validateForm fails. As written, validateForm returns true, so the
     * texts are always copied.
     */
    public boolean fetchForm(){
        if(!validateForm())
            return false;

        // The texts are trimmed before storing, so "  dent  " is saved as "dent".
        mListener.getEvidence().setHallazgos(hallazgos.getText().toString().trim());
        mListener.getEvidence().setObservaciones(observaciones.getText().toString().trim());

        return true;
    }

    private boolean validateForm(){

        return true;
    }

    @OnClick(R.id.takePhotoBtn)
    public void requestTakePhoto(){
        // Camera capture and picture upload are left entirely to the host.
        mListener.requestCameraPicture();
    }

    @OnClick(R.id.uploadPictureBtn)
    public void requestUploadPicture(){
        mListener.requestUploadPicture();
    }
}
