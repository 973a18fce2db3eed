/*
 * Wraps an Android AlertDialog so callers can build it from plain strings and get button clicks
 * back through one listener. The constructor creates the dialog and adds the neutral, positive and
 * negative buttons only for labels that are not null. Each button's click handler forwards to the
 * shared listener field, which it reads at click time, so the listener may be set before or after
 * construction. The remaining methods pass straight through to the wrapped dialog.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

public class MyAlertDialog {

    private AlertDialog alertDialog;
    /**
     * Stays null until setOnButtonsClickListener is called; while null, button clicks reach no
     * callback.
     */
    private OnAlertDialogButtonClick dialogButtonClick = null;

    public MyAlertDialog(Context context, String title, String description, boolean isCancelable,
                         String neutralButton, String positiveButton, String negativeButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Title, message and buttons are applied to the created dialog instead of the builder, so
        // the builder contributes only the context.
        alertDialog = builder.create();
        alertDialog.setCancelable(isCancelable);
        alertDialog.setTitle(title);
        alertDialog.setMessage(description);
        // A null label leaves that button off the dialog entirely, so neither its callback nor its
        // color setter applies.
        if(neutralButton != null) {
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, neutralButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(dialogButtonClick != null)
                        dialogButtonClick.onNeutralButtonClick();
                }
            });
        }
        if(positiveButton != null) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(dialogButtonClick != null)
                        dialogButtonClick.onPositiveButtonClick();
                }
            });
        }
        if(negativeButton != null) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(dialogButtonClick != null)
                        dialogButtonClick.onNegativeButtonClick();
                }
            });
        }
    }

    public void show() {
        alertDialog.show();
    }

    /**
     * Unlike dismiss, this keeps the dialog so a later show call can display it again.
     */
    public void hide() {
        alertDialog.hide();
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void setDescriptions(String alertMessage) {
        alertDialog.setMessage(alertMessage);
    }

    public void setCancelable(boolean cancelable) {
        alertDialog.setCancelable(cancelable);
    }

    /**
     * getButton only finds a button once the dialog has been shown and that button was given a
     * label; otherwise this call fails on a null button.
     */
    public void setPositiveButtonColor(int color) {
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(color);
    }

    public void setNegativeButtonColor(int color) {
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(color);
    }

    public void setNeutralButtonColor(int color) {
        Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutralButton.setTextColor(color);
    }

    public void setOnButtonsClickListener(OnAlertDialogButtonClick buttonClick) {
        dialogButtonClick = buttonClick;
    }

    /**
     * @description: Custom listener for passing customizes alert dialog button outgoing click to the calling activity
     */
    public interface OnAlertDialogButtonClick {

        void onPositiveButtonClick();

        void onNegativeButtonClick();

        void onNeutralButtonClick();

    }
}
