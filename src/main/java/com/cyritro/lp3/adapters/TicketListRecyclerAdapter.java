/*
 * Lists Ticket items as tappable rows showing description, requested delivery date and time,
 * status, id and an upload icon. onBindViewHolder passes the ticket at each position to
 * ViewHolder.bind. bind calls the ticket's deconstructDeliveryDateRaw before it reads the delivery
 * date and time. Taps go to OnItemClickListener with the current adapter position. updateList
 * replaces the data with a copy of a new list and redraws.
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
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketListRecyclerAdapter extends RecyclerView.Adapter<TicketListRecyclerAdapter.ViewHolder> {
    private List<Ticket> items;
    private OnItemClickListener listener;

    public TicketListRecyclerAdapter(List<Ticket> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ticketDesc)
        TextView ticketDesc;
        @BindView(R.id.ticketDeliverDate)
        TextView ticketDeliverDate;
        @BindView(R.id.ticketStatus)
        TextView ticketStatus;
        @BindView(R.id.ticketId)
        TextView ticketId;
        @BindView(R.id.ticketImg)
        ImageView ticketImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Ticket item, final OnItemClickListener onItemClickListener) {
            item.deconstructDeliveryDateRaw();
            // A null or empty description falls back to the fixed text "Solicitud de Inventario".
            ticketDesc.setText((item.getDescription() != null && !item.getDescription().isEmpty())?item.getDescription():"Solicitud de Inventario");
            // Builds two lines: the label, then the date converted by MyUtils.convertDate, a
            // space, the time and " Hrs.". For example, a time of "14:30" makes the second line
            // end in "14:30 Hrs.".
            ticketDeliverDate.setText("Fecha Requerida:\n"+ MyUtils.convertDate(item.getDeliverDate()) + " "+ item.getDeliverTime() + " Hrs." );
            ticketStatus.setText(item.getStatus());
            // An id of 42 shows as "No.42".
            ticketId.setText("No." + item.getId());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it follows moves made since
                    // binding. It is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onItemClickListener.onItemClick(item, getAdapterPosition());
                }
            });
            // Any uploaded value above zero picks the accent basket icon, and zero or below picks
            // the gray one. Both branches set the image, so a recycled row never keeps the
            // previous ticket's icon.
            if(item.getUploaded()>0) {
                ticketImg.setImageResource(R.drawable.vect_shopping_basket_accent_48dp);
            }else{
                ticketImg.setImageResource(R.drawable.vect_shopping_basket_gray_48dp);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket_request_list, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(Ticket item, int pos);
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
     * Copies into a new ArrayList so the adapter is unaffected by later edits to the caller's
     * list, then redraws all rows. An empty list shows nothing, and a null list throws at addAll.
     */
    public void updateList(List<Ticket> list){
        items = new ArrayList<>();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
