/*
 * Runs a form screen that either adds a new teacher record or edits an existing one in
 * EmployTable. onCreate reads FLAG_NAME from the launching intent, and the value
 * "instituteEditTeacherRecord" switches the screen to edit mode. In edit mode LoadDataFromDatabase
 * fills the form from the record whose id arrives as "objectID". The Save button runs
 * isCorrectInput and then SaveDataInDatabase or UpdateDataInDatabase, and each of these writes the
 * row, stores the picture for that id and returns to TeachersActivity. Dates are held as
 * millisecond longs in joiningDate and dateOfBirth, with 0 meaning unset, and the chosen gender is
 * held as a spinner position in currentGenderIndex.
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

import com.bumptech.glide.Glide;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyBitmap;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewTeacherActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView teacherPicture;
    private AutoCompleteTextView actvJoiningDate, actvName, actvFatherName, actvCNICNumber, actvDateOfBirh, actvReligion, actvNationality, actvMobileNumber, actvAddress, actvQualif, actvExperience, actvSubjects;
    private AutoCompleteTextView actvSalary, actvOtherInfo1, actvOtherInfo2, actvOtherInfo3;
    private Spinner sGender;
    private Button bSave;
    private String flagName;
    private Bundle bundle;
    private ImageButton ibPickJoiningDate, ibPickDateOfBirth;
    /**
     * Both dates are 0 until the user picks one or a loaded record supplies one. The save path
     * swaps a 0 joining date for the current time, while the update path stores 0 as it is.
     */
    private long joiningDate=0, dateOfBirth=0;
    /**
     * teacherID is assigned only in edit mode and is used by the update task. currentGenderIndex
     * follows the spinner position and is written to the record unchanged.
     */
    private int teacherID, currentGenderIndex;
    private LinearLayout llPicFromCam, llPicFromGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_teacher);
        Toolbar toolbar = findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Teacher Form");

        InitializingUIElements();
        settingGenderSpinner();

        // A null savedInstanceState means a fresh form, so the picture cache is cleared first;
        // otherwise a picture from an earlier form could be saved with this teacher. On
        // recreation, any cached cropped picture is put back into the ImageView.
        if(savedInstanceState==null){
            Utilities.myLogRed("Activity created 1st time...");
            MyBitmap.clearPictureCacheMemory(this);
        }else {
            Utilities.myLogRed("Activity created 2nd time...");
            if(!MyBitmap.isCacheMemoryEmpty(this)){
                teacherPicture.setImageBitmap(MyBitmap.loadPictureFormCacheMemory(this));
            }
        }

        // The activity must be started with extras that contain FLAG_NAME. If getExtras() returns
        // null or the key is absent, the next lines throw a NullPointerException.
        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");
        // compareTo returning 0 means the strings are exactly equal. The same flag is tested again
        // when Save is pressed to choose between update and insert.
        if(flagName.compareTo("instituteEditTeacherRecord")==0){
            // Editing an existing record: its id comes with the intent.
            teacherID = bundle.getInt("objectID");
            new LoadDataFromDatabase().execute(teacherID);
        }

        teacherPicture.setOnClickListener(this);
        llPicFromCam.setOnClickListener(this);
        llPicFromGallery.setOnClickListener(this);
        ibPickJoiningDate.setOnClickListener(this);
        ibPickDateOfBirth.setOnClickListener(this);
        bSave.setOnClickListener(this);
        actvJoiningDate.setOnClickListener(this);
        actvDateOfBirh.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The spinner position is saved as the gender index and later restored with setSelection. Any
     * stored index is therefore only meaningful while AppConstant.EMPLOY_GENDER_TYPE keeps the
     * same order.
     */
    private void settingGenderSpinner(){
        ArrayAdapter adapterSex = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.EMPLOY_GENDER_TYPE);
        sGender.setAdapter(adapterSex);
        sGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentGenderIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each text field is looked up through AppUtilities.findView together with the id of its
     * paired remove button.
     */
    private void InitializingUIElements(){
        teacherPicture = findViewById(R.id.teacher_picture);
        llPicFromCam = findViewById(R.id.llPicFromCam);
        llPicFromGallery = findViewById(R.id.llPicFromGallery);

        actvJoiningDate = AppUtilities.findView(this, R.id.actvJoiningDate, R.id.ibJoiningDateRemove);
        actvName = AppUtilities.findView(this, R.id.actvName, R.id.ibNameRemove);
        actvFatherName = AppUtilities.findView(this, R.id.actvFatherName, R.id.ibFatherNameRemove);
        actvCNICNumber = AppUtilities.findView(this, R.id.actvCNICNumber, R.id.ibCNICNumberRemove);
        actvDateOfBirh = AppUtilities.findView(this, R.id.actvDateOfBirh, R.id.ibDateOfBirthRemove);
        actvReligion = AppUtilities.findView(this, R.id.actvReligion, R.id.ibReligionRemove);
        actvNationality = AppUtilities.findView(this, R.id.actvNationality, R.id.ibNationalityRemove);
        actvMobileNumber = AppUtilities.findView(this, R.id.actvMobileNumber, R.id.ibMobileNumRemove);
        actvAddress = AppUtilities.findView(this, R.id.actvAddress, R.id.ibAddressRemove);
        actvQualif = AppUtilities.findView(this, R.id.actvQualif, R.id.ibQualifRemove);
        actvExperience = AppUtilities.findView(this, R.id.actvExperience, R.id.ibExperienceRemove);
        actvSubjects = AppUtilities.findView(this, R.id.actvSubjects, R.id.ibSubjectRemove);
        actvSalary = AppUtilities.findView(this, R.id.actvSalary, R.id.ibSalaryRemove);
        actvOtherInfo1 = AppUtilities.findView(this, R.id.actvOtherInfo1, R.id.ibOtherInfo1Remove);
        actvOtherInfo2 = AppUtilities.findView(this, R.id.actvOtherInfo2, R.id.ibOtherInfo2Remove);
        actvOtherInfo3 = AppUtilities.findView(this, R.id.actvOtherInfo3, R.id.ibOtherInfo3Remove);

        sGender = findViewById(R.id.sGender);

        ibPickJoiningDate = findViewById(R.id.ibPickJoiningDate);
        ibPickDateOfBirth = findViewById(R.id.ibPickDateOfBirth);

        bSave = findViewById(R.id.bSave);

    }

    /**
     * Only name, father name, mobile number, subjects and salary are validated; every other field
     * is saved as typed. All five checks always run rather than stopping at the first failure, so
     * every invalid field shows its own error.
     */
    private boolean isCorrectInput(){

        boolean correctName=false, correctFatherName=false, correctMobileNumber=false, correctSubject=false, correctSalary=false;
        String nameStatus, fatherNameStatus, mobileNumberStatus, subjectStatus, salaryStatus;

        // The Utilities validators return the string "StringOK" on success and otherwise an error
        // message, which is shown on the field.
        nameStatus = Utilities.isValidInput(actvName.getText().toString(), false);
        fatherNameStatus = Utilities.isValidInput(actvFatherName.getText().toString(), false);
        mobileNumberStatus = Utilities.isValidPhoneNumber(actvMobileNumber.getText().toString(), false);
        subjectStatus = Utilities.isValidInput(actvSubjects.getText().toString(), false);
        salaryStatus = Utilities.isValidInput(actvSalary.getText().toString(), false);

        // matches treats its argument as a regular expression, but "StringOK" has no special
        // characters, so this is an exact comparison.
        if(!salaryStatus.matches("StringOK")){
            actvSalary.requestFocus();
            actvSalary.setError(salaryStatus);
        }else {
            correctSalary=true;
        }

        if(!subjectStatus.matches("StringOK")){
            actvSubjects.requestFocus();
            actvSubjects.setError(subjectStatus);
        }else {
            correctSubject=true;
        }

        if(!mobileNumberStatus.matches("StringOK")){
            actvMobileNumber.requestFocus();
            actvMobileNumber.setError(mobileNumberStatus);
        }else {
            correctMobileNumber=true;
        }

        if(!fatherNameStatus.matches("StringOK")){
            actvFatherName.requestFocus();
            actvFatherName.setError(fatherNameStatus);
        }else {
            correctFatherName=true;
        }

        // Name is checked last, so its requestFocus call wins over the others. For example, if
        // salary and name both fail, focus ends on name, the field checked last.
        if(!nameStatus.matches("StringOK")){
            actvName.requestFocus();
            actvName.setError(nameStatus);
        }else {
            correctName=true;
        }

        return correctName && correctFatherName && correctMobileNumber && correctSubject && correctSalary;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes to TeachersActivity just like the back key. super is still called
        // afterwards for every item.
        if(item.getItemId()==android.R.id.home){
            moveToBackActivity();
        }else if(item.getItemId()==R.id.help_button){
            AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class, "instituteAddNewTeachers");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The default back behaviour is replaced by navigation to TeachersActivity.
     */
    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * This receives the cropper's result, which is started from onClick. The cropped file is
     * copied into the picture cache first, and it is displayed only if that copy succeeds, so the
     * visible picture matches the one that will be stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Utilities.myLogRed("Image Path: %s", result.getUri().getPath());
                if(MyBitmap.savePictureInCacheMemory(this, result.getUri().getPath())){
                    Glide.with(this)
                            .load(result.getUri())
                            .placeholder(R.drawable.default_picture_icon)
                            .into(teacherPicture);
                }
            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only logged. The picture and the cache stay as they were.
                result.getError();
                Utilities.myLogRed("Image Path: error...");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.teacher_picture){
            // The cropper enforces a square 1:1 rectangle with guidelines on, and its result
            // returns through onActivityResult.
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setAspectRatio(1, 1)
                    .start(this);
        }
        // The picker button and the date text field both open the same dialog. OK stores the
        // millisecond value and also shows the formatted text.
        if(v.getId()==R.id.ibPickJoiningDate || v.getId()==R.id.actvJoiningDate){
            MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, true);
            datePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                @Override
                public void OkButtonClicked(int day, int month, int year) {
                    joiningDate = Utilities.getTimeMs(day, month, year);
                    actvJoiningDate.setText(Utilities.getDateString(day, month, year));
                    actvJoiningDate.requestFocus();
                }
                @Override
                public void CancelButtonClicked() {

                }
            });
            datePickerDialog.show();
        }
        // This mirrors the joining-date branch but writes dateOfBirth and its field.
        if(v.getId()==R.id.ibPickDateOfBirth || v.getId()==R.id.actvDateOfBirh){
            MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(this, true);
            datePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                @Override
                public void OkButtonClicked(int day, int month, int year) {
                    dateOfBirth = Utilities.getTimeMs(day, month, year);
                    actvDateOfBirh.setText(Utilities.getDateString(day, month, year));
                    actvDateOfBirh.requestFocus();
                }
                @Override
                public void CancelButtonClicked() {

                }
            });
            datePickerDialog.show();
        }
        // Nothing is written unless all five validated fields pass.
        if(v.getId()==R.id.bSave){
            if(isCorrectInput()){
                // matches with this literal pattern is the same exact comparison as the compareTo
                // check in onCreate.
                if(flagName.matches("instituteEditTeacherRecord")){
                    // This block will called when someone update previous saved data.
                    new UpdateDataInDatabase().execute();
                }else {
                    // This block will called when someone click save button first time.
                    new SaveDataInDatabase().execute();
                }
            }
        }
    }

    /**
     * This is the single exit point, used by both back actions and by both write tasks after they
     * finish.
     */
    private void moveToBackActivity(){
        AppUtilities.moveToActivity(this, TeachersActivity.class);
    }

    // Async Task used for saving data in database.
    private class SaveDataInDatabase extends AsyncTask<Void, Void, Void>{
        EmployTableModel teacherData;
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            // A blocking progress fragment stays up until onPostExecute dismisses it.
            progressFrag = MyProgressFrag.newInstance("Saving", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            teacherData = new EmployTableModel();
            // Employ status 1, type 0 and empty remarks are fixed values on every save. The update
            // task writes the same values.
            teacherData.setEmployStatusIndex(1);
            teacherData.setEmployTypeIndex(0);
            teacherData.setEmployStatusRemarks("");
            teacherData.setGenderIndex(currentGenderIndex);
            // If no joining date was picked, the current time is used and is also kept in the
            // joiningDate field.
            if(joiningDate==0){
                joiningDate = System.currentTimeMillis();
                teacherData.setJoiningDate(joiningDate);
            }else {
                teacherData.setJoiningDate(joiningDate);
            }
            teacherData.setName(actvName.getText().toString());
            teacherData.setFatherName(actvFatherName.getText().toString());
            teacherData.setNicNumber(actvCNICNumber.getText().toString());
            teacherData.setDateOfBirth(dateOfBirth);
            teacherData.setReligion(actvReligion.getText().toString());
            teacherData.setNationality(actvNationality.getText().toString());
            teacherData.setMobileNumber(actvMobileNumber.getText().toString());
            teacherData.setAddress(actvAddress.getText().toString());
            teacherData.setQualification(actvQualif.getText().toString());
            teacherData.setExperience(actvExperience.getText().toString());
            teacherData.setTeachingSubjects(actvSubjects.getText().toString());
            teacherData.setSalary(actvSalary.getText().toString());
            teacherData.setOtherInfo1(actvOtherInfo1.getText().toString());
            teacherData.setOtherInfo2(actvOtherInfo2.getText().toString());
            teacherData.setOtherInfo3(actvOtherInfo3.getText().toString());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The returned id is cast to int, and -1 is treated as a failed insert. For example, a
            // result of 7 stores the picture under id 7, while -1 skips the picture step.
            int savedRecordId = (int)EmployTable.newInstance(AddNewTeacherActivity.this).saveSingleTeacherRecord(teacherData);
            if(savedRecordId!=-1){
                AppUtilities.saveOrUpdateEmployImage(AddNewTeacherActivity.this, savedRecordId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress fragment is dismissed before navigation, whether or not the insert
            // succeeded.
            progressFrag.dismiss();
            // Move to previous activity.
            moveToBackActivity();
        }
    }

    // Async Task used for updating data in database.
    private class UpdateDataInDatabase extends AsyncTask<Void, Void, Void>{
        EmployTableModel teacherData;
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            teacherData = new EmployTableModel();
            teacherData.setEmployStatusIndex(1);
            teacherData.setEmployTypeIndex(0);
            teacherData.setEmployStatusRemarks("");
            teacherData.setGenderIndex(currentGenderIndex);
            // Unlike the save path, a 0 joining date is stored unchanged here.
            teacherData.setJoiningDate(joiningDate);
            teacherData.setName(actvName.getText().toString());
            teacherData.setFatherName(actvFatherName.getText().toString());
            teacherData.setNicNumber(actvCNICNumber.getText().toString());
            teacherData.setDateOfBirth(dateOfBirth);
            teacherData.setReligion(actvReligion.getText().toString());
            teacherData.setNationality(actvNationality.getText().toString());
            teacherData.setMobileNumber(actvMobileNumber.getText().toString());
            teacherData.setAddress(actvAddress.getText().toString());
            teacherData.setQualification(actvQualif.getText().toString());
            teacherData.setExperience(actvExperience.getText().toString());
            teacherData.setTeachingSubjects(actvSubjects.getText().toString());
            teacherData.setSalary(actvSalary.getText().toString());
            teacherData.setOtherInfo1(actvOtherInfo1.getText().toString());
            teacherData.setOtherInfo2(actvOtherInfo2.getText().toString());
            teacherData.setOtherInfo3(actvOtherInfo3.getText().toString());

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The picture step runs for teacherID on every update. It is not gated on a result
            // from updateTeacherRecord.
            EmployTable.newInstance(AddNewTeacherActivity.this).updateTeacherRecord(teacherID, teacherData);
            AppUtilities.saveOrUpdateEmployImage(AddNewTeacherActivity.this, teacherID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            // Move to previous activity.
            moveToBackActivity();
        }
    }


    // Async Task used for loading data from Database.
    private class LoadDataFromDatabase extends AsyncTask<Integer, Void, Void>{
        EmployTableModel teacherData;
        MyProgressFrag progressFrag;
        byte[] image;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Loading", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // This local variable shadows the activity field of the same name, but both hold the
            // id passed to execute.
            int teacherID = integers[0];
            // The loaded model is dereferenced in onPostExecute without a null check, so this load
            // must return a record for the id.
            teacherData = EmployTable.newInstance(AddNewTeacherActivity.this).loadSingleTeacherRecord(teacherID);
            image = AppUtilities.loadEmployImage(teacherID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();

            // A stored 0 date leaves the text field empty and keeps the activity field at 0. That
            // 0 then flows back unchanged on update.
            if(teacherData.getJoiningDate()==0){
                joiningDate=0;
            }else {
                joiningDate = teacherData.getJoiningDate();
                actvJoiningDate.setText(Utilities.getDateString(joiningDate));
            }
            actvName.setText(teacherData.getName());
            actvFatherName.setText(teacherData.getFatherName());
            actvCNICNumber.setText(teacherData.getNicNumber());
            if(teacherData.getDateOfBirth()==0){
                dateOfBirth=0;
            }else {
                dateOfBirth = teacherData.getDateOfBirth();
                actvDateOfBirh.setText(Utilities.getDateString(dateOfBirth));
            }
            actvReligion.setText(teacherData.getReligion());
            actvNationality.setText(teacherData.getNationality());
            actvMobileNumber.setText(teacherData.getMobileNumber());
            actvAddress.setText(teacherData.getAddress());
            actvQualif.setText(teacherData.getQualification());
            actvExperience.setText(teacherData.getExperience());
            actvSubjects.setText(teacherData.getTeachingSubjects());
            actvSalary.setText(teacherData.getSalary());
            actvOtherInfo1.setText(teacherData.getOtherInfo1());
            actvOtherInfo2.setText(teacherData.getOtherInfo2());
            actvOtherInfo3.setText(teacherData.getOtherInfo3());
            // The stored gender index is turned back into a spinner position, and the spinner
            // listener then updates currentGenderIndex.
            sGender.setSelection(teacherData.getGenderIndex());

            // When no image bytes exist for this id, the ImageView keeps whatever it already
            // shows, such as a picture restored from the cache.
            if(image!=null){
                Glide.with(AddNewTeacherActivity.this)
                        .load(image)
                        .into(teacherPicture);
            }
        }
    }

}
