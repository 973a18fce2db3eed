/*
 * Lets the user link a teacher to one class, passed in as the CLASS_ID and CLASS_NAME extras, and
 * store that link. onCreate starts a background load of all teachers, the institute's default
 * session index and the class's sections. When the load finishes, three spinners are filled and
 * the save button is enabled. Each spinner's selection listener writes its choice into the
 * currentTeacherID, currentSessionIndex or currentSectionID field, and the save task reads those
 * fields later. Saving checks the subjects text, writes one class-teacher record in the
 * background, then returns to the class-teachers screen for the same class.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.EmploySpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewClsTchrActivity extends AppCompatActivity implements View.OnClickListener{

    private Bundle bundle;
    private Spinner sTeachersList, sSessions, sClassSections;
    private Button bSave;
    private ToggleButton tbIsClassIncharge;
    private AutoCompleteTextView  actvTeacherSubjects;
    /**
     * Hold the lists the load task returned. The selection listeners index them by spinner
     * position, which lines up because these same lists are handed to the spinner adapters.
     */
    private List<EmployTableModel> teachersData;
    private List<SectionsTableModel> sectionsData;
    /**
     * The values the save task stores, each overwritten by its spinner listener;
     * currentSessionIndex first holds the institute's default until the sessions spinner reports a
     * selection.
     */
    private int currentSessionIndex, currentSectionID, currentTeacherID;
    private String className;
    private int classID;
    private TextView tvTeachersHeading, tvSessionHeading, tvSectionsHeading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_class_teacher);

        // The caller must supply CLASS_ID and CLASS_NAME; they are used for the saved record, the
        // toolbar title and the trip back to the class-teachers screen.
        bundle=getIntent().getExtras();
        classID=bundle.getInt("CLASS_ID");
        className=bundle.getString("CLASS_NAME");
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        getSupportActionBar().setSubtitle("Add New Teacher");

        initUIElements();

        // Runs after initUIElements because the task's onPreExecute writes to the heading views
        // and the save button.
        new LoadDataFromDatabase().execute();

        bSave.setOnClickListener(this);
    }

    private void initUIElements() {

        tvTeachersHeading = (TextView) findViewById(R.id.tvTeachersHeading);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        tvSectionsHeading = (TextView) findViewById(R.id.tvSectionsHeading);

        sTeachersList=(Spinner)findViewById(R.id.sTeachersList);

        actvTeacherSubjects=AppUtilities.findView(this,R.id.teacher_subjects, R.id.teacher_subjects_remove_text);
        tbIsClassIncharge=(ToggleButton)findViewById(R.id.class_incharge_toggle);
        sSessions=(Spinner)findViewById(R.id.sSessionsList);
        sClassSections=(Spinner)findViewById(R.id.sSectionsList);
        bSave=(Button)findViewById(R.id.bSaveNewTeacher);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that inflated text views get the library's
        // configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_and_help_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow and the back key both go through moveToBackActivity, so either one
        // leads to the class-teachers screen for this class.
        if(item.getItemId()==android.R.id.home)
            moveToBackActivity();
        else if(item.getItemId()==R.id.home_screen)
            AppUtilities.moveToActivity(AddNewClsTchrActivity.this, MainActivity.class);
        else if(item.getItemId()==R.id.help_button)
            AppUtilities.moveToActivity(AddNewClsTchrActivity.this, HelpDescriptionsActivity.class,"addNewClassTeacher");

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.bSaveNewTeacher){

            // isValidInput returns the text StringOK when the subjects pass, or an error message
            // otherwise, and that message is shown on the field.
            String validateString= Utilities.isValidInput(actvTeacherSubjects.getText().toString(),false);

            // StringOK has no regex metacharacters, so matches acts as an exact comparison here.
            if(validateString.matches("StringOK")) {

                new SavingDataInDatabase().execute();
            }
            else {
                actvTeacherSubjects.requestFocus();
                actvTeacherSubjects.setError(validateString);
            }
        }
    }

    private class SavingDataInDatabase extends AsyncTask<Void,Void,Void> {

        MyProgressFrag progressFrag;
        @Override
        protected void onPreExecute() {

            // The progress dialog stays up while the record is written; onPostExecute dismisses it
            // before navigating away.
            progressFrag= MyProgressFrag.newInstance("Saving",0,"Please wait",0);
            progressFrag.show(getSupportFragmentManager(),"abc");
        }

        @Override
        protected Void doInBackground(Void... params) {

            ClassTeachersTableModel model= new ClassTeachersTableModel();

            // The in-charge flag is stored as 1 when the toggle is on and as 0 when it is off.
            if(tbIsClassIncharge.isChecked())
                model.setIsClassIncharge(1);
            else
                model.setIsClassIncharge(0);

            // The IDs and session come from the values the spinner listeners last recorded, not
            // from reading the spinners directly.
            model.setClassID(classID);
            model.setSectionID(currentSectionID);
            model.setTeacherID(currentTeacherID);
            model.setSessionIndex(currentSessionIndex);
            model.setSubjects(actvTeacherSubjects.getText().toString());
            ClassTeachersTable.newInstance(AddNewClsTchrActivity.this).saveSingleRecord(model);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            progressFrag.dismiss();
            // Navigation waits until the background write has returned.
            moveToBackActivity();
        }
    }

    private class LoadDataFromDatabase extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            // The headings show a loading text and save stays disabled until onPostExecute, so the
            // save task cannot start before the teacher list, section list and default session are
            // loaded.
            tvTeachersHeading.setText(R.string.loading);
            tvSessionHeading.setText(R.string.loading);
            tvSectionsHeading.setText(R.string.loading);
            bSave.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            teachersData= EmployTable.newInstance(AddNewClsTchrActivity.this).loadAllTeachersRecord();

            // Only the default session index is taken from the institute info; onPostExecute
            // preselects the sessions spinner with it.
            currentSessionIndex= InstInfoTable.newInstance(AddNewClsTchrActivity.this).loadData().getDefaultSessionIndex();

            // Sections are limited to those of this class, filtered by classID.
            sectionsData= SectionsTable.newInstance(AddNewClsTchrActivity.this).loadAllSectionsOfClassFilter(classID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvTeachersHeading.setText(R.string.select_teacher);
            tvSessionHeading.setText(R.string.class_session);
            tvSectionsHeading.setText(R.string.class_section);

            bSave.setEnabled(true);
            settingTeachersData(teachersData);
            settingSessionsData(currentSessionIndex);
            settingSectionsData(sectionsData);
        }
    }

    private void moveToBackActivity() {
        // Passes classID and className back so the class-teachers screen opens for the same class.
        AppUtilities.moveToActivity(AddNewClsTchrActivity.this, ClassTeachersActivity.class,classID,className);
    }

    private void settingTeachersData(List<EmployTableModel> data) {

        EmploySpinnerAdapter adapter= new EmploySpinnerAdapter(AddNewClsTchrActivity.this,data);
        sTeachersList.setAdapter(adapter);

        sTeachersList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Translates the spinner position into the teacher's database id; for position 2
                // the id is teachersData.get(2).get_Id(). If the list is empty this listener has
                // no position to read, so currentTeacherID keeps its initial 0.
                currentTeacherID=teachersData.get(position).get_Id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSessionsData(int sessionIndex) {

        ArrayAdapter adapter= new ArrayAdapter<>(AddNewClsTchrActivity.this,android.R.layout.simple_spinner_dropdown_item,AppConstant.SESSIONS_DATA);

        sSessions.setAdapter(adapter);
        // Preselects the institute's default session; the index points into
        // AppConstant.SESSIONS_DATA, so it has to lie within that array.
        sSessions.setSelection(sessionIndex);

        sSessions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The stored value is the position in SESSIONS_DATA, not the session text.
                currentSessionIndex=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingSectionsData(List<SectionsTableModel> data) {

        ClassSectionsSpinnerAdapter adapter= new ClassSectionsSpinnerAdapter(AddNewClsTchrActivity.this,data);
        sClassSections.setAdapter(adapter);

        sClassSections.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same position-to-id lookup as the teacher spinner, done against sectionsData;
                // with no sections, currentSectionID keeps its initial 0.
                currentSectionID=sectionsData.get(position).get_Id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
