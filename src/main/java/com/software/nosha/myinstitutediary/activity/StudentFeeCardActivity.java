/*
 * Shows one student's fee card: the student's name, monthly fee and total remaining amount at the
 * top, and below that the income records for a chosen month, year and amount type, any of which
 * can be deleted. onCreate reads the calling flag and ids from the intent extras and starts a
 * background load of the header values. It then wires three spinners whose selections start
 * SettingRVAmountsData, which reloads the list off the main thread. The spinner listeners share
 * currMonthIndex, currYear, currAmountTypeIndex and isAllSpinnersLoaded, and rvAmountsTask marks
 * the newest list load so older results are dropped. Back navigation and the add-amount screen
 * both depend on the flag read in onCreate.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.FeeCardRVAdapter;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.feature.ExpiryCheck;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the click listener for the add-amount button and receives delete requests from the rows
 * of FeeCardRVAdapter.
 */
@SuppressWarnings("deprecation")
public class StudentFeeCardActivity extends AppCompatActivity implements View.OnClickListener,
        FeeCardRVAdapter.OnDeleteButtonClickListener {
    private Bundle bundle;
    private int studentID, classID, currYear;
    /**
     * currMonthIndex is the months spinner position. currAmountTypeIndex is the amount-type
     * spinner position minus one, so -1 stands for the leading "All" entry and 0 for the first
     * entry of AppConstant.FEE_CARD_AMOUNT_TYPES.
     */
    private int currMonthIndex, currAmountTypeIndex;
    /**
     * flagName names the calling screen and decides both which extras are read and where back
     * leads. For flags that do not carry them, secondFlagName, classID and className keep their
     * field defaults of null and 0.
     */
    private String flagName, secondFlagName, className;
    /**
     * Gate for the month and year listeners: until the amount-type listener has fired once, they
     * only record their value and start no load.
     */
    private boolean isAllSpinnersLoaded;

    private TextView tvFeeAmount, tvRemainingAmount, tvDataNotFound;
    private LinearLayout llSpinnerItems;
    private Spinner sMonthsList, sYearsList, sAmountTypes;
    private RecyclerView rvAmounts;
    private Button bAddNewAmount;

    private FeeCardRVAdapter adapter;
    /**
     * Written by SettingNameFeeRemainingAmount in the background and read in its onPostExecute on
     * the main thread.
     */
    private StudentsTableModel studentData;
    /**
     * Backing list of the current adapter; it is replaced on every list load and shrunk in place
     * on delete, so row positions index into it.
     */
    private List<IncomeTableModel> incomeData;
    /**
     * The most recently started list load; onPostExecute compares against it to discard results
     * from older loads.
     */
    private SettingRVAmountsData rvAmountsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fee_card);
        bundle = getIntent().getExtras();
        // FLAG_NAME must be present, since matches() on a null string throws. These literal
        // patterns hold no regex metacharacters, so matches() acts as a whole-string equality
        // test.
        flagName = bundle.getString("FLAG_NAME");
        // flagClassStudentMenu and searchStudent also carry the class id and name, and
        // searchStudent adds secondFlagName. The two other flags carry only the student id.
        if (flagName.matches("flagClassStudentMenu")) {
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("objectID");
        } else if (flagName.matches("FlagFeeCollection")) {
            studentID = bundle.getInt("objectID");
        } else if (flagName.matches("searchStudent")) {
            secondFlagName = bundle.getString("secondFlagName");
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
            studentID = bundle.getInt("objectID");
        } else if (flagName.matches("flagRemainingAmountActivity")) {
            studentID = bundle.getInt("objectID");
        }

        // Set up the toolbar
        Toolbar tBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUIElements();

        // Reset before the spinners are wired, so their first selection callbacks only store
        // values.
        isAllSpinnersLoaded = false;
        // Runs on the thread pool, so the header load runs in parallel with list loads instead of
        // queuing behind them.
        new SettingNameFeeRemainingAmount().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Months and years are set up before amount types; the amount-type listener is the one
        // that opens the gate and starts the first list load.
        settingMonthsSpinner();
        settingYearsSpinner();
        settingAmountTypesSpinner();

        bAddNewAmount.setOnClickListener(this);
    }

    private void settingAmountTypesSpinner() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(StudentFeeCardActivity.this,
                android.R.layout.simple_spinner_dropdown_item, feeCardAmountsData());
        sAmountTypes.setAdapter(arrayAdapter);

        sAmountTypes.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int spinnerIndex, long id) {
                // Index 0 is "All", so amount types are shifted by one
                currAmountTypeIndex = spinnerIndex - 1;
                // Every selection here, including the initial one the spinner reports after its
                // adapter is set, opens the gate and starts a load.
                isAllSpinnersLoaded = true;
                new SettingRVAmountsData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    private void settingYearsSpinner() {
        int buildInYear = 2017;
        int currentYear = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[2];

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(StudentFeeCardActivity.this,
                android.R.layout.simple_spinner_dropdown_item, Key.YearsList);
        sYearsList.setAdapter(arrayAdapter);
        // The selection is offset from 2017. For example, a current year of 2020 selects position
        // 3.
        sYearsList.setSelection(currentYear - buildInYear);

        sYearsList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adView, View view,
                                       int index, long id) {
                // The year is parsed back from the selected item's text, so every entry of
                // Key.YearsList must be a plain integer string.
                currYear = Integer.parseInt(adView.getAdapter().getItem(index).toString());
                if (isAllSpinnersLoaded)
                    new SettingRVAmountsData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void settingMonthsSpinner() {
        // Setting current month to the Spinner
        int currentMonth = Utilities.getDateMonthIndexYearDay(System.currentTimeMillis())[1];

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(StudentFeeCardActivity.this,
                android.R.layout.simple_spinner_dropdown_item, Key.MonthsList);
        sMonthsList.setAdapter(arrayAdapter);
        // The month index is used directly as the spinner position, so the order of Key.MonthsList
        // must match the helper's month index.
        sMonthsList.setSelection(currentMonth);

        sMonthsList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int index, long id) {
                currMonthIndex = index;
                if (isAllSpinnersLoaded)
                    new SettingRVAmountsData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initUIElements() {
        // Initializing UI Elements
        tvFeeAmount = (TextView) findViewById(R.id.tvFeeAmount);
        llSpinnerItems = (LinearLayout) findViewById(R.id.llSpinnerItems);
        sMonthsList = (Spinner) findViewById(R.id.sMonthsList);
        sYearsList = (Spinner) findViewById(R.id.sYearsList);
        sAmountTypes = (Spinner) findViewById(R.id.sAmountTypes);

        rvAmounts = (RecyclerView) findViewById(R.id.rvAmounts);
        tvRemainingAmount = (TextView) findViewById(R.id.tvRemainingAmount);
        tvDataNotFound = (TextView) findViewById(R.id.tvDataNotFound);
        bAddNewAmount = (Button) findViewById(R.id.bAddNewAmount);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Animation myAnim = AnimationUtils.loadAnimation(StudentFeeCardActivity.this,
                R.anim.scroll_horizontal_animation);
        // Overrides whatever duration the animation resource declares, so the slide-in of the
        // spinner row always takes 1500 ms.
        myAnim.setDuration(1500);
        llSpinnerItems.setAnimation(myAnim);

        ExpiryCheck expiryCheck = ExpiryCheck.newInstance(StudentFeeCardActivity.this);
        // Started on every resume, not only on first creation.
        expiryCheck.execute(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.help_button) {
            // The help screen receives "feeCard" to select which description to show.
            AppUtilities.moveToActivity(StudentFeeCardActivity.this,
                    HelpDescriptionsActivity.class, "feeCard");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View btnView) {
        // Forwards the flags and class data read in onCreate together with the student id.
        AppUtilities.MoveToActivitySpecial(this, AddNewFCAmountActivity.class,
                "feeCardNewAmount", studentID, flagName, -1,
                secondFlagName, -1, classID, className);
    }

    private void moveToBackActivity() {
        // Each flag returns to the screen it names. Any other flag leaves both the up and back
        // actions doing nothing.
        if (flagName.matches("flagClassStudentMenu")) {
            AppUtilities.moveToActivity(StudentFeeCardActivity.this, ClassStudentsActivity.class,
                    classID, className);
        } else if (flagName.matches("FlagFeeCollection")) {
            AppUtilities.moveToActivity(StudentFeeCardActivity.this,
                    AmountCollectionActivity.class);
        } else if (flagName.matches("searchStudent")) {
            AppUtilities.moveToActivity(StudentFeeCardActivity.this, SearchStdActivity.class,
                    secondFlagName, classID, className);
        } else if (flagName.matches("flagRemainingAmountActivity")) {
            AppUtilities.moveToActivity(StudentFeeCardActivity.this,
                    RemainingAmountActivity.class);
        }
    }

    @Override
    public void onDeleteButtonClick(int position) {
        // Requests from the adapter go straight to the confirmation dialog.
        deleteItem(position);
    }

    private void deleteItem(final int position) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(StudentFeeCardActivity.this,
                "Delete", "Are you sure you want to delete item?",
                true, "Cancel", "Yes", null);
        myAlertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
            @Override
            public void onNeutralButtonClick() {
            }

            @Override
            public void onPositiveButtonClick() {
                IncomeTable incomeTable = IncomeTable.newInstance(StudentFeeCardActivity.this);
                // Deletes the database row by its record id, so position must still index
                // incomeData as currently displayed.
                incomeTable.deleteSingleRecord(incomeData.get(position).get_id());

                Utilities.myToast(getApplicationContext(), "Deleted");

                // The adapter was built on incomeData, so it is notified of the removal and the
                // entry is then dropped from that shared list.
                adapter.notifyItemRemoved(position);
                incomeData.remove(position);

                // When the last row is deleted, the "no data" message replaces the empty list.
                if (incomeData.size() == 0) {
                    tvDataNotFound.setVisibility(View.VISIBLE);
                    tvDataNotFound.setText(R.string.data_not_found);
                }

                // Getting updated remaining amount
                double sumRemAmount = incomeTable.loadSumOfRemainingAmounts(studentID);
                // The remaining total is queried again from the database rather than adjusted
                // locally, and is formatted the same way as in the header load.
                tvRemainingAmount.setText(BigDecimal.valueOf(sumRemAmount).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + " ");
            }

            @Override
            public void onNegativeButtonClick() {
            }
        });
        myAlertDialog.show();
        myAlertDialog.setPositiveButtonColor(getResources().getColor(R.color.redColor));
    }

    private String[] feeCardAmountsData() {
        // One extra slot is reserved for "All" at index 0. For example, three amount types give
        // {"All", type0, type1, type2}, and spinner position i maps to type i - 1.
        String[] amountsData = new String[AppConstant.FEE_CARD_AMOUNT_TYPES.length + 1];

        for (int i = 0; i < amountsData.length; i++) {
            if (i == 0)
                amountsData[i] = "All";
            else
                amountsData[i] = AppConstant.FEE_CARD_AMOUNT_TYPES[i - 1];
        }
        return amountsData;
    }

    /**
     * When the plan's time has expired, a dialog replaces the deletion. Otherwise the same
     * confirmation as deleteItem follows.
     */
    private void isFeatureAvailable(final int position) {
        PlanTable planTable = PlanTable.newInstance(StudentFeeCardActivity.this);
        if (planTable.isTimeExpired()) {
            MyAlertDialog myAlertDialog = new MyAlertDialog(StudentFeeCardActivity.this,
                    "Not Available", "This feature is not available because your services time " +
                    "limit is expired. Please renew your services.",
                    false, "Back", "Update Services", null);
            myAlertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
                @Override
                public void onNeutralButtonClick() {
                    // "Back" leaves this screen through the same flag-based navigation as the back
                    // button.
                    moveToBackActivity();
                }

                @Override
                public void onPositiveButtonClick() {
                    Intent mIntent =
                            new Intent(StudentFeeCardActivity.this, UpdateServicesActivity.class);
                    startActivity(mIntent);
                }

                @Override
                public void onNegativeButtonClick() {
                }
            });
            myAlertDialog.show();
        } else {
            deleteItem(position);
        }
    }

    private class SettingNameFeeRemainingAmount extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in doInBackground and shown in onPostExecute.
         */
        double sumRemAmount;

        @Override
        protected void onPreExecute() {
            // Placeholders stay visible until the student record and sum have loaded.
            getSupportActionBar().setTitle(R.string.loading);
            tvFeeAmount.setText("...");
            tvRemainingAmount.setText("...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            StudentsTable studentsTable = StudentsTable.newInstance(StudentFeeCardActivity.this);
            // Stored in the activity field, which onPostExecute then dereferences, so a record
            // must exist for studentID.
            studentData = studentsTable.loadSingleRecord(studentID);

            IncomeTable incomeTable = IncomeTable.newInstance(StudentFeeCardActivity.this);
            sumRemAmount = incomeTable.loadSumOfRemainingAmounts(studentID);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getSupportActionBar().setTitle(studentData.getName());
            tvFeeAmount.setText(studentData.getMonthlyFee());
            // Rounds to the nearest cent. For example, 12.341 becomes "12.34" and -12.349 becomes
            // "-12.35". A space is appended.
            tvRemainingAmount.setText(BigDecimal.valueOf(sumRemAmount).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + " ");
        }
    }

    private class SettingRVAmountsData extends AsyncTask<Void, Void, Void> {
        List<IncomeTableModel> loadedData;

        @Override
        protected void onPreExecute() {
            // Registered as the newest load before any work starts, so any older task that
            // finishes later fails the check in onPostExecute.
            rvAmountsTask = this;
            tvDataNotFound.setVisibility(View.VISIBLE);
            tvDataNotFound.setText(R.string.loading);

            // A fresh empty list and adapter clear the old rows while loading. This placeholder
            // adapter has no delete listener attached.
            incomeData = new ArrayList<>();
            adapter = new FeeCardRVAdapter(StudentFeeCardActivity.this, incomeData);
            rvAmounts.setAdapter(adapter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            IncomeTable incomeDataTable = IncomeTable.newInstance(StudentFeeCardActivity.this);
            // Loads into this task's own list off the main thread. Only the latest task copies it
            // to incomeData in onPostExecute.
            loadedData = incomeDataTable.loadMonthlyRecords(studentID, currMonthIndex,
                    currYear, currAmountTypeIndex);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Stale results are dropped. For example, if the month changes twice quickly, the
            // first load's result is ignored and only the second one is shown.
            if (rvAmountsTask != this)
                return;
            incomeData = loadedData;
            // Only a null result counts as no data. In that case the message shown in onPreExecute
            // stays visible with its text switched to "data not found".
            if (incomeData != null) {
                tvDataNotFound.setVisibility(View.GONE);
                rvAmounts.setLayoutManager(new LinearLayoutManager(StudentFeeCardActivity.this));
                adapter = new FeeCardRVAdapter(StudentFeeCardActivity.this, incomeData);
                // The delete listener is attached only to adapters built from loaded data.
                adapter.setOnDeleteButtonClickListener(StudentFeeCardActivity.this);
                rvAmounts.setAdapter(adapter);
            } else {
                tvDataNotFound.setText(R.string.data_not_found);
            }
        }
    }
}
