/*
 * Shows a ticket's header: delivery date, time and description, plus the id, status, work place
 * and requesting user. The ticket comes from the host's TicketHeaderListener, and every edit goes
 * back through its change methods rather than being kept here. onAttach decides once whether the
 * ticket can be edited. When it cannot, the date and time pickers return at once and the
 * description cannot take focus. A picked date that is not later than now is reported through
 * errorDate and not applied.
 */
package com.cyritro.lp3.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyritro.lp3.R;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.cyritro.lp3.models.Ticket;
import com.cyritro.lp3.models.User;
import com.cyritro.lp3.utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TicketHeaderFragment extends Fragment {

    /**
     * Read when the fragment object is created, so the pickers open on that moment rather than on
     * when the dialog is shown.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final int currentMonth = calendar.get(Calendar.MONTH);
    private final int currentDay = calendar.get(Calendar.DATE);
    private final int currentYear = calendar.get(Calendar.YEAR);
    private final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
    private final int currentMinute = calendar.get(Calendar.MINUTE);

    @BindView(R.id.ticketWorkCenter) TextView ticketWorkCenter;
    @BindView(R.id.editTextTicketReqDate) EditText editTextReqDate;
    @BindView(R.id.editTextTicketReqTime) EditText editTextReqTime;
    @BindView(R.id.editTextDescription) EditText editTextDescription;

    @BindView(R.id.userNameTxt) TextView userNameTxt;
    @BindView(R.id.statusTxt) TextView statusTxt;
    @BindView(R.id.ticketIdTxt) TextView ticketIdTxt;

    private Unbinder unbinder;
    /**
     * Set to false in onAttach when the ticket has a status other than "BORRADOR"; a null status
     * stays editable.
     */
    private Boolean editable = true;
    private TicketHeaderListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (TicketHeaderListener) context;
            // Requires retrieveTicketInfo to return a non-null ticket, since getStatus is called
            // on it directly.
            if (mListener.retrieveTicketInfo().getStatus() != null && !mListener.retrieveTicketInfo().getStatus().equals("BORRADOR")) {
                editable = false;
            }

        } catch (ClassCastException e) {
            // Rethrown with a message naming the context, which did not implement the listener.
            throw new ClassCastException(context.toString() + " debe implementar TicketHeaderListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ticket_header, container, false);

        unbinder = ButterKnife.bind(this, view);
        Ticket ticket = mListener.retrieveTicketInfo();
        fillTicket(ticket);

        // The watcher is added after fillTicket, so filling in the stored description does not
        // report a change.
        editTextDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String storedDescription = mListener.retrieveTicketInfo().getDescription();
                // Text equal to the stored description is not reported. When the stored
                // description is null, every change is reported.
                if(storedDescription != null && storedDescription.equals(s.toString())){
                    return;
                }
                mListener.changeDesc(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * A null ticket changes nothing. Null date, time or description fields keep whatever text the
     * views already have.
     */
    public void fillTicket(Ticket ticket) {
        if(ticket == null){
            return;
        }
        if(ticket.getDeliverDate() != null) {
            editTextReqDate.setText(MyUtils.convertDate(ticket.getDeliverDate()));
        }
        if(ticket.getDeliverTime() != null){
            editTextReqTime.setText(ticket.getDeliverTime() +" Hrs.");
        }
        if(ticket.getDescription()!=null) {
            editTextDescription.setText(ticket.getDescription());
        }

        MyUserHandler myUserHandler = new MyUserHandler();
        // The stored user has to be non-null here: the new-ticket branch, and the saved-ticket
        // fallbacks, read its fields.
        User user = myUserHandler.retrieveUserPreferences(getActivity());

        // A positive id marks a saved ticket. Anything else is treated as new and filled from the
        // user's defaults, with "Sin Status" as the status.
        if(ticket.getId() > 0) {
            ticketIdTxt.setText("Ticket No." + ticket.getId());
            statusTxt.setText(ticket.getStatus());
            if(ticket.getDeliverPlace() != null && !ticket.getDeliverPlace().isEmpty()){
                ticketWorkCenter.setText(ticket.getDeliverPlace());
            }else{
                ticketWorkCenter.setText(user.getWorkPlaceName());
            }

            if(ticket.getRequestUser() != null && !ticket.getRequestUser().isEmpty()){
                userNameTxt.setText(ticket.getRequestUser());
            }else{
                userNameTxt.setText(user.getFirstName() + " " + user.getLastName());
            }
        }else{
            ticketWorkCenter.setText(user.getWorkPlaceName());
            ticketIdTxt.setText("");
            statusTxt.setText("Sin Status");
            userNameTxt.setText(user.getFirstName() + " " + user.getLastName());
        }

        //block fields when ticket is status different than BORRADOR
        if(!editable){
            editTextDescription.setClickable(false);
            editTextDescription.setFocusable(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound views and removes the click listeners set up by the binding.
        unbinder.unbind();
    }

    @OnClick(R.id.editTextTicketReqDate)
    public void getDate() {
        if(!editable){
            return;
        }

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker gives a zero-based month. For example, day 5 in month index 2 becomes
                // "05" and "03", shown as 05/03/year and sent as year-03-05.
                monthOfYear+=1;
                String dateDay;
                String dateMonthOfYear;

                if(dayOfMonth < 10){
                    dateDay = "0"+String.valueOf(dayOfMonth);
                }else{
                    dateDay = String.valueOf(dayOfMonth);
                }
                if (monthOfYear < 10){
                    dateMonthOfYear = "0"+ String.valueOf(monthOfYear);
                }else{
                    dateMonthOfYear = String.valueOf(monthOfYear);
                }
                String date = dateDay +"/"+dateMonthOfYear+"/"+year;
                String apiDate = year + "-" + dateMonthOfYear + "-" + dateDay;

                try{
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    // Parsing gives midnight at the start of the chosen day. So picking today is
                    // rejected too, because that midnight is already earlier than the current
                    // time.
                    Date dateCal = df.parse(date);
                    //Date must be later than the current moment
                    if(System.currentTimeMillis() > dateCal.getTime()) {
                        mListener.errorDate("Fecha debe ser mayor a la fecha actual");
                        return;
                    }
                }catch(Exception e){
                    // A parse failure is only logged, and the date is still shown and reported.
                    Log.e(TicketHeaderFragment.class.getSimpleName(), e.toString());
                }
                editTextReqDate.setText(date);
                mListener.changeReqDate(apiDate);
            }
        };
        // Calendar.MONTH is zero-based like the picker's month argument, so it is passed as is.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), listener, currentYear, currentMonth, currentDay);
        dialog.show();
    }

    @OnClick(R.id.editTextTicketReqTime)
    public void getTime() {
        if(!editable){
            return;
        }

        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                String hour;
                String minute;

                // Pads to two digits. For example, 9 and 5 give "09:05", shown as "09:05 Hrs.".
                if(hourOfDay < 10){
                    hour = "0"+String.valueOf(hourOfDay);
                }else {
                    hour = String.valueOf(hourOfDay);
                }
                if(minuteOfHour < 10){
                    minute = "0"+String.valueOf(minuteOfHour);
                }else{
                    minute = String.valueOf(minuteOfHour);
                }

                String timeStr = hour + ":" + minute + " Hrs.";
                editTextReqTime.setText(timeStr);
                // The listener gets only "HH:mm"; fillTicket adds " Hrs." again when it shows a
                // stored time.
                mListener.changeReqTime(hour+":"+minute);
            }
        };
        // false asks for a 12-hour clock face, but onTimeSet still receives hourOfDay from 0 to
        // 23.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), listener, currentHour, currentMinute, false);
        dialog.show();
    }

    /**
     * The host keeps the ticket; this fragment reads it and reports date, time and description
     * edits, plus the invalid-date message.
     */
    public interface TicketHeaderListener {
        Ticket retrieveTicketInfo();
        void changeReqDate(String date);
        void changeReqTime(String time);
        void changeDesc(String desc);
        void errorDate(String msg);
    }


}
