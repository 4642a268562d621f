package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

/**
 * One change in a ticket's life: when, by whom, and what happened.
 */
public class TicketHistoryRecord {
    @SerializedName("FECHA")
    private String date;
    @SerializedName("USUARIO")
    private String user;
    @SerializedName("ACCION")
    private String action;

    public String getDate() { return date; }

    public String getUser() { return user; }

    public String getAction() { return action; }
}
