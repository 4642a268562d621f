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
import com.cyritro.lp3.models.EvidencePersonalProductMovement;
import com.cyritro.lp3.models.EvidenceProduct;
import com.cyritro.lp3.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Product movements of one staff entry: product, movement and quantity. Tapping reports the line
 * and its position.
 */
public class EvidencePersonalProductsRecyclerAdapter extends RecyclerView.Adapter<EvidencePersonalProductsRecyclerAdapter.ViewHolder> {
    private List<EvidenceProduct> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(EvidenceProduct evidenceProduct, int position);
    }

    public EvidencePersonalProductsRecyclerAdapter(List<EvidenceProduct> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evidence_personal_product, parent, false);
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

    public void updateList(List<EvidenceProduct> list) {
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewProduct) TextView textViewProduct;
        @BindView(R.id.textViewMovement) TextView textViewMovement;
        @BindView(R.id.textViewQuantity) TextView textViewQuantity;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final EvidenceProduct item) {
            textViewProduct.setText(item.descProducto);
            for (EvidencePersonalProductMovement movement : MyUtils.getMovementSelectList()) {
                if (movement.getMovimientoId() == item.idMovimiento)
                    textViewMovement.setText(movement.getDescripcion());
            }
            textViewQuantity.setText(item.cantidad + " Piezas");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, getAdapterPosition());
                }
            });
        }
    }
}
