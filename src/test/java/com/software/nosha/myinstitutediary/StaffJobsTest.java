/*
 * Robolectric tests that drive the teacher and staff screens the way a user does: filtering lists
 * by gender and status, bulk SMS, the add and edit forms, delete, status change, the salary book,
 * the salary manager, the expired-plan gate and field validation. Each test first calls
 * AppTestSupport.setUpInstitute, then seeds records straight into EmployTable, ExpenseTable or
 * ClassTeachersTable through the helpers at the bottom, and then opens a home tile. It moves
 * between screens with AppTestSupport.followNext, clicking rows, menus and buttons. Results are
 * checked twice: once in the views, with polling until background loads land, and once by reading
 * the tables back. All helpers share the application-wide database through RuntimeEnvironment, and
 * cleanup runs after every test.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.AddNewManagementStaff;
import com.software.nosha.myinstitutediary.activity.AddNewSalaryActivity;
import com.software.nosha.myinstitutediary.activity.AddNewTeacherActivity;
import com.software.nosha.myinstitutediary.activity.EmployStatusActivity;
import com.software.nosha.myinstitutediary.activity.OtherStaffActivity;
import com.software.nosha.myinstitutediary.activity.SalaryBookActivity;
import com.software.nosha.myinstitutediary.activity.TeachersActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {

    /**
     * Runs after every test, whether it passed or failed, and hands the cleanup to
     * AppTestSupport.finishLoads, passing its InterruptedException on to the runner.
     */
    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    /**
     * Stored index values: status 0 means left and 1 means available; gender 0 means male and 1
     * means female. The gender spinners on the list screens sit one position later than these
     * indices, so 1 + FEMALE selects position 2. The form's gender spinner and the status spinners
     * use the indices directly.
     */
    private static final int LEFT = 0, AVAILABLE = 1, MALE = 0, FEMALE = 1;

    // T1
    @Test
    public void teachersListFiltersByGenderAndTextsTheListedTeachers() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        teacher("Bilal Ahmed", MALE, "03001111111");
        teacher("Sana Riaz", FEMALE, "03002222222");
        teacher("Ayesha Noor", FEMALE, "03003333333");
        // A teacher whose status is LEFT, so the default list, which holds available records only,
        // must leave it out.
        employ(0, "Old Teacher", MALE, "03005555555", LEFT);
        // A staff member, stored through the staff save path, so it must not appear among the
        // teachers.
        staff("Kamran Ali", "Accountant", MALE, "03004444444");

        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        RecyclerView list = teachers.findViewById(R.id.rvTeachersList);
        // Rows are expected in name order, not in the order they were inserted.
        assertShows(list, "Ayesha Noor", "Bilal Ahmed", "Sana Riaz");

        ((Spinner) teachers.findViewById(R.id.sGenders)).setSelection(1 + FEMALE);
        // Only the two female teachers remain, still in name order.
        assertShows(list, "Ayesha Noor", "Sana Riaz");

        shadowOf(teachers).clickMenuItem(R.id.send_sms);
        Intent sms = AppTestSupport.waitForNextStarted(teachers);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Recipients follow the order of the rows on screen, and each number ends with a
        // semicolon, including the last one.
        assertEquals("smsto:03003333333;03002222222;", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("City Grammar School"));
    }

    // T2
    @Test
    public void teacherIsAddedThroughTheFormAndEditedFromItsOptions() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // The id is kept so the edited record can later be matched and shown to be updated in
        // place rather than copied.
        int bilal = teacher("Bilal Ahmed", MALE, "03001111111");

        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        teachers.findViewById(R.id.bAddNewTeacher).performClick();
        AddNewTeacherActivity form = AppTestSupport.followNext(teachers);
        fillEmployForm(form, R.id.actvName, "Sana Riaz", "03002222222", "28000");
        AppTestSupport.type(form, R.id.actvSubjects, "Physics, Maths");
        ((Spinner) form.findViewById(R.id.sGender)).setSelection(FEMALE);
        // Flushes the main looper so the spinner's selection callback runs before save reads the
        // form.
        idle();
        form.findViewById(R.id.bSave).performClick();
        // Saving finishes the form and starts a new list screen; from here on the test has to use
        // that new instance.
        teachers = AppTestSupport.followNext(form);

        list(teachers, R.id.rvTeachersList, "Bilal Ahmed", "Sana Riaz");
        // Row 0 is the pre-seeded teacher, because it comes first by name.
        options(teachers, R.id.rvTeachersList, 0);
        Activity menu = AppTestSupport.followNext(teachers);
        menu.findViewById(R.id.settings_menu_item_2).performClick(); // Info
        AddNewTeacherActivity edit = AppTestSupport.followNext(menu);
        // The edit form fills its fields after a background load, so the test polls until the
        // stored name appears before typing over any field.
        waitUntil("the record in the form", () -> text(edit, R.id.actvName).equals("Bilal Ahmed"));
        // Only the salary changes; the check on the mobile number further down shows that the
        // other fields were saved back unchanged.
        AppTestSupport.type(edit, R.id.actvSalary, "32000");
        edit.findViewById(R.id.bSave).performClick();
        assertTrue(AppTestSupport.followNext(edit) instanceof TeachersActivity);

        // Type 0 selects teachers, matching the type argument of employ(); the third argument
        // limits the result to available records.
        List<EmployTableModel> stored = EmployTable.newInstance(home).loadEmployRecords(0, -1, AVAILABLE);
        assertEquals(2, stored.size());
        // The same id as the seeded record, so the edit updated the row rather than inserting a
        // new one.
        assertEquals(bilal, stored.get(0).get_Id());
        assertEquals("32000", stored.get(0).getSalary());
        assertEquals("03001111111", stored.get(0).getMobileNumber());
        EmployTableModel sana = stored.get(1);
        assertEquals("Sana Riaz", sana.getName());
        // The teacher form stores the job description "Teacher" on its own, since the test never
        // typed one.
        assertEquals("Teacher", sana.getJobDescription());
        assertEquals("Physics, Maths", sana.getTeachingSubjects());
        assertEquals("28000", sana.getSalary());
        assertEquals(FEMALE, sana.getGenderIndex());
    }

    // T3
    @Test
    public void staffListFiltersByGenderAndTextsTheListedStaff() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        staff("Kamran Ali", "Accountant", MALE, "03004444444");
        staff("Zahid Khan", "Guard", MALE, "03006666666");
        // A left staff member of the female gender, so the female filter below still finds no one.
        employ(1, "Former Clerk", FEMALE, "03007777777", LEFT);
        // A teacher, which must not appear in the staff list.
        teacher("Bilal Ahmed", MALE, "03001111111");

        OtherStaffActivity staff = openTile(home, R.id.school_management_staff);
        RecyclerView list = staff.findViewById(R.id.rvStaffMembersList);
        assertShows(list, "Kamran Ali", "Zahid Khan");
        // The top-right text of a staff row shows the job description.
        assertEquals("Accountant", ((TextView) list.getChildAt(0).findViewById(R.id.tvTopRight)).getText().toString());

        Spinner genders = staff.findViewById(R.id.sGenders);
        genders.setSelection(1 + FEMALE);
        // Polls until the empty-list message appears, because the filter reloads the list in the
        // background.
        waitUntil("no staff found", () -> text(staff, R.id.tvDataNotFound).equals(staff.getString(R.string.data_not_found)));
        shadowOf(staff).clickMenuItem(R.id.send_sms); // nobody listed: nothing to send
        idle();
        // No fragment was attached under the tag "abc"; the expired-plan test checks the same tag.
        assertNull(staff.getSupportFragmentManager().findFragmentByTag("abc"));
        assertNothingStarted(staff);

        // Switching to male reloads both staff members, and the SMS below goes to exactly those
        // rows.
        genders.setSelection(1 + MALE);
        assertShows(list, "Kamran Ali", "Zahid Khan");
        shadowOf(staff).clickMenuItem(R.id.send_sms);
        assertEquals("smsto:03004444444;03006666666;", AppTestSupport.waitForNextStarted(staff).getDataString());
    }

    // T4
    @Test
    public void staffMemberIsAddedThroughTheFormAndEditedFromItsOptions() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        staff("Zahid Khan", "Guard", MALE, "03006666666");

        OtherStaffActivity staff = openTile(home, R.id.school_management_staff);
        staff.findViewById(R.id.bAddNewStaffMemb).performClick();
        AddNewManagementStaff form = AppTestSupport.followNext(staff);
        // The staff form uses a different view id for the name than the teacher form does, so
        // fillEmployForm takes that id.
        fillEmployForm(form, R.id.staff_member_name_text, "Kamran Ali", "03004444444", "25000");
        AppTestSupport.type(form, R.id.job_description_text, "Accountant");
        form.findViewById(R.id.bSave).performClick();
        staff = AppTestSupport.followNext(form);

        list(staff, R.id.rvStaffMembersList, "Kamran Ali", "Zahid Khan");
        // Row 1 is the pre-seeded member, because the new record sorts before it by name.
        options(staff, R.id.rvStaffMembersList, 1);
        Activity menu = AppTestSupport.followNext(staff);
        menu.findViewById(R.id.settings_menu_item_2).performClick(); // Info
        AddNewManagementStaff edit = AppTestSupport.followNext(menu);
        waitUntil("the record in the form", () -> text(edit, R.id.staff_member_name_text).equals("Zahid Khan"));
        AppTestSupport.type(edit, R.id.job_description_text, "Head Guard");
        edit.findViewById(R.id.bSave).performClick();
        assertTrue(AppTestSupport.followNext(edit) instanceof OtherStaffActivity);

        // Type 1 selects staff records.
        List<EmployTableModel> stored = EmployTable.newInstance(home).loadEmployRecords(1, -1, AVAILABLE);
        assertEquals(2, stored.size());
        // The record added through the form comes back first even though it was inserted second,
        // so the load order is by name, not by insertion.
        assertEquals("Kamran Ali", stored.get(0).getName());
        assertEquals("Accountant", stored.get(0).getJobDescription());
        assertEquals("25000", stored.get(0).getSalary());
        assertEquals("Zahid Khan", stored.get(1).getName());
        assertEquals("Head Guard", stored.get(1).getJobDescription());
        // The mobile number is unchanged, so the edit changed only the job description.
        assertEquals("03006666666", stored.get(1).getMobileNumber());
    }

    // T5 (the class-link check needs the classes branch's delete-by-teacher in DeleteDataActivity)
    @Test
    public void deletingATeacherOrStaffMemberRemovesTheRecordSalariesAndClassLinks() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int bilal = teacher("Bilal Ahmed", MALE, "03001111111");
        int sana = teacher("Sana Riaz", FEMALE, "03002222222");
        // Both payments are dated now, so both fall in the current month counted further down.
        pay(bilal, 0, 30000, System.currentTimeMillis());
        pay(sana, 0, 28000, System.currentTimeMillis());
        // Links the first teacher to class 7, section 3, session 10, so that deletion can be shown
        // to remove class links as well.
        ClassTeachersTable links = ClassTeachersTable.newInstance(home);
        ClassTeachersTableModel link = new ClassTeachersTableModel();
        link.setClassID(7);
        link.setSectionID(3);
        link.setTeacherID(bilal);
        link.setSessionIndex(10);
        link.setSubjects("Maths");
        links.saveSingleRecord(link);

        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        list(teachers, R.id.rvTeachersList, "Bilal Ahmed", "Sana Riaz");
        options(teachers, R.id.rvTeachersList, 0);
        Activity menu = AppTestSupport.followNext(teachers);
        menu.findViewById(R.id.settings_menu_item_4).performClick(); // Delete
        Activity delete = AppTestSupport.followNext(menu);
        // Confirms the delete; the screen then returns to the teachers list.
        delete.findViewById(R.id.delete_data_yes).performClick();
        assertTrue(AppTestSupport.followNext(delete) instanceof TeachersActivity);

        EmployTable employs = EmployTable.newInstance(home);
        assertNull(employs.loadSingleEmployRecord(bilal));
        // The other teacher is untouched.
        assertNotNull(employs.loadSingleEmployRecord(sana));
        // Of the two salary records for this month, only the remaining teacher's record is left.
        assertEquals(1, ExpenseTable.newInstance(home).loadSalaryRecords(month(), year()).size());
        // With its only teacher link gone, the lookup for class 7, section 3, session 10 returns
        // null rather than an empty result.
        assertNull(links.loadClassTeachers(7, 3, 10));

        // The staff member is seeded only after the teacher deletion, so the staff list holds
        // exactly one row.
        int kamran = staff("Kamran Ali", "Accountant", MALE, "03004444444");
        pay(kamran, 0, 18000, System.currentTimeMillis());
        OtherStaffActivity staff = openTile(home, R.id.school_management_staff);
        list(staff, R.id.rvStaffMembersList, "Kamran Ali");
        options(staff, R.id.rvStaffMembersList, 0);
        menu = AppTestSupport.followNext(staff);
        menu.findViewById(R.id.settings_menu_item_4).performClick(); // Delete
        delete = AppTestSupport.followNext(menu);
        delete.findViewById(R.id.delete_data_yes).performClick();
        assertTrue(AppTestSupport.followNext(delete) instanceof OtherStaffActivity);
        assertNull(employs.loadSingleEmployRecord(kamran));
        // The final -1 argument is passed as is; a null result means the staff member has no
        // salary records left this month.
        assertNull(ExpenseTable.newInstance(home).loadMonthlyRecords(kamran, month(), year(), -1));
    }

    // T6
    @Test
    public void statusIsChangedFromTheTeacherAndStaffMenus() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        teacher("Bilal Ahmed", MALE, "03001111111");
        int sana = teacher("Sana Riaz", FEMALE, "03002222222");
        int kamran = staff("Kamran Ali", "Accountant", MALE, "03004444444");

        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        list(teachers, R.id.rvTeachersList, "Bilal Ahmed", "Sana Riaz");
        // Row 1 is the second teacher by name.
        options(teachers, R.id.rvTeachersList, 1);
        Activity menu = AppTestSupport.followNext(teachers);
        // Item 5 of the options menu is labelled "Change Status".
        assertEquals("Change Status", text(menu, R.id.settings_menu_item_5));
        menu.findViewById(R.id.settings_menu_item_5).performClick();
        EmployStatusActivity status = AppTestSupport.followNext(menu);
        assertTrue(text(status, R.id.employ_status_text).contains("Name: Sana Riaz"));
        Spinner statuses = status.findViewById(R.id.sStatus);
        // The status spinner opens on the record's current status.
        assertEquals(AVAILABLE, statuses.getSelectedItemPosition());
        statuses.setSelection(LEFT);
        // Lets the spinner's selection reach the screen before the remarks are typed and the form
        // is saved.
        idle();
        AppTestSupport.type(status, R.id.employ_status_remarks, "Moved to Lahore");
        status.findViewById(R.id.save_employ_status).performClick();
        teachers = AppTestSupport.followNext(status);
        // The returned list shows available records only by default, so the teacher who was just
        // marked left disappears.
        list(teachers, R.id.rvTeachersList, "Bilal Ahmed");
        ((Spinner) teachers.findViewById(R.id.sStatus)).setSelection(LEFT);
        // With the status filter set to LEFT, only the changed teacher is listed.
        list(teachers, R.id.rvTeachersList, "Sana Riaz");

        EmployTableModel stored = EmployTable.newInstance(home).loadSingleEmployRecord(sana);
        assertEquals(LEFT, stored.getEmployStatusIndex());
        assertEquals("Moved to Lahore", stored.getEmployStatusRemarks());

        OtherStaffActivity staff = openTile(home, R.id.school_management_staff);
        list(staff, R.id.rvStaffMembersList, "Kamran Ali");
        options(staff, R.id.rvStaffMembersList, 0);
        menu = AppTestSupport.followNext(staff);
        menu.findViewById(R.id.settings_menu_item_5).performClick();
        status = AppTestSupport.followNext(menu);
        // The status spinner is left as it is, so only the remarks change and the status stays
        // AVAILABLE.
        AppTestSupport.type(status, R.id.employ_status_remarks, "Night shift");
        status.findViewById(R.id.save_employ_status).performClick();
        assertTrue(AppTestSupport.followNext(status) instanceof OtherStaffActivity);
        stored = EmployTable.newInstance(home).loadSingleEmployRecord(kamran);
        assertEquals(AVAILABLE, stored.getEmployStatusIndex());
        assertEquals("Night shift", stored.getEmployStatusRemarks());
    }

    // T7
    @Test
    public void salaryBookPaysTwoAmountsAndTotalsThem() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // This teacher sorts first by name, which puts the paid teacher at row 1.
        teacher("Ayesha Noor", FEMALE, "03003333333");
        int bilal = teacher("Bilal Ahmed", MALE, "03001111111");
        // Dated one month back, so it is left out of this month's book and total but still uses up
        // receipt number 1.
        pay(bilal, 0, 30000, lastMonth());

        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        list(teachers, R.id.rvTeachersList, "Ayesha Noor", "Bilal Ahmed");
        options(teachers, R.id.rvTeachersList, 1);
        Activity menu = AppTestSupport.followNext(teachers);
        menu.findViewById(R.id.settings_menu_item_3).performClick(); // Salary Book
        SalaryBookActivity book = AppTestSupport.followNext(menu);
        waitUntil("the book title", () -> "Bilal Ahmed".contentEquals(book.getSupportActionBar().getTitle()));
        // Shows the salary stored on the record by model().
        assertEquals("30000", text(book, R.id.tvSalaryAmount));
        // Polls for "0.00", since last month's payment does not count toward this month.
        waitUntil("an empty month", () -> text(book, R.id.tvTotalAmount).equals("0.00"));

        // Amount type 0 for the first payment; each call returns a new book instance, which the
        // next call has to use.
        SalaryBookActivity after = paySalary(book, 0, "30000", "December salary");
        after = paySalary(after, 2, "5000.5", "");
        RecyclerView rows = after.findViewById(R.id.rvAmounts);
        // A final copy of the latest book so the lambda below can capture it.
        SalaryBookActivity shown = after;
        // Waits for both rows and for the total to move past its "..." placeholder.
        waitUntil("two payments", () -> rows.getChildCount() == 2 && !text(shown, R.id.tvTotalAmount).equals("..."));
        // 30000 + 5000.5 = 35000.5, shown with two decimals and a trailing space.
        assertEquals("35000.50 ", text(after, R.id.tvTotalAmount));

        List<ExpenseTableModel> paid = ExpenseTable.newInstance(home).loadMonthlyRecords(bilal, month(), year(), -1);
        assertEquals(2, paid.size());
        // Receipt numbers keep counting across months: the seeded payment took 1, so the two new
        // ones get 2 and 3.
        assertEquals(2, paid.get(0).getReceiptNumber());
        assertEquals(0, paid.get(0).getAmountTypeIndex());
        assertEquals(30000, paid.get(0).getAmount(), 0);
        assertEquals("December salary", paid.get(0).getRemarks());
        // The second remark is built from "Amount paid to", the role and the name, not from what
        // the user typed.
        assertEquals("Amount paid to Teacher Bilal Ahmed", paid.get(0).getRemarks2());
        assertEquals(3, paid.get(1).getReceiptNumber());
        assertEquals(2, paid.get(1).getAmountTypeIndex());
        assertEquals(5000.5, paid.get(1).getAmount(), 0);
    }

    // T8
    @Test
    public void salaryManagerListsActiveEmployeesWithoutThisMonthsSalary() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int bilal = teacher("Bilal Ahmed", MALE, "03001111111");
        int sana = teacher("Sana Riaz", FEMALE, "03002222222");
        int kamran = staff("Kamran Ali", "Accountant", MALE, "03004444444");
        // A left teacher, which must not be listed even though it has no salary.
        employ(0, "Old Teacher", MALE, "03005555555", LEFT);
        // A type 0 payment this month, so this teacher counts as paid and is left out.
        pay(bilal, 0, 30000, System.currentTimeMillis());
        // A type 2 payment this month, which does not count as salary, so this teacher is still
        // listed.
        pay(sana, 2, 2000, System.currentTimeMillis()); // a bonus is not the salary
        // Paid only last month, so this staff member is listed as unpaid for the current month.
        pay(kamran, 0, 25000, lastMonth());

        home.findViewById(R.id.income_and_expenses).performClick();
        AppCompatActivity hub = AppTestSupport.followNext(home);
        ((TabLayout) hub.findViewById(R.id.income_and_expenses_tab_layout)).getTabAt(1).select();
        // Lets the tab switch run so the salary manager view is on screen before it is clicked.
        idle();
        hub.findViewById(R.id.salary_manager_layout).performClick();
        Activity manager = AppTestSupport.followNext(hub);
        RecyclerView list = manager.findViewById(R.id.rvAmounts);
        // Teachers and staff appear together in one list, sorted by name.
        assertShows(list, "Kamran Ali", "Sana Riaz");
        assertEquals("Salary was not paid", ((TextView) list.getChildAt(0).findViewById(R.id.tvAmountStatus)).getText().toString());

        // Rows in this list use ibOptionsMenu rather than options_menu, and the salary book is
        // item 0 of their menu, not item 3.
        list.getChildAt(0).findViewById(R.id.ibOptionsMenu).performClick();
        Activity menu = AppTestSupport.followNext(manager);
        menu.findViewById(R.id.settings_menu_item_0).performClick(); // Salary Book
        SalaryBookActivity book = AppTestSupport.followNext(menu);
        waitUntil("the book title", () -> "Kamran Ali".contentEquals(book.getSupportActionBar().getTitle()));
    }

    // Expiry gates on the bulk SMS and the salary book
    @Test
    public void endedPlanRefusesBulkSmsAndSalaryBook() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        teacher("Bilal Ahmed", MALE, "03001111111");
        PlanTable plans = PlanTable.newInstance(home);
        PlanTableModel plan = plans.loadUniqueData();
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        // The plan started 32 days ago and ended one day ago, so it is expired when the screens
        // check it.
        plan.setStartTimeMs(System.currentTimeMillis() - 32 * day);
        plan.setEndTimeMs(System.currentTimeMillis() - day);
        plans.saveUniqueData(plan);

        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        list(teachers, R.id.rvTeachersList, "Bilal Ahmed");
        shadowOf(teachers).clickMenuItem(R.id.send_sms);
        idle();
        assertExpiredDialog();
        // The expired plan stops the SMS flow before any fragment is attached under "abc".
        assertNull(teachers.getSupportFragmentManager().findFragmentByTag("abc"));

        options(teachers, R.id.rvTeachersList, 0);
        Activity menu = AppTestSupport.followNext(teachers);
        menu.findViewById(R.id.settings_menu_item_3).performClick(); // Salary Book
        // The salary book still opens, but it shows the expiry dialog right away.
        SalaryBookActivity book = AppTestSupport.followNext(menu);
        AlertDialog gate = assertExpiredDialog();
        // The neutral button returns the user to the teachers list.
        gate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // Back
        assertTrue(AppTestSupport.followNext(book) instanceof TeachersActivity);
    }

    @Test
    public void teacherFormRefusesMissingOrMalformedRequiredFields() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        teachers.findViewById(R.id.bAddNewTeacher).performClick();
        AddNewTeacherActivity form = AppTestSupport.followNext(teachers);

        // Saving a blank form sets the same error on every required field.
        form.findViewById(R.id.bSave).performClick();
        for (int id : new int[]{R.id.actvName, R.id.actvFatherName, R.id.actvSubjects, R.id.actvSalary}) {
            assertEquals("Empty field not allowed", error(form, id));
        }
        assertEquals("Empty field not allowed", error(form, R.id.actvMobileNumber));

        // A leading space in the name and a space inside the mobile number, each of which should
        // get its own error.
        fillEmployForm(form, R.id.actvName, " Sana Riaz", "0300 2222222", "28000");
        // An apostrophe in the father's name is refused.
        AppTestSupport.type(form, R.id.actvFatherName, "O'Brien");
        AppTestSupport.type(form, R.id.actvSubjects, "Physics");
        form.findViewById(R.id.bSave).performClick();
        assertEquals("space(s) is not allowed at start or end", error(form, R.id.actvName));
        assertEquals("' is not allowed", error(form, R.id.actvFatherName));
        assertEquals("blank space is not allowed", error(form, R.id.actvMobileNumber));

        // Each pair holds an input and its expected error: a hyphen is refused, and five digits
        // count as an invalid number.
        for (String[] phone : new String[][]{{"0300-2222222", "- is not allowed"}, {"03002", "Invalid Phone Number"}}) {
            // The name is retyped without its leading space so that only the phone field can fail.
            fillEmployForm(form, R.id.actvName, "Sana Riaz", phone[0], "28000");
            form.findViewById(R.id.bSave).performClick();
            assertEquals(phone[1], error(form, R.id.actvMobileNumber));
        }

        idle();
        assertNothingStarted(form);
        // Nothing was saved; an empty result comes back as null, not as an empty list.
        assertNull(EmployTable.newInstance(home).loadEmployRecords(-1, -1, AVAILABLE));
    }

    @Test
    public void staffFormRefusesMissingOrMalformedRequiredFields() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        OtherStaffActivity staff = openTile(home, R.id.school_management_staff);
        staff.findViewById(R.id.bAddNewStaffMemb).performClick();
        AddNewManagementStaff form = AppTestSupport.followNext(staff);

        form.findViewById(R.id.bSave).performClick();
        // The staff form requires a job description but no subjects, unlike the teacher form.
        for (int id : new int[]{R.id.job_description_text, R.id.staff_member_name_text, R.id.actvFatherName,
                R.id.actvMobileNumber, R.id.actvSalary}) {
            assertEquals("Empty field not allowed", error(form, id));
        }

        // The trailing space in the salary should trigger the start-or-end space error.
        fillEmployForm(form, R.id.staff_member_name_text, "Kamran Ali", "03004444444", "25000 ");
        // The apostrophe in the job description should be refused.
        AppTestSupport.type(form, R.id.job_description_text, "Accountant's clerk");
        form.findViewById(R.id.bSave).performClick();
        assertEquals("' is not allowed", error(form, R.id.job_description_text));
        assertEquals("space(s) is not allowed at start or end", error(form, R.id.actvSalary));

        idle();
        assertNothingStarted(form);
        assertNull(EmployTable.newInstance(home).loadEmployRecords(-1, -1, AVAILABLE));
    }

    @Test
    public void salaryFormNeedsAnAmountAndCleanRemarks() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int bilal = teacher("Bilal Ahmed", MALE, "03001111111");
        TeachersActivity teachers = openTile(home, R.id.school_teachers);
        list(teachers, R.id.rvTeachersList, "Bilal Ahmed");
        options(teachers, R.id.rvTeachersList, 0);
        Activity menu = AppTestSupport.followNext(teachers);
        menu.findViewById(R.id.settings_menu_item_3).performClick();
        SalaryBookActivity book = AppTestSupport.followNext(menu);
        book.findViewById(R.id.bAddNewAmount).performClick();
        AddNewSalaryActivity form = AppTestSupport.followNext(book);
        // The save button stays disabled until the receipt number has loaded.
        waitUntil("the receipt number", () -> form.findViewById(R.id.bSaveAmount).isEnabled());
        // On an empty expense table the first receipt number is 1.
        assertEquals("1", text(form, R.id.tvReceiptNum));

        form.findViewById(R.id.bSaveAmount).performClick();
        assertEquals("Empty field not allowed", error(form, R.id.actvAmount));
        assertNull(error(form, R.id.actvAmountRemarks)); // remarks may stay empty

        AppTestSupport.type(form, R.id.actvAmount, "30000");
        // A valid amount with a trailing space in the remarks, so only the remarks field fails.
        AppTestSupport.type(form, R.id.actvAmountRemarks, "Paid in cash ");
        form.findViewById(R.id.bSaveAmount).performClick();
        assertEquals("space(s) is not allowed at start or end", error(form, R.id.actvAmountRemarks));

        // A leading space in the amount and an apostrophe in the remarks fail together, so both
        // errors are checked after one save.
        AppTestSupport.type(form, R.id.actvAmount, " 30000");
        AppTestSupport.type(form, R.id.actvAmountRemarks, "Teacher's pay");
        form.findViewById(R.id.bSaveAmount).performClick();
        assertEquals("space(s) is not allowed at start or end", error(form, R.id.actvAmount));
        assertEquals("' is not allowed", error(form, R.id.actvAmountRemarks));

        idle();
        assertNothingStarted(form);
        // Null means no salary record was written this month.
        assertNull(ExpenseTable.newInstance(home).loadMonthlyRecords(bilal, month(), year(), -1));
    }

    // ---- helpers

    private static SalaryBookActivity paySalary(SalaryBookActivity book, int type, String amount, String remarks)
            throws Exception {
        // The same steps a user takes to add one payment to a salary book.
        book.findViewById(R.id.bAddNewAmount).performClick();
        AddNewSalaryActivity form = AppTestSupport.followNext(book);
        // Waits until the receipt number has loaded, since the save button is disabled before
        // that.
        waitUntil("the receipt number", () -> form.findViewById(R.id.bSaveAmount).isEnabled());
        ((Spinner) form.findViewById(R.id.sAmountType)).setSelection(type);
        // Lets the amount type selection take effect before the fields are filled and saved.
        idle();
        AppTestSupport.type(form, R.id.actvAmount, amount);
        AppTestSupport.type(form, R.id.actvAmountRemarks, remarks);
        form.findViewById(R.id.bSaveAmount).performClick();
        // Saving finishes the form and opens a new book, which is returned so that callers stop
        // using the old one.
        return AppTestSupport.followNext(form);
    }

    /** No screen was opened (the permission request the screens make on start aside). */
    private static void assertNothingStarted(Activity activity) {
        Intent next;
        // Skips any number of permission-request intents; the loop stops at the first other intent
        // or at null.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        assertNull(next);
    }

    /**
     * The father's name is always the same value; nameId differs because the teacher and staff
     * forms use different ids for the name field.
     */
    private static void fillEmployForm(Activity form, int nameId, String name, String mobile, String salary) {
        AppTestSupport.type(form, nameId, name);
        AppTestSupport.type(form, R.id.actvFatherName, "Ahmed Din");
        AppTestSupport.type(form, R.id.actvMobileNumber, mobile);
        AppTestSupport.type(form, R.id.actvSalary, salary);
    }

    private static AlertDialog assertExpiredDialog() {
        // Takes the most recently shown dialog; the cast fails if that dialog is not an
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("services time limit is expired"));
        return dialog;
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a wrong screen shows up as
     * a ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openTile(MainActivity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        return (T) AppTestSupport.followNext(home);
    }

    /** Waits until the list shows these names, in this order. */
    private static void list(Activity activity, int listId, String... names) throws InterruptedException {
        assertShows(activity.findViewById(listId), names);
    }

    /**
     * Polls for the expected rows for up to 20 s; on timeout it asserts again with assertEquals so
     * the failure shows the expected and actual lists side by side.
     */
    private static void assertShows(RecyclerView list, String... names) throws InterruptedException {
        List<String> expected = Arrays.asList(names);
        try {
            waitUntil("rows " + expected, () -> shownNames(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, shownNames(list));
        }
    }

    /**
     * Reads only the child views the RecyclerView currently has attached, so rows that were never
     * laid out are not counted.
     */
    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /** Presses the options button of a row, as a user does. */
    private static void options(Activity activity, int listId, int row) {
        // The row index counts attached child views, which matches the on-screen order used in the
        // tests.
        RecyclerView list = activity.findViewById(listId);
        list.getChildAt(row).findViewById(R.id.options_menu).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the field has no error, which lets a test assert that an optional field
     * was accepted.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted callbacks and list updates
        // take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms from the call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Flushes the looper before every check so that results posted by background work
            // become visible.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so it is always evaluated at least
            // once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Sleeps 50 ms between checks so background threads can move forward.
            Thread.sleep(50);
        }
    }

    // ---- data other jobs create, stored as their screens store it

    private static int teacher(String name, int gender, String mobile) {
        // A teacher with AVAILABLE status, stored through the teacher save path.
        return employ(0, name, gender, mobile, AVAILABLE);
    }

    /**
     * A staff member with AVAILABLE status and the given job description.
     */
    private static int staff(String name, String job, int gender, String mobile) {
        EmployTableModel model = model(name, gender, mobile, AVAILABLE);
        model.setJobDescription(job);
        // The long row id returned by the save is narrowed to int for use as an employee id.
        return (int) EmployTable.newInstance(RuntimeEnvironment.getApplication()).saveSingleManagementStaffRecord(model);
    }

    private static int employ(int type, String name, int gender, String mobile, int status) {
        EmployTableModel model = model(name, gender, mobile, status);
        model.setJobDescription("Clerk");
        EmployTable table = EmployTable.newInstance(RuntimeEnvironment.getApplication());
        // Type 0 stores a teacher; any other value stores a staff member. The job description is
        // always "Clerk".
        return (int) (type == 0 ? table.saveSingleTeacherRecord(model) : table.saveSingleManagementStaffRecord(model));
    }

    private static EmployTableModel model(String name, int gender, String mobile, int status) {
        EmployTableModel model = new EmployTableModel();
        // Fills every field the screens read, with fixed values for the father's name, the
        // subjects and the salary.
        model.setEmployStatusIndex(status);
        model.setEmployStatusRemarks("");
        model.setGenderIndex(gender);
        model.setJoiningDate(System.currentTimeMillis());
        model.setName(name);
        model.setFatherName("Ahmed Din");
        model.setMobileNumber(mobile);
        model.setTeachingSubjects("Maths");
        // The salary is stored as a string; the salary book shows it as is.
        model.setSalary("30000");
        return model;
    }

    private static void pay(int employId, int type, double amount, long timeMs) {
        ExpenseTable table = ExpenseTable.newInstance(RuntimeEnvironment.getApplication());
        ExpenseTableModel model = new ExpenseTableModel();
        // Takes the table's next receipt number, so seeded payments use up numbers that the salary
        // form would otherwise take.
        model.setReceiptNumber(table.getNewReceiptNumber());
        model.setEmployID(employId);
        model.setAmountTypeIndex(type);
        model.setTimeMs(timeMs);
        model.setAmount(amount);
        model.setRemarks("");
        model.setRemarks2("Amount paid");
        // The value 2 is passed through as given.
        model.setSmsSend(2);
        table.saveSingleRecord(model);
    }

    private static long lastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add keeps the date valid: 31 March minus one month gives the last day of
        // February, and January rolls back to December of the previous year.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    private static int month() {
        // Calendar's zero-based month, with January as 0, passed as is to the expense loads.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    private static int year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
