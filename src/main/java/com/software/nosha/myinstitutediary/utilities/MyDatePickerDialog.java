/*
 * Wraps a Dialog built from a date-picker layout with OK and Cancel buttons, and reports the
 * user's choice through an optional callback. The constructor builds the layout and wires both
 * buttons; callers may then set a minimum date and a listener before calling show. Either button
 * dismisses the dialog before notifying the listener.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.software.nosha.myinstitutediary.R;

import java.util.Calendar;

public class MyDatePickerDialog {
    Dialog dialog;
    DatePicker datePicker;
    Button bOK;
    Button bCancel;
    Context context;
    /**
     * Stays null until setOnButtonsClickListener is called; both handlers check for null, so the
     * dialog still closes without a listener.
     */
    OnButtonsClickListener onButtonsClickListener = null;
    private View.OnClickListener okButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();

            int day = datePicker.getDayOfMonth();
            // DatePicker.getMonth is zero-based, so January reaches the listener as 0.
            int month = datePicker.getMonth();
            int year = datePicker.getYear();

            if(onButtonsClickListener != null){
                onButtonsClickListener.OkButtonClicked(day, month, year);
            }
        }
    };

    private View.OnClickListener cancelButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            if(onButtonsClickListener != null)
                onButtonsClickListener.CancelButtonClicked();
        }
    };

    /**
     * When cancelable is true, back press or an outside touch closes the dialog without calling
     * CancelButtonClicked.
     */
    public MyDatePickerDialog(Context context, boolean cancelable) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_datepicker_layout);
        dialog.setCancelable(cancelable);
        dialog.setTitle("Select Date");

        datePicker = dialog.findViewById(R.id.dialog_datePicker);
        bOK = dialog.findViewById(R.id.dialog_save_date);
        bOK.setOnClickListener(okButtonClick);

        bCancel = dialog.findViewById(R.id.dialog_cancel_date);
        bCancel.setOnClickListener(cancelButtonClick);
    }

    /**
     * Month is zero-based like the OK callback, so its values can be passed back unchanged;
     * Calendar.set keeps the current time of day.
     */
    public void setMinDate(int day, int month, int year){
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        datePicker.setMinDate(calendar.getTimeInMillis());
    }

    public void show(){
        dialog.show();
    }

    /**
     * Unlike the buttons' dismiss, hide keeps the dialog for a later show.
     */
    public void hide(){
        dialog.hide();
    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener){
        this.onButtonsClickListener = listener;
    }

    public interface OnButtonsClickListener{
        void OkButtonClicked(int day, int month, int year);
        void CancelButtonClicked();
    }
}
