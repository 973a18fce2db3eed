/*
 * Shows the class work saved for one class, filtered by section, session and date, and lets the
 * user open an entry's options or go on to add new work. onCreate reads the class ID and name from
 * the launching intent and fills the date from the current time. It then starts two background
 * tasks that fill the session and section spinners. Selecting a section enables the calendar and
 * starts the first LoadClassWorkData; after that, section, session and date changes each reload
 * it. The filter lives in the curr* fields, which the listeners write and the tasks read.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassWorkRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.model.ClassWorkData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the click listener of the add button only, and as the item click listener of each list
 * adapter built in LoadClassWorkData.onPostExecute.
 */
public class ClassWorkActivity extends AppCompatActivity implements View.OnClickListener, ClassWorkRVAdapter.OnItemClickListener{
    private Bundle bundle;
    /**
     * classID and className are passed on unchanged to the class modules, options and add screens
     * opened from here.
     */
    private int classID;
    private String className;

    private LinearLayout llSpinnerItems;
    private TextView tvSectionsHeading, tvSessionHeading, tvCurrentDate, tvDataNotFound;
    private Spinner sSectionsList, sSessionsList;
    private ImageButton ibCalender;
    private RecyclerView rvClassWork;
    private Button bAddNewWork;

    /**
     * Current filter. currDate, currMonthIndex and currYear use the day, month index and year
     * order of Utilities and the date picker. currSectionID is the _Id of the chosen section, and
     * currSessionIndex is a position in AppConstant.SESSIONS_DATA. LoadClassWorkData reads them
     * when its background step runs, not when it is started.
     */
    private int currDate, currMonthIndex, currYear, currSectionID, currSessionIndex;

    /**
     * Stays false until a section is first selected, so a session selection made before that does
     * not query with currSectionID still at its default 0.
     */
    private boolean isAllSpinnersLoaded;

