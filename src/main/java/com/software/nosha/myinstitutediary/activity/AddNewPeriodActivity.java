/*
 * Lets the user build one timetable period for a class and store it. onCreate reads the class id
 * and name from the launching intent, fills the period-number and day spinners from constant
 * arrays, then starts LoadDataFromDatabase to fetch the class's sections and subjects and the
 * teachers off the UI thread. Spinner listeners and the two time-picker dialogs write the user's
 * choices into the activity's fields. When Save is tapped and the checks pass, SaveDataInDatabase
 * reads those fields, writes one ClassPeriodsTableModel through ClassPeriodTable, and returns to
 * ClassTimeTableActivity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassSubjectsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.EmploySpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Holds every selection as a plain field, so the save task reads them at save time rather than
 * when the spinners change.
 */
public class AddNewPeriodActivity extends AppCompatActivity implements View.OnClickListener{

    private Bundle bundle;
    private int classID;
    private String className;

    private Spinner sPeriodNumber;
    private Spinner sDayOfWeek;
    private Spinner sSectionsList;
    private Spinner sSubjectsList;
    private Spinner sTeachersList;

    private ImageButton ibTimePick1;
    private ImageButton ibTimePick2;
    private TextView tvStartTime;
    private TextView tvEndTime;

    private TextView tvSectionsHeading;
    private TextView tvSubjectsHeading;
    private TextView tvTeachersHeading;

    /**
     * Stays null until LoadDataFromDatabase finishes. The save branch in onClick dereferences
     * these lists, and this works only because Save stays disabled while loading.
     */
    private List<SectionsTableModel> sectionsData;
    private List<SubjectsTableModel> subjectsData;
    private List<EmployTableModel> teachersData;

    private Button bSave;

    //spinner selected values
    private int currPeriodIndex, currDayOfWeekIndex;
    /**
     * Positions in the spinners, not database ids or labels. The section and teacher positions are
     * turned into ids only at save time, by indexing the lists loaded alongside the spinners.
     */
    private int currSectionIndex, currSubjectIndex, currTeacherIndex;

