/*
 * Detects a device clock set backwards by comparing today's date with the day of the last recorded
 * check, which is kept under one key in MyStorage. detectCheat stores the listener and runs the
 * check synchronously. A clock below a fixed floor, or a current day earlier than the saved day,
 * shows a non-cancelable alert whose OK button calls onDialogOkClick. On a normal run the saved
 * time moves forward to now, so each passing check sets the reference for the next.
 */
package com.software.nosha.myinstitutediary.feature;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.Calendar;

public class TimeCheatingCheck {
    
    /*...................................................... Interfaces ........................................................*/
    
    public interface OnTimeCheatDetectListener{
        void onTimeCheatDetect();
        void onDialogOkClick();
    }
    
    /*...................................................... Static Variables ...................................................*/
    
    private static final String KEY_SAVE_TIME = "Key_Save_Time";
    
    /*...................................................... Variables ..........................................................*/
    
    private Context context;
    /**
     * Called without a null check when an alert's OK is tapped or a rollback is found, so
     * detectCheat must be given a non-null listener.
     */
    private OnTimeCheatDetectListener listener;
    
    
    /*...................................................... Constructor .........................................................*/
    private TimeCheatingCheck(Context context) {
        this.context = context;
    }
    
    /*...................................................... Main Functions ..........................................................*/
    
    public static TimeCheatingCheck newInstance(Context context){
        return new TimeCheatingCheck(context);
    }
    
    public TimeCheatingCheck detectCheat(OnTimeCheatDetectListener listener){
        this.listener = listener;
        detectTimeCheating();
        return this;
    }
    
    private void detectTimeCheating() {
        
        if (isDateCorrect()) {
    
            // The code treats -1 as no saved time; on that first run the current time is saved, so
            // the comparison below sees equal days and passes.
            long loadedTime = MyStorage.newInstance(context).loadLongValue(KEY_SAVE_TIME);
            
            /*Check that it is first time counting or not*/
            if(loadedTime == -1){
                
                /*We are here mean that app is counting time first time,so we have to save the current time*/
                loadedTime = System.currentTimeMillis();
                MyStorage.newInstance(context).saveValue(KEY_SAVE_TIME,loadedTime,false);
            }
            
            /*Get the loaded date*/
            int[] loadedDateElements = Utilities.getDateMonthIndexYearDay(loadedTime);
            // Both times are cut to the start of their day, so only whole-day rollbacks count: a
            // check saved in the evening and a clock set back to that morning give equal values,
            // pass, and overwrite the saved time with the earlier one.
            long loadedDate = Utilities.getStartOfDayTime(loadedDateElements[0],
                    loadedDateElements[1],loadedDateElements[2]);
            
            /*Get the current date*/
            int[] currentDateElements = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis());
            long currentDate = Utilities.getStartOfDayTime(currentDateElements[0],
                    currentDateElements[1],currentDateElements[2]);
            
            // On a rollback the saved time is left unchanged, so every later check keeps failing
            // until the clock reaches the saved day again.
            if (currentDate < loadedDate) {
                
                /*Time is cheated*/
                showDialogMessage();
                listener.onTimeCheatDetect();
                
            }else{
                /*Update the Check Time and Date*/
                MyStorage.newInstance(context).updateLongValue(KEY_SAVE_TIME, System.currentTimeMillis());
            }
        }
    }
    
    private boolean isDateCorrect() {
        
        // Any device time before 1 January 2019 is treated as wrong.
        
        Calendar calendar = Calendar.getInstance();
        // set changes only year, month and day, so the hour, minute, second and millisecond of the
        // current moment remain in the floor value.
        calendar.set(2019,0,1);
        long earliest = calendar.getTimeInMillis();
        long present = System.currentTimeMillis();
        
        if (present < earliest) {
            // Returning false skips the stored-time check, and onTimeCheatDetect is not called on
            // this path; only onDialogOkClick follows, once OK is tapped.
            showDialogMessage();
            return false;
        }
        return true;
    }
    
    private void showDialogMessage(){
        new AlertDialog.Builder(context,R.style.AppTheme)
                .setTitle(R.string.alert_text)
                .setMessage(R.string.date_and_time_correction)
                .setPositiveButton(R.string.ok_cap_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogOkClick();
                    }
                }).setCancelable(false).show();
    }
    
    
}
