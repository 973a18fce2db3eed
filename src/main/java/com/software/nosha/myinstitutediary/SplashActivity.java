/*
 * Shows a full-screen splash with a shimmer animation while a background worker prepares the app
 * and picks the first real screen. onCreate applies a one-off plan change for one matching device,
 * sets up the UI, then starts MoveToNextScreen on a new Thread. That worker waits four seconds and
 * runs copyDataInNewDatabase once per install, guarded by a stored "isDataCopied" flag. It then
 * loads the institute record from the database2 tables and, in onPostExecute, routes to setup,
 * password entry or the main screen. The back button is disabled so the splash cannot be left
 * before that routing happens.
 */
package com.software.nosha.myinstitutediary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.EventLogsTable;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.PurchaseHistoryTable;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassesTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.EmployTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ExpenseTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.IncomeTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.OtherInfoExternalTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.PlanHistoryTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.SectionsTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.StudentsTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.SubjectsTable;
import com.software.nosha.myinstitutediary.feature.UserPlan;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.software.nosha.myinstitutediary.utilities.MyThreadAsync;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    /**
     * Hidden in settingUI and shown by copyDataInNewDatabase only while the one-time copy runs, so
     * it appears only on a launch that actually migrates data.
     */
    private TextView tvWaitText;
    private ConstraintLayout clFullScreen;
    /**
     * Wraps the splash content and receives the Shimmer built in settingUI.
     */
    private ShimmerFrameLayout sflAnimationFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs synchronously on the UI thread before the worker starts, so any plan change is
        // stored before resetPlanIfRequired can run in the background.
        updateForCustomer();

        settingUI();

        // The worker gets its own Thread so the four-second wait and the table copy do not block
        // the UI thread that draws the shimmer.
        Thread newThread = new Thread(new MoveToNextScreen(SplashActivity.this));
        newThread.start();

    }

    // To set UI
    private void settingUI(){
        View decorView = getWindow().getDecorView();
        // Low profile, hidden status and navigation bars and sticky immersive mode make the splash
        // fill the screen. A swipe shows the bars only for a moment before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE|
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        tvWaitText = findViewById(R.id.tvWaitText);
        // Starts hidden; copyDataInNewDatabase makes it visible through runOnUiThread only while
        // it copies.
        tvWaitText.setVisibility(View.GONE);

        sflAnimationFrame = (ShimmerFrameLayout)findViewById(R.id.sflAnimationFrame);

        Shimmer.Builder builder = new Shimmer.Builder() {
            @Override
            protected Shimmer.Builder getThis() {
                return null;
            }
        };
        // Each shimmer sweep lasts 3000 ms.
        builder.setDuration(3000);
        builder.setDirection(1);
        sflAnimationFrame.setShimmer(builder.build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Android calls attachBaseContext before onCreate, so wrapping the context here lets
        // Calligraphy apply its fonts to every view inflated by setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    // Thread to move in the application
    private class MoveToNextScreen extends MyThreadAsync{

        /**
         * Written in doInBackground and read in onPostExecute. It stays null when no record exists
         * or when loading throws, and both cases lead to the setup screen.
         */
        private InstInfoTableModel instInfoData = null;

        public MoveToNextScreen(Activity activity){
            super(activity);
        }

        /**
         * Nothing needs preparing before the background work, so the hook is left empty.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void doInBackground() {

            // sleep for 4 seconds.
            try {
                // An interrupt only cuts the wait short. It is logged and the worker still goes on
                // to the copy and the load.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 0 - to migrate data in new database
            try {
                // Any exception thrown anywhere in the copy is caught here, so loading below still
                // runs against whatever the new database holds. copyDataInNewDatabase never
                // reaches its flag write in that case, so the next launch tries the whole copy
                // again.
                copyDataInNewDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 1 - to load application data
            try {
                // This reads from the new database, after the copy above has filled it. A null
                // result, whether no record exists or the load threw, sends the user to
                // InstituteInfoActivity in onPostExecute.
                instInfoData = com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable.newInstance(SplashActivity.this).loadData();
            } catch (Exception e){
                e.printStackTrace();
            }

            // The plan check runs only once an institute record exists, so a first-time user who
            // has not finished setup skips it.
            if( instInfoData != null )
                UserPlan.resetPlanIfRequired(SplashActivity.this);
        }

        @Override
        protected void onPostExecute() {
            // Routing has three outcomes: no institute record goes to InstituteInfoActivity. An
            // empty app password goes straight to MainActivity. Any other password goes to
            // AppPasswordActivity.
            if (instInfoData == null){
                AppUtilities.moveToActivity(SplashActivity.this, InstituteInfoActivity.class);
            }
            else{
                if (instInfoData.getAppPassword().isEmpty())
                    AppUtilities.moveToActivity(SplashActivity.this, MainActivity.class);
                else
                    AppUtilities.moveToActivity(SplashActivity.this, AppPasswordActivity.class);
            }
        }
    }

    // Copy Data in new Database
    private void copyDataInNewDatabase() {

        // Returns early on every launch after a completed copy. The key must match the one written
        // at the end of this method, or the copy would repeat on each start.
        if (MyStorage.newInstance(this).loadBooleanValue("isDataCopied"))
            return;

        // View changes have to run on the UI thread, and this method is called from the background
        // worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvWaitText.setVisibility(View.VISIBLE);
            }
        });

        // 1
        InstInfoTable instInfoTable = new InstInfoTable(this);
        // The institute info is a single record, so it is copied with one saveData call, and only
        // when the old table returns one.
        InstInfoTableModel instInfoTableModel = instInfoTable.loadData();
        if (instInfoTableModel != null) {
            com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable database2_instInfoTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable(this);
            database2_instInfoTable.saveData(instInfoTableModel);
        }

        // 2
        ClassesTable classesTable = new ClassesTable(this);
        // A null list skips the whole block and an empty list loops zero times. Each of the
        // thirteen blocks below follows this pattern and writes row by row through the matching
        // database2 table.
        List<ClassesTableModel> classesTableModels = classesTable.loadAllData();
        if (classesTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable database2_classesTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable(this);
            for (int i = 0; i < classesTableModels.size(); i++) {
                database2_classesTable.saveDataWithID(classesTableModels.get(i));
            }
        }

        // 3
        SectionsTable sectionsTable = new SectionsTable(this);
        // Sections are copied through saveDataWithId, spelled differently from the other blocks'
        // saveDataWithID.
        List<SectionsTableModel> sectionsTableModels = sectionsTable.loadAllData();
        if (sectionsTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable database2_sectionsTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable(this);
            for (int i = 0; i < sectionsTableModels.size(); i++) {
                database2_sectionsTable.saveDataWithId(sectionsTableModels.get(i));
            }
        }

        // 4
        StudentsTable studentsTable = new StudentsTable(this);
        // Students are read with loadAllStudents rather than loadAllData, and written with
        // saveRecordWithID.
        List<StudentsTableModel> studentsTableModels = studentsTable.loadAllStudents();
        if (studentsTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable database2_studentsTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable(this);
            for (int i = 0; i < studentsTableModels.size(); i++) {
                database2_studentsTable.saveRecordWithID(studentsTableModels.get(i));
            }
        }

        // 5
        SubjectsTable subjectsTable = new SubjectsTable(this);
        List<SubjectsTableModel> subjectsTableModels = subjectsTable.loadAllData();
        if (subjectsTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable database2_subjectsTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable(this);
            for (int i = 0; i < subjectsTableModels.size(); i++) {
                database2_subjectsTable.saveRecordWithID(subjectsTableModels.get(i));
            }
        }

        // 6
        ClassTeachersTable classTeachersTable = new ClassTeachersTable(this);
        List<ClassTeachersTableModel> classTeachersTableModels = classTeachersTable.loadAllData();
        if (classTeachersTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable database2_classTeachersTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable(this);
            for (int i = 0; i < classTeachersTableModels.size(); i++) {
                database2_classTeachersTable.saveRecordWithID(classTeachersTableModels.get(i));
            }
        }

        // 7
        ClassAttendanceTable classAttendanceTable = new ClassAttendanceTable(this);
        // Attendance rows are written with saveDataWithID, like classes, periods, class work and
        // home work. The other tables use saveRecordWithID.
        List<ClassAttendanceTableModel> classAttendanceTableModels = classAttendanceTable.loadAllData();
        if ( classAttendanceTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable database2_classAttendanceTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable(this);
            for (int i = 0; i < classAttendanceTableModels.size(); i++) {
                database2_classAttendanceTable.saveDataWithID(classAttendanceTableModels.get(i));
            }
        }

        // 8
        EmployTable employTable = new EmployTable(this);
        List<EmployTableModel> employTableModels = employTable.loadAllData();
        if (employTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable database2_employTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable(this);
            for (int i = 0; i < employTableModels.size(); i++) {
                database2_employTable.saveRecordWithID(employTableModels.get(i));
            }
        }

        // 9
        IncomeTable incomeTable = new IncomeTable(this);
        List<IncomeTableModel> incomeTableModels = incomeTable.loadAllData();
        if (incomeTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable database2_incomeTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable(this);
            for (int i = 0; i < incomeTableModels.size(); i++) {
                database2_incomeTable.saveRecordWithID(incomeTableModels.get(i));
            }
        }

        // 10
        ExpenseTable expenseTable = new ExpenseTable(this);
        List<ExpenseTableModel> expenseTableModels = expenseTable.loadAllData();
        if (expenseTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable database2_expenseTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable(this);
            for (int i = 0; i < expenseTableModels.size(); i++) {
                database2_expenseTable.saveRecordWithID(expenseTableModels.get(i));
            }
        }

        // 11
        ClassPeriodTable classPeriodTable = new ClassPeriodTable(this);
        List<ClassPeriodsTableModel> classPeriodTableModels = classPeriodTable.loadAllData();
        if (classPeriodTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable database2_classPeriodTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable(this);
            for (int i = 0; i < classPeriodTableModels.size(); i++) {
                database2_classPeriodTable.saveDataWithID(classPeriodTableModels.get(i));
            }
        }

        // 12
        ClassWorkTable classWorkTable = new ClassWorkTable(this);
        List<ClassWorkTableModel> classWorkTableModels = classWorkTable.loadAllData();
        if (classWorkTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable database2_classWorkTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable(this);
            for (int i = 0; i < classWorkTableModels.size(); i++) {
                database2_classWorkTable.saveDataWithID(classWorkTableModels.get(i));
            }
        }

        // 13
        HomeWorkTable homeWorkTable = new HomeWorkTable(this);
        List<HomeWorkTableModel> homeWorkTableModels = homeWorkTable.loadAllData();
        if (homeWorkTableModels != null){
            com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable database2_homeWorkTable = new com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable(this);
            for (int i = 0; i < homeWorkTableModels.size(); i++) {
                database2_homeWorkTable.saveDataWithID(homeWorkTableModels.get(i));
            }
        }

        // Reached only when all thirteen blocks return without throwing. After that, the check at
        // the top of this method skips the copy on later launches.
        MyStorage.newInstance(this).saveValue("isDataCopied", true, false);

        // Hides the wait text again on a successful copy. When a block throws, this step is
        // skipped and the text stays visible until the worker moves to the next screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvWaitText.setVisibility(View.GONE);
            }
        });
    }

    // Copy Plan History in New Database
    private void copyDataInPurchaseDatabase(){
        // Copies only while the purchase history load returns null. Each copy has its own try
        // block, so a failure in the plan history copy does not stop the event log copy.
        if (PurchaseHistoryTable.newInstance(this).loadAllData() == null){
            try {
                PurchaseHistoryTable.newInstance(this).saveAllData(PlanHistoryTable.newInstance(this).loadAllData());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                EventLogsTable.newInstance(this).saveAllData(OtherInfoExternalTable.newInstance(this).loadAllData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Gift plan for one specific device, applied once
    private void updateForNaveed(){
        // Both checks must pass: the first-time check under its own key string and an exact match
        // of the device ID. UserPlan.updateUserPlanForNaveed is then called with the "GiftPlan"
        // label and fixed long values.
        if (Utilities.isFirstTime(this, "isUpdatedForJordan") && Utilities.getDeviceID(this).equals("vivo.0123456789abcdef")){
            UserPlan.updateUserPlanForNaveed(this, "GiftPlan", "NULL", "NULL", 1546438923657L, 4707049547916L);
        }
    }

    // Manual activation for one specific device, applied once
    private void updateForCustomer(){
        // The same string serves as the first-time key and as the device ID to match, so only that
        // one device ever passes. The call uses the "ManualActivation" label and its own pair of
        // long values.
        if (Utilities.isFirstTime(this, "vivo.fedcba9876543210") && Utilities.getDeviceID(this).equals("vivo.fedcba9876543210") ){
            UserPlan.updateUserPlanForNaveed(this, "ManualActivation", "NULL", "NULL", 1577887398566L, 4733561008035L);
        }
    }

    /**
     * Leaving the body empty and not calling super means a back press has no effect, so the user
     * cannot leave before the worker routes to the next screen.
     */
    @Override
    public void onBackPressed() {

    }
}
