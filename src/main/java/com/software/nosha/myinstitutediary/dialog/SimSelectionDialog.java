/*
 * Bottom sheet that lets the user choose which SIM to send an SMS from, or cancel, and reports the
 * choice through OnDialogButtonsClick. onCreateView sets the title, description and SIM buttons
 * from the count of active subscriptions when the device runs API 22 or later and holds
 * phone-state permission; otherwise it offers a single Send button. When arguments exist, the
 * title and description passed to newInstance then replace those texts. Each SIM button runs
 * isPermissionGranted, calls the listener only when every permission is held, and dismisses either
 * way. The SIM helpers query SubscriptionManager afresh on every call.
 */
package com.software.nosha.myinstitutediary.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.software.nosha.myinstitutediary.R;

import java.util.List;

public class SimSelectionDialog extends BottomSheetDialogFragment {
    //views
    ShimmerFrameLayout sflAnimationFrame;
    Button bSim1,bSim2,bCancel;
    TextView tvTitle,tvDescription;
    View view;

    //data
    Bundle bundle;
    String btnYes, btnNo, message;
    int imgResID;
    private static final String TITLE="TITLE";
    private static final String DESCRIPTIONS="DESCRIPTIONS";
    private static final String BUTTON_SIM1="BUTTON_SIM1";
    private static final String BUTTON_SIM2="BUTTON_SIM2";

    public static SimSelectionDialog newInstance(String title, String descriptions) {

        SimSelectionDialog fragment = new SimSelectionDialog();

        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTIONS, descriptions);
        fragment.setArguments(args);

