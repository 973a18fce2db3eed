/*
 * Runs a class attendance screen that lists the students of one class section and session for a
 * chosen date and lets each student be marked present, casual leave or absent. Loading runs as a
 * chain of background tasks: the default session is read first, then the section list, and picking
 * a section loads the students together with that date's saved marks. Changing the session or the
 * date reruns the student load. Each button press updates the shared attendances list, recounts
 * the totals and saves that single student's mark. Each list row fetches that student's earlier
 * attendance in its own task when it is bound.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassAttendRVAdapter;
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
import com.software.nosha.myinstitutediary.model.ClassAttendanceData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the listener for the adapter's row buttons, so every row event comes back here with a
 * row position that indexes the current attendances list.
 */
public class ClassAttendanceActivity extends AppCompatActivity implements ClassAttendRVAdapter.OnItemButtonsClickListener {

    private Bundle bundle;
    private int classID;
    private String className;

    //variables for settingCurrentDateOnScreen and calender
    private int currYear, currMonthIndex, currDate;
    private TextView tvDayOfWeekText; //set in settingCurrentDateOnScreen and calender
    private ImageButton ibCalender;
    /**
     * Guards the session listener so that picking a session cannot load students before a section
     * ID exists; only the section listener sets it.
     */
    private boolean isAllSpinnersLoaded; //set true when data loads in spinners respectively

