/*
 * Lists the institute's teachers, filtered by a status spinner and a gender spinner, and reloads
 * the list through a SettingTeachersData task each time either selection changes. The
 * latestTeachersTask field lets only the most recently started load update the list, so results
 * from earlier loads that finish late are dropped. The SMS menu item first passes an expiry check,
 * then a PreparingSmsIntent task builds a number list and message body from teachersData and hands
 * them to an SMS intent. Tapping a row or the add button opens another activity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.TeachersRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.feature.ExpiryCheck;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the click listener for the add button and as the adapter's row listener, so both kinds
 * of tap arrive in this one class.
 */
public class TeachersActivity extends AppCompatActivity implements View.OnClickListener, TeachersRVAdapter.OnItemClickListener {

    private TextView tvDataNotFound;
    private Spinner sStatus, sGenders;
    private LinearLayout llSpinnerItems;
    private RecyclerView rvTeachersList;
    private Button bAddNewTeacher;

    /**
     * currentStatusIndex is the status spinner position; currentGenderIndex is the gender spinner
     * position minus one, so -1 stands for the leading "All" entry. Each listener passes both
     * values, gender first and status second, to every load.
     */
    private int currentStatusIndex, currentGenderIndex;

    private MyProgressFrag progressFrag;

    /**
     * Holds the rows currently bound to the list. A load replaces it with an empty list when it
     * starts and with its result, which may be null, when it finishes; the SMS menu and row taps
     * read it.
     */
    private ArrayList<EmployTableModel> teachersData;
    /**
     * The most recently started load; onPostExecute compares against it to ignore older loads.
     */
    private SettingTeachersData latestTeachersTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers);

        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Teachers");

        initUIElements();
        // initUIElements must run first, because both spinner setups use the views it looks up.
        settingStatusSpinner();
        settingGenderSpinner();

        bAddNewTeacher.setOnClickListener(this);
    }

    private void initUIElements() {
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        llSpinnerItems = findViewById(R.id.llSpinnerItems);
        sGenders = findViewById(R.id.sGenders);
        sStatus = findViewById(R.id.sStatus);
        rvTeachersList = findViewById(R.id.rvTeachersList);
        bAddNewTeacher = findViewById(R.id.bAddNewTeacher);
    }

    private void settingStatusSpinner(){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Key.EmployStatus);
        sStatus.setAdapter(spinnerArrayAdapter);
        // The default status is the second entry of Key.EmployStatus, and that position is passed
        // straight through as the status filter.
        sStatus.setSelection(1);

        sStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentStatusIndex = position;

                // Every selection starts a new task even if an earlier one is still running;
                // latestTeachersTask decides which result is shown.
                new SettingTeachersData().execute(currentGenderIndex, currentStatusIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void settingGenderSpinner() {
        // The adapter shows the gender types with "All" prepended, which is why the listener below
        // subtracts one from the position.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, settingGenderAll());
        sGenders.setAdapter(spinnerArrayAdapter);

        sGenders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("All") becomes -1, and any other position maps to its index in
                // AppConstant.EMPLOY_GENDER_TYPE; for example, position 2 becomes 1, the second
                // gender type.
                currentGenderIndex = position -1;

                new SettingTeachersData().execute(currentGenderIndex, currentStatusIndex);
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

    @Override
    protected void onResume() {
        super.onResume();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        // The spinner row's animation is set again on every resume, not only on the first start.
        llSpinnerItems.setAnimation(animation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teacher_and_other_staff_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home){
            moveToBackActivity();
        }else if (item.getItemId() == R.id.send_sms){
            // Nothing happens while a load is running (the list is then empty) or when no data was
            // found (the list is then null).
            if (teachersData != null && teachersData.size() != 0){
                ExpiryCheck.newInstance(this).execute(new ExpiryCheck.OnExpiryCheckListener() {
                    @Override
                    public void serviceNotExpire() {
                        // The message is built only when the expiry check calls back with
                        // serviceNotExpire.
                        new PreparingSmsIntent().execute();
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        AppUtilities.moveToActivity(this, AddNewTeacherActivity.class, "instituteAddNewTeachers");
    }

    private void moveToBackActivity(){
        AppUtilities.moveToActivity(this , MainActivity.class);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position indexes teachersData, which the latest load bound to that same
        // adapter, and the record id of that row is passed on.
        AppUtilities.moveToActivity(this, OptionsMenuActivity.class, "instituteTeachers",
                teachersData.get(position).get_Id());
    }

    private String[] settingGenderAll() {
        // The array is one longer than the gender types. Index 0 is "All", and index x takes type
        // x-1; with two types, for example, it holds "All", type 0 and type 1.
        String[] gender = new String[AppConstant.EMPLOY_GENDER_TYPE.length + 1];

        for (int x=0; x < gender.length; x++){
            if (x == 0){
                gender[x] = "All";
            }else {
                gender[x] = AppConstant.EMPLOY_GENDER_TYPE[x-1];
            }
        }
        return gender;
    }

    private void showDialogMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Congratulation");
        builder.setMessage("Now you can send message to all teachers shows in the list. Just tap on the SEND SMS " +
                "button available on the top right of the screen.");
        builder.setPositiveButton(getString(R.string.ok_cap_text), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows a progress fragment, collects numbers and builds the body off the UI thread, then
     * dismisses the fragment and opens the SMS intent. It uses the activity's shared progressFrag
     * field.
     */
    private class PreparingSmsIntent extends AsyncTask<Void, Void, Void> {

        private List<String> mobileNumbers;
        private String smsBody, smsText;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Preparing", R.drawable.class_send_sms_icon,
                    "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
            mobileNumbers = new ArrayList<>();
            // This placeholder text goes in the middle of the body, to be replaced by the user in
            // the SMS app.
            smsText = "Write message here...";
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The pause keeps the progress fragment on screen for at least a second; an
                // interrupt only logs and the work continues.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            InstInfoTableModel instInfoTableModel = InstInfoTable.newInstance(getApplicationContext()).loadData();

            // Adds one number per row, in list order, with no filtering of empty or repeated
            // numbers.
            for (int row=0; row < teachersData.size(); row++){
                mobileNumbers.add(teachersData.get(row).getMobileNumber());
            }

            // The layout is: institute name, a blank line, the date, a blank line, the placeholder
            // text, a blank line, then principal name, principal mobile and office number, each on
            // its own line. The English locale fixes how the format is applied whatever the device
            // locale.
            smsBody = String.format(new Locale("en"), "%s\n\nDate: %s\n\n%s\n\n%s\n%s\n%s",
                    instInfoTableModel.getInstituteName(), Utilities.getDateString(System.currentTimeMillis()), smsText,
                    instInfoTableModel.getPrincipalName(), instInfoTableModel.getPrincipalMobileNumber(),
                    instInfoTableModel.getOfficeNumber());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressFrag.dismiss();
            Utilities.sendSMSIntent(TeachersActivity.this, mobileNumbers, smsBody);
        }
    }

    /**
     * Loads employee records for params[0] (gender index, -1 for all) and params[1] (status index)
     * and binds them to the list.
     */
    private class SettingTeachersData extends AsyncTask<Integer, Void, Void>{

        TeachersRVAdapter adapter;
        private ArrayList<EmployTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            // Registers itself on the UI thread before the background work begins, so the newest
            // started task always wins.
            latestTeachersTask = this;
            tvDataNotFound.setText(R.string.loading);
            tvDataNotFound.setVisibility(View.VISIBLE);
            // Clears the shown list while loading, so stale rows are not shown and the SMS menu
            // stays inert until the result arrives.
            teachersData = new ArrayList<>();

            adapter = new TeachersRVAdapter(TeachersActivity.this, teachersData);
            rvTeachersList.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            loadedData = EmployTable.newInstance(TeachersActivity.this).loadEmployRecords(0,
                    params[0], params[1]);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A newer task has started since this one, so its result is discarded and the newer
            // one binds the list.
            if (latestTeachersTask != this)
                return;
            teachersData = loadedData;
            LinearLayoutManager layoutManager = new LinearLayoutManager(TeachersActivity.this, RecyclerView.VERTICAL, false);
            rvTeachersList.setLayoutManager(layoutManager);

            // A null result shows the not-found message. A non-null empty list hides the message
            // and shows an empty list instead.
            if (teachersData == null) {
                tvDataNotFound.setText(R.string.data_not_found);
            } else {
                tvDataNotFound.setVisibility(View.GONE);
                adapter = new TeachersRVAdapter(TeachersActivity.this, teachersData);
                adapter.setOnItemClickListener(TeachersActivity.this);
                rvTeachersList.setAdapter(adapter);
            }
        }
    }
}
