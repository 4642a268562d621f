/*
 * Lists delivery steps in a RecyclerView, one row_manage_step row per step, showing its
 * description, date and photo count. The adapter reads from the list it was built with until
 * updateList replaces it with a copy and redraws every row. A tap sends the step and its current
 * position to the listener.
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
import com.cyritro.lp3.models.ManageStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery steps of a ticket line, each with its text, date and number of photos. Tapping reports
 * the step and its position.
 */
public class ManageStepListAdapter extends RecyclerView.Adapter<ManageStepListAdapter.ViewHolder> {
    private List<ManageStep> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ManageStep manageStep, int index);
    }

    /**
     * The list is held by reference, not copied.
     */
    public ManageStepListAdapter(List<ManageStep> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_manage_step, parent, false);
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
     * Copies the incoming list so the caller can keep changing its own. A null list throws
     * NullPointerException.
     */
    public void updateList(List<ManageStep> list) {
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewDescription) TextView textViewDescription;
        @BindView(R.id.textViewDate) TextView textViewDate;
        @BindView(R.id.textViewPictures) TextView textViewPictures;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ManageStep item) {
            textViewDescription.setText(item.getDescription());
            textViewDate.setText(item.getDate());
            // The count relies on getEvidences not being null; ManageStep starts it as an empty
            // list. A step with two photos reads "2 Fotos".
            textViewPictures.setText(item.getEvidences().size() + " Fotos");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken when the tap happens and can be NO_POSITION (-1) while
                    // the row is being removed.
                    listener.onItemClick(item, getAdapterPosition());
                }
            });
        }
    }
}
