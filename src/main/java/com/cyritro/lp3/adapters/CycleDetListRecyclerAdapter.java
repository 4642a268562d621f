/*
 * Shows a list of CycleInventoryRep records as row_cycle_det rows, one per list entry. The adapter
 * inflates a row, and its ViewHolder fills the image, name, SKU, current quantity and new
 * quantity. A tap on the new-quantity box goes to the OnItemClickListener with the item and its
 * row position. updateList swaps the whole data set and redraws every row.
 */
package com.cyritro.lp3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.CycleInventoryRep;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CycleDetListRecyclerAdapter extends RecyclerView.Adapter<CycleDetListRecyclerAdapter.ViewHolder> {
    /**
     * Stored exactly as the constructor receives it, so it must be non-null; updateList later
     * replaces it with its own copy.
     */
    private List<CycleInventoryRep> items;
    private OnItemClickListener listener;

    public CycleDetListRecyclerAdapter(List<CycleInventoryRep> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CycleDetListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cycle_det, parent, false);
        return new CycleDetListRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CycleDetListRecyclerAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateList(List<CycleInventoryRep> list){
        // Copies into a fresh list so later changes to the caller's list don't alter what is shown
        // until updateList is called again; a null list would throw here.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onNewQtyContainerClick(CycleInventoryRep item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.cycleDetImage) ImageView cycleDetImage;
        @BindView(R.id.cycleDetNameTxt) TextView cycleDetNameTxt;
        @BindView(R.id.cycleDetSkuTxt) TextView cycleDetSkuTxt;
        @BindView(R.id.cycleDetQuantityTxt) TextView cycleDetQuantityTxt;
        @BindView(R.id.cycleDetNewQuantityTxt) TextView cycleDetNewQuantityTxt;
        @BindView(R.id.cycleDetNewQtyContainer) FrameLayout cycleDetNewQtyContainer;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(CycleInventoryRep item, OnItemClickListener listener){
            // Picasso loads the picture asynchronously; if loading fails, the launcher icon is
            // shown instead.
            Picasso.get().load(item.getPicture()).error(R.mipmap.ic_launcher).into(cycleDetImage);
            cycleDetNameTxt.setText(item.getName());

            // A null or empty SKU gives a blank label, while "A1" shows "SKU: A1". The else branch
            // is needed because a recycled row would otherwise keep the previous item's SKU.
            if(item.getSku() != null && !item.getSku().isEmpty()){
                cycleDetSkuTxt.setText("SKU: " + item.getSku());
            }else{
                cycleDetSkuTxt.setText("");
            }

            // Concatenating with an empty string turns each value into text; a bare int passed to
            // setText would be read as a string resource id.
            cycleDetQuantityTxt.setText(""+item.getQuantity());
            cycleDetNewQuantityTxt.setText(""+item.getNewQuantity());

            cycleDetNewQtyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects where the row is now; it
                    // can be RecyclerView.NO_POSITION while the row is being removed. The
                    // adapter's listener field is called, not the one passed to bind.
                    CycleDetListRecyclerAdapter.this.listener.onNewQtyContainerClick(item, getAdapterPosition());
                }
            });
        }

    }
}
