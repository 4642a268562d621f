/*
 * Shows a ticket's history records in the shared list layout. When the view is created, it asks
 * the host, through TicketHistoryListener, for the records and hands them to fillList. The host
 * can call fillList again later to refresh. The adapter is created on the first fill with data and
 * updated on the later ones.
 */
package com.cyritro.lp3.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.adapters.TicketHistoryListRecyclerAdapter;
import com.cyritro.lp3.models.TicketHistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class TicketHistoryFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;
    private TicketHistoryListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // onCreateView calls mListener without a null check, so a host lacking the interface
            // fails there rather than at attach.
            mListener = (TicketHistoryListener) context;
        }catch (ClassCastException e){
            // mListener stays null
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The shared list layout has a floating button that this screen does not use.
        view.findViewById(R.id.fabBtn).setVisibility(View.GONE);

        List<TicketHistoryRecord> historyList = mListener.retrieveHistoryList();
        fillList(historyList);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound recyclerView.
        unbinder.unbind();
    }

    /**
     * A null list, an empty list, or a call before the view exists (recyclerView null) changes
     * nothing. An empty list therefore leaves the rows already on screen.
     */
    public void fillList(List<TicketHistoryRecord> historyList){
        if(historyList == null){
            return;
        }
        // Copied so that later changes the caller makes to its own list do not reach the adapter.
        historyList = new ArrayList<>(historyList);
        if(historyList.size() > 0 && recyclerView != null){
            fillRecyclerView(historyList);
        }
    }

    private void fillRecyclerView(List<TicketHistoryRecord> items) {
        // The first fill sets the layout manager and adapter; later fills hand the new list to the
        // existing adapter.
        if(recyclerView.getAdapter() == null){
            LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
            TicketHistoryListRecyclerAdapter adapter = new TicketHistoryListRecyclerAdapter(items);

            recyclerView.setLayoutManager(linearLayout);
            recyclerView.setAdapter(adapter);
        }else{
            ((TicketHistoryListRecyclerAdapter)recyclerView.getAdapter()).updateList(items);
        }
    }

    /**
     * Implemented by the host activity to supply the records shown when the view is created.
     */
    public interface TicketHistoryListener{
        List<TicketHistoryRecord> retrieveHistoryList();
    }
}
