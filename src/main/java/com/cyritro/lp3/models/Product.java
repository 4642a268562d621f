package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

/**
 * A catalog product or kit, and also a ticket line: the line fields (detId, quantity, state,
 * place) are filled when it comes from a ticket.
 */
public class Product {
    /**
     * Intent extra key under which a product travels as JSON.
     */
    public static final String modelTag = "com.cyritro.lp3.models.Product";

    @SerializedName("ID")
    private int id;
    @SerializedName("NOMBRE")
    private String name;
    @SerializedName("SKU")
    private String SKU;
    @SerializedName("DESCRIPCION")
    private String description;
    @SerializedName("INSTRUCCIONES")
    private String instructions;
    @SerializedName("IMAGEN")
    private String picture;
    /**
     * 0 for a single product, 1 for a kit.
     */
    @SerializedName("TIPO")
    private int type;
    @SerializedName("ID_DET")
    private int detId;
    @SerializedName("CANTIDAD")
    private int quantity;
    @SerializedName("ESTADO")
    private String state;
    @SerializedName("LUGAR")
    private String place;
    private transient boolean selected;

    /**
     * Copies id and name only, the fields a picker reads back.
     */
    public void setAll(Product product) {
        this.id = product.getId();
        this.name = product.getName();
    }

    public int getId() { return id; }

    public String getName() { return name; }

    public String getSKU() { return SKU; }

    public String getDescription() { return description; }

    public String getInstructions() { return instructions; }

    public String getPicture() { return picture; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public int getDetId() { return detId; }

    public void setDetId(int detId) { this.detId = detId; }

    public int getQuantity() { return quantity; }

    public void setQuantity(int quantity) { this.quantity = quantity; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getPlace() { return place; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }
}
