/*
 * Plain holder pairing a work center with delivery date and priority strings.
 */
package com.cyritro.lp3.entities;

import com.cyritro.lp3.models.WorkCenter;

public class TicketDetail {
    public WorkCenter workCenter;
    public String deliveryDate;
    public String priority;
}
