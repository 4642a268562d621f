/*
 * Gson fills each field from the upper-case JSON key in its SerializedName, and writes to the same
 * keys. Only newQuantity has a setter, so the count entered on the device is the one value changed
 * after parsing.
 */
package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

/**
 * One inventory row of a cycle report: the stock the server expects and the count taken.
 */
public class CycleInventoryRep {
    @SerializedName("ID_PRODUCTO")
    private int id;
    @SerializedName("NOMBRE")
    private String name;
    @SerializedName("SKU")
    private String sku;
    @SerializedName("IMAGEN")
    private String picture;
    @SerializedName("CANTIDAD")
    private int quantity;
    /**
     * If the JSON has no value for this key, it stays 0.
     */
    @SerializedName("CANTIDADNUEVA")
    private int newQuantity;

    public int getId() { return id; }

    public String getName() { return name; }

    public String getSku() { return sku; }

    public String getPicture() { return picture; }

    public int getQuantity() { return quantity; }

    public int getNewQuantity() { return newQuantity; }

    public void setNewQuantity(int newQuantity) { this.newQuantity = newQuantity; }
}
