package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock request. The server sends the delivery moment joined in deliveryDateRaw
 * ("yyyy-MM-dd HH:mm:ss"); the screens edit it split in deliverDate ("yyyy-MM-dd") and
 * deliverTime ("HH:mm"), which have no SerializedName and travel under their field names.
 */
public class Ticket {
    @SerializedName("ID_TICKET")
    private int id;
    @SerializedName("SOLICITUD")
    private String description;
    @SerializedName("FECHAREQ")
    private String deliveryDateRaw;
    private String deliverDate;
    private String deliverTime;
    @SerializedName("ESTADO")
    private String status;
    @SerializedName("LUGAR")
    private String deliverPlace;
    @SerializedName("USUARIO")
    private String requestUser;
    @SerializedName("PARTIDAS")
    private List<Product> products = new ArrayList<>();
    /**
     * 1 once the server holds the ticket, 0 while it lives only in tickets.txt.
     */
    private int uploaded;

    /**
     * Joins deliverDate and deliverTime into deliveryDateRaw, seconds set to 00.
     */
    public void constructDeliveryDateRaw() {
        deliveryDateRaw = deliverDate + " " + deliverTime + ":00";
    }

    /**
     * Splits deliveryDateRaw into deliverDate and deliverTime. Without a raw value both are left
     * as they were.
     */
    public void deconstructDeliveryDateRaw() {
        if (deliveryDateRaw == null)
            return;
        String[] parts = deliveryDateRaw.split(" ");
        deliverDate = parts[0];
        if (parts.length > 1)
            deliverTime = parts[1].length() > 5 ? parts[1].substring(0, 5) : parts[1];
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getDeliveryDateRaw() { return deliveryDateRaw; }

    public String getDeliverDate() { return deliverDate; }

    public void setDeliverDate(String deliverDate) { this.deliverDate = deliverDate; }

    public String getDeliverTime() { return deliverTime; }

    public void setDeliverTime(String deliverTime) { this.deliverTime = deliverTime; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getDeliverPlace() { return deliverPlace; }

    public String getRequestUser() { return requestUser; }

    public List<Product> getProducts() { return products; }

    public void setProducts(List<Product> products) { this.products = products; }

    public int getUploaded() { return uploaded; }

    public void setUploaded(int uploaded) { this.uploaded = uploaded; }
}
