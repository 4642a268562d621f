/*
 * Shows managers as checkable rows, with each checkbox set from that Manager's selected flag when
 * the row is bound. Clicking the row or its checkbox clears the flag on every manager in the list,
 * sets it on the clicked one, reports it to the listener and redraws all rows. After a click,
 * exactly one manager is checked. The list is shared with the caller and never copied.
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
import com.cyritro.lp3.models.Manager;

import java.util.List;

/**
 * Single-choice list of managers, drawn with the work center row. The selection is stored on the
 * Manager objects themselves.
 */
public class ManagerListAdapter extends RecyclerView.Adapter<ManagerListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void updateCurrentManager(Manager manager);
    }

    private List<Manager> items;
    private OnItemClickListener listener;

    /**
     * Selection flags are written into these same Manager objects, so the caller sees the choice
     * in its own list.
     */
    public ManagerListAdapter(List<Manager> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ManagerListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_work_center, parent, false);
        return new ManagerListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position));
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

        public void bind(final Manager item) {
            textViewName.setText(item.name);
            // The checkbox follows the model, even on recycled rows. A click on the checkbox
            // toggles it first, then the full redraw resets it from the flags.
            checkBox.setChecked(item.selected);

            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Manager m : items)
                        m.selected = false;
                    item.selected = true;
                    listener.updateCurrentManager(item);
                    notifyDataSetChanged();
                }
            };
            checkBox.setOnClickListener(select);
            itemView.setOnClickListener(select);
        }
    }
}
