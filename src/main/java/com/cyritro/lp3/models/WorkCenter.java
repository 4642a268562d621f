package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

/**
 * A place (work center) that tickets, cycles and evidences refer to. selected is only the
 * picker's state.
 */
public class WorkCenter {
    @SerializedName("ID_LUGAR")
    private int id;
    @SerializedName("LUGARNAME")
    private String name;
    private transient boolean selected;

    /**
     * Copies id and name only, the fields a picker reads back.
     */
    public void setAll(WorkCenter workCenter) {
        this.id = workCenter.getId();
        this.name = workCenter.getName();
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
