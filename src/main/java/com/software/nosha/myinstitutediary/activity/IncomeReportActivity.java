/*
 * Shows the income records between two chosen dates as a list, each paired with its student, plus
 * the total amount. onCreate binds the views, sets both the from and to dates to today and starts
 * a SettingIncomeData task. Confirming a date in either calendar dialog overwrites the matching
 * three date fields and starts a fresh task, which reads those fields from a background thread.
 * The task empties the list on the UI thread, joins income rows to students off it, then fills the
 * adapter and the total. Back and the toolbar up arrow both open IncomeAndExpensesActivity instead
 * of just finishing.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.IncomeRVAdapter;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.model.IncomeAndStudentData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IncomeReportActivity extends AppCompatActivity {

    private RecyclerView rvIncome;
    private ImageButton ibCalenderFrom,ibCalenderTo;
    private TextView tvFromDate,tvToDate, tvDataNotFound, tvIncomeAmount;
    private LinearLayout llCalender;

    /**
     * Start of the report period as day of month, month index and year, the order that
     * Utilities.getTimeMs and the picker callback use; SettingIncomeData reads all three.
     */
    private int fromDate,fromMonthIndex,fromYear;
    /**
     * End of the report period in the same day, month index and year form; settingTo starts it at
     * today.
     */
    private int toDate,toMonthIndex,toYear;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_report);

        Toolbar tbTopBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tbTopBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Income Report");

        // Views must be bound before settingFrom and settingTo write the date labels and attach
        // listeners, and both ranges must be filled before the first task reads them.
        initUIElements();
        settingFrom();
        settingTo();
        new SettingIncomeData().execute();
    }


    private void initUIElements() {
        llCalender = (LinearLayout)findViewById(R.id.llCalender);
        ibCalenderFrom = (ImageButton) findViewById(R.id.ibCalenderFrom);
        tvFromDate = (TextView) findViewById(R.id.tvFromDate);
        ibCalenderTo = (ImageButton) findViewById(R.id.ibCalenderTo);
        tvToDate = (TextView) findViewById(R.id.tvToDate);
        rvIncome = (RecyclerView) findViewById(R.id.rvIncome);
        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);
        tvIncomeAmount = (TextView) findViewById(R.id.tvIncomeAmount);
    }




    /**
     * Sets the end date to today from the current clock, shows it, and wires the end calendar
     * button; choosing a date there replaces the three end fields and reloads the report.
     */
    private void settingTo() {

        long timeMs = System.currentTimeMillis();
        // Element 0 is the day, 1 the month index and 2 the year of the same instant; each call
        // recomputes the whole array from timeMs.
        toDate = Utilities.getDateMonthIndexYearDay(timeMs)[0];
        toMonthIndex = Utilities.getDateMonthIndexYearDay(timeMs)[1];
        toYear = Utilities.getDateMonthIndexYearDay(timeMs)[2];
        String date = Utilities.getDateString(timeMs);
        tvToDate.setText(date);

        ibCalenderTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyDatePickerDialog dialog = new MyDatePickerDialog(IncomeReportActivity.this,true);
                // Earliest selectable day in the picker, passed as day, month index, year.
                dialog.setMinDate(1,0,2017);
                dialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int day, int monthIndex, int year) {
                        toDate = day;
                        toMonthIndex = monthIndex;
                        toYear = year;
                        // The label is rebuilt from the picked values rather than from the clock,
                        // so it shows the chosen day.
                        long timeMs = Utilities.getTimeMs(toDate,toMonthIndex,toYear);
                        String date = Utilities.getDateString(timeMs);
                        tvToDate.setText(date);
                        // Each confirmed pick starts a new load with whatever range the six date
                        // fields now hold.
                        new SettingIncomeData().execute();
                    }

                    // Cancel leaves the dates and the list as they are.
                    @Override
                    public void CancelButtonClicked() {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Mirror of settingTo for the start of the period; because both begin at today, the first
     * report covers only the current day.
     */
    private void settingFrom() {
        long timeMs = System.currentTimeMillis();
        fromDate = Utilities.getDateMonthIndexYearDay(timeMs)[0];
        fromMonthIndex = Utilities.getDateMonthIndexYearDay(timeMs)[1];
        fromYear = Utilities.getDateMonthIndexYearDay(timeMs)[2];
        String date = Utilities.getDateString(timeMs);
        tvFromDate.setText(date);

        ibCalenderFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyDatePickerDialog dialog = new MyDatePickerDialog(IncomeReportActivity.this,true);
                dialog.setMinDate(1,0,2017);
                dialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int day, int monthIndex, int year) {
                        fromDate = day;
                        fromMonthIndex = monthIndex;
                        fromYear = year;
                        long timeMs = Utilities.getTimeMs(fromDate,fromMonthIndex,fromYear);
                        String date = Utilities.getDateString(timeMs);
                        tvFromDate.setText(date);
                        // Changing the start date reloads the report the same way the end picker
                        // does.
                        new SettingIncomeData().execute();

                    }

                    @Override
                    public void CancelButtonClicked() {

                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets that library apply its fonts to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The horizontal scroll animation is loaded again and attached to the calendar bar on
        // every resume, not only on first creation.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        llCalender.setAnimation(animation);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to the same place as the back key, while the menu's home_screen item
        // jumps to MainActivity.
        if(item.getItemId()==android.R.id.home){
            moveToBackActivity();
        }
        else if(item.getItemId()==R.id.home_screen){
            AppUtilities.moveToActivity(IncomeReportActivity.this,MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * Opens IncomeAndExpensesActivity through AppUtilities rather than finishing, which is why
     * onBackPressed routes here instead of calling super.
     */
    private void moveToBackActivity() {
        AppUtilities.moveToActivity(IncomeReportActivity.this,IncomeAndExpensesActivity.class);
    }


    /**
     * When PlanTable reports the service time as expired, shows a dialog whose neutral button
     * leads back to IncomeAndExpensesActivity and whose positive button opens
     * UpdateServicesActivity; nothing is shown while the plan is current.
     */
    private void isScreenAvailable(){   // not in use

        if( PlanTable.newInstance(IncomeReportActivity.this).isTimeExpired()){
            MyAlertDialog alertDialog = new MyAlertDialog(IncomeReportActivity.this,
                    "Not Available",
                    "This feature is not available because your services time limit is expired. Please renew your services.",
                    false,
                    "Back",
                    "Update Services",
                    null);
            alertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
                @Override
                public void onNeutralButtonClick() {
                    moveToBackActivity();
                }

                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(IncomeReportActivity.this,UpdateServicesActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
            alertDialog.show();
        }
    }



    /**
     * Loads the report for the current date range; a new instance is made for every load because
     * an AsyncTask can be executed only once.
     */
    private class SettingIncomeData extends AsyncTask<Void,Void,Void>{
        private IncomeRVAdapter adapter;
        private List<IncomeAndStudentData> incomeAndStd;
        /**
         * Sum of the amounts of every loaded income record; stays 0 when the income table returns
         * null.
         */
        private double totalAmount ;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before loading: shows the loading text, dots in the total and
            // an empty adapter, so old rows disappear while the new query runs.
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);
            tvIncomeAmount.setText("...");
            incomeAndStd = new ArrayList<>();
            adapter = new IncomeRVAdapter(IncomeReportActivity.this,new ArrayList<IncomeAndStudentData>());
            rvIncome.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread. Both lists are loaded in full and joined here in memory,
            // with one pass over the students for each income record.
            List<IncomeTableModel> incomeList = IncomeTable.newInstance(IncomeReportActivity.this).loadSpecialPeriodRecords(
                    fromDate,fromMonthIndex,fromYear,
                    toDate,toMonthIndex,toYear,-1,0);
            List<StudentsTableModel> studentsList = StudentsTable.newInstance(IncomeReportActivity.this).loadAllStudents();
            if(incomeList!=null){

                for(int i=0;i<incomeList.size();i++){
                    IncomeAndStudentData data = new IncomeAndStudentData();
                    if(studentsList!=null){
                        for(int j=0;j<studentsList.size();j++){

                            // Pairs the income row with the first student whose id equals its
                            // student id; break stops at that first match.
                            if(incomeList.get(i).getStudentID()==studentsList.get(j).get_id()){
                                data.setIncomeData(incomeList.get(i));
                                data.setStudentData(studentsList.get(j));
                                data.setStudentFound(true);
                                // Exactly one entry is added per income record, either here or in
                                // the placeholder branch, so index i always equals the list size
                                // and add(i, data) appends in income order.
                                incomeAndStd.add(i,data);
                                break;
                            }

                        }
                    }
                    // An income whose student id matches no loaded student, or any income when the
                    // student list is null, keeps its record but gets a placeholder student with
                    // id -1 and the name Deleted, so the adapter still has a student to show.
                    if(!data.isStudentFound()){
                        StudentsTableModel model = new StudentsTableModel();
                        model.set_id(-1);
                        model.setName("Deleted");
                        model.setFatherName("");
                        data.setIncomeData(incomeList.get(i));
                        data.setStudentData(model);
                        incomeAndStd.add(i,data);
                    }

                }





                // Example: amounts 100.0, 250.5 and 49.5 add up to 400.0, shown later as 400.00.
                totalAmount =0 ;
                for(int i=0;i<incomeList.size();i++){
                    totalAmount = totalAmount+ incomeList.get(i).getAmount();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty list means either no records in range or a null table result; both show the
            // not-found text and a total of 0.00.
            if(incomeAndStd.size()!=0){
                tvDataNotFound.setVisibility(View.GONE);
                // A layout manager and a fresh adapter built on the joined list replace the empty
                // adapter set in onPreExecute.
                rvIncome.setLayoutManager(new LinearLayoutManager(IncomeReportActivity.this));
                adapter = new IncomeRVAdapter(IncomeReportActivity.this,incomeAndStd);
                rvIncome.setAdapter(adapter);
                // Rounds to the nearest cent, so a total of 10.001 shows as "10.00" and 12.5 as
                // "12.50".
                tvIncomeAmount.setText(BigDecimal.valueOf(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()+" ");
            }
            else{
                tvDataNotFound.setText(R.string.data_not_found);
                tvIncomeAmount.setText("0.00");
            }

        }

    }
}
