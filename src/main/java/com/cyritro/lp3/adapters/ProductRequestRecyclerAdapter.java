/*
 * Shows Product items as tappable rows with SKU, name, description and picture, and reports taps
 * to an OnItemClickListener. onBindViewHolder passes the product at each position to
 * ViewHolder.bind, which fills the views, starts a Picasso image load and sets the click handler.
 * updateList replaces the data with a copy of the new list and redraws every row.
 */
package com.cyritro.lp3.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductRequestRecyclerAdapter extends RecyclerView.Adapter<ProductRequestRecyclerAdapter.ViewHolder> {
    private List<Product> items;
    private OnItemClickListener listener;

    public ProductRequestRecyclerAdapter(List<Product> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productSkuTxt)
        TextView productSkuTxt;
        @BindView(R.id.productImage)
        ImageView productImage;
        @BindView(R.id.productNameTxt)
        TextView productNameTxt;
        @BindView(R.id.productDescTxt)
        TextView productDescTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Product item, final OnItemClickListener listener) {
            // The SKU line is shown only for a non-empty SKU. If the SKU is the literal text
            // "null", the line stays visible but blank. Otherwise a SKU of "A12" shows "SKU: A12".
            if(item.getSKU() != null && !item.getSKU().isEmpty()) {
                productSkuTxt.setVisibility(View.VISIBLE);
                productSkuTxt.setText(item.getSKU().equals("null") ? "" : "SKU: " + item.getSKU());
            }else{
                productSkuTxt.setVisibility(View.GONE);
            }
            productDescTxt.setText(item.getDescription());
            productNameTxt.setText(item.getName());
            Picasso.get()
                    .load(item.getPicture())
                    .error(R.drawable.ic_launcher_foreground)
                    .into(productImage);
            // Each bind installs a new handler, so a recycled row reports the product it now
            // shows. getAdapterPosition is read at tap time, so it follows moves made since
            // binding. It returns RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, getAdapterPosition());
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_request, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(Product item, int pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The new ArrayList means later edits to the caller's list do not reach the adapter.
     * notifyDataSetChanged then rebinds all visible rows. An empty list leaves zero rows, and a
     * null list throws at addAll.
     */
    public void updateList(List<Product> list){
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
