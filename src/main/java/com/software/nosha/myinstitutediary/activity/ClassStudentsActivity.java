/*
 * Shows the students of one class, filtered by section, session and status and sorted by a chosen
 * order, with strength, boy and girl totals above the list. onCreate reads the class id and name
 * from the launching intent, sets the sort and status spinners at once, and queues background
 * tasks that fill the session and section spinners. The allSpinnersLoaded flag keeps spinner
 * callbacks from loading students until a section has been picked. Each later selection starts a
 * LoadStudentsData task that replaces the list and its adapter. The menu can also renumber roll
 * numbers, and each resume may offer a rating dialog driven by a stored student count.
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
import com.software.nosha.myinstitutediary.adapter.ClassStudentRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.fragment.RateThisAppFragment;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as both the add button's click listener and the row click listener of every
 * ClassStudentRVAdapter it creates, so row clicks arrive in onItemClick with a position into
 * studentsData.
 */
public class ClassStudentsActivity extends AppCompatActivity implements View.OnClickListener, ClassStudentRVAdapter.OnItemClickListener {

    public static final String FLAG_STUDENT_MENU_FROM_CLASS = "StudentMenuFromClass";

    /**
     * currentSectionID holds the database id of the selected section, not its spinner position;
     * currentSessionIndex starts at 0 until SettingSessionSpinner reads the default from
     * InstInfoTable.
     */
    private int currentSessionIndex, currentSectionID;
    private TextView tvSessionHeading, tvDataNotFound, tvSectionsListHeading, tvTotalStrength, tvTotalBoys, tvTotalGirls;
    /**
     * Replaced, not cleared, by each load; onItemClick indexes this list, so it must stay in step
     * with the adapter currently on the RecyclerView.
     */
    private List<StudentsTableModel> studentsData;
    private ClassStudentRVAdapter studentsDataAdapter;
    private Spinner sStudentsStatus, sClassSections, sSessions, sStudentSort;
    private RecyclerView rvClassStudentsList;
    private Button bAddNewStudent;
    /**
     * currentStatusIndex and currentSortIndex are spinner positions passed straight to
     * loadStudentsRecord as filter and order codes.
     */
    private int currentStatusIndex, currentSortIndex, classID;
    private String className;
    private LinearLayout llSpinnerItems;
    private Bundle bundle;
    /**
     * Stays false until the first section selection; while false the sort, status and session
     * listeners only record their positions.
     */
    private boolean allSpinnersLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_students);
        // getExtras() returns null when the intent carries no extras, and the next line would then
        // throw, so every caller must put CLASS_ID and CLASS_NAME.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        Toolbar tb = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Students");

        initUIElements();
        allSpinnersLoaded = false;
        studentsData = new ArrayList<>();
        // Sort and status spinners are set synchronously because their arrays are constants; their
        // first onItemSelected, fired on layout, is ignored since allSpinnersLoaded is still
        // false.
        settingSortSpinner();
        settingStatusSpinner();
        // Both tasks use execute(), which on current platforms runs AsyncTasks one after another
        // on a serial executor, so the session index is read before the sections are loaded.
        new SettingSessionSpinner().execute();
        new SettingSectionsSpinner().execute();

        bAddNewStudent.setOnClickListener(this);
    }

    private void settingSessionSpinner() {
        // Creates the session spinner only after SettingSessionSpinner has stored the default
        // session index, so the initial selection reflects the stored default.
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
        sSessions.setAdapter(adapter);
        // The selection is applied before the listener is attached; the listener still fires on
        // the first layout pass with this position, which starts a load only if a section was
        // already chosen.
        sSessions.setSelection(currentSessionIndex);
        sSessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSessionIndex = position;
                if (allSpinnersLoaded) {
                    new LoadStudentsData().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingStatusSpinner() {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.STUDENT_STATUS_DATA);
        sStudentsStatus.setAdapter(adapter);
        sStudentsStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentStatusIndex = position;
                if (allSpinnersLoaded) {
                    new LoadStudentsData().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSortSpinner() {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SORT_TYPE_DATA);
        sStudentSort.setAdapter(adapter);
        sStudentSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSortIndex = position;
                if (allSpinnersLoaded) {
                    new LoadStudentsData().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initUIElements() {
        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);
        tvSectionsListHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        tvTotalStrength = (TextView) findViewById(R.id.tvTotalStrength);
        tvTotalBoys = (TextView) findViewById(R.id.tvTotalBoys);
        tvTotalGirls = (TextView) findViewById(R.id.tvTotalGirls);
        llSpinnerItems = (LinearLayout) findViewById(R.id.llSpinnerItems);
        sStudentSort = (Spinner) findViewById(R.id.sStudentSort);
        sClassSections = (Spinner) findViewById(R.id.sSectionsList);
        sStudentsStatus = (Spinner) findViewById(R.id.sStudentStatus);
        sSessions = (Spinner) findViewById(R.id.sSessions);
        rvClassStudentsList = (RecyclerView) findViewById(R.id.sClassStudentsList);
        bAddNewStudent = (Button) findViewById(R.id.bAddNewStudent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the library can apply its custom fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        // The animation is reattached on every resume, so the spinner row animates again each time
        // the screen returns to the foreground.
        llSpinnerItems.setAnimation(animation);
        // Runs on the thread pool rather than the serial executor so the count check does not wait
        // behind queued student loads.
        new RateThisApp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.class_students_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackScreen();
        } else if (item.getItemId() == R.id.home_screen) {
            AppUtilities.moveToActivity(this, MainActivity.class);
        } else if (item.getItemId() == R.id.search_activity) {
            // Search is scoped to this class by passing its id and name along with the flag
            // string.
            AppUtilities.moveToActivity(this, SearchStdActivity.class, "studentClassSearchStudent", classID, className);
        } else if (item.getItemId() == R.id.correct_enrollment) {
            enrollmentCorrection();
        }
        // Every branch still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void enrollmentCorrection() {
        // Renumbering needs a chosen section, so the menu action does nothing until the first
        // section selection has set the flag.
        if (allSpinnersLoaded) {
            new EnrollmentCorrection().execute();
        }
    }

    @Override
    public void onBackPressed() {
        moveToBackScreen();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bAddNewStudent) {
            AppUtilities.moveToActivity(this, AddNewStdActivity.class, "classAddNewStudent", classID, className);
        }
    }

    /**
     * Starts ClassModulesActivity with the class extras and the basic-tab flag instead of popping
     * the stack; this activity is not finished here, for both the toolbar up button and the back
     * key.
     */
    private void moveToBackScreen() {
        Intent intent = new Intent(this, ClassModulesActivity.class);
        intent.putExtra("FLAG_NAME", "classBasicTab");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent(this, OptionsMenuActivity.class);
        intent.putExtra("FLAG_NAME", "flagClassStudentMenu");
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        // The selected row object goes in as an extra under "StudentData"; pos must be valid in
        // studentsData, which holds because the adapter is built on that same list.
        intent.putExtra("StudentData", studentsData.get(pos));
        startActivity(intent);
    }

    /**
     * Reassigns class roll numbers to follow the order of the current section and session, then
     * reloads the list.
     */
    private class EnrollmentCorrection extends AsyncTask<Void, Integer, Void> {

        List<StudentsTableModel> enrolledStdData = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // All four spinners are disabled so no selection can start a load or change the
            // section and session ids while records are renumbered.
            sStudentSort.setEnabled(false);
            sClassSections.setEnabled(false);
            sStudentsStatus.setEnabled(false);
            sSessions.setEnabled(false);
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText("Correct Enrollment...");
            // An empty adapter without a click listener clears the visible rows, so nothing stale
            // can be tapped during the update.
            studentsDataAdapter = new ClassStudentRVAdapter(ClassStudentsActivity.this, new ArrayList<StudentsTableModel>());
            rvClassStudentsList.setAdapter(studentsDataAdapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Uses sort code 1 and status code 0, not the spinner choices, so numbering follows
            // one fixed order whatever the user has selected.
            enrolledStdData = StudentsTable.newInstance(ClassStudentsActivity.this)
                    .loadStudentsRecord(1, classID, currentSectionID, 0, 0, currentSessionIndex);
            if (enrolledStdData != null) {
                // Renumber roll numbers consecutively from 1, saving only the changed records
                int enrollIndex = 0;
                while (enrollIndex < enrolledStdData.size()) {
                    // Example: stored roll numbers 1, 2, 4, 7 become 1, 2, 3, 4, with updateRecord
                    // called only for the third and fourth records.
                    if (enrolledStdData.get(enrollIndex).getClassRollNumber() != (enrollIndex + 1)) {
                        enrolledStdData.get(enrollIndex).setClassRollNumber(enrollIndex + 1);
                        StudentsTable.newInstance(ClassStudentsActivity.this)
                                .updateRecord(enrolledStdData.get(enrollIndex).get_id(), enrolledStdData.get(enrollIndex));
                    }
                    // Progress is published for every record, changed or not, so the count shown
                    // reaches the section size.
                    publishProgress(enrollIndex);
                    enrollIndex++;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Converts the zero-based index to a one-based count, so index 0 shows "1 enrollment
            // correction".
            String str = String.format("%d enrollment correction", values[0] + 1);
            tvDataNotFound.setText(str);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            sStudentSort.setEnabled(true);
            sClassSections.setEnabled(true);
            sStudentsStatus.setEnabled(true);
            sSessions.setEnabled(true);
            tvDataNotFound.setVisibility(View.GONE);
            tvDataNotFound.setText("Correct Enrollment...");
            // Reloads with the user's own sort and status choices, which also reattaches the click
            // listener.
            new LoadStudentsData().execute();

        }
    }

    /**
     * Offers a rating dialog when the number of student records equals a threshold stored under
     * KEY_STUDENTS.
     */
    private class RateThisApp extends AsyncTask<Void, Void, Void> {

        private static final String KEY_STUDENTS = "keyStudents";
        private static final int NEVER_SHOW_AGAIN = -2;
        int studentsStrength, stdFromTemp;
        private MyStorage storage = new MyStorage(getApplicationContext());
        private boolean showDialog = false;

        @Override
        protected Void doInBackground(Void... params) {
            studentsStrength = StudentsTable.newInstance(getApplicationContext()).getNumberOfStudentRecords();
            stdFromTemp = storage.loadIntegerValue(KEY_STUDENTS);

            // A stored -1 sets the first threshold to 5; the dialog is not shown on this pass.
            if (stdFromTemp == -1) {
                storage.saveValue(KEY_STUDENTS, 5, false);
            } else if (stdFromTemp == studentsStrength) {
                showDialog = true;
            } else if (stdFromTemp == NEVER_SHOW_AGAIN) {
                showDialog = false;
            } else {
                showDialog = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (showDialog) {
                RateThisAppFragment f = new RateThisAppFragment();
                f.show(getSupportFragmentManager(), "abc");
                f.setOnButtonsClickListener(new RateThisAppFragment.OnButtonsClickListener() {
                    @Override
                    public void rateButtonClick() {
                        // Storing -2 stops the dialog for good, since no other branch can match it
                        // once the student count is non-negative.
                        storage.saveValue(KEY_STUDENTS, NEVER_SHOW_AGAIN, false);
                        Utilities.rateThisAppIntent(ClassStudentsActivity.this, getPackageName());
                    }

                    @Override
                    public void rateLaterButtonClick() {
                        // Moves the threshold 10 past the value read, so a threshold of 5 becomes
                        // 15 and the dialog reappears only when the table holds exactly 15
                        // students.
                        storage.saveValue(KEY_STUDENTS, stdFromTemp + 10, false);
                    }

                    @Override
                    public void onCancelDialog() {
                        storage.saveValue(KEY_STUDENTS, stdFromTemp + 10, false);
                    }
                });
            }
        }
    }

    /**
     * Loads the filtered students for the current selections and fills the totals and the list;
     * every selection change starts a new one.
     */
    private class LoadStudentsData extends AsyncTask<Void, Void, Void> {

        int totalStudents = 0, boys = 0, girls = 0;
        // This task's rows, put in studentsData on the UI thread in onPostExecute, so no list an
        // adapter shows is changed off the UI thread.
        List<StudentsTableModel> rows;

        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText("Loading...");
            tvTotalStrength.setText("...");
            tvTotalBoys.setText("...");
            tvTotalGirls.setText("...");

            // A fresh empty list and adapter are installed first, so the old rows disappear and
            // onItemClick cannot index rows from an earlier query while loading.
            studentsData = new ArrayList<>();

            studentsDataAdapter = new ClassStudentRVAdapter(ClassStudentsActivity.this, studentsData);
            studentsDataAdapter.setOnItemClickListener(ClassStudentsActivity.this);
            rvClassStudentsList.setAdapter(studentsDataAdapter);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The fourth argument is always 0; the other five come from the current spinner
            // choices and the class id.
            rows = StudentsTable.newInstance(ClassStudentsActivity.this)
                    .loadStudentsRecord(currentSortIndex, classID, currentSectionID, 0, currentStatusIndex, currentSessionIndex);
            if (rows != null) {
                totalStudents = rows.size();
                for (int stdIndex = 0; stdIndex < totalStudents; stdIndex++) {
                    // Gender index 0 counts as a boy and any other value as a girl, so boys plus
                    // girls always equals totalStudents.
                    if (rows.get(stdIndex).getGenderIndex() == 0) {
                        boys++;
                    } else {
                        girls++;
                    }
                }
            } else {
                // A null result from the table is treated as zero students, the same totals an
                // empty list would give.
                totalStudents = 0;
                boys = 0;
                girls = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            studentsData = rows;
            tvTotalStrength.setText(String.valueOf(totalStudents));
            tvTotalBoys.setText(String.valueOf(boys));
            tvTotalGirls.setText(String.valueOf(girls));
            // A new vertical layout manager is set on every load, replacing the one from the
            // previous run.
            LinearLayoutManager layoutManager = new LinearLayoutManager(ClassStudentsActivity.this, LinearLayoutManager.VERTICAL, false);
            rvClassStudentsList.setLayoutManager(layoutManager);
            // Only null shows "Data not found"; an empty non-null list hides the message and shows
            // an empty list.
            if (studentsData != null) {
                tvDataNotFound.setVisibility(View.GONE);
                studentsDataAdapter = new ClassStudentRVAdapter(ClassStudentsActivity.this, studentsData);
                studentsDataAdapter.setOnItemClickListener(ClassStudentsActivity.this);
                rvClassStudentsList.setAdapter(studentsDataAdapter);
            } else {
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText("Data not found");
                // studentsData is reset to an empty list here so that onItemClick never indexes a
                // null list.
                studentsDataAdapter = new ClassStudentRVAdapter(ClassStudentsActivity.this, studentsData = new ArrayList<>());
                studentsDataAdapter.setOnItemClickListener(ClassStudentsActivity.this);
                rvClassStudentsList.setAdapter(studentsDataAdapter);
            }
        }
    }

    /**
     * Fills the section spinner for this class; its first selection is what enables student
     * loading.
     */
    private class SettingSectionsSpinner extends AsyncTask<Void, Void, Void> {

        ArrayList<SectionsTableModel> sectionsData;

        @Override
        protected void onPreExecute() {
            tvSectionsListHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list is built off the UI thread and read by position in the listener, so spinner
            // positions map one to one onto its entries.
            sectionsData = new ArrayList<>();
            SectionsTable sectionsTable = new SectionsTable(ClassStudentsActivity.this);
            sectionsData.addAll(sectionsTable.loadAllSectionsOfClassFilter(classID));
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            tvSectionsListHeading.setText(R.string.class_section);

            ClassSectionsSpinnerAdapter classSectionsAdapter = new ClassSectionsSpinnerAdapter(ClassStudentsActivity.this, sectionsData);
            sClassSections.setAdapter(classSectionsAdapter);
            sClassSections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the section's database id rather than its position, because
                    // loadStudentsRecord filters by id.
                    currentSectionID = sectionsData.get(position).get_Id();
                    // Set before starting the load, so selections made on the other spinners from
                    // now on reload immediately; the first automatic selection on layout performs
                    // the initial load.
                    allSpinnersLoaded = true;
                    new LoadStudentsData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Reads the institute's default session index in the background, then builds the session
     * spinner with it preselected.
     */
    private class SettingSessionSpinner extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The index is written on the worker thread and read by settingSessionSpinner in
            // onPostExecute, which runs only after doInBackground returns.
            currentSessionIndex = InstInfoTable.newInstance(ClassStudentsActivity.this)
                    .loadData().getDefaultSessionIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            tvSessionHeading.setText(R.string.session);
            settingSessionSpinner();
        }
    }
}
