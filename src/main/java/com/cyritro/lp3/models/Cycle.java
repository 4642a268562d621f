/*
 * Gson-mapped cycle report holding header data, comments, a status text and value, a cycle count
 * and a period, plus the inventory and sterrad rows of the report. The period is kept both as one
 * string in cyclePeriod, in the form "begin al end", and as two separate date fields.
 * deserializeCyclePeriod splits the string into the dates and serializeCyclePeriod rebuilds it
 * from them. After either date is edited, serializeCyclePeriod must run before cyclePeriod is read
 * again, because no setter keeps the two forms in step.
 */
package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Cycle {
    @SerializedName("ID_REPORTE")
    private int id;
    /**
     * When reading, Gson accepts the value name or any alternate, but it always writes the value
     * name, so a record read with USERNAME is written back with Usuario; the same holds for place,
     * date and cyclesQty.
     */
    @SerializedName(value = "Usuario", alternate = {"USERNAME"})
    private String userName;
    @SerializedName(value = "Lugar", alternate = {"LUGARNAME"})
    private String place;
    @SerializedName("COMENTARIOS")
    private String comments;
    @SerializedName("Estado")
    private String status;
    @SerializedName("EstadoVal")
    private int statusValue;
    @SerializedName(value = "Fecha", alternate = {"FECHA"})
    private String date;
    @SerializedName(value = "Ciclos", alternate = {"CICLOS"})
    private int cyclesQty;
    @SerializedName("FechasCiclo")
    private String cyclePeriod;
    @SerializedName("FECHAFIN")
    private String cyclePeriodEndDate;
    @SerializedName("FECHAINI")
    private String cyclePeriodBegDate;
    @SerializedName("ID_USUARIO")
    private String userId;
    @SerializedName("ID_LUGAR")
    private String placeId;

    /**
     * There is no SerializedName here, so Gson maps this flag by its field name, uploaded.
     */
    private boolean uploaded;
    @SerializedName("STERRAD")
    private String sterrad;

    /**
     * Starts as an empty ArrayList and has no SerializedName, so Gson uses the field name; the
     * getter returns this live list, so changes a caller makes to it change the cycle.
     */
    private List<CycleInventoryRep> cycleInventoryReportList = new ArrayList<>();

    private List<CycleSterradRep> cycleSterradReportList = new ArrayList<>();

    public static final String STATUS_BORRADOR = "BORRADOR";
    public static final String STATUS_ASENTADO = "ASENTADO";


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCyclesQty() {
        return cyclesQty;
    }

    public void setCyclesQty(int cyclesQty) {
        this.cyclesQty = cyclesQty;
    }

    public String getCyclePeriod() {
        return cyclePeriod;
    }

    public void setCyclePeriod(String cyclePeriod) {
        this.cyclePeriod = cyclePeriod;
    }

    public String getCyclePeriodEndDate() {
        return cyclePeriodEndDate;
    }

    public void setCyclePeriodEndDate(String cyclePeriodEndDate) {
        this.cyclePeriodEndDate = cyclePeriodEndDate;
    }

    public String getCyclePeriodBegDate() {
        return cyclePeriodBegDate;
    }

    public void setCyclePeriodBegDate(String cyclePeriodBegDate) {
        this.cyclePeriodBegDate = cyclePeriodBegDate;
    }

    public void deserializeCyclePeriod() {
        // Splits on the exact text " al ": "A al B" gives begin A and end B, "A al B al C" keeps
        // only A and B, and text without the separator leaves both dates unchanged; cyclePeriod
        // must be non-null before this call.
        String[] sArr = cyclePeriod.split(" al ");
        if (sArr != null && sArr.length > 1) {
            cyclePeriodBegDate = sArr[0];
            cyclePeriodEndDate = sArr[1];
        }
    }

    public void serializeCyclePeriod() {
        // Inverse of deserializeCyclePeriod for text with one separator: begin A and end B give "A
        // al B".
        cyclePeriod = cyclePeriodBegDate + " al " + cyclePeriodEndDate;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getSterrad() { return sterrad; }

    public void setSterrad(String sterrad) { this.sterrad = sterrad; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getPlaceId() { return placeId; }

    public void setPlaceId(String placeId) { this.placeId = placeId; }


    public List<CycleInventoryRep> getCycleInventoryReportList() {
        return cycleInventoryReportList;
    }

    /**
     * Stores the given list reference as is, replacing the initial empty list, so later changes to
     * the argument show through here.
     */
    public void setCycleInventoryReportList(List<CycleInventoryRep> cycleInventoryReportList) {
        this.cycleInventoryReportList = cycleInventoryReportList;
    }

    public List<CycleSterradRep> getCycleSterradReportList() {
        return cycleSterradReportList;
    }

    public void setCycleSterradReportList(List<CycleSterradRep> cycleSterradReportList) {
        this.cycleSterradReportList = cycleSterradReportList;
    }
}
