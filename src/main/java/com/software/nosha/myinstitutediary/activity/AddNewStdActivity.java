/*
 * Runs one admission form that either adds a new student or edits a stored one, chosen by the
 * "FLAG_NAME" intent extra. The two add flags fetch a suggested registration number, and the two
 * edit flags load the stored record into the fields. Then all four start background tasks that
 * fill the gender, session and class spinners. Picking a class loads that class's sections; that
 * task enables the save button, and in add mode picking a section fetches a suggested roll number.
 * Saving validates the text fields, then inserts or updates the record through StudentsTable,
 * stores the picture through AppUtilities, and opens the screen the flag names. The tasks share
 * state through activity fields such as currentClassID and the two boolean guards.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.ClassesSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyBitmap;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

//navAddNewStudent,   classAddNewStudent

public class AddNewStdActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extras of the launching intent, read once in onCreate; every later decision uses the values
     * copied out of it.
     */
    private Bundle bundle;
    /**
     * Set only by the three flags other than navAddNewStudent. It is used to preselect the class
     * for classAddNewStudent and is passed back in moveToBackScreen.
     */
    private int classID;
    /**
     * flagName selects add or edit behaviour in almost every method. secondFlagName is read only
     * for "searchStudent" and is forwarded to SearchStdActivity when leaving.
     */
    private String className, flagName, secondFlagName;
    /**
     * Id of the record being edited. It is set only for the two edit flags and stays 0 otherwise;
     * each edit-mode task reloads the record by this id.
     */
    private int studentID;

    /**
     * Filled on a background thread by SettingClassesListSpinner, then read by the class spinner
     * listener to turn a position into a class id.
     */
    private ArrayList<ClassesTableModel> classesData;
    /**
     * Dates in epoch milliseconds, where 0 means none picked. Insert turns a 0 admission date into
     * the current time, while update writes the value as it is, which is the loaded value unless a
     * new date was picked.
     */
    private long admissionDate =0, dateOfBirth=0;
    private AutoCompleteTextView actvStudentName, actvAdmissionDate, actvFatherName, actvReligion, actvDateOfBirth, actvNationality, actvMobileNo;
    private AutoCompleteTextView actvAddress, actvMonthlyFee, actvClassRollNo,actvRegNo;
    private AutoCompleteTextView actvOtherInfo1, actvOtherInfo2, actvOtherInfo3;

    private ImageView studentPicture;
    private LinearLayout llPicFromCam, llPicFromGallery;
    private ImageButton ibPickAdmissionDate, ibPickDateOfBirth;

    /**
     * tvRegNoInfo and tvClassRollNumber show suggestions in add mode and are hidden in edit mode.
     * The heading views show the loading text until their spinner task finishes.
     */
    private TextView tvRegNoInfo,tvGenderHeading, tvSessionHeading, tvClassesListHeading, tvSectionsListHeading, tvClassRollNumber;
    private Spinner sGender, sSession, sClassName, sClassSection;
    /**
     * These mirror the spinner choices and are written only by the spinner listeners. Gender and
     * session hold positions, while class and section hold database ids taken from the loaded
     * lists.
     */
    private int currentGenderIndex,  currentSessionIndex, currentClassID, currentSectionID;
    private Button bSaveNewStudentData;
    /**
     * Stays false until a section is selected in add mode. This keeps a session selection made
     * before any section is chosen from starting a roll-number lookup.
     */
    private boolean canGetRollNumber=false;
    /**
     * In edit mode the first sections load selects the stored section, then sets this to true.
     * Later class changes therefore show the new class's first section instead of searching for
     * the old one.
     */
    private boolean setStudentDataOnUI =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_new_student_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Admission Form");

        InitUIElements();
        // Save stays disabled until SettingSectionsListSpinner finishes, so a record cannot be
        // built before the class and section ids are known.
        bSaveNewStudentData.setEnabled(false);

        // A fresh start clears the cached picture so an earlier student's crop is not saved with
        // this one. On recreation, such as rotation, the cached crop is shown again.
        if (savedInstanceState == null) {
            MyBitmap.clearPictureCacheMemory(this);
        }
        else {
            if (MyBitmap.isCacheMemoryEmpty(this) == false) {
                studentPicture.setImageBitmap(MyBitmap.loadPictureFormCacheMemory(this));
            }
        }

        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");

        // matches() treats its argument as a regular expression, but these literals have no
        // special characters, so it acts as an exact comparison.
        if (flagName.matches("navAddNewStudent"))
        {
            new LoadingAutoRegistrationNumber().execute();
        }
        else if (flagName.matches("classAddNewStudent"))
        {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            new LoadingAutoRegistrationNumber().execute();
        }
        else if (flagName.matches("flagClassStudentMenu")) {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("objectID");

            // In edit mode the record already has its registration and roll numbers, so both
            // suggestion texts are hidden.
            tvRegNoInfo.setVisibility(View.GONE);
            tvClassRollNumber.setVisibility(View.GONE);
            new SettingStudentDataOnScreen().execute(studentID);
        }
        else if (flagName.matches("searchStudent")) {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("objectID");
            secondFlagName = bundle.getString("secondFlagName");

            tvRegNoInfo.setVisibility(View.GONE);
            tvClassRollNumber.setVisibility(View.GONE);
            new SettingStudentDataOnScreen().execute(studentID);
        }

        // With execute(), AsyncTask runs tasks one at a time in the order they are submitted on
        // API 11 and later. So the task started above finishes its background work before these
        // three spinner tasks begin.
        new SettingGenderSpinner().execute();
        new SettingSessionSpinner().execute();
        new SettingClassesListSpinner().execute();

        // Every click is routed to onClick, which branches on the view id.
        studentPicture.setOnClickListener(this);
        llPicFromCam.setOnClickListener(this);
        llPicFromGallery.setOnClickListener(this);
        ibPickAdmissionDate.setOnClickListener(this);
        ibPickDateOfBirth.setOnClickListener(this);
        bSaveNewStudentData.setOnClickListener(this);
        actvAdmissionDate.setOnClickListener(this);
        actvDateOfBirth.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    //___________________________________________________________________________________________
    // Top bar on Create Option Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Both the up arrow and the back key go through moveToBackScreen, which starts the screen
        // chosen by the flag instead of using the default back behaviour.
        if(item.getItemId() == android.R.id.home)
        { moveToBackScreen(); }

        else if (item.getItemId() == R.id.help_button)
        {AppUtilities.moveToActivity(this,HelpDescriptionsActivity.class, "classAddNewStudent"); }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    { moveToBackScreen(); }

    //___________________________________________________________________________________________

    //Listeners for picking the picture and dates, and saving the form

    @Override
    public void onClick(View v) {
        // A tap on the picture opens the cropper with guidelines and a square 1:1 rectangle. The
        // result arrives in onActivityResult.
        if (v.getId() == R.id.ivStudentPicture) {
            CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setAspectRatio(1,1)
                    .start(this);
        }

        // Both the calendar button and the text field open the picker. OK stores the date in
        // milliseconds and shows it as text, while Cancel keeps any earlier value.
        if (v.getId() == R.id.ibPickJoiningDate || v.getId() == R.id.admission_date_text) {
            actvAdmissionDate.requestFocus();
            MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, true);
            datePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                @Override
                public void OkButtonClicked(int dayOfMonth, int month, int year) {
                    admissionDate = Utilities.getTimeMs(dayOfMonth, month, year);
                    actvAdmissionDate.setText(Utilities.getDateString(dayOfMonth, month, year));
                    actvAdmissionDate.requestFocus();
                }
                @Override
                public void CancelButtonClicked() { }
            });
            datePickerDialog.show();
        }

        // Same flow as the admission date, but it writes dateOfBirth, which stays 0 if the user
        // never picks a date.
        if (v.getId() == R.id.ibPickDateOfBirth || v.getId() == R.id.actvDateOfBirh) {
            actvDateOfBirth.requestFocus();
            MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, true);
            datePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                @Override
                public void OkButtonClicked(int dayOfMonth, int month, int year) {
                    dateOfBirth = Utilities.getTimeMs(dayOfMonth, month, year);
                    actvDateOfBirth.setText(Utilities.getDateString(dayOfMonth, month, year));
                    actvDateOfBirth.requestFocus();
                }
                @Override
                public void CancelButtonClicked() { }
            });
            datePickerDialog.show();
        }

        // isCorrectInput marks every invalid field itself, so a failed check just does nothing
        // here. Edit flags update the existing record and add flags insert a new one.
        if (v.getId() == R.id.bSaveNewStudentData) {
            if (isCorrectInput() == true) {
                Utilities.hideScreenKeyboard(this);

                if (flagName.matches("flagClassStudentMenu") || flagName.matches("searchStudent"))
                { new UpdateRecordInDatabase().execute(); }
                else
                {new SaveRecordInDatabase().execute();}
            }
        }

    }
    //___________________________________________________________________________________________

    private class SaveRecordInDatabase extends AsyncTask<Void, Void, Void>
    {
        /**
         * Progress dialog shown for the whole insert and dismissed in onPostExecute.
         */
        MyProgressFrag progressFrag;
        StudentsTableModel studentData;
        boolean isDataSaved=false;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Saving", R.drawable.default_picture_icon,"Please wait",0);
            progressFrag.show(getSupportFragmentManager(),"abc");

            // All view text is read here on the UI thread, so doInBackground only touches this
            // model.
            studentData = new StudentsTableModel();
            studentData.setRegistrationNumber(actvRegNo.getText().toString());
            // If no admission date was picked, today is used.
            if (admissionDate == 0)
                studentData.setAdmissionDate(System.currentTimeMillis());
            else
                studentData.setAdmissionDate(admissionDate);
            studentData.setName(actvStudentName.getText().toString());
            studentData.setFatherName(actvFatherName.getText().toString());

            studentData.setDateOfBirth(dateOfBirth);
            studentData.setGenderIndex(currentGenderIndex);
            studentData.setReligion(actvReligion.getText().toString());
            studentData.setNationality(actvNationality.getText().toString());
            studentData.setMobileNumber(actvMobileNo.getText().toString());
            studentData.setAddress(actvAddress.getText().toString());
            studentData.setSessionIndex(currentSessionIndex);
            studentData.setClassID(currentClassID);
            studentData.setSectionID(currentSectionID);

            // The roll-number text must parse as an int here, or Integer.parseInt throws
            // NumberFormatException.
            studentData.setClassRollNumber(Integer.parseInt(actvClassRollNo.getText().toString()));
            studentData.setMonthlyFee(actvMonthlyFee.getText().toString());
            studentData.setOtherInfo1(actvOtherInfo1.getText().toString());
            studentData.setOtherInfo2(actvOtherInfo2.getText().toString());
            studentData.setOtherInfo3(actvOtherInfo3.getText().toString());
            // A new record starts with status index 0, empty remarks and a status change time of
            // now.
            studentData.setStatusChangedTimeMs(System.currentTimeMillis());
            studentData.setStudentStatusIndex(0);
            studentData.setStudentStatusRemarks("");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PlanTable.newInstance(AddNewStdActivity.this).loadUniqueData().getPlanSku().equals("Free");

            // The returned value is used as the new student's id for the picture. A value of -1
            // marks a failed insert, and then no picture is stored.
            long value = StudentsTable.newInstance(AddNewStdActivity.this).saveRecord(studentData);
            if (value !=-1 )
                AppUtilities.saveOrUpdateStudentImage(AddNewStdActivity.this, (int)value);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();

            // The screen is left after the insert finishes, whatever its outcome.
            moveToBackScreen();
        }
    }

    private class UpdateRecordInDatabase extends AsyncTask<Void, Void, Void>
    {
        MyProgressFrag progressFrag;
        StudentsTableModel studentData;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", R.drawable.default_picture_icon,"Please wait",0);
            progressFrag.show(getSupportFragmentManager(),"abc");

            // Builds the same fields as the insert except the status fields, which the update does
            // not set.
            studentData = new StudentsTableModel();
            studentData.setRegistrationNumber(actvRegNo.getText().toString());
            studentData.setAdmissionDate(admissionDate);
            studentData.setName(actvStudentName.getText().toString());
            studentData.setFatherName(actvFatherName.getText().toString());

            studentData.setDateOfBirth(dateOfBirth);
            studentData.setGenderIndex(currentGenderIndex);
            studentData.setReligion(actvReligion.getText().toString());
            studentData.setNationality(actvNationality.getText().toString());
            studentData.setMobileNumber(actvMobileNo.getText().toString());
            studentData.setAddress(actvAddress.getText().toString());
            studentData.setSessionIndex(currentSessionIndex);
            studentData.setClassID(currentClassID);
            studentData.setSectionID(currentSectionID);

            studentData.setClassRollNumber(Integer.parseInt(actvClassRollNo.getText().toString()));
            studentData.setMonthlyFee(actvMonthlyFee.getText().toString());
            studentData.setOtherInfo1(actvOtherInfo1.getText().toString());
            studentData.setOtherInfo2(actvOtherInfo2.getText().toString());
            studentData.setOtherInfo3(actvOtherInfo3.getText().toString());
        }

        @Override
        protected Void doInBackground(Void... voids) {
           // Writes over the record with id studentID. The picture is rewritten only when the
           // cache holds a new crop, so an edit without a new picture keeps the stored one.
           StudentsTable.newInstance(AddNewStdActivity.this).updateRecord(studentID, studentData);
           if (MyBitmap.isCacheMemoryEmpty(AddNewStdActivity.this)==false)
               AppUtilities.saveOrUpdateStudentImage(AddNewStdActivity.this, studentID);
           return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();

            moveToBackScreen();
        }
    }


    /**
     * Fetches the next roll number for the chosen class, section and session. The number is only
     * displayed and is not copied into the roll-number field.
     */
    private class LoadingNewRollNumber extends AsyncTask<Void, Void, Integer>
    {

        @Override
        protected void onPreExecute() {
            tvClassRollNumber.setText(R.string.loading);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The current* fields are read when the background work runs, so it uses the latest
            // selection rather than the one at submission.
            return new StudentsTable(AddNewStdActivity.this).getRollNoForNewStudent(currentClassID,currentSectionID, currentSessionIndex);
        }

        @Override
        protected void onPostExecute(Integer value) {

            // For example, a value of 14 shows "New roll number for this student is: 14".
            String message= String.format("New roll number for this student is: %d", value);
            tvClassRollNumber.setText(message);
        }
    }

    private class SettingGenderSpinner extends AsyncTask<Void, Void, Void>
    {
        StudentsTableModel studentData;

        @Override
        protected void onPreExecute() {
            tvGenderHeading.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Only the edit flags load the record, and only to preselect the stored gender.
            if (flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0)
            {
                studentData= StudentsTable.newInstance(AddNewStdActivity.this).loadSingleRecord(studentID);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvGenderHeading.setText(R.string.gender);
            ArrayAdapter<String> gender_adapter = new ArrayAdapter<String>(AddNewStdActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.STUDENT_GENDER_TYPES);
            sGender.setAdapter(gender_adapter);

            if (flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0)
            {
                // The stored index is a position in AppConstant.STUDENT_GENDER_TYPES.
                sGender.setSelection(studentData.getGenderIndex());
            }

            // Spinner reports its initial selection through onItemSelected after layout, so
            // currentGenderIndex also picks up the preselected position.
            sGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    currentGenderIndex = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }

    private class SettingSessionSpinner extends AsyncTask<Void, Void, Void>
    {
        /**
         * Stays 0, the first session, unless one of the branches below sets it.
         */
        int sessionIndex;
        StudentsTableModel studentData;
        InstInfoTableModel infoData;
        @Override
        protected void onPreExecute() {
            tvSessionHeading.setText(R.string.loading);
        }
        @Override
        protected Void doInBackground(Void... voids) {

            // Add mode starts at the institution's default session, and edit mode starts at the
            // session stored for the student.
            if (flagName.compareTo("navAddNewStudent")==0 || flagName.compareTo("classAddNewStudent")==0)
            {
                infoData=InstInfoTable.newInstance(AddNewStdActivity.this).loadData();
                sessionIndex= infoData.getDefaultSessionIndex();
            }
            if (flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0)
            {
                studentData= StudentsTable.newInstance(AddNewStdActivity.this).loadSingleRecord(studentID);
                sessionIndex=studentData.getSessionIndex();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSessionHeading.setText(R.string.class_session);
            ArrayAdapter<String> session_adapter = new ArrayAdapter<String>(AddNewStdActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
            sSession.setAdapter(session_adapter);

            // The index is a position in AppConstant.SESSIONS_DATA.
            sSession.setSelection(sessionIndex);

            sSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    currentSessionIndex=i;

                    // A session change asks for a new roll number only in add mode, and only after
                    // a section has been chosen.
                    if (flagName.matches("navAddNewStudent") || flagName.matches("classAddNewStudent")) {
                        if (canGetRollNumber)
                            new LoadingNewRollNumber().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    private class SettingClassesListSpinner extends AsyncTask<Void, Void, Void>
    {
        StudentsTableModel studentData;
        /**
         * Stays 0, the first class, when no id matches below.
         */
        int classIndex=0;
        @Override
        protected void onPreExecute() {
            tvClassesListHeading.setText(R.string.loading);
            tvSectionsListHeading.setText(R.string.loading);
            tvClassRollNumber.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Classes come sorted by position, so spinner positions line up with this list.
            classesData = ClassesTable.newInstance(AddNewStdActivity.this).loadAllRecordSortedByPosition();

            // Finds the class the screen was opened from; for example, ids [5, 9, 12] with classID
            // 9 give classIndex 1.
            if (flagName.compareTo("classAddNewStudent")==0)
            {
                for (int i=0; i<classesData.size(); i++)
                {
                    if (classesData.get(i).get_id() == classID) {
                    classIndex = i; }
                }
            }

            if (flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0)
            {
                studentData= StudentsTable.newInstance(AddNewStdActivity.this).loadSingleRecord(studentID);
                for (int i=0; i<classesData.size(); i++)
                {
                    // In edit mode the stored class id is matched the same way.
                    if (studentData.getClassID() == classesData.get(i).get_id()) {
                        classIndex = i; }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvClassesListHeading.setText(R.string.class_name);
            ClassesSpinnerAdapter classNameAdapter = new ClassesSpinnerAdapter(AddNewStdActivity.this, classesData);
            sClassName.setAdapter(classNameAdapter);

           // navAddNewStudent keeps the spinner's default first entry.
           if (flagName.compareTo("classAddNewStudent")==0 || flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0)
            {
                sClassName.setSelection(classIndex);
            }

            sClassName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Every class selection, including the initial one, reloads that class's
                    // sections. In add mode this in turn refreshes the roll number.
                    currentClassID = classesData.get(i).get_id();
                    new SettingSectionsListSpinner().execute(currentClassID);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    private class SettingSectionsListSpinner extends AsyncTask<Integer, Void, Void>
    {
        ArrayList<SectionsTableModel> sectionsData;
        StudentsTableModel studentData;
        int sectionIndex;

        @Override
        protected void onPreExecute() {
            tvSectionsListHeading.setText(R.string.loading) ;
            tvClassRollNumber.setText(R.string.loading);
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // This local copy shadows the field but holds the same id passed by the class
            // listener.
            int currentClassID = integers[0];
            sectionsData = new ArrayList<SectionsTableModel>();
            SectionsTable table = new SectionsTable(AddNewStdActivity.this);
            sectionsData.addAll(table.loadAllSectionsOfClassFilter(currentClassID));

            // The stored section is looked up only on the first sections load in edit mode; on
            // later loads sectionIndex stays 0.
            if ((flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0) && setStudentDataOnUI == false)
            {
                studentData= StudentsTable.newInstance(AddNewStdActivity.this).loadSingleRecord(studentID);
                for (int i=0; i<sectionsData.size(); i++)
                {
                    if (studentData.getSectionID() == sectionsData.get(i).get_Id()) {
                        sectionIndex = i; }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvSectionsListHeading.setText(R.string.class_section);
            // Enabled after the first sections load, once class and section ids come from loaded
            // lists.
            bSaveNewStudentData.setEnabled(true);

            ClassSectionsSpinnerAdapter adapter = new ClassSectionsSpinnerAdapter(AddNewStdActivity.this, sectionsData);
            sClassSection.setAdapter(adapter);

            // The flag is set here on the UI thread after the selection, so later loads skip both
            // the lookup and the selection.
            if ((flagName.compareTo("flagClassStudentMenu")==0 || flagName.compareTo("searchStudent")==0) && setStudentDataOnUI == false)
            {
                sClassSection.setSelection(sectionIndex);
                setStudentDataOnUI =true;
            }

            sClassSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Turns the position into a section id. In add mode it also opens the gate for
                    // session-driven roll lookups and fetches a roll number now.
                    currentSectionID = sectionsData.get(i).get_Id();
                    if (flagName.matches("navAddNewStudent") || flagName.matches("classAddNewStudent"))
                    {
                        canGetRollNumber=true;
                        new LoadingNewRollNumber().execute();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }


    //___________________________________________________________________________________________
    //UI element Init's
    private void InitUIElements() {
        studentPicture = (ImageView) findViewById(R.id.ivStudentPicture);
        llPicFromCam = (LinearLayout) findViewById(R.id.llPicFromCam);
        llPicFromGallery = (LinearLayout) findViewById(R.id.llPicFromGallery);

        // Each text field is looked up together with the id of its paired remove button.
        actvRegNo= AppUtilities.findView(this,R.id.registration_number,R.id.registration_number_remove_text);
        actvAdmissionDate = AppUtilities.findView(this, R.id.admission_date_text, R.id.admission_date_remove_text);
        actvStudentName = AppUtilities.findView(this, R.id.student_name_text, R.id.student_name_remove_text);
        actvFatherName= AppUtilities.findView(this,R.id.actvFatherName,R.id.ibFatherNameRemove);

        actvDateOfBirth= AppUtilities.findView(this,R.id.actvDateOfBirh,R.id.ibDateOfBirthRemove);
        actvReligion= AppUtilities.findView(this,R.id.actvReligion,R.id.ibReligionRemove);
        actvNationality= AppUtilities.findView(this,R.id.actvNationality,R.id.ibNationalityRemove);

        actvMobileNo= AppUtilities.findView(this,R.id.actvMobileNumber,R.id.ibMobileNumRemove);
        actvAddress= AppUtilities.findView(this,R.id.student_address_text,R.id.student_address_remove_text);
        actvClassRollNo = AppUtilities.findView(this, R.id.student_roll_no_text, R.id.student_roll_no_remove_text);
        actvMonthlyFee = AppUtilities.findView(this,R.id.student_fee_text,R.id.student_fee_remove_text);

        actvOtherInfo1= AppUtilities.findView(this,R.id.actvOtherInfo1,R.id.ibOtherInfo1Remove);
        actvOtherInfo2= AppUtilities.findView(this,R.id.actvOtherInfo2,R.id.ibOtherInfo2Remove);
        actvOtherInfo3= AppUtilities.findView(this,R.id.actvOtherInfo3,R.id.ibOtherInfo3Remove);
        //_____________________________________________________________________________________________________________
        tvRegNoInfo = (TextView) findViewById(R.id.tvRegNoInfo);
        tvGenderHeading= (TextView) findViewById(R.id.tvGenderHeading);
        tvSessionHeading = (TextView) findViewById(R.id.tvSessionHeading);
        tvClassesListHeading= (TextView) findViewById(R.id.tvClassesListHeading);
        tvSectionsListHeading= (TextView) findViewById(R.id.tvSectionsHeading);
        tvClassRollNumber= (TextView) findViewById(R.id.tvClassRollNumber);

        sGender = (Spinner) findViewById(R.id.student_gender_list);
        sSession= (Spinner) findViewById(R.id.sSessionsList);
        sClassName= (Spinner) findViewById(R.id.classes_list);
        sClassSection= (Spinner) findViewById(R.id.sSectionsList);

        ibPickAdmissionDate = (ImageButton) findViewById(R.id.ibPickJoiningDate);
        ibPickDateOfBirth = (ImageButton) findViewById(R.id.ibPickDateOfBirth);

        bSaveNewStudentData = (Button) findViewById(R.id.bSaveNewStudentData);
    }

    //___________________________________________________________________________________________

    private class SettingStudentDataOnScreen extends AsyncTask<Integer, Void, Void>
    {
        StudentsTableModel studentData;
        byte[] image;
        MyProgressFrag progressFrag;
        @Override
        protected void onPreExecute() {
            progressFrag=MyProgressFrag.newInstance("Loading",R.drawable.default_picture_icon,"Please wait",0);
            progressFrag.show(getSupportFragmentManager(),"abc");
        }

        @Override
        protected Void doInBackground(Integer... ints) {
            // The id comes from execute(studentID) in onCreate.
            int studentID= ints[0];

            studentData= StudentsTable.newInstance(AddNewStdActivity.this).loadSingleRecord(studentID);
            // Holds the stored picture bytes, or null when the student has none.
            image = AppUtilities.loadStudentImage(studentID);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();

            actvRegNo.setText(studentData.getRegistrationNumber());
            // The roll number is stored as an int and shown as its decimal text.
            actvClassRollNo.setText(String.valueOf(studentData.getClassRollNumber()));

            admissionDate = studentData.getAdmissionDate();
            actvAdmissionDate.setText(Utilities.getDateString(admissionDate));

            actvStudentName.setText(studentData.getName());
            actvFatherName.setText(studentData.getFatherName());

            // A stored 0 means no birth date was recorded, so the field is left empty and
            // dateOfBirth stays 0 for a later update.
            if (studentData.getDateOfBirth() == 0)
                dateOfBirth =0;
            else {
                dateOfBirth = studentData.getDateOfBirth();
               actvDateOfBirth.setText( Utilities.getDateString(dateOfBirth));
            }

            actvReligion.setText(studentData.getReligion());
            actvNationality.setText(studentData.getNationality());
            actvMobileNo.setText(studentData.getMobileNumber());
            actvAddress.setText(studentData.getAddress());

            actvMonthlyFee.setText(studentData.getMonthlyFee());

            actvOtherInfo1.setText(studentData.getOtherInfo1());
            actvOtherInfo2.setText(studentData.getOtherInfo2());
            actvOtherInfo3.setText(studentData.getOtherInfo3());

            // Without stored bytes, the view keeps whatever it already shows, such as a crop
            // restored from the cache in onCreate.
            if (image != null)
                Glide.with(AddNewStdActivity.this).load(image).into(studentPicture);
        }
    }

    private class LoadingAutoRegistrationNumber extends AsyncTask<Void, Void, Void>
    {
        StudentsTable studentTable;
        /**
         * Holds -1 until the background lookup returns.
         */
        int newAutoRegNumber=-1;

        @Override
        protected void onPreExecute() {
            tvRegNoInfo.setText("Auto number: Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            studentTable= new StudentsTable(AddNewStdActivity.this);
            newAutoRegNumber= studentTable.getRegistrationNoForNewStudent();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // For example, 57 gives "Auto number: 57" and suggests ABC57, 57000 or 57. This is
            // advice only and is never written into the registration field.
            String message= String.format("Auto number: %d\n\nYour registration number may be ABC%d, %d000, %d etc. You can also create your own format of registration number.", newAutoRegNumber, newAutoRegNumber, newAutoRegNumber, newAutoRegNumber);
            tvRegNoInfo.setText(message);
        }

    }

    // Fields are checked from last to first, so the focus ends on the first invalid field
    private boolean isCorrectInput() {
        // Each Utilities check returns "StringOK" when the text passes, or otherwise the message
        // to show. All six checks run even after a failure, so every bad field gets its own error.
        // Religion, nationality, address, dates and other info are not checked.
        boolean flag1,flag2,flag3,flag4,flag5,flag6;
        String registrationNumber = actvRegNo.getText().toString();
        String regErrorMsg = Utilities.isValidRegistration(registrationNumber,false);
        String StudentName = actvStudentName.getText().toString();
        String nameErrorMsg = Utilities.isValidInput(StudentName,false);
        String fatherName = actvFatherName.getText().toString();
        String fatherErrorMsg = Utilities.isValidInput(fatherName,false);
        String mobileNo = actvMobileNo.getText().toString();
        String mobileErrorMsg = Utilities.isValidPhoneNumber(mobileNo,false);
        String classRollNo = actvClassRollNo.getText().toString();
        String rollErrorMsg = Utilities.isValidInput(classRollNo,false);
        String monthlyFee = actvMonthlyFee.getText().toString();
        String feeErrorMsg = Utilities.isValidInput(monthlyFee,false);

        if (feeErrorMsg.matches("StringOK"))
        {flag6 = true; }
        else
        { flag6 = false; actvMonthlyFee.requestFocus(); actvMonthlyFee.setError(feeErrorMsg); }

        if (rollErrorMsg.matches("StringOK"))
        {flag5 = true; }
        else
        { flag5 = false; actvClassRollNo.requestFocus(); actvClassRollNo.setError(rollErrorMsg); }

        if (mobileErrorMsg.matches("StringOK"))
        {flag4 = true; }
        else
        { flag4 = false; actvMobileNo.requestFocus(); actvMobileNo.setError(mobileErrorMsg); }

        if (fatherErrorMsg.matches("StringOK"))
        {flag3 = true; }
        else
        { flag3 = false; actvFatherName.requestFocus(); actvFatherName.setError(fatherErrorMsg); }

        if (nameErrorMsg.matches("StringOK"))
        {flag2 = true; }
        else
        { flag2 = false; actvStudentName.requestFocus(); actvStudentName.setError(nameErrorMsg); }

        if (regErrorMsg.matches("StringOK"))
        {flag1 = true; }
        else
        { flag1 = false; actvRegNo.requestFocus(); actvRegNo.setError(regErrorMsg); }


        // Save proceeds only when all six fields passed.
        return (flag1 && flag2 && flag3 && flag4 && flag5 && flag6);
    }

    private void moveToBackScreen() {
        // Each flag leads back to where the form was opened from. The class flags pass classID and
        // className so the list reopens on the same class, and search also passes secondFlagName.
        if (flagName.matches("navAddNewStudent")) {
            AppUtilities.moveToActivity(this, MainActivity.class); }

        else if (flagName.matches("classAddNewStudent")) {
            AppUtilities.moveToActivity(this, ClassStudentsActivity.class, classID, className); }

        else if (flagName.matches("flagClassStudentMenu")) {
            AppUtilities.moveToActivity(this, ClassStudentsActivity.class, classID, className); }

        else if (flagName.matches("searchStudent")) {
            AppUtilities.moveToActivity(this, SearchStdActivity.class, secondFlagName,classID, className); }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The cropped file is copied into the picture cache. The preview changes only when that
        // copy succeeds, so the shown crop matches what save or update will store.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // Logs the path of the cropped file.
                Utilities.myLogRed("Image Path: %s", result.getUri().getPath());
                if (MyBitmap.savePictureInCacheMemory(this, result.getUri().getPath()))
                {
                    Glide.with(this).load(result.getUri()).placeholder(R.drawable.default_picture_icon).into(studentPicture);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                // On a crop error only a log line is written, and the current picture stays.
                Utilities.myLogRed("Image Path: error...");
            }
        }
    }
//___________________________________________________________________________________________
}
