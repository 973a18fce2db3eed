/*
 * Lets the user write one SMS to the students of a single class, which is identified by the
 * CLASS_ID and CLASS_NAME extras. Two spinners, for session and section, choose which students are
 * loaded on a background task, and each new load marks itself as the latest so that results from
 * older loads are dropped. Sending first builds the message on a background task, with the
 * institute name and date above the typed text and the principal's contact lines below it. It then
 * passes the body and every loaded mobile number to Utilities.sendSMSIntent. The homework entries
 * for a picked date can be loaded into the text box in place of typing.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ClassSectionsSpinnerAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.feature.ExpiryCheck;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SendMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner sClassSectionsList, sSessionsList;
    private AutoCompleteTextView actvSmsBody;
    private TextView tvStdSelected;
    private Button bGetHomeWork;
    private LinearLayout llSendSms;

    private MyProgressFrag progressFrag;

    private Bundle bundle;

    /**
     * Holds the list from the most recent load that finished and was not stale, and
     * PreparingSmsIntent reads it. It is null before the first load and after a load that returned
     * null, and in both cases the send button stays disabled.
     */
    private List<StudentsTableModel> studentsData;
    /**
     * Holds the load started last. Its onPreExecute assigns it on the UI thread, so a slow older
     * load that finishes afterwards sees a mismatch and changes nothing.
     */
    private LoadingStudentsData latestStudentsTask;
    /**
     * currentSessionIndex is a position in AppConstant.SESSIONS_DATA, and currentSectionID is a
     * section row id, or -1 for the "All Sections" entry.
     */
    private int classID, currentSectionID, currentSessionIndex;
    /**
     * Stays false until the sections spinner reports its first selection, so the session spinner
     * cannot start a load before currentSectionID has been set.
     */
    private boolean isAllSpinnersLoaded;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        // getExtras() returns null when the intent has no extras, and the next line would then
        // throw. The bundle is kept so that moveToBackActivity can send the same class id and name
        // back.
        bundle = getIntent().getExtras();
        classID = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);

        // Views must be found before the spinners are set up. The session spinner goes first so
        // that currentSessionIndex is already set when the section callback starts the first load.
        initUiElements();
        settingSessionSpinner();
        settingSectionsSpinner();

        llSendSms.setOnClickListener(this);
        bGetHomeWork.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExpiryCheck.newInstance(this).execute(null);
    }

    private void initUiElements() {
        sClassSectionsList = (Spinner) findViewById(R.id.sClassSectionsList);
        sSessionsList = (Spinner) findViewById(R.id.sSessionsList);
        tvStdSelected = (TextView) findViewById(R.id.tvStdSelected);
        bGetHomeWork = (Button) findViewById(R.id.bGetHomeWork);
        actvSmsBody = (AutoCompleteTextView) findViewById(R.id.actvSmsBody);
        llSendSms = (LinearLayout) findViewById(R.id.llSendSms);
        // Sending stays disabled until a student load returns a non-null list.
        llSendSms.setEnabled(false);
    }

    private void settingSessionSpinner() {
        InstInfoTable instInfoTable = InstInfoTable.newInstance(SendMessageActivity.this);
        InstInfoTableModel instInfoTableModel = instInfoTable.loadData();
        // The default session from the institute info table becomes the spinner's first position
        // and the session used by the first student load.
        currentSessionIndex = instInfoTableModel.getDefaultSessionIndex();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(SendMessageActivity.this, android.R.layout.simple_spinner_dropdown_item, AppConstant.SESSIONS_DATA);
        sSessionsList.setAdapter(adapter);
        sSessionsList.setSelection(currentSessionIndex);

        sSessionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The new index is stored before the load starts because doInBackground reads the
                // field rather than a copy.
                currentSessionIndex = position;
                // Students are reloaded only after the sections spinner has made its first selection
                if (isAllSpinnersLoaded) {
                    new LoadingStudentsData().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void settingSectionsSpinner() {

        final List<SectionsTableModel> sectionsData = settingSectionsData();
        ClassSectionsSpinnerAdapter adapter = new ClassSectionsSpinnerAdapter(SendMessageActivity.this, sectionsData);
        sClassSectionsList.setAdapter(adapter);

        sClassSectionsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking "All Sections" sends -1 through to the student and homework queries.
                currentSectionID = sectionsData.get(position).get_Id();
                isAllSpinnersLoaded = true;
                new LoadingStudentsData().execute();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.home_screen) {
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        // Both branches start navigation and then still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llSendSms) {
            // Only a fully empty string is blocked, so text made only of spaces is still sent.
            if (actvSmsBody.getText().toString().isEmpty()) {

                MyAlertDialog myAlertDialog = new MyAlertDialog(SendMessageActivity.this, "Alert!!!", "Please type some text. Empty sms will not send.", true, null, "OK", null);
                myAlertDialog.show();
            } else {
                new PreparingSmsIntent().execute();
            }

        } else if (view.getId() == R.id.bGetHomeWork) {
            showCalendar();
        }
    }

    private void showCalendar() {

        MyDatePickerDialog datePicker = new MyDatePickerDialog(SendMessageActivity.this, true);
        datePicker.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
            @Override
            public void OkButtonClicked(int day, int month, int year) {

                // A thread-pool executor lets the homework query run beside the student loads
                // instead of waiting behind them on AsyncTask's default serial executor. The
                // values are passed as day, month, year, and doInBackground reads them back in
                // that order.
                new LoadHomeWorkData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, day, month, year);
            }

            @Override
            public void CancelButtonClicked() {
            }
        });

        datePicker.show();
    }

    private void moveToBackActivity() {
        // Returns to the class modules screen on the "classSMSTab" tab, passing the same class id
        // and name this screen was given.
        AppUtilities.moveToActivity(SendMessageActivity.this, ClassModulesActivity.class, "classSMSTab", bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));
    }

    private List<SectionsTableModel> settingSectionsData() {

        SectionsTable sectionsTable = SectionsTable.newInstance(SendMessageActivity.this);
        // The returned list must be mutable, because the entry below is inserted at position 0.
        List<SectionsTableModel> sectionsData = sectionsTable.loadAllSectionsOfClassFilter(classID);

        // With more than one section, offer an "All Sections" entry at the top
        if (sectionsData.size() > 1) {
            SectionsTableModel model = new SectionsTableModel();
            model.set_Id(-1);
            model.setSectionName("All Sections");
            model.setClassID(-1);
            sectionsData.add(0, model);
        }

        return sectionsData;
    }

    private class LoadingStudentsData extends AsyncTask<Void, Void, Void> {
        private List<StudentsTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            // Registering here rather than in the constructor ties "latest" to start order on the
            // UI thread.
            latestStudentsTask = this;
            tvStdSelected.setTextColor(getResources().getColor(R.color.redColor));
            tvStdSelected.setText(R.string.loading);
            // Disabled during the load so that a send cannot use the previous list while the new
            // selection is loading.
            llSendSms.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            StudentsTable studentsTable = StudentsTable.newInstance(SendMessageActivity.this);
            // classID, currentSectionID and currentSessionIndex are read when the background
            // thread reaches this line, so a selection changed just before that is picked up.
            loadedData = studentsTable.loadStudentsRecord(1, classID, currentSectionID, 0, 0, currentSessionIndex);

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // A stale task leaves the text, the button and studentsData exactly as the latest task
            // will set them.
            if (latestStudentsTask != this)
                return;
            studentsData = loadedData;

            // An empty but non-null list still enables sending and shows "Students: 0".
            if (studentsData != null) {
                String info = String.format("Students: %d", studentsData.size());
                tvStdSelected.setTextColor(getResources().getColor(android.R.color.black));
                tvStdSelected.setText(info);
                llSendSms.setEnabled(true);

            } else {
                tvStdSelected.setTextColor(getResources().getColor(R.color.redColor));
                tvStdSelected.setText("Students not found");
                llSendSms.setEnabled(false);
            }
        }
    }

    private class PreparingSmsIntent extends AsyncTask<Void, Void, Void> {

        List<String> mobileNumbers;
        String actvText;
        String smsBody;

        @Override
        protected void onPreExecute() {
            // Stored in the activity field so that onPostExecute can dismiss it.
            progressFrag = MyProgressFrag.newInstance("Preparing", R.drawable.class_send_sms_icon, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            mobileNumbers = new ArrayList<>();
            // The text is read here on the UI thread, before the background step runs.
            actvText = actvSmsBody.getText().toString();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Pauses one second before building the message. An interruption is only printed
                // and the work goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            InstInfoTable instInfoTable = InstInfoTable.newInstance(SendMessageActivity.this);
            InstInfoTableModel instInfoTableModel = instInfoTable.loadData();

            // studentsData is non-null here because the send button is enabled only after a load
            // set it to a non-null list.
            for (int i = 0; i < studentsData.size(); i++) {
                mobileNumbers.add(studentsData.get(i).getMobileNumber());
            }

            // Gives the institute name, a blank line, "Date: …", a blank line, the typed text, a
            // blank line, then the principal's name, mobile number and office number on separate
            // lines. A fixed English locale keeps the formatting independent of the device
            // language.
            smsBody = String.format(new Locale("en"), "%s\n\nDate: %s\n\n%s\n\n%s\n%s\n%s", instInfoTableModel.getInstituteName(), Utilities.getDateString(System.currentTimeMillis()),
                    actvText, instInfoTableModel.getPrincipalName(), instInfoTableModel.getPrincipalMobileNumber(), instInfoTableModel.getOfficeNumber());

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progressFrag.dismiss();
            Utilities.sendSMSIntent(SendMessageActivity.this, mobileNumbers, smsBody);
        }
    }

    private class LoadHomeWorkData extends AsyncTask<Integer, Void, Void> {

        /**
         * This local field hides the activity's progressFrag, so this task and PreparingSmsIntent
         * each dismiss their own fragment.
         */
        MyProgressFrag progressFrag;
        /**
         * The text stays empty when the query returns null or no rows, and onPostExecute treats
         * that as "not found".
         */
        String homeWork = "";

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Loading", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... data) {

            int day = data[0];
            int month = data[1];
            int year = data[2];

            HomeWorkTable homeWorkTable = HomeWorkTable.newInstance(SendMessageActivity.this);
            List<HomeWorkTableModel> homeWorkData = homeWorkTable.loadHomeWork(classID, currentSectionID, currentSessionIndex, day, month, year);

            if (homeWorkData != null) {

                for (int i = 0; i < homeWorkData.size(); i++) {
                    // Each row adds "Subject:\nhomework\n\n". For example, Math with "Page 5" adds
                    // "Math:\nPage 5\n\n", and a second subject follows directly after it.
                    String str = String.format("%s:\n%s\n\n", homeWorkData.get(i).getSubjectName(), homeWorkData.get(i).getHomeWork());
                    homeWork += str;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            progressFrag.dismiss();

            if (homeWork.equals("")) {
                MyAlertDialog myAlertDialog = new MyAlertDialog(SendMessageActivity.this, "Data Not Found", "Home work data not found. Please add home work data.", true, null, "OK", null);
                myAlertDialog.show();
            } else {
                // Replaces anything already typed in the message box rather than appending to it.
                actvSmsBody.setText(homeWork);
            }
        }
    }
}
