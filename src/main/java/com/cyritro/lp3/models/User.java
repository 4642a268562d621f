/*
 * Holds the signed-in user's profile, which Gson fills from the login answer by matching each
 * upper-case key to its field. The setters let other code replace single values; the tests, for
 * example, swap the stored token and save the user again. A key that is missing from the answer
 * leaves its field at null for the strings and at 0 for the ints.
 */
package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as the server sends it on login. The keys are the ones MyUserHandler stores
 * in the preferences.
 */
public class User {
    @SerializedName("NOMBRES")
    private String firstName;
    @SerializedName("APELLIDOS")
    private String lastName;
    @SerializedName("CORREO")
    private String email;
    @SerializedName("NACIMIENTO")
    private String birthDate;
    @SerializedName("ROL")
    private String role;
    /**
     * The tests read this token back to query the backend as this user. When they store a value
     * the backend rejects, the app's next list loads fail.
     */
    @SerializedName("TOKEN")
    private String token;
    @SerializedName("ANDTOKEN")
    private String firebaseToken;
    @SerializedName("COMPANY")
    private String company;
    /**
     * This is kept as a String, while WorkCenter maps the same ID_LUGAR key to an int.
     */
    @SerializedName("ID_LUGAR")
    private String workPlaceId;
    @SerializedName("LUGARNAME")
    private String workPlaceName;
    /**
     * These flags are plain ints with no checks here. Any value the server sends is kept as it is.
     */
    @SerializedName("CICLOS")
    private int cycles;
    @SerializedName("EVIDENCIAS")
    private int evidencias;
    @SerializedName("PRESTAMOS")
    private int prestamos;
    @SerializedName("GESTOR")
    private int gestor;
    @SerializedName("USAGESTOR")
    private int usagestor;
    @SerializedName("CAMBIAPAGINA")
    private int cambiapagina;
    @SerializedName("AUTORIZADOR")
    private int autorizador;
    @SerializedName("ENCARGADO")
    private int encargado;

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getBirthDate() { return birthDate; }

    public void setBirthDate(String birthDate) { this.birthDate = birthDate; }

    public String getRole() { return role; }

    public void setRole(String role) { this.role = role; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getFirebaseToken() { return firebaseToken; }

    public void setFirebaseToken(String firebaseToken) { this.firebaseToken = firebaseToken; }

    public String getCompany() { return company; }

    public void setCompany(String company) { this.company = company; }

    public String getWorkPlaceId() { return workPlaceId; }

    public void setWorkPlaceId(String workPlaceId) { this.workPlaceId = workPlaceId; }

    public String getWorkPlaceName() { return workPlaceName; }

    public void setWorkPlaceName(String workPlaceName) { this.workPlaceName = workPlaceName; }

    public int getCycles() { return cycles; }

    public void setCycles(int cycles) { this.cycles = cycles; }

    public int getEvidencias() { return evidencias; }

    public void setEvidencias(int evidencias) { this.evidencias = evidencias; }

    public int getPrestamos() { return prestamos; }

    public void setPrestamos(int prestamos) { this.prestamos = prestamos; }

    public int getGestor() { return gestor; }

    public void setGestor(int gestor) { this.gestor = gestor; }

    public int getUsagestor() { return usagestor; }

    public void setUsagestor(int usagestor) { this.usagestor = usagestor; }

    public int getCambiapagina() { return cambiapagina; }

    public void setCambiapagina(int cambiapagina) { this.cambiapagina = cambiapagina; }

    public int getAutorizador() { return autorizador; }

    public void setAutorizador(int autorizador) { this.autorizador = autorizador; }

    public int getEncargado() { return encargado; }

    public void setEncargado(int encargado) { this.encargado = encargado; }
}
