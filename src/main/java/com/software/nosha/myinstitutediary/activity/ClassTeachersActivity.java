/*
 * Lists the incharge and the other teachers of one class for a chosen section and session.
 * onCreate reads CLASS_ID and CLASS_NAME, then queues SettingSessionSpinner and
 * SettingSectionsSpinner on AsyncTask's serial executor. Because that executor runs one task at a
 * time, the default session index is loaded before the sections query runs. Selecting a section
 * sets allSpinnersLoaded and queues LoadingClassTeachersData; this includes the selection the
 * spinner reports once its adapter is set. Session selections reload only after that flag is set.
 * LoadingClassTeachersData joins ClassTeachersTable rows with teacher records from EmployTable in
 * the background and swaps in a new adapter on the UI thread.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassTeachersRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.model.ClassTeachersData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClassTeachersActivity extends AppCompatActivity implements View.OnClickListener, ClassTeachersRVAdapter.OnItemClickListener {
    private int classID;
    private String className;
    /**
     * Index into AppConstant.SESSIONS_DATA. It is first set from the institute's default session
     * index in the background, then by every session spinner selection.
     */
    private int currentSessionIndex;
    /**
     * The _Id of the selected section row. It keeps its default of 0 until the section spinner
     * first reports a selection.
     */
    private int currentSectionID;
    private Bundle bundle;
    private TextView tvSectionsListHeading, tvSessionHeading, tvDataNotFound;
    private Button bAddNewClassTeacher;
    private LinearLayout llSpinnerItems;
    private Spinner sClassSections;
    private Spinner sClassSessions;
    private RecyclerView rvClassTeachers;
    /**
     * Replaced as a whole, never edited in place. onItemClick indexes it with adapter positions,
     * so it must always be the list the current adapter was built from.
     */
    private List<ClassTeachersData> data;
    /**
     * Stays false until the section listener first fires. It stops the session listener from
     * loading teachers before currentSectionID holds a real section.
     */
    private boolean allSpinnersLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teachers);

        Utilities.myLogRed("onCreate()...");
        //getting data-line by line from the Bundle
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        //Setting the custom toolbar
        Toolbar topBar = findViewById(R.id.tbTopBar);
        setSupportActionBar(topBar);
        //making the home button usable
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //setting the title and subtitle on the toolbar
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Class Teachers");

        //getting the reference of views, layouts and spinners
        initUIElements();

        //Loading sessions spinner and sections spinner
        allSpinnersLoaded = false;
        // The serial executor makes the sessions task's doInBackground finish before the sections
        // task's starts. Every LoadingClassTeachersData is queued on the same executor, so reloads
        // run one at a time in request order.
        new SettingSessionSpinner().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        new SettingSectionsSpinner().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        //setting click listener on button
        bAddNewClassTeacher.setOnClickListener(this);
    }

    private void initUIElements() {
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        tvSectionsListHeading = findViewById(R.id.tvSectionsHeading);
        tvSessionHeading = findViewById(R.id.tvSessionHeading);
        llSpinnerItems = findViewById(R.id.llSpinnerItems);
        sClassSections = findViewById(R.id.sSectionsList);
        sClassSessions = findViewById(R.id.sSessionsList);
        rvClassTeachers = findViewById(R.id.rvClassTeachers);
        bAddNewClassTeacher = findViewById(R.id.bAddNewClassTeacher);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.myLogRed("onStart()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //animating the spinners bar
        Animation animation = AnimationUtils.loadAnimation(ClassTeachersActivity.this, R.anim.scroll_horizontal_animation);
        // A fresh animation is attached to the spinner bar every time the activity resumes, not
        // only on first creation.
        llSpinnerItems.setAnimation(animation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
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

    @Override
    public void onClick(View view) {
        //if no teacher is added then show an alert dialog telling them to first add teachers from teacher-staff menu.
        if (new EmployTable(this).loadAllTeachersRecord() == null) {
            new MyAlertDialog(this, "Alert!", "You have not added any teacher. Please add " +
                    "teacher's record from 'Teachers Staff' available at home screen.", true,
                    null, "Ok", null).show();
        } else {
            //move to add new Teacher page
            AppUtilities.moveToActivity(this, AddNewClsTchrActivity.class, classID, className);
        }
    }

    /**
     * Starts ClassModulesActivity with the "classBasicTab" flag and the class id and name rather
     * than finishing, so back and the up arrow both land on that screen.
     */
    private void moveToBackActivity() {
        //move to Back Activity
        Intent backIntent = new Intent(ClassTeachersActivity.this, ClassModulesActivity.class);
        backIntent.putExtra("FLAG_NAME", "classBasicTab");
        backIntent.putExtra("CLASS_ID", classID);
        backIntent.putExtra("CLASS_NAME", className);
        startActivity(backIntent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Sends this screen's classID and the tapped row's ClassTeachersTable id, which was copied
        // from get_Id when the row was built.
        AppUtilities.moveToActivity(this, OptionsMenuActivity.class,
                "classTeachers", classID, className, data.get(position).get_id());
    }

    //class for doing asynchronous task to set the data to RecyclerView enlisting all the class's teachers
    private class LoadingClassTeachersData extends AsyncTask<Void, Void, Void> {
        // This task's rows, put in data on the UI thread in onPostExecute, so no list an adapter
        // shows is changed off the UI thread.
        List<ClassTeachersData> rows = new ArrayList<>();

        /**
         * Resets data and installs an empty adapter before the query runs, so rows from the
         * previous section or session vanish while the new ones load.
         */
        @Override
        protected void onPreExecute() {
            Utilities.myLogRed("loading class teachers data.");
            tvDataNotFound.setText(R.string.loading);
            tvDataNotFound.setVisibility(View.VISIBLE);

            // Create an empty adapter to display an empty RecyclerView
            data = new ArrayList<>();
            ClassTeachersRVAdapter adapter = new ClassTeachersRVAdapter(ClassTeachersActivity.this, data);
            rvClassTeachers.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //load all employ's records
            List<EmployTableModel> empAll = EmployTable.newInstance(ClassTeachersActivity.this).loadAllTeachersRecord();
            //load class teachers of current selected section and session
            if (empAll != null) {
                // Both queries use the currentSectionID and currentSessionIndex in effect when
                // this task reaches the background thread, not when it was queued.
                List<ClassTeachersTableModel> classIncharge = ClassTeachersTable.newInstance(ClassTeachersActivity.this)
                        .loadClassIncharge(classID, currentSectionID, currentSessionIndex);
                List<ClassTeachersTableModel> classTeachers = ClassTeachersTable.newInstance(ClassTeachersActivity.this)
                        .loadClassTeachers(classID, currentSectionID, currentSessionIndex);

                // Incharge rows are added before the other teachers, so incharges are listed
                // first. With 1 incharge and 3 teachers, rows ends up as positions 0 to 3 in that
                // order.
                if (classIncharge != null) {
                    for (int i = 0; i < classIncharge.size(); i++) {
                        ClassTeachersData tempCT = new ClassTeachersData();
                        tempCT.set_id(classIncharge.get(i).get_Id());
                        tempCT.setTeacherID(classIncharge.get(i).getTeacherID());

                        //matching ids of each class incharge with all the employ's records
                        for (int j = 0; j < empAll.size(); j++) {
                            // A linear search over every teacher record that stops at the first
                            // matching _Id. If no record matches, the name and father name stay
                            // unset on that row. For example, 2 incharges against 40 records cost
                            // at most 80 comparisons.
                            if (empAll.get(j).get_Id() == classIncharge.get(i).getTeacherID()) {
                                tempCT.setTeacherName(empAll.get(j).getName());
                                tempCT.setTeachFatherName(empAll.get(j).getFatherName());
                                break;
                            }
                        }
                        tempCT.setClassIncharge(true);
                        tempCT.setTeachingSubjects(classIncharge.get(i).getSubjects());
                        rows.add(tempCT);
                    }
                }
                // Same lookup as for the incharges, but these rows are flagged as not incharge. If
                // empAll was null, neither loop runs and rows stays empty.
                if (classTeachers != null) {
                    for (int i = 0; i < classTeachers.size(); i++) {
                        ClassTeachersData tempCT = new ClassTeachersData();
                        tempCT.set_id(classTeachers.get(i).get_Id());
                        tempCT.setTeacherID(classTeachers.get(i).getTeacherID());
                        //matching ids of each class teachers with all the employ's records
                        for (int j = 0; j < empAll.size(); j++) {
                            if (empAll.get(j).get_Id() == classTeachers.get(i).getTeacherID()) {
                                tempCT.setTeacherName(empAll.get(j).getName());
                                tempCT.setTeachFatherName(empAll.get(j).getFatherName());
                                break;
                            }
                        }
                        tempCT.setClassIncharge(false);
                        tempCT.setTeachingSubjects(classTeachers.get(i).getSubjects());
                        rows.add(tempCT);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // data is swapped on the UI thread here. An empty result shows the data_not_found text
            // over an empty list.
            data = rows;
            if (data.size() != 0) {
                //Now sending the data to adapter to display it in recycler view, first hiding the text view
                //that says you have no data
                tvDataNotFound.setVisibility(View.GONE);
            } else {
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            }

            Utilities.myLogRed("Setting data to adapter: %s", data.toString());
            // Each load builds a new layout manager and adapter. The click listener is attached
            // only here, not to the empty adapter from onPreExecute.
            rvClassTeachers.setLayoutManager(new LinearLayoutManager(ClassTeachersActivity.this));
            ClassTeachersRVAdapter adapter = new ClassTeachersRVAdapter(ClassTeachersActivity.this, data);
            adapter.setOnItemClickListener(ClassTeachersActivity.this);
            rvClassTeachers.setAdapter(adapter);
        }
    }

    //class for doing asynchronous task to set sections spinner data
    private class SettingSectionsSpinner extends AsyncTask<Void, Void, Void> {
        /**
         * Written in the background and read later by the selection listener. Spinner positions
         * index straight into it, because the spinner adapter is built from this same list.
         */
        List<SectionsTableModel> sectionsData;

        @Override
        protected void onPreExecute() {
            Utilities.myLogRed("loading sections data");
            tvSectionsListHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sectionsData = SectionsTable
                    .newInstance(getApplicationContext()).loadAllSectionsOfClassFilter(classID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Utilities.myLogRed("setting sections spinner data and item click listener.");
            tvSectionsListHeading.setText(R.string.class_section);
            //setting the spinner Adapter
            ClassSectionsSpinnerAdapter adapter = new ClassSectionsSpinnerAdapter(ClassTeachersActivity.this, sectionsData);
            sClassSections.setAdapter(adapter);

            //setting item click listener on section spinner
            sClassSections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Utilities.myLogRed("calling sections item selected listener.");
                    //updating current section id
                    currentSectionID = sectionsData.get(position).get_Id();
                    Utilities.myLogRed("all spinners loaded = true from sections item selected listener.");
                    // Every section selection sets the flag and queues a reload, whatever the flag
                    // held before.
                    allSpinnersLoaded = true;
                    //reloading class teachers data according to current section and session
                    new LoadingClassTeachersData().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    //class for doing asynchronous task to set sessions spinner's data
    private class SettingSessionSpinner extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Utilities.myLogRed("loading sessions spinner data");
            tvSessionHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sets the starting session before the session spinner exists; its onPostExecute then
            // selects this index.
            currentSessionIndex = InstInfoTable.newInstance(ClassTeachersActivity.this).loadData().getDefaultSessionIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Utilities.myLogRed("setting session spinner data and item click listener.");
            tvSessionHeading.setText(R.string.session);
            //setting the spinner Adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ClassTeachersActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sClassSessions.setAdapter(adapter);
            // The default selection is applied before the listener is attached. Any selection
            // callback that still arrives loads teachers only once allSpinnersLoaded is true.
            sClassSessions.setSelection(currentSessionIndex);

            //setting item click listener on session spinner
            sClassSessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    Utilities.myLogRed("calling session item selected listener.");
                    //updating current sessionIndex
                    currentSessionIndex = position;
                    // Before any section has been chosen, only the index is stored. The first
                    // section selection then loads teachers using this updated session.
                    if (allSpinnersLoaded) {
                        Utilities.myLogRed("all spinners loaded = true from sessions item selected listeners.");
                        //reloading class teachers data according to current section and session
                        new LoadingClassTeachersData().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
}