    //for sections
    private TextView tvSectionsHeading;
    private Spinner sSectionSpinner;
    private int currSectionID; //set when select from spinner
    private String currSectionName; //set when select from spinner
    //for sessions
    private TextView tvSessionHeading;
    private Spinner sSessionSpinner;
    /**
     * Used both as the session spinner position and as the session argument in every table query
     * and save, so the position in AppConstant.SESSIONS_DATA is what gets stored.
     */
    private int currSessionIndex; //set when select from spinner by current session
    private TextView tvDataNotFound;
    private RecyclerView rvStudentsList; //For Student List displaying
    /**
     * Replaced by a new list on each student load, and the adapter is rebuilt around the new list,
     * so a position from the adapter always indexes this list.
     */
    private List<ClassAttendanceData> attendances; //Contains all Attendances and store attendance
    //for attendance management
    private TextView tvStatusPresent, tvStatusAbsent, tvStatusCLeave, tvStatusUnmarked;
    //setting on calender click and setting current date on screen
    private int presentStd, absentStd, casualLeavedStd, unmarkedStd; //-1 for loading "..."
    private LinearLayout llSpinnerItemsLayout; //that will animate spinner
    private ClassAttendRVAdapter adapter;
    /**
     * Stays null until the first student load's background step creates it; afterwards it holds
     * every started previous-attendance task so that they can be cancelled together.
     */
    private List<LoadPreviousAttendance> previousAttendancesAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_attendance);
        // Minus one is the "not counted yet" marker, which settingAttendanceStatus shows as "...".
        presentStd = -1;
        absentStd = -1;
        casualLeavedStd = -1;
        unmarkedStd = -1;
        previousAttendancesAsync = null;
        bundle = getIntent().getExtras();
        // The screen expects CLASS_ID and CLASS_NAME extras; if the intent carries no extras
        // bundle, bundle is null and this call throws.
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");
        //setting actionbar for back button and some option menu icons
        Toolbar tbTopBar = findViewById(R.id.tbTopBar);
        setSupportActionBar(tbTopBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Class Attendance");
        initUIElements();
        attendances = new ArrayList<>();
        // This first adapter is never attached to the RecyclerView; SettingStudentsData replaces
        // both the list and the adapter before any rows are shown.
        adapter = new ClassAttendRVAdapter(this, attendances, this);
        isAllSpinnersLoaded = false;
        // The calendar and both spinners stay disabled until session and section data have loaded,
        // so the user cannot start a student load before a section ID is set.
        ibCalender.setEnabled(false);
        sSectionSpinner.setEnabled(false);
        sSessionSpinner.setEnabled(false);
        settingCalenderButton();
        settingCurrentDateOnScreen();
        settingAttendanceStatus(presentStd, absentStd, casualLeavedStd, unmarkedStd);
        // Starts the load chain: session spinner, then section spinner, then the first student
        // list once a section is selected.
        settingSessionSpinnerData();
    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDatePickerDialog calenderDialog = new MyDatePickerDialog(ClassAttendanceActivity.this, true);
                calenderDialog.setMinDate(1, 0, 2017); //earliest selectable date is 1 Jan 2017
                calenderDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int date, int month, int year) {
                        currDate = date;
                        currMonthIndex = month;
                        currYear = year;
                        long timeMs = Utilities.getTimeMs(currDate, currMonthIndex, currYear);
                        String completeDate = Utilities.getDayAndCompleteDate(timeMs);
                        tvDayOfWeekText.setText(completeDate);
                        // Reloads the students and that day's marks; the reload also cancels the
                        // previous-attendance tasks that were started for the old date.
                        new SettingStudentsData().execute();
                    }
                    @Override
                    public void CancelButtonClicked() {
                        //do nothing
                    }
                });
                calenderDialog.show();
            }
        });
    }

    private void settingSessionSpinnerData() {
        new SettingSessionSpinnerData().execute();
    }

    private void settingCurrentDateOnScreen() {
        long currTimeMs = System.currentTimeMillis();
        String completeDate = Utilities.getDayAndCompleteDate(currTimeMs);
        tvDayOfWeekText.setText(completeDate);
        int[] dateMonthIndexYearArr = Utilities.getDateMonthIndexYearDay(currTimeMs);
        // The helper's array is read as day of month at index 0, month index at 1 and year at 2,
        // the same order Utilities.getTimeMs takes its arguments.
        currDate = dateMonthIndexYearArr[0];
        currMonthIndex = dateMonthIndexYearArr[1];
        currYear = dateMonthIndexYearArr[2];
    }

    //initialising UI elements.
    private void initUIElements() {
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        tvDayOfWeekText = findViewById(R.id.status_text);
        tvSectionsHeading = findViewById(R.id.tvSectionsHeading);
        tvSessionHeading = findViewById(R.id.tvSessionHeading);
        tvStatusPresent = findViewById(R.id.tvStatusPresent);
        tvStatusAbsent = findViewById(R.id.tvStatusAbsent);
        tvStatusCLeave = findViewById(R.id.tvStatusCLeave);
        tvStatusUnmarked = findViewById(R.id.tvStatusUnmarked);
        llSpinnerItemsLayout = findViewById(R.id.llSpinnerItems);
        ibCalender = findViewById(R.id.ibCalender);
        sSectionSpinner = findViewById(R.id.sSectionsList);
        sSessionSpinner = findViewById(R.id.class_sessions_list);
        rvStudentsList = findViewById(R.id.students_attendance_list);
    }

    /**
     * Each count is shown as a number unless it is minus one, which shows "..."; for example (-1,
     * -1, -1, -1) while loading and (12, 3, 1, 4) after counting.
     */
    private void settingAttendanceStatus(int presentStudents, int absentStudents, int casualLeaveStudents, int unmarkedStudents) {

        if (presentStudents == -1) tvStatusPresent.setText("...");
        else tvStatusPresent.setText(String.valueOf(presentStudents));

        if (absentStudents == -1) tvStatusAbsent.setText("...");
        else tvStatusAbsent.setText(String.valueOf(absentStudents));

        if (casualLeaveStudents == -1) tvStatusCLeave.setText("...");
        else tvStatusCLeave.setText(String.valueOf(casualLeaveStudents));

        if (unmarkedStudents == -1) tvStatusUnmarked.setText("...");
        else tvStatusUnmarked.setText(String.valueOf(unmarkedStudents));
    }

    /**
     * In this function we use CalligraphyContextWrapper to add typeFaces
     * which is used to set typeFaces to layout views.
     * @param newBase Context to be wrapped as base context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //loading Animation
        Animation slideLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        llSpinnerItemsLayout.setAnimation(slideLeftAnimation);
    }

    /**
     * @return Boolean Creating Options Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @return Boolean handling Options Menu click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same path as the back key, and the home icon jumps
        // to MainActivity.
        if (item.getItemId() == android.R.id.home) {
            //backButton
            moveToBackActivity();
        } else if (item.getItemId() == R.id.home_screen) {
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        // previousAttendancesAsync is still null if the user leaves before the first student load
        // has run, so the catch keeps navigation working in that case.
        try {
            removeAllPrevAttendRunningAsyncTask();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Going back explicitly starts ClassModulesActivity on its basic tab, passing the class ID
        // and name it needs, instead of finishing this screen.
        Intent intent = new Intent(this, ClassModulesActivity.class);
        intent.putExtra("FLAG_NAME", "classBasicTab");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        startActivity(intent);
    }
    /*
    *
    *
    * ClassAttendRVAdapter.OnItemButtonsClickListener implementation methods starts from here
    *
    *
    * */
    //This method calls when ViewHolder binds the student attendance record and then run async and save values.
    @Override
    public void onBindViewHolderPosition(int pos) {
        // Each row starts at most one load: rows whose earlier attendance is already loaded or
        // still loading are skipped when they are bound again on scrolling.
        if (!attendances.get(pos).isPrevAttenLoaded() &&
                !attendances.get(pos).isAsyncRunning()) {
            attendances.get(pos).setAsyncRunning(true);
            // The task is stored so that removeAllPrevAttendRunningAsyncTask can
            // cancel it when the student list is reloaded or the screen is left.
            LoadPreviousAttendance task = new LoadPreviousAttendance();
            previousAttendancesAsync.add(task);
            // The thread pool lets these per-row loads run side by side instead of queueing one
            // after another, as plain execute() would.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pos);
        }
    }

    @Override
    public void onOptionsMenuClick(View view, int pos) {
        //starting options menu activity here..
        Intent intent = new Intent(this, OptionsMenuActivity.class);
        // The options screen gets a flag naming this menu, the class and the tapped student's
        // record; putSerializable requires that record type to be Serializable.
        Bundle bundle = new Bundle();
        bundle.putString("FLAG_NAME", "flagClassAttendStdMenu");
        bundle.putInt("CLASS_ID", classID);
        bundle.putString("CLASS_NAME", className);
        bundle.putSerializable("StudentData",
                attendances.get(pos).getStudentData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPresentButtonClick(View view, int pos) {
        settingAttendance(pos, ClassAttendanceTableModel.ATTENDANCE_TYPE_PRESENT);
    }

    @Override
    public void onCLeaveButtonClick(View view, int pos) {
        settingAttendance(pos, ClassAttendanceTableModel.ATTENDANCE_TYPE_CASUAL_LEAVE);
    }

    @Override
    public void onAbsentButtonClick(View view, int pos) {
        settingAttendance(pos, ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT);
    }
    //this method is called when attendance buttons are clicked. After that this updates UI and run async to save attendance.
    private void settingAttendance(int pos, int attendanceValue) {
        //updating UI after button clicked.
        attendances.get(pos).setTodayAtten(attendanceValue);
        // The model is changed before the save task starts, so the row redraws and the totals
        // update at once, and the save reads the new value from the same list entry.
        adapter.notifyItemChanged(pos);
        //calculating attendance again because of changing
        updatingAttendanceStatusData();
        settingAttendanceStatus(presentStd, absentStd, casualLeavedStd, unmarkedStd);
        // saving attendance into database
        new SaveAttendanceInDatabase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pos);
    }
    /*
    *
    *
    * ClassAttendRVAdapter.OnItemButtonsClickListener implementation methods ends on here
    *
    *
    * */

    //Updating attendance status in updating attendance status of current date.
    //attendance types: 1 present, 2 casual leave, 3 absent
    private void updatingAttendanceStatusData() {
        // Recounts from scratch on every call. For example, todayAtten values present, present,
        // absent and two other values give present 2, absent 1, casual leave 0 and unmarked 2.
        presentStd = 0;
        absentStd = 0;
        casualLeavedStd = 0;
        unmarkedStd = 0;
        if (attendances.size() != 0) {
            for (int i = 0; i < attendances.size(); i++) {
                if (attendances.get(i).getTodayAtten() == ClassAttendanceTableModel.ATTENDANCE_TYPE_PRESENT) presentStd++;
                else if (attendances.get(i).getTodayAtten() == ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT) absentStd++;
                else if (attendances.get(i).getTodayAtten() == ClassAttendanceTableModel.ATTENDANCE_TYPE_CASUAL_LEAVE) casualLeavedStd++;
                else unmarkedStd++;
            }
        }
    }
    //This method cancel all async tasks which is used to load previous student attendance.
    private void removeAllPrevAttendRunningAsyncTask() {
        // cancel(true) also interrupts tasks that are already running; tasks that have finished
        // ignore the call.
        if (previousAttendancesAsync.size() != 0) {
            for (int i = 0; i < previousAttendancesAsync.size(); i++) {
                previousAttendancesAsync.get(i).cancel(true);
            }
        }
        // Clearing keeps the list down to tasks started for the current student list, so a later
        // cancel does not walk old finished tasks.
        previousAttendancesAsync.clear();
    }

    /**
     * Rebuilds the student list for the current section, session and date: it blanks the UI, reads
     * students and that date's marks in the background, then attaches a fresh adapter and counts.
     */
    private class SettingStudentsData extends AsyncTask<Void, Void, Void> {

        private List<ClassAttendanceData> loadedAttendances;

        @Override
        protected void onPreExecute() {
            // While loading, the controls are disabled and the counts show "..." so no second load
            // or mark can start against a half-built list.
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);
            ibCalender.setEnabled(false);
            sSessionSpinner.setEnabled(false);
            sSectionSpinner.setEnabled(false);
            settingAttendanceStatus(-1, -1, -1, -1);
            // An empty list and adapter are attached at once, so rows from the old date or section
            // disappear and cannot receive clicks while loading.
            attendances = new ArrayList<>();
            adapter = new ClassAttendRVAdapter(ClassAttendanceActivity.this, attendances, ClassAttendanceActivity.this);
            rvStudentsList.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //remove all running async
            if (previousAttendancesAsync != null) removeAllPrevAttendRunningAsyncTask();
            else previousAttendancesAsync = new ArrayList<>();
            //getting student List
            StudentsTable studentsTable = StudentsTable.newInstance(ClassAttendanceActivity.this);
            // Loads the students of this class, section and session; the constant arguments are
            // passed through unchanged.
            List<StudentsTableModel> students = studentsTable
                    .loadStudentsRecord(1, classID, currSectionID,
                            0, 0, currSessionIndex);
            //getting today's attendance record
            ClassAttendanceTable classAttendanceTable =
                    ClassAttendanceTable.newInstance(ClassAttendanceActivity.this);
            // ATTENDANCE_TYPE_ALL asks for every saved mark for this class, section, session and
            // date, whatever its type.
            List<ClassAttendanceTableModel> classAttendanceTableModels =
                    classAttendanceTable.loadClassAttendance
                    (classID, currSectionID, currSessionIndex,
                    currDate, currMonthIndex, currYear, ClassAttendanceTableModel.ATTENDANCE_TYPE_ALL);
            //putting all data in loadedAttendances
            loadedAttendances = new ArrayList<>();
            // If no student list comes back, loadedAttendances stays empty and onPostExecute shows
            // the data-not-found text.
            if (students != null) {
                for (int i = 0; i < students.size(); i++) {
                    ClassAttendanceData data = new ClassAttendanceData();
                    data.setStudentData(students.get(i));
                    loadedAttendances.add(data);
                }
                //setting today's attendance if it is done for any student
                if (classAttendanceTableModels != null) {
                    for (int i = 0; i < classAttendanceTableModels.size(); i++) {
                        for (int j = 0; j < loadedAttendances.size(); j++) {
                            // Marks are matched to students by ID, and the first matching student
                            // is taken. For example, a record for student 7 sets the row whose
                            // student ID is 7, and a record for a student not in the list is
                            // ignored.
                            if (classAttendanceTableModels.get(i).getStudentID() == loadedAttendances.get(j).getStudentData().get_id()) {
                                loadedAttendances.get(j).setTodayAtten(classAttendanceTableModels.get(i).getAttendanceType());
                                break;
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The list swap happens here on the main thread, after background work is done, so the
            // adapter and the counts see the complete list together.
            attendances = loadedAttendances;
            //setting attendance status for today's date
            updatingAttendanceStatusData();
            //setting RVadapter
            ibCalender.setEnabled(true);
            sSessionSpinner.setEnabled(true);
            sSectionSpinner.setEnabled(true);
            // The empty text is hidden only when at least one student loaded; otherwise the
            // loading text turns into data-not-found.
            if (attendances.size() != 0) tvDataNotFound.setVisibility(View.GONE);
            else {
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            }
            adapter = new ClassAttendRVAdapter(ClassAttendanceActivity.this, attendances, ClassAttendanceActivity.this);
            rvStudentsList.setAdapter(adapter);
            // A new layout manager is set on each load together with the new adapter.
            rvStudentsList.setLayoutManager(new LinearLayoutManager(ClassAttendanceActivity.this));
            //setting attendance status
            settingAttendanceStatus(presentStd, absentStd, casualLeavedStd, unmarkedStd);
        }
    }

    /**
     * Loads the sections of this class and wires the section spinner, whose selection is what
     * starts each student load.
     */
    private class SettingSectionsSpinnerData extends AsyncTask<Void, Void, Void> {

        ClassSectionsSpinnerAdapter sectionsAdapter;
        ArrayList<SectionsTableModel> sectionsData;

        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            sectionsData = new ArrayList<>();
            //getting data from table and list in Arraylist
            SectionsTable table = new SectionsTable(ClassAttendanceActivity.this);
            //taking table model array in temp
            List<SectionsTableModel> tempSectionsData;
            // The result is copied into sectionsData, which the spinner adapter and the selection
            // listener both read by position.
            tempSectionsData = table.loadAllSectionsOfClassFilter(classID);
            //copying class sections data into sectionsData
            sectionsData.addAll(tempSectionsData);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsHeading.setText(R.string.class_section);
            //Setting Adapters and ItemSelectedListener on sections Spinner
            sectionsAdapter = new ClassSectionsSpinnerAdapter(ClassAttendanceActivity.this, sectionsData);
            sSectionSpinner.setAdapter(sectionsAdapter);
            sSectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selected position maps straight to sectionsData, giving the section ID
                    // used by queries and the name used when saving.
                    currSectionID = sectionsData.get(position).get_Id();
                    currSectionName = sectionsData.get(position).getSectionName();
                    // Once a section is chosen, the session listener may trigger reloads and the
                    // date can be changed.
                    isAllSpinnersLoaded = true;
                    ibCalender.setEnabled(true);
                    new SettingStudentsData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * Reads the institute's default session index, selects it in the session spinner and then
     * starts the section load.
     */
    private class SettingSessionSpinnerData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            InstInfoTable instInfoTable = InstInfoTable.newInstance(ClassAttendanceActivity.this);
            InstInfoTableModel instInfoRecord = instInfoTable.loadData();
            // currSessionIndex is written here on the background thread and read on the main
            // thread only after onPostExecute, when it is used to preselect the spinner.
            currSessionIndex = instInfoRecord.getDefaultSessionIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //Setting Adapters and ItemSelectedListener on Sessions Spinner
            tvSessionHeading.setText(R.string.session);
            ArrayAdapter adapter =
                    new ArrayAdapter<>(ClassAttendanceActivity.this,
                            android.R.layout.simple_spinner_dropdown_item,
                            AppConstant.SESSIONS_DATA);
            sSessionSpinner.setAdapter(adapter);
            // The default is selected before the listener is attached. The listener only reloads
            // once isAllSpinnersLoaded is true, so a session callback before any section is chosen
            // just records the position.
            sSessionSpinner.setSelection(currSessionIndex);
            sSessionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    currSessionIndex = position;
                    if (isAllSpinnersLoaded)
                        new SettingStudentsData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Sections load only after the session index is known, so the first student load has
            // both values.
            new SettingSectionsSpinnerData().execute();
        }
    }

    /**
     * Saves one student's mark for the current class, section, session and date, showing a
     * progress dialog while the write runs.
     */
    private class SaveAttendanceInDatabase extends AsyncTask<Integer, Void, Void> {

        MyProgressFrag progressFrag;
        @Override
        protected void onPreExecute() {
            // The dialog appears before the background write and is dismissed in onPostExecute.
            progressFrag = MyProgressFrag.newInstance("Saving", 0,
                    "please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // The position indexes the attendances list as it is when the write runs, and the mark
            // is read from that entry.
            int pos = params[0];
            ClassAttendanceTableModel model = new ClassAttendanceTableModel();
            model.setClassID(classID);
            model.setSectionID(currSectionID);
            model.setSessionIndex(currSessionIndex);
            model.setStudentID(attendances.get(pos).getStudentData().get_id());
            model.setAttendanceType(attendances.get(pos).getTodayAtten());
            // The date fields are turned into milliseconds, the same way the calendar click does,
            // so the saved time matches the date on screen.
            long timeMs = Utilities.getTimeMs(currDate, currMonthIndex, currYear);
            model.setTimeMs(timeMs);
            model.setClassName(className);
            model.setSectionName(currSectionName);

            ClassAttendanceTable classAttendanceTable =
                    ClassAttendanceTable.newInstance(ClassAttendanceActivity.this);
            // Each press writes one record for one student, built from the fields set above.
            classAttendanceTable.saveUniqueAttendance(model);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissed on the main thread once the write returns.
            progressFrag.dismiss();
        }
    }

    //This task loads a student's previous attendance in a background thread and saves it in the model.
    //Previous attendance is shown in the attendance recycler view.
    private class LoadPreviousAttendance extends AsyncTask<Integer, Integer, Void> {
        /**
         * Reads one student's earlier records up to the current date and stores them on that
         * student's entry, then asks the adapter to redraw that row.
         */
        @Override
        protected Void doInBackground(Integer... integers) {
            int pos = integers[0];
            try {
                // Any exception, for example when the list has been replaced and the position no
                // longer fits, is caught and printed, and progress is still published for the
                // position.
                int studentID = attendances.get(pos).getStudentData().get_id();
                List<ClassAttendanceTableModel> classAttendanceTableModelList
                        = ClassAttendanceTable.newInstance(ClassAttendanceActivity.this)
                        .loadPreviousAttendance(studentID, currDate, currMonthIndex, currYear);
                // Setting the loaded flag after the data means that later binds of this row skip
                // starting another load.
                attendances.get(pos).setPrevAttend(classAttendanceTableModelList);
                attendances.get(pos).setPrevAttenLoaded(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //updating UI after each completing async task.
            publishProgress(pos);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The adapter field is read here on the main thread, so it is whichever adapter is
            // attached at that moment.
            adapter.notifyItemChanged(values[0]);
        }
    }
}
