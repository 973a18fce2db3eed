/*
 * Shows one class's time table for a chosen section and weekday, read from the local tables.
 * onCreate reads the class id and name from the intent extras, fills the weekday spinner with
 * today selected, then loads the class's sections in a background task. Once the section spinner
 * reports a selection, each section or weekday change runs LoadingData, which reads the periods
 * and all teachers off the UI thread, pairs them, and swaps in a new adapter on the UI thread. The
 * add button first checks that teachers and subjects exist before opening the add-period screen,
 * and a row's options button opens the options screen for that period's id.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassTimeTableAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.model.ClassTimeTableData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener for the add button and as the options-button listener of each
 * adapter it builds.
 */
public class ClassTimeTableActivity extends AppCompatActivity implements View.OnClickListener, ClassTimeTableAdapter.OnOptionsButtonClickListener {
    private Button bAddNewPeriod;

    private LinearLayout llSpinnerItems;
    private TextView tvSectionsHeading;
    private Spinner sDayOfWeek;
    private Spinner sSectionsList;

    private TextView tvDataNotFound;

    /**
     * Replaced on every load; onOptionButtonClick indexes it by adapter position, so it must stay
     * the list the current adapter shows.
     */
    private List<ClassTimeTableData> timeTableData;
    private List<SectionsTableModel> sectionsData;
    private RecyclerView rvTimeTable;
    /**
     * Index into sectionsData, set by the section spinner; its section id is passed to
     * loadClassPeriods.
     */
    private int currSectionIndex;
    /**
     * Weekday spinner position, passed unchanged as the day argument of loadClassPeriods.
     */
    private int currDayOfWeekIndex;
    /**
     * Stays false until the section spinner first reports a selection, so weekday changes cannot
     * start LoadingData before sectionsData has been filled.
     */
    private boolean isAllSpinnersLoaded = false;

