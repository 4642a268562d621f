/*
 * Displays CycleSterradRep summaries in row_cycle_sterrad rows: a name plus counts of done,
 * canceled, maintenance and surgery cycles. The adapter creates the rows, and the ViewHolder
 * writes the numbers as text. A row tap is reported through OnItemClickListener with the item and
 * its adapter position. updateList replaces the shown data with a copy of the given list.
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
import com.cyritro.lp3.models.CycleSterradRep;

import java.util.ArrayList;
import java.util.List;

public class CycleSterradRepListRecyclerAdapter extends RecyclerView.Adapter<CycleSterradRepListRecyclerAdapter.ViewHolder> {
    /**
     * Must be non-null from construction on, since getItemCount reads its size directly.
     */
    private List<CycleSterradRep> items;
    private OnItemClickListener listener;

    public CycleSterradRepListRecyclerAdapter(List<CycleSterradRep> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cycle_sterrad, parent, false);
        return new CycleSterradRepListRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateList(List<CycleSterradRep> list){
        // Copying keeps later edits to the caller's list from reaching the adapter without a
        // redraw; notifyDataSetChanged then rebinds every visible row.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClickListener(CycleSterradRep item, int p);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.textViewSterrad) TextView textViewSterrad;
        @BindView(R.id.textViewDoneCycles) TextView textViewDoneCycles;
        @BindView(R.id.textViewCanceledCycles) TextView textViewCanceledCycles;
        @BindView(R.id.textViewMaintenanceCycles) TextView textViewMaintenanceCycles;
        @BindView(R.id.textViewSurgeryCycles) TextView textViewSurgeryCycles;


        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(CycleSterradRep item, OnItemClickListener listener){
            this.textViewSterrad.setText(item.getSterradName());
            // Each count is turned into a string first, so 3 becomes "3"; a bare int passed to
            // setText would be looked up as a string resource id.
            this.textViewDoneCycles.setText("" + item.getDoneCycles());
            this.textViewCanceledCycles.setText("" + item.getTotalCanceledCycles());
            this.textViewMaintenanceCycles.setText("" + item.getMaintenanceCycles());
            this.textViewSurgeryCycles.setText("" + item.getSurgeryCycles());

            // The adapter's own listener field is called, not the bind parameter. The position is
            // read when tapped, so it follows moves, and it is RecyclerView.NO_POSITION for a row
            // being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CycleSterradRepListRecyclerAdapter.this.listener.onItemClickListener(item, getAdapterPosition());
                }
            });
        }
    }
}
