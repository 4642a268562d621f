/*
 * Shows the list of personnel entries of the current evidence and starts the host's personnel
 * screen for adding or opening an entry. Like the patient fragment, it gets the host through
 * onAttach, binds views in onCreateView and then fills them in bindEvidence. The list goes into a
 * RecyclerView adapter that is created once and then refreshed in place through fillRecyclerView.
 * fetchForm has no checks here and always returns true.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.EvidencePersonalRecyclerAdapter;
import com.cyritro.lp3.interfaces.EvidenceFragmentsListener;
import com.cyritro.lp3.models.EvidencePersonal;

import java.util.List;

public class EvidencePersonalFragment extends Fragment {

    /**
     * Public static key naming this fragment; nothing in this class reads it.
     */
    public static String fragmentID = "PersonalFragment";

    // butter knife
    private Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addPersonalBtn)
    Button addPersonalBtn;
    // interface (activity communication)
    private EvidenceFragmentsListener mListener;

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
        View view = inflater.inflate(R.layout.fragment_evidence_personal
                , container
                , false);
        unbinder = ButterKnife.bind(this, view);
        bindEvidence();
        return view;
    }

    /**
     * A null personnel list leaves the recycler with no adapter. A positive status hides the add
     * button, since such evidence cannot be edited.
     */
    public void bindEvidence() {
        if (mListener != null) {
            if (mListener.getEvidence().getListaPersonal() != null) {
                fillRecyclerView(mListener.getEvidence().getListaPersonal());
            }
        }
        if (mListener.getEvidence().getStatus() > 0) {
            addPersonalBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The public entry for refreshing the list. The first call builds the layout manager and
     * adapter, and later calls hand the new list to the existing adapter through updateList, so
     * the list keeps its layout manager.
     */
    public void fillRecyclerView(List<EvidencePersonal> list) {
        if (recyclerView.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            EvidencePersonalRecyclerAdapter recyclerAdapter = new EvidencePersonalRecyclerAdapter(list,
                    new EvidencePersonalRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(EvidencePersonal personal, int position) {
                            // The clicked row's position, turned into a string, tells the host
                            // which entry to open.
                            mListener.requestPersonalActivity(String.valueOf(position));
                        }
                    });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            EvidencePersonalRecyclerAdapter currentRecycler = (EvidencePersonalRecyclerAdapter)
                    recyclerView.getAdapter();
            currentRecycler.updateList(list);
        }
    }

    @OnClick(R.id.addPersonalBtn)
    public void callPersonalDetail() {
        if (mListener.getEvidence().getStatus() > 0) {
            return;
        }
        // The add button passes null where a row click passes a position.
        mListener.requestPersonalActivity(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * validateForm always returns true, so this always succeeds and writes nothing to the model.
     */
    public boolean fetchForm() {
        if (!validateForm()) {
            // la forma presenta errores
            return false;
        }
        return true;
    }

    private boolean validateForm() {
        return true;
    }
}
