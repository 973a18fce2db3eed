/*
 * Shows a form for adding a management staff member or editing an existing one, chosen by the
 * "FLAG_NAME" extra of the starting intent. In edit mode a background task fills the fields and
 * picture from EmployTable and AppUtilities. The picture goes through an external crop screen and
 * is held in MyBitmap's cache between steps. On Save the input is checked, the fields are copied
 * into an EmployTableModel on the UI thread, and the record is then inserted or updated on a
 * worker thread. Afterwards the app moves to OtherStaffActivity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

/**
 * The activity is its own click listener, so onClick is the one dispatcher for the picture, the
 * date buttons, the date fields and Save.
 */
public class AddNewManagementStaff extends AppCompatActivity implements View.OnClickListener {

    // UI References
    private AutoCompleteTextView actvJobDescription,
            actvJoiningDate,
            actvName,
            actvFatherName,
            actvNicNumber,
            actvDateOfBirth,
            actvReligion,
            actvNationality,
            actvMobileNumber,
            actvAddress,
            actvQualification,
            actvExperience,
            actvSalary,
            actvOtherInfo1,
            actvOtherInfo2,
            actvOtherInfo3;

    /**
     * Its selection is not read at save time; the listener in settingGenderSpinner copies each
     * chosen position into currentGenderIndex.
     */
    private Spinner sGenders;
    private ImageButton ibPickJoiningDate, ibPickDateOfBirth;
    private Button bSave;

    private ImageView staffMemberPicture;
    private LinearLayout takePictureFromCamera, takePictureFromGallery;

    // Local Variables
    private Bundle bundle;
    /**
     * This is compared with "instituteAddNewManagementStaff" and
     * "instituteEditManagementStaffRecord". Any other value registers the listeners but loads
     * nothing.
     */
    private String flagName; // Flag name passed by other activity...


    /**
     * This is a position in AppConstant.EMPLOY_GENDER_TYPE, and it is stored as the record's
     * gender index.
     */
    private int currentGenderIndex;
    /**
     * Both dates are timestamps, with 0 meaning no date has been picked. They are set only by the
     * picker callbacks or by a loaded record, never parsed from the text fields.
     */
    private long joiningDate = 0, dateOfBirth = 0;

    /**
     * This is set only in edit mode, from the "objectID" extra. It is the key that
     * UpdateDataInDatabase writes back to.
     */
    private int staffMemberID;

