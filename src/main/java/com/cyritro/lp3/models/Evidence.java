/*
 * Plain evidence record of a visit: creator, dates, place, listed personnel with their products,
 * patient fields, competitors, findings, observations, pictures, and a work plan with its own
 * place. All state lives in private fields behind getters and setters, with no checks between
 * them. A new instance has null strings and lists and zero numbers until InitializeDefault runs,
 * and that method is the only place here that creates the three lists. Getters return the stored
 * objects, so callers that change a returned list change this record directly.
 */
package com.cyritro.lp3.models;

import java.util.ArrayList;

public class Evidence {
    private int id;
    private int idUsuario;
    private String nombreUsuario;
    private String fechaCreacion;
    private String fechaVisita;
    /**
     * The place is kept as three fields: an id, its description and a separate other description;
     * setting one of them does not update the others.
     */
    private int lugarId;
    private String lugarDesc;
    private String lugarOtroDesc;
    /**
     * Each EvidencePersonal entry carries its own listaProductos, so product rows sit two levels
     * below the evidence.
     */
    private ArrayList<EvidencePersonal> listaPersonal;
    private String nombrePaciente;
    private int edadPaciente;
    private String pacienteTipoProcedimiento;
    private String pacienteFaseTratamiento;
    private String pacienteDuracionTratamiento;
    private int pacienteUsaProdBool;
    private int pacienteUsaProdId;
    private String pacienteUsaProdDesc;
    private String pacienteDescripcionUso;
    private String pacienteRecomendaciones;
    /**
     * Holds EvidenceCompetence entries, each a laboratorio and nombre pair.
     */
    private ArrayList<EvidenceCompetence> competidores;
    private String competidorMotivos;
    private String hallazgos;
    private String observaciones;
    /**
     * Holds EvidencePicture items; their bitmap field is transient, so a picture written out by
     * Gson keeps only its text and number fields.
     */
    private ArrayList<EvidencePicture> imagenes;
    private String planDeTrabajo;
    /**
     * The work plan keeps a second place made of an id, a description and an other description,
     * parallel to lugarId, lugarDesc and lugarOtroDesc but set on its own.
     */
    private int lugarIdPlanDeTrabajo;
    private String lugarDescPlanDeTrabajo;
    private String lugarOtroDescPlanDeTrabajo;
    private int pagId;
    private int status;

    /**
     * status is an int rather than one of these texts; InitializeDefault sets it to 0, the index
     * of the first entry here.
     */
    public static String[] STATUSES = new String[] { "EDITABLE", "ASENTADO"};


