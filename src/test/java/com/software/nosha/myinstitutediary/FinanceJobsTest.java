/*
 * Runs the app's fee, income, expense and institute report screens under Robolectric and checks
 * both what they show and what their tables hold. Each test sets up the institute, then stores its
 * students, fees, expenses, staff and attendance directly through the app's table classes. It then
 * reaches a screen from the home activity by clicking views and following each started activity.
 * Screens fill from background loads, so waitFor idles the main looper until the expected rows or
 * totals appear. The per-test fields classId, sectionId, ali, sara and bilal are set by
 * storeClassWithStudents, which must run before storeStudent and storeAttendance read them.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.AddNewExpenseActivity;
import com.software.nosha.myinstitutediary.activity.AddNewFCAmountActivity;
import com.software.nosha.myinstitutediary.activity.AmountCollectionActivity;
import com.software.nosha.myinstitutediary.activity.ExpensesReportActivity;
import com.software.nosha.myinstitutediary.activity.IncomeAndExpensesActivity;
import com.software.nosha.myinstitutediary.activity.IncomeReportActivity;
import com.software.nosha.myinstitutediary.activity.InstituteReportActivity;
import com.software.nosha.myinstitutediary.activity.OptionsMenuActivity;
import com.software.nosha.myinstitutediary.activity.RemainingAmountActivity;
import com.software.nosha.myinstitutediary.activity.ReportAndServicesActivity;
import com.software.nosha.myinstitutediary.activity.StudentFeeCardActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Fees, income, expenses and reports (F1-F8), each reached from the home screen's Income &
 * Expenses tile or its Report tile. Students, fee and expense records that other jobs create are
 * stored through the app's own tables, as their screens store them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class FinanceJobsTest {

    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    /**
     * Amount type indexes as passed to setAmountTypeIndex; the fee card and income report asserts
     * show 0 labelled Admission Fee, 1 Monthly Fee and 2 Exam Fee.
     */
    private static final int ADMISSION_FEE = 0, MONTHLY_FEE = 1, EXAM_FEE = 2;
    /**
     * Receipt type values: the fee card titles a 0 row "Received Amount:" and a 1 row "Remaining
     * Amount:", and only 1 rows add up in the remaining totals.
     */
    private static final int RECEIVED = 0, REMAINING = 1;

    /**
     * Filled by storeClassWithStudents; JUnit creates a new instance for each test method, so
     * these stay null in any test that does not call it.
     */
    private StudentsTableModel ali, sara, bilal;

    // ------------------------------------------------------------------ jobs

    @Test
    public void f1FeeCollectionListsStudentsWhoHaveNotPaidThisMonth() throws Exception {
        // Rows are stored after the institute exists but before any list screen opens, so the
        // screen's load finds them.
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        // Only sara has a monthly fee this month: ali's row is an exam fee and bilal's monthly fee
        // is dated a month back, so both stay on the unpaid list.
        storeFee(sara, 1, MONTHLY_FEE, RECEIVED, now(), 1500.5);
        storeFee(ali, 2, EXAM_FEE, RECEIVED, now(), 99.75);
        storeFee(bilal, 3, MONTHLY_FEE, RECEIVED, lastMonth(), 1500.5);

        // income_manager_layout is the fee collection tile on the finance hub.
        AmountCollectionActivity list = tap(openFinance(home), R.id.income_manager_layout);
        RecyclerView rows = list.findViewById(R.id.students_list_for_fee);
        // The list fills from a background load, so the test waits for exactly the two unpaid rows
        // before reading them.
        waitFor("the unpaid list", () -> texts(rows, R.id.tvName).size() == 2);

        // Monthly fee of this month: Sara paid; Ali paid another fee, Bilal paid last month.
        assertEquals(List.of("Ali Raza", "Bilal Ahmed"), texts(rows, R.id.tvName));
        // Rolls 1 and 3 are ali's and bilal's class roll numbers; sara's roll 2 is absent because
        // she paid.
        assertEquals(List.of("Roll# 1", "Roll# 3"), texts(rows, R.id.tvTopRight));
        assertEquals("Amount was not paid", text(row(rows, "Bilal Ahmed"), R.id.tvAmountStatus));

        // The row's options button starts a separate menu screen titled with the student's name.
        row(rows, "Bilal Ahmed").findViewById(R.id.ibOptionsMenu).performClick();
        OptionsMenuActivity menu = AppTestSupport.followNext(list);
        assertEquals("Bilal Ahmed", text(menu, R.id.heading_title_text));
        assertEquals("Fee Card", text(menu, R.id.settings_menu_item_2));
        menu.findViewById(R.id.settings_menu_item_2).performClick();
        // waitForNextStarted hands back the started intent, so its target and extras are checked
        // without running the card.
        Intent card = AppTestSupport.waitForNextStarted(menu);
        assertEquals(StudentFeeCardActivity.class.getName(), card.getComponent().getClassName());
        // The flag tells the card it came from the fee collection flow, and objectID carries the
        // student's row id.
        assertEquals("FlagFeeCollection", card.getStringExtra("FLAG_NAME"));
        assertEquals(bilal.get_id(), card.getIntExtra("objectID", 0));
    }

    @Test
    public void f2FeeCardShowsTheMonthsAmountsAndRemainingTotal() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        // The two admission rows share receipt 1, like one saved entry with a received and a
        // remaining part; different seconds-ago times fix the order the card lists them in.
        storeFee(ali, 1, ADMISSION_FEE, RECEIVED, secondsAgo(2), 500.25);
        storeFee(ali, 1, ADMISSION_FEE, REMAINING, secondsAgo(2), 249.5);
        storeFee(ali, 2, EXAM_FEE, RECEIVED, secondsAgo(1), 99.75);
        // Last month's exam remaining is not among this month's rows but still adds to the
        // remaining total: 249.5 + 100.25 = 349.75.
        storeFee(ali, 3, EXAM_FEE, REMAINING, lastMonth(), 100.25);
        // sara's remaining amount must appear in neither ali's rows nor his total.
        storeFee(sara, 4, ADMISSION_FEE, REMAINING, now(), 75.5);

        StudentFeeCardActivity card = feeCardFromCollectionList(home, "Ali Raza");
        RecyclerView rows = card.findViewById(R.id.rvAmounts);
        // Waits for both the rows and the separately loaded total; the trailing space is part of
        // each shown amount.
        waitFor("the fee card", () -> texts(rows, R.id.tvRecRemAmount).size() == 3
                && text(card, R.id.tvRemainingAmount).equals("349.75 "));

        assertEquals("Ali Raza", card.getSupportActionBar().getTitle().toString());
        // The fee line shows the student's stored monthly fee text.
        assertEquals("1500.50", text(card, R.id.tvFeeAmount));
        // Amounts show two decimals, so the stored 249.5 reads "249.50 ".
        assertEquals(List.of("500.25 ", "249.50 ", "99.75 "), texts(rows, R.id.tvRecRemAmount));
        assertEquals(List.of("Received Amount:", "Remaining Amount:", "Received Amount:"),
                texts(rows, R.id.tvRecRemTitle));
        assertEquals(List.of("Admission Fee", "Admission Fee", "Exam Fee"), texts(rows, R.id.tvAmountType));

        // Deleting the remaining row of this month leaves last month's remaining amount.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibDelete).performClick();
        // Position 1 is the 249.50 remaining admission row; the positive button confirms the
        // delete.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Only last month's 100.25 is left, and the table's own sum agrees with the screen.
        assertEquals("100.25 ", text(card, R.id.tvRemainingAmount));
        assertEquals(100.25, IncomeTable.newInstance(app()).loadSumOfRemainingAmounts(ali.get_id()), 0);
    }

    @Test
    public void f3CollectedFeeIsSavedAndTheReceiptSmsCarriesTheAmounts() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        // Receipt 7 is the highest stored, so the form is expected to offer 8 next.
        storeFee(sara, 7, MONTHLY_FEE, RECEIVED, now(), 1500.5);

        StudentFeeCardActivity card = feeCardFromCollectionList(home, "Bilal Ahmed");
        card.findViewById(R.id.bAddNewAmount).performClick();
        // Started through a controller rather than tap, because the test later drives this
        // screen's pause and resume itself.
        ActivityController<AddNewFCAmountActivity> entry = startWithController(
                AppTestSupport.waitForNextStarted(card), AddNewFCAmountActivity.class);
        AddNewFCAmountActivity form = entry.get();
        // Save stays disabled until the receipt number has loaded.
        waitFor("the receipt number", () -> form.findViewById(R.id.bSaveAmount).isEnabled());
        assertEquals("8", text(form, R.id.tvReceiptNum));

        AppTestSupport.type(form, R.id.actvReceivedAmount, "1250.5");
        AppTestSupport.type(form, R.id.actvRemainingAmount, "249.75");
        AppTestSupport.type(form, R.id.actvAmountRemarks, "March fee");
        form.findViewById(R.id.bSaveAmount).performClick();
        // Save first asks whether to send a message; nothing is checked in the table until the
        // screen returns.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE); // "send message?" -> Yes

        // Yes opens the SMS app with the receipt, addressed to the student's mobile number.
        Intent sms = AppTestSupport.waitForNextStarted(form);
        // ACTION_SENDTO with an smsto: address and an sms_body extra is the standard Android way
        // to open a messaging app with a prefilled text.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:03033333333", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // The body opens with the institute name, a blank line and the receipt number; the rest
        // gives the student, fee type, both amounts and a closing signature.
        assertTrue(body, body.startsWith("City Grammar School\n\nReceipt: 8\n"));
        assertTrue(body, body.contains("Name: Bilal Ahmed\n\nMonthly Fee\nAmount: 1250.5 received\n"
                + "Remaining: 249.75\nThank You\n\nAmina Khan\n03001234567\n"));

        // Back from the SMS app, the screen saves both amounts and reopens the fee card.
        entry.pause().resume();
        // In this flow the resume after the pause is what saves the amounts and starts the fee
        // card.
        Intent back = AppTestSupport.waitForNextStarted(form);
        assertEquals(StudentFeeCardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(bilal.get_id(), back.getIntExtra("objectID", 0));

        // This month's rows for bilal are only the two just saved, received first.
        List<IncomeTableModel> saved = thisMonthsFees(bilal);
        assertEquals(2, saved.size());
        // The last argument 1 is the SMS flag stored after answering Yes; the seeded rows and the
        // No path use 2.
        assertSavedFee(saved.get(0), 8, MONTHLY_FEE, RECEIVED, 1250.5, 1);
        assertSavedFee(saved.get(1), 8, MONTHLY_FEE, REMAINING, 249.75, 1);
        assertEquals("March fee", saved.get(0).getRemarks());
        // The class and section label is stored with each fee row.
        assertEquals("Class 5(A)", saved.get(0).getClassAndSectionName());
    }

    @Test
    public void f4RemainingAmountsListSumsWhatEachStudentOwes() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        // ali owes 249.5 this month plus 100.25 from last month, 349.75 in all; his 900.75
        // received row adds nothing.
        storeFee(ali, 1, MONTHLY_FEE, REMAINING, now(), 249.5);
        storeFee(ali, 2, EXAM_FEE, REMAINING, lastMonth(), 100.25);
        storeFee(ali, 3, EXAM_FEE, RECEIVED, now(), 900.75);
        // sara owes 75.5; bilal has only a received row, so he is not listed.
        storeFee(sara, 4, ADMISSION_FEE, REMAINING, now(), 75.5);
        storeFee(bilal, 5, MONTHLY_FEE, RECEIVED, now(), 1500.5);

        // clRemainingAmounts opens the list of students who still owe.
        RemainingAmountActivity list = tap(openFinance(home), R.id.clRemainingAmounts);
        RecyclerView rows = list.findViewById(R.id.rvStudentsList);
        // Matching the exact amount texts also checks each per-student sum, not just the row
        // count.
        waitFor("the remaining amounts", () -> texts(rows, R.id.tvAmountStatus)
                .equals(List.of("Amount: 349.75 ", "Amount: 75.50 ")));

        assertEquals(List.of("Ali Raza", "Sara Khan"), texts(rows, R.id.tvName));
    }

    @Test
    public void f5IncomeReportTotalsTodaysReceivedAmounts() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        storeFee(ali, 1, MONTHLY_FEE, RECEIVED, secondsAgo(3), 1250.5);
        // The remaining half of receipt 1 is not income, so the report leaves it out.
        storeFee(ali, 1, MONTHLY_FEE, REMAINING, secondsAgo(3), 249.5);
        storeFee(sara, 2, ADMISSION_FEE, RECEIVED, secondsAgo(2), 500.25);
        storeFee(bilal, 3, EXAM_FEE, RECEIVED, secondsAgo(1), 99.75);
        // Stamped 24 hours back, this row falls on another day and must not be counted.
        storeFee(sara, 4, MONTHLY_FEE, RECEIVED, now() - 24L * 3600 * 1000, 1000);

        // daily_income_manager_layout opens the report of today's received amounts.
        IncomeReportActivity report = tap(openFinance(home), R.id.daily_income_manager_layout);
        RecyclerView rows = report.findViewById(R.id.rvIncome);
        waitFor("the income report", () -> texts(rows, R.id.tvAmount).size() == 3);

        assertEquals(List.of("Ali Raza", "Sara Khan", "Bilal Ahmed"), texts(rows, R.id.tvName));
        assertEquals(List.of("1250.50 ", "500.25 ", "99.75 "), texts(rows, R.id.tvAmount));
        assertEquals(List.of("Monthly Fee", "Admission Fee", "Exam Fee"), texts(rows, R.id.tvAmountType));
        // 1250.50 + 500.25 + 99.75 = 1850.50.
        assertEquals("1850.50 ", text(report, R.id.tvIncomeAmount));
    }

    @Test
    public void f6EnteredExpenseIsSavedAndShownInTheReport() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // The -100 employee and type values match what the entry form stores for a plain expense,
        // as the asserts on the entered row show.
        storeExpense(1, -100, -100, secondsAgo(1), 1200.25, "Electricity bill", null);

        ExpensesReportActivity report = openExpenseReport(home);
        AddNewExpenseActivity form = tap(report, R.id.bAddNewExpense);
        waitFor("the receipt number", () -> form.findViewById(R.id.bSave).isEnabled());
        // One expense with receipt 1 exists, so the form offers 2.
        assertEquals("2", text(form, R.id.tvReceiptNum));
        AppTestSupport.type(form, R.id.actvAmount, "2450.75");
        AppTestSupport.type(form, R.id.actvAmountRemarks, "Chalk and markers");
        // Saving starts a new expense report screen, which the rest of the test reads.
        ExpensesReportActivity after = tap(form, R.id.bSave);

        List<ExpenseTableModel> saved = todaysExpenses();
        assertEquals(2, saved.size());
        // The entered expense is expected second, after the row stored a second earlier.
        ExpenseTableModel entered = saved.get(1);
        assertEquals(2, entered.getReceiptNumber());
        assertEquals(2450.75, entered.getAmount(), 0);
        assertEquals("Chalk and markers", entered.getRemarks());
        assertEquals(-100, entered.getEmployID());
        assertEquals(-100, entered.getAmountTypeIndex());

        RecyclerView rows = after.findViewById(R.id.rvExpense);
        waitFor("the expense report", () -> texts(rows, R.id.tvAmount).size() == 2);
        assertEquals(List.of("Electricity bill", "Chalk and markers"), texts(rows, R.id.tvRemarks));
        // 1200.25 + 2450.75 = 3651.00.
        assertEquals("3651.00 ", text(after, R.id.tvExpenseAmount));
    }

    @Test
    public void f7ExpenseReportListsSalaryAndExpensesAndDeletesOne() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // The returned row id links the salary expense to this teacher.
        int teacher = storeEmployee("Usman Ali", true);
        // A salary row has type 0 and a second remark; the report shows the second remark, ". "
        // and the first as one line.
        storeExpense(1, teacher, 0, secondsAgo(3), 35000.5, "March salary", "Amount paid to Teacher Usman Ali");
        storeExpense(2, -100, -100, secondsAgo(2), 1200.25, "Electricity bill", null);
        storeExpense(3, -100, -100, secondsAgo(1), 310.75, "Stationery", null);
        // Yesterday's row stays out of today's list and total.
        storeExpense(4, -100, -100, now() - 24L * 3600 * 1000, 999.5, "Yesterday", null);

        ExpensesReportActivity report = openExpenseReport(home);
        RecyclerView rows = report.findViewById(R.id.rvExpense);
        waitFor("the expense report", () -> texts(rows, R.id.tvAmount).size() == 3);
        assertEquals(List.of("Amount paid to Teacher Usman Ali. March salary", "Electricity bill", "Stationery"),
                texts(rows, R.id.tvRemarks));
        assertEquals(List.of("35000.50 ", "1200.25 ", "310.75 "), texts(rows, R.id.tvAmount));
        // 35000.50 + 1200.25 + 310.75 = 36511.50.
        assertEquals("36511.50 ", text(report, R.id.tvExpenseAmount));

        // Position 1 is the 1200.25 row; after confirming, the total becomes 36511.50 - 1200.25 =
        // 35311.25.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibDelete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("35311.25 ", text(report, R.id.tvExpenseAmount));
        List<ExpenseTableModel> left = todaysExpenses();
        assertEquals(2, left.size());
        // The table shows only the middle row removed and the other two kept in order.
        assertEquals("March salary", left.get(0).getRemarks());
        assertEquals("Stationery", left.get(1).getRemarks());
    }

    // A total whose sum is not exact in binary is rounded to the nearest cent, not up.
    @Test
    public void expenseReportTotalRoundsToTheNearestCent() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // In double arithmetic 0.1 + 0.2 gives 0.30000000000000004, which rounding up to the cent
        // would show as 0.31.
        storeExpense(1, -100, -100, secondsAgo(2), 0.1, "Pins", null);
        storeExpense(2, -100, -100, secondsAgo(1), 0.2, "Clips", null);
        ExpensesReportActivity report = openExpenseReport(home);
        // The total reads "..." until its load finishes.
        waitFor("the expense report", () -> !text(report, R.id.tvExpenseAmount).equals("..."));
        assertEquals("0.30 ", text(report, R.id.tvExpenseAmount));
    }

    @Test
    public void f8ReportMenuOpensTheInstituteReportWithStoredFigures() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        // A fourth student with gender 1 is struck off at once, so she is not counted: strength 3,
        // boys 2 (genders 0), girls 1.
        StudentsTableModel left = storeStudent(4, "Hina Iqbal", 1, "03044444444");
        StudentsTable.newInstance(app()).changeStudentStatus(left.get_id(), 1, now(), "Struck off");
        storeEmployee("Usman Ali", true);
        storeEmployee("Nadia Shah", true);
        // Two teachers and one management staff member give the teachers and other staff figures.
        storeEmployee("Kamran Gul", false);
        // Two type-1 rows make the present count 2; the type-2 and type-3 rows each give a count
        // of 1, so the struck-off student's row is still counted.
        storeAttendance(ali, 1);
        storeAttendance(bilal, 1);
        storeAttendance(sara, 3);
        storeAttendance(left, 2);

        ReportAndServicesActivity menu = tap(home, R.id.institute_report_layout);
        RecyclerView rows = menu.findViewById(R.id.rvMenus);
        // The report menu lists four items; position 0 opens the institute report.
        waitFor("the menu", () -> texts(rows, R.id.tvItemText).size() == 4);
        assertEquals(List.of("Institute Report", "Services", "Contact Us", "Special Package"), texts(rows, R.id.tvItemText));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clRootLayout).performClick();
        InstituteReportActivity report = AppTestSupport.followNext(menu);
        // Each figure starts as "..." and the name as the loading text, so all must change before
        // the asserts read them.
        waitFor("the report", () -> !text(report, R.id.tvStatusCLeave).equals("...")
                && !text(report, R.id.tvTeachers).equals("...") && !text(report, R.id.tvTotalGirls).equals("...")
                && !text(report, R.id.tvInstName).equals(report.getString(R.string.loading)));

        assertEquals("City Grammar School", text(report, R.id.tvInstName));
        assertEquals("3", text(report, R.id.tvTotalStrength));
        assertEquals("2", text(report, R.id.tvTotalBoys));
        assertEquals("1", text(report, R.id.tvTotalGirls));
        assertEquals("2", text(report, R.id.tvTeachers));
        assertEquals("1", text(report, R.id.tvOtherStaff));
        assertEquals("2", text(report, R.id.tvStatusPresent));
        assertEquals("1", text(report, R.id.tvStatusAbsent));
        assertEquals("1", text(report, R.id.tvStatusCLeave));
        PlanTableModel plan = PlanTable.newInstance(app()).loadUniqueData();
        // The plan's start and end are shown through the same Utilities date formatter.
        assertEquals(Utilities.getDayAndCompleteDate(plan.getStartTimeMs()), text(report, R.id.tvStartTimeMs));
        assertEquals(Utilities.getDayAndCompleteDate(plan.getEndTimeMs()), text(report, R.id.tvEndTimeMs));
    }

    @Test
    public void endedPlanBlocksTheFeeCardAndExpenseDelete() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        storeExpense(1, -100, -100, now(), 1200.25, "Electricity bill", null);
        PlanTableModel plan = PlanTable.newInstance(app()).loadUniqueData();
        // Keeps the plan's start and moves its end one minute into the past, so the plan has
        // ended.
        PlanTable.newInstance(app()).updateServices(plan.getStartTimeMs(), now() - 60 * 1000);

        ExpensesReportActivity report = openExpenseReport(home);
        RecyclerView rows = report.findViewById(R.id.rvExpense);
        waitFor("the expense report", () -> texts(rows, R.id.tvAmount).size() == 1);
        // With the plan ended, delete shows a "Not Available" dialog instead of a confirmation,
        // and the row stays stored.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibDelete).performClick();
        assertEquals("Not Available", dialogTitle());
        assertEquals(1, todaysExpenses().size());

        // Opening the card still completes, but it then shows a blocking dialog.
        feeCardFromCollectionList(home, "Ali Raza");
        assertEquals("Service Expire", dialogTitle());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // The dialog cannot be dismissed with back or an outside touch, so the card stays blocked.
        assertFalse(shadowOf(gate).isCancelable());
    }

    // ----------------------------------------------------------- input checks

    @Test
    public void feeEntryRejectsBadInputAndSavesWithoutSmsOnNo() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClassWithStudents();
        // With no fees stored, sara is on the unpaid list and the form is expected to offer
        // receipt 1.
        StudentFeeCardActivity card = feeCardFromCollectionList(home, "Sara Khan");
        AddNewFCAmountActivity form = tap(card, R.id.bAddNewAmount);
        waitFor("the receipt number", () -> form.findViewById(R.id.bSaveAmount).isEnabled());

        // Each case names the field that should get the error: empty amount, leading space,
        // apostrophe in the remaining amount, trailing space in the remarks, and a lone "." as the
        // amount.
        assertFeeRefused(form, "", "", "", R.id.actvReceivedAmount, "Empty field not allowed");
        assertFeeRefused(form, " 800.5", "", "", R.id.actvReceivedAmount, "space(s) is not allowed at start or end");
        assertFeeRefused(form, "800.5", "50'", "", R.id.actvRemainingAmount, "' is not allowed");
        assertFeeRefused(form, "800.5", "", "paid ", R.id.actvAmountRemarks, "space(s) is not allowed at start or end");
        assertFeeRefused(form, ".", "", "", R.id.actvReceivedAmount, "Enter a valid amount");
        // No refused attempt saved anything; the monthly load returns null when a student has no
        // rows.
        assertNull(thisMonthsFees(sara));

        // Valid, no remaining amount, and "No" to the message: one row, saved at once, no SMS.
        AppTestSupport.type(form, R.id.actvReceivedAmount, "800.5");
        // An empty remaining amount and empty remarks are accepted.
        AppTestSupport.type(form, R.id.actvRemainingAmount, "");
        AppTestSupport.type(form, R.id.actvAmountRemarks, "");
        form.findViewById(R.id.bSaveAmount).performClick();
        // No skips the SMS and saves straight away, starting the fee card without any pause and
        // resume.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent next = AppTestSupport.waitForNextStarted(form);
        assertEquals(StudentFeeCardActivity.class.getName(), next.getComponent().getClassName());
        List<IncomeTableModel> saved = thisMonthsFees(sara);
        assertEquals(1, saved.size());
        // Only the received row is stored, carrying the SMS flag 2 that No leaves.
        assertSavedFee(saved.get(0), 1, MONTHLY_FEE, RECEIVED, 800.5, 2);
    }

    @Test
    public void expenseEntryRejectsEmptyAndBadFields() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        AddNewExpenseActivity form = tap(openExpenseReport(home), R.id.bAddNewExpense);
        waitFor("the receipt number", () -> form.findViewById(R.id.bSave).isEnabled());

        // With both fields empty, both get the same error.
        assertExpenseRefused(form, "", "", "Empty field not allowed", "Empty field not allowed");
        // A null expectation means the amount must have no error, so only the empty remarks is
        // reported.
        assertExpenseRefused(form, "120.5", "", null, "Empty field not allowed");
        assertExpenseRefused(form, "120.5 ", "Tea", "space(s) is not allowed at start or end", null);
        assertExpenseRefused(form, "120.5", "Tea's", null, "' is not allowed");
        assertExpenseRefused(form, ".", "Tea", "Enter a valid amount", null);
        // No refused case reached the save.
        assertEquals(0, todaysExpenses().size());
    }

    /** Enters the three fields, presses Save and expects the error on the field and no dialog. */
    private static void assertFeeRefused(AddNewFCAmountActivity form, String received, String remaining,
                                         String remarks, int field, String expectedError) {
        AppTestSupport.type(form, R.id.actvReceivedAmount, received);
        AppTestSupport.type(form, R.id.actvRemainingAmount, remaining);
        AppTestSupport.type(form, R.id.actvAmountRemarks, remarks);
        ((EditText) form.findViewById(field)).setError(null);
        ShadowDialog.reset();
        // The field's error and the dialog record are cleared before Save, so only this press can
        // produce what the checks see.
        form.findViewById(R.id.bSaveAmount).performClick();
        // Runs the click's posted work before the error is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The message joins the three inputs with "|" to show which case failed.
        assertEquals(received + "|" + remaining + "|" + remarks, expectedError, error(form, field));
        assertNull(ShadowDialog.getLatestDialog()); // no "send message?" question
    }

    /** Enters amount and remarks, presses Save and expects these errors and no saving. */
    private static void assertExpenseRefused(AddNewExpenseActivity form, String amount, String remarks,
                                             String amountError, String remarksError) {
        AppTestSupport.type(form, R.id.actvAmount, amount);
        AppTestSupport.type(form, R.id.actvAmountRemarks, remarks);
        ((EditText) form.findViewById(R.id.actvAmount)).setError(null);
        ((EditText) form.findViewById(R.id.actvAmountRemarks)).setError(null);
        ShadowDialog.reset();
        // Both errors were cleared above, so a leftover error from the previous case cannot pass.
        form.findViewById(R.id.bSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null expected error means that field must end with none.
        assertEquals(amount + "|" + remarks, amountError, error(form, R.id.actvAmount));
        assertEquals(amount + "|" + remarks, remarksError, error(form, R.id.actvAmountRemarks));
        assertNull(ShadowDialog.getLatestDialog()); // no "Saving" progress
    }

    // --------------------------------------------------------------- helpers

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long secondsAgo(int seconds) {
        return now() - seconds * 1000L;
    }

    private static long lastMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return c.getTimeInMillis();
    }

    /** Polls the main looper, letting the app's background tasks finish, until done holds. */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Gives up after 20 seconds with an AssertionError naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs what the background tasks posted to the main thread, so their results
            // reach the views before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short sleep lets background threads make progress between polls.
            Thread.sleep(20);
        }
    }

    /** Clicks the view as a user does and returns the screen it opens. */
    private static <T extends Activity> T tap(Activity screen, int id) throws Exception {
        // Idles first so pending posted work settles before the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
        // followNext returns the screen the click started, typed as the caller expects.
        return AppTestSupport.followNext(screen);
    }

    private static IncomeAndExpensesActivity openFinance(MainActivity home) throws Exception {
        IncomeAndExpensesActivity hub = tap(home, R.id.income_and_expenses);
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    private static ExpensesReportActivity openExpenseReport(MainActivity home) throws Exception {
        IncomeAndExpensesActivity hub = openFinance(home);
        TabLayout tabs = hub.findViewById(R.id.income_and_expenses_tab_layout);
        // The expense report tile is reached after selecting the hub's second tab.
        tabs.getTabAt(1).select();
        return tap(hub, R.id.daily_expense_manager_layout);
    }

    /** Home › Income & Expenses › Fee collection › the student's options › Fee Card. */
    private static StudentFeeCardActivity feeCardFromCollectionList(MainActivity home, String name) throws Exception {
        AmountCollectionActivity list = tap(openFinance(home), R.id.income_manager_layout);
        RecyclerView rows = list.findViewById(R.id.students_list_for_fee);
        // Waits until the named student is on the unpaid list; a student who already paid a
        // monthly fee this month would make this time out.
        waitFor(name + " in the unpaid list", () -> texts(rows, R.id.tvName).contains(name));
        row(rows, name).findViewById(R.id.ibOptionsMenu).performClick();
        OptionsMenuActivity menu = AppTestSupport.followNext(list);
        // settings_menu_item_2 is the "Fee Card" entry, as f1 checks.
        return tap(menu, R.id.settings_menu_item_2);
    }

    private static <T extends Activity> ActivityController<T> startWithController(Intent intent, Class<T> type) {
        // Checks the intent targets the expected screen before building it; setup takes the
        // activity through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // A null adapter gives an empty list, and positions without a bound holder are skipped, so
        // only rows laid out on the test screen are returned.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                texts.add(text(holder.itemView, id));
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, String name) {
        // Returns the first row whose name matches and fails with an AssertionError when none
        // does.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(item, R.id.tvName).equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null when the field has no error, so callers can expect null.
        return error == null ? null : error.toString();
    }

    private static void clickDialogButton(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be a support AlertDialog that is showing; the idle after the
        // click runs the work the button posts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogTitle() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read from the appcompat alertTitle view inside the dialog's window.
        return text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle);
    }

    // Stored prerequisites, as the class, admission, fee, expense and staff screens store them.

    private int classId, sectionId;

    private void storeClassWithStudents() {
        // The ids kept here are read by storeStudent and storeAttendance, so this must run before
        // either.
        classId = (int) ClassesTable.newInstance(app()).saveNewClass("Class 5");
        SectionsTableModel section = new SectionsTableModel();
        section.setClassID(classId);
        section.setSectionName("A");
        sectionId = (int) SectionsTable.newInstance(app()).saveRecord(section);
        // ali, sara and bilal get rolls 1 to 3 and genders 0, 1, 0; bilal's mobile number is the
        // SMS address in f3.
        ali = storeStudent(1, "Ali Raza", 0, "03011111111");
        sara = storeStudent(2, "Sara Khan", 1, "03022222222");
        bilal = storeStudent(3, "Bilal Ahmed", 0, "03033333333");
    }

    private StudentsTableModel storeStudent(int roll, String name, int gender, String mobile) {
        StudentsTableModel s = new StudentsTableModel();
        // The registration number is 100 plus the roll, so roll 3 gives "103".
        s.setRegistrationNumber(String.valueOf(100 + roll));
        s.setAdmissionDate(now());
        s.setName(name);
        s.setFatherName("Father of " + name);
        s.setDateOfBirth(now());
        s.setGenderIndex(gender);
        s.setReligion("");
        s.setNationality("");
        s.setMobileNumber(mobile);
        s.setAddress("");
        // The session index comes from the stored institute info's default.
        s.setSessionIndex(InstInfoTable.newInstance(app()).loadData().getDefaultSessionIndex());
        s.setClassID(classId);
        s.setSectionID(sectionId);
        s.setClassRollNumber(roll);
        // Stored as text; the fee card shows it as the fee amount.
        s.setMonthlyFee("1500.50");
        s.setOtherInfo1("");
        s.setOtherInfo2("");
        s.setOtherInfo3("");
        s.setStatusChangedTimeMs(now());
        // Each student starts with status index 0; f8 changes one afterwards.
        s.setStudentStatusIndex(0);
        s.setStudentStatusRemarks("");
        StudentsTable.newInstance(app()).saveRecord(s);
        // Later calls take the student's id from this returned model.
        return s;
    }

    private static void storeFee(StudentsTableModel student, int receipt, int type, int receiptType, long timeMs,
                                 double amount) {
        IncomeTableModel m = new IncomeTableModel();
        m.setReceiptNumber(receipt);
        m.setStudentID(student.get_id());
        m.setAmountTypeIndex(type);
        m.setReceiptType(receiptType);
        m.setTimeMs(timeMs);
        m.setAmount(amount);
        m.setRemarks("");
        // The same label f3 expects the fee form to store.
        m.setClassAndSectionName("Class 5(A)");
        // 2 is the SMS flag the fee form stores when No is chosen.
        m.setSmsSend(2);
        IncomeTable.newInstance(app()).saveRecord(m);
    }

    private static void storeExpense(int receipt, int employId, int type, long timeMs, double amount,
                                     String remarks, String remarks2) {
        ExpenseTableModel m = new ExpenseTableModel();
        m.setReceiptNumber(receipt);
        m.setEmployID(employId);
        m.setAmountTypeIndex(type);
        m.setTimeMs(timeMs);
        m.setAmount(amount);
        m.setRemarks(remarks);
        // remarks2 may be null; only the salary row passes one.
        m.setRemarks2(remarks2);
        m.setSmsSend(2);
        ExpenseTable.newInstance(app()).saveSingleRecord(m);
    }

    private static int storeEmployee(String name, boolean teacher) {
        EmployTableModel e = new EmployTableModel();
        // Every employee gets status index 1; the teacher flag alone picks the save method.
        e.setEmployStatusIndex(1);
        e.setEmployStatusRemarks("");
        e.setName(name);
        e.setFatherName("Father of " + name);
        e.setMobileNumber("03055555555");
        e.setSalary("35000.50");
        e.setTeachingSubjects("Maths");
        e.setJobDescription("Clerk");
        e.setJoiningDate(now());
        EmployTable table = EmployTable.newInstance(app());
        // The save returns a long row id, narrowed to int for use as an expense's employee id.
        return (int) (teacher ? table.saveSingleTeacherRecord(e) : table.saveSingleManagementStaffRecord(e));
    }

    private void storeAttendance(StudentsTableModel student, int type) {
        ClassAttendanceTableModel a = new ClassAttendanceTableModel();
        a.setClassID(classId);
        a.setSectionID(sectionId);
        // The session is copied from the student so the row matches that student's session.
        a.setSessionIndex(student.getSessionIndex());
        a.setStudentID(student.get_id());
        a.setAttendanceType(type);
        a.setTimeMs(now());
        a.setClassName("Class 5");
        a.setSectionName("A");
        ClassAttendanceTable.newInstance(app()).saveUniqueAttendance(a);
    }

    private static List<IncomeTableModel> thisMonthsFees(StudentsTableModel student) {
        int[] today = Utilities.getDateMonthIndexYearDay(now());
        // Entries 1 and 2 of the date array are passed as month and year; the result can be null
        // when nothing matches, as the fee entry test expects.
        return IncomeTable.newInstance(app()).loadMonthlyRecords(student.get_id(), today[1], today[2], -1);
    }

    private static List<ExpenseTableModel> todaysExpenses() {
        int[] d = Utilities.getDateMonthIndexYearDay(now());
        List<ExpenseTableModel> rows = ExpenseTable.newInstance(app())
                .loadSpecialPeriodRecords(d[0], d[1], d[2], d[0], d[1], d[2], -1);
        // A null result becomes an empty list so callers can take its size.
        return rows == null ? new ArrayList<>() : rows;
    }

    private static void assertSavedFee(IncomeTableModel fee, int receipt, int type, int receiptType, double amount,
                                       int smsSend) {
        assertEquals(receipt, fee.getReceiptNumber());
        assertEquals(type, fee.getAmountTypeIndex());
        assertEquals(receiptType, fee.getReceiptType());
        // Delta 0 requires the stored amount to equal the expected literal exactly.
        assertEquals(amount, fee.getAmount(), 0);
        // 1 is stored after answering Yes to the message and 2 after No.
        assertEquals(smsSend, fee.getSmsSend());
    }
}
