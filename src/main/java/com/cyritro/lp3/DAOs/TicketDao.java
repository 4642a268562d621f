package com.cyritro.lp3.DAOs;

import com.cyritro.lp3.entities.TicketDetail;
import com.cyritro.lp3.entities.TicketProduct;

import java.util.List;

/**
 * Interface class (part of database accessor sub-system) for Tickets
 */
public interface TicketDao {
    /**
     * Method for insertion of a ticket and its composing products
     * @param ticketDetail, body of ticket
     * @param ticketProducts, list of ticket's products
     */
    void insertTicket(TicketDetail ticketDetail, List<TicketProduct> ticketProducts);
}
