package com.cyritro.lp3.fragments;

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

    @Override
    public void fillRecyclerView(List<Ticket> tickets) {
        List<Ticket> managed = new ArrayList<>();
        for (Ticket ticket : tickets) {
            for (Product product : ticket.getProducts()) {
                if (MANAGER_STATES.contains(product.getState())) {
                    managed.add(ticket);
                    break;
                }
            }
        }
        super.fillRecyclerView(managed);
    }
}
