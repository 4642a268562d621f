/*
 * Selectable movement option made of an id and a description; isSelected is separate state that
 * the two-argument constructor leaves false.
 */
package com.cyritro.lp3.models;

public class EvidencePersonalProductMovement {
    private int movimientoId;
    private String descripcion;
    private boolean isSelected;

    public EvidencePersonalProductMovement() {

    }

    public EvidencePersonalProductMovement(int movimientoId, String descripcion) {
        this.movimientoId = movimientoId;
        this.descripcion = descripcion;
    }

    public int getMovimientoId() {
        return movimientoId;
    }

    public void setMovimientoId(int movimientoId) {
        this.movimientoId = movimientoId;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Copies only the id and description from move, so this object's isSelected keeps its value,
     * and move must be non-null.
     */
    public void setAll(EvidencePersonalProductMovement move) {
        this.movimientoId = move.getMovimientoId();
        this.descripcion = move.getDescripcion();
    }
}
