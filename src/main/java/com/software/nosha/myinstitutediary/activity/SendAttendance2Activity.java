/*
 * Shows the attendance messages passed under the Data extra as a list, and keeps the screen open
 * until each entry has been handed to the SMS app. SendAttendNewAdapter holds the working list.
 * Each tap fires an SMS intent and removes that row, and onResume finishes the screen once the
 * adapter's list is empty. Leaving while rows remain asks for confirmation first.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.SendAttendNewAdapter;
import com.software.nosha.myinstitutediary.model.SendAttendanceData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the attendance SMS messages; tapping a student hands the message to the device's SMS app
 * and removes that student from the list.
 */
public class SendAttendance2Activity extends AppCompatActivity implements SendAttendNewAdapter.OnItemButtonsClickListener{

    /**
     * The adapter is built from this list. The emptiness checks read the adapter's getData, not
     * this field.
     */
    private List<SendAttendanceData> attendanceData;

    private SendAttendNewAdapter adapter;
    private RecyclerView rvStdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_attendance2);

        // The Data extra must be a serialized List of SendAttendanceData, because the cast is
        // unchecked.
        attendanceData= (List<SendAttendanceData>) getIntent().getSerializableExtra("Data");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Attendance");

        initUIElements();
        settingStdList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so an empty list closes the screen at once. After each
        // return from the SMS app, it checks whether the last row has been handled.
        if(adapter.getData().size()==0){
            Utilities.myToast(this, "SMS sending was completed.");
            moveToBackActivity();
        }
    }

    private void settingDialogMsg() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SendAttendance2Activity.this);
        alertDialog.setTitle(R.string.alert_text);
        alertDialog.setMessage("According to the New Policy of the Google Play Store. App can not send SMS itself. Only device SMS sender is allowed to send SMS messages.\n\nTap to any student and send SMS.");
        alertDialog.setPositiveButton(R.string.ok_cap_text, null);

        alertDialog.create().show();
    }

    private void settingStdList(){
        adapter=new SendAttendNewAdapter(this, attendanceData, this);
        rvStdList.setLayoutManager(new LinearLayoutManager(this));
        rvStdList.setAdapter(adapter);
    }

    private void initUIElements(){
        rvStdList= (RecyclerView) findViewById(R.id.rvStdList);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            moveToBackActivity();
        else if(item.getItemId()==R.id.home_screen)
            AppUtilities.moveToActivity(this, MainActivity.class);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity(){
        // With rows left, only the dialog's yes button leaves the screen. Choosing no or
        // cancelling keeps it open.
        if(adapter.getData().size()!=0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SendAttendance2Activity.this);
            alertDialog.setTitle(R.string.alert_text);
            alertDialog.setMessage("SMS sending was not completed. Do you really want to leave the screen?");

            alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the superclass onBackPressed directly, because this class's own
                    // override would just show this dialog again.
                    SendAttendance2Activity.super.onBackPressed();
                }
            });
            alertDialog.setNegativeButton(R.string.no, null);

            alertDialog.setCancelable(true);
            alertDialog.create().show();
        }else{
            // No rows remain, so the default back handling finishes the screen.
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(int position, SendAttendanceData data) {
        // Sends the data object passed by the adapter, so removing the row afterwards does not
        // change the message. The SMS app does the sending, and the row is removed once the intent
        // starts, whether or not the user actually sends.
        Utilities.sendSMSIntent(this, data.getStudentData().getMobileNumber(), data.getSmsBody());
        adapter.removeItem(position);
    }
}