    /**
     * The views and the spinner adapter must exist before the cache restore or the edit-mode load
     * touches them. The listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_management_staff);

        Toolbar toolbar = findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Employ Form");

        initUIElements();

        settingGenderSpinner();


        // A fresh start clears the picture cache, so no earlier form's picture is carried over. A
        // recreated activity redraws the picture from the cache, because the ImageView itself does
        // not keep its bitmap.
        if (savedInstanceState == null) {
            Utilities.myLogRed("Activity created 1st time...");

            MyBitmap.clearPictureCacheMemory(this);
        } else {
            Utilities.myLogRed("Activity created 2nd time...");
            if (!MyBitmap.isCacheMemoryEmpty(this))
                staffMemberPicture.setImageBitmap(MyBitmap.loadPictureFormCacheMemory(this));
        }


        // getExtras is used with no null check, so this activity must always be started with an
        // intent that carries "FLAG_NAME".
        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");

        // The add case needs no setup, so its branch is empty. Only the edit case reads the id and
        // starts the load.
        if (flagName.compareTo("instituteAddNewManagementStaff") == 0) {
        } else if (flagName.compareTo("instituteEditManagementStaffRecord") == 0) {
            staffMemberID = bundle.getInt("objectID");

            // Loading Data from database...
            new LoadDataFromDatabase().execute(staffMemberID);
        }

        staffMemberPicture.setOnClickListener(this);
        takePictureFromCamera.setOnClickListener(this);
        takePictureFromGallery.setOnClickListener(this);
        ibPickJoiningDate.setOnClickListener(this);
        ibPickDateOfBirth.setOnClickListener(this);
        bSave.setOnClickListener(this);

        // The date text fields also open the pickers, alongside the buttons next to them.
        actvJoiningDate.setOnClickListener(this);
        actvDateOfBirth.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The adapter is built from the constant gender list, so a stored gender index maps straight
     * to a spinner position.
     */
    private void settingGenderSpinner() {
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_dropdown_item,
                        AppConstant.EMPLOY_GENDER_TYPE);
        sGenders.setAdapter(arrayAdapter);
        // This runs for user choices and also for the programmatic setSelection in
        // LoadDataFromDatabase. Either way, currentGenderIndex follows what is on screen.
        sGenders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                currentGenderIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Wraps the base context with Calligraphy, so that library's font settings apply to this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * This must run before any other method touches a view field, because every field here is null
     * until assigned.
     */
    private void initUIElements() {

        staffMemberPicture = findViewById(R.id.staff_member_picture);
        takePictureFromCamera = findViewById(R.id.llPicFromCam);
        takePictureFromGallery = findViewById(R.id.llPicFromGallery);

        // Each text field is looked up together with the id of its paired remove button through
        // AppUtilities.findView.
        actvJobDescription = AppUtilities.findView(this, R.id.job_description_text,
                R.id.job_description_remove_text);

        actvJoiningDate = AppUtilities.findView(this, R.id.actvJoiningDate,
                R.id.ibJoiningDateRemove);

        actvName = AppUtilities.findView(this, R.id.staff_member_name_text,
                R.id.staff_member_name_remove_text);

        actvFatherName = AppUtilities.findView(this, R.id.actvFatherName,
                R.id.ibFatherNameRemove);

        actvNicNumber = AppUtilities.findView(this, R.id.actvCNICNumber,
                R.id.ibCNICNumberRemove);

        actvDateOfBirth = AppUtilities.findView(this, R.id.actvDateOfBirh,
                R.id.ibDateOfBirthRemove);

        actvReligion = AppUtilities.findView(this, R.id.actvReligion,
                R.id.ibReligionRemove);

        actvNationality = AppUtilities.findView(this, R.id.actvNationality,
                R.id.ibNationalityRemove);

        actvMobileNumber = AppUtilities.findView(this, R.id.actvMobileNumber,
                R.id.ibMobileNumRemove);

        actvAddress = AppUtilities.findView(this, R.id.staff_member_address_text,
                R.id.staff_member_address_remove_text);

        actvQualification = AppUtilities.findView(this, R.id.staff_member_qualification_text,
                R.id.staff_member_qualification_remove_text);

        actvExperience = AppUtilities.findView(this, R.id.working_experience_text,
                R.id.working_experience_remove_text);

        actvSalary = AppUtilities.findView(this, R.id.actvSalary,
                R.id.ibSalaryRemove);

        actvOtherInfo1 = AppUtilities.findView(this, R.id.actvOtherInfo1,
                R.id.ibOtherInfo1Remove);

        actvOtherInfo2 = AppUtilities.findView(this, R.id.actvOtherInfo2,
                R.id.ibOtherInfo2Remove);

        actvOtherInfo3 = AppUtilities.findView(this, R.id.actvOtherInfo3,
                R.id.ibOtherInfo3Remove);

        sGenders = findViewById(R.id.sGenders);
        ibPickJoiningDate = findViewById(R.id.ibPickJoiningDate);
        ibPickDateOfBirth = findViewById(R.id.ibPickDateOfBirth);

        bSave = findViewById(R.id.bSave);
    }

