/*
 * Shows EvidenceCompetence entries as row_evidence_competence rows with a name and a laboratory
 * line. A tap reports the item through onItemClick. A long press, only when the adapter was built
 * in editable mode, opens a popup menu whose delete action calls deleteCompetence with the row
 * position. The adapter never removes the item itself; the listener can do so by passing a new
 * list to updateList.
 */
package com.cyritro.lp3.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.EvidenceCompetence;

import java.util.ArrayList;
import java.util.List;

public class EvidenceCompetenceRecyclerAdapter extends RecyclerView.Adapter<EvidenceCompetenceRecyclerAdapter.ViewHolder> {
    private List<EvidenceCompetence> items;
    private OnItemClickListener listener;
    /**
     * Decides whether long presses open the delete menu; the constructor sets it once from mode.
     */
    private boolean editable = true;
    /**
     * Kept only to build the delete popup menu on long press.
     */
    private Context context;

    public EvidenceCompetenceRecyclerAdapter(List<EvidenceCompetence> items, OnItemClickListener listener, Context context, int mode) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        // A mode of 0 or below, such as 0 or -1, makes rows editable; any positive mode, such as
        // 1, makes them read-only.
        if(mode<=0){
            this.editable = true;
        }else{
            this.editable = false;
        }
    }

    @NonNull
    @Override
    public EvidenceCompetenceRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evidence_competence, parent, false);
        return new EvidenceCompetenceRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EvidenceCompetenceRecyclerAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateList(List<EvidenceCompetence> list){
        // A copy is stored so the caller's list can change freely; notifyDataSetChanged then
        // redraws all rows.
        this.items = new ArrayList<>();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }


    public interface OnItemClickListener{
        void onItemClick(EvidenceCompetence item, int position);
        /**
         * Receives only a position, so the listener has to look the item up in a list that matches
         * what the adapter is showing.
         */
        void deleteCompetence(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nombre) TextView nombre;
        @BindView(R.id.laboratorio) TextView laboratorio;

        public ViewHolder(View v){
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(EvidenceCompetence item, OnItemClickListener onItemClickListener){
            nombre.setText(item.nombre);
            laboratorio.setText(item.laboratorio);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(item, getAdapterPosition());
                }
            });

            // Reads the adapter's editable flag at the moment of the press.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(editable){
                        PopupMenu menu = new PopupMenu(context, view);
                        menu.inflate(R.menu.delete_evidence);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // Only the actionDelete entry triggers deletion. The position is
                                // read when the entry is chosen and may be
                                // RecyclerView.NO_POSITION if the row has already gone.
                                if(menuItem.getItemId() == R.id.actionDelete){
                                    listener.deleteCompetence(getAdapterPosition());
                                }

                                return false;
                            }
                        });
                        menu.show();
                    }
                    // Returning true marks the long press as handled even when the rows are
                    // read-only, so no plain click follows it.
                    return true;
                }
            });
        }

    }
}
