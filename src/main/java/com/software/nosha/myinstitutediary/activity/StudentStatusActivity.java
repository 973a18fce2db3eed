/*
 * Lets the user change one student's status and remarks. onCreate reads the calling flag and ids,
 * fills the status spinner from AppConstant.STUDENT_STATUS_DATA and starts LoadingStudentStatus.
 * That task loads the student's picture and record off the main thread, then shows the saved
 * status, the time it last changed and the remarks. The spinner listener keeps statusIndex in step
 * with the selection. The save button runs UpdateStudentStatus, which writes statusIndex, the
 * current time and the remarks, then returns to the screen chosen by flagName.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StudentStatusActivity extends AppCompatActivity
        implements View.OnClickListener {
    private Bundle bundle;
    /**
     * studentID comes from "objectID" for most flags but from "STUDENT_ID" for
     * flagClassAttendStdMenu.
     */
    private int studentID, classID;
    private String flagName, secondFlagName, className;

    private ImageView ivStudentImage;
    private TextView tvStatusDate;
    private Spinner sStudentStatusList;
    private AutoCompleteTextView actvRemarks;
    private Button bSaveStatus;

    /**
     * Position of the selected status in AppConstant.STUDENT_STATUS_DATA; this is the value saved.
     */
    private int statusIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_student_status);
        bundle = getIntent().getExtras();
        // FLAG_NAME must be present, since matches() on null throws. The literal patterns act as
        // exact string comparisons.
        flagName = bundle.getString("FLAG_NAME");
        if (flagName.matches("flagClassStudentMenu")) {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("objectID");
        } else if (flagName.matches("searchStudent")) {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("objectID");
            secondFlagName = bundle.getString("secondFlagName");
        } else if (flagName.matches("flagClassAttendStdMenu")) {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("STUDENT_ID");
        }

        // Set up the toolbar
        Toolbar tBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Status");

        initUIElements();
        settingStudentStatusSpinner();

        bSaveStatus.setOnClickListener(this);
        // Started after the spinner and its listener exist, so the saved status it selects also
        // updates statusIndex.
        new LoadingStudentStatus().execute();
    }

    private void settingStudentStatusSpinner() {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(StudentStatusActivity.this,
                android.R.layout.simple_spinner_dropdown_item, AppConstant.STUDENT_STATUS_DATA);
        sStudentStatusList.setAdapter(spinnerAdapter);
        sStudentStatusList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set both by user choice and by the saved selection restored in
                // LoadingStudentStatus.onPostExecute.
                statusIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initUIElements() {
        ivStudentImage = (ImageView) findViewById(R.id.ivStudentImage);
        tvStatusDate = (TextView) findViewById(R.id.tvStatusDate);
        sStudentStatusList = (Spinner) findViewById(R.id.sStudentStatusList);
        actvRemarks = AppUtilities.findView(StudentStatusActivity.this,
                R.id.actvRemarks, R.id.ibRemarksRemove);
        bSaveStatus = (Button) findViewById(R.id.bSaveStatus);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackScreen();
        } else if (item.getItemId() == R.id.help_button) {
            Intent mIntent = new Intent(StudentStatusActivity.this,
                    HelpDescriptionsActivity.class);
            // The help screen reads "studentStatus" from FLAG_NAME to choose its description.
            mIntent.putExtra("FLAG_NAME", "studentStatus");
            startActivity(mIntent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackScreen();
    }

    /**
     * Each listed flag opens its screen and closes this one. A flag not listed here navigates
     * nowhere, and back then does nothing.
     */
    private void moveToBackScreen() {
        if (flagName.matches("flagClassStudentMenu")) {
            AppUtilities.moveToActivity(StudentStatusActivity.this,
                    ClassStudentsActivity.class, classID, className);
            finish();
        } else if (flagName.matches("searchStudent")) {
            AppUtilities.moveToActivity(StudentStatusActivity.this,
                    SearchStdActivity.class, secondFlagName, classID, className);
            finish();
        } else if (flagName.matches("flagClassAttendStdMenu")) {
            Intent mIntent = new Intent(StudentStatusActivity.this,
                    ClassAttendanceActivity.class);
            mIntent.putExtra("CLASS_ID", classID);
            mIntent.putExtra("CLASS_NAME", className);
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void onClick(View btnView) {
        switch (btnView.getId()) {
            case R.id.bSaveStatus:
                // Saving is the only button action handled; any other id is ignored.
                new UpdateStudentStatus().execute();
                break;

            default:
                break;
        }
    }

    private class LoadingStudentStatus extends AsyncTask<Void, Void, Void> {
        StudentsTableModel studentData;
        byte[] studentImage;

        MyProgressFrag progressFrag;

        protected void onPreExecute() {
            // The progress dialog covers the screen from before the loads start until
            // onPostExecute dismisses it.
            progressFrag = MyProgressFrag.newInstance("Loading", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        protected Void doInBackground(Void... unused) {
            // Loading saved image of student in byte form
            studentImage = AppUtilities.loadStudentImage(studentID);

            StudentsTable studentsTable = StudentsTable.newInstance(StudentStatusActivity.this);
            // The record must exist, because onPostExecute reads its status fields without a null
            // check.
            studentData = studentsTable.loadSingleRecord(studentID);
            return null;
        }

        protected void onPostExecute(Void unused) {
            progressFrag.dismiss();
            // Decodes and shows the stored picture bytes loaded in the background.
            AppUtilities.setObjectPicture(studentImage, ivStudentImage);

            tvStatusDate.setText(Utilities.getDateAndTimeString(
                    studentData.getStatusChangedTimeMs()));
            // The saved status index must be a valid position in AppConstant.STUDENT_STATUS_DATA.
            sStudentStatusList.setSelection(studentData.getStudentStatusIndex());
            actvRemarks.setText(studentData.getStudentStatusRemarks());
        }
    }

    private class UpdateStudentStatus extends AsyncTask<Void, Void, Void> {
        MyProgressFrag progressFrag;
        String remarks;
        int showInBlackList, showInAttendance;

        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            // The remarks text is read on the main thread before the background step, because
            // views must not be touched from doInBackground.
            remarks = actvRemarks.getText().toString();
        }

        protected Void doInBackground(Void... unused) {
            StudentsTable studentsTable = StudentsTable.newInstance(StudentStatusActivity.this);
            // The change time is the moment of saving, which LoadingStudentStatus later shows as
            // the status date.
            studentsTable.changeStudentStatus(studentID, statusIndex,
                    System.currentTimeMillis(), remarks);
            return null;
        }

        protected void onPostExecute(Void unused) {
            progressFrag.dismiss();
            // After the update, leaves through the same flag-based navigation as back. For a flag
            // not listed there, the screen stays open.
            moveToBackScreen();
        }
    }
}
