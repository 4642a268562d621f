package com.cyritro.lp3.interfaces;

import com.cyritro.lp3.models.Cycle;
import com.cyritro.lp3.models.CycleInventoryRep;
import com.cyritro.lp3.models.CycleSterradRep;

/**
 * Interface which enables iteration among cycle report's fragments.
 */

public interface CycleReportFragmentsListener {
    void LoadCycleReport();

    Cycle retrieveCycle();

    void requestSterradReport(CycleSterradRep cycleSterradRep, int position);

    void requestWorkCenter();

    void changeComments(String comments);

    /**
     * The inventory row comes with its position in the list, the same way
     * requestSterradReport takes its row.
     */
    void showNumberPickerDialog(CycleInventoryRep cycleInventoryRep, int position);
}
