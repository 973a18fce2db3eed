/*
 * Shows one class's homework for a chosen section, session and day, and lets the user open an
 * item's menu or add new work. onCreate reads the class ID and name from the intent, shows today's
 * date, then starts two background tasks that fill the session and section spinners. Every load
 * goes through LoadHomeWorkData, which queries with the class, section, session and date fields.
 * Those fields are the shared state that each spinner or date choice changes before it reloads.
 * The first section selection sets isAllSpinnersLoaded and enables the calendar, so no load runs
 * before a section ID is known.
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
import com.software.nosha.myinstitutediary.adapter.HomeWorkRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the tap listener for list rows, through the adapter, and as the click listener for the
 * add button.
 */
public class HomeWorkActivity extends AppCompatActivity
        implements HomeWorkRVAdapter.OnItemClickListener,View.OnClickListener{
    private LinearLayout llSpinnerItems;
    private ImageButton ibCalender;
    private TextView tvSectionsHeading,tvSessionHeading, tvCurrentDate,tvDataNotFound;
    private Spinner sSectionsList,sSessionsList;
    private RecyclerView rvClassWork;

    private Bundle bundle;
    /**
     * Query key for LoadHomeWorkData: currMonthIndex has the same form the date picker returns,
     * and currSessionIndex is a position in AppConstant.SESSIONS_DATA.
     */
    private int classID,currSectionID,currSessionIndex,currDate, currMonthIndex,currYear;
    private String className;
    /**
     * Rows behind the shown list; onItemClick indexes it by adapter position, so it must be the
     * same list the current adapter holds.
     */
    private List<HomeWorkTableModel> data;
    private Button bAddNewWork;

    /**
     * Stays false until a section is first selected, and the session listener skips loading while
     * it is false, since currSectionID would not yet hold a chosen section.
     */
    private boolean isAllSpinnersLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /**
         * Changing title of action bar dynamically
         */
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Home Work");
        initUIElements();
        isAllSpinnersLoaded = false;

        // The calendar stays off until a section is chosen, because picking a date starts a load
        // that needs the section ID.
        ibCalender.setEnabled(false);
        settingCalenderButton();
        settingCurrentDateOnScreen();

        // Both tasks use execute(), which on the default serial executor runs their background
        // work one after the other, session first.
        new SettingSessionSpinnerData().execute();
        new SettingSectionsSpinnerData().execute();

        // Only this button is given the activity itself as click listener, so onClick needs no
        // check of which view was clicked.
        bAddNewWork.setOnClickListener(this);
    }

    private void settingCurrentDateOnScreen() {
        long ms = System.currentTimeMillis();
        String date = Utilities.getDayAndCompleteDate(ms);
        tvCurrentDate.setText(date);
        // Only the first three entries are read: date, month index and year.
        int arr[] = Utilities.getDateMonthIndexYearDay(ms);
        currDate = arr[0];
        currMonthIndex = arr[1];
        currYear = arr[2];
    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(HomeWorkActivity.this,true);
                // Dates before 1 January 2017 cannot be picked.
                datePickerDialog.setMinDate(1,Calendar.JANUARY,2017);
                datePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int Date, int Month, int Year) {
                        // The chosen date replaces the query date before the reload below, and the
                        // label is rebuilt from the same values through a millisecond time.
                        currDate = Date;
                        currMonthIndex = Month;
                        currYear = Year;
                        long ms = Utilities.getTimeMs(currDate,currMonthIndex,currYear);
                        String date = Utilities.getDayAndCompleteDate(ms);
                        tvCurrentDate.setText(date);
                        new LoadHomeWorkData().execute();
                    }

                    @Override
                    public void CancelButtonClicked() {

                    }
                });
                datePickerDialog.show();
            }
        });
    }

    private void initUIElements() {
        llSpinnerItems = (LinearLayout) findViewById(R.id.llSpinnerItems);
        ibCalender = (ImageButton) findViewById(R.id.ibCalender);
        tvSectionsHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        sSectionsList = (Spinner) findViewById(R.id.sSectionsList);
        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);
        tvCurrentDate = (TextView) findViewById(R.id.tvCurrentDate);
        rvClassWork = (RecyclerView) findViewById(R.id.rvClassWork);
        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);
        bAddNewWork = (Button) findViewById(R.id.bAddNewWork);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the slide animation on the spinner row each time the screen comes back to the
        // front.
        Animation fadeIn = AnimationUtils.loadAnimation(this,R.anim.scroll_horizontal_animation);
        llSpinnerItems.setAnimation(fadeIn);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches still fall through to the superclass call below.
        if (item.getItemId() == android.R.id.home){
            moveToBackActivity();
        }
        else if (item.getItemId() == R.id.home_screen){
            AppUtilities.moveToActivity(this,MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the Up arrow.
        moveToBackActivity();
    }

    /**
     * Back and Up both start the class modules screen on its basic tab, handing the class ID and
     * name back, and close this screen.
     */
    private void moveToBackActivity(){
        Intent intent1 = new Intent(this,ClassModulesActivity.class);
        intent1.putExtra("FLAG_NAME","classBasicTab");
        intent1.putExtra("CLASS_ID",classID);
        intent1.putExtra("CLASS_NAME",className);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onItemClick(int pos) {
        // Opens the options menu screen in homework mode: FLAG_NAME picks that mode and objectID
        // carries the database ID of the tapped row, looked up in data by its position.
        Intent intent = new Intent(this, OptionsMenuActivity.class);
        intent.putExtra("FLAG_NAME","flagHomeWorkMenu");
        intent.putExtra("CLASS_ID",classID);
        intent.putExtra("CLASS_NAME",className);
        intent.putExtra("objectID", data.get(pos).get_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Runs on the thread pool, so the subjects check does not wait behind spinner or homework
        // loads queued on the serial executor.
        new AddNewHomeWork().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks that the class has subjects before opening the add screen. A progress dialog covers
     * the query, a null result shows a dialog asking the user to add subjects, and a list opens
     * AddNewHomeWorkActivity with the class ID and name.
     */
    private class AddNewHomeWork extends AsyncTask<Void,Void,Void> {

        List<SubjectsTableModel> subjectsData;
        List<EmployTableModel> teachersData;
        private MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
             progressFrag = MyProgressFrag.newInstance("Processing",0,"Please wait",0);
            progressFrag.show(getSupportFragmentManager(),"abc");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            subjectsData = SubjectsTable.newInstance(getApplicationContext())
                    .loadAllSubjectsOfClass(classID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            // Only null blocks; an empty but non-null list still opens the add screen.
            if (subjectsData == null){
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeWorkActivity.this);
                builder.setTitle("Data not found");
                builder.setMessage("Subjects data not found. Please add subjects of this class.");
                builder.setPositiveButton("OK",null);
                builder.create().show();
            }
            else {
                AppUtilities.moveToActivity(HomeWorkActivity.this,
                        AddNewHomeWorkActivity.class,classID,className);
            }
        }
    }

    /**
     * Reloads the list for the current query fields; each spinner change and date pick starts a
     * new one, and each replaces the adapter when it ends.
     */
    private class LoadHomeWorkData extends AsyncTask<Void,Void,Void> {

        HomeWorkRVAdapter adapter;
        // This task's rows, put in data on the UI thread in onPostExecute, where a later load
        // cannot change data between its check and its use.
        List<HomeWorkTableModel> rows;

        @Override
        protected void onPreExecute() {
            // Shows a loading message and swaps in an empty adapter, so rows from the previous
            // query disappear while this one runs.
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);
            data = new ArrayList<>();
            adapter = new HomeWorkRVAdapter(HomeWorkActivity.this, data);
            rvClassWork.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The adapter set in onPreExecute keeps its own empty list until onPostExecute.
            rows = HomeWorkTable.newInstance(HomeWorkActivity.this)
                    .loadHomeWork(classID,currSectionID,currSessionIndex,currDate,currMonthIndex,currYear);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            data = rows;
            // A null result shows the not-found message; any list, even an empty one, hides it and
            // gets a fresh adapter that reports taps to this activity.
            if (data == null){
                tvDataNotFound.setVisibility(View.VISIBLE);
                tvDataNotFound.setText(R.string.data_not_found);
            }
            else {
                tvDataNotFound.setVisibility(View.GONE);
                adapter = new HomeWorkRVAdapter(HomeWorkActivity.this, data);
                adapter.setOnItemClickListener(HomeWorkActivity.this);
                rvClassWork.setAdapter(adapter);
                LinearLayoutManager manager = new LinearLayoutManager(HomeWorkActivity.this);
                rvClassWork.setLayoutManager(manager);
            }
        }
    }

    /**
     * Fills the section spinner with the class's sections; its selection listener is what starts
     * the first homework load.
     */
    private class SettingSectionsSpinnerData extends AsyncTask<Void,Void,Void> {

        ArrayList<SectionsTableModel> sectionsData;
        ClassSectionsSpinnerAdapter sectionsAdapter;;

        @Override
        protected void onPreExecute() {
            tvSectionsHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            sectionsData = new ArrayList<>();
            SectionsTable sTable = new SectionsTable(HomeWorkActivity.this);
            // Rows are copied into a new list that both the adapter and the listener below index,
            // so spinner positions map straight to these rows.
            sectionsData.addAll(sTable.loadAllSectionsOfClassFilter(classID));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsHeading.setText(R.string.class_section);
            sectionsAdapter = new ClassSectionsSpinnerAdapter(HomeWorkActivity.this, sectionsData);
            sSectionsList.setAdapter(sectionsAdapter);
            sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The spinner also reports its initial selection once the adapter is set, so
                    // this gives the first load a real section ID, unlocks session reloads and
                    // enables the calendar.
                    int sectionID = sectionsData.get(pos).get_Id();
                    currSectionID = sectionID;
                    isAllSpinnersLoaded = true;
                    ibCalender.setEnabled(true);
                    new LoadHomeWorkData().execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Reads the institute's default session index, shows the fixed session list and preselects
     * that index.
     */
    private class SettingSessionSpinnerData extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            InstInfoTableModel model = InstInfoTable.newInstance(HomeWorkActivity.this).loadData();
            // Written on the background thread and read in onPostExecute, which AsyncTask runs
            // after this method returns.
            currSessionIndex = model.getDefaultSessionIndex();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSessionHeading.setText(R.string.session);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeWorkActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sSessionsList.setAdapter(adapter);
            // The selection is set before the listener is attached; when the listener later fires,
            // it stores the position but reloads only after a section has been chosen.
            sSessionsList.setSelection(currSessionIndex);
            sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    currSessionIndex = pos;
                    if (isAllSpinnersLoaded){
                        new LoadHomeWorkData().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
