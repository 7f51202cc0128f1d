package com.bravevan.anstr.sunrisesunset;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Datepickerdialog
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    // text field where date will be put
    private EditText editText;

    /**
     * The fragment keeps this EditText and writes the picked date into it.
     */
    DatePickerFragment(EditText editText) {
        this.editText = editText;
    }

    /**
     * Used by the system when it re-creates the fragment, for example after a rotation.
     */
    public DatePickerFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // a re-created fragment writes into the new activity's date field
        if (editText == null) {
            editText = requireActivity().findViewById(R.id.date_edit_text);
        }

        // get date from the edit text field
        String[] prefilledSplit = editText.getText().toString().split("-");
        int year, month, day;
        // if date is given, use that date instead of today
        if (prefilledSplit.length == 3) {
            // Any three dash-separated integers are accepted, so "2024-1-5" parses too.
            // Non-numeric parts fall back to today.
            try {
                year = Integer.parseInt(prefilledSplit[0]);
                // DatePickerDialog months are 0-based, so 1..12 becomes 0..11.
                month = Integer.parseInt(prefilledSplit[1]) - 1; // decrement how datepicker does it
                day = Integer.parseInt(prefilledSplit[2]);
            } catch (NumberFormatException e) {
                // use today
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            }
        } else {
            // use today
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        if (getActivity() != null) {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        // Reached only when the fragment is not attached to an activity.
        throw new RuntimeException("Could not find activity for datepicker");
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The listener gives a 0-based month.
        month++; // increment how datepicker does it
        // Zero-padding keeps the text in the yyyy-mm-dd form that MainActivity's regex requires.
        String dayString = (day < 10) ? "0" + day : day + "";
        String monthString = (month < 10) ? "0" + month : month + "";
        // month and day must be 2 digits
        String newText = year + "-" + monthString + "-" + dayString;

        editText.setText(newText);
        Calendar.getInstance().set(year, month - 1, day);

    }

}
