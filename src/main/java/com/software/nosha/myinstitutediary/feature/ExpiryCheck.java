/*
 * Gates a feature on the stored service plan: execute asks PlanTable whether the plan's time has
 * run out and then either blocks the screen with a dialog or hands control back through the
 * listener. Callers create an instance with newInstance and call execute with the callback that
 * should run the feature. The listener is reached only on the not-expired path, so on the expired
 * path the caller's flow does not continue.
 */
package com.software.nosha.myinstitutediary.feature;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.software.nosha.myinstitutediary.activity.UpdateServicesActivity;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.utilities.Utilities;

public class ExpiryCheck {
    
    /*...................................................... Interfaces ........................................................*/
    
    public interface OnExpiryCheckListener{
        void serviceNotExpire();
    }
    
    /*...................................................... Variables ..........................................................*/
    private Activity activity;
    /**
     * Set by execute and may be null, in which case the not-expired path only logs.
     */
    private OnExpiryCheckListener checkListener;
    
    /*...................................................... Constructor .........................................................*/
    private ExpiryCheck(Activity activity) {
        this.activity = activity;
    }
    
    /*...................................................... Main Functions ..........................................................*/
    
    public static ExpiryCheck newInstance(Activity activity){
        return new ExpiryCheck(activity);
    }
    
    /**
     * Returns this so the call can be chained off newInstance; the outcome is reported only
     * through the listener or the dialog, never through the return value.
     */
    public ExpiryCheck execute(OnExpiryCheckListener listener){
        
        checkListener = listener;
    
        PlanTable planTable = PlanTable.newInstance(activity);
        
        if(planTable.isTimeExpired()){
    
            /*Fee-Service is Expire*/
    
            Utilities.myLogRed("Services are expired.");
    
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            // Not cancelable, so neither a tap outside nor the back key dismisses it and the user
            // must choose one of the two buttons.
            dialog.setCancelable(false);
            dialog.setTitle("Service Expire");
            dialog.setMessage("This feature is not available because your services time limit is expired. Please renew your services.");
            dialog.setPositiveButton("Update Services", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
    
                    Intent intent = new Intent(activity,UpdateServicesActivity.class);
                    activity.startActivity(intent);
    
                }
            });
            dialog.setNeutralButton("Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaves the current screen through the activity's own back handling rather
                    // than only closing the dialog.
                    activity.onBackPressed();
                }
            });
            AlertDialog dialog1 = dialog.create();
            dialog1.show();
            
        }else{
    
            /*Fee-Service is not Expire*/
    
            Utilities.myLogBlue("Services are not expired.");
            
            if(checkListener != null) checkListener.serviceNotExpire();
        }
        
        return ExpiryCheck.this;
    }
}
