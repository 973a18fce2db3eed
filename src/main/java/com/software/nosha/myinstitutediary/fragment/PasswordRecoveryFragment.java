/*
 * Shows a recovery dialog that names the recovery mobile number stored in the institute info
 * table, then listens for incoming SMS through MySmsManager. When a message arrives from that
 * number with the body "remove password" (any letter case) while the dialog is visible, it does
 * four things in order. It saves an empty password, shows a toast, dismisses itself and tells the
 * OnSmsVerifiedListener. The cancel button only closes the dialog.
 */
package com.software.nosha.myinstitutediary.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.utilities.SmsManager.MySmsManager;
import com.software.nosha.myinstitutediary.utilities.Utilities;

public class PasswordRecoveryFragment extends DialogFragment implements
        MySmsManager.OnSmsReceiveListener,
        View.OnClickListener{

    private TextView tvPasswordRecovery;
    private TextView tvWaitText;
    private Button bCancel;
    private MySmsManager smsManager;
    /**
     * Loaded in onCreateView. onSmsReceive reads it to match the sender, so it must be loaded
     * before any SMS is handled.
     */
    private InstInfoTableModel instInfoData;
    private OnSmsVerifiedListener smsVerifiedListener;

    public PasswordRecoveryFragment(){}

    public void setOnSmsVerifiedListener(OnSmsVerifiedListener listener) {
        this.smsVerifiedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() returns a dialog only when the fragment is shown as one, so this fragment
        // has to be opened with show().
        getDialog().setTitle("Password Recovery");
        setCancelable(true);

        View v = inflater.inflate(R.layout.dialog_password_recovery, container, false);

        tvPasswordRecovery = (TextView) v.findViewById(R.id.tvPasswordRecovery);
        tvWaitText = (TextView) v.findViewById(R.id.tvWaitText);
        bCancel = (Button) v.findViewById(R.id.bCancel);

        instInfoData = InstInfoTable.newInstance(getContext()).loadData();
        // The recovery number fills both format arguments of the string resource.
        String passwordRecoveryNote = getResources().getString(
                R.string.password_recovery_dialog,
                instInfoData.getRecMobNum(),
                instInfoData.getRecMobNum()
        );
        tvPasswordRecovery.setText(passwordRecoveryNote);

        // A new MySmsManager is created and this fragment registered as its receiver each time the
        // view is built.
        smsManager = new MySmsManager(getContext(), PasswordRecoveryFragment.class);
        smsManager.setOnSmsReceiveListener(this);
        bCancel.setOnClickListener(this);

        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onSmsReceive(String sender, String body, long dateLong) {
        // Messages that arrive while the dialog is not visible are ignored, as are messages from
        // any number that does not match the recovery number.
        if(isVisible() && Utilities.isPhoneNumberMatched(sender, instInfoData.getRecMobNum())) {
            // The whole body must equal the phrase apart from letter case. For example "Remove
            // Password" matches, but "remove password." or a trailing space does not.
            if(body.compareToIgnoreCase("remove password") == 0) {
                // An empty string is stored in place of the old password.
                InstInfoTable.newInstance(getContext()).updatePassword("");
                Utilities.myToast(getContext(), "Password removed");
                // The dialog closes before the listener hears about it, so the listener's work
                // runs with the dialog already gone.
                dismiss();
                if(smsVerifiedListener != null) {
                    smsVerifiedListener.onSmsVerified();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.dismiss();
    }

    public interface OnSmsVerifiedListener {
        void onSmsVerified();
    }

}
