/*
 * Screen for adding one class-work entry to the class whose id and name arrive as the intent
 * extras CLASS_ID and CLASS_NAME. onCreate wires the views, disables the save button, sets the
 * date to today and starts LoadingDataFromDatabase. That task reads the default session index, the
 * class's sections, all teachers and the class's subjects off the UI thread, then fills four
 * spinners and enables saving. Spinner listeners and the date picker keep the current selection in
 * fields. On a valid save, SaveDataInDatabase builds a ClassWorkTableModel from those fields,
 * stores it through ClassWorkTable and returns to ClassWorkActivity, which is also where both back
 * and up navigation lead.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.software.nosha.myinstitutediary.adapter.EmploySpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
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

public class AddNewClassWorkActivity extends AppCompatActivity implements View.OnClickListener {

    private Bundle bundle;
    private String className;
    private int classID;
    private TextView tvSessionHeading, tvSectionsHeading, tvTeachersHeading, tvSubjectsHeading, tvCurrentDate;
    private Spinner sSessionsList, sSectionsList, sTeachersList, sSubjectsList;
    private AutoCompleteTextView actvClassWork;
    private ImageButton ibCalender;
    private Button bSaveNewClassWork;

    /**
     * Selection state that SaveDataInDatabase reads when it builds the record. The session index
     * is loaded in the background and then updated by its spinner; section, teacher and subject
     * are set only by spinner listeners. If a list is empty, no item is ever selected, so the
     * matching field keeps 0 or null. The date triple starts as today and is replaced when the
     * picker's OK is pressed.
     */
    private int currentSessionIndex,currentSectionID, currentTeacherID,currDate,currMonthIndex, currYear;
    private String currentSubjectName;

    /**
     * Written by LoadingDataFromDatabase and also handed to the spinner adapters, so a spinner
     * position indexes the same record in these lists.
     */
    private List<SectionsTableModel> sectionsData;
    private List<EmployTableModel> teachersData;
    private List<SubjectsTableModel> subjectsData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_class_work);

        // The caller must supply extras; getExtras returning null would make the next line throw.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(className);
        actionBar.setSubtitle("New Class Work");

        initUIElements();
        // stays disabled until the spinner data has been loaded
        bSaveNewClassWork.setEnabled(false);

        // Sets the date fields to today before the user can open the picker, so a save without
        // picking a date stores today.
        settingCalenderButton();
        settingCurrentDateOnScreen();

        // The click listener is attached right away, but the button stays disabled until the
        // loader's onPostExecute enables it.
        new LoadingDataFromDatabase().execute();
        bSaveNewClassWork.setOnClickListener(this);

    }

    private void initUIElements() {
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        tvSectionsHeading = (TextView) findViewById(R.id.tvSectionsHeading);
        tvTeachersHeading = (TextView) findViewById(R.id.tvTeachersHeading);
        tvSubjectsHeading = (TextView) findViewById(R.id.tvSubjectsHeading);

        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);
        sSectionsList = (Spinner) findViewById(R.id.sSectionsList);
        sTeachersList = (Spinner) findViewById(R.id.sTeachersList);
        sSubjectsList = (Spinner) findViewById(R.id.sSubjectsList);

        actvClassWork = (AutoCompleteTextView) findViewById(R.id.actvClassWork);
        ibCalender = (ImageButton) findViewById(R.id.ibCalender);
        tvCurrentDate = (TextView) findViewById(R.id.tvCurrentDate);
        bSaveNewClassWork = (Button) findViewById(R.id.bSaveNewClassWork);
    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(AddNewClassWorkActivity.this, true);
                // Arguments follow the same date, month-index, year order that OkButtonClicked
                // reports and that getTimeMs takes.
                myDatePickerDialog.setMinDate(1, 0, 2017);
                myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int date, int monthIndex, int year) {
                        currDate = date;
                        currMonthIndex = monthIndex;
                        currYear = year;
                        long milli = Utilities.getTimeMs(currDate, currMonthIndex, currYear);
                        String dateText = Utilities.getDayAndCompleteDate(milli);
                        tvCurrentDate.setText(dateText);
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
        long milli = System.currentTimeMillis();
        String currDateInString = Utilities.getDayAndCompleteDate(milli);
        tvCurrentDate.setText(currDateInString);

        // Only the first three array entries are used (date, month index, year), in the same form
        // the picker reports, so both sources feed getTimeMs alike.
        int[] dateDetail = Utilities.getDateMonthIndexYearDay(milli);
        currDate = dateDetail[0];
        currMonthIndex = dateDetail[1];
        currYear = dateDetail[2];
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu,menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button. The home_screen item jumps straight to
        // MainActivity.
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

    private void moveToBackActivity() {
        // Passes the class id and name back so ClassWorkActivity receives the same class identity
        // this screen was opened with.
        AppUtilities.moveToActivity(this, ClassWorkActivity.class,classID,className);
    }

    @Override
    public void onClick(View v) {
        // Disabling the button before starting the task stops a second tap from launching a
        // duplicate save while the first runs. SaveDataInDatabase re-enables it when done.
        if (isCorrectInput()) {
            bSaveNewClassWork.setEnabled(false);
            new SaveDataInDatabase().execute();
        }
    }

    private boolean isCorrectInput() {

        String classWork = actvClassWork.getText().toString();
        // returns "StringOK" for valid input, otherwise the error message
        String error = Utilities.isValidInput(classWork, false);
        // Any result other than the sentinel "StringOK" is the message to show. The save is then
        // refused and the button stays enabled.
        if (!error.equals("StringOK")) {
            new MyAlertDialog(this, "Error", error, true, null, "OK", null).show();
            return false;
        } else
            return true;
    }

    private void settingSessionData(int currentSession) {
        // Sessions come from the fixed AppConstant.SESSIONS_DATA list, and the spinner position
        // itself is stored as the session index. For example, with a loaded default of 2, the
        // third entry is preselected and currentSessionIndex stays 2 unless the user changes it.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
        sSessionsList.setAdapter(aa);
        sSessionsList.setSelection(currentSession);
        sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSessionIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSectionsData(List<SectionsTableModel> sections) {
        ClassSectionsSpinnerAdapter csa = new ClassSectionsSpinnerAdapter(this, sections);
        sSectionsList.setAdapter(csa);
        sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the sectionsData field rather than the parameter. onPostExecute passes
                // that same list, so position 0 maps to the first section's _Id.
                currentSectionID = sectionsData.get(position).get_Id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingTeachersData(List<EmployTableModel> teachers) {
        EmploySpinnerAdapter esa = new EmploySpinnerAdapter(this, teachers);
        sTeachersList.setAdapter(esa);
        sTeachersList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the teacher's record id, not the position, so the order of the list does
                // not affect what is saved.
                currentTeacherID = teachersData.get(position).get_Id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSubjectsData(List<SubjectsTableModel> subjects) {
        ClassSubjectsSpinnerAdapter csa = new ClassSubjectsSpinnerAdapter(this, subjects);
        sSubjectsList.setAdapter(csa);
        sSubjectsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The subject is kept by its name, not by an id, and the saved record carries that
                // name.
                currentSubjectName = subjectsData.get(position).getSubjectName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    //inner classes

    private class LoadingDataFromDatabase extends AsyncTask<Void,Void,Void> {
        
        @Override
        protected void onPreExecute() {
            // Headings show a loading text until onPostExecute restores their real labels.
            tvSessionHeading.setText(R.string.loading);
            tvSectionsHeading.setText(R.string.loading);
            tvTeachersHeading.setText(R.string.loading);
            tvSubjectsHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread and touches no views. The four results are left in fields
            // that onPostExecute reads on the UI thread after all of them have finished.
            currentSessionIndex = InstInfoTable.newInstance(AddNewClassWorkActivity.this).loadData().getDefaultSessionIndex();
            sectionsData = SectionsTable.newInstance(AddNewClassWorkActivity.this).loadAllSectionsOfClassFilter(classID);
            teachersData = EmployTable.newInstance(AddNewClassWorkActivity.this).loadAllTeachersRecord();
            subjectsData = SubjectsTable.newInstance(AddNewClassWorkActivity.this).loadAllSubjectsOfClass(classID);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSessionHeading.setText(R.string.class_session);
            tvSectionsHeading.setText(R.string.class_section);
            tvTeachersHeading.setText(R.string.select_teacher);
            tvSubjectsHeading.setText(R.string.select_subject);

            // Saving becomes possible only once the lists exist. The ids themselves are filled
            // when the spinner listeners first fire after the adapters are set.
            bSaveNewClassWork.setEnabled(true);

            // The default session index is passed in so the session spinner starts on the
            // institute's default session.
            settingSessionData(currentSessionIndex);
            settingSectionsData(sectionsData);
            settingTeachersData(teachersData);
            settingSubjectsData(subjectsData);
        }
    }

    private class SaveDataInDatabase extends AsyncTask<Void,Void,Void> {
        MyProgressFrag myProgressFrag;
        @Override
        protected void onPreExecute() {
            // A progress fragment covers the screen while the record is written. It is held in a
            // field so onPostExecute can dismiss the same instance.
            myProgressFrag = MyProgressFrag.newInstance("Saving",0,"Please wait",0);
            myProgressFrag.show(getSupportFragmentManager(),"abc");
        }

        @Override
        protected Void doInBackground(Void... params) {
            ClassWorkTableModel classWorkTableModel = new ClassWorkTableModel();
            classWorkTableModel.setClassID(classID);
            classWorkTableModel.setSectionID(currentSectionID);
            classWorkTableModel.setSessionIndex(currentSessionIndex);
            classWorkTableModel.setTeacherID(currentTeacherID);
            // The timestamp is rebuilt from the stored date triple at save time, so it reflects
            // either today's date or the last date confirmed in the picker.
            long milli = Utilities.getTimeMs(currDate,currMonthIndex,currYear);
            classWorkTableModel.setTimeMs(milli);
            classWorkTableModel.setSubjectName(currentSubjectName);
            // The text is read again here rather than passed in, so whatever the field holds when
            // the task runs is what gets stored.
            classWorkTableModel.setClassWork(actvClassWork.getText().toString());
            ClassWorkTable.newInstance(AddNewClassWorkActivity.this).saveData(classWorkTableModel);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the progress fragment first, then re-enables the button and leaves for
            // ClassWorkActivity with the same class id and name.
            myProgressFrag.dismiss();
            bSaveNewClassWork.setEnabled(true);
            moveToBackActivity();
        }
    }
}