    // start and end times
    private String startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_class_period);

        // Expects the intent to carry extras with CLASS_ID and CLASS_NAME, because bundle is
        // dereferenced straight away.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        //setting toolBar
        Toolbar topBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(topBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Add New Period");

        // Views must be looked up before the spinner setup and the click listeners below use them,
        // or those calls would hit null fields.
        initUIElements();
        settingPeriodNumberSpinner();
        settingDayOfWeekListSpinner();

        new LoadDataFromDatabase().execute();        //loads sections, subjects, teachers data

        ibTimePick1.setOnClickListener(this);
        ibTimePick2.setOnClickListener(this);
        bSave.setOnClickListener(this);
    }

    private void settingPeriodNumberSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.
                simple_spinner_dropdown_item, AppConstant.PERIOD_NUMBERS);
        sPeriodNumber.setAdapter(adapter);
        // Preselects position 1 of PERIOD_NUMBERS. currPeriodIndex holds its default 0 until the
        // spinner's listener reports a position.
        sPeriodNumber.setSelection(1);

        sPeriodNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currPeriodIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingDayOfWeekListSpinner() {  //days of week (week days)
        // Element 3 of the returned array is taken as the day of week and treated as one-based.
        int currDayOfWeek = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[3];  //current day of week
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.
                simple_spinner_dropdown_item, AppConstant.DAYS_OF_WEEK);
        sDayOfWeek.setAdapter(adapter);
        // Shifts the one-based day to a zero-based list position. A value of 3 selects index 2 of
        // DAYS_OF_WEEK.
        sDayOfWeek.setSelection(currDayOfWeek-1);

        sDayOfWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currDayOfWeekIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Only caches view references; no listeners or adapters are attached here.
     */
    private void initUIElements() {
        sPeriodNumber = (Spinner) findViewById(R.id.sPeriodNumber);
        sDayOfWeek = (Spinner) findViewById(R.id.sDayOfWeek);
        sSectionsList = (Spinner) findViewById(R.id.sSectionsList);
        sSubjectsList = (Spinner) findViewById(R.id.sSubjectsList);
        sTeachersList = (Spinner) findViewById(R.id.sTeachersList);

        tvSectionsHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        tvSubjectsHeading = (TextView) findViewById(R.id.tvSubjectsHeading);
        tvTeachersHeading = (TextView) findViewById(R.id.tvTeachersHeading);

        ibTimePick1 = (ImageButton) findViewById(R.id.ibTimePick1);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        ibTimePick2 = (ImageButton) findViewById(R.id.ibTimePick2);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);

        bSave = (Button) findViewById(R.id.bSave);
    }

    /**
     * Wraps the base context with CalligraphyContextWrapper so the Calligraphy library can apply
     * to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    /**
     * The toolbar's up arrow goes through the same explicit navigation as the back key, not the
     * default up behaviour.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }
        else if(item.getItemId() == R.id.help_button) {
            // Opens the help screen with the key "addNewClassPeriod", which picks the help text
            // for this screen.
            AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class, "addNewClassPeriod");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the default back behaviour so the user always lands on ClassTimeTableActivity for
     * this class.
     */
    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        // The dialog opens at the current hour and minute, in 12-hour mode (the false argument).
        // The picked time is formatted by Utilities.getTimeString and kept both in startTime and
        // on screen.
        if(v.getId() == R.id.ibTimePick1) {
            Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    startTime = Utilities.getTimeString(hour, minute);
                    tvStartTime.setText(startTime);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            timePicker.show();
        }
        // Mirrors the start-time branch but fills endTime. Nothing here compares the two times, so
        // an end earlier than the start is accepted.
        if(v.getId() == R.id.ibTimePick2) {
            Calendar calendar = Calendar.getInstance();
            TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    endTime = Utilities.getTimeString(hour, minute);
                    tvEndTime.setText(endTime);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            timePicker.show();
        }
        if(v.getId() == R.id.bSave) {
            // Both-missing is checked first so the message names both times; the next two branches
            // then handle exactly one missing value.
            if(startTime == null && endTime == null) {
                Utilities.myToast(this, "Set period start and end time");
            }
            else if(startTime == null) {
                Utilities.myToast(this, "Set period start time");
            }
            else if(endTime == null) {
                Utilities.myToast(this, "Set period end time");
            }
            else if(sectionsData.isEmpty() || subjectsData.isEmpty() || teachersData.isEmpty()) {
                Utilities.myToast(this, "Add class sections, subjects and teachers first");
            }
            else {
                // A new task instance is made on each tap, as an AsyncTask can be executed only
                // once.
                new SaveDataInDatabase().execute();
            }
        }
    }

    // moves to class time table activity
    private void moveToBackActivity() {
        // Passes classID and className back so the timetable screen reopens for the same class.
        AppUtilities.moveToActivity(this, ClassTimeTableActivity.class, classID, className);
    }

    /**
     * Rebuilds the adapter from the freshly loaded list. The listener keeps currSectionIndex in
     * step with the visible choice, and that index is later used against the same list.
     */
    private void settingSectionsData(List<SectionsTableModel> data) {
        ClassSectionsSpinnerAdapter adapter = new ClassSectionsSpinnerAdapter(getApplicationContext(), data);
        sSectionsList.setAdapter(adapter);

        sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currSectionIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSubjectsData(List<SubjectsTableModel> data) {
        // Built with the activity as context, while the section and teacher adapters get the
        // application context.
        ClassSubjectsSpinnerAdapter adapter = new ClassSubjectsSpinnerAdapter(this, data);
        sSubjectsList.setAdapter(adapter);

        sSubjectsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currSubjectIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingTeachersData(List<EmployTableModel> data) {
        EmploySpinnerAdapter adapter = new EmploySpinnerAdapter(getApplicationContext(), data);
        sTeachersList.setAdapter(adapter);

        sTeachersList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currTeacherIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //class for loading data from database
    private class LoadDataFromDatabase extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread inside execute(), so Save is disabled before the user can tap it
         * while the lists are still null.
         */
        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);
            tvSubjectsHeading.setText(R.string.loading);
            tvTeachersHeading.setText(R.string.loading);

            bSave.setEnabled(false);
        }

        /**
         * Each query assigns straight to the activity's fields. The lists are only read on the UI
         * thread after onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            sectionsData = SectionsTable.newInstance(AddNewPeriodActivity.this).
                    loadAllSectionsOfClassFilter(classID);
            subjectsData = SubjectsTable.newInstance(AddNewPeriodActivity.this).
                    loadAllSubjectsOfClass(classID);
            // Teachers are loaded without the classID filter, so every teacher record is offered,
            // not only those tied to this class.
            teachersData = EmployTable.newInstance(AddNewPeriodActivity.this).loadAllTeachersRecord();
            return null;
        }

        /**
         * Restores the real headings and re-enables Save only now, so the save checks in onClick
         * always see non-null lists.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsHeading.setText(R.string.class_section);
            tvSubjectsHeading.setText(R.string.select_subject);
            tvTeachersHeading.setText(R.string.select_teacher);

            bSave.setEnabled(true);

            // Adapters are attached after loading, so each spinner stays empty until this point.
            settingSectionsData(sectionsData);
            settingSubjectsData(subjectsData);
            settingTeachersData(teachersData);
        }
    }

    //class for saving data into database
    private class SaveDataInDatabase extends AsyncTask<Void, Void, Void> {

        /**
         * Created once per task, so each save builds one fresh record.
         */
        ClassPeriodsTableModel periodData = new ClassPeriodsTableModel();
        MyProgressFrag progressFrag;

        /**
         * The dialog's tag "abc" is only a fragment-manager name. The dialog covers the screen
         * until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            // starting progress fragment for performing async operation
            progressFrag = MyProgressFrag.newInstance("Saving", R.drawable.class_time_table_icon,
                    "Please Wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        /**
         * Reads the activity's selection fields from the background thread at the moment the task
         * runs, not when Save was tapped.
         */
        @Override
        protected Void doInBackground(Void... params) {
            //setting all values
            periodData.setClassID(classID);
            // Stores the spinner position, not the label. With the default selection this is 1,
            // which is the position of the second PERIOD_NUMBERS entry.
            periodData.setPeriodNumber(currPeriodIndex);
            periodData.setDayIndex(currDayOfWeekIndex);
            // The three lookups rely on the current indexes being inside the lists loaded by
            // LoadDataFromDatabase. The empty-list check in onClick keeps index 0 valid.
            periodData.setSectionID(sectionsData.get(currSectionIndex).get_Id());
            // Subjects are stored by name, while sections and teachers are stored by their _Id
            // values.
            periodData.setSubjectName(subjectsData.get(currSubjectIndex).getSubjectName());
            periodData.setTeacherID(teachersData.get(currTeacherIndex).get_Id());
            periodData.setStartTime(startTime);
            periodData.setEndTime(endTime);

            //saving data
            ClassPeriodTable.newInstance(AddNewPeriodActivity.this).saveData(periodData);
            // No result is passed on; onPostExecute does not learn whether saveData succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is dismissed before leaving, then the user goes back to the
            // class timetable.
            progressFrag.dismiss();
            moveToBackActivity();
        }
    }
}
