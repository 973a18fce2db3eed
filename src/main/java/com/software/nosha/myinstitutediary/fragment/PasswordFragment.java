/*
 * Shows a password prompt dialog and passes user actions to a listener set through
 * setOnButtonsClickListener. Pressing the keyboard's Go action sends the typed text to
 * onGoButtonClick. The forget button has two paths. If ForgetPassDialog.loadAnswer returns null,
 * it opens a PasswordRecoveryFragment, but only after isPermissionGranted confirms four SMS and
 * phone permissions. Otherwise it calls onForgetButtonClick. The hosting activity is cast to
 * PasswordRecoveryFragment.OnSmsVerifiedListener, so it must implement that interface.
 */
package com.software.nosha.myinstitutediary.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.dialog.ForgetPassDialog;

public class PasswordFragment extends DialogFragment implements
        TextView.OnEditorActionListener,
        View.OnClickListener {

    AutoCompleteTextView actvAppPassword;
    Button bForgetPassword;
    TextView tvMessage;

    /**
     * Stays null until setOnButtonsClickListener is called. While null, the Go action is not
     * consumed, and the forget button does nothing when a security answer exists.
     */
    private OnButtonsClickListener mListener;


    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the dialog setup: it sets the title to "Password" and lets the user cancel with
     * back.
     */
    @Override
    public void setupDialog(Dialog dialog, int style){
        dialog.setTitle("Password");
        dialog.setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_password, container, false);

        tvMessage = (TextView) v.findViewById(R.id.tvMessage);

        actvAppPassword = (AutoCompleteTextView) v.findViewById(R.id.actvAppPassword);
        actvAppPassword.setOnEditorActionListener(this);

        bForgetPassword = (Button) v.findViewById(R.id.bForgetPassword);
        bForgetPassword.setOnClickListener(this);

        // A null container means the fragment is shown as its own dialog rather than placed inside
        // a layout. Only in that case is the message text shown.
        if(container == null) {
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        return v;
    }

    public interface OnButtonsClickListener {
        void onGoButtonClick(String password);
        void onForgetButtonClick();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the Go action is handled. Any other action returns false, so the text view keeps
        // its default behaviour for it.
        if (actionId == EditorInfo.IME_ACTION_GO ) {
            if(mListener!=null) {
                mListener.onGoButtonClick(actvAppPassword.getText().toString());
            } else {
                // With no listener nothing can use the password, so the action is left unconsumed.
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // With no security answer saved, the password is recovered by SMS from the recovery number.
        if (ForgetPassDialog.loadAnswer(getContext()) == null) {
            // If a permission is still missing, a request has only just been issued and no
            // recovery dialog opens. The user has to tap again once it is granted.
            if (isPermissionGranted(getActivity())) {
                PasswordRecoveryFragment recoveryFragment = new PasswordRecoveryFragment();
                // This cast fails with a ClassCastException if the activity does not implement
                // OnSmsVerifiedListener.
                recoveryFragment.setOnSmsVerifiedListener((PasswordRecoveryFragment.OnSmsVerifiedListener) getActivity());
                recoveryFragment.show(getFragmentManager(), "passwordRecoveryFrag");
            }
        } else if (mListener!=null) {
            mListener.onForgetButtonClick();
        }
    }

    /**
     * Checks READ_SMS, SEND_SMS, RECEIVE_SMS and READ_PHONE_STATE in that order. It requests only
     * the first one missing, with request code 0, and returns false without waiting for the
     * answer. With all four missing, it takes four calls, each followed by a grant, before this
     * returns true.
     */
    public boolean isPermissionGranted(Activity activity){
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_SMS},0);
            return false;
        }
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.SEND_SMS},0);
            return false;
        }
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.RECEIVE_SMS},0);
            return false;
        }
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE},0);
            return false;
        }
        return true;
    }

}
