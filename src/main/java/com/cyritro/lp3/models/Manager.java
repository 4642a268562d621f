package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

/**
 * A manager (gestor) that a ticket line can be assigned to.
 */
public class Manager {
    @SerializedName("ID_GESTOR")
    public int id;
    @SerializedName("NOMBRE")
    public String name;
    public transient boolean selected;

    public void setId(int id) { this.id = id; }

    public void setName(String name) { this.name = name; }
}
