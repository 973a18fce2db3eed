/*
 * Shows one employee's salary payments for a chosen month, year and payment type, with their
 * total, and lets the user delete an entry or add a new one. The employee id and a flag name come
 * from the launching intent, and the flag decides which screen back navigation opens. Three
 * spinners store the selection in fields, and each change starts SettingAmountData, which loads
 * matching records in the background, rebuilds the RecyclerView adapter and shows the summed
 * total. A separate task fills the toolbar title and salary text. The data list and totalAmount
 * are shared by the load task, the delete dialog and setTotalAmountData.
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
import android.view.MenuInflater;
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

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.SalaryBookRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.feature.ExpiryCheck;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SalaryBookActivity extends AppCompatActivity implements View.OnClickListener, SalaryBookRVAdapter.OnDeleteButtonClickListener {
    private Bundle bundle;
    private LinearLayout llSpinnerItems;
    private Spinner sMonthsList, sYearsList, sAmountTypes;
    private TextView tvSalaryAmount, tvDataNotFound, tvTotalAmount;
    private RecyclerView rvAmounts;
    /**
     * Rows currently on screen: replaced by every load, shrunk by deletions, and indexed by
     * adapter position in deleteItem.
     */
    private List<ExpenseTableModel> data;
    private SalaryBookRVAdapter adapter;
    private String flagName;
    /**
     * currMonthIndex is the month spinner position; currAmountTypeIndex is the payment-type index
     * passed to loadMonthlyRecords, where -1 means all types.
     */
    private int currMonthIndex, currYear, currAmountTypeIndex, employID;
    /**
     * Sum of getAmount over data, rebuilt by setTotalAmountData after each load or delete.
     */
    private double totalAmount;
    private Button bAddNewAmount;
    /**
     * Gates the month and year listeners so they only store their value until the amount-type
     * spinner has reported a selection.
     */
    private boolean allSpinnersLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_salary_book);

        // FLAG_NAME picks the back destination in moveToBackActivity; objectID is the employee id
        // used by every query and by the add screen.
        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");
        employID = bundle.getInt("objectID");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUIElements();
        // Cleared before any spinner listener is attached, so early month and year callbacks
        // cannot start a load.
        allSpinnersLoaded = false;

        // Runs on the thread pool, so the title lookup can overlap the record loads that the
        // spinner listeners start.
        new SettingTitleAndSalary().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        settingMonthsSpinner();
        settingYearsSpinner();
        settingAmountTypeSpinner();
        bAddNewAmount.setOnClickListener(this);
    }

    private void settingAmountTypeSpinner() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, allAmountTypeData());
        sAmountTypes.setAdapter(arrayAdapter);

        sAmountTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // entry 0 is "All", so -1 stands for every payment type
                currAmountTypeIndex = position - 1;
                // Setting the flag here and always loading means the first load starts when this
                // spinner reports, using whatever month and year their listeners have stored by
                // then; later month or year changes then reload on their own.
                allSpinnersLoaded = true;
                new SettingAmountData().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

    }

    private void settingYearsSpinner() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, AppConstant.YEARS_LIST);
        sYearsList.setAdapter(arrayAdapter);

        // Position is the current year minus 2017, so each year past 2017 moves the selection one
        // entry further down YEARS_LIST.
        sYearsList.setSelection(year - 2017);

        sYearsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                currYear = Integer.parseInt(AppConstant.YEARS_LIST[position]);
                // Before the amount-type spinner has reported, only currYear is stored and no
                // query runs.
                if (allSpinnersLoaded)
                    new SettingAmountData().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
    }

    private void settingMonthsSpinner() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, AppConstant.MONTHS_LIST);
        sMonthsList.setAdapter(arrayAdapter);

        // Calendar.MONTH is zero-based, so it is used directly as the spinner position.
        sMonthsList.setSelection(month);

        sMonthsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                currMonthIndex = position;
                if (allSpinnersLoaded)
                    new SettingAmountData().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Fills the toolbar title with the employee's name and the salary field, showing placeholders
     * while the record loads.
     */
    private class SettingTitleAndSalary extends AsyncTask<Void, Void, Void> {
        EmployTableModel employData;

        @Override
        protected void onPreExecute() {
            getSupportActionBar().setTitle(R.string.loading);
            tvSalaryAmount.setText("...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            employData = EmployTable.newInstance(SalaryBookActivity.this)
                    .loadSingleEmployRecord(employID);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            getSupportActionBar().setTitle(employData.getName());
            tvSalaryAmount.setText(employData.getSalary());
        }
    }

    private class SettingAmountData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);
            tvTotalAmount.setText("...");

            // Swaps in an empty adapter so old rows vanish while the new query runs.
            data = new ArrayList<>();
            adapter = new SalaryBookRVAdapter(SalaryBookActivity.this, data);
            rvAmounts.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Loads rows for this employee, month, year and payment type; the result may be null.
            data = ExpenseTable.newInstance(SalaryBookActivity.this)
                    .loadMonthlyRecords(
                            employID,
                            currMonthIndex,
                            currYear,
                            currAmountTypeIndex
                    );

            // Summed in the background so totalAmount is ready before onPostExecute formats it.
            setTotalAmountData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty but non-null list still takes this branch, so the not-found text is hidden
            // and the total reads 0.00.
            if (data != null) {
                tvDataNotFound.setVisibility(View.GONE);
                rvAmounts.setLayoutManager(new LinearLayoutManager(SalaryBookActivity.this));
                adapter = new SalaryBookRVAdapter(SalaryBookActivity.this, data);
                adapter.setOnDeleteButtonClickListener(SalaryBookActivity.this);

                rvAmounts.setAdapter(adapter);
                // Rounds to the nearest cent, for example 12.341 becomes "12.34 ", with a trailing
                // space.
                tvTotalAmount.setText(String.valueOf(BigDecimal.valueOf(totalAmount)
                        .setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + " "));

            } else {
                // totalAmount is not read here, so a stale sum from an earlier load is never
                // shown.
                tvDataNotFound.setText(R.string.data_not_found);
                tvTotalAmount.setText(String.valueOf("0.00"));
            }
        }
    }

    private void initUIElements() {
        llSpinnerItems = findViewById(R.id.llSpinnerItems);
        sMonthsList = findViewById(R.id.sMonthsList);
        sYearsList = findViewById(R.id.sYearsList);
        sAmountTypes = findViewById(R.id.sAmountTypes);
        tvSalaryAmount = findViewById(R.id.tvSalaryAmount);
        rvAmounts = findViewById(R.id.rvAmounts);
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        bAddNewAmount = findViewById(R.id.bAddNewAmount);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Slides the spinner row in again on every resume, not only on first creation.
        Animation leftInAnimation = AnimationUtils.loadAnimation(SalaryBookActivity.this, R.anim.scroll_horizontal_animation);
        llSpinnerItems.setAnimation(leftInAnimation);

        // Runs the expiry check each time the screen returns to the foreground.
        ExpiryCheck.newInstance(this).execute(null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same route as the system back button.
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.help_button) {
            AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class,
                    "instituteEmploySalaryBook");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back navigation depends entirely on flagName.
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        // Opens the add screen carrying employID and flagName; the other arguments are passed as
        // fixed values.
        AppUtilities.MoveToActivitySpecial(SalaryBookActivity.this, AddNewSalaryActivity.class,
                "addNewSalaryAmount", employID, flagName, -1, -1, "---");
    }

    private void moveToBackActivity() {
        // matches treats the argument as a regex, but these names hold no special characters, so
        // each test is a whole-string comparison; any other flag leaves the user on this screen.
        if (flagName.matches("instituteTeachers"))
            AppUtilities.moveToActivity(SalaryBookActivity.this,
                    TeachersActivity.class);
        else if (flagName.matches("instituteManagementStaff"))
            AppUtilities.moveToActivity(SalaryBookActivity.this,
                    OtherStaffActivity.class);
        else if (flagName.matches("salaryManager"))
            AppUtilities.moveToActivity(SalaryBookActivity.this,
                    SalaryManagerActivity.class);
    }

    @Override
    public void onDeleteButtonClick(final int position) {
        deleteItem(position);
    }

    /**
     * Asks for confirmation before deleting; only the positive button changes anything.
     */
    private void deleteItem(final int position) {
        MyAlertDialog alertDialog = new MyAlertDialog(SalaryBookActivity.this, "Delete",
                "Are you sure you want to delete item?", true, "Cancel", "Yes", null);
        alertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
            @Override
            public void onPositiveButtonClick() {
                // Deletes the database row by the record's own id, looked up from the list before
                // that entry is removed.
                ExpenseTable.newInstance(SalaryBookActivity.this)
                        .deleteRecord(data.get(position).get_id());
                Utilities.myToast(getApplicationContext(), "Deleted");
                adapter.notifyItemRemoved(position);
                data.remove(position);

                // Restores the not-found text once the last row is gone.
                if (data.size() == 0) {
                    tvDataNotFound.setVisibility(View.VISIBLE);
                    tvDataNotFound.setText(R.string.data_not_found);
                }
                // Re-sums what remains, e.g. rows of 100 and 50 with the 50 deleted give "100.00
                // ".
                setTotalAmountData();
                tvTotalAmount.setText(String.valueOf(BigDecimal.valueOf(totalAmount)
                        .setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + " "));
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
        alertDialog.show();
        alertDialog.setPositiveButtonColor(getResources().getColor(R.color.redColor));
    }

    /**
     * Resets and re-adds every amount; on a null list totalAmount is left unchanged.
     */
    private void setTotalAmountData() {
        List<ExpenseTableModel> rows = data;
        if (rows != null) {
            totalAmount = 0;
            for (int i = 0; i < rows.size(); i++) {
                totalAmount += rows.get(i).getAmount();
            }
        }
    }

    /**
     * Builds the spinner entries with "All" first and each payment type one place later, e.g. with
     * three types the array has four entries and items[2] is type 1, which position - 1 maps back
     * to.
     */
    private String[] allAmountTypeData() {
        String[] items = new String[AppConstant.SALARY_BOOK_PAYMENT_TYPES.length + 1];

        for (int i = 0; i < items.length; i++) {
            if (i == 0)
                items[i] = "All";
            else
                items[i] = AppConstant.SALARY_BOOK_PAYMENT_TYPES[i - 1];
        }
        return items;
    }

    /**
     * When the plan time has expired, shows a dialog whose positive button opens
     * UpdateServicesActivity and whose neutral button goes back; otherwise it goes straight to the
     * delete confirmation.
     */
    private void isFeatureAvailable(int position) {
        if (PlanTable.newInstance(this).isTimeExpired()) {
            MyAlertDialog alertDialog = new MyAlertDialog(SalaryBookActivity.this, "Not Available",
                    "This feature is not available because your services time limit is expired." +
                            " Please renew your services.",
                    false, "Back", "Update Services", null);
            alertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
                @Override
                public void onPositiveButtonClick() {
                    Intent registrationActivity = new Intent(SalaryBookActivity.this, UpdateServicesActivity.class);
                    startActivity(registrationActivity);
                }

                @Override
                public void onNegativeButtonClick() {

                }

                @Override
                public void onNeutralButtonClick() {
                    moveToBackActivity();
                }
            });
            alertDialog.show();
        } else {
            deleteItem(position);
        }
    }

}
