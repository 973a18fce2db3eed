/*
 * Lists the employees that have no salary record for a chosen month and year, so each can be
 * opened from its row. Two spinners store the month and year and start SettingSalaryData, which
 * loads that month's salary records and the employee list in the background, removes each employee
 * matched by a salary record, and shows the rest. latestSalaryTask marks the newest task so
 * results from an older one are dropped. A row's options click opens OptionsMenuActivity with that
 * employee's id.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.SalaryMangerRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SalaryManagerActivity extends AppCompatActivity implements SalaryMangerRVAdapter.OnOptionsMenuClickListener {
    private LinearLayout llSpinnerItems;
    private Spinner sMonthsList, sYearsList;
    private TextView tvDataNotFound;
    private RecyclerView rvAmounts;
    /**
     * Employees shown in the list; replaced on the main thread by each task and indexed by adapter
     * position in onOptionsMenuClick.
     */
    private List<EmployTableModel> employData;
    /**
     * Set by each task in onPreExecute; a task whose onPostExecute finds a different value here
     * discards its result.
     */
    private SettingSalaryData latestSalaryTask;
    private SalaryMangerRVAdapter adapter;
    private int currMonthIndex, currYear;
    /**
     * Gates the month listener; only the year listener sets it, and that listener always loads.
     */
    private boolean allSpinnersLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_manager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Salary Manager");

        initUIElements();

        settingMonthsSpinner();
        settingYearsSpinner();
    }

    private void initUIElements() {
        llSpinnerItems = findViewById(R.id.llSpinnerItems);
        sMonthsList = findViewById(R.id.sMonthsList);
        sYearsList = findViewById(R.id.sYearsList);
        rvAmounts = findViewById(R.id.rvAmounts);
        tvDataNotFound = findViewById(R.id.tvDataNotFound);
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
                // The first load starts when the year spinner reports, using whatever month the
                // month listener has stored by then.
                allSpinnersLoaded = true;
                new SettingSalaryData().execute();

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
                // Before the year spinner has reported, only currMonthIndex is stored and no query
                // runs.
                if (allSpinnersLoaded)
                    new SettingSalaryData().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private class SettingSalaryData extends AsyncTask<Void, Void, Void> {
        private List<EmployTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            // Recorded on the main thread before the background work, so the most recently started
            // task always wins.
            latestSalaryTask = this;
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);

            // An empty adapter clears the old rows while the query runs.
            employData = new ArrayList<>();
            adapter = new SalaryMangerRVAdapter(SalaryManagerActivity.this, employData);
            rvAmounts.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            List<ExpenseTableModel> salaryData = ExpenseTable.newInstance(SalaryManagerActivity.this)
                    .loadSalaryRecords(currMonthIndex, currYear);

            // This local list shadows the field, so the field is only replaced later in
            // onPostExecute; the argument 1 is passed as it stands.
            List<EmployTableModel> employData = EmployTable.newInstance(SalaryManagerActivity.this).loadAllEmploysRecords(1);

            // keep only employees without a salary record in the selected month
            if (employData != null && salaryData != null) {
                // Each salary record removes the first employee with the same id and the break
                // moves on to the next record, e.g. employees 1, 2 and 3 with salary records for 2
                // and 3 leave only employee 1.
                for (int i = 0; i < salaryData.size(); i++) {
                    for (int j = 0; j < employData.size(); j++) {
                        if (salaryData.get(i).getEmployID() == employData.get(j).get_Id()) {
                            employData.remove(j);
                            break;
                        }
                    }
                }
            }
            // Held on the task so a stale result never reaches the shared field.
            loadedData = employData;
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Drops the result when a newer selection has started another task.
            if (latestSalaryTask != this)
                return;
            employData = loadedData;
            // A null or empty list both fall through to the not-found message.
            if (employData != null && employData.size() != 0) {
                tvDataNotFound.setVisibility(View.GONE);
                rvAmounts.setLayoutManager(new LinearLayoutManager(SalaryManagerActivity.this));
                adapter = new SalaryMangerRVAdapter(SalaryManagerActivity.this, employData);
                adapter.setOnOptionsMenuClickListener(SalaryManagerActivity.this);
                rvAmounts.setAdapter(adapter);
            } else {
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        Animation leftInAnimation = AnimationUtils.loadAnimation(SalaryManagerActivity.this, R.anim.scroll_horizontal_animation);
        // Slides the spinner row in again on every resume.
        llSpinnerItems.setAnimation(leftInAnimation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.home_screen) {
            // The menu's home item jumps to MainActivity, while the up arrow goes back.
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        // Back and up both open IncomeAndExpensesActivity with "expense".
        AppUtilities.moveToActivity(SalaryManagerActivity.this,
                IncomeAndExpensesActivity.class, "expense");
    }

    @Override
    public void onOptionsMenuClick(int position) {
        // Opens the options screen tagged "salaryManager" for the employee at the clicked position
        // in the list currently shown.
        AppUtilities.moveToActivity(SalaryManagerActivity.this, OptionsMenuActivity.class,
                "salaryManager", employData.get(position).get_Id());
    }
}
