/*
 * Locks the app behind a password before the main screen opens. onCreate loads the institute
 * record once, shows its institute name, principal name and principal mobile number, and puts a
 * PasswordFragment in flContainer with this activity as its listener. A Go click compares the
 * typed text with the stored password and opens MainActivity on a match. The forgot-password path
 * checks a security question and answer, then clears the password. A first back press arms
 * flagExit and a delayed Runnable clears it two seconds later; a second press inside that window
 * closes the app, and onDestroy kills the process.
 */
package com.software.nosha.myinstitutediary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.dialog.ForgetPassDialog;
import com.software.nosha.myinstitutediary.fragment.PasswordFragment;
import com.software.nosha.myinstitutediary.fragment.PasswordRecoveryFragment;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AppPasswordActivity extends AppCompatActivity implements PasswordFragment.OnButtonsClickListener, PasswordRecoveryFragment.OnSmsVerifiedListener {
    private TextView tvInstituteName, tvPrincipalName, tvPrincipalMobile;
    private FrameLayout flContainer;
    /**
     * Loaded once in onCreate and read again by onGoButtonClick, so the password compared is the
     * one stored when this screen was created.
     */
    private InstInfoTableModel instInfoData = null;
    private PasswordFragment passwordFragment;
    /**
     * Set by the first back press and cleared by runnable after 2000 ms. onBackPressed and
     * onDestroy both read it to tell a second press apart from a first one.
     */
    private boolean flagExit = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            flagExit = false;
        }
    };

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_password);

        tvInstituteName = (TextView) findViewById(R.id.actvInstituteName);
        tvPrincipalName = (TextView) findViewById(R.id.tvPrincipalName);
        tvPrincipalMobile = (TextView) findViewById(R.id.tvPrincipalMobile);
        flContainer = (FrameLayout) findViewById(R.id.flContainer);

        passwordFragment = new PasswordFragment();

        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/institute_name_font.ttf");
        tvInstituteName.setTypeface(typefaceBold);
        tvPrincipalName.setTypeface(typefaceBold);
        tvPrincipalMobile.setTypeface(typefaceBold);

        // The loaded record is used directly: its getters fill the three header views here and
        // supply the password in onGoButtonClick.
        InstInfoTable instInfoTable = InstInfoTable.newInstance(this);
        instInfoData = instInfoTable.loadData();
        tvInstituteName.setText(instInfoData.getInstituteName());
        tvPrincipalName.setText(instInfoData.getPrincipalName());
        tvPrincipalMobile.setText(instInfoData.getPrincipalMobileNumber());

        // A fresh start adds a new fragment. On recreation the fragment manager has already
        // restored one, so the restored instance replaces the new one and the listener below is
        // attached to the fragment actually on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, passwordFragment)
                    .commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof PasswordFragment) {
            passwordFragment = (PasswordFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
        }
        passwordFragment.setOnButtonsClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // flagExit is still true only if destruction follows a second back press inside the
        // two-second window, which triggers finishAffinity. In that case the whole process is
        // ended as well.
        if (flagExit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onDestroy();
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and arms the flag, and a press at 1.5 s calls
        // finishAffinity. If the second press comes at 2.5 s, runnable has already cleared the
        // flag, so it only shows the toast and arms the flag again.
        if (flagExit) finishAffinity();
        if (!flagExit) {
            Utilities.myToast(getApplicationContext(), "Press again to Exit");
            flagExit = true;

            Handler h = new Handler();
            h.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onGoButtonClick(String pass) {
        // compareTo returns 0 only for identical strings, so the match is exact and
        // case-sensitive.
        if (instInfoData.getAppPassword().compareTo(pass) == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } else {
            MyAlertDialog alertDialog = new MyAlertDialog(this, "Wrong Password",
                    "Password is not correct. Please enter correct password.",
                    true, null, "OK", null);
            alertDialog.show();
        }
    }

    @Override
    public void onForgetButtonClick() {
        ForgetPassDialog forgetPassDialog = ForgetPassDialog.newInstance(1);
        forgetPassDialog.setOnForgetPassButtonClickListener(new ForgetPassDialog.OnForgetPassButtonClickListener() {
            @Override
            public void onForgetPassButtonClick(int flagType, int questionIndex, String answer) {

                // The stored question index and the stored answer must both match. The answer is
                // lowercased on both sides, so "Blue" matches a stored "blue".
                int questionIndexLoaded = ForgetPassDialog.loadQuestionIndex(getApplicationContext());
                String answerLoaded = ForgetPassDialog.loadAnswer(getApplicationContext()).toLowerCase();


                if (questionIndexLoaded == questionIndex && answer.toLowerCase().equals(answerLoaded)) {
                    InstInfoTable instInfoTable = InstInfoTable.newInstance(getApplicationContext());
                    // The password is replaced with an empty string before the main screen opens.
                    instInfoTable.updatePassword("");

                    Utilities.myToast(getApplicationContext(), "Password removed");

                    Intent moveToDashboard = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(moveToDashboard);
                } else {
                    Utilities.myToast(getApplicationContext(), "Wrong answer");
                }
            }
        });
        forgetPassDialog.show(getSupportFragmentManager(), "ForgetPassDialog");
    }

    @Override
    public void onSmsVerified() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
