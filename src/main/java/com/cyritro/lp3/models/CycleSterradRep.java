/*
 * Gson-mapped row of integer cycle counts for one sterrad entry, with its id read from ID_CICLO.
 * The class only stores values and checks none of them, so the counts agree with each other only
 * as far as the code that sets them keeps them so.
 */
package com.cyritro.lp3.models;

import com.google.gson.annotations.SerializedName;

public class CycleSterradRep {
    @SerializedName("ID_CICLO")
    private int id;
    @SerializedName("STERRAD")
    private String sterradName;
    @SerializedName("REALIZADOS")
    private int doneCycles;
    @SerializedName("CANCELUSR")
    private int userCanceledCycles;
    @SerializedName("CANCELEQ")
    private int gearCanceledCycles;
    @SerializedName("MANTENIMIENTO")
    private int maintenanceCycles;
    @SerializedName("CIRUGIAS")
    private int surgeryCycles;
    /**
     * Taken as sent; RepSterradDetailActivity sets it to userCanceledCycles plus gearCanceledCycles
     * when it saves a row.
     */
    @SerializedName("CANCELADOS")
    private int totalCanceledCycles;

    /**
     * Int fields stay 0 when the JSON has no key for them, because Java starts them at 0 and Gson
     * only assigns keys it finds.
     */
    public String getSterradName() {
        return sterradName;
    }

    public void setSterradName(String sterradName) {
        this.sterradName = sterradName;
    }

    public int getDoneCycles() {
        return doneCycles;
    }

    public void setDoneCycles(int doneCycles) {
        this.doneCycles = doneCycles;
    }

    public int getUserCanceledCycles() {
        return userCanceledCycles;
    }

    public void setUserCanceledCycles(int userCanceledCycles) {
        this.userCanceledCycles = userCanceledCycles;
    }

    public int getGearCanceledCycles() {
        return gearCanceledCycles;
    }

    public void setGearCanceledCycles(int gearCanceledCycles) {
        this.gearCanceledCycles = gearCanceledCycles;
    }

    public int getMaintenanceCycles() {
        return maintenanceCycles;
    }

    public void setMaintenanceCycles(int maintenanceCycles) {
        this.maintenanceCycles = maintenanceCycles;
    }

    public int getSurgeryCycles() {
        return surgeryCycles;
    }

    public void setSurgeryCycles(int surgeryCycles) {
        this.surgeryCycles = surgeryCycles;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalCanceledCycles() {
        return totalCanceledCycles;
    }

    /**
     * Nothing here recomputes the total, so after a change to either cancel count a caller must
     * set it again; for example, counts 2 and 3 need a total of 5.
     */
    public void setTotalCanceledCycles(int totalCanceledCycles) {
        this.totalCanceledCycles = totalCanceledCycles;
    }
}