    /**
     * Must stay the list the current adapter shows, because onItemClick indexes it by adapter
     * position.
     */
    private List<ClassWorkData> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_work);

        bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when CLASS_ID is missing.
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        data = new ArrayList<ClassWorkData>();

        Toolbar toolbar = findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Class Work");

        initUIElements();
        isAllSpinnersLoaded = false;
        // The calendar stays disabled until a section is selected, since every load needs a
        // section ID.
        ibCalender.setEnabled(false);
        settingCalenderButton();

        // The date fields are set before any load task can start, so the first query uses today.
        settingCurrentDateOnScreen();
        // Both tasks use the default serial executor, so the session task's background work
        // finishes before the section task's begins.
        new SettingSessionSpinnerData().execute();
        new SettingSectionsSpinnerData().execute();

        bAddNewWork.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation is applied again on each resume, not only on first creation.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        llSpinnerItems.setAnimation(anim);
    }

    private void initUIElements() {
        llSpinnerItems = findViewById(R.id.llSpinnerItems);
        ibCalender = findViewById(R.id.ibCalender);
        tvSectionsHeading = findViewById(R.id.tvSectionsHeading);
        tvSessionHeading= findViewById(R.id.tvSessionHeading);
        sSectionsList = findViewById(R.id.sSectionsList);
        sSessionsList = findViewById(R.id.sSessionsList);
        tvCurrentDate = findViewById(R.id.tvCurrentDate);
        rvClassWork = findViewById(R.id.rvClassWork);
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        bAddNewWork = findViewById(R.id.bAddNewWork);
    }

    private void settingCurrentDateOnScreen() {
        long currTimeMs = System.currentTimeMillis();
        String date = Utilities.getDayAndCompleteDate(currTimeMs);
        tvCurrentDate.setText(date);

        // The returned array holds the day at index 0, the month index at 1 and the year at 2;
        // this local array shadows the data field.
        int[] data = Utilities.getDateMonthIndexYearDay(currTimeMs);
        currDate = data[0];
        currMonthIndex = data[1];
        currYear = data[2];
    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDatePickerDialog pickerDialog = new MyDatePickerDialog(ClassWorkActivity.this, true);
                // Earliest selectable date, given as day 1, month index 0, year 2017, in the same
                // order the OK callback reports.
                pickerDialog.setMinDate(1,0,2017);
                pickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int dateInt, int monthInt, int yearInt) {
                        currDate = dateInt;
                        currMonthIndex = monthInt;
                        currYear = yearInt;
                        // The milliseconds are only used to format the heading; the query uses the
                        // three int fields.
                        long timeMs = Utilities.getTimeMs(currDate, currMonthIndex, currYear);
                        String date = Utilities.getDayAndCompleteDate(timeMs);
                        tvCurrentDate.setText(date);
                        new LoadClassWorkData().execute();
                    }

                    @Override
                    public void CancelButtonClicked() {

                    }
                });
                pickerDialog.show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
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
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        // Both menu branches still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * Back and Up both rebuild the class modules screen explicitly, passing the class ID, the
     * class name and the "classBasicTab" flag, and close this screen. onBackPressed does not call
     * super.
     */
    private void moveToBackActivity() {
        Intent intent = new Intent(this, ClassModulesActivity.class);
        intent.putExtra("FLAG_NAME", "classBasicTab");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Runs on the thread pool, so it is not queued behind load tasks on the serial executor.
        new AddNewClassWork().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, OptionsMenuActivity.class);
        intent.putExtra("FLAG_NAME", "flagClassWorkMenu");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        // The position maps into data, and the options screen receives that class work row's _id
        // as objectID.
        intent.putExtra("objectID", data.get(position).getClassWorkData().get_id());
        startActivity(intent);
    }

    private class SettingSectionsSpinnerData extends AsyncTask<Void, Void, Void> {
        ClassSectionsSpinnerAdapter sectionsAdapter;
        ArrayList<SectionsTableModel> sectionsData;

        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sectionsData = new ArrayList<>();
            SectionsTable sectionsTable = new SectionsTable(ClassWorkActivity.this);
            // Loads only the sections that belong to this class.
            sectionsData.addAll(sectionsTable.loadAllSectionsOfClassFilter(classID));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsHeading.setText(R.string.class_section);
            sectionsAdapter = new ClassSectionsSpinnerAdapter(ClassWorkActivity.this, sectionsData);
            sSectionsList.setAdapter(sectionsAdapter);
            sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes sectionsData, the list given to the adapter. Spinner reports its
                    // first item after layout, so this also triggers the first load. With an empty
                    // list nothing is selected, the calendar stays disabled and nothing loads.
                    currSectionID = sectionsData.get(i).get_Id();

                    // Every later section change reloads the list as well.
                    isAllSpinnersLoaded = true;
                    ibCalender.setEnabled(true);
                    new LoadClassWorkData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    private class SettingSessionSpinnerData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            InstInfoTableModel data = InstInfoTable.newInstance(ClassWorkActivity.this).loadData();
            // The institute's default session becomes the spinner's starting position. This field
            // is written here on the background thread and read in onPostExecute.
            currSessionIndex = data.getDefaultSessionIndex();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSessionHeading.setText(R.string.session);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ClassWorkActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sSessionsList.setAdapter(adapter);
            // The selection is set before the listener is attached. A later callback for the same
            // position stores the same index and loads only once sections are ready.
            sSessionsList.setSelection(currSessionIndex);
            sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    currSessionIndex = i;
                    if (isAllSpinnersLoaded) {
                        new LoadClassWorkData().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Several instances may be started by quick filter changes. The serial executor runs them one
     * after another in start order, so the last one started sets the final list.
     */
    private class LoadClassWorkData extends AsyncTask<Void, Void, Void> {
        ClassWorkRVAdapter adapter;
        // This task's rows, put in data on the UI thread in onPostExecute, so no list an adapter
        // shows is changed off the UI thread.
        List<ClassWorkData> rows;
        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);

            // A fresh empty list and adapter clear the old rows while loading. This adapter has no
            // click listener, so taps do nothing until onPostExecute.
            data = new ArrayList<ClassWorkData>();
            adapter = new ClassWorkRVAdapter(ClassWorkActivity.this, data);
            rvClassWork.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            rows = new ArrayList<ClassWorkData>();

            ClassWorkTable classWorkTable = ClassWorkTable.newInstance(ClassWorkActivity.this);
            // Filters by class, section, session and the exact day, month index and year.
            List<ClassWorkTableModel> classWorkData = classWorkTable.loadClassWork(classID, currSectionID, currSessionIndex, currDate, currMonthIndex, currYear);

            EmployTable employTable = EmployTable.newInstance(ClassWorkActivity.this);
            List<EmployTableModel> teachersData = employTable.loadAllTeachersRecord();

            // Each class work row is paired with the first teacher whose _Id equals its teacher
            // ID, and rows with no match are dropped. For example, rows with teacher IDs 3 and 7
            // against teachers 3 and 5 yield one row.
            if (classWorkData != null && teachersData != null) {
                for (int i=0; i<classWorkData.size(); i++) {
                    for (int j=0; j<teachersData.size(); j++) {
                        if (classWorkData.get(i).getTeacherID() == teachersData.get(j).get_Id()) {
                            ClassWorkData workData = new ClassWorkData();
                            workData.setClassWorkData(classWorkData.get(i));
                            workData.setTeacherData(teachersData.get(j));

                            rows.add(workData);
                            break;
                        }
                    }
                }
            } else {
                // Null marks the "not found" state read in onPostExecute. It happens when either
                // query returns null.
                rows = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty but non-null result hides the message and shows an empty list.
            data = rows;
            if (data == null) {
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            } else {
                tvDataNotFound.setVisibility(View.GONE);
                // A new adapter is attached so item clicks reach onItemClick, and a new layout
                // manager is set on each load.
                adapter = new ClassWorkRVAdapter(ClassWorkActivity.this, data);
                adapter.setOnItemClickListener(ClassWorkActivity.this);
                rvClassWork.setAdapter(adapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(ClassWorkActivity.this);
                rvClassWork.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * Checks that teachers and this class's subjects exist before opening the add screen, and
     * otherwise explains what is missing.
     */
    private class AddNewClassWork extends AsyncTask<Void, Void, Void> {
        private MyProgressFrag progressFrag;
        List<EmployTableModel> teachersData;
        List<SubjectsTableModel> subjectsData;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Processing", 0, "Please wait", 0);
            // The progress dialog covers both queries and is dismissed first thing in
            // onPostExecute.
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            teachersData = EmployTable.newInstance(getApplicationContext()).loadAllTeachersRecord();
            subjectsData = SubjectsTable.newInstance(getApplicationContext()).loadAllSubjectsOfClass(classID);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            // Only null counts as missing, so empty lists go on to the add screen. The case where
            // both are null is checked first, so a single missing list gets its own message.
            if (teachersData == null && subjectsData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassWorkActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Subjects data and teachers data not found. Please add subjects of this class and add teachers in 'Teachers Staff' available at home screen.");
                builder.setPositiveButton("OK", null);
                builder.create().show();
            } else if (teachersData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassWorkActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Teachers data not found. Please add teachers in 'Teachers Staff' available at home screen.");
                builder.setPositiveButton("OK", null);
                builder.create().show();
            } else if (subjectsData == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClassWorkActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Subjects data not found. Please add subjects of this class.");
                builder.setPositiveButton("OK", null);
                builder.create().show();
            } else {
                // Passes the class ID and name on to the add screen.
                AppUtilities.moveToActivity(ClassWorkActivity.this, AddNewClassWorkActivity.class, classID, className);
            }
        }
    }
}
