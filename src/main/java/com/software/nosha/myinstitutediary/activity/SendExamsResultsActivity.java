/*
 * Lets the user pick a session, a section of one class and a student, type maximum, passing and
 * obtained marks plus an exam type, see a live Pass/Fail status, and then open an SMS to that
 * student's mobile number with the formatted result. onCreate reads the class from the intent
 * extras and builds the session and section spinners. Picking a section loads the students for the
 * current class, section and session. Picking a session reloads them too, but only once a section
 * has been picked. The three text watchers keep the mark fields in step with the inputs and
 * refresh the status, and onClick validates the inputs before building the message from those
 * fields and the institute info.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.adapter.StudentSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.feature.ExpiryCheck;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registered as the click listener only for the send layout, so onClick needs no check on the
 * view.
 */
public class SendExamsResultsActivity extends AppCompatActivity implements View.OnClickListener {
    private AutoCompleteTextView actvMaxMarks;
    private AutoCompleteTextView actvPassingMarks;
    private AutoCompleteTextView actvObtainedMarks;
    private AutoCompleteTextView actvExamsType;
    private Spinner sSessionsList;
    private Spinner sSectionsList;
    private Spinner sStudentsList;
    private TextView tvResultStatus;
    private LinearLayout llSendResult;
    private String className;
    private int classID;
    private int currentSectionID;
    private StudentSpinnerAdapter studentsAdapter;
    private List<StudentsTableModel> studentData;
    /**
     * Stays false until a section has first been picked; until then the session listener skips
     * loading students, because currentSectionID has not been set.
     */
    private boolean isAllSpinnersLoaded;
    private Bundle bundle;
    /**
     * Index into AppConstant.SESSIONS_DATA, passed to the student query as the session filter.
     */
    private int currentSessionIndex;
    /**
     * The three mark fields hold the last text that parsed as an int; text that fails to parse
     * leaves the old value in place.
     */
    private int maxMarks;
    private int passingMarks;
    private int obtainedMarks;
    private InstInfoTableModel instInfoData;
    /**
     * Position in studentData of the picked student, used for both the phone number and the name
     * in the message.
     */
    private int currentStudentIndex;
    /**
     * Recomputed on every click before getSmsMessageBody reads it.
     */
    private String examsResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_exams_results_sms);

        // The caller must put CLASS_ID and CLASS_NAME in the extras; the ID filters the sections
        // and students and goes back to ClassModulesActivity on exit.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);

        initUIElements();
        // The flag is cleared before the spinners are built, so a session selection fired during
        // setup cannot load students for a section that has not yet been picked.
        isAllSpinnersLoaded = false;
        // The session spinner is set up before the section spinner, so currentSessionIndex and
        // instInfoData are ready when the first section selection loads students.
        settingSessionSpinner();
        settingSectionsSpinner();

        settingTextChangeListeners();

        llSendResult.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new expiry check runs on every resume, not only on first creation.
        ExpiryCheck expiryCheck = ExpiryCheck.newInstance(this);
        expiryCheck.execute(null);
    }

    private void settingTextChangeListeners() {
        // Starting from zero means calculateMarks has defined inputs even when only one field has
        // been typed so far.
        obtainedMarks = 0;
        passingMarks = 0;
        maxMarks = 0;

        actvMaxMarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field gives "", which throws NumberFormatException; the catch keeps
                // the previous value, so with maxMarks at 50 an emptied box still counts as 50.
                try {
                    maxMarks = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The status is refreshed on every edit, even when the parse failed.
                calculateMarks();
            }
        });

        actvPassingMarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    passingMarks = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                calculateMarks();
            }
        });

        actvObtainedMarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    obtainedMarks = Integer.parseInt(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                calculateMarks();
            }
        });
    }

    private void settingSectionsSpinner() {

        // The list is loaded once; the spinner position indexes straight into it, so the adapter
        // and this list must keep the same order.
        final List<SectionsTableModel> sectionsData = SectionsTable.newInstance(this).loadAllSectionsOfClassFilter(classID);
        ClassSectionsSpinnerAdapter sectionsSpinnerAdapter = new ClassSectionsSpinnerAdapter(this, sectionsData);
        sSectionsList.setAdapter(sectionsSpinnerAdapter);
        sSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a section stores its ID, opens the gate for session-driven reloads and
                // reloads students at once.
                currentSectionID = sectionsData.get(position).get_Id();
                isAllSpinnersLoaded = true;
                settingStudentsSpinner();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void settingSessionSpinner() {
        instInfoData = InstInfoTable.newInstance(this).loadData();
        // The institute's default session is preselected so that the first student query uses it.
        currentSessionIndex = instInfoData.getDefaultSessionIndex();
        ArrayAdapter<String> sessionsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
        sSessionsList.setAdapter(sessionsAdapter);
        sSessionsList.setSelection(currentSessionIndex);

        sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentSessionIndex = position;

                // Before any section has been chosen, a session change only updates the index; the
                // students are loaded later by the section listener.
                if (isAllSpinnersLoaded) {
                    settingStudentsSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initUIElements() {
        actvMaxMarks = AppUtilities.findView(this, R.id.actvMaxMarks, R.id.ibMaxMarksRemoveText);
        actvPassingMarks = AppUtilities.findView(this, R.id.actvPassingMarks, R.id.ibPassingMarksRemoveText);
        actvExamsType = AppUtilities.findView(this, R.id.actvExamsType, R.id.ibExamsTypeRemoveText);
        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);
        sSectionsList = (Spinner) findViewById(R.id.sSectionsList);
        sStudentsList = (Spinner) findViewById(R.id.sClassStudentsList);
        actvObtainedMarks = AppUtilities.findView(this, R.id.actvObtainedMarks, R.id.ibObtainedMarksRemoveText);
        tvResultStatus = (TextView) findViewById(R.id.tvResultStatus);
        llSendResult = (LinearLayout) findViewById(R.id.llSendResult);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void settingStudentsSpinner() {
        // An empty adapter is set first, so the spinner shows no stale students from the previous
        // section or session while the query runs.
        studentData = new ArrayList<>();
        studentsAdapter = new StudentSpinnerAdapter(this, studentData);
        sStudentsList.setAdapter(studentsAdapter);

        // Filters on the current class, section and session index; the other literal arguments are
        // passed as they stand.
        studentData = StudentsTable.newInstance(this).loadStudentsRecord(
                1,
                classID, currentSectionID, 0, 0,
                currentSessionIndex);

        // A null result disables the send layout; onClick also checks studentData for null before
        // sending.
        if (studentData != null) {
            llSendResult.setEnabled(true);

            studentsAdapter = new StudentSpinnerAdapter(this, studentData);
            sStudentsList.setAdapter(studentsAdapter);

            sStudentsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is stored; the matching student is looked up in
                    // studentData when the message is sent.
                    currentStudentIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            llSendResult.setEnabled(false);
        }
    }

    private void calculateMarks() {

        // The branches below handle "Pass", "Fail" and null; any other string leaves the status
        // text unchanged.
        String result = AppUtilities.examsResult(maxMarks, passingMarks, obtainedMarks);

        if (result != null) {
            // With a plain word as the regex, matches succeeds only on the exact whole string
            // "Pass".
            if (result.matches("Pass")) {
                tvResultStatus.setTextColor(Color.BLUE);
                tvResultStatus.setText(result);

            } else if (result.matches("Fail")) {
                tvResultStatus.setTextColor(Color.RED);
                tvResultStatus.setText(result);
            }

        } else {
            tvResultStatus.setTextColor(Color.RED);
            tvResultStatus.setText("Error...");
        }

        // Logs the values actually used, which may differ from the visible text after a failed
        // parse.
        Utilities.myLogBlack(String.format("MaxMarks[%d], PassingMarks[%d], ObtainedMarks[%d]", maxMarks, passingMarks, obtainedMarks));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow and the hardware back key both go through moveToBackActivity, while
        // the home_screen item jumps to MainActivity.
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

    @Override
    public void onClick(View v) {
        // Validation runs first so that error messages are set on the fields even when the result
        // cannot be computed.
        boolean isCorrectInput = isCorrectInput();

        examsResult = AppUtilities.examsResult(maxMarks, passingMarks, obtainedMarks);

        // The SMS is opened only when all four fields pass validation, the marks give a Pass or
        // Fail result and a student list was loaded.
        if (isCorrectInput && examsResult != null && studentData != null) {
            // The recipient is the mobile number of the student at the last selected spinner
            // position.
            Utilities.sendSMSIntent(
                    this,
                    studentData.get(currentStudentIndex).getMobileNumber(),
                    getSmsMessageBody());

        } else {
            if (examsResult == null) {
                Utilities.myLogRed("Exams result is null");
            }

            if (!isCorrectInput) {
                Utilities.myLogRed("Input result is false");
            }
        }
    }

    private boolean isCorrectInput() {
        boolean flagMaxMarks = false;
        boolean flagPassingMarks = false;
        boolean flagObtainedMarks = false;
        boolean flagExamsType = false;

        // Each result is "StringOK" when valid, otherwise an error message that is shown on the
        // field.
        String maxMarksResult = Utilities.isValidInput(actvMaxMarks.getText().toString(), false);
        String passingMarksResult = Utilities.isValidInput(actvPassingMarks.getText().toString(), false);
        String examsTypeResult = Utilities.isValidInput(actvExamsType.getText().toString(), false);
        String obtainedMarksResult = Utilities.isValidInput(actvObtainedMarks.getText().toString(), false);

        // Checked bottom-up so that focus ends on the topmost invalid field
        if (obtainedMarksResult.matches("StringOK")) {
            flagObtainedMarks = true;

        } else {
            // Each failing field takes focus in turn, so the last one to fail, the topmost, keeps
            // it.
            actvObtainedMarks.requestFocus();
            actvObtainedMarks.setError(obtainedMarksResult);
        }

        if (examsTypeResult.matches("StringOK")) {
            flagExamsType = true;

        } else {
            actvExamsType.requestFocus();
            actvExamsType.setError(examsTypeResult);
        }

        if (passingMarksResult.matches("StringOK")) {
            flagPassingMarks = true;

        } else {
            actvPassingMarks.requestFocus();
            actvPassingMarks.setError(passingMarksResult);
        }

        if (maxMarksResult.matches("StringOK")) {
            flagMaxMarks = true;

        } else {
            actvMaxMarks.requestFocus();
            actvMaxMarks.setError(maxMarksResult);
        }


        // Every field is checked even after one fails, so all errors show at once; the input
        // counts as correct only when all four pass.
        return flagMaxMarks && flagPassingMarks && flagObtainedMarks && flagExamsType;
    }

    private void moveToBackActivity() {
        // Returns to the class screen on its "classSMSTab" tab, passing the same class ID and name
        // back.
        AppUtilities.moveToActivity(this, ClassModulesActivity.class, "classSMSTab", classID, className);
    }

    private String getSmsMessageBody() {
        // The fixed "en" locale keeps %d digits in ASCII on any device locale; for example, 42
        // obtained out of 50 prints the line "Marks: 42/50".
        return String.format(new Locale("en"),
                "%s\n\nName: %s\n%s\nMarks: %d/%d\nResult: %s\n\n%s\n%s\n%s",
                instInfoData.getInstituteName(),
                studentData.get(currentStudentIndex).getName(),
                actvExamsType.getText().toString(),
                obtainedMarks, maxMarks, examsResult,
                instInfoData.getPrincipalName(),
                instInfoData.getPrincipalMobileNumber(),
                instInfoData.getOfficeNumber());
    }
}
