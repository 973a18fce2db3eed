/*
 * Records a new homework entry for one class, whose id and name arrive as intent extras. onCreate
 * finds the views, shows today's date and starts LoadDataFromDatabase, which reads the default
 * session, the class's sections and its subjects off the UI thread and then fills the three
 * spinners. Spinner listeners and the date picker copy each choice into fields. On save the text
 * is validated, and SaveDataInDatabase builds a HomeWorkTableModel from those fields, writes it,
 * and returns to HomeWorkActivity for the same class.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassSubjectsSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewHomeWorkActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Extras are read once in onCreate; classID and className are reused when building the return
     * navigation and by the save task.
     */
    private Bundle bundle;
    private int classID;
    private String className;

    private TextView tvSessionHeading, tvSectionsHeading, tvSubjectsHeading, tvCurrentDate;
    private Spinner sSessionsList, sSectionsList,sSubjectsList;
    private AutoCompleteTextView actvHomeWork;
    private ImageButton ibCalender;
    private Button bSaveNewHomeWork;

    /**
     * Selection state read by SaveDataInDatabase. The session index is first set from the
     * institute info and then overwritten by the spinner listener; the section id and subject name
     * get values only from their listeners and otherwise keep the Java defaults of 0 and null.
     */
    private int currentSessionIndex, currDate, currMonthIndex, currYear, currentSectionID;
    private String currentSubjectName;
    /**
     * Filled by the load task and handed to the spinner adapters, so a spinner position indexes
     * the same element in these lists.
     */
    private List<SectionsTableModel> sectionsData;
    private List<SubjectsTableModel> subjectsData;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_home_work);

        // The launching intent must carry the CLASS_ID and CLASS_NAME extras.
        bundle=getIntent().getExtras();
        classID=bundle.getInt("CLASS_ID");
        className=bundle.getString("CLASS_NAME");

        Toolbar toolbar=(Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("New Home Work");

        // initUIElements must run first, because the two calls after it use ibCalender and
        // tvCurrentDate, which are null until findViewById has run.
        initUIElements();
        settingCalenderButton();
        settingCurrentDateOnScreen();

        // AsyncTask runs onPreExecute on this thread before execute returns, so the save button is
        // already disabled when its listener is attached below.
        new LoadDataFromDatabase().execute();

        bSaveNewHomeWork.setOnClickListener(this);
    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDatePickerDialog myDatePickerDialog=new MyDatePickerDialog(AddNewHomeWorkActivity.this, true);
                // Earliest selectable date, given in the same day, month index, year order that
                // OkButtonClicked receives.
                myDatePickerDialog.setMinDate(1, 0, 2017);
                myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int day, int monthIndex, int year) {
                        // The picked values go into the same fields the save task reads, so the
                        // stored timestamp follows the last OK; Cancel keeps the previous date.
                        currDate=day;
                        currMonthIndex=monthIndex;
                        currYear=year;
                        long time=Utilities.getTimeMs(currDate, currMonthIndex, currYear);
                        String str=Utilities.getDayAndCompleteDate(time);
                        tvCurrentDate.setText(str);
                    }

                    @Override
                    public void CancelButtonClicked() {
                    }
                });
                myDatePickerDialog.show();
            }
        });
    }

    private void settingCurrentDateOnScreen() {
        // One timestamp feeds both the label and the date fields, so saving without opening the
        // picker stores today's date and matches what is shown.
        long time=System.currentTimeMillis();
        String str=Utilities.getDayAndCompleteDate(time);
        tvCurrentDate.setText(str);

        // Only the first three entries are used, in the order day, month index, year.
        int[] dateMonthYear=Utilities.getDateMonthIndexYearDay(time);
        currDate=dateMonthYear[0];
        currMonthIndex=dateMonthYear[1];
        currYear=dateMonthYear[2];
    }

    private void initUIElements() {
        tvSessionHeading=(TextView)findViewById(R.id.tvSessionHeading);
        tvSectionsHeading=(TextView)findViewById(R.id.tvSectionsHeading);
        tvSubjectsHeading=(TextView)findViewById(R.id.tvSubjectsHeading);

        sSessionsList=(Spinner)findViewById(R.id.sSessionsList);
        sSectionsList=(Spinner)findViewById(R.id.sSectionsList);
        sSubjectsList =(Spinner)findViewById(R.id.sSubjectsList);

        actvHomeWork=(AutoCompleteTextView)findViewById(R.id.actvHomeWork);
        ibCalender=(ImageButton)findViewById(R.id.ibCalender);
        tvCurrentDate=(TextView)findViewById(R.id.tvCurrentDate);

        bSaveNewHomeWork=(Button)findViewById(R.id.bSaveNewHomeWork);
    }

    /**
     *
     * @param newBase
     *
     * calligraphy settings - adding context wrapper class
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches fall through to super, so the event is still passed on after navigating.
        if(item.getItemId()==android.R.id.home)
        {
            //setting the menu item for back or up button
            moveToBackActivity();
        }
        else if(item.getItemId()==R.id.home_screen)
        {
            //setting the menu item for home screen button
            AppUtilities.moveToActivity(AddNewHomeWorkActivity.this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //setting back press button in activity
        moveToBackActivity();
    }

    /**
     * Shared by the up button, the back key and the end of a save; passing classID and className
     * makes the homework list reopen for the same class.
     */
    private void moveToBackActivity() {
        //if back button is pressed then move to previous activity
        AppUtilities.moveToActivity(AddNewHomeWorkActivity.this, HomeWorkActivity.class, classID, className);
    }

    @Override
    public void onClick(View view) {
        //save data when save button is clicked after checking the data
        if(isCorrectInput())
        {
            // Disabled before the task starts so a second tap cannot queue a second insert; it is
            // never re-enabled because a successful save leaves the screen.
            bSaveNewHomeWork.setEnabled(false);
            new SaveDataInDatabase().execute();
        }
    }

    private boolean isCorrectInput() {
        //checking the entered data through user. if correct then true else false with alert message
        String str=Utilities.isValidInput(actvHomeWork.getText().toString(), false);
        // isValidInput returns the marker "StringOK" when the text passes; any other return is an
        // error message, shown in the dialog below.
        if(str.equals("StringOK"))
        {
            return true;
        }
        MyAlertDialog myAlertDialog=new MyAlertDialog(AddNewHomeWorkActivity.this, "Error", str, true, null, "OK", null);
        myAlertDialog.show();
        return false;
    }

    private void settingSessionsData(int defaultSessionIndex) {
        //setting current selected session - from instituteInfo table

        ArrayAdapter classAdapter=new ArrayAdapter(AddNewHomeWorkActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
        sSessionsList.setAdapter(classAdapter);
        // The loaded default index must be a valid position in AppConstant.SESSIONS_DATA.
        sSessionsList.setSelection(defaultSessionIndex);
        sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is stored directly as the session index saved with the homework.
                currentSessionIndex=i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void settingSectionsData(List<SectionsTableModel> sectionsTableModels) {
        //setting sections when data is being loaded on screen
        ClassSectionsSpinnerAdapter classSectionsSpinnerAdapter=new ClassSectionsSpinnerAdapter(AddNewHomeWorkActivity.this, sectionsTableModels);
        sSectionsList.setAdapter(classSectionsSpinnerAdapter);
        sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the section's database id, not its position, by looking up the same list
                // the adapter shows.
                currentSectionID=sectionsData.get(i).get_Id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void settingSubjectsData(List<SubjectsTableModel> subjectsTableModels) {
        //setting subjects when data is being loaded on screen

        ClassSubjectsSpinnerAdapter classSubjectsSpinnerAdapter=new ClassSubjectsSpinnerAdapter(AddNewHomeWorkActivity.this, subjectsTableModels);
        sSubjectsList.setAdapter(classSubjectsSpinnerAdapter);
        sSubjectsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The homework row stores the subject by name, not by id.
                currentSubjectName=subjectsData.get(i).getSubjectName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private class LoadDataFromDatabase extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected void onPreExecute() {

            // Placeholder headings and a disabled save button while the queries run, so nothing
            // can be saved before the spinners have data.
            tvSessionHeading.setText(R.string.loading);
            tvSectionsHeading.setText(R.string.loading);
            tvSubjectsHeading.setText(R.string.loading);
            bSaveNewHomeWork.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs on a worker thread and only assigns fields; AsyncTask makes these assignments
            // visible to onPostExecute, which uses them on the UI thread.
            currentSessionIndex= InstInfoTable.newInstance(AddNewHomeWorkActivity.this).loadData().getDefaultSessionIndex();

            sectionsData= SectionsTable.newInstance(AddNewHomeWorkActivity.this).loadAllSectionsOfClassFilter(classID);

            subjectsData= SubjectsTable.newInstance(AddNewHomeWorkActivity.this).loadAllSubjectsOfClass(classID);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            tvSessionHeading.setText(R.string.class_session);
            tvSectionsHeading.setText(R.string.class_section);
            tvSubjectsHeading.setText(R.string.select_subject);
            bSaveNewHomeWork.setEnabled(true);

            // Spinners are built only here, after the lists exist, because their listeners index
            // into sectionsData and subjectsData.
            settingSessionsData(currentSessionIndex);
            settingSectionsData(sectionsData);
            settingSubjectsData(subjectsData);
        }
    }

    private class SaveDataInDatabase extends AsyncTask<Void, Void, Void>
    {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it covers the whole write.
         */
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag=MyProgressFrag.newInstance("Saving", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            //saving data

            HomeWorkTableModel homeWorkTableModel=new HomeWorkTableModel();

            homeWorkTableModel.setClassID(classID);
            homeWorkTableModel.setSectionID(currentSectionID);
            homeWorkTableModel.setSessionIndex(currentSessionIndex);
            // The timestamp is computed at save time from the day, month index and year last set
            // by today's default or the picker.
            long time=Utilities.getTimeMs(currDate, currMonthIndex, currYear);
            homeWorkTableModel.setTimeMs(time);
            homeWorkTableModel.setSubjectName(currentSubjectName);
            // The text was checked by isCorrectInput before this task was started.
            homeWorkTableModel.setHomeWork(actvHomeWork.getText().toString());

            HomeWorkTable.newInstance(AddNewHomeWorkActivity.this).saveData(homeWorkTableModel);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before navigating away so it is not left attached to the
            // finished screen.
            progressFrag.dismiss();
            moveToBackActivity();
        }
    }
}
