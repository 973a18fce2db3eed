/*
 * Shows the expenses recorded between a chosen start and end date as a list and displays their
 * summed amount. On creation both bounds are set to today, and each calendar button opens a date
 * picker whose OK callback stores the new bound and reruns the SettingExpenseData background load.
 * Each load replaces the shared expenseData list and the adapter. A delete passes through a
 * plan-expiry check and then a confirmation dialog, which removes the record from the table and
 * the list and recomputes the total. Back, up and the add button navigate to other activities
 * rather than finishing.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ExpenseRVAdapter;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the click listener for the add-expense button only, and as the adapter's delete callback
 * for the rows it shows.
 */
public class ExpensesReportActivity extends AppCompatActivity
        implements View.OnClickListener, ExpenseRVAdapter.OnDeleteButtonClickListener{

    private LinearLayout llCalender;
    private ImageButton ibCalenderFrom;
    private TextView tvFromDate;
    private ImageButton ibCalenderTo;
    private TextView tvToDate;
    private RecyclerView rvExpense;
    private TextView tvDataNotFound;
    private TextView tvExpenseAmount;
    private Button bAddNewExpense;

    private ExpenseRVAdapter adapter;
    /**
     * Replaced on every load. deleteItem indexes into it by adapter position, so it must be the
     * same list the current adapter was built with.
     */
    private List<ExpenseTableModel> expenseData;

    /**
     * The six range fields hold a day of month, a month index and a year, in the form the picker
     * returns and Utilities.getTimeMs accepts. The background query reads them, so they must be
     * set before each execute.
     */
    private int fromDate;
    private int fromMonthIndex;
    private int fromYear;
    private int toDate;
    private int toMonthIndex;
    private int toYear;
    /**
     * Sum of the amounts in expenseData. setTotalExpenseAmountData rebuilds it after every load
     * and delete.
     */
    private double totalExpenseAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_expense_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Expense Report");
        // Views must be looked up first, because settingFrom and settingTo write to the date
        // TextViews and attach listeners to the calendar buttons.
        initUIElements();
        settingFrom();
        settingTo();
        // The first load runs with both bounds set to today's date.
        new SettingExpenseData().execute();

        bAddNewExpense.setOnClickListener(this);
    }

    private void initUIElements() {
        llCalender = findViewById(R.id.llCalender);
        ibCalenderFrom = findViewById(R.id.ibCalenderFrom);
        tvFromDate = findViewById(R.id.tvFromDate);
        ibCalenderTo = findViewById(R.id.ibCalenderTo);
        tvToDate = findViewById(R.id.tvToDate);
        rvExpense = findViewById(R.id.rvExpense);
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        tvExpenseAmount = findViewById(R.id.tvExpenseAmount);
        bAddNewExpense = findViewById(R.id.bAddNewExpense);
    }

    /**
     * onPreExecute runs on the UI thread before the query and shows the loading state.
     * doInBackground reads the table off the UI thread, and onPostExecute swaps in the result. A
     * new instance is created for each reload, because an AsyncTask can execute only once.
     */
    private class SettingExpenseData extends AsyncTask<Void, Void, Void>{
        /**
         * Keeps the background result apart from expenseData so the shared list is only replaced
         * on the UI thread.
         */
        private List<ExpenseTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);
            tvExpenseAmount.setText("...");
            // An empty list and adapter clear the previous period's rows while the new query runs,
            // so stale rows cannot be deleted by position.
            expenseData = new ArrayList<>();
            adapter = new ExpenseRVAdapter(ExpensesReportActivity.this, expenseData);
            rvExpense.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadedData = ExpenseTable.newInstance(ExpensesReportActivity.this)
                    .loadSpecialPeriodRecords(
                            fromDate, fromMonthIndex, fromYear,
                            toDate, toMonthIndex, toYear, -1
                    );
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            expenseData = loadedData;
            // The total is summed here, on the UI thread, from the same list the rows show.
            setTotalExpenseAmountData();
            // A null result goes to the not-found branch. An empty non-null list still takes this
            // branch, hides the not-found text and shows a total of "0.00 ".
            if(expenseData != null) {
                tvDataNotFound.setVisibility(View.GONE);
                rvExpense.setLayoutManager(new LinearLayoutManager(ExpensesReportActivity.this));
                adapter = new ExpenseRVAdapter(ExpensesReportActivity.this, expenseData);
                adapter.setOnDeleteButtonClickListener(ExpensesReportActivity.this);
                rvExpense.setAdapter(adapter);

                // ROUND_HALF_UP rounds to two places, e.g. 12.341 is shown as "12.34 ". A
                // trailing space is appended.
                tvExpenseAmount.setText(BigDecimal.valueOf(totalExpenseAmount)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " ");
            }else{
                // The not-found view stays visible from onPreExecute, and only its text changes.
                tvDataNotFound.setText(R.string.data_not_found);
                tvExpenseAmount.setText("0.00");
            }
        }
    }

    /**
     * Sets the end bound to today and wires the end-date calendar button. All three parts come
     * from the same timestamp, so they describe one day.
     */
    private void settingTo() {
        long currentTimeMs = System.currentTimeMillis();
        toDate = Utilities.getDateMonthIndexYearDay(currentTimeMs)[0]; // 0 = date
        toMonthIndex = Utilities.getDateMonthIndexYearDay(currentTimeMs)[1]; // 1 = month
        toYear = Utilities.getDateMonthIndexYearDay(currentTimeMs)[2]; // 2 = year
        String todayDate = Utilities.getDateString(currentTimeMs);
        tvToDate.setText(todayDate);

        ibCalenderTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatePickerDialog myDatePickerDialog =
                        new MyDatePickerDialog(
                                ExpensesReportActivity.this,
                                true
                        );
                // Sets a lower limit on the dates the picker offers.
                myDatePickerDialog.setMinDate(1, 0, 2017);
                myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int date, int monthIndex, int year) {
                        // The fields are updated before the reload so the new query uses the
                        // chosen end date. A cancel leaves them and the list unchanged.
                        ExpensesReportActivity.this.toDate = date;
                        ExpensesReportActivity.this.toMonthIndex = monthIndex;
                        ExpensesReportActivity.this.toYear = year;
                        long timeMs = Utilities.getTimeMs(
                                ExpensesReportActivity.this.toDate,
                                ExpensesReportActivity.this.toMonthIndex,
                                ExpensesReportActivity.this.toYear
                        );
                        String displayDate = Utilities.getDateString(timeMs);
                        tvToDate.setText(displayDate);
                        new SettingExpenseData().execute();
                    }

                    @Override
                    public void CancelButtonClicked() {
                    }
                });
                myDatePickerDialog.show();
            }
        });
    }

    /**
     * Same pattern as settingTo, for the start bound and its own picker.
     */
    private void settingFrom() {
        long currentTimeMs = System.currentTimeMillis();
        fromDate = Utilities.getDateMonthIndexYearDay(currentTimeMs)[0]; // 0 = date
        fromMonthIndex = Utilities.getDateMonthIndexYearDay(currentTimeMs)[1]; // 1 = month
        fromYear = Utilities.getDateMonthIndexYearDay(currentTimeMs)[2]; // 2 = year
        String todayDate = Utilities.getDateString(currentTimeMs);
        tvFromDate.setText(todayDate);

        ibCalenderFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatePickerDialog myDatePickerDialog =
                        new MyDatePickerDialog(
                                ExpensesReportActivity.this,
                                true
                        );
                myDatePickerDialog.setMinDate(1, 0, 2017);
                myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int date, int monthIndex, int year) {
                        ExpensesReportActivity.this.fromDate = date;
                        ExpensesReportActivity.this.fromMonthIndex = monthIndex;
                        ExpensesReportActivity.this.fromYear = year;
                        long timeMs = Utilities.getTimeMs(
                                ExpensesReportActivity.this.fromDate,
                                ExpensesReportActivity.this.fromMonthIndex,
                                ExpensesReportActivity.this.fromYear
                        );
                        String displayDate = Utilities.getDateString(timeMs);
                        tvFromDate.setText(displayDate);
                        new SettingExpenseData().execute();
                    }

                    @Override
                    public void CancelButtonClicked() {
                    }
                });
                myDatePickerDialog.show();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its configured fonts to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the calendar row animates each time the screen comes back
        // into view.
        Animation animScrollHorizontal = AnimationUtils.loadAnimation(this, R.anim.scroll_horizontal_animation);
        llCalender.setAnimation(animScrollHorizontal);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up and the system back button both open IncomeAndExpensesActivity with the "expense"
        // argument instead of simply finishing.
        if (item.getItemId() == android.R.id.home){
            moveToBackActivity();
        }else if(item.getItemId() == R.id.home_screen){
            AppUtilities.moveToActivity(this, MainActivity.class);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not checked, because bAddNewExpense is the only view registered with
        // this listener.
        AppUtilities.moveToActivity(this, AddNewExpenseActivity.class);
    }

    private void moveToBackActivity(){
        AppUtilities.moveToActivity(this, IncomeAndExpensesActivity.class, "expense");
    }

    @Override
    public void onDeleteButtonClick(final int position) {
        // Every delete request first checks the plan; the confirmation dialog appears only if it
        // has not expired.
        isFeatureAvailable(position);
    }

    private void deleteItem(final int position){
        MyAlertDialog myAlertDialog = new MyAlertDialog(
                this, "Delete", "Are you sure you want to delete item?",
                true, "Cancel", "Yes", null
        );

        myAlertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
            @Override
            public void onPositiveButtonClick() {
                ExpenseTable expenseTable = ExpenseTable.newInstance(ExpensesReportActivity.this);
                // The record id is read from the list before the row is removed, while position
                // still points at the tapped item.
                expenseTable.deleteRecord(expenseData.get(position).get_id());
                Utilities.myToast(getApplicationContext(), "Deleted");
                // The adapter is notified and the row is then removed from the shared list that
                // backs it.
                adapter.notifyItemRemoved(position);
                expenseData.remove(position);
                // When the last row is deleted, the not-found message is shown again.
                if(expenseData.size() == 0){
                    tvDataNotFound.setVisibility(View.VISIBLE);
                    tvDataNotFound.setText(R.string.data_not_found);
                }
                // The total is recomputed from the remaining rows and shown in the two-place format
                // used after loading.
                setTotalExpenseAmountData();
                tvExpenseAmount.setText(BigDecimal.valueOf(totalExpenseAmount)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + " ");
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {
            }
        });
        myAlertDialog.show();
        // The positive button's colour is set after the dialog is shown.
        myAlertDialog.setPositiveButtonColor(getResources().getColor(R.color.redColor));
    }

    /**
     * Resets the total to zero and adds every row's amount. For example, rows of 10.5 and 2.25
     * give 12.75, shown as "12.75 ". A null list leaves the previous total untouched.
     */
    private void setTotalExpenseAmountData() {
        if(expenseData != null){
            totalExpenseAmount = 0;
            for(int index = 0; index < expenseData.size(); index++){
                totalExpenseAmount += expenseData.get(index).getAmount();
            }
        }
    }

    private void isFeatureAvailable(final int position){
        // If the plan has expired, a notice dialog replaces the delete. Otherwise the delete
        // confirmation opens.
        if(PlanTable.newInstance(this).isTimeExpired()){
            MyAlertDialog myAlertDialog = new MyAlertDialog(this, "Not Available",
                    "This feature is not available because your services time limit is expired. Please renew your services.",
                    false, "Back", "Update Services", null);
            // The positive button opens UpdateServicesActivity, the neutral button leaves through
            // moveToBackActivity, and the negative button does nothing.
            myAlertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(ExpensesReportActivity.this, UpdateServicesActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onNegativeButtonClick() {
                }

                @Override
                public void onNeutralButtonClick() {
                    moveToBackActivity();
                }
            });
            myAlertDialog.show();
        }else{
            deleteItem(position);
        }
    }
}
