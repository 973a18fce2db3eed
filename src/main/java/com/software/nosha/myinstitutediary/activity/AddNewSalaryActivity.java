/*
 * Records a salary payment to one employee as an expense record. onCreate reads the employee id
 * and a flag name from the intent extras and wires the views. It then starts a background task
 * that loads the employee record and a new receipt number, and the save button stays disabled
 * until that task finishes. The date defaults to today and can be changed through a date picker.
 * The chosen date, spinner index and receipt number are kept in fields that the save task reads
 * later. A save click validates the input, stores an ExpenseTableModel in the background and
 * returns to SalaryBookActivity, which is also where back and up lead.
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
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewSalaryActivity extends AppCompatActivity implements View.OnClickListener {

    private Bundle bundle;
    /**
     * Taken from the "objectID" extra; used to load the employee, stored in the expense record and
     * passed back when leaving.
     */
    private int employID;
    private String secondFlagName;

    /**
     * Filled by SettingReceiptNumberAndEmployData and shown on screen; the same value is written
     * into the saved record.
     */
    private int currReceiptNum;
    /**
     * Day, month index and year of the payment, seeded from the current time and replaced when the
     * picker's OK is pressed; converted to milliseconds only at save time.
     */
    private int currDate, currMonthIndex, currYear;
    /**
     * Position in AppConstant.SALARY_BOOK_PAYMENT_TYPES as chosen in the spinner; saved as the
     * record's amount type index.
     */
    private int currAmountTypeIndex;

    /**
     * Stays null until the loading task's background step ends; the save task reads its job
     * description and name, so saving depends on the button staying disabled until then.
     */
    private EmployTableModel employData;

    private TextView tvReceiptNum, tvCurrentDate;
    private ImageButton ibCalender;
    private Spinner sAmountType;
    private AutoCompleteTextView actvAmount, actvAmountRemarks;
    private Button bSaveAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_salary_amount);
        // The screen expects extras carrying "objectID" and "secondFlagName".
        bundle = getIntent().getExtras();
        employID = bundle.getInt("objectID");
        secondFlagName = bundle.getString("secondFlagName");

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add New Amount");

        // Must run before the loading task, whose onPreExecute writes to tvReceiptNum and
        // bSaveAmount.
        initUIElements();

        // execute() runs onPreExecute at once on this thread, so the save button is already
        // disabled before onCreate continues.
        new SettingReceiptNumberAndEmployData().execute();

        settingCalenderButton();

        settingCurrentDateOnScreen();

        settingAmountTypeSpinner();

        bSaveAmount.setOnClickListener(this);
    }

    private void settingAmountTypeSpinner() {
        ArrayAdapter<String> amountTypeAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,
                AppConstant.SALARY_BOOK_PAYMENT_TYPES);
        sAmountType.setAdapter(amountTypeAdapter);
        sAmountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currAmountTypeIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initUIElements() {
        tvReceiptNum = (TextView) findViewById(R.id.tvReceiptNum);
        ibCalender = (ImageButton) findViewById(R.id.ibCalender);
        tvCurrentDate = (TextView) findViewById(R.id.tvCurrentDate);
        sAmountType = (Spinner) findViewById(R.id.sAmountType);
        actvAmount = AppUtilities.findView(this, R.id.actvAmount, R.id.ibAmountRemove);
        actvAmountRemarks = AppUtilities.findView
                (this, R.id.actvAmountRemarks, R.id.ibAmountRemarksRemove);
        bSaveAmount = (Button) findViewById(R.id.bSaveAmount);


    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDatePickerDialog dialog = new MyDatePickerDialog
                        (AddNewSalaryActivity.this, true);
                // Sets the earliest day the picker allows.
                dialog.setMinDate(1, 0, 2017);
                dialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int day, int monthIndex, int year) {
                        // OK overwrites all three date fields, and the label is rebuilt from the
                        // same values, so the date shown always matches the date saved.
                        currDate = day;
                        currMonthIndex = monthIndex;
                        currYear = year;
                        final String s = Utilities.getDayAndCompleteDate
                                (Utilities.getTimeMs(currDate, currMonthIndex, currYear));
                        tvCurrentDate.setText(s);
                    }

                    @Override
                    public void CancelButtonClicked() {
                    }
                });
                dialog.show();
            }
        });
    }

    private void settingCurrentDateOnScreen() {
        long tsLong = System.currentTimeMillis();
        final String s = Utilities.getDayAndCompleteDate(tsLong);
        tvCurrentDate.setText(s);

        // Only the first three entries are used, as day, month index and year.
        int[] dateData = Utilities.getDateMonthIndexYearDay(tsLong);
        currDate = dateData[0];
        currMonthIndex = dateData[1];
        currYear = dateData[2];
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so the Calligraphy font setup applies to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow uses the same explicit navigation as back instead of just finishing.
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        } else if (item.getItemId() == R.id.help_button) {
            // The key string tells the help screen which description to show.
            AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class,
                    "instituteEmploySalaryBookNewAmount");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bSaveAmount) {
            if (isCorrectInput()) {
                // The record is written only when both fields pass isCorrectInput.
                new SaveNewRecordInDatabase().execute();
            }
        }
    }

    private boolean isCorrectInput() {
        String inputAmount, inputRemarks;
        boolean remarksOk, amountOk;
        // isValidInput returns "StringOK" on success; any other return value is an error text
        // shown on the field.
        inputAmount = Utilities.isValidInput(actvAmount.getText().toString(), false);
        // Text that passes the general check but is not decimal, such as "abc", gets its own error
        // message, which also protects Double.parseDouble in the save task.
        if (inputAmount.matches("StringOK") && !Utilities.isDecimal(actvAmount.getText().toString()))
            inputAmount = "Enter a valid amount";
        inputRemarks = Utilities.isValidInput(actvAmountRemarks.getText().toString(), true);
        remarksOk = inputRemarks.matches("StringOK") ?
                true : false;
        // Remarks are checked before the amount, so if both fail, focus ends on the amount field
        // because its requestFocus runs last.
        if (!remarksOk) {
            actvAmountRemarks.requestFocus();
            actvAmountRemarks.setError(inputRemarks);
        }
        amountOk = inputAmount.matches("StringOK") ?
                true : false;
        if (!amountOk) {
            actvAmount.requestFocus();
            actvAmount.setError(inputAmount);
        }

        return amountOk && remarksOk;
    }

    private void moveToBackActivity() {
        // Passes the flag name and employee id back so the salary book reopens for the same
        // employee.
        AppUtilities.moveToActivity(this, SalaryBookActivity.class, secondFlagName, employID);
    }

    private class SaveNewRecordInDatabase extends AsyncTask<Integer, Void, Void> {

        MyProgressFrag myProgressFrag;

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown on the main thread before the background work starts
            // and is dismissed in onPostExecute.
            myProgressFrag = MyProgressFrag.newInstance("Saving", 0,
                    "Please wait", 0);
            myProgressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... params) {
            ExpenseTableModel expenseTableModel = new ExpenseTableModel();
            String amount = actvAmount.getText().toString();
            double dAmount = Double.parseDouble(amount);
            expenseTableModel.setReceiptNumber(currReceiptNum);
            expenseTableModel.setEmployID(employID);
            expenseTableModel.setAmountTypeIndex(currAmountTypeIndex);
            // The selected day, month index and year are stored as a single millisecond timestamp.
            expenseTableModel.setTimeMs(Utilities.getTimeMs(currDate, currMonthIndex,
                    currYear));
            expenseTableModel.setAmount(dAmount);
            expenseTableModel.setRemarks(actvAmountRemarks.getText().toString());
            // Builds the second remark from the loaded employee, e.g. job "Teacher" gives "Amount
            // paid to Teacher " followed by the name.
            expenseTableModel.setRemarks2(String.format("Amount paid to %s %s",
                    employData.getJobDescription(), employData.getName()));
            expenseTableModel.setSmsSend(2);

            ExpenseTable expenseTableDBAccess = ExpenseTable.newInstance(AddNewSalaryActivity.this);
            expenseTableDBAccess.saveSingleRecord(expenseTableModel);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            myProgressFrag.dismiss();
            // The screen is left only after the record has been saved.
            moveToBackActivity();
        }
    }

    private class SettingReceiptNumberAndEmployData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // A placeholder is shown until the real receipt number arrives.
            tvReceiptNum.setText(R.string.loading);
            bSaveAmount.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            EmployTable employTableDBAccess = EmployTable.newInstance(AddNewSalaryActivity.this);
            employData = employTableDBAccess.loadSingleEmployRecord(employID);

            ExpenseTable expenseTableDBAccess = ExpenseTable.newInstance(AddNewSalaryActivity.this);
            // The receipt number comes from the expense table.
            currReceiptNum = expenseTableDBAccess.getNewReceiptNumber();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            tvReceiptNum.setText(String.valueOf(currReceiptNum));
            // The save button is enabled only after both employData and currReceiptNum have been
            // set.
            bSaveAmount.setEnabled(true);
        }
    }
}
