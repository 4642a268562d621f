/*
 * Lists work centers, each with a checkbox, and keeps exactly one marked as selected. bind sets
 * the name and sets the checkbox from isSelected. A tap on the checkbox or on the row clears the
 * selection on every item, marks the tapped item, reports it to the listener and redraws all rows.
 * The selection is stored on the WorkCenter objects themselves, which the caller's list shares.
 */
package com.cyritro.lp3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.WorkCenter;

import java.util.List;

public class WorkCenterListAdapter extends RecyclerView.Adapter<WorkCenterListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void updateCurrentWorkCenter(WorkCenter workCenter);
    }

    /**
     * Kept by reference, so selection changes made here are seen by whoever owns the list.
     */
    private List<WorkCenter> items;
    private OnItemClickListener listener;

    public WorkCenterListAdapter(List<WorkCenter> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WorkCenterListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_work_center, parent, false);
        return new WorkCenterListAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewName)
        TextView textViewName;
        @BindView(R.id.checkbox)
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final WorkCenter item, final OnItemClickListener listener) {
            textViewName.setText(item.getName());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clearing every item first leaves at most one item selected.
                    for (WorkCenter w : items)
                        w.setSelected(false);
                    item.setSelected(true);
                    // Uses the adapter's own listener field, which is the same object
                    // onBindViewHolder passed in.
                    WorkCenterListAdapter.this.listener.updateCurrentWorkCenter(item);
                    // Rebinding every row unchecks the boxes of items that were deselected.
                    notifyDataSetChanged();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (WorkCenter w : items)
                        w.setSelected(false);
                    item.setSelected(true);
                    WorkCenterListAdapter.this.listener.updateCurrentWorkCenter(item);
                    notifyDataSetChanged();
                }
            });

            // Both states are set explicitly because a recycled holder keeps the old check state.
            // A tap on an already checked box unchecks it for a moment, but the rebind checks it
            // again.
            if (item.isSelected())
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);


        }
    }
}
