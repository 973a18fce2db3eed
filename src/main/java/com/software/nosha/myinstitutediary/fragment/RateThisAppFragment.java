package com.software.nosha.myinstitutediary.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.software.nosha.myinstitutediary.R;

/**
 * Shows a rate-this-app dialog with two buttons. Each button reports to the optional listener and
 * then closes the dialog. Cancelling with back or a touch outside reports onCancelDialog instead.
 * Without a listener, the buttons just close the dialog.
 */
public class RateThisAppFragment extends DialogFragment {

    Button bLater;
    Button bRate;
    OnButtonsClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rate_this_app, container, false);

        bLater = (Button) v.findViewById(R.id.bLater);
        bRate = (Button) v.findViewById(R.id.bRate);

        bLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before dismiss(). Dismissing this way does not call
                // onCancel, so the listener gets no second callback.
                if(clickListener!=null){clickListener.rateLaterButtonClick();}
                dismiss();
            }
        });

        bRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){clickListener.rateButtonClick();}
                dismiss();
            }
        });

        return v;
    }

    /**
     * Runs only when the dialog is cancelled, not when a button closes it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(clickListener!=null){clickListener.onCancelDialog();}
    }

    /**
     * Exactly one of these three is called each time the dialog closes: the button pressed, or the
     * cancel.
     */
    public interface OnButtonsClickListener {
        void rateButtonClick();
        void rateLaterButtonClick();
        void onCancelDialog();
    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        this.clickListener = listener;
    }

}
