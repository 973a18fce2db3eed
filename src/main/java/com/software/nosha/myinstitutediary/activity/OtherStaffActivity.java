/*
 * Shows staff employee records filtered by a gender spinner, loads them off the UI thread, and
 * lets the user open a record, add one, or build one SMS to every listed number. Each spinner
 * selection starts SettingStaffMembersData, which empties the list, loads records in the
 * background and installs them only if it is still the newest load. staffMembData is the shared
 * state that item clicks and the SMS path read. The SMS menu item runs ExpiryCheck first, then
 * PreparingSmsIntent builds the message from staffMembData and institute info. Back and home both
 * go to MainActivity.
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
import com.software.nosha.myinstitutediary.adapter.ManagementStaffRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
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

public class OtherStaffActivity extends AppCompatActivity implements View.OnClickListener
        , ManagementStaffRVAdapter.OnItemClickListener{

    private LinearLayout llSpinnerItems;
    private RecyclerView rvStaffMembersList;
    private Spinner sGenders;
    private Button bAddNewStaffMemb;
    private TextView tvDataNotFound;

    /**
     * Replaced by every load task: an empty list while loading, then the loaded list, or null when
     * the loader returns null. itemClick and PreparingSmsIntent index into it.
     */
    private ArrayList<EmployTableModel> staffMembData;
    /**
     * The most recently started load task; onPostExecute of any older task returns early so a slow
     * earlier query cannot overwrite a newer selection.
     */
    private SettingStaffMembersData latestStaffTask;
    /**
     * -1 for "All", otherwise an index into AppConstant.EMPLOY_GENDER_TYPE, passed straight to the
     * loader.
     */
    private int currentGenderIndex;

    /**
     * Set in PreparingSmsIntent.onPreExecute and dismissed in its onPostExecute.
     */
    private MyProgressFrag progressFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_staff);

        Toolbar toolbar=(Toolbar)findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Management Staff");

        // Must run before the spinner and button setup below, which use the fields it assigns and
        // would otherwise throw NullPointerException.
        initUIElements();

        settingGenderSpinner();

        bAddNewStaffMemb.setOnClickListener(this);
    }

    private void settingGenderSpinner(){
        ArrayAdapter arrayAdapter=new ArrayAdapter<>(this
                , android.R.layout.simple_spinner_dropdown_item, settingGenderAll());
        sGenders.setAdapter(arrayAdapter);

        // The spinner also reports its initial selection, so the first load ("All") starts from
        // this listener.
        sGenders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // the first spinner entry is "All", so it maps to -1
                currentGenderIndex=i-1;
                // A new task per selection; earlier tasks keep running but their results are
                // dropped via latestStaffTask.
                new SettingStaffMembersData().execute(currentGenderIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    private void initUIElements() {
        tvDataNotFound=(TextView)findViewById(R.id.tvDataNotFound);
        llSpinnerItems=(LinearLayout) findViewById(R.id.llSpinnerItems);
        sGenders=(Spinner)findViewById(R.id.sGenders);
        rvStaffMembersList=(RecyclerView)findViewById(R.id.rvStaffMembersList);
        bAddNewStaffMemb=(Button)findViewById(R.id.bAddNewStaffMemb);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loaded and attached again on each resume, so the spinner row replays the slide on every
        // return to this screen.
        Animation animation= AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        animation.setDuration(1000);
        llSpinnerItems.setAnimation(animation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.teacher_and_other_staff_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            AppUtilities.moveToActivity(this, MainActivity.class);
        }else if(item.getItemId()==R.id.send_sms){
            // Nothing happens when the load returned null or is still running (empty list), so the
            // SMS path always has at least one record.
            if(staffMembData!=null && staffMembData.size()!=0){
                ExpiryCheck expiryCheck=ExpiryCheck.newInstance(this);
                // PreparingSmsIntent starts only from the serviceNotExpire callback.
                expiryCheck.execute(new ExpiryCheck.OnExpiryCheckListener() {
                    @Override
                    public void serviceNotExpire() {
                        new PreparingSmsIntent().execute();
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtilities.moveToActivity(this, MainActivity.class);
    }

    @Override
    public void onClick(View view) {
        // Only the add button is registered with this listener, so any click here opens the add
        // screen.
        AppUtilities.moveToActivity(this
                , AddNewManagementStaff.class, "instituteAddNewManagementStaff");
    }

    @Override
    public void itemClick(View view, int pos) {
        // pos indexes staffMembData, the same list the clickable adapter was built on in
        // onPostExecute.
        AppUtilities.moveToActivity(this
                , OptionsMenuActivity.class, "instituteManagementStaff"
                , staffMembData.get(pos).get_Id());
    }

    /**
     * Prepends "All" to the gender types; with two types the array has three entries, and position
     * 2 shows EMPLOY_GENDER_TYPE[1] and makes the spinner listener pass 1.
     */
    private String[] settingGenderAll(){
        String[] genderList=new String[AppConstant.EMPLOY_GENDER_TYPE.length+1];
        for(int i=0; i<genderList.length; i++){
            if(i==0)
                genderList[i]="All";
            else
                genderList[i]=AppConstant.EMPLOY_GENDER_TYPE[i-1];
        }
        return genderList;
    }

    private void showDialogMessage(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Congratulation")
                .setMessage("Now you can send message to all staff members shown in the list. " +
                        "Just tap on the SEND SMS button available on the top right of the screen.")
                .setPositiveButton(getString(R.string.ok_cap_text), null)
                .create().show();
    }

    /**
     * Loads one gender's records: onPreExecute clears the screen, doInBackground queries,
     * onPostExecute publishes only if this task is still latestStaffTask.
     */
    private class SettingStaffMembersData extends AsyncTask<Integer, Void, Void> {
        ManagementStaffRVAdapter adapter;
        private ArrayList<EmployTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            // Set on the UI thread at start, so the task started last always wins regardless of
            // finishing order.
            latestStaffTask = this;
            tvDataNotFound.setText(R.string.loading);
            tvDataNotFound.setVisibility(View.VISIBLE);
            // An empty adapter removes the old rows at once and leaves clicks and SMS with an
            // empty list until loading finishes.
            staffMembData=new ArrayList<>();
            adapter=new ManagementStaffRVAdapter(OtherStaffActivity.this, staffMembData);
            rvStaffMembersList.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // Loads into this task's own list. onPostExecute hands it to staffMembData and builds
            // a fresh adapter on it.
            loadedData=EmployTable.newInstance(OtherStaffActivity.this)
                    .loadEmployRecords(1, integers[0], 1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(latestStaffTask!=this)
                return;
            staffMembData=loadedData;
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(
                    OtherStaffActivity.this, LinearLayoutManager.VERTICAL, false);
            rvStaffMembersList.setLayoutManager(linearLayoutManager);

            // Only null shows "not found"; an empty non-null list hides the message and shows no
            // rows.
            if(staffMembData==null){
                tvDataNotFound.setText(R.string.data_not_found);
            }else{
                tvDataNotFound.setVisibility(View.GONE);
                // Only this final adapter gets the click listener; the empty one from onPreExecute
                // has none.
                adapter=new ManagementStaffRVAdapter(OtherStaffActivity.this, staffMembData);
                adapter.setOnItemClickListener(OtherStaffActivity.this);
                rvStaffMembersList.setAdapter(adapter);
            }
        }
    }

    /**
     * Builds the recipient list and message body in the background, then opens the SMS intent
     * after dismissing the progress fragment.
     */
    private class PreparingSmsIntent extends AsyncTask<Void, Void, Void>{
        private List<String> mobileNumbers;
        private String smsText;
        private String smsBody;

        @Override
        protected void onPreExecute() {
            progressFrag=MyProgressFrag
                    .newInstance("Preparing", R.drawable.class_send_sms_icon, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");

            mobileNumbers=new ArrayList<>();
            smsText="Write message here...";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Waits one second before building; an interruption is only logged and the work
                // continues.
                Thread.sleep(1000);
            }catch(InterruptedException ex){
                ex.printStackTrace();
            }
            InstInfoTableModel instDB= InstInfoTable.newInstance(getApplicationContext())
                    .loadData();

            // One number per record in list order; duplicates and empty numbers are kept as they
            // are.
            for(int i=0; i<staffMembData.size(); i++)
                mobileNumbers.add(staffMembData.get(i).getMobileNumber());

            // Body layout: institute name, blank line, "Date: " line, blank line, smsText, blank
            // line, then principal name, principal mobile and office number each on its own line.
            smsBody=String.format(new Locale("en")
                    , "%s\n\nDate: %s\n\n%s\n\n%s\n%s\n%s"
                    , instDB.getInstituteName()
                    , Utilities.getDateString(System.currentTimeMillis())
                    , smsText, instDB.getPrincipalName()
                    , instDB.getPrincipalMobileNumber(), instDB.getOfficeNumber());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissed before the SMS intent opens, so the progress dialog does not remain over
            // the next screen.
            progressFrag.dismiss();
            Utilities.sendSMSIntent(OtherStaffActivity.this, mobileNumbers, smsBody);
        }
    }
}
