/*
 * Records one expense entry with a receipt number, a date, an amount and remarks. onCreate starts
 * a background lookup of the next receipt number, which keeps the save button disabled until the
 * number arrives, and fills the date fields with today's date. The calendar button lets the user
 * replace that date. On save, both text fields are validated, and only when both pass is a record
 * built from the receipt number, date fields and texts and written in the background, after which
 * the expenses report screen opens.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewExpenseActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tvReceiptNum,tvCurrentDate;
    private ImageButton ibCalender;
    private AutoCompleteTextView actvAmount,actvAmountRemarks;
    private Button bSave;

    /**
     * Filled by the receipt-number task and reused unchanged by the save task.
     */
    private int currReceiptNum;
    /**
     * The chosen date as day of month, month index and year; they start as today and are replaced
     * from the date picker.
     */
    private int currDate,currMonthIndex,currYear,currAmountTypeIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_expense);

        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add New Expense");

        initUIElements();
        // Disables save until the next receipt number is known, so the save task uses the loaded
        // number rather than the field's initial 0.
        new SettingReceiptNumber().execute();
        settingCalenderButton();
        // Sets the default date fields during onCreate, before any tap can open the picker, so the
        // save task always has a date.
        settingCurrentDateOnScreen();
        bSave.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUIElements() {
        tvReceiptNum=(TextView)findViewById(R.id.tvReceiptNum);
        ibCalender=(ImageButton)findViewById(R.id.ibCalender);
        tvCurrentDate=(TextView)findViewById(R.id.tvCurrentDate);
        actvAmount= AppUtilities.findView(this, R.id.actvAmount, R.id.ibAmountRemove);
        actvAmountRemarks=AppUtilities.findView(this, R.id.actvAmountRemarks, R.id.ibAmountRemarksRemove);
        bSave=(Button)findViewById(R.id.bSave);
    }

    private void settingCalenderButton() {

        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDatePickerDialog m = new MyDatePickerDialog(AddNewExpenseActivity.this,true);
                // Keeps the picker at or after day 1, month index 0, 2017.
                m.setMinDate(1, 0, 2017);
                m.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int dayOfMonth, int monthIndex, int year) {

                        currDate=dayOfMonth;
                        currMonthIndex=monthIndex;
                        currYear=year;
                        // The picked values are converted to milliseconds only to format the
                        // displayed date; the save task repeats the same conversion from these
                        // fields. Picking day 5, month index 2, year 2018 stores 5, 2 and 2018
                        // here and shows that date.
                        long time = Utilities.getTimeMs(currDate,currMonthIndex,currYear);
                        String generatedString=Utilities.getDayAndCompleteDate(time);
                        tvCurrentDate.setText(generatedString);
                    }

                    @Override
                    public void CancelButtonClicked() {

                    }
                });
                m.show();
            }
        });
    }

    private void settingCurrentDateOnScreen() {

        long currTimeMs=System.currentTimeMillis();
        String currentString=Utilities.getDayAndCompleteDate(currTimeMs);
        tvCurrentDate.setText(currentString);

        // Only the first three entries of the returned array are used: day of month, month index
        // and year, in that order.
        int[] currentDateInArray=Utilities.getDateMonthIndexYearDay(currTimeMs);
        currDate =currentDateInArray[0];
        currMonthIndex=currentDateInArray[1];
        currYear=currentDateInArray[2];
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.help_button_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==android.R.id.home)
            moveToBackActivity();
        else if(item.getItemId()==R.id.help_button)
            AppUtilities.moveToActivity(AddNewExpenseActivity.this, HelpDescriptionsActivity.class,"addNewExpense");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.bSave){

            String amountIsValid=Utilities.isValidInput(actvAmount.getText().toString(),false);
            // The amount must pass the general text check and also count as a decimal; text that
            // passes the first check but not the second gets the message Enter a valid amount
            // instead.
            if(amountIsValid.matches("StringOK")&&!Utilities.isDecimal(actvAmount.getText().toString()))
                amountIsValid="Enter a valid amount";
            String remarksIsValid=Utilities.isValidInput(actvAmountRemarks.getText().toString(),false);

            // Both fields are checked before deciding, so each shows its own error at once. The
            // amount is checked second, so when both fail the focus ends on the amount field.
            boolean AmountIsOk=false,AmountRemarksIsOk=false;

            if(remarksIsValid.matches("StringOK"))
                AmountRemarksIsOk=true;
            else {
                actvAmountRemarks.requestFocus();
                actvAmountRemarks.setError(remarksIsValid);
            }

            if(amountIsValid.matches("StringOK"))
                AmountIsOk=true;
            else {
                actvAmount.requestFocus();
                actvAmount.setError(amountIsValid);
            }

            if(AmountIsOk&&AmountRemarksIsOk)
                new SaveNewRecordInDatabase().execute();
        }
    }

    private class SaveNewRecordInDatabase extends AsyncTask<Void,Void,Void> {

        MyProgressFrag myProgressFrag;
        @Override
        protected void onPreExecute() {
            myProgressFrag=MyProgressFrag.newInstance("Saving",0,"Please wait",0);
            // The progress dialog stays up while the row is written and is dismissed in
            // onPostExecute.
            myProgressFrag.show(getSupportFragmentManager(),"abc");
        }

        @Override
        protected Void doInBackground(Void... params) {

            // This is parsed on the background thread. The text was checked as a decimal number in
            // onClick before this task was started.
            double amount= Double.parseDouble(actvAmount.getText().toString());
            ExpenseTableModel model= new ExpenseTableModel();
            model.setReceiptNumber(currReceiptNum);
            // No employee and no amount type apply to this entry, so the model's not-required
            // markers are stored for both.
            model.setEmployID(ExpenseTableModel.EMPLOY_ID_NOT_REQUIRED);
            model.setAmountTypeIndex(ExpenseTableModel.AMOUNT_TYPE_INDEX_NOT_REQUIRED);
            // The stored time is rebuilt from the current date fields, so it reflects a date
            // picked after the screen opened.
            model.setTimeMs(Utilities.getTimeMs(currDate,currMonthIndex,currYear));
            model.setAmount(amount);
            model.setRemarks(actvAmountRemarks.getText().toString());
            model.setSmsSend(2);

            ExpenseTable.newInstance(AddNewExpenseActivity.this).saveSingleRecord(model);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            myProgressFrag.dismiss();
            // The expenses report opens only after the write has returned.
            moveToBackActivity();
        }
    }

    private class SettingReceiptNumber extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            // The receipt view shows a loading text until onPostExecute replaces it with the
            // number.
            tvReceiptNum.setText(R.string.loading);
            bSave.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            currReceiptNum=ExpenseTable.newInstance(AddNewExpenseActivity.this).getNewReceiptNumber();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            tvReceiptNum.setText(String.valueOf(currReceiptNum));
            // Save becomes usable only once currReceiptNum holds the loaded value.
            bSave.setEnabled(true);
        }
    }

    private void moveToBackActivity() {

        // The back key, the up arrow and a completed save all lead to the expenses report screen.
        AppUtilities.moveToActivity(AddNewExpenseActivity.this,ExpensesReportActivity.class);
    }
}
