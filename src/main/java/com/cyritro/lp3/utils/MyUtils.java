/*
 * Small static helpers for date text, integer checks, the movement choice list and read-only text
 * fields.
 */
package com.cyritro.lp3.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.cyritro.lp3.R;
import com.cyritro.lp3.models.EvidencePersonalProductMovement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyUtils {

    /**
     * Reverses dash-separated parts, so a-b-c becomes c/b/a. Fewer than three parts, or a null
     * input, throws inside the try, and the input is returned unchanged.
     */
    public static String convertDate(String deliverDate) {
        try {
            String[] delDateArray = deliverDate.split("-");
            return (delDateArray[2] + "/" + delDateArray[1] + "/" + delDateArray[0]);
        } catch (Exception e) {
            return deliverDate;
        }
    }

    public static Date parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The current time is the fallback returned when the text does not match yyyy-MM-dd.
        Date myDate = new Date();

        try {
            myDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return myDate;
    }

    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        // Decimals, blank text and values beyond the int range fail to parse and give false.
        try {
            int i = Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static List<EvidencePersonalProductMovement> getMovementSelectList() {
        List<EvidencePersonalProductMovement> result = new ArrayList<>();
        // Ids run from 0 to 5 in list order, so each id equals its position in the list.
        result.add(new EvidencePersonalProductMovement(0, "REVISION"));
        result.add(new EvidencePersonalProductMovement(1, "ENTREGA"));
        result.add(new EvidencePersonalProductMovement(2, "INVENTARIO"));
        result.add(new EvidencePersonalProductMovement(3, "CAMBIO/DEVOLUCION"));
        result.add(new EvidencePersonalProductMovement(4, "RETIRO"));
        result.add(new EvidencePersonalProductMovement(5, "PRESTAMO"));

        return result;
    }


    public static void disableEditText(EditText editText, Context c) {
        Resources res = c.getResources();
        int colorDark = ResourcesCompat.getColor(res, R.color.colorDark, null);

        editText.setEnabled(false);
        editText.setTextColor(colorDark);
    }

}
