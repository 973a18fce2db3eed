/*
 * Records a fee payment for one student as one or two income records that share a single receipt
 * number. LoadDataFromDatabase loads institute details, student details and the next receipt
 * number in the background, and the save button stays disabled until they arrive. On save,
 * isCorrectInput checks the fields, then a dialog asks whether to text the student; every path
 * ends in SaveNewRecordInDatabase with a different SMS status, and the yes path gets there through
 * onResume once the messaging screen is left. After saving, and on back or up navigation, control
 * goes to StudentFeeCardActivity with the ids and flags received in the intent extras.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.MyDatePickerDialog;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.MySmsSender;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddNewFCAmountActivity extends AppCompatActivity implements View.OnClickListener {

    private Bundle bundle;
    /**
     * flagName selects the mode; the other three strings and the two ids are read only in the
     * feeCardNewAmount mode and are handed back unchanged when returning to
     * StudentFeeCardActivity.
     */
    private String flagName, secondFlagName, thirdFlagName, className;
    private int studentID, classID;

    /**
     * Filled on the background thread by LoadDataFromDatabase and read later on the UI thread by
     * settingSMSBody and the save task, so nothing should read them before the save button is
     * enabled again.
     */
    private InstInfoTableModel instituteData;
    private StudentsTableModel studentData;
    /**
     * Shared by the SMS body and both saved records, so the received and remaining rows carry the
     * same receipt number.
     */
    private int currReceiptNum;

    private TextView tvReceiptNum, tvCurrentDate;
    private AutoCompleteTextView actvReceivedAmount, actvRemainingAmount, actvAmountRemarks;
    private Button bSaveAmount;
    private ImageButton ibCalender;
    private Spinner sAmountType;

    /**
     * Index into AppConstant.FEE_CARD_AMOUNT_TYPES, updated by the spinner listener and stored as
     * the amount type of each record.
     */
    private int currAmountTypeIndex;
    /**
     * Day, zero-based month index and year of the receipt, first set to today and then replaced by
     * the date picker; the save task turns them into a time in milliseconds.
     */
    private int currDate, currMonthIndex, currYear;

    /**
     * Guards the callbacks in saveAndSendSms so that a send the user cancelled does not save a
     * second record.
     */
    private boolean isSendCanceled = false;
    /**
     * Set just before the SMS intent starts; onResume reads it to save the record once the user
     * comes back.
     */
    private boolean sendMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_amount);
        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");

        // configure the normal toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // String.matches treats its argument as a regular expression, and this pattern has no
        // special characters, so the test is plain whole-string equality.
        if (flagName.matches("feeCardNewAmount")) {
            // get the needed data for the activity.
            secondFlagName = bundle.getString("secondFlagName");
            thirdFlagName = bundle.getString("thirdFlagName");
            // The student id must be read before LoadDataFromDatabase runs, because that task
            // loads the student record by this id.
            studentID = bundle.getInt("objectID");
            classID = bundle.getInt("CLASS_ID");
            className = bundle.getString("CLASS_NAME");
        }

        // initialize the UI elements and set the click (listeners, adapters) adapters.
        initUIElements();
        settingCalenderButton();
        settingCurrentDateOnScreen();
        settingAmountTypeSpinner();

        // execute runs onPreExecute at once on the UI thread, so the save button is already
        // disabled before the click listener below is attached.
        new LoadDataFromDatabase().execute();

        bSaveAmount.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status comes from the flag alone: returning from the messaging screen is taken as a
        // successful send.
        if (sendMsg) {
            new SaveNewRecordInDatabase().execute(IncomeTableModel.SMS_SEND_SUCCESSFULLY);
        }
    }

    private void settingAmountTypeSpinner() {
        // The adapter lists the fixed amount types; the selected label goes into the SMS text and
        // its position into the record.
        ArrayAdapter<String> amountTypeSpinnerAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,
                AppConstant.FEE_CARD_AMOUNT_TYPES);
        sAmountType.setAdapter(amountTypeSpinnerAdapter);
        // Preselects the second type; currAmountTypeIndex stays at 0 until the listener reports a
        // selection.
        sAmountType.setSelection(1);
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
        // AppUtilities.findView is given each text field together with its paired remove button
        // id.
        actvReceivedAmount = AppUtilities.findView(this, R.id.actvReceivedAmount, R.id.ibReceivedAmountRemove);
        actvRemainingAmount = AppUtilities.findView(this, R.id.actvRemainingAmount, R.id.ibRemainingAmountRemove);
        actvAmountRemarks = AppUtilities.findView(this, R.id.actvAmountRemarks, R.id.ibAmountRemarksRemove);
        bSaveAmount = (Button) findViewById(R.id.bSaveAmount);
    }

    private void settingCalenderButton() {
        ibCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new picker dialog; the minimum is given as day, zero-based
                // month index and year, the same order the fields use.
                MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog(AddNewFCAmountActivity.this, true);
                myDatePickerDialog.setMinDate(1, 0, 2017);
                myDatePickerDialog.setOnButtonsClickListener(new MyDatePickerDialog.OnButtonsClickListener() {
                    @Override
                    public void OkButtonClicked(int selectedDay, int selectedMonthIndex, int selectedYear) {
                        currDate = selectedDay;currMonthIndex = selectedMonthIndex;currYear = selectedYear;
                        // The chosen date is turned into milliseconds only to format the label;
                        // the three fields themselves are what the save task uses.
                        long timeMs = Utilities.getTimeMs(currDate, currMonthIndex, currYear);
                        String currDateString = Utilities.getDayAndCompleteDate(timeMs);
                        tvCurrentDate.setText(currDateString);
                    }

                    @Override
                    public void CancelButtonClicked() {
                    }
                });
                myDatePickerDialog.show();
            }
        });
    }

    private void settingCurrentDateOnScreen() {
        long currTimeMs = System.currentTimeMillis();
        String calenderDate = Utilities.getDayAndCompleteDate(currTimeMs);
        tvCurrentDate.setText(calenderDate);
        // Only the first three entries of the returned array are used, as day, month index and
        // year.
        int[] unRefinedDate = Utilities.getDateMonthIndexYearDay(currTimeMs);
        currDate = unRefinedDate[0]; currMonthIndex = unRefinedDate[1]; currYear = unRefinedDate[2];
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views of
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * this function will create menu button using the menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.help_button_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow uses the same route as the back key, so both go through moveToBackActivity.
        if (item.getItemId() == android.R.id.home){
            moveToBackActivity();
        } else if(item.getItemId() == R.id.help_button) {
            // move to help activity...
            AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class, "feeCardNewAmount");
        }
        // The super call runs after the custom handling, whichever item was chosen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced, so leaving the screen depends on
        // moveToBackActivity.
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bSaveAmount:
                // Nothing is saved and no dialog appears unless every field passes validation; the
                // failing fields show their error messages.
                if (isCorrectInput()) {
                    if (flagName.matches("feeCardNewAmount")) {
                        // ask the user whether to send a message.
                        final AlertDialog.Builder alertSMSBuilder = new AlertDialog.Builder(this);
                        alertSMSBuilder.setMessage(R.string.do_you_want_send_message);
                        alertSMSBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The flag is set before the SMS intent is started. If
                                    // building the body or starting the intent throws, the error
                                    // is logged, the flag is cleared and the record is saved with status 0.
                                    sendMsg = true;
                                    final String smsString = settingSMSBody();
                                    final String mobileNumber = studentData.getMobileNumber();
                                    // send the sms message to user.
                                    Utilities.sendSMSIntent(AddNewFCAmountActivity.this, mobileNumber, smsString);
                                } catch (Exception e){
                                    sendMsg = false;
                                    String errorMessage = e.getMessage();
                                    AppUtilities.myLogFile(AddNewFCAmountActivity.this, errorMessage);
                                    // Saving here is immediate because onResume will not save once
                                    // sendMsg has been cleared.
                                    new SaveNewRecordInDatabase().execute(IncomeTableModel.SMS_SEND_ERROR);
                                }
                            }
                        });
                        alertSMSBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing no saves at once with the cancelled status and sends no
                                // message.
                                new SaveNewRecordInDatabase().execute(IncomeTableModel.SMS_SEND_CANCELED);
                            }
                        });
                        alertSMSBuilder.create().show();
                    }
                }
                break;
        }
    }

    /**
     * All three fields are always checked, so every bad field gets its own error message. The
     * order remarks, remaining, received means the last failing field takes focus; if both amounts
     * are wrong, focus ends on the received amount.
     */
    private boolean isCorrectInput() {
        String receivedAmountString = actvReceivedAmount.getText().toString();
        String remainingAmountString = actvRemainingAmount.getText().toString();
        String remarksString = actvAmountRemarks.getText().toString();

        boolean isReceivedAmountAddedCorrect, isRemainingAmountAddedCorrect, isAmountRemarksAddedCorrect;
        String validation;
        validation = Utilities.isValidInput(remarksString, true);
        if (validation.matches("StringOK")) {
            isAmountRemarksAddedCorrect = true;
        } else {
            actvAmountRemarks.requestFocus();
            actvAmountRemarks.setError(validation);
            isAmountRemarksAddedCorrect = false;
        }

        validation = Utilities.isValidInput(remainingAmountString, true);
        // The decimal test is skipped for an empty remaining amount, so an empty field is accepted
        // whenever isValidInput accepts it, and the save task then writes only the received
        // record.
        if (validation.matches("StringOK") && !remainingAmountString.isEmpty() && !Utilities.isDecimal(remainingAmountString))
            validation = "Enter a valid amount";
        if (validation.matches("StringOK")) {
            isRemainingAmountAddedCorrect = true;
        } else {
            actvRemainingAmount.requestFocus();
            actvRemainingAmount.setError(validation);
            isRemainingAmountAddedCorrect = false;
        }

        validation = Utilities.isValidInput(receivedAmountString, false);
        // Unlike the remaining amount, the received amount is checked as decimal even when empty,
        // so it has to hold a number.
        if (validation.matches("StringOK") && !Utilities.isDecimal(receivedAmountString))
            validation = "Enter a valid amount";
        if (validation.matches("StringOK")) {
            isReceivedAmountAddedCorrect = true;
        } else {
            actvReceivedAmount.requestFocus();
            actvReceivedAmount.setError(validation);
            isReceivedAmountAddedCorrect = false;
        }

        return isReceivedAmountAddedCorrect && isRemainingAmountAddedCorrect && isAmountRemarksAddedCorrect;
    }


    /**
     * Shows a wait dialog and sends the SMS through MySmsSender, then saves once with the status
     * that the send reports. The dialog's Cancel button saves at once with the cancelled status
     * and sets isSendCanceled, so a later sent or error callback does nothing.
     */
    private void saveAndSendSms(int smsType){
        // Reset on each call so that a cancel from an earlier send does not block this one.
        isSendCanceled = false;
        // first show a wait dialog...
        final MyAlertDialog alertDialog = new MyAlertDialog(
                this, "Sending SMS", "Please wait...", false,
                null, "Cancel", null);
        alertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
            @Override
            public void onPositiveButtonClick() {
                isSendCanceled = true; // now do not perform actions in smsSentSuccessful().
                // this function will save the data without sending sms.
                new SaveNewRecordInDatabase().execute(IncomeTableModel.SMS_SEND_CANCELED);
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
        alertDialog.show();
        // The body and number are built after the dialog is shown, so they need instituteData and
        // studentData to be loaded already.
        String smsBodyString = settingSMSBody();
        String mobileNo = studentData.getMobileNumber();
        // now create sms sender object and pass the sms data to it.
        MySmsSender mySmsSender = new MySmsSender(AddNewFCAmountActivity.this);
        mySmsSender.sendSms(smsType, mobileNo, smsBodyString, new MySmsSender.OnSmsReport() {
            @Override
            public void smsSentSuccessful() {
                if (!isSendCanceled) { // if sending is not cancel then perform operations...
                    alertDialog.dismiss();
                    // this function will save the data with having sms_send key true.
                    new SaveNewRecordInDatabase().execute(IncomeTableModel.SMS_SEND_SUCCESSFULLY);
                }
            }

            @Override
            public void smsDeliveredSuccessful() {}

            @Override
            public void smsSentError(String errorMessage) {
                if (!isSendCanceled) { // if sending is not cancel then perform operations...
                    alertDialog.dismiss();
                    // this function will save the data with having sms_send key false.
                    new SaveNewRecordInDatabase().execute(IncomeTableModel.SMS_SEND_ERROR);
                }
            }

            @Override
            public void smsDeliveredError(String errorMessage) {

            }
        });
    }

    private void moveToBackActivity() {
        // Navigation happens only in the feeCardNewAmount mode; the -1 is passed as it stands to
        // MoveToActivitySpecial.
        if (flagName.matches("feeCardNewAmount")) {
            // again run the activity which started this activity.
            AppUtilities.MoveToActivitySpecial(this, StudentFeeCardActivity.class,
                    secondFlagName, studentID, thirdFlagName, -1, classID, className);
        }
    }

    private String settingSMSBody() {
        String instituteName = instituteData.getInstituteName();
        String receiptNumber = String.valueOf(currReceiptNum);
        String studentName  = studentData.getName();
        String paymentType  = sAmountType.getSelectedItem().toString();
        String paidAmount   = actvReceivedAmount.getText().toString();
        String remainingAmount = actvRemainingAmount.getText().toString();
        // The remaining amount is written as 0.00 when it is empty or zero; otherwise it is parsed
        // and printed as a double, so "150" becomes "150.0" and "0" becomes "0.00".
        if (remainingAmount.isEmpty()) {
            remainingAmount = "0.00";
        } else {
            double remAmount = Double.parseDouble(actvRemainingAmount.getText().toString());
            if (remAmount == 0) {
                remainingAmount = "0.00";
            } else {
                remainingAmount = String.valueOf(remAmount);
            }
        }
        String principalName  = instituteData.getPrincipalName();
        String principalMobileNumber  = instituteData.getPrincipalMobileNumber();
        String officeNumber  = instituteData.getOfficeNumber();

        // The date in the message is the current time, not the date chosen in the picker, while
        // the saved records use the chosen date.
        return String.format(new Locale("en"),
                "%s\n\n" +
                        "Receipt: %s\n" +
                        "%s\n\n" +
                        "Name: %s\n\n" +
                        "%s\nAmount: %s received\nRemaining: %s\nThank You\n\n" +
                        "%s\n" +
                        "%s\n" +
                        "%s",
                instituteName,
                receiptNumber,
                Utilities.getDayAndCompleteDate(System.currentTimeMillis()),
                studentName,
                paymentType,
                paidAmount,
                remainingAmount,
                principalName,
                principalMobileNumber,
                officeNumber
        );
    }

    private class LoadDataFromDatabase extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The title and receipt number show a loading text, and save stays disabled until all
            // three values below are loaded.
            getSupportActionBar().setTitle(R.string.loading);
            tvReceiptNum.setText(R.string.loading);
            bSaveAmount.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            instituteData = InstInfoTable.newInstance(AddNewFCAmountActivity.this).loadData();
            studentData = StudentsTable.newInstance(AddNewFCAmountActivity.this).loadSingleRecord(studentID);
            currReceiptNum = IncomeTable.newInstance(AddNewFCAmountActivity.this).getNewReceiptNumber();

            return null;
        }

        @Override
        protected void onPostExecute(Void aBoolean) {
            // Runs on the UI thread after doInBackground, which sets the student name as title and
            // enables save.
            getSupportActionBar().setTitle(studentData.getName());
            tvReceiptNum.setText(String.valueOf(currReceiptNum));
            bSaveAmount.setEnabled(true);
        }
    }

    /**
     * Writes the payment using the SMS status passed as the first execute argument, then closes
     * its progress dialog and goes back to the fee card screen.
     */
    private class SaveNewRecordInDatabase extends AsyncTask<Integer, Void, Void> {

        private String receivedAmount, remainingAmount, remarks;
        private MyProgressFrag myProgressFrag;
        private int smsSendStatus;

        @Override
        protected void onPreExecute() {
            // first retrieve data from views.
            receivedAmount = actvReceivedAmount.getText().toString();
            remainingAmount = actvRemainingAmount.getText().toString();
            remarks = actvAmountRemarks.getText().toString();

            // now show progress dialog to the user and do operations in back ground.
            myProgressFrag = MyProgressFrag.newInstance("Saving", 0, "Please wait", 0);
            // The progress fragment is shown before the work starts and dismissed in
            // onPostExecute.
            myProgressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Integer... params) {
            smsSendStatus = params[0]; // 0(false) or 1(true) or 2(not send)
            // there are two records will be saved.
            // first record is for the received amount(0)
            // and other is for the remaining amount (1)

            // create classAndSection name for class data and section data.
            String className = ClassesTable.newInstance(AddNewFCAmountActivity.this)
                    .loadSingleClassRecord(studentData.getClassID()).getClassName();
            String sectionName = SectionsTable.newInstance(AddNewFCAmountActivity.this)
                    .loadSingleRecord(studentData.getSectionID()).getSectionName();
            String classAndSection = String.format("%s(%s)", className, sectionName);

            // Built from the picker fields, so both records carry the same timestamp.
            long currTimeMillis = Utilities.getTimeMs(currDate, currMonthIndex, currYear);
            IncomeTable incomeTable = IncomeTable.newInstance(AddNewFCAmountActivity.this);
            IncomeTableModel incomeTableModel = new IncomeTableModel();
            // saving the first record in database.
            incomeTableModel.setReceiptNumber(currReceiptNum);
            incomeTableModel.setStudentID(studentID);
            incomeTableModel.setAmountTypeIndex(currAmountTypeIndex);
            // Receipt type 0 marks the received amount; the second record below uses type 1 for
            // the remaining amount.
            incomeTableModel.setReceiptType(0);
            incomeTableModel.setTimeMs(currTimeMillis);
            // received amount is numeric because isCorrectInput checked it before this save.
            incomeTableModel.setAmount(Double.parseDouble(receivedAmount));
            incomeTableModel.setRemarks(remarks);
            incomeTableModel.setClassAndSectionName(classAndSection);
            incomeTableModel.setSmsSend(smsSendStatus);
            incomeTable.saveRecord(incomeTableModel);
            // saving the second record in database.
            if (!remainingAmount.isEmpty()) {
                incomeTableModel = new IncomeTableModel(); // first make the new object.
                incomeTableModel.setReceiptNumber(currReceiptNum);
                incomeTableModel.setStudentID(studentID);
                incomeTableModel.setAmountTypeIndex(currAmountTypeIndex);
                incomeTableModel.setReceiptType(1);
                incomeTableModel.setTimeMs(currTimeMillis);
                incomeTableModel.setAmount(Double.parseDouble(remainingAmount));
                incomeTableModel.setRemarks(remarks);
                incomeTableModel.setClassAndSectionName(classAndSection);
                incomeTableModel.setSmsSend(smsSendStatus);
                incomeTable.saveRecord(incomeTableModel);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress fragment is closed before navigation so that it does not stay over the
            // next screen.
            myProgressFrag.dismiss();
            moveToBackActivity();
        }
    }
}