    private String className;
    private int classID;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_time_table);

        // Expects CLASS_ID and CLASS_NAME extras; the bundle is kept because AddNewPeriod reads
        // both again.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Time table");

        initUIElements();

        // The weekday listener is attached here, but it only reloads once the sections task has
        // filled the section spinner and set isAllSpinnersLoaded.
        settingDayOfWeekListSpinner();
        new ClassTimeTableActivity.SettingSectionsSpinnerList().execute();

        bAddNewPeriod.setOnClickListener(this);

    }

    private void initUIElements() {
        llSpinnerItems = findViewById(R.id.llSpinnerItems);
        sDayOfWeek = findViewById(R.id.sDayOfWeek);
        sSectionsList = findViewById(R.id.sSectionsList);
        tvSectionsHeading = findViewById(R.id.tvSectionsHeading);
        rvTimeTable = findViewById(R.id.rvTimeTable);
        tvDataNotFound = findViewById(R.id.tvDataNotFound);

        bAddNewPeriod = findViewById(R.id.bAddNewPeriod);
    }

    private void settingDayOfWeekListSpinner() {
        // Element 3 of the returned array is treated as 1-based, since 1 is subtracted before
        // selecting; a value of 1 selects the first entry of DAYS_OF_WEEK.
        int index = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[3];
        ArrayAdapter<String> dowAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.DAYS_OF_WEEK);
        sDayOfWeek.setAdapter(dowAdapter);
        sDayOfWeek.setSelection(index - 1);

        sDayOfWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored even before loading is allowed, so the first LoadingData
                // started by the section spinner uses the current weekday.
                currDayOfWeekIndex = position;
                if (isAllSpinnersLoaded)
                    new LoadingData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the spinner row animates again each time the screen comes back
        // to the front.
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        startAnimation.setDuration(1500L);
        llSpinnerItems.setAnimation(startAnimation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.home_screen) {
            AppUtilities.moveToActivity(ClassTimeTableActivity.this, MainActivity.class);
        }
        // The super call still runs after either branch, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * Starts the class modules screen on its basic tab with the class id and name; this method
     * does not finish the current activity.
     */
    private void moveToBackActivity() {
        Intent intent = new Intent(this, ClassModulesActivity.class);
        intent.putExtra("FLAG_NAME", "classBasicTab");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Runs on the thread pool rather than the serial executor used by plain execute(), so it
        // does not wait behind a queued LoadingData.
        new AddNewPeriod().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onOptionButtonClick(int position) {
        // The position indexes timeTableData, and the period's _Id together with the class id and
        // name goes to the options screen.
        AppUtilities.moveToActivity(ClassTimeTableActivity.this, OptionsMenuActivity.class, "classTimeTable", classID, className, timeTableData.get(position).getPeriodData().get_Id());
    }

    /**
     * Checks that both teachers and the class's subjects exist before the add-period screen opens,
     * showing a progress dialog while it reads them.
     */
    private class AddNewPeriod extends AsyncTask<Void, Void, Void> {
        List<EmployTableModel> teachersData;
        List<SubjectsTableModel> subjectsData;
        private MyProgressFrag myProgressFrag;

        @Override
        protected void onPreExecute() {
            myProgressFrag = MyProgressFrag.newInstance("Processing", 0, "Please wait", 0);
            myProgressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            EmployTable employTable = EmployTable.newInstance(getApplicationContext());
            teachersData = employTable.loadAllTeachersRecord();

            SubjectsTable subjectsTable = SubjectsTable.newInstance(getApplicationContext());
            subjectsData = subjectsTable.loadAllSubjectsOfClass(classID);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            myProgressFrag.dismiss();
            // A null list is taken to mean "not found". The both-null case is tested first so that
            // it gets its combined message; an empty but non-null list falls through to the add
            // screen.
            if (teachersData == null && subjectsData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassTimeTableActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Subjects data and teachers data not found. Please add subjects of this class and add teachers in 'Teachers Staff' available at home screen.");
                builder.setPositiveButton("OK", null);
                builder.create().show();
            } else if (teachersData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassTimeTableActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Teachers data not found. Please add teachers in 'Teachers Staff' available at home screen.");
                builder.setPositiveButton("OK", null);
                builder.create().show();
            } else if (subjectsData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassTimeTableActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Subjects data not found. Please add subjects of this class.");
                builder.setPositiveButton("OK", null);
                builder.create().show();
            } else {
                // Class id and name are read again from the launching bundle, so they are the same
                // values used in onCreate.
                AppUtilities.moveToActivity(ClassTimeTableActivity.this, AddNewPeriodActivity.class, "classTimeTable", bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
            }
        }
    }

    /**
     * Loads the periods for the current class, section and weekday, and shows each period paired
     * with its teacher.
     */
    private class LoadingData extends AsyncTask<Void, Void, Void> {
        ClassTimeTableAdapter adapter;
        List<ClassPeriodsTableModel> periodData;
        List<EmployTableModel> teachersData;
        // This task's rows, put in timeTableData on the UI thread in onPostExecute, so no list an
        // adapter shows is changed off the UI thread.
        List<ClassTimeTableData> rows;

        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);

            // Shows an empty adapter and the loading text while the query runs, so rows from the
            // previous section or day are cleared at once.
            timeTableData = new ArrayList<>();
            adapter = new ClassTimeTableAdapter(ClassTimeTableActivity.this, timeTableData);
            rvTimeTable.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reset so that a null result from either query leaves rows null, and onPostExecute
            // then shows the not-found text.
            rows = null;
            ClassPeriodTable classPeriodTable = ClassPeriodTable.newInstance(getApplicationContext());
            // Relies on sectionsData already being loaded and on currSectionIndex being in range;
            // isAllSpinnersLoaded ensures the first condition.
            periodData = classPeriodTable.loadClassPeriods(classID, sectionsData.get(currSectionIndex).get_Id(), currDayOfWeekIndex);

            EmployTable employTable = EmployTable.newInstance(getApplicationContext());
            teachersData = employTable.loadAllTeachersRecord();

            if (periodData != null && teachersData != null) {
                rows = new ArrayList<>();
                // pair each period with the teacher assigned to it
                for (int i = 0; i < periodData.size(); i++) {
                    for (int j = 0; j < teachersData.size(); j++) {
                        if (periodData.get(i).getTeacherID() == teachersData.get(j).get_Id()) {
                            ClassTimeTableData classTimeTableData = new ClassTimeTableData();
                            classTimeTableData.setPeriodData(periodData.get(i));
                            classTimeTableData.setTeacherData(teachersData.get(j));

                            rows.add(classTimeTableData);
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Published on the UI thread, replacing the temporary empty list set in onPreExecute.
            timeTableData = rows;
            if (timeTableData != null) {
                tvDataNotFound.setVisibility(View.GONE);
                adapter = new ClassTimeTableAdapter(ClassTimeTableActivity.this, timeTableData);
                adapter.setOnOptionsButtonClickListener(ClassTimeTableActivity.this);
                // A new layout manager is set on each successful load together with the new
                // adapter; a null result leaves the empty loading adapter in place.
                rvTimeTable.setLayoutManager(new LinearLayoutManager(ClassTimeTableActivity.this));
                rvTimeTable.setAdapter(adapter);
            } else {
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }

    /**
     * Reads the class's sections once and fills the section spinner; its listener is what starts
     * the first time-table load.
     */
    private class SettingSectionsSpinnerList extends AsyncTask<Void, Void, Void> {
        private ClassSectionsSpinnerAdapter sectionsAdapter;

        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SectionsTable sectionsTable = SectionsTable.newInstance(getApplicationContext());
            // Assigned on the background thread and read in onPostExecute, after AsyncTask has
            // handed control back to the UI thread.
            sectionsData = sectionsTable.loadAllSectionsOfClassFilter(classID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The heading's loading text is replaced whatever the query returned.
            tvSectionsHeading.setText(R.string.class_section);

            sectionsAdapter = new ClassSectionsSpinnerAdapter(getApplicationContext(), sectionsData);
            sSectionsList.setAdapter(sectionsAdapter);
            sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every section selection, including the first one the spinner reports after
                    // its adapter is set, records the index, enables weekday reloads and starts a
                    // new load.
                    currSectionIndex = position;
                    isAllSpinnersLoaded = true;
                    new ClassTimeTableActivity.LoadingData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }
}
