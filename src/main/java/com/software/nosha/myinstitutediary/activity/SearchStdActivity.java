/*
 * Lets the user search students by choosing a search field, session, class and section and typing
 * a value, then lists the matches and opens the options screen for a tapped student. The spinners
 * fill in a chain. Setting up the session spinner starts a background load of classes. Each class
 * selection starts a background load of that class's sections, and each section selection enables
 * the search button. Listeners store the chosen positions and IDs in fields that the search task
 * later passes to the students table query. The FLAG_NAME extra decides where back navigation
 * goes.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassStudentRVAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassesSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchStdActivity extends AppCompatActivity implements View.OnClickListener, ClassStudentRVAdapter.OnItemClickListener {

    private Spinner sSearchBy,sClasses, sSections, sSessions;

    private AutoCompleteTextView actvSearchText;
    private ImageButton ibSearch;
    private TextView tvSessionHeading, tvClassesListHeading, tvSectionsListHeading, tvDataNotFound;
    private LinearLayout llSpinnerLayout;

    /**
     * Set by the spinner listeners and read by the search task. classId is read from the extras
     * only when FLAG_NAME is not navSearchStudent; otherwise it stays 0.
     */
    private int classId, currentClassID, currentSectionID, currentSearchByIndex, currentSessionIndex;
    /**
     * flagName picks the back target. className, like classId, is read from the extras only for
     * flags other than navSearchStudent, and both are forwarded to the options screen.
     */
    private String className, flagName;

    private Bundle bundle;

    private RecyclerView rvStudentsList;
    private ClassStudentRVAdapter adapter;
    /**
     * Replaced by each search. onItemClick indexes it by adapter position, so it has to be the
     * same list the current adapter shows.
     */
    private ArrayList<StudentsTableModel> studentData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);

        bundle = getIntent().getExtras();
        // The extras bundle and its FLAG_NAME are dereferenced right away, so both must be
        // supplied by the starting intent.
        flagName = bundle.getString("FLAG_NAME");

        // Any flag other than navSearchStudent carries CLASS_ID and CLASS_NAME. For
        // navSearchStudent the fields keep 0 and null.
        if (flagName.compareTo("navSearchStudent") !=0) {
            classId = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search Student");

        initUIElements();

        // Search stays disabled until a section is selected in SettingSectionsSpinner, so no query
        // runs before a class and section have been chosen.
        ibSearch.setEnabled(false);

        settingSearchBySpinner();
        // settingSessionSpinner ends by starting SettingClassesSpinner, so the class and section
        // spinners fill in after this returns.
        settingSessionSpinner();

        ibSearch.setOnClickListener(this);
    }

    /**
     * Fills the search-by spinner from AppConstant.SEARCH_BY_DATA and stores the chosen position
     * in currentSearchByIndex, which the student search receives unchanged as its first argument.
     */
    private void settingSearchBySpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SEARCH_BY_DATA);
        sSearchBy.setAdapter(adapter);
        sSearchBy.setSelection(0);

        sSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSearchByIndex =position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initUIElements() {
        llSpinnerLayout = (LinearLayout) findViewById(R.id.llSpinnerItems);
        tvClassesListHeading = (TextView) findViewById(R.id.tvClassesListHeading);
        tvSectionsListHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);

        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);

        sSearchBy = (Spinner) findViewById(R.id.search_by_list);
        sClasses = (Spinner) findViewById(R.id.classes_list);
        sSections = (Spinner) findViewById(R.id.sSectionsList);
        sSessions= (Spinner) findViewById(R.id.sSessionsList);

        actvSearchText = AppUtilities.findView(this, R.id.search_value, R.id.search_value_remove_text);
        ibSearch = (ImageButton) findViewById(R.id.ibSearch);

        rvStudentsList = (RecyclerView) findViewById(R.id.search_students_result);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the activity's views get its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the slide animation on the spinner row every time the activity resumes. The 1500
        // ms set here overrides any duration in the animation resource.
        Animation horizontal = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        horizontal.setDuration(1500);
        llSpinnerLayout.setAnimation(horizontal);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same route as the back button, and the home_screen item
        // goes straight to MainActivity.
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }else if(item.getItemId()==R.id.home_screen){
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * matches treats the flag as a regular expression, but neither pattern has special characters,
     * so each acts as an exact comparison. Any other flag leaves the user on this screen. For
     * studentClassSearchStudent, the class ID and name are read again from the original extras to
     * reopen that class's student list.
     */
    private void moveToBackActivity(){
        if(flagName.matches("navSearchStudent")){
            AppUtilities.moveToActivity(this, MainActivity.class);
        }else if(flagName.matches("studentClassSearchStudent")){
            AppUtilities.moveToActivity(this, ClassStudentsActivity.class, bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
        }
    }
    @Override
    public void onClick(View v) {
        // Each tap starts a new search task, which uses the spinner fields and the typed text as
        // they are when its background step runs.
        new SettingRVAdapterAndData().execute();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes this screen's flag as secondFlagName, the class ID and name (0 and null for
        // navSearchStudent), and the student at the tapped position in studentData.
        Intent in =new Intent(this, OptionsMenuActivity.class);
        in.putExtra("FLAG_NAME", "searchStudent");
        in.putExtra("secondFlagName", flagName);
        in.putExtra("CLASS_ID", classId);
        in.putExtra("CLASS_NAME", className);
        in.putExtra("StudentData", studentData.get(position));
        startActivity(in);
    }


    /**
     * Runs one student search. It shows a loading message and clears the list on the UI thread,
     * queries the students table in the background, then shows either the not-found text or the
     * results.
     */
    private class SettingRVAdapterAndData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText("Loading...");

            // An empty list and adapter replace the previous results, so old rows cannot be tapped
            // while the query runs.
            studentData=new ArrayList<>();
            adapter= new ClassStudentRVAdapter(SearchStdActivity.this, studentData);
            adapter.setOnItemClickListener(SearchStdActivity.this);
            rvStudentsList.setAdapter(adapter);
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Arguments, in order: the search-by position; the class ID and section ID (-1 for the
            // All entries); a fixed 0; the session index (-1 for All Sessions); and the typed
            // text, read here on the background thread.
            studentData=StudentsTable.newInstance(SearchStdActivity.this).searchStudentsData(currentSearchByIndex,
                    currentClassID,currentSectionID, 0, currentSessionIndex, actvSearchText.getText().toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a null result counts as not found. A non-null empty list hides the message and
            // shows an empty list.
            if(studentData==null){
                tvDataNotFound.setText(R.string.data_not_found);
            }else{
                tvDataNotFound.setVisibility(View.GONE);
                adapter=new ClassStudentRVAdapter(SearchStdActivity.this, studentData);
                adapter.setOnItemClickListener(SearchStdActivity.this);

                rvStudentsList.setAdapter(adapter);
                rvStudentsList.setLayoutManager(new LinearLayoutManager(SearchStdActivity.this));
            }
        }
    }

    /**
     * Reloads the section spinner for currentClassID. The search button stays disabled until a
     * section from the new list is selected, so a search cannot pair the new class with the
     * previous class's section ID.
     */
    private class SettingSectionsSpinner extends AsyncTask<Void, Void, Void> {
        ArrayList<SectionsTableModel> sectionsData;
        ClassSectionsSpinnerAdapter sectionsAdapter;

        @Override
        protected void onPreExecute() {
            tvSectionsListHeading.setText(R.string.loading);

            ibSearch.setEnabled(false);

            sectionsData = new ArrayList<>();
            sectionsAdapter = new ClassSectionsSpinnerAdapter(SearchStdActivity.this, sectionsData);
            sSections.setAdapter(sectionsAdapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sectionsData = new ArrayList<>();
            // All Classes (ID -1) gets only the All Sections entry.
            if(currentClassID==-1){
                sectionsData.add(flagAllSections());   // Flag For All Sections
            }else
                sectionsData.addAll(SectionsTable.newInstance(SearchStdActivity.this).loadAllSectionsOfClassFilter(currentClassID));

            // The All Sections entry is put first only when there are at least two entries. For
            // example, a class with sections A and B gives [All Sections, A, B], with IDs -1 then
            // the real ones. A class with one section gives just that section. For All Classes,
            // the single flag entry is not doubled.
            if(sectionsData.size()>1) sectionsData.add(0, flagAllSections());  //Flag For All Sections

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsListHeading.setText(R.string.choose_section);
            actvSearchText.setHint(R.string.enter_student_name);

            // A new adapter replaces the empty one, so the spinner shows the list built in
            // doInBackground.
            sectionsAdapter = new ClassSectionsSpinnerAdapter(SearchStdActivity.this, sectionsData);
            sSections.setAdapter(sectionsAdapter);
            sSections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes sectionsData directly, so choosing the flag at position
                    // 0 sets section ID -1.
                    currentSectionID=sectionsData.get(position).get_Id();
                    ibSearch.setEnabled(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Loads classes sorted by position in the background, then fills the class spinner. Each class
     * selection restarts the section load.
     */
    private class SettingClassesSpinner extends AsyncTask<Void, Void, Void> {
        ArrayList<ClassesTableModel> classesData;
        ClassesSpinnerAdapter classesAdapter;

        @Override
        protected void onPreExecute() {
            tvClassesListHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            classesData = ClassesTable.newInstance(SearchStdActivity.this).loadAllRecordSortedByPosition();
            classesAdapter = new ClassesSpinnerAdapter(SearchStdActivity.this, classesData);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvClassesListHeading.setText(R.string.choose_class);

            // The All Classes entry (ID -1) is inserted at the front only when more than one class
            // exists. It is added to the list after the adapter was built from that list.
            if(classesData.size()>1) classesData.add(0, flagAllClasses());  //flagAllClasses
            sClasses.setAdapter(classesAdapter);
            sClasses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the ID from classesData at the selected position, so position 0 gives
                    // -1 when the All entry was added. The sections task reads this field in its
                    // background step.
                    currentClassID=classesData.get(position).get_id();
                    new SettingSectionsSpinner().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void settingSessionSpinner(){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, flagAllSessions());
        sSessions.setAdapter(adapter);

        sSessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shifts by one for the leading All Sessions entry: position 0 gives -1, and
                // position 1 gives index 0 of SESSIONS_DATA.
                currentSessionIndex =position-1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Started last, so the class spinner, and through it the section spinner, load after the
        // session spinner is set.
        new SettingClassesSpinner().execute();
    }

    /**
     * Stand-for-all class with ID and position -1, meaning no class filter.
     */
    public static ClassesTableModel flagAllClasses() {
        ClassesTableModel model = new ClassesTableModel();
        model.set_id(-1);
        model.setClassName("All Classes");
        model.setClassPosition(-1);
        return model;
    }
    /**
     * Stand-for-all section with ID and class ID -1, meaning no section filter.
     */
    public static SectionsTableModel flagAllSections(){
        SectionsTableModel model = new SectionsTableModel();
        model.set_Id(-1);
        model.setSectionName("All Sections");
        model.setClassID(-1);
        return model;
    }

    /**
     * Builds SESSIONS_DATA shifted one place right, with All Sessions at index 0. For three
     * sessions the result has four entries, and entry i for i ≥ 1 is SESSIONS_DATA[i-1]. Each
     * entry is logged as it is filled.
     */
    public static String[] flagAllSessions(){
        String[] allSessionsData=new String[AppConstant.SESSIONS_DATA.length+1];
        for(int i=0; i<allSessionsData.length; i++){
            if(i==0){
                allSessionsData[i] = "All Sessions";
            }else {
                allSessionsData[i] = AppConstant.SESSIONS_DATA[i - 1];
            }
            Utilities.myLogRed("%d %s", i, allSessionsData[i]);
        }
        return allSessionsData;
    }
}
