/*
 * Shows and edits the header of one cycle report: author, status, report number, work center,
 * period dates and comments. fillHeaderViews fetches the cycle from the host's
 * CycleReportFragmentsListener through retrieveCycle. Edits are written into that Cycle or sent
 * back through the listener with changeComments and requestWorkCenter. The date fields open a
 * DatePickerDialog, which is refused once the cycle's status value is above zero. A picked date is
 * stored on the cycle as year-month-day, shown as day/month/year, and marks the cycle as not
 * uploaded. The user from preferences supplies the name and work center when the cycle has none.
 */
package com.cyritro.lp3.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.interfaces.CycleReportFragmentsListener;
import com.cyritro.lp3.models.Cycle;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.MyUtils;

import java.util.Calendar;

public class CycleRepHeaderFragment extends Fragment {

    @BindView(R.id.userNameTxt) TextView userNameTxt;
    @BindView(R.id.statusTxt) TextView statusTxt;
    @BindView(R.id.cycleIdTxt) TextView idTxt;
    @BindView(R.id.cycleWorkCenter) TextView cycleWorkCenter;
    @BindView(R.id.cycleWorkCenterContainer) View cycleWorkCenterContainer;
    @BindView(R.id.editTextBegCycleDate) EditText editTextBegCycleDate;
    @BindView(R.id.editTextEndCycleDate) EditText editTextEndCycleDate;
    @BindView(R.id.editTextComments) EditText editTextComments;

    /**
     * Read from preferences in onAttach; it is the fallback for the user name and the work center.
     */
    private User mUser;
    private Unbinder unbinder;
    /**
     * Set by fillHeaderViews; the click handlers and the comment watcher read it, so
     * fillHeaderViews must have run first.
     */
    private Cycle mCycle;
    private String TAG = "MyCycleRepHeaderFragment.class";
    private CycleReportFragmentsListener mListener;

    /**
     * These start on today's date. After each pick they hold the chosen date, so the dialog
     * reopens on it. The month is zero-based, as Calendar gives it.
     */
    private Calendar calendarBegDate = Calendar.getInstance();
    private int currentBegMonth = calendarBegDate.get(Calendar.MONTH);
    private int currentBegDay = calendarBegDate.get(Calendar.DAY_OF_MONTH);
    private int currentBegYear = calendarBegDate.get(Calendar.YEAR);

    private Calendar calendarEndDate = Calendar.getInstance();
    private int currentEndMonth = calendarEndDate.get(Calendar.MONTH);
    private int currentEndDay = calendarEndDate.get(Calendar.DAY_OF_MONTH);
    private int currentEndYear = calendarEndDate.get(Calendar.YEAR);

    public CycleRepHeaderFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MyUserHandler uHandler = new MyUserHandler();
        mUser = uHandler.retrieveUserPreferences(context);

        // If the host does not implement the listener, the error is only logged and mListener
        // stays null; fillHeaderViews then only logs the failure.
        try {
            mListener = (CycleReportFragmentsListener) context;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cycle_header, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The stored comments are set before the watcher is added, so filling the field does not
        // fire changeComments.
        fillHeaderViews();

        editTextComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text equal to the cycle's stored comments is not reported. Any difference, or a
                // cycle with null comments, sends the whole text to changeComments.
                String comments = mCycle.getComments();

                if (comments == null || (comments != null && !comments.equals(s.toString()))) {
                    mListener.changeComments(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and click listeners; mCycle and mListener are kept.
        unbinder.unbind();
    }

    /**
     * Each field takes the cycle's value when it is non-empty; otherwise it uses a fallback (the
     * user's full name, BORRADOR, or the user's work place name). An exception is logged and
     * leaves the remaining views unset.
     */
    public void fillHeaderViews() {

        try {
            mCycle = mListener.retrieveCycle();

            // llenar usuario
            if (mCycle.getUserName() != null && !mCycle.getUserName().isEmpty()) {
                userNameTxt.setText(mCycle.getUserName());
            } else {
                userNameTxt.setText(mUser.getFirstName() + " " + mUser.getLastName());
            }
            // llenar status
            if (mCycle.getStatus() != null && !mCycle.getStatus().isEmpty()) {
                statusTxt.setText(mCycle.getStatus());
            } else {
                statusTxt.setText("BORRADOR");
            }
            // llenar id
            idTxt.setText("Reporte No." + mCycle.getId());
            // llenar workcenter
            if (mCycle.getPlace() != null && !mCycle.getPlace().isEmpty()) {
                cycleWorkCenter.setText(mCycle.getPlace());
            } else {
                cycleWorkCenter.setText(mUser.getWorkPlaceName());
            }
            // verificar status
            if (Cycle.STATUS_ASENTADO.equals(mCycle.getStatus())) {
                cycleWorkCenterContainer.setClickable(false);
                cycleWorkCenterContainer.setFocusable(false);
                cycleWorkCenter.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
            }
            // llenar fecha de inicio
            editTextBegCycleDate.setText(MyUtils.convertDate(mCycle.getCyclePeriodBegDate()));
            // llenar fecha de termino
            editTextEndCycleDate.setText(MyUtils.convertDate(mCycle.getCyclePeriodEndDate()));
            // llenar comentarios
            editTextComments.setText(mCycle.getComments());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @OnClick(R.id.editTextBegCycleDate)
    public void getBegDate() {

        // A status value above zero blocks date editing; only zero or below lets the dialog open.
        if (mCycle.getStatusValue() > 0)
            return;

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // DatePicker gives a zero-based month. Day 5 with month index 2 in year Y shows as
                // 05/03/Y and is stored as Y-03-05; the padding keeps both day and month at two
                // digits.
                int currentMonth = month + 1;
                String d = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                String m = currentMonth < 10 ? "0" + String.valueOf(currentMonth) : String.valueOf(currentMonth);
                String cmpltDate = d + "/" + m + "/" + year;
                String serverDate = year + "-" + m + "-" + d;

                editTextBegCycleDate.setText(cmpltDate);
                mCycle.setCyclePeriodBegDate(serverDate);
                // Marks the cycle as differing from the server copy.
                mCycle.setUploaded(false); // reportar cambio
                currentBegDay = day;
                // Keeps the zero-based month, because the dialog constructor below expects that
                // form.
                currentBegMonth = month;
                currentBegYear = year;
            }
        },currentBegYear, currentBegMonth, currentBegDay);

        dialog.show();
    }

    @OnClick(R.id.editTextEndCycleDate)
    public void getEndDate() {

        // Same status rule as getBegDate.
        if (mCycle.getStatusValue() > 0)
            return;

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // Same formatting as the start date, but written to the end date and its own
                // calendar fields.
                int currentMonth = month + 1;
                String d = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                String m = currentMonth < 10 ? "0" + String.valueOf(currentMonth) : String.valueOf(currentMonth);
                String cmpltDate = d + "/" + m + "/" + year;
                String serverDate = year + "-" + m + "-" + d;

                editTextEndCycleDate.setText(cmpltDate);
                mCycle.setCyclePeriodEndDate(serverDate);
                mCycle.setUploaded(false); // reportar cambio
                currentEndDay = day;
                currentEndMonth = month;
                currentEndYear = year;
            }
        },currentEndYear, currentEndMonth, currentEndDay);

        dialog.show();
    }

    /**
     * The host picks the work center; for a STATUS_ASENTADO cycle the row no longer takes clicks.
     */
    @OnClick(R.id.cycleWorkCenterContainer)
    public void requestWorkCenter() {

        mListener.requestWorkCenter();
    }
}
