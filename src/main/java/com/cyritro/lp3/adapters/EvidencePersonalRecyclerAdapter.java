/*
 * Shows staff entries in a RecyclerView, one row_evidence_personal row per entry, with ButterKnife
 * binding each holder's views and bind filling them from the entry at that position. The adapter
 * reads from the list it was built with until updateList replaces it with a copy and redraws every
 * row. Taps go to the listener given at construction.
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
import com.cyritro.lp3.models.EvidencePersonal;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff entries of an evidence: full name, area and job title, and how many product movements
 * each has. Tapping reports the entry and its position.
 */
public class EvidencePersonalRecyclerAdapter extends RecyclerView.Adapter<EvidencePersonalRecyclerAdapter.ViewHolder> {
    private List<EvidencePersonal> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(EvidencePersonal personal, int position);
    }

    /**
     * The list is kept by reference, not copied. A tap calls the listener without a null check, so
     * it must not be null.
     */
    public EvidencePersonalRecyclerAdapter(List<EvidencePersonal> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evidence_personal, parent, false);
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
     * Copying means later changes to the caller's list do not reach the adapter. A null list
     * throws when passed to addAll.
     */
    public void updateList(List<EvidencePersonal> list) {
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewName) TextView textViewName;
        @BindView(R.id.textViewArea) TextView textViewArea;
        @BindView(R.id.textViewProducts) TextView textViewProducts;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final EvidencePersonal item) {
            // String concatenation turns any missing name part into the word null in the row.
            textViewName.setText(item.nombre + " " + item.apellidoPaterno + " " + item.apellidoMaterno);
            textViewArea.setText(item.area + " / " + item.cargo);
            // A null product list counts as zero, so the row reads "0 Productos" instead of
            // throwing; three movements read "3 Productos".
            int products = item.listaProductos == null ? 0 : item.listaProductos.size();
            textViewProducts.setText(products + " Productos");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // follows moves. It can be NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(item, getAdapterPosition());
                }
            });
        }
    }
}