    /**
     * Resets every instance field, so calling it on a filled record wipes it. user must be
     * non-null, and nombreUsuario becomes the first name, a space and the last name, so X and Y
     * give "X Y". idUsuario is set to 0 here and is not taken from user. Strings become empty,
     * numbers become 0 and each list is a new empty ArrayList.
     */
    public void InitializeDefault( User user){
        this.id = 0;
        this.pagId = 0;
        this.fechaVisita = "";
        this.lugarId = 0;
        this.lugarDesc = "";
        this.lugarOtroDesc = "";
        this.idUsuario = 0;
        this.nombreUsuario = user.getFirstName() + " " + user.getLastName();
        this.fechaCreacion = "";
        this.listaPersonal = new ArrayList<>();
        this.nombrePaciente = "";
        this.edadPaciente = 0;
        this.pacienteTipoProcedimiento = "";
        this.pacienteFaseTratamiento = "";
        this.pacienteDuracionTratamiento = "";
        this.pacienteUsaProdBool = 0;
        this.pacienteUsaProdId = 0;
        this.pacienteUsaProdDesc = "";
        this.pacienteDescripcionUso = "";
        this.pacienteRecomendaciones = "";
        this.competidores = new ArrayList<>();
        this.competidorMotivos = "";
        this.hallazgos = "";
        this.observaciones = "";
        this.imagenes = new ArrayList<>();
        this.planDeTrabajo = "";
        this.lugarIdPlanDeTrabajo = 0;
        this.lugarDescPlanDeTrabajo = "";
        this.lugarOtroDescPlanDeTrabajo = "";
        this.status = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPagId() {
        return pagId;
    }

    public void setPagId(int pagId) {
        this.pagId = pagId;
    }

    public String getFechaVisita() {
        return fechaVisita;
    }

    public void setFechaVisita(String fechaVisita) {
        this.fechaVisita = fechaVisita;
    }

    public int getLugarId() {
        return lugarId;
    }

    public void setLugarId(int lugarId) {
        this.lugarId = lugarId;
    }

    public String getLugarOtroDesc() {
        return lugarOtroDesc;
    }

    public void setLugarOtroDesc(String lugarOtroDesc) {
        this.lugarOtroDesc = lugarOtroDesc;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNombreUsuario() {
        return nombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        this.nombreUsuario = nombreUsuario;
    }

    public String getFechaCreacion() {
        return fechaCreacion;
    }

    public void setFechaCreacion(String fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }

    /**
     * Returns the live list, so adding to it changes this record; the list is null until
     * InitializeDefault or setListaPersonal runs.
     */
    public ArrayList<EvidencePersonal> getListaPersonal() {
        return listaPersonal;
    }

    /**
     * Keeps the given list itself, not a copy, so later edits to the argument appear here.
     */
    public void setListaPersonal(ArrayList<EvidencePersonal> listaPersonal) {
        this.listaPersonal = listaPersonal;
    }

    public String getNombrePaciente() {
        return nombrePaciente;
    }

    public void setNombrePaciente(String nombrePaciente) {
        this.nombrePaciente = nombrePaciente;
    }

    public int getEdadPaciente() {
        return edadPaciente;
    }

    public void setEdadPaciente(int edadPaciente) {
        this.edadPaciente = edadPaciente;
    }

    public String getPacienteTipoProcedimiento() {
        return pacienteTipoProcedimiento;
    }

    public void setPacienteTipoProcedimiento(String pacienteTipoProcedimiento) {
        this.pacienteTipoProcedimiento = pacienteTipoProcedimiento;
    }

    public String getPacienteFaseTratamiento() {
        return pacienteFaseTratamiento;
    }

    public void setPacienteFaseTratamiento(String pacienteFaseTratamiento) {
        this.pacienteFaseTratamiento = pacienteFaseTratamiento;
    }

    public String getPacienteDuracionTratamiento() {
        return pacienteDuracionTratamiento;
    }

    public void setPacienteDuracionTratamiento(String pacienteDuracionTratamiento) {
        this.pacienteDuracionTratamiento = pacienteDuracionTratamiento;
    }

    public int getPacienteUsaProdBool() {
        return pacienteUsaProdBool;
    }

    public void setPacienteUsaProdBool(int pacienteUsaProdBool) {
        this.pacienteUsaProdBool = pacienteUsaProdBool;
    }

    public int getPacienteUsaProdId() {
        return pacienteUsaProdId;
    }

    public void setPacienteUsaProdId(int pacienteUsaProdId) {
        this.pacienteUsaProdId = pacienteUsaProdId;
    }

    public String getPacienteUsaProdDesc() {
        return pacienteUsaProdDesc;
    }

    public void setPacienteUsaProdDesc(String pacienteUsaProdDesc) {
        this.pacienteUsaProdDesc = pacienteUsaProdDesc;
    }

    public String getPacienteDescripcionUso() {
        return pacienteDescripcionUso;
    }

    public void setPacienteDescripcionUso(String pacienteDescripcionUso) {
        this.pacienteDescripcionUso = pacienteDescripcionUso;
    }

    public String getPacienteRecomendaciones() {
        return pacienteRecomendaciones;
    }

    public void setPacienteRecomendaciones(String pacienteRecomendaciones) {
        this.pacienteRecomendaciones = pacienteRecomendaciones;
    }

    /**
     * Same rule as getListaPersonal: the live list, or null before initialization.
     */
    public ArrayList<EvidenceCompetence> getCompetidores() {
        return competidores;
    }

    public void setCompetidores(ArrayList<EvidenceCompetence> competidores) {
        this.competidores = competidores;
    }

    public String getCompetidorMotivos() {
        return competidorMotivos;
    }

    public void setCompetidorMotivos(String competidorMotivos) {
        this.competidorMotivos = competidorMotivos;
    }

    public String getHallazgos() {
        return hallazgos;
    }

    public void setHallazgos(String hallazgos) {
        this.hallazgos = hallazgos;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    /**
     * Returns the live picture list, or null before InitializeDefault or setImagenes runs.
     */
    public ArrayList<EvidencePicture> getImagenes() {
        return imagenes;
    }

    /**
     * Stores the reference passed in; a null argument makes getImagenes return null.
     */
    public void setImagenes(ArrayList<EvidencePicture> imagenes) {
        this.imagenes = imagenes;
    }

    public String getPlanDeTrabajo() {
        return planDeTrabajo;
    }

    public void setPlanDeTrabajo(String planDeTrabajo) {
        this.planDeTrabajo = planDeTrabajo;
    }

    public int getLugarIdPlanDeTrabajo() {
        return lugarIdPlanDeTrabajo;
    }

    public void setLugarIdPlanDeTrabajo(int lugarIdPlanDeTrabajo) {
        this.lugarIdPlanDeTrabajo = lugarIdPlanDeTrabajo;
    }

    public String getLugarOtroDescPlanDeTrabajo() {
        return lugarOtroDescPlanDeTrabajo;
    }

    public void setLugarOtroDescPlanDeTrabajo(String lugarOtroDescPlanDeTrabajo) {
        this.lugarOtroDescPlanDeTrabajo = lugarOtroDescPlanDeTrabajo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLugarDesc() {
        return lugarDesc;
    }

    public void setLugarDesc(String lugarDesc) {
        this.lugarDesc = lugarDesc;
    }

    public String getLugarDescPlanDeTrabajo() {
        return lugarDescPlanDeTrabajo;
    }

    public void setLugarDescPlanDeTrabajo(String lugarDescPlanDeTrabajo) {
        this.lugarDescPlanDeTrabajo = lugarDescPlanDeTrabajo;
    }
}
