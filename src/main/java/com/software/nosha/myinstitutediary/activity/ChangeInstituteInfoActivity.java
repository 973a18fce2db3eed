/*
 * Lets the user edit the four institute details stored through InstInfoTable: institute name,
 * principal name, principal mobile and office number. onCreate loads the current record into
 * infoData and fills the text fields from it, and each clear button empties its own field. Tapping
 * save runs checkInputInCorrect. Only when that returns true does UpdateInformation copy the field
 * text back into infoData, write it with updateData and return to SettingsActivity. The task
 * writes back the same model object that onCreate loaded.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangeInstituteInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private AutoCompleteTextView instituteName;
    private AutoCompleteTextView principalName;
    private AutoCompleteTextView officeNumber;
    private AutoCompleteTextView principalMobileNumber;

    private ImageButton InstituteNameRemoveText;
    private ImageButton PrincipalNameRemoveText;
    private ImageButton OfficeNumberRemoveText;
    private ImageButton PrincipalMobileRemoveText;

    private LinearLayout SaveButton;

    /**
     * Set in onCreate before the save listener is attached; UpdateInformation changes and writes
     * back this same object.
     */
    private InstInfoTableModel infoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_institute_info);
        Toolbar topBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(topBar);
        getSupportActionBar().setTitle("Institute Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        instituteName = (AutoCompleteTextView) findViewById(R.id.actvInstituteName);
        principalName = (AutoCompleteTextView) findViewById(R.id.actvPrincipalName);
        principalMobileNumber = (AutoCompleteTextView) findViewById(R.id.actvPrincipalMobile);
        officeNumber = (AutoCompleteTextView) findViewById(R.id.actvOfficeNumber);
        InstituteNameRemoveText = (ImageButton) findViewById(R.id.ibInstituteNameRemove);
        PrincipalNameRemoveText = (ImageButton) findViewById(R.id.ibPrincipalNameRemove);
        PrincipalMobileRemoveText = (ImageButton) findViewById(R.id.ibPrincipalMobileRemove);
        OfficeNumberRemoveText = (ImageButton) findViewById(R.id.ibOfficeNumberRemove);
        SaveButton = (LinearLayout) findViewById(R.id.institute_info_save);
        // The fields are filled from the stored record, so the form opens with the current values
        // rather than blanks.
        infoData = InstInfoTable.newInstance(this).loadData();
        instituteName.setText(infoData.getInstituteName());
        principalName.setText(infoData.getPrincipalName());
        principalMobileNumber.setText(infoData.getPrincipalMobileNumber());
        officeNumber.setText(infoData.getOfficeNumber());


        // Each clear button focuses its field before emptying it, so the user can type straight
        // into the emptied field.
        InstituteNameRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instituteName.requestFocus();
                instituteName.setText("");
            }
        });
        PrincipalNameRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                principalName.requestFocus();
                principalName.setText("");
            }
        });
        PrincipalMobileRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                principalMobileNumber.requestFocus();
                principalMobileNumber.setText("");
            }
        });
        OfficeNumberRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                officeNumber.requestFocus();
                officeNumber.setText("");
            }
        });


        SaveButton.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes to SettingsActivity, and the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens SettingsActivity explicitly rather than finishing; used by the up arrow and after a
     * successful save.
     */
    private void moveToBackActivity() {
        AppUtilities.moveToActivity(this, SettingsActivity.class);
    }

    @Override
    public void onClick(View view) {
        // Only the save layout is registered with this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.institute_info_save:
                if (checkInputInCorrect())
                    new UpdateInformation().execute();
                break;
        }
    }


    /**
     * Returns true only when all four fields pass. Each Utilities check returns the literal
     * "StringOK" on success, and otherwise returns text that is shown as the field's error.
     * "StringOK" has no regex metacharacters, so matches succeeds only on that exact whole string.
     * The office number is checked with true as the second argument, and the other three fields
     * with false.
     */
    private boolean checkInputInCorrect() {
        String InstituteName = Utilities.isValidInput(instituteName.getText().toString(), false);
        String PrincipalName = Utilities.isValidInput(principalName.getText().toString(), false);
        String PrincipalMobile = Utilities.isValidPhoneNumber(principalMobileNumber.getText().toString(), false);
        String OfficeNumber = Utilities.isValidPhoneNumber(officeNumber.getText().toString(), true);
        boolean allCorrect = true;

        // Checks run from office number up to institute name, and every invalid field gets its own
        // error. Focus ends on the last failing field in this order: a bad mobile number and a bad
        // institute name leave focus on the institute name.
        if (!OfficeNumber.matches("StringOK")) {
            officeNumber.requestFocus();
            officeNumber.setError(OfficeNumber);
            allCorrect = false;
        }

        if (!PrincipalMobile.matches("StringOK")) {
            principalMobileNumber.requestFocus();
            principalMobileNumber.setError(PrincipalMobile);
            allCorrect = false;
        }

        if (!PrincipalName.matches("StringOK")) {
            principalName.requestFocus();
            principalName.setError(PrincipalName);
            allCorrect = false;
        }

        if (!InstituteName.matches("StringOK")) {
            instituteName.requestFocus();
            instituteName.setError(InstituteName);
            allCorrect = false;
        }

        return allCorrect;
    }

    /**
     * Writes the record off the UI thread, with a progress dialog shown for the duration of the
     * write.
     */
    private class UpdateInformation extends AsyncTask<Void, Void, Void> {

        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts; the tag "abc" only names the
            // fragment in the manager.
            progressFrag = MyProgressFrag.newInstance("Saving", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Copies the current text into the loaded record, then updateData writes the whole
            // record back.
            infoData.setInstituteName(instituteName.getText().toString());
            infoData.setPrincipalName(principalName.getText().toString());
            infoData.setPrincipalMobileNumber(principalMobileNumber.getText().toString());
            infoData.setOfficeNumber(officeNumber.getText().toString());
            InstInfoTable.newInstance(ChangeInstituteInfoActivity.this).updateData(infoData);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the write, closing the progress dialog and returning to
            // settings.
            progressFrag.dismiss();
            moveToBackActivity();
        }
    }
}
