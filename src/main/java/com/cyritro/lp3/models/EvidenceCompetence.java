/*
 * Public-field pair of a laboratorio and a nombre, kept in Evidence.competidores.
 */
package com.cyritro.lp3.models;

public class EvidenceCompetence {
    public String laboratorio;
    public String nombre;
}
