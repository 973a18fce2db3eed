/*
 * Builds a report screen with the device app ID, the plan's start and end times, the institute
 * name, student totals split by gender, teacher and staff counts, and the attendance counts for
 * one chosen day. onCreate binds the views and starts four AsyncTasks on the thread pool executor,
 * so they run side by side; each shows placeholders in onPreExecute and writes its own labels in
 * onPostExecute. The attendance day lives in three fields shared by the date picker and
 * LoadingAttendanceData, and attendanceTask marks the newest load so that older loads drop their
 * results. Plan times are reread on every resume.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InstituteReportActivity extends AppCompatActivity {


    private TextView tvAppID,tvStartTimeMs,tvEndTimeMs;
    private TextView tvInstName,tvTotalStrength,tvTotalBoys,tvTotalGirls,tvTeachers,tvOtherStaff;
    private ImageButton ibCalender;
    private TextView tvCurrentDate,tvStatusPresent,tvStatusAbsent,tvStatusCLeave;


    /**
     * Day, month index and year of the attendance day; set to today before the first load and
     * replaced by each confirmed pick.
     */
    private int currDate,currMonthIndex,currYear;

    /**
     * Most recently started attendance load; LoadingAttendanceData compares itself with this field
     * before writing any labels.
     */
    private LoadingAttendanceData attendanceTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_report);

        Toolbar tbInstReport = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tbInstReport);
        getSupportActionBar().setTitle("Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // Views must be bound first because every step after this writes into them.
        initUIElements();

        settingAppID();

        settingInstituteInfoData();

        settingStudentsAttendanceReport();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plan times are loaded here on the UI thread rather than in onCreate, so they are
        // refreshed whenever the screen returns to the front, for example after
        // UpdateServicesActivity.
        settingCurrentPlanAndServicesData();
    }

    private void settingAppID() {
        String appID = Utilities.getDeviceID(InstituteReportActivity.this);
        tvAppID.setText(appID);
    }

    /**
     * Order matters: settingCurrentDateOnScreen fills the three date fields before the task that
     * reads them is started.
     */
    private void settingStudentsAttendanceReport() {
        settingCalenderButton();

        settingCurrentDateOnScreen();

        attendanceTask = new LoadingAttendanceData();
        // executeOnExecutor with the thread pool lets this load run in parallel with the institute
        // info tasks instead of waiting behind them on AsyncTask's default serial executor.
        attendanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void settingInstituteInfoData() {

        new LoadingInstituteName().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new TotalBoysAndGirls().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new TotalTeachersAndStaffMembers().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void settingCurrentPlanAndServicesData() {

        PlanTableModel model = PlanTable.newInstance(InstituteReportActivity.this).loadUniqueData();
        // Both times are shown through getDayAndCompleteDate, the same format used for the
        // attendance date label.
        tvStartTimeMs.setText(Utilities.getDayAndCompleteDate(model.getStartTimeMs()));
        tvEndTimeMs.setText(Utilities.getDayAndCompleteDate(model.getEndTimeMs()));

    }

    private void initUIElements() {

        tvAppID = (TextView)findViewById(R.id.tvAppID);

        tvStartTimeMs = (TextView)findViewById(R.id.tvStartTimeMs);
        tvEndTimeMs = (TextView)findViewById(R.id.tvEndTimeMs);

        tvInstName = (TextView)findViewById(R.id.tvInstName);
        tvTotalStrength = (TextView)findViewById(R.id.tvTotalStrength);
        tvTotalBoys = (TextView)findViewById(R.id.tvTotalBoys);
        tvTotalGirls = (TextView)findViewById(R.id.tvTotalGirls);
        tvTeachers = (TextView)findViewById(R.id.tvTeachers);
        tvOtherStaff = (TextView)findViewById(R.id.tvOtherStaff);

        ibCalender = (ImageButton) findViewById(R.id.ibCalender);
        tvCurrentDate = (TextView)findViewById(R.id.tvCurrentDate);
        tvStatusPresent = (TextView)findViewById(R.id.tvStatusPresent);
        tvStatusAbsent = (TextView)findViewById(R.id.tvStatusAbsent);
        tvStatusCLeave = (TextView)findViewById(R.id.tvStatusCLeave);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        // Calls the superclass directly; calling this class's own onBackPressed here would loop
        // back into this method.
        super.onBackPressed();
    }

    private class LoadingInstituteName extends AsyncTask<Void,Void,Void> {
        String instName;

        @Override
        protected void onPreExecute() {
            tvInstName.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the institute name from the row returned by InstInfoTable.loadData and keeps
            // it for onPostExecute.
            instName = InstInfoTable.newInstance(InstituteReportActivity.this).loadData().getInstituteName();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvInstName.setText(instName);
        }
    }

    /**
     * Counts available students, treating gender index 0 as a boy and every other index as a girl.
     */
    private class TotalBoysAndGirls extends AsyncTask<Void,Void,Void> {
        int totalStrength =0;
        int totalBoys =0;
        int totalGirls =0;

        List<StudentsTableModel> studentsData;

        @Override
        protected void onPreExecute() {
            tvTotalStrength.setText("...");
            tvTotalBoys.setText("...");
            tvTotalGirls.setText("...");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            studentsData = StudentsTable.newInstance(InstituteReportActivity.this).loadAllAvailableStudents();

            if(studentsData!=null){
                totalStrength = studentsData.size();
                // Example: five students with gender indexes 0, 1, 0, 0, 1 give a strength of 5, 3
                // boys and 2 girls.
                for(int i=0;i<totalStrength;i++){
                    if(studentsData.get(i).getGenderIndex()==0){
                        totalBoys++;
                    }
                    else{
                        totalGirls++;
                    }
                }
            }
            else{
                // A null student list shows zeros for all three counts.
                totalStrength =0;
                totalBoys =0;
                totalGirls =0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvTotalStrength.setText(String.valueOf(totalStrength));
            tvTotalBoys.setText(String.valueOf(totalBoys));
            tvTotalGirls.setText(String.valueOf(totalGirls));
        }
    }
    private class TotalTeachersAndStaffMembers extends AsyncTask<Void,Void,Void> {
        int totalTeachers ;
        int totalManagementStaff ;

        @Override
        protected void onPreExecute() {
            tvTeachers.setText("...");
            tvOtherStaff.setText("...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Two separate EmployTable instances are made for the two counts; both fields hold 0
            // until this assignment.
            totalTeachers =  EmployTable.newInstance(InstituteReportActivity.this).getNumberOfTeachers();
            totalManagementStaff = EmployTable.newInstance(InstituteReportActivity.this).getNumberOfManagementStaffs();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvTeachers.setText(String.valueOf(totalTeachers));
            tvOtherStaff.setText(String.valueOf(totalManagementStaff));
        }
    }




    /**
     * Counts one day's attendance rows by type; a new instance is created for each load because an
     * AsyncTask can be executed only once.
     */
    private class LoadingAttendanceData extends AsyncTask<Void,Void,Void> {
        int present =0;
        int absent =0;
        int casualLeaved =0;

        @Override
        protected void onPreExecute() {
            tvStatusPresent.setText("...");
            tvStatusAbsent.setText("...");
            tvStatusCLeave.setText("...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<ClassAttendanceTableModel> attendanceData  = ClassAttendanceTable.newInstance(InstituteReportActivity.this).loadAllAttendancesOfDay(currDate,currMonthIndex,currYear,-1);

            if(attendanceData!=null){
                // Rows with a type other than the three listed are counted nowhere, so the three
                // totals can add up to less than the number of rows.
                for(int i=0;i<attendanceData.size();i++){

                    // attendance type: 1 = present, 3 = absent, 2 = casual leave
                    if(attendanceData.get(i).getAttendanceType() ==1){
                        present++;
                    }
                    else if(attendanceData.get(i).getAttendanceType()==3){
                        absent++;
                    }
                    else if( attendanceData.get(i).getAttendanceType()==2){
                        casualLeaved++;
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Drops results from an older load: if one day is picked and then another before the
            // first load finishes, attendanceTask already points to the second task, so the first
            // returns here and cannot overwrite the newer counts.
            if(this != attendanceTask){
                return;
            }
            tvStatusPresent.setText(String.valueOf(present));
            tvStatusAbsent.setText(String.valueOf(absent));
            tvStatusCLeave.setText(String.valueOf(casualLeaved));
        }
    }



    /**
     * Opens a date picker; on OK it stores the picked day, shows it with its weekday and starts a
     * fresh attendance load that replaces attendanceTask.
     */
    private void settingCalenderButton(){
        ibCalender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyDatePickerDialog dialog = new MyDatePickerDialog(InstituteReportActivity.this,true);
                dialog.setMinDate(1,0,2017);
                dialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int day, int monthIndex, int year) {
                        currDate = day;
                        currMonthIndex = monthIndex;
                        currYear = year;
                        long timeMs = Utilities.getTimeMs(currDate,currMonthIndex,currYear);
                        String date = Utilities.getDayAndCompleteDate(timeMs);
                        tvCurrentDate.setText(date);
                        // Reassigning the field before starting the task makes this the only load
                        // whose results will be shown.
                        attendanceTask = new LoadingAttendanceData();
                        attendanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void CancelButtonClicked() {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The label and the three fields come from the same timeMs, so they agree on the day even when
     * the clock crosses midnight between the two steps.
     */
    private void settingCurrentDateOnScreen() {
        long timeMs = System.currentTimeMillis();

        String date = Utilities.getDayAndCompleteDate(timeMs);
        tvCurrentDate.setText(date);


        // Indexes 0, 1 and 2 hold the day, month index and year, the order in which
        // loadAllAttendancesOfDay takes them.
        int[] currDateArr = Utilities.getDateMonthIndexYearDay(timeMs);
        currDate = currDateArr[0];
        currMonthIndex = currDateArr[1];
        currYear = currDateArr[2];
    }




    /**
     * Public with a single View parameter, the form Android requires for a handler named in a
     * layout's onClick attribute; it opens UpdateServicesActivity without finishing this screen.
     */
    public void updateServicesClick(View view) {
        Intent intent = new Intent(InstituteReportActivity.this,UpdateServicesActivity.class);
        startActivity(intent);
    }
}
