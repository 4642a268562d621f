/*
 * Lists Cycle records in row_cycle_list rows. Each row shows the cycle period, a status label with
 * a fallback, the id, and an icon whose colour depends on the uploaded flag. Tapping anywhere on a
 * row calls the OnItemClickListener with the Cycle and its current position. updateList copies the
 * new list and redraws every row.
 */
package com.cyritro.lp3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.Cycle;

import java.util.ArrayList;
import java.util.List;

public class CycleListRecyclerAdapter extends RecyclerView.Adapter<CycleListRecyclerAdapter.ViewHolder> {
    private List<Cycle> items;
    private OnItemClickListener listener;

    public CycleListRecyclerAdapter(List<Cycle> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CycleListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cycle_list, parent, false);
        return new CycleListRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CycleListRecyclerAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateList(List<Cycle> list){
        // A fresh copy decouples the adapter from the caller's list; notifyDataSetChanged rebinds
        // all rows, since no finer change is computed.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }


    public interface OnItemClickListener{
        void onItemClick(Cycle item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.cyclePeriod) TextView cyclePeriod;
        @BindView(R.id.cycleStatus) TextView cycleStatus;
        @BindView(R.id.cycleId) TextView cycleId;

        @BindView(R.id.cycleImg) ImageView cycleImg;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Cycle cycle, OnItemClickListener onItemClickListener){
            this.cyclePeriod.setText("Ciclo: " + cycle.getCyclePeriod());
            // A null or empty status shows "BORRADOR"; any other status text is shown as it is.
            if(cycle.getStatus() != null && !cycle.getStatus().isEmpty()) {
                this.cycleStatus.setText(cycle.getStatus());
            }else{
                this.cycleStatus.setText("BORRADOR");
            }
            this.cycleId.setText("No." + cycle.getId() );
            // A new listener is set on each bind, so a recycled row reports the cycle it now
            // shows. The position is taken at click time and may be RecyclerView.NO_POSITION
            // during removal.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(cycle, getAdapterPosition());
                }
            });

            // Uploaded cycles get the accent icon and others the gray one; both branches set an
            // image, so a recycled row never keeps the icon of its previous cycle.
            if(cycle.getUploaded()){
                    this.cycleImg.setImageResource(R.drawable.vect_repeat_accent_48dp);
            }else{
                    this.cycleImg.setImageResource(R.drawable.vect_repeat_gray_48dp);
            }

        }

    }
}
