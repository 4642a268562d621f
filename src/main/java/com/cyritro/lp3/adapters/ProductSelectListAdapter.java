/*
 * Lists Product items by name as single-choice rows with a check box, and reports the chosen
 * product through OnItemClickListener.updateCurrentProduct. onBindViewHolder hands each product to
 * ViewHolder.bind, which sets the name, syncs the check box with the product's selected flag and
 * installs the tap handlers. The row layout is the same one MovementListAdapter inflates, so both
 * adapters depend on its textViewName and checkbox ids.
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
import com.cyritro.lp3.models.Product;

import java.util.List;

public class ProductSelectListAdapter extends RecyclerView.Adapter<ProductSelectListAdapter.ViewHolder> {
    /**
     * Shared with the caller by reference. The selected flags written on a tap are stored in these
     * Product objects, not in the adapter.
     */
    private List<Product> items;
    private OnItemClickListener listener;

    public ProductSelectListAdapter(List<Product> items, OnItemClickListener listener) {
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

        public void bind(final Product item, final OnItemClickListener listener) {
            textViewName.setText(item.getName());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting all products and then flagging the tapped one leaves exactly one
                    // selected. If the first of four is selected and the user taps the fourth,
                    // only the fourth remains flagged.
                    for(Product product: items){
                        product.setSelected(false);
                    }
                    item.setSelected(true);
                    listener.updateCurrentProduct(item);

                    // Every row is rebound so the product that lost the selection has its check
                    // box cleared, wherever it sits in the list.
                    ProductSelectListAdapter.this.notifyDataSetChanged();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for(Product product: items){
                        product.setSelected(false);
                    }
                    item.setSelected(true);
                    listener.updateCurrentProduct(item);

                    ProductSelectListAdapter.this.notifyDataSetChanged();
                }
            });

            // The check box is written on each bind because holders are recycled, and a reused row
            // must not keep the tick of the product it showed before.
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
        void updateCurrentProduct(Product item);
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
