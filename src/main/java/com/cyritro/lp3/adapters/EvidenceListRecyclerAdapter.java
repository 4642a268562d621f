/*
 * Lists Evidence records in row_evidence_list rows showing the place, visit date, a status label
 * and the id. A row tap is forwarded to OnItemClickListener with the record and its position. The
 * adapter works from one list: the constructor's, until updateList replaces it with a copy and
 * redraws every row.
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
import com.cyritro.lp3.models.Evidence;

import java.util.ArrayList;
import java.util.List;

public class EvidenceListRecyclerAdapter extends RecyclerView.Adapter<EvidenceListRecyclerAdapter.ViewHolder> {
    private List<Evidence> items;
    private OnItemClickListener listener;

    public EvidenceListRecyclerAdapter(List<Evidence> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EvidenceListRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evidence_list, parent, false);
        return new EvidenceListRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EvidenceListRecyclerAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void updateList(List<Evidence> list){
        // The copy shields the adapter from later edits to the caller's list; a null argument
        // throws.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }


    public interface OnItemClickListener{
        void onItemClick(Evidence item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.lugarDesc) TextView lugarDesc;
        @BindView(R.id.fechaVisita) TextView fechaVisita;
        @BindView(R.id.status) TextView status;
        @BindView(R.id.evidenceId) TextView evidenceId;

        @BindView(R.id.evidenceImg) ImageView evidenceImg;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Evidence evidence, OnItemClickListener onItemClickListener){
            this.lugarDesc.setText(evidence.getLugarDesc());
            // The date is appended right after the colon, with no space between them.
            this.fechaVisita.setText("Fecha de Visita:" + evidence.getFechaVisita());
            // The numeric status is used directly as an index into Evidence.STATUSES, so it must
            // lie between 0 and that array's length minus one; status 0 shows the first label.
            this.status.setText(Evidence.STATUSES[evidence.getStatus()]);
            this.evidenceId.setText("No." + evidence.getId());
            // Set on each bind so a recycled row reports its current record. The position is read
            // on tap and may be RecyclerView.NO_POSITION during removal.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(evidence, getAdapterPosition());
                }
            });

        }

    }
}
