/*
 * Shows one help text, chosen by the "FLAG_NAME" string extra of the launching intent, inside a
 * shimmer-animated frame. onCreate compares that extra against a fixed series of flag strings and
 * calls a small method that puts the matching string resource into tvHelpDes. For two tab flags,
 * an int extra "layoutPositionNumber" chooses which tab's text to show. An unmatched flag gets a
 * placeholder text and a log line. Up and back both return to the previous screen.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HelpDescriptionsActivity extends AppCompatActivity {

    /**
     * Holds the launching intent's extras, read once in onCreate.
     */
    private Bundle bundle;
    private TextView tvHelpDes;
    private ShimmerFrameLayout sflAnimationFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_descriptions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The views must be found before the dispatch below, because every help method writes to
        // tvHelpDes.
        initUIElements();

        // With no extras, no branch runs and the text view keeps whatever its layout defines.
        bundle = getIntent().getExtras();
        if(null != bundle){
            // String.matches needs the whole flag to match the given pattern. None of these
            // literal flags contain pattern characters, so each test acts as an exact comparison.
            // The first matching branch wins.
            if(bundle.getString("FLAG_NAME").matches(Key.FlagInstInfoScreenHelp)){
                instituteInfoScreen();
            }else if(bundle.getString("FLAG_NAME").matches("FlagClassHelp")){
                classButtonHelp();
            }else if(bundle.getString("FLAG_NAME").matches("classBasicTab")){
                // Bundle.getInt returns 0 when the key is absent, so a missing position shows the
                // first tab's help.
                int currentLayoutPosition = bundle.getInt("layoutPositionNumber");
                classBasicTabMenuHelp(currentLayoutPosition);
            }else if(bundle.getString("FLAG_NAME").matches("classResultTab")){

            }else if(bundle.getString("FLAG_NAME").matches("classSMSTab")){
                // The position selects which SMS tab's help is shown.
                int currentLayoutPosition = bundle.getInt("layoutPositionNumber");
                classSMSTabHelp(currentLayoutPosition);
            }else if(bundle.getString("FLAG_NAME").matches("feeCard")){
                feeCardHelp();
            }else if(bundle.getString("FLAG_NAME").matches("classAddNewStudent")){
                addNewStudentHelp();
            }else if(bundle.getString("FLAG_NAME").matches("studentStatus")){
                studentStatusHelp();
            }else if(bundle.getString("FLAG_NAME").matches("feeCardNewAmount")){
                feeCardAddNewAmountHelp();
            }else if(bundle.getString("FLAG_NAME").matches("addNewClassTeacher")){
                addNewClassTeacherHelp();
            }else if(bundle.getString("FLAG_NAME").matches("addNewClassPeriod")){
                addNewClassPeriodHelp();
            }else if(bundle.getString("FLAG_NAME").matches("instituteAddNewTeachers")){
                addNewTeacherOfInstituteHelp();
            }else if(bundle.getString("FLAG_NAME").matches("instituteAddNewManagementStaff")){
                addNewManagementStaffHelp();
            }else if(bundle.getString("FLAG_NAME").matches("instituteEmploySalaryBook")){
                employSalaryBookHelp();
            }else if(bundle.getString("FLAG_NAME").matches("instituteEmploySalaryBookNewAmount")){
                employSalaryBookNewAmountHelp();
            }else if(bundle.getString("FLAG_NAME").matches("feeManager")){
                feeManagerHelp();
            }else if(bundle.getString("FLAG_NAME").matches("flagRemainingAmountHelp")){
                remainingAmountHelp();
            }else if(bundle.getString("FLAG_NAME").matches("dailyIncomeReport")){
                incomeReportHelp();
            }else if(bundle.getString("FLAG_NAME").matches("salaryManager")){
                salaryManagerHelp();
            }else if(bundle.getString("FLAG_NAME").matches("dailyExpenseReport")){
                expenseReportHelp();
            }else if(bundle.getString("FLAG_NAME").matches("addNewExpense")){
                addNewExpenseAmountHelp();
            }else if(bundle.getString("FLAG_NAME").matches("flagInstituteReportHelp")){
                instituteReportHelp();
            }else if(bundle.getString("FLAG_NAME").matches("flagUpdateRecordsHelp")){
                updateRecordsHelp();
            }else if(bundle.getString("FLAG_NAME").matches("flagServicesHelp")){
                updateServicesHelp();
            }else if(bundle.getString("FLAG_NAME").matches("flagCustomerSupportHelp")){
                customerSupportHelp();
            }else if(bundle.getString("FLAG_NAME").matches("flagSpecialPackageHelp")){
                specialPackageHelp();
            }else if(bundle.getString("FLAG_NAME").matches("dataBackupHelp")){
                dataBackupHelp();
            }else if(bundle.getString("FLAG_NAME").matches("classPromote")){
                studentClassPromoteHelp();
            }else{
                // set default...
                Utilities.myLogBlack("No matching FLAG_NAME found for help...");
                // Fallback text for any FLAG_NAME that none of the branches above match.
                tvHelpDes.setText("Working on it...");
            }
        }
    }

    private void specialPackageHelp() {
        tvHelpDes.setText(R.string.special_package_help);
    }

    private void addNewClassPeriodHelp() {
        tvHelpDes.setText(R.string.add_new_period_help);
    }

    private void customerSupportHelp() {
        tvHelpDes.setText(R.string.customer_support_help);
    }

    private void updateServicesHelp() {
        tvHelpDes.setText(R.string.update_services_help);
    }

    private void updateRecordsHelp() {
        tvHelpDes.setText(R.string.update_plan_help);
    }

    private void instituteReportHelp() {
        tvHelpDes.setText(R.string.institute_report_help);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its configured fonts here as well.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void studentClassPromoteHelp() {
        tvHelpDes.setText(R.string.student_class_promote_help);
    }

    private void dataBackupHelp() {
        tvHelpDes.setText(R.string.backup_restore_help);
    }

    private void addNewExpenseAmountHelp() {
        tvHelpDes.setText(R.string.add_new_expense_help);
    }

    private void expenseReportHelp() {
        tvHelpDes.setText(R.string.expense_report_help);
    }

    private void salaryManagerHelp() {
        tvHelpDes.setText(R.string.salary_manger_help);
    }

    private void incomeReportHelp() {
        tvHelpDes.setText(R.string.income_report_help);
    }

    private void feeManagerHelp() {
        tvHelpDes.setText(R.string.fee_manager_help);
    }

    private void remainingAmountHelp() {
        tvHelpDes.setText(R.string.remaining_amount_help);
    }

    private void employSalaryBookNewAmountHelp() {
        tvHelpDes.setText(R.string.add_new_salary_book_amount_help);
    }

    private void employSalaryBookHelp() {
        tvHelpDes.setText(R.string.salary_book_help);
    }

    private void addNewManagementStaffHelp() {
        tvHelpDes.setText(R.string.add_new_management_staff_help);
    }

    private void addNewTeacherOfInstituteHelp() {
        tvHelpDes.setText(R.string.add_new_teacher_help);
    }

    private void addNewClassTeacherHelp() {
        tvHelpDes.setText(R.string.add_new_class_teacher_help);
    }

    private void studentStatusHelp() {
        tvHelpDes.setText(R.string.student_status_help);
    }

    private void addNewStudentHelp() {
        tvHelpDes.setText(R.string.add_new_student_help);
    }

    private void feeCardAddNewAmountHelp() {
        tvHelpDes.setText(R.string.feeCardNewAmountHelp);
    }

    private void feeCardHelp() {
        tvHelpDes.setText(R.string.feeCardHelp);
    }

    /**
     * Positions 0 to 2 each select a text. Any other value leaves tvHelpDes as it was.
     */
    private void classSMSTabHelp(int layoutPositionNumber) {
        if(layoutPositionNumber == 0){
            tvHelpDes.setText(R.string.sendSmsMessageHelp);
        }else if(layoutPositionNumber == 1){
            tvHelpDes.setText(R.string.sendAttendanceMessageHelp);
        }else if(layoutPositionNumber == 2){
            tvHelpDes.setText(R.string.sendSmsExamsHelp);
        }
    }

    /**
     * Positions 0 to 6 each select one text. Any other value sets nothing.
     */
    private void classBasicTabMenuHelp(int layoutPositionNumber) {

        if(layoutPositionNumber == 0){
            tvHelpDes.setText(R.string.classStudentsHelp);
        }else if(layoutPositionNumber == 1){
            tvHelpDes.setText(R.string.class_teachers_help);
        }else if(layoutPositionNumber == 2){
            tvHelpDes.setText(R.string.class_subjects_help);
        }else if(layoutPositionNumber == 3){
            tvHelpDes.setText(R.string.time_table_help);
        }else if(layoutPositionNumber == 4){
            tvHelpDes.setText(R.string.class_attendance_help);
        }else if(layoutPositionNumber == 5){
            tvHelpDes.setText(R.string.class_work_help);
        }else if(layoutPositionNumber == 6){
            tvHelpDes.setText(R.string.home_work_help);
        }

    }

    private void classButtonHelp() {
        tvHelpDes.setText(R.string.classButtonHelp);
    }

    private void instituteInfoScreen() {
        tvHelpDes.setText(R.string.instituteInfoHelp);
    }

    //initialize all UI elements
    private void initUIElements() {
        tvHelpDes = (TextView)findViewById(R.id.tvHelpDes);
        sflAnimationFrame = (ShimmerFrameLayout)findViewById(R.id.sflAnimationFrame);

        // An anonymous subclass of Shimmer.Builder is created here and configured below.
        Shimmer.Builder builder = new Shimmer.Builder() {
            @Override
            protected Shimmer.Builder getThis() {
                return null;
            }
        };

        // Sets the shimmer's duration to 10000 milliseconds, its direction value to 1, and makes
        // it start on its own, with no call to start the animation elsewhere.
        builder.setDuration(10000);
        builder.setDirection(1);
        builder.setAutoStart(true);

        // The attributes for a ShimmerFrameLayout can be set using the builder
        sflAnimationFrame.setShimmer(builder.build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here, so the toolbar shows only the up arrow enabled in
        // onCreate.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The toolbar up arrow performs the same default back action as the system back
            // button.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Default back behaviour: this activity finishes and the screen that launched it is shown
        // again.
        super.onBackPressed();
    }
}
