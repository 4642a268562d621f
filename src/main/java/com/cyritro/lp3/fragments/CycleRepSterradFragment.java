/*
 * Shows the Sterrad reports of a cycle in a list and sends taps back to the host activity, which
 * must implement CycleReportFragmentsListener. onAttach casts the context to that listener and
 * fetches the cycle. onCreateView binds the views, hides the add button when the cycle's status
 * value is above zero, and fills the list. A tap on a row or on the add button calls
 * requestSterradReport on the host. fillRecyclerView is public, so the host can call it again to
 * refresh the list.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.CycleSterradRepListRecyclerAdapter;
import com.cyritro.lp3.interfaces.CycleReportFragmentsListener;
import com.cyritro.lp3.models.Cycle;
import com.cyritro.lp3.models.CycleSterradRep;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CycleRepSterradFragment extends Fragment {

    private static final String TAG = CycleRepSterradFragment.class.getSimpleName();

    @BindView(R.id.fabBtn)
    FloatingActionButton fabBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private Cycle mCycle;
    private Unbinder unbinder;

    private CycleReportFragmentsListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A status value above zero marks the cycle as closed to new reports: 1 hides the add
        // button, while 0 leaves it visible.
        if(mCycle.getStatusValue() > 0)
            fabBtn.setVisibility(View.GONE);

        fillRecyclerView();

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the listener, the cast failure is only logged here,
            // and mListener and mCycle stay null.
            mListener = (CycleReportFragmentsListener) context;
            mCycle = mListener.retrieveCycle();
        }
        catch(ClassCastException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public void fillRecyclerView(){
        try {
            // Fetches the cycle from the host on every call, so a refresh sees the host's current
            // report list and not the one fetched in onAttach.
            mCycle = mListener.retrieveCycle();
            // Builds the adapter only once; later calls just pass the new list to updateList and
            // keep the layout manager and click listener.
            if (recyclerView.getAdapter() == null) {
                CycleSterradRepListRecyclerAdapter adapter = new CycleSterradRepListRecyclerAdapter(mCycle.getCycleSterradReportList(), new CycleSterradRepListRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(CycleSterradRep rep, int position) {
                        // Hands the tapped report and its position to the host, which opens that
                        // existing report.
                        mListener.requestSterradReport(rep, position);
                    }
                });

                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            else
                ((CycleSterradRepListRecyclerAdapter)recyclerView.getAdapter()).updateList(mCycle.getCycleSterradReportList());
        }
        catch(Exception e) { Log.e(TAG, e.toString()); }
    }

    @OnClick(R.id.fabBtn)
    public void requestNewSterradReport(){

        // Repeats the check that hides the button, so a click that still arrives does nothing when
        // the cycle's status value is above zero.
        if(mCycle.getStatusValue() > 0)
            return;

        // A null report with position -1 asks the host for a new report instead of an existing
        // one.
        mListener.requestSterradReport(null, -1);
    }
}
