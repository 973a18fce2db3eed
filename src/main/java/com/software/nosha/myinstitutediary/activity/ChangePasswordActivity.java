/*
 * Lets the user set or change the app password stored in InstInfoTable. When the stored password
 * is empty, the old-password row is hidden and onClick skips the old-password check. Otherwise the
 * typed old password must equal the stored one. The two new-password fields go through
 * Utilities.isCorrectPassword, and on success the password is stored and isPasswordSaved is set.
 * Save, the up arrow and back all run moveToBackActivity, which after a save asks for a recovery
 * question and answer before returning to SettingsActivity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.dialog.ForgetPassDialog;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private InstInfoTable informationTable;

    private ConstraintLayout clOldPassword;
    private AutoCompleteTextView actvOldPassword;
    private ImageButton ibOldPasswordRemove;
    private AutoCompleteTextView actvNewPassword1;
    private ImageButton ibNewPassword1Remove;
    private AutoCompleteTextView actvNewPassword2;
    private ImageButton ibNewPassword2Remove;
    private Button bSave;
    /**
     * Set to true only after updatePassword; moveToBackActivity reads it to decide whether to show
     * the recovery dialog.
     */
    private boolean isPasswordSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar topBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(topBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Password");
        clOldPassword=(ConstraintLayout)findViewById(R.id.clOldPassword);
        actvOldPassword = (AutoCompleteTextView) findViewById(R.id.actvOldPassword);
        ibOldPasswordRemove = (ImageButton) findViewById(R.id.ibOldPasswordRemove);
        actvNewPassword1 = (AutoCompleteTextView) findViewById(R.id.actvNewPassword1);
        ibNewPassword1Remove = (ImageButton) findViewById(R.id.ibNewPassword1Remove);
        actvNewPassword2 = (AutoCompleteTextView) findViewById(R.id.actvNewPassword2);
        ibNewPassword2Remove = (ImageButton) findViewById(R.id.ibNewPassword2Remove);
        bSave = (Button) findViewById(R.id.bSavePassword);

        // An empty stored password means none is set yet, so there is no old password to ask for.
        informationTable = new InstInfoTable(this);
        if (informationTable.getAppPassword().isEmpty())
        {
            clOldPassword.setVisibility(View.GONE);
        }
        textRemoveClickListeners();

        bSave.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Each clear button focuses its field and then empties it.
     */
    private void textRemoveClickListeners() {
        ibOldPasswordRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actvOldPassword.requestFocus();
                actvOldPassword.setText("");
            }
        });
        ibNewPassword1Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actvNewPassword1.requestFocus();
                actvNewPassword1.setText("");
            }
        });
        ibNewPassword2Remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actvNewPassword2.requestFocus();
                actvNewPassword2.setText("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through moveToBackActivity, so after a save it too shows the recovery
        // dialog.
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        // The dialog appears only after a successful save, with text still in the first
        // new-password field; otherwise the user goes straight to SettingsActivity.
        if (isPasswordSaved && !actvNewPassword1.getText().toString().isEmpty())
        {
            ForgetPassDialog forgetPassDialog = ForgetPassDialog.newInstance(0);
            // Not cancelable, so the only way on is the dialog's button. That button stores the
            // chosen question index and answer, then opens SettingsActivity.
            forgetPassDialog.setCancelable(false);
            forgetPassDialog.setOnForgetPassButtonClickListener(new ForgetPassDialog.OnForgetPassButtonClickListener() {
                @Override
                public void onForgetPassButtonClick(int dialogId,int questionIndex, String answer) {
                    ForgetPassDialog.saveQuestionIndexAndAnswerInDatabase(getApplicationContext(),questionIndex,answer);
                    AppUtilities.moveToActivity(ChangePasswordActivity.this, SettingsActivity.class);
                }
            });
            forgetPassDialog.show(getSupportFragmentManager(), "ForgetPassDialog");
        }
        else {
            AppUtilities.moveToActivity(this, SettingsActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        String oldPassword = actvOldPassword.getText().toString();
        String newPassword1 = actvNewPassword1.getText().toString();
        String newPassword2 = actvNewPassword2.getText().toString();
        String password = informationTable.getAppPassword();
        // Example: with stored "abc" and old field "abc", compareTo gives 0 and the new passwords
        // are checked. With "abd", the matching error goes on the old-password field and nothing
        // is saved.
        if (!password.isEmpty()) {
            if (password.compareTo(oldPassword) == 0) {
                // isCorrectPassword returns "StringError" when the pair is rejected, and otherwise
                // returns the password string that updatePassword stores.
                String isAddedPassword = Utilities.isCorrectPassword(newPassword1, newPassword2);
                if (isAddedPassword.compareTo("StringError") != 0) {
                    informationTable.updatePassword(isAddedPassword);
                    isPasswordSaved = true;
                    moveToBackActivity();
                } else {
                    actvNewPassword2.requestFocus();
                    actvNewPassword2.setError("Password matching error");
                }
            } else {
                actvOldPassword.requestFocus();
                actvOldPassword.setError("Password matching error");
            }
        } else {
            // With no stored password, only the two new fields are checked, with the same outcomes
            // as the branch above.
            String isAddedPassword = Utilities.isCorrectPassword(newPassword1, newPassword2);
            if (isAddedPassword.compareTo("StringError") != 0) {
                informationTable.updatePassword(isAddedPassword);
                isPasswordSaved = true;
                moveToBackActivity();
            } else {
                actvNewPassword2.requestFocus();
                actvNewPassword2.setError("Password matching error");
            }
        }
    }
}