        return fragment;
    }
    public SimSelectionDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_sim_selection, container, false);

        tvTitle=view.findViewById(R.id.tvName);
        tvDescription=view.findViewById(R.id.tvDescription);

        bSim1=view.findViewById(R.id.bSim1);
        bSim2=view.findViewById(R.id.bSim2);
        bCancel=view.findViewById(R.id.bCancel);


        // Reading active subscriptions needs API 22 (LOLLIPOP_MR1) and READ_PHONE_STATE. Without
        // both, the SIM count cannot be read, so the else branch shows one generic Send button on
        // bSim1.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)==PackageManager.PERMISSION_GRANTED) {
            //find how many sims has inserted in sim slot.
            int numberOfSims=getNumberOfSims();
            if(numberOfSims==0){
                tvTitle.setText("Error "+"");
                tvDescription.setText("Sim card not found. You can not send SMS.");
                bSim1.setEnabled(false);
                bSim1.setText("No Sim "+"");
                bSim2.setEnabled(false);
                bSim2.setText("No Sim "+"");
            }else if(numberOfSims==1){
                tvTitle.setText("Send SMS");
                tvDescription.setText("Tap on sim1 button to send SMS.");
                bSim1.setEnabled(true);
                bSim1.setText(getSim1Name()+" ");
                bSim2.setVisibility(View.GONE);
            }else if(numberOfSims>=2){
                tvTitle.setText("Send SMS");
                tvDescription.setText("Tap on Sim1 or Sim2 to send SMS.");
                bSim1.setEnabled(true);
                bSim1.setText(getSim1Name()+" ");
                bSim2.setEnabled(true);
                bSim2.setVisibility(View.VISIBLE);
                bSim2.setText(getSim2Name()+" ");

            }

        }else{
            tvTitle.setText("Send SMS");
            tvDescription.setText("Press 'Send' button to send SMS.");
            bSim1.setText("Send "+"");
            bSim2.setVisibility(View.GONE);

        }


        // This runs after the SIM branches, so arguments overwrite any title and description
        // chosen above, including the no-SIM error text. A missing key gives null, which leaves
        // that text view empty.
        bundle=getArguments();
        if(bundle!=null){
            tvTitle.setText(bundle.getString(TITLE));
            tvDescription.setText(bundle.getString(DESCRIPTIONS));
        }


        bSim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a permission is missing, isPermissionGranted starts a request and returns
                // false, so the callback is skipped but the sheet still closes; the user must tap
                // again after granting.
                if(isPermissionGranted(getActivity())){
                    if(buttonsClick!=null){
                        buttonsClick.sim1Clicked();
                    }
                }
                dismiss();
            }
        });
        bSim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPermissionGranted(getActivity())){
                    if(buttonsClick!=null){
                        buttonsClick.sim2Clicked();
                    }
                }
                dismiss();
            }
        });
        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel needs no permission check and always notifies the listener when one is
                // set.
                if(buttonsClick!=null){
                    buttonsClick.cancelClicked();
                }
                dismiss();
            }
        });

        return view;
    }

    //call back listener
    OnDialogButtonsClick buttonsClick;
    public interface OnDialogButtonsClick{

        void sim1Clicked();
        void sim2Clicked();
        void cancelClicked();
    }
    public void setOnButtonsClickListeners(OnDialogButtonsClick buttonsClick){
        this.buttonsClick=buttonsClick;
    }

    /**
     * A back press or a touch outside ends up here, which dismisses the sheet without calling
     * cancelClicked.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        dismiss();
    }

    //methods for sim slots
    //find out how much sim card has in sim slots in this device.
    public int getNumberOfSims() {
        int noOfSims = -1;
        SubscriptionManager subscriptionManager = (SubscriptionManager) this.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        @SuppressLint("MissingPermission") List subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // A null list is reported as 0, so callers see the same value for no list and for an empty
        // one.
        if (subscriptionInfoList != null) {
            noOfSims = subscriptionInfoList.size();
            return noOfSims;
        }
        return 0;
    }
    /**
     * Returns the carrier name of the first active subscription, or "No Sim" only when the list is
     * null; onCreateView calls it only after counting at least one SIM.
     */
    public String getSim1Name(){
        String name="No Sim";
        SubscriptionManager subscriptionManager = (SubscriptionManager) this.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        @SuppressLint("MissingPermission") List subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if(subscriptionInfoList==null){
            return name;
        }
        name=((SubscriptionInfo) subscriptionInfoList.get(0)).getCarrierName().toString();
        return name;
    }
    /**
     * Returns the carrier name of the second list entry, or "No Sim" when the list is null or has
     * exactly one entry; onCreateView calls it only when the count is at least 2.
     */
    public String getSim2Name(){
        String name="No Sim";
        SubscriptionManager subscriptionManager = (SubscriptionManager) this.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        @SuppressLint("MissingPermission") List subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if(subscriptionInfoList==null || subscriptionInfoList.size()==1){
            return name;
        }
        name=((SubscriptionInfo) subscriptionInfoList.get(1)).getCarrierName().toString();
        return name;
    }



    /**
     * Checks READ_SMS, SEND_SMS, RECEIVE_SMS and READ_PHONE_STATE in that order. It requests only
     * the first missing permission and returns false at once, so with three missing the user goes
     * through three taps, one prompt per tap, before it returns true.
     */
    public static boolean isPermissionGranted(Activity activity) {
        int readSmsPermission= ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS);
        if(readSmsPermission!= PackageManager.PERMISSION_GRANTED){
            // Every request here uses code 0, so a result handler can tell them apart only by the
            // permission names it receives.
            int PERMISSION_ALL = 0;
            String[] PERMISSIONS = {

                    Manifest.permission.READ_SMS
            };
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
            return false;
        }
        int sendSmsPermission= ActivityCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS);
        if(sendSmsPermission!= PackageManager.PERMISSION_GRANTED){
            int PERMISSION_ALL = 0;
            String[] PERMISSIONS = {

                    Manifest.permission.SEND_SMS
            };
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
            return false;
        }

        int receiveSmsPermission= ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS);
        if(receiveSmsPermission!= PackageManager.PERMISSION_GRANTED){
            int PERMISSION_ALL = 0;
            String[] PERMISSIONS = {

                    Manifest.permission.RECEIVE_SMS
            };
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
            return false;
        }
        int phoneStatePermission= ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if(phoneStatePermission!= PackageManager.PERMISSION_GRANTED){
            int PERMISSION_ALL = 0;
            String[] PERMISSIONS = {

                    Manifest.permission.READ_PHONE_STATE
            };
            ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_ALL);
            return false;
        }

        return true;
    }
}
