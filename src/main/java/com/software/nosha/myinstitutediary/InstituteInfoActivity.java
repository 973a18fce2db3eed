/*
 * Runs the first-launch setup screen that collects the institute details. onCreate finds the
 * views, asks for storage and overlay permissions, and fills the session spinner. Once both
 * storage permissions are granted, a background task looks for an existing institute record; if
 * one is found, it resets the plan if needed, logs the device id and opens MainActivity. The Done
 * button validates every field and the terms checkbox, then confirms storage access. A second
 * background task then saves the record, sets up the first plan, logs the install and opens
 * MainActivity. currentSessionIndex is written by the spinner listener and read when the record is
 * saved.
 */
package com.software.nosha.myinstitutediary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.feature.UserPlan;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings("ConstantConditions")
public class InstituteInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All three permissions are requested together once per onCreate with request code 1.
     * onRequestPermissionsResult later checks only the two storage permissions.
     */
    public static final String[] PERMISSIONS =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * Holds the spinner position reported by the listener and is saved as the default session
     * index. It stays 0 until the listener reports a selection.
     */
    private int currentSessionIndex;
    private AutoCompleteTextView actvInstituteName, actvPrincipalName, actvPrincipalMobile, actvOfficeNumber, actvRecMobNum;
    private CheckBox cbTermsAndCond;
    private Spinner sSessionsList;
    private Button bDone;
    private TextView tvTermsAndCond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_information);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Institute Info");

        initUIElements();

        // The answer comes back asynchronously in onRequestPermissionsResult, which decides
        // whether to look for an existing database.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 1);

        settingSessionsSpinner();

        bDone.setOnClickListener(this);
        tvTermsAndCond.setOnClickListener(this);
    }

    private void settingSessionsSpinner() {
        // Element 2 of the array returned by the date helper is used as the current year.
        int currentYear = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[2];

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item
                , AppConstant.SESSIONS_DATA);
        // The year offset below turns the year into a list position, for example 2019 - 2016 =
        // position 3.
        sSessionsList.setAdapter(adapter);
        // Sessions list starts at 2016
        sSessionsList.setSelection(currentYear - 2016);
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

    private void initUIElements() {
        // Each text field is looked up together with the id of its paired remove button.
        actvInstituteName = AppUtilities.findView(this, R.id.actvInstituteName, R.id.ibInstituteNameRemove);
        actvPrincipalName = AppUtilities.findView(this, R.id.actvPrincipalName, R.id.ibPrincipalNameRemove);
        actvPrincipalMobile = AppUtilities.findView(this, R.id.actvPrincipalMobile, R.id.ibPrincipalMobileRemove);
        actvOfficeNumber = AppUtilities.findView(this, R.id.actvOfficeNumber, R.id.ibOfficeNumberRemove);
        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);
        actvRecMobNum = AppUtilities.findView(this, R.id.actvRecMobNum, R.id.ibRecMobNumRemove);
        cbTermsAndCond = (CheckBox) findViewById(R.id.cbTermsAndCond);
        tvTermsAndCond = (TextView) findViewById(R.id.tvTermsAndCond);
        bDone = (Button) findViewById(R.id.bDone);
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the help item starts an activity, but every item is reported as handled by
        // returning true.
        if (itemId == R.id.help_button) {
            AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class, Key.FlagInstInfoScreenHelp);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bDone) {
            // Thanks to && short-circuiting, permissions are checked only when the input is valid.
            // If a permission is missing, it is requested and nothing is saved on this click; the
            // user must press Done again.
            if (isCorrectInput() && isPermissionsGranted(this)) {
                Utilities.hideScreenKeyboard(this);
                SaveNewDataInDatabase saveNewDataInDatabase = new SaveNewDataInDatabase();
                saveNewDataInDatabase.execute();
            }
        }
        if (v.getId() == R.id.tvTermsAndCond) {
        }
    }

    /**
     * Runs every check without stopping early, so each invalid field shows its own error. The
     * helpers return "StringOK" for valid input and an error message otherwise; that text has no
     * regex metacharacters, so matches acts as an exact comparison.
     */
    private boolean isCorrectInput() {
        boolean isCorrect = true;
        String instName = actvInstituteName.getText().toString();
        String instituteNameMsg = Utilities.isValidInput(instName, false);
        String pName = actvPrincipalName.getText().toString();
        String principalNameMsg = Utilities.isValidInput(pName, false);
        String pMobileNum = actvPrincipalMobile.getText().toString();
        String principalMobileNumMsg = Utilities.isValidPhoneNumber(pMobileNum, false);
        String oNum = actvOfficeNumber.getText().toString();
        // The office number is the only field validated with the flag set to true.
        String officeNumMsg = Utilities.isValidPhoneNumber(oNum, true);

        String recMobNum = actvRecMobNum.getText().toString();
        String recMobNumMsg = Utilities.isValidPhoneNumber(recMobNum, false);

        // Fields are checked from the bottom of the form to the top, so the last requestFocus
        // lands on the topmost invalid field. Example: if both the office number and the principal
        // name are invalid, focus ends on the principal name.
        if (!recMobNumMsg.matches("StringOK")) {
            isCorrect = false;
            actvRecMobNum.requestFocus();
            actvRecMobNum.setError(recMobNumMsg);
        }

        if (!officeNumMsg.matches("StringOK")) {
            isCorrect = false;
            actvOfficeNumber.requestFocus();
            actvOfficeNumber.setError(officeNumMsg);
        }

        if (!principalMobileNumMsg.matches("StringOK")) {
            isCorrect = false;
            actvPrincipalMobile.requestFocus();
            actvPrincipalMobile.setError(principalMobileNumMsg);
        }

        if (!principalNameMsg.matches("StringOK")) {
            isCorrect = false;
            actvPrincipalName.requestFocus();
            actvPrincipalName.setError(principalNameMsg);
        }

        if (!instituteNameMsg.matches("StringOK")) {
            isCorrect = false;
            actvInstituteName.requestFocus();
            actvInstituteName.setError(instituteNameMsg);
        }

        // The error is cleared when the box is checked so that an earlier error does not stay
        // visible.
        if (!cbTermsAndCond.isChecked()) {
            isCorrect = false;
            cbTermsAndCond.setError("Please accept terms and conditions");
        } else {
            cbTermsAndCond.setError(null);
        }


        return isCorrect;
    }

    /**
     * Checks read access first, then write access. It requests only the first missing permission
     * (request code 0) and returns false, so one call asks for at most one permission.
     */
    private boolean isPermissionsGranted(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return false;
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are ignored; both storage permissions are re-checked
        // directly. This runs after the startup request (code 1) and after either request from
        // isPermissionsGranted (code 0), and the overlay permission is never required here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CheckPreviousExistedDatabase checkPreviousExistedDatabase = new CheckPreviousExistedDatabase();
            checkPreviousExistedDatabase.execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes every activity in this task rather than returning to a previous screen.
        finishAffinity();
    }

    /**
     * Builds the stored record from the current form text, with an empty app password, coordinates
     * of 0.0 and 0.0, and the last selected session index.
     */
    private void saveInstituteInfoFromUI() {
        InstInfoTable instInfoTable = new InstInfoTable(this);

        InstInfoTableModel model = new InstInfoTableModel();
        model.setInstituteName(actvInstituteName.getText().toString());
        model.setPrincipalName(actvPrincipalName.getText().toString());
        model.setPrincipalMobileNumber(actvPrincipalMobile.getText().toString());
        model.setOfficeNumber(actvOfficeNumber.getText().toString());
        model.setAppPassword("");
        model.setLatitude(0d);
        model.setLongitude(0d);
        model.setDefaultSessionIndex(currentSessionIndex);
        model.setRecMobNum(actvRecMobNum.getText().toString());

        instInfoTable.saveData(model);
    }

    private class SaveNewDataInDatabase extends AsyncTask<Void, Void, Void> {
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background save starts and dismissed in
            // onPostExecute once saving and logging have finished.
            progressFrag = MyProgressFrag.newInstance("Saving", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

        }

        @Override
        protected Void doInBackground(Void... voids) {
            saveInstituteInfoFromUI();

            // Runs after the institute record has been saved, followed by the first-install log
            // entry with the device id.
            UserPlan.setFirstPlanInternalAndExternal(InstituteInfoActivity.this);

            String dID = Utilities.getDeviceID(InstituteInfoActivity.this);
            String log = "App was installed first time. DeviceID: " + dID;
            AppUtilities.myLogFile(InstituteInfoActivity.this, log);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            AppUtilities.moveToActivity(InstituteInfoActivity.this, MainActivity.class);
        }
    }

    private class CheckPreviousExistedDatabase extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
         * doInBackground returns, so the value is already set.
         */
        InstInfoTableModel instInfo;

        @Override
        protected Void doInBackground(Void... voids) {
            instInfo = InstInfoTable.newInstance(InstituteInfoActivity.this).loadData();
            // A null result means no earlier record exists, so the screen stays open for setup and
            // nothing is logged.
            if (instInfo != null) {
                UserPlan.resetPlanIfRequired(InstituteInfoActivity.this);

                String dID = Utilities.getDeviceID(InstituteInfoActivity.this);
                String log = "Database was already exits. Current DeviceID: " + dID;
                AppUtilities.myLogFile(InstituteInfoActivity.this, log);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skips setup only when a previous record was found. Otherwise the user fills in the
            // form and presses Done.
            if (instInfo != null) {
                Intent intent = new Intent(InstituteInfoActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }
    }
}
