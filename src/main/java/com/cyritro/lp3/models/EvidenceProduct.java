/*
 * Public-field product row inside an EvidencePersonal list: movement, product and cantidad.
 */
package com.cyritro.lp3.models;

public class EvidenceProduct {
    public int idMovimiento;
    public String descProducto;
    public int idProducto;
    public int cantidad;
}
