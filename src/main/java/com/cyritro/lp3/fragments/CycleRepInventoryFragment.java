/*
 * Lists a cycle's inventory report lines in the shared list layout, with its add button hidden.
 * fillRecyclerView fetches the cycle from the host's CycleReportFragmentsListener. On the first
 * call it builds the adapter; later calls hand the adapter the cycle's current inventory list.
 * Tapping a line's quantity area asks the host to show a number picker for that line and position.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.CycleDetListRecyclerAdapter;
import com.cyritro.lp3.interfaces.CycleReportFragmentsListener;
import com.cyritro.lp3.models.Cycle;
import com.cyritro.lp3.models.CycleInventoryRep;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CycleRepInventoryFragment extends Fragment {

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.fabBtn) FloatingActionButton floatingActionButton;
    private Unbinder unbinder;
    private CycleReportFragmentsListener mListener;
    private Cycle mCycle;
    private String TAG = "MyCycleRepInventoryFragment.class";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // A failed cast is only logged. fillRecyclerView calls the listener before its try
            // block, so the host must implement CycleReportFragmentsListener.
            mListener = (CycleReportFragmentsListener) context;
        } catch (ClassCastException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        unbinder = ButterKnife.bind(this, view);
        // fragment_list is the same layout CycleListFragment uses; its button is hidden because
        // this screen has no add action.
        floatingActionButton.setVisibility(View.GONE);

        fillRecyclerView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void fillRecyclerView() {

        mCycle = mListener.retrieveCycle();

        try {

            // The first call creates the adapter; later calls pass the cycle's current list to
            // updateList.
            if (recyclerView.getAdapter() == null) {
                CycleDetListRecyclerAdapter adapter = new CycleDetListRecyclerAdapter(mCycle.getCycleInventoryReportList(), new CycleDetListRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onNewQtyContainerClick(CycleInventoryRep cycleRep, int position) {
                        // callback para mostrar dialogo de cantidad
                        mListener.showNumberPickerDialog(cycleRep, position);
                    }

                });

                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            } else {
                ((CycleDetListRecyclerAdapter) recyclerView.getAdapter()).updateList(mCycle.getCycleInventoryReportList());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void fillCycleList(Cycle cycle) {
    }
}
