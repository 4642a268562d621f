/*
 * One personal entry of an Evidence: names, area, cargo and its own product list.
 */
package com.cyritro.lp3.models;

import java.util.ArrayList;

public class EvidencePersonal {
    public String nombre;
    public String apellidoPaterno;
    public String apellidoMaterno;
    public String area;
    public String cargo;
    public ArrayList<EvidenceProduct> listaProductos;
}