    /**
     * The toolbar up arrow uses the same navigation as Back, and then still falls through to the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not call the superclass. It always moves to OtherStaffActivity instead of simply
     * finishing.
     */
    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * Only the crop library's request code is handled here; results from any other request are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // On success the cropped file is saved into MyBitmap's cache. Glide shows it only if
            // that save reports true, so the screen matches what the save tasks later store.
            if (resultCode == RESULT_OK) {
                Utilities.myLogRed("Image Path: %s", result.getUri().getPath());
                if (MyBitmap.savePictureInCacheMemory(this, result.getUri().getPath()))
                    Glide.with(this)
                            .load(result.getUri())
                            .placeholder(R.drawable.default_picture_icon)
                            .into(staffMemberPicture);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Utilities.myLogRed("Image Path: error...");
            }
        }
    }

    /**
     * The checks are separate ifs rather than else-ifs. Each view id matches at most one branch,
     * so only one action runs per click.
     */
    @Override
    public void onClick(View view) {
        // Tapping the picture opens the crop screen with a 1:1 rectangle, which produces a square
        // photo. The result comes back in onActivityResult.
        if (view.getId() == R.id.staff_member_picture) {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setAspectRatio(1, 1)
                    .start(this);
        }

        // The picker passes day, month and year. The code keeps a timestamp in joiningDate for
        // storage and a formatted string in the field for display.
        if (view.getId() == R.id.ibPickJoiningDate || view.getId() == R.id.actvJoiningDate) {
            MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(this, true);
            myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                @Override
                public void OkButtonClicked(int day, int month, int year) {
                    // Focus is moved to the field after setting it, so it returns to the edited
                    // date.
                    joiningDate = Utilities.getTimeMs(day, month, year);
                    actvJoiningDate.setText(Utilities.getDateString(day, month, year));
                    actvJoiningDate.requestFocus();
                }

                @Override
                public void CancelButtonClicked() {

                }
            });
            myDatePickerDialog.show();
        }

        // This mirrors the joining-date branch but writes dateOfBirth. Cancel in either picker
        // leaves the previous value untouched.
        if (view.getId() == R.id.ibPickDateOfBirth || view.getId() == R.id.actvDateOfBirh) {
            MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(this, true);
            myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                @Override
                public void OkButtonClicked(int day, int month, int year) {
                    dateOfBirth = Utilities.getTimeMs(day, month, year);
                    actvDateOfBirth.setText(Utilities.getDateString(day, month, year));
                    actvDateOfBirth.requestFocus();
                }

                @Override
                public void CancelButtonClicked() {

                }
            });
            myDatePickerDialog.show();
        }

        // Nothing is saved unless every validated field passes; isCorrectInput has already marked
        // the failing fields.
        if (view.getId() == R.id.bSave) {
            if (isCorrectInput()) {
                // The flag is read again from the bundle here, using matches instead of compareTo.
                // The flag has no regex characters, so it is an exact comparison.
                if (bundle.getString("FLAG_NAME").matches("instituteEditManagementStaffRecord"))
                    new UpdateDataInDatabase().execute();
                else {
                    new SaveDataInDatabase().execute();
                }
            }
        }
    }

    /**
     * Only five fields are validated: job description, name, father's name, mobile number and
     * salary. Each check returns the sentinel "StringOK" on success, or an error message that is
     * shown on the field.
     */
    private boolean isCorrectInput() {
        String jobDescriptionResult, nameResult, fatherNameResult, mobileNumberResult, salaryResult;
        boolean jobDescriptionOK, nameOK, fatherNameOK, mobileNumberOK, salaryOK;

        // Input verifications...
        jobDescriptionResult = Utilities.isValidInput(actvJobDescription.getText().toString(), false);
        nameResult = Utilities.isValidInput(actvName.getText().toString(), false);
        fatherNameResult = Utilities.isValidInput(actvFatherName.getText().toString(), false);
        mobileNumberResult = Utilities.isValidPhoneNumber(actvMobileNumber.getText().toString(), false);
        salaryResult = Utilities.isValidInput(actvSalary.getText().toString(), false);

        // matches needs the whole string to equal "StringOK". Any other text counts as a failure
        // and is used as the error message.
        jobDescriptionOK = jobDescriptionResult.matches("StringOK");
        nameOK = nameResult.matches("StringOK");
        fatherNameOK = fatherNameResult.matches("StringOK");
        mobileNumberOK = mobileNumberResult.matches("StringOK");
        salaryOK = salaryResult.matches("StringOK");


        // The checks run from the bottom of the form upward, so the last requestFocus wins. If
        // name and salary both fail, both show errors, but focus ends on name, the higher field.
        if (!salaryOK) {
            actvSalary.requestFocus();
            actvSalary.setError(salaryResult);
        }
        if (!mobileNumberOK) {
            actvMobileNumber.requestFocus();
            actvMobileNumber.setError(mobileNumberResult);
        }
        if (!fatherNameOK) {
            actvFatherName.requestFocus();
            actvFatherName.setError(fatherNameResult);
        }
        if (!nameOK) {
            actvName.requestFocus();
            actvName.setError(nameResult);
        }
        if (!jobDescriptionOK) {
            actvJobDescription.requestFocus();
            actvJobDescription.setError(jobDescriptionResult);
        }

        // All messages are set before the result is returned, so every invalid field is marked at
        // once rather than only the first.
        return jobDescriptionOK && nameOK && fatherNameOK && mobileNumberOK && salaryOK;
    }

    /**
     * AppUtilities.moveToActivity takes over navigation here. Back, the up arrow and both save
     * tasks all end up on OtherStaffActivity.
     */
    private void moveToBackActivity() {
        AppUtilities.moveToActivity(this, OtherStaffActivity.class);
    }

    /**
     * Loads the record and the picture off the UI thread, then fills every view in onPostExecute
     * on the UI thread. It takes one Integer, the staff id.
     */
    private class LoadDataFromDatabase extends AsyncTask<Integer, Void, Void> {
        EmployTableModel staffData;
        byte[] image;
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Loading", 0,
                    "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... id) {

            // Only the first id is used, even if more are passed.
            int siId;
            siId = id[0];

            // Both reads happen here so the views are touched only after they finish. staffData is
            // assumed to be non-null in onPostExecute.
            staffData = EmployTable.newInstance(AddNewManagementStaff.this)
                    .loadSingleManagementStaffRecord(siId);
            image = AppUtilities.loadEmployImage(siId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is dismissed before the views are filled.
            progressFrag.dismiss();

            actvJobDescription.setText(staffData.getJobDescription());

            // A stored 0 means there is no date, so the field stays empty and the value stays 0.
            // If that is saved again through the update path, 0 is written back rather than
            // today's date.
            if (staffData.getJoiningDate() == 0)
                joiningDate = 0;
            else {
                joiningDate = staffData.getJoiningDate();
                actvJoiningDate.setText(Utilities.getDateString(joiningDate));
            }

            actvName.setText(staffData.getName());
            actvFatherName.setText(staffData.getFatherName());
            actvNicNumber.setText(staffData.getNicNumber());

            if (staffData.getDateOfBirth() == 0)
                dateOfBirth = 0;
            else {
                dateOfBirth = staffData.getDateOfBirth();
                actvDateOfBirth.setText(Utilities.getDateString(dateOfBirth));
            }

            actvReligion.setText(staffData.getReligion());
            actvNationality.setText(staffData.getNationality());
            actvMobileNumber.setText(staffData.getMobileNumber());
            actvAddress.setText(staffData.getAddress());
            actvQualification.setText(staffData.getQualification());
            actvExperience.setText(staffData.getExperience());
            actvSalary.setText(staffData.getSalary());
            actvOtherInfo1.setText(staffData.getOtherInfo1());
            actvOtherInfo2.setText(staffData.getOtherInfo2());
            actvOtherInfo3.setText(staffData.getOtherInfo3());
            // This also fires the spinner listener, which updates currentGenderIndex to the stored
            // value.
            sGenders.setSelection(staffData.getGenderIndex());

            // A null image means no picture is stored, and the default picture stays.
            if (image != null)
                Glide.with(AddNewManagementStaff.this)
                        .load(image)
                        .into(staffMemberPicture);
        }
    }

    /**
     * Overwrites the record at staffMemberID with the current form content, then saves the picture
     * for the same id.
     */
    private class UpdateDataInDatabase extends AsyncTask<Void, Void, Void> {
        EmployTableModel staffData;
        MyProgressFrag progressFrag;

        /**
         * The model is built here, on the UI thread, because the views may only be read from that
         * thread. doInBackground then does only the storage work.
         */
        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", 0,
                    "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            // Status, type and remarks are fixed values set on every update. Whatever the stored
            // record had in those fields is replaced.
            staffData = new EmployTableModel();

            staffData.setEmployStatusIndex(1);     //Status Index Placeholder
            staffData.setEmployTypeIndex(1);      //Employ type index
            staffData.setEmployStatusRemarks("");                //Status Remarks Placeholder

            staffData.setGenderIndex(currentGenderIndex);
            staffData.setJobDescription(actvJobDescription.getText().toString());

            staffData.setJoiningDate(joiningDate);
            staffData.setName(actvName.getText().toString());
            staffData.setFatherName(actvFatherName.getText().toString());

            staffData.setNicNumber(actvNicNumber.getText().toString());
            staffData.setDateOfBirth(dateOfBirth);
            staffData.setReligion(actvReligion.getText().toString());

            staffData.setNationality(actvNationality.getText().toString());
            staffData.setMobileNumber(actvMobileNumber.getText().toString());
            staffData.setAddress(actvAddress.getText().toString());

            staffData.setQualification(actvQualification.getText().toString());
            staffData.setExperience(actvExperience.getText().toString());
            staffData.setSalary(actvSalary.getText().toString());

            staffData.setOtherInfo1(actvOtherInfo1.getText().toString());
            staffData.setOtherInfo2(actvOtherInfo2.getText().toString());
            staffData.setOtherInfo3(actvOtherInfo3.getText().toString());
        }

        /**
         * The record update and the picture save run in sequence on the worker thread. The picture
         * call gets only the context and the id.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            EmployTable.newInstance(AddNewManagementStaff.this)
                    .updateManagementStaffRecord(staffMemberID, staffData);

            AppUtilities.saveOrUpdateEmployImage(AddNewManagementStaff.this,
                    staffMemberID);

            return null;
        }

        /**
         * This navigates away only after both writes are done, so the list screen sees the changed
         * data.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            moveToBackActivity();
        }
    }

    /**
     * Inserts a new record from the form. The picture is then stored under the id that the insert
     * returns.
     */
    private class SaveDataInDatabase extends AsyncTask<Void, Void, Void> {

        EmployTableModel staffData;
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Saving", 0,
                    "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            staffData = new EmployTableModel();

            staffData.setEmployStatusIndex(1);  //Employ Status Index Placeholder
            staffData.setEmployTypeIndex(1);    //Employ type index
            staffData.setEmployStatusRemarks("");   //Employ Status Remarks Placeholder

            staffData.setGenderIndex(currentGenderIndex);
            staffData.setJobDescription(actvJobDescription.getText().toString());

            // An unset joining date defaults to the moment of saving. For example, leaving it
            // blank on the add form stores the current time, while the update path stores 0. The
            // field is also updated, so the activity's copy matches what is saved.
            if (joiningDate == 0) {
                joiningDate = System.currentTimeMillis();
                staffData.setJoiningDate(joiningDate);
            } else
                staffData.setJoiningDate(joiningDate);

            staffData.setName(actvName.getText().toString());
            staffData.setFatherName(actvFatherName.getText().toString());
            staffData.setNicNumber(actvNicNumber.getText().toString());
            staffData.setDateOfBirth(dateOfBirth);
            staffData.setReligion(actvReligion.getText().toString());
            staffData.setNationality(actvNationality.getText().toString());
            staffData.setMobileNumber(actvMobileNumber.getText().toString());
            staffData.setAddress(actvAddress.getText().toString());
            staffData.setQualification(actvQualification.getText().toString());
            staffData.setExperience(actvExperience.getText().toString());
            staffData.setSalary(actvSalary.getText().toString());
            staffData.setOtherInfo1(actvOtherInfo1.getText().toString());
            staffData.setOtherInfo2(actvOtherInfo2.getText().toString());
            staffData.setOtherInfo3(actvOtherInfo3.getText().toString());
        }

        /**
         * The id is known only after the insert, which is why the picture is saved here and not in
         * onPreExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The insert returns a long, which is narrowed to int because the picture helper takes
            // an int id.
            int id = (int) EmployTable.newInstance(AddNewManagementStaff.this)
                    .saveSingleManagementStaffRecord(staffData);

            // A result of -1 skips the picture save, but the task still navigates back afterwards.
            if (id != -1)
                AppUtilities.saveOrUpdateEmployImage(AddNewManagementStaff.this,
                        id);
            return null;
        }

        /**
         * This dismisses the dialog and leaves the form whether or not the insert returned a valid
         * id.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            moveToBackActivity();
        }
    }

}
