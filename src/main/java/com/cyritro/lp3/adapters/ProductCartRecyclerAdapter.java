/*
 * Renders a list of Product items as cart rows showing SKU, name, quantity and a picture.
 * onCreateViewHolder inflates the cart row layout, and onBindViewHolder passes the product at the
 * given position to ViewHolder.bind, which writes the texts and starts an image load through
 * Picasso.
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

import java.util.List;

public class ProductCartRecyclerAdapter extends RecyclerView.Adapter<ProductCartRecyclerAdapter.ViewHolder> {
    /**
     * Held by reference, and getItemCount and onBindViewHolder read it directly, so after the
     * caller edits it the adapter needs a notify call to redraw.
     */
    private List<Product> items;
    private OnItemClickListener listener;

    public ProductCartRecyclerAdapter(List<Product> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.productSkuTxt)
        TextView productSkuTxt;
        @BindView(R.id.productNameTxt)
        TextView productNameTxt;
        @BindView(R.id.productImage)
        ImageView productImage;
        @BindView(R.id.productQtyTxt)
        TextView productQtyTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Product item, OnItemClickListener listener) {
            // The SKU line is hidden when the SKU is null or empty and shown otherwise. Both
            // branches set the visibility because a recycled row may still carry the previous
            // product's state.
            if (item.getSKU() == null || item.getSKU().isEmpty()) {
                productSkuTxt.setVisibility(View.GONE);
            } else {
                productSkuTxt.setVisibility(View.VISIBLE);
            }
            productSkuTxt.setText("SKU " + item.getSKU());
            productNameTxt.setText(item.getName());
            // The quantity follows a fixed label, so a quantity of 3 shows "Cantidad. 3".
            productQtyTxt.setText("Cantidad. " + item.getQuantity());
            // Picasso loads the picture into the image view in the background and shows the
            // launcher foreground drawable if loading fails. A new load for the same view replaces
            // any request still pending from the row's previous product.
            Picasso.get()
                    .load(item.getPicture())
                    .error(R.drawable.ic_launcher_foreground)
                    .into(productImage);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_cart, parent, false);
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
}
