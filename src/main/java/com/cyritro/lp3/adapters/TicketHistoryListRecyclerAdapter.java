/*
 * Displays history records in a RecyclerView, one row_ticket_history row each, filling three text
 * views from the record's action, user and date. The initial list is shared with the caller, while
 * updateList swaps in a copy and redraws every row. Rows have no click handling.
 */
package com.cyritro.lp3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.TicketHistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only rows of a ticket's history: what happened, who did it and when.
 */
public class TicketHistoryListRecyclerAdapter extends RecyclerView.Adapter<TicketHistoryListRecyclerAdapter.ViewHolder> {
    private List<TicketHistoryRecord> items;

    /**
     * The list is stored by reference, so changes to it show only once the adapter is notified.
     */
    public TicketHistoryListRecyclerAdapter(List<TicketHistoryRecord> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copying means later edits to the passed list do not reach the adapter. A null list throws.
     */
    public void updateList(List<TicketHistoryRecord> list) {
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewAction) TextView textViewAction;
        @BindView(R.id.textViewUser) TextView textViewUser;
        @BindView(R.id.textViewDate) TextView textViewDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null value leaves the TextView showing empty text.
         */
        public void bind(TicketHistoryRecord item) {
            textViewAction.setText(item.getAction());
            textViewUser.setText(item.getUser());
            textViewDate.setText(item.getDate());
        }
    }
}
