/*
 * Opens a date picker, set to today, that only allows days from today through seven days ahead.
 * The chosen date goes to the hosting activity, which must implement
 * DatePickerDialog.OnDateSetListener.
 */
package com.ixbero.vijay.saloonapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.util.Log;

/**
 * Date picker that only allows dates from today up to seven days ahead.
 */

public class DatePickerFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int yr = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // If the hosting activity does not implement OnDateSetListener, this cast throws a
        // ClassCastException.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), yr , month, day);
        // Setting the lower limit one second before now keeps the current day selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis()-DateUtils.SECOND_IN_MILLIS);
        calendar.add(Calendar.YEAR,0);
        // The upper limit is seven days after that same starting point.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis()-DateUtils.SECOND_IN_MILLIS + DateUtils.WEEK_IN_MILLIS);
        Log.e("exicutedminandmax", "");
        return dialog;
    }
}
