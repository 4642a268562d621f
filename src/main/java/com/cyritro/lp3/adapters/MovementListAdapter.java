/*
 * Shows a list of EvidencePersonalProductMovement items in a RecyclerView as single-choice rows,
 * each with a name and a check box. onCreateViewHolder inflates a row, and onBindViewHolder hands
 * the item at that position to ViewHolder.bind. bind writes the description, sets the check box
 * from the item's selected flag and installs the click handlers. A tap on the row or on its check
 * box clears the flag on every item in the shared list, flags the tapped item, reports it through
 * OnItemClickListener and redraws all rows, so exactly one item is selected after any tap.
 */
package com.cyritro.lp3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.EvidencePersonalProductMovement;

import java.util.List;

public class MovementListAdapter extends RecyclerView.Adapter<MovementListAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied, so the selected flags set here are seen by the caller, and
     * the caller's changes to the list appear on the next redraw.
     */
    private List<EvidencePersonalProductMovement> items;
    private OnItemClickListener listener;

    public MovementListAdapter(List<EvidencePersonalProductMovement> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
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

        public void bind(final EvidencePersonalProductMovement item, final OnItemClickListener listener) {
            textViewName.setText(item.getDescripcion());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps the choice single.
                    // For example, with three items and the second selected, tapping the third
                    // leaves only the third flagged.
                    for(EvidencePersonalProductMovement movement: items){
                        movement.setSelected(false);
                    }
                    item.setSelected(true);
                    listener.updateCurrentMovement(item);

                    // A full refresh is needed because the row that was checked before may be
                    // anywhere in the list and must be rebound to clear its tick.
                    MovementListAdapter.this.notifyDataSetChanged();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for(EvidencePersonalProductMovement movement: items){
                        movement.setSelected(false);
                    }
                    item.setSelected(true);
                    listener.updateCurrentMovement(item);

                    MovementListAdapter.this.notifyDataSetChanged();
                }
            });

            // The checked state is set on every bind because holders are reused, and without the
            // else branch a recycled row would keep the previous item's tick.
            if (item.isSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_work_center, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void updateCurrentMovement(EvidencePersonalProductMovement item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
