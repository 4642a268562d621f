package com.cyritro.lp3.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyritro.lp3.adapters.TicketListRecyclerAdapter;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.Ticket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "Gestión de Partidas" tab of managers: the tickets of the ticket list that have a line waiting
 * on a manager. A tap opens the ticket through the host's TicketListListener, as in the ticket list.
 */
public class TicketManageListFragment extends TicketListFragment {

    private static final List<String> MANAGER_STATES = Arrays.asList("GESTOR ASIGNADO", "GESTOR ACEPTADO", "EN TRÁNSITO");

    /**
     * A tap reports the ticket's position in the whole list, where the host hands the result back.
     */
    @Override
    public void fillRecyclerView(final List<Ticket> tickets) {
        toggleLoadingLayer(false);
        List<Ticket> managed = new ArrayList<>();
        for (Ticket ticket : tickets) {
            for (Product product : ticket.getProducts()) {
                if (MANAGER_STATES.contains(product.getState())) {
                    managed.add(ticket);
                    break;
                }
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TicketListRecyclerAdapter(managed, new TicketListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Ticket item, int pos) {
                ((TicketListListener) getActivity()).requestDetailTicket(item, tickets.indexOf(item));
            }
        }));
    }
}
