/*
 * Gson model filled from the server's upper-case keys. The id and description can be set
 * afterwards, while the date and the photo list can only be read.
 */
package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One delivery step of a ticket line, with the photos taken for it.
 */
public class ManageStep {
    @SerializedName("ID")
    private int id;
    @SerializedName("DESCRIPCION")
    private String description;
    @SerializedName("FECHA")
    private String date;
    /**
     * Starts empty, so a step built in code or parsed without EVIDENCIAS still has a usable list.
     */
    @SerializedName("EVIDENCIAS")
    private List<ManageStepEvidence> evidences = new ArrayList<>();

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getDate() { return date; }

    public List<ManageStepEvidence> getEvidences() { return evidences; }
}
