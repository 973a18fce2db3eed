/*
 * Shows today's attendance totals for one class and turns them into SMS messages for the next
 * screen. The class id and name come from the launching intent. The session spinner, the section
 * spinner and the radio group each start a LoadingAttendancesData task, which loads students and
 * today's attendance records in the background and counts the records per type. Each load
 * registers itself in currentLoadTask, and only that latest task copies its lists and counters
 * into the activity fields and enables the send area. Tapping the send area runs
 * PreparingDataForSendingSms, which pairs the stored students with their attendance records,
 * builds one message body per pair and passes the list as a Serializable extra to
 * SendAttendance2Activity.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.feature.ExpiryCheck;
import com.software.nosha.myinstitutediary.model.SendAttendanceData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendAttendanceActivity extends AppCompatActivity implements View.OnClickListener {
    private MyProgressFrag progressFrag;
    private LinearLayout llSendAttendance;
    private TextView tvCurrentDate;
    private Spinner sSessionsList, sSectionsList;
    private TextView tvStdSelected, tvStatusPresent, tvStatusAbsent, tvStatusCLeave;
    private RadioGroup rgStdSelection;
    private RadioButton rbSelectAllStd, rbSelectAbsentStd;

    /**
     * classID and className come from the intent extras and are handed back to
     * ClassModulesActivity when leaving.
     */
    private Bundle bundle;
    private int classID;
    private String className;

    /**
     * Written only by the latest finished load; PreparingDataForSendingSms reads these when the
     * send area is tapped.
     */
    private List<StudentsTableModel> studentsData;
    private List<ClassAttendanceTableModel> attendData;

    /**
     * currentSessionIndex is a position in AppConstant.SESSIONS_DATA, and currentSectionID is a
     * section id, or -1 for the "All Sections" entry.
     */
    private int currentSessionIndex;
    private int currentSectionID;
    private int currentDate, currentMonthIndex, currentYear;
    /**
     * Stays false until the section spinner reports its first selection, so a session change
     * before that starts no load.
     */
    private boolean isAllSpinnersLoaded;
    private long currentDateMillis;
    /**
     * The most recently started load; a finished task compares itself with this before touching
     * the screen.
     */
    private LoadingAttendancesData currentLoadTask;

    /**
     * Counters copied from the latest load; the load task keeps its own counters with the same
     * names.
     */
    private int presentCounter = 0;
    private int absentCounter = 0;
    private int casualLeaveCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_class_attendance);
        // The intent must carry the CLASS_ID and CLASS_NAME extras.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Send Attendance");

        // initUIElements must run first, because the later setup methods use the view fields it
        // assigns. The date is set before the spinners because every load reads currentDate,
        // currentMonthIndex and currentYear.
        initUIElements();
        settingCurrentDateOnScreen();
        settingSessionSpinner();
        settingSectionsSpinner();

        settingRadioButtonsListener();

        // Stays disabled until a load returns both lists non-null.
        llSendAttendance.setEnabled(false);
        llSendAttendance.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the expiry check each time the screen comes to the foreground, not only on
        // creation.
        ExpiryCheck.newInstance(this).execute(null);
    }

    private void settingCurrentDateOnScreen() {
        // The time is taken once at creation, so every load and every message date on this screen
        // uses this same day.
        currentDateMillis = System.currentTimeMillis();
        tvCurrentDate.setText(Utilities.getDayAndCompleteDate(currentDateMillis));
        // Elements 0, 1 and 2 are used here as day of month, month index and year.
        int[] todayDate = Utilities.getDateMonthIndexYearDay(currentDateMillis);
        currentDate = todayDate[0];
        currentMonthIndex = todayDate[1];
        currentYear = todayDate[2];
    }

    private void settingSessionSpinner() {
        // The spinner starts at the institute's default session, and later selections overwrite
        // currentSessionIndex.
        currentSessionIndex = InstInfoTable.newInstance(this).loadData().getDefaultSessionIndex();
        final ArrayAdapter<String> sessionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                AppConstant.SESSIONS_DATA);
        sSessionsList.setAdapter(sessionAdapter);
        sSessionsList.setSelection(currentSessionIndex);
        sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSessionIndex = position;
                if (isAllSpinnersLoaded)
                    new LoadingAttendancesData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSectionsSpinner() {
        final List<SectionsTableModel> sectionsData = settingSectionsData();
        ClassSectionsSpinnerAdapter sectionAdapter = new ClassSectionsSpinnerAdapter(this, sectionsData);
        sSectionsList.setAdapter(sectionAdapter);
        sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sectionsData, which includes the added "All Sections" entry at
                // position 0 when the class has more than one section. For example, with two
                // sections, position 0 gives id -1 and position 2 gives the second section's id.
                currentSectionID = sectionsData.get(position).get_Id();
                // The first section selection unlocks session-triggered loads from here on.
                isAllSpinnersLoaded = true;
                new LoadingAttendancesData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingRadioButtonsListener() {
        rgStdSelection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change reloads; onPreExecute then reads which button is checked to choose
                // the attendance filter.
                new LoadingAttendancesData().execute();
            }
        });
    }

    private void initUIElements() {
        tvCurrentDate = (TextView) findViewById(R.id.tvCurrentDate);
        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);
        sSectionsList = (Spinner) findViewById(R.id.sSectionsList);
        rgStdSelection = (RadioGroup) findViewById(R.id.rgStdSelection);
        rbSelectAllStd = (RadioButton) findViewById(R.id.rbSelectAllStd);
        rbSelectAbsentStd = (RadioButton) findViewById(R.id.rbSelectAbsentStd);
        tvStdSelected = (TextView) findViewById(R.id.tvStdSelected);
        tvStatusPresent = (TextView) findViewById(R.id.tvStatusPresent);
        tvStatusAbsent = (TextView) findViewById(R.id.tvStatusAbsent);
        tvStatusCLeave = (TextView) findViewById(R.id.tvStatusCLeave);
        llSendAttendance = (LinearLayout) findViewById(R.id.llSendAttendance);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to the same screen as the back key; the home item opens MainActivity.
        if (item.getItemId() == android.R.id.home)
            moveToBackActivity();
        else if (item.getItemId() == R.id.home_screen)
            AppUtilities.moveToActivity(this, MainActivity.class);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        // Returns to the class screen with the "classSMSTab" tab, passing the class id and name
        // back.
        AppUtilities.moveToActivity(this, ClassModulesActivity.class, "classSMSTab", classID, className);
    }

    /**
     * A total of -1 shows "..." in place of a number, used while loading or when nothing was
     * found.
     */
    private void settingAttendanceStatus(int presentTotal, int absentTotal, int cLeaveTotal) {
        if (presentTotal == -1)
            tvStatusPresent.setText("...");
        else
            tvStatusPresent.setText(String.valueOf(presentTotal));

        if (absentTotal == -1)
            tvStatusAbsent.setText("...");
        else
            tvStatusAbsent.setText(String.valueOf(absentTotal));

        if (cLeaveTotal == -1)
            tvStatusCLeave.setText("...");
        else
            tvStatusCLeave.setText(String.valueOf(cLeaveTotal));
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new preparation task from the lists stored by the latest load.
        new PreparingDataForSendingSms().execute();
    }

    /**
     * Loads the sections of this class and, when there are several, puts an "All Sections" entry
     * at position 0.
     */
    private List<SectionsTableModel> settingSectionsData() {
        SectionsTable sectionsHelper = SectionsTable.newInstance(this);
        List<SectionsTableModel> sectionsData = sectionsHelper.loadAllSectionsOfClassFilter(classID);

        // With more than one section, an "All Sections" entry (id -1) is offered first
        if (sectionsData.size() > 1) {
            SectionsTableModel aSection = new SectionsTableModel();
            aSection.set_Id(-1);
            aSection.setSectionName("All Sections");
            aSection.setClassID(-1);
            sectionsData.add(0, aSection);
        }
        return sectionsData;
    }

    private class LoadingAttendancesData extends AsyncTask<Void, Void, Void> {
        /**
         * These fields shadow the activity's, so a load that is later replaced never writes over
         * the shared state.
         */
        private int attendanceType;
        // Each load fills its own copies; onPostExecute copies them to the activity fields.
        private List<StudentsTableModel> studentsData;
        private List<ClassAttendanceTableModel> attendData;
        private int presentCounter = 0;
        private int absentCounter = 0;
        private int casualLeaveCounter = 0;

        @Override
        protected void onPreExecute() {
            // This runs on the UI thread before the background work, so a task started later
            // always replaces this one as currentLoadTask.
            currentLoadTask = this;
            llSendAttendance.setEnabled(false);
            tvStdSelected.setText(R.string.loading);
            settingAttendanceStatus(-1, -1, -1);
            // -1 loads every attendance type, 3 only absences
            if (rbSelectAllStd.isChecked())
                attendanceType = -1;
            else
                attendanceType = 3;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StudentsTable studentHelper = StudentsTable.newInstance(SendAttendanceActivity.this);
            // Loads the students of the current class, section and session.
            studentsData = studentHelper.loadStudentsRecord(1, classID, currentSectionID,
                    0, 0, currentSessionIndex);

            ClassAttendanceTable attendHelper = ClassAttendanceTable.newInstance(SendAttendanceActivity.this);
            // Loads the stored day's attendance records, limited by attendanceType to all types or
            // to absences only.
            attendData = attendHelper.loadAllAttendancesOfDay(currentDate, currentMonthIndex, currentYear, attendanceType);

            // If either load returns null, the counters stay at zero, and
            // onPostExecute shows "No students found" instead.
            if (studentsData != null && attendData != null) {
                presentCounter = 0;
                absentCounter = 0;
                casualLeaveCounter = 0;

                // Each student counts at most once, by the first record with a matching student
                // ID. Example: three students, with records for the first (type 1) and the third
                // (type 3), give present 1, absent 1 and casual leave 0. Any type other than 1 or
                // 3 counts as casual leave.
                for (int studentLoop = 0; studentLoop < studentsData.size(); studentLoop++) {
                    for (int attenLoop = 0; attenLoop < attendData.size(); attenLoop++) {
                        if (studentsData.get(studentLoop).get_id() == attendData.get(attenLoop).getStudentID()) {
                            if (attendData.get(attenLoop).getAttendanceType() == 1)
                                presentCounter++;
                            else if (attendData.get(attenLoop).getAttendanceType() == 3)
                                absentCounter++;
                            else
                                casualLeaveCounter++;
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only the most recently started load updates the screen and the shared fields.
            if (currentLoadTask != this)
                return;
            // Hands this load's results to the activity, including null lists when a load failed,
            // which the send task then relies on.
            SendAttendanceActivity.this.studentsData = studentsData;
            SendAttendanceActivity.this.attendData = attendData;
            SendAttendanceActivity.this.presentCounter = presentCounter;
            SendAttendanceActivity.this.absentCounter = absentCounter;
            SendAttendanceActivity.this.casualLeaveCounter = casualLeaveCounter;
            if (studentsData != null && attendData != null) {
                llSendAttendance.setEnabled(true);
                settingAttendanceStatus(presentCounter, absentCounter, casualLeaveCounter);
                tvStdSelected.setTextColor(getResources().getColor(android.R.color.black));
                // The count covers all loaded students, including those with no attendance record.
                String tempStudentText = String.format("Students: %s", studentsData.size());
                tvStdSelected.setText(tempStudentText);
            } else {
                llSendAttendance.setEnabled(false);
                settingAttendanceStatus(-1, -1, -1);
                tvStdSelected.setTextColor(getResources().getColor(R.color.redColor));
                tvStdSelected.setText("No students found");
            }
        }
    }

    private class PreparingDataForSendingSms extends AsyncTask<Void, Void, Void> {
        List<String> mobileNumbers, smsBodies;
        List<SendAttendanceData> nextScreenData;
        InstInfoTableModel instituteData;

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute dismisses it.
            progressFrag = MyProgressFrag.newInstance("Preparing", R.drawable.class_send_attendance, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            mobileNumbers = new ArrayList<>();
            smsBodies = new ArrayList<>();
            nextScreenData = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits one second before loading; if interrupted, the stack trace is printed and
                // the work goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            instituteData = InstInfoTable.newInstance(SendAttendanceActivity.this).loadData();
            // The send area is enabled only after a load with both lists non-null, so these lists
            // belong to that load.
            for (int studentLoop = 0; studentLoop < studentsData.size(); studentLoop++) {
                for (int attenLoop = 0; attenLoop < attendData.size(); attenLoop++) {
                    if (studentsData.get(studentLoop).get_id() == attendData.get(attenLoop).getStudentID()) {
                        // Builds the message in the English locale: institute name, date, student
                        // name and attendance label, then the principal's name, the principal's
                        // mobile number and the office number. The label is looked up in
                        // ATTENDANCE_TYPE_STRING by the record's type value.
                        String sendSmsBody = String.format(new Locale("en"), "%s\n\nDate: %s\nName: %s\nAttendance: %s\n\n%s\n%s\n%s",
                                instituteData.getInstituteName(), Utilities.getDateString(currentDateMillis), studentsData.get(studentLoop).getName(), ClassAttendanceTableModel.ATTENDANCE_TYPE_STRING[attendData.get(attenLoop).getAttendanceType()],
                                instituteData.getPrincipalName(), instituteData.getPrincipalMobileNumber(), instituteData.getOfficeNumber());
                        // Each entry bundles the student, the matched record, the institute data
                        // and the message body for the next screen.
                        SendAttendanceData aData = new SendAttendanceData();
                        aData.setStudentData(studentsData.get(studentLoop));
                        aData.setAttendanceData(attendData.get(attenLoop));
                        aData.setInstInfoData(instituteData);
                        aData.setSmsBody(sendSmsBody);
                        nextScreenData.add(aData);
                        // Only the first matching record is used, so each student gets at most one
                        // message, and students with no record get none. With the absent-only
                        // button checked, attendData holds only absence records, so only absent
                        // students get messages.
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();

            Utilities.myLogRed("Send Attend Data: %s", nextScreenData.toString());
            Intent moveToNextScren = new Intent(getApplicationContext(), SendAttendance2Activity.class);
            // The list is passed under the "Data" key; the cast works because ArrayList is
            // Serializable.
            moveToNextScren.putExtra("Data", (Serializable) nextScreenData);
            startActivity(moveToNextScren);
        }
    }
}
