/*
 * Drives the class screens as a user would under Robolectric and checks both what the lists show
 * and what the tables hold. Each test sets up an institute through the first-run form and stores
 * classes, teachers, subjects and students straight into the tables. It then clicks through lists,
 * row menus, forms and delete prompts. The user's-steps helpers chain screens through
 * AppTestSupport.followNext, so each one returns the screen that its last click opened. Since the
 * screens fill in from background loads, row, assertRows, select and waitFor poll the main looper
 * with a 20-second limit. The @After hook must run after every test so that no load runs on into
 * the next.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.software.nosha.myinstitutediary.activity.AddNewClassActivity;
import com.software.nosha.myinstitutediary.activity.AddNewClassWorkActivity;
import com.software.nosha.myinstitutediary.activity.AddNewClsTchrActivity;
import com.software.nosha.myinstitutediary.activity.AddNewHomeWorkActivity;
import com.software.nosha.myinstitutediary.activity.AddNewPeriodActivity;
import com.software.nosha.myinstitutediary.activity.AddNewStdActivity;
import com.software.nosha.myinstitutediary.activity.AddNewSubjectActivity;
import com.software.nosha.myinstitutediary.activity.ClassModulesActivity;
import com.software.nosha.myinstitutediary.activity.ClassStudentsActivity;
import com.software.nosha.myinstitutediary.activity.ClassSubjectsActivity;
import com.software.nosha.myinstitutediary.activity.ClassTeachersActivity;
import com.software.nosha.myinstitutediary.activity.ClassTimeTableActivity;
import com.software.nosha.myinstitutediary.activity.ClassWorkActivity;
import com.software.nosha.myinstitutediary.activity.ClassesListActivity;
import com.software.nosha.myinstitutediary.activity.DeleteDataActivity;
import com.software.nosha.myinstitutediary.activity.HomeWorkActivity;
import com.software.nosha.myinstitutediary.activity.OptionsMenuActivity;
import com.software.nosha.myinstitutediary.activity.SendMessageActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The class and section ids that tests pass around come from storeClass and sectionId, never from
 * screen text.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesJobsTest {

    /**
     * Entries follow the form's slot order, and saveClassForm types section i into entry i, so it
     * takes at most three sections; a fourth would go out of the array's bounds.
     */
    private static final int[] SECTION_FIELDS = {R.id.class_section_1, R.id.class_section_2, R.id.class_section_3};

    /**
     * The screens load on AsyncTask's serial executor. A load still running when a test ends would
     * open the database of the test that comes next, so each test waits for its loads to end.
     */
    @After
    public void finishLoads() throws InterruptedException {
        // Throws AssertionError if the serial executor has not drained within 20 seconds, and then
        // deletes the app's public folder, so the next test starts from fresh files.
        AppTestSupport.finishLoads();
    }

    // C1: the tile lists the classes in stored order; Sort, the arrows and Done store a new order.
    @Test
    public void classesListShowsAndReordersClasses() throws Exception {
        // The institute must exist before any screen below will open, and setUpInstitute returns
        // the home screen that the first-run form leads to.
        MainActivity home = AppTestSupport.setUpInstitute();
        // Stored straight into the tables rather than through the form, so the list's load is the
        // first screen to read these classes.
        storeClass(home, "Class One", "Red");
        storeClass(home, "Class Two", "Red");
        storeClass(home, "Class Three", "Red");
        ClassesListActivity list = openClasses(home);
        assertRows(list, R.id.rvClassesList, R.id.tvClassName, "Class One", "Class Two", "Class Three");

        // Turns sort mode on, which shows the sort controls in each row; pressing the same item
        // again below ends sort mode and stores the order.
        shadowOf(list).clickMenuItem(R.id.sort_class);
        assertEquals(View.VISIBLE, row(list, R.id.rvClassesList, 0).findViewById(R.id.llSortLayout).getVisibility());
        // From One, Two, Three, moving row 2 (Three) up gives One, Three, Two; moving row 0 (One)
        // down then gives Three, One, Two, the order checked below.
        row(list, R.id.rvClassesList, 2).findViewById(R.id.ivMoveUp).performClick();
        row(list, R.id.rvClassesList, 0).findViewById(R.id.ibMoveDown).performClick();
        shadowOf(list).clickMenuItem(R.id.sort_class);

        // Each entry is name:position as storedClasses builds it, with positions counting from 1
        // in the new order.
        List<String> order = Arrays.asList("Class Three:1", "Class One:2", "Class Two:3");
        // Polled rather than read once, so a store that finishes after the menu click is still
        // seen within 20 seconds.
        waitFor(() -> storedClasses(home).equals(order));
        assertRows(list, R.id.rvClassesList, R.id.tvClassName, "Class Three", "Class One", "Class Two");
    }

    // C2: the add button's form stores each class with its 15 section slots; a blank first slot is "General".
    @Test
    public void createClassesWithSections() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // saveClassForm turns the have-sections toggle on only when names are given, so Class Two
        // goes in with the toggle off.
        ClassesListActivity list = saveClassForm(openClasses(home), "Class One", "Red", "Blue", "Green");
        list = saveClassForm(list, "Class Two");

        assertRows(list, R.id.rvClassesList, R.id.tvClassName, "Class One", "Class Two");
        // Sorted by position, so index 0 is Class One and index 1 is Class Two, as they were
        // added.
        List<ClassesTableModel> classes = ClassesTable.newInstance(home).loadAllRecordSortedByPosition();
        // sectionNames reads the filtered load, which leaves out blank slots, so three names come
        // back out of the 15 slots.
        assertEquals(Arrays.asList("Red", "Blue", "Green"), sectionNames(home, classes.get(0).get_id()));
        // A class saved with no sections still gets one named slot, General.
        assertEquals(Arrays.asList("General"), sectionNames(home, classes.get(1).get_id()));
        // The unfiltered load counts blank slots too: 1 named plus 14 blank gives 15.
        assertEquals(15, SectionsTable.newInstance(home).loadAllSectionsOfClass(classes.get(1).get_id()).size());
    }

    // C3: a row's menu, Edit Class, fills the form with the stored sections and saves the new names in place.
    @Test
    public void editClassRenamesClassAndSections() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // The returned ids let the test read each class's sections straight from the table after
        // the edit.
        int one = storeClass(home, "Class One", "Red", "Blue");
        int two = storeClass(home, "Class Two", "Green");
        ClassesListActivity list = openClasses(home);
        // Row 1 is Class Two; its menu button opens OptionsMenuActivity, whose heading carries the
        // class name.
        OptionsMenuActivity menu = openRowMenu(list, R.id.rvClassesList, 1, R.id.ibClassMenu);
        assertEquals("Class Two", text(menu, R.id.heading_title_text));
        // In the class row menu, item 0 is Edit Class.
        menu.findViewById(R.id.settings_menu_item_0).performClick();
        AddNewClassActivity form = AppTestSupport.followNext(menu);
        // Save shows only after the form has loaded the stored class, so the fields are filled
        // before they are checked and retyped.
        waitFor(() -> form.findViewById(R.id.bSave).getVisibility() == View.VISIBLE);
        // Slot 1 holds the class's first stored section, Green.
        assertEquals("Green", text(form, R.id.class_section_1));

        AppTestSupport.type(form, R.id.new_class_name, "Class 2");
        AppTestSupport.type(form, R.id.class_section_1, "Green A");
        // Slot 2 was blank and now gets a name; since the edit saves in place, the count below
        // stays at 15 instead of growing.
        AppTestSupport.type(form, R.id.class_section_2, "Green B");
        form.findViewById(R.id.bSave).performClick();
        list = AppTestSupport.followNext(form);

        assertRows(list, R.id.rvClassesList, R.id.tvClassName, "Class One", "Class 2");
        assertEquals(Arrays.asList("Green A", "Green B"), sectionNames(home, two));
        assertEquals(15, SectionsTable.newInstance(home).loadAllSectionsOfClass(two).size());
        // The edit of Class Two leaves Class One's sections as they were.
        assertEquals(Arrays.asList("Red", "Blue"), sectionNames(home, one));
    }

    // C4: Delete Class and Yes remove the class with its sections, students, subjects, teachers,
    // periods, class work and home work; the other class keeps its own.
    @Test
    public void deleteClassRemovesItsData() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // The one teacher is shared by both classes, so only class-scoped rows can tell the two
        // classes apart after the delete.
        int teacher = storeTeacher(home, "Ali Raza");
        int one = storeClass(home, "Class One", "Red");
        int two = storeClass(home, "Class Two", "Red", "Blue");
        // storeClassData puts one row of each kind in the class's first section and returns that
        // section's id, which classData needs for its lookups.
        int oneSection = storeClassData(home, one, teacher);
        int twoSection = storeClassData(home, two, teacher);

        // Row 1 is Class Two; in the class menu, item 1 is Delete Class.
        OptionsMenuActivity menu = openRowMenu(openClasses(home), R.id.rvClassesList, 1, R.id.ibClassMenu);
        menu.findViewById(R.id.settings_menu_item_1).performClick();
        DeleteDataActivity confirm = AppTestSupport.followNext(menu);
        confirm.findViewById(R.id.delete_data_yes).performClick();
        // Yes on the delete screen returns to the class list.
        assertTrue(AppTestSupport.followNext(confirm) instanceof ClassesListActivity);

        // The eight flags follow classData's order: class, sections, subjects, teachers, periods,
        // class work, home work and students. All are false for the deleted class and all stay
        // true for the other.
        assertEquals(Arrays.asList(false, false, false, false, false, false, false, false), classData(home, two, twoSection));
        assertEquals(Arrays.asList(true, true, true, true, true, true, true, true), classData(home, one, oneSection));
    }

    // C5: a row opens the class's module tabs, Basic and SMS, whose rows open their screens.
    @Test
    public void openClassShowsModuleTabs() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClass(home, "Class One", "Red");
        int two = storeClass(home, "Class Two", "Red");
        ClassesListActivity list = openClasses(home);
        // A click on the row itself, not on its menu button, opens the class's module screen.
        row(list, R.id.rvClassesList, 1).performClick();
        ClassModulesActivity modules = AppTestSupport.followNext(list);

        // The action bar title is the name of the class clicked.
        assertEquals("Class Two", modules.getSupportActionBar().getTitle());
        TabLayout tabs = modules.findViewById(R.id.school_class_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Basic", tabs.getTabAt(0).getText());
        assertEquals("SMS", tabs.getTabAt(1).getText());
        // The Basic tab has seven rows; these tests use 0 students, 1 teachers, 2 subjects, 3
        // timetable, 5 class work and 6 home work.
        assertEquals(7, itemCount(modules, R.id.school_class_basic_elements));
        row(modules, R.id.school_class_basic_elements, 2).performClick();
        // The started intent must carry the class id under CLASS_ID; assertStarted reads it with
        // -1 standing for a missing extra.
        assertStarted(modules, ClassSubjectsActivity.class, two);

        // Selecting the SMS tab brings up its own list of three rows, and row 0 there starts the
        // message screen.
        tabs.getTabAt(1).select();
        assertEquals(3, itemCount(modules, R.id.school_class_sms_elements));
        row(modules, R.id.school_class_sms_elements, 0).performClick();
        assertStarted(modules, SendMessageActivity.class, two);
    }

    // C6: subjects are added through the form, listed by name and deleted through the row menu.
    @Test
    public void classSubjectsAddListDelete() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeClass(home, "Class One", "Red");
        int two = storeClass(home, "Class Two", "Red");
        // Class row 1 and Basic row 2 give the subjects screen of Class Two, so Class One's empty
        // subject list stays apart.
        ClassSubjectsActivity subjects = openModule(home, 1, 2);
        subjects = addSubject(subjects, "Mathematics");
        subjects = addSubject(subjects, "English");
        subjects = addSubject(subjects, "Urdu");
        // Added as Mathematics, English, Urdu but listed by name as English, Mathematics, Urdu.
        assertRows(subjects, R.id.rvSubjectList, R.id.tvName, "English", "Mathematics", "Urdu");

        // After sorting, row 1 is Mathematics; subject rows use options_menu as their menu button,
        // where class rows use ibClassMenu.
        OptionsMenuActivity menu = openRowMenu(subjects, R.id.rvSubjectList, 1, R.id.options_menu);
        assertEquals("Mathematics", text(menu, R.id.heading_title_text));
        // confirmDelete returns the subjects screen that Yes leads back to, so the list checked
        // next is a fresh load.
        subjects = confirmDelete(menu);

        assertRows(subjects, R.id.rvSubjectList, R.id.tvName, "English", "Urdu");
        // Read from the table, so the row is gone from storage and not only from the list.
        assertEquals(Arrays.asList("English", "Urdu"), subjectNames(home, two));
    }

    // C7: teachers are assigned to a section (the in-charge listed first) and removed through the row menu.
    @Test
    public void classTeachersAssignListRemove() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeTeacher(home, "Ali Raza");
        storeTeacher(home, "Bilal Ahmed");
        int one = storeClass(home, "Class One", "Red", "Blue");
        // Class row 0 and Basic row 1 give the teachers screen of Class One.
        ClassTeachersActivity teachers = openModule(home, 0, 1);
        // The arguments are the teacher spinner position, the section position, the subjects text
        // and the in-charge flag. Teacher 0 is Ali Raza, teacher 1 is Bilal Ahmed and section 1 is
        // Blue, as the rows checked below bear out.
        teachers = assignTeacher(teachers, 0, 1, "English", false);
        teachers = assignTeacher(teachers, 1, 1, "Maths, Physics", true);
        teachers = assignTeacher(teachers, 1, 0, "Urdu", false);

        // The screen opens on section 0, Red, where only the Urdu assignment exists.
        assertRows(teachers, R.id.rvClassTeachers, R.id.tvTopRight, "Urdu");
        select(teachers, R.id.sSectionsList, 1);
        // In Blue, the in-charge Bilal Ahmed is listed first even though Ali Raza was assigned
        // before him.
        assertRows(teachers, R.id.rvClassTeachers, R.id.tvName, "Bilal Ahmed", "Ali Raza");
        assertRows(teachers, R.id.rvClassTeachers, R.id.tvTopRight, "Maths, Physics", "English");

        // Row 1 is Ali Raza, the one teacher in Blue who is not in charge.
        OptionsMenuActivity menu = openRowMenu(teachers, R.id.rvClassTeachers, 1, R.id.options_menu);
        assertEquals("Ali Raza", text(menu, R.id.heading_title_text));
        confirmDelete(menu);

        int blue = sectionId(home, one, 1);
        // Null, not an empty list: once Ali Raza is gone, loadClassTeachers finds nothing, while
        // the in-charge row kept is read through loadClassIncharge.
        assertNull(ClassTeachersTable.newInstance(home).loadClassTeachers(one, blue, session(home)));
        assertEquals(1, ClassTeachersTable.newInstance(home).loadClassIncharge(one, blue, session(home)).size());
        // Red's Urdu assignment is not touched by the delete in Blue.
        assertEquals(1, ClassTeachersTable.newInstance(home).loadClassTeachers(one, sectionId(home, one, 0), session(home)).size());
    }

    // C8: periods are added with their times, shown for today and deleted through the row menu.
    @Test
    public void timetableAddViewDeletePeriods() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeTeacher(home, "Ali Raza");
        storeTeacher(home, "Bilal Ahmed");
        int one = storeClass(home, "Class One", "Red", "Blue");
        storeSubject(home, one, "English");
        storeSubject(home, one, "Mathematics");
        ClassTimeTableActivity table = openModule(home, 0, 3);
        // The arguments are the period spinner position, subject, teacher, then start and end hour
        // and minute. Here position 1 is stored as period 1, with English and Bilal Ahmed, from
        // 8:00 to 8:40.
        table = addPeriod(table, 1, 0, 1, 8, 0, 8, 40);
        table = addPeriod(table, 2, 1, 0, 8, 40, 9, 20);

        assertRows(table, R.id.rvTimeTable, R.id.tvSubjectName, "English", "Mathematics");
        assertRows(table, R.id.rvTimeTable, R.id.tvTeacherName, "Bilal Ahmed", "Ali Raza");
        // Times show in 12-hour form with AM/PM and an unpadded hour, so hour 8 and minute 0 show
        // as 8:00 AM.
        assertRows(table, R.id.rvTimeTable, R.id.tvStartEndTime, "8:00 AM - 8:40 AM", "8:40 AM - 9:20 AM");

        OptionsMenuActivity menu = openRowMenu(table, R.id.rvTimeTable, 0, R.id.ibOptionsMenu);
        // The period row's menu heading is "Period" followed by the period number.
        assertEquals("Period 1", text(menu, R.id.heading_title_text));
        table = confirmDelete(menu);
        assertRows(table, R.id.rvTimeTable, R.id.tvSubjectName, "Mathematics");
        // today()[3] counts Sunday as 1, so subtracting 1 gives the 0-based day index that periods
        // are keyed by; on a Monday that is 2 - 1 = 1. The screen shows today, and this looks up
        // today's periods.
        List<ClassPeriodsTableModel> left = ClassPeriodTable.newInstance(home).loadClassPeriods(one, sectionId(home, one, 0), today()[3] - 1);
        assertEquals(1, left.size());
        // The period left is number 2, the one added from spinner position 2.
        assertEquals(2, left.get(0).getPeriodNumber());
    }

    // C9: entries are added per section, shown by section and day (a day without entries and back
    // again), and deleted through the row menu; back closes the screen.
    @Test
    public void classWorkAddViewDelete() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeTeacher(home, "Ali Raza");
        int one = storeClass(home, "Class One", "Red", "Blue");
        storeSubject(home, one, "English");
        storeSubject(home, one, "Mathematics");
        ClassWorkActivity work = openModule(home, 0, 5);
        // The arguments are section position, subject position and text; here that is Red and
        // English.
        work = addClassWork(work, 0, 0, "Read page 10");
        work = addClassWork(work, 1, 1, "Solve exercise 2");
        // Kept in a new variable that is never reassigned, because the lambdas below can only
        // capture effectively final locals and work is reassigned above.
        ClassWorkActivity diary = addClassWork(work, 1, 0, "Write an essay");

        // The screen comes back on section 0 after each add, so only Red's entry shows.
        assertRows(diary, R.id.rvClassWork, R.id.tvClassWork, "Read page 10");
        select(diary, R.id.sSectionsList, 1);
        // In Blue, Write an essay (English) is listed before Solve exercise 2 (Mathematics) though
        // it was added later, so rows do not follow insertion order.
        assertRows(diary, R.id.rvClassWork, R.id.tvClassWork, "Write an essay", "Solve exercise 2");
        // The month is 0-based, as DatePicker takes it, so 0 is January and the date is 15 January
        // 2020, a day with no entries.
        pickDate(diary, 2020, 0, 15);
        waitFor(() -> "Data not found".equals(text(diary, R.id.tvDataNotFound)));
        int[] today = today();
        // today() gives day, month index and year, while pickDate takes year, month and day, hence
        // the reversed indexes.
        pickDate(diary, today[2], today[1], today[0]);
        assertRows(diary, R.id.rvClassWork, R.id.tvClassWork, "Write an essay", "Solve exercise 2");
        assertRows(diary, R.id.rvClassWork, R.id.tvTeacherName, "Ali Raza", "Ali Raza");

        OptionsMenuActivity menu = openRowMenu(diary, R.id.rvClassWork, 0, R.id.ibOptionsMenu);
        assertEquals("English", text(menu, R.id.heading_title_text));
        confirmDelete(menu);
        // The load takes day, month index and year in the order that today() returns them.
        List<ClassWorkTableModel> left = ClassWorkTable.newInstance(home).loadClassWork(one, sectionId(home, one, 1), session(home), today[0], today[1], today[2]);
        assertEquals(1, left.size());
        assertEquals("Solve exercise 2", left.get(0).getClassWork());

        // Back both starts the modules screen and finishes this one, and both results are checked.
        diary.onBackPressed();
        assertTrue(AppTestSupport.followNext(diary) instanceof ClassModulesActivity);
        assertTrue(diary.isFinishing());
    }

    // C10: home work is added per section, shown by section and deleted through the row menu; Up
    // closes the screen.
    @Test
    public void homeWorkAddViewDelete() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int one = storeClass(home, "Class One", "Red", "Blue");
        storeSubject(home, one, "English");
        storeSubject(home, one, "Mathematics");
        HomeWorkActivity work = openModule(home, 0, 6);
        // No teacher is stored in this test, so adding home work needs subjects only.
        work = addHomeWork(work, 1, 1, "Learn table of 5");
        work = addHomeWork(work, 1, 0, "Write a letter");
        work = addHomeWork(work, 0, 0, "Read chapter 3");

        // The home work screen reuses the list id rvClassWork but reads its text from tvHomeWork.
        assertRows(work, R.id.rvClassWork, R.id.tvHomeWork, "Read chapter 3");
        select(work, R.id.sSectionsList, 1);
        // In Blue, English's Write a letter comes before Mathematics' Learn table of 5, the
        // reverse of the order they were entered.
        assertRows(work, R.id.rvClassWork, R.id.tvHomeWork, "Write a letter", "Learn table of 5");

        // Row 1 in Blue is the Mathematics entry, which is why the heading names the subject.
        OptionsMenuActivity menu = openRowMenu(work, R.id.rvClassWork, 1, R.id.ibOptionsMenu);
        assertEquals("Mathematics", text(menu, R.id.heading_title_text));
        confirmDelete(menu);
        int[] today = today();
        List<HomeWorkTableModel> left = HomeWorkTable.newInstance(home).loadHomeWork(one, sectionId(home, one, 1), session(home), today[0], today[1], today[2]);
        assertEquals(1, left.size());
        assertEquals("Write a letter", left.get(0).getHomeWork());

        // android.R.id.home is the action bar's Up item.
        shadowOf(work).clickMenuItem(android.R.id.home);
        assertTrue(AppTestSupport.followNext(work) instanceof ClassModulesActivity);
        assertTrue(work.isFinishing());
    }

    // C1/P2: the student menu's Admission Form opens the form once, for that student.
    @Test
    public void admissionFormOpensOnceFromStudentMenu() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int one = storeClass(home, "Class One", "Red");
        // The student goes into section 0 with the default session, the same section and session
        // that the students screen lists.
        int student = storeStudent(home, one, sectionId(home, one, 0), "Sara Khan");
        ClassStudentsActivity students = openModule(home, 0, 0);
        // The students list has the id sClassStudentsList but is a RecyclerView, which is how row
        // reads it.
        OptionsMenuActivity menu = openRowMenu(students, R.id.sClassStudentsList, 0, R.id.options_menu);
        // In the student menu, item 4 is Admission Form.
        menu.findViewById(R.id.settings_menu_item_4).performClick();

        Intent form = nextScreen(menu);
        assertEquals(AddNewStdActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the student's row id under objectID.
        assertEquals(student, form.getIntExtra("objectID", -1));
        // A second read finding nothing shows that the click queued only one start.
        assertNull(nextScreen(menu));
    }

    // C2/C3 checks: the class name must be given, and no name may start or end with a space or hold
    // an apostrophe; blank sections are allowed.
    @Test
    public void classFormRejectsBadNames() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        ClassesListActivity list = openClasses(home);
        list.findViewById(R.id.bAddNewClass).performClick();
        AddNewClassActivity form = AppTestSupport.followNext(list);

        // Each call types both the name and the first section and then presses Save, so the same
        // form is reused across all five checks.
        assertFormError(form, "", "Red", R.id.new_class_name, "Empty field not allowed");
        assertFormError(form, " Class One", "Red", R.id.new_class_name, "space(s) is not allowed at start or end");
        assertFormError(form, "Class O'Level", "Red", R.id.new_class_name, "' is not allowed");
        // A section error is set on the section field itself, not on the name.
        assertFormError(form, "Class One", "Red ", R.id.class_section_1, "space(s) is not allowed at start or end");
        assertFormError(form, "Class One", "D'Souza", R.id.class_section_1, "' is not allowed");
        // Null rather than an empty list, so none of the rejected saves stored a class row.
        assertNull(ClassesTable.newInstance(home).loadAllRecordSortedByPosition());

        // Typing empty text clears the first section; the name still holds Class One from the last
        // check, and a blank section is accepted.
        AppTestSupport.type(form, R.id.class_section_1, "");
        form.findViewById(R.id.bSave).performClick();
        AppTestSupport.followNext(form);
        // The class saved with its blank section is the only row, at index 0.
        assertEquals("Class One", ClassesTable.newInstance(home).loadAllRecordSortedByPosition().get(0).getClassName());
    }

    // C6, C7, C9, C10 checks: an entry's text may not be empty, start or end with a space, or hold
    // an apostrophe; nothing is stored and the form stays.
    @Test
    public void entryFormsRejectBadText() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeTeacher(home, "Ali Raza");
        int one = storeClass(home, "Class One", "Red");
        storeSubject(home, one, "English");

        ClassSubjectsActivity subjects = openModule(home, 0, 2);
        subjects.findViewById(R.id.bAddNewSubject).performClick();
        AddNewSubjectActivity subject = AppTestSupport.followNext(subjects);
        // A leading space is rejected, and the subject form reports it with its own message, not
        // the class form's.
        AppTestSupport.type(subject, R.id.actvSubject, " Art");
        subject.findViewById(R.id.bSaveNewSubject).performClick();
        assertEquals("Subject name is not valid", ((TextView) subject.findViewById(R.id.actvSubject)).getError().toString());

        ClassTeachersActivity teachers = openModule(home, 0, 1);
        teachers.findViewById(R.id.bAddNewClassTeacher).performClick();
        AddNewClsTchrActivity teacher = AppTestSupport.followNext(teachers);
        // Save is disabled until the form has loaded; pressing it with the subjects left empty
        // flags that field.
        waitFor(() -> teacher.findViewById(R.id.bSaveNewTeacher).isEnabled());
        teacher.findViewById(R.id.bSaveNewTeacher).performClick();
        assertEquals("Empty field not allowed", ((TextView) teacher.findViewById(R.id.teacher_subjects)).getError().toString());

        ClassWorkActivity work = openModule(home, 0, 5);
        work.findViewById(R.id.bAddNewWork).performClick();
        AddNewClassWorkActivity classWork = AppTestSupport.followNext(work);
        waitFor(() -> classWork.findViewById(R.id.bSaveNewClassWork).isEnabled());
        classWork.findViewById(R.id.bSaveNewClassWork).performClick();
        // Class work shows its error in a dialog rather than on a field.
        assertEquals("Empty field not allowed", dialogMessage());

        HomeWorkActivity homeWork = openModule(home, 0, 6);
        homeWork.findViewById(R.id.bAddNewWork).performClick();
        AddNewHomeWorkActivity homeWorkForm = AppTestSupport.followNext(homeWork);
        waitFor(() -> homeWorkForm.findViewById(R.id.bSaveNewHomeWork).isEnabled());
        // A trailing apostrophe is rejected just as one inside the text would be.
        AppTestSupport.type(homeWorkForm, R.id.actvHomeWork, "Read'");
        homeWorkForm.findViewById(R.id.bSaveNewHomeWork).performClick();
        assertEquals("' is not allowed", dialogMessage());

        // Flushing the looper first makes any start that the save queued visible to nextScreen.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no form went back to its list", nextScreen(homeWorkForm));
        // English was stored before the test began; the rejected Art did not join it.
        assertEquals(Arrays.asList("English"), subjectNames(home, one));
        // Null loads show that no teacher, class work or home work row was stored by a rejected
        // save.
        assertNull(ClassTeachersTable.newInstance(home).loadClassTeachers(one, sectionId(home, one, 0), session(home)));
        int[] today = today();
        assertNull(ClassWorkTable.newInstance(home).loadClassWork(one, sectionId(home, one, 0), session(home), today[0], today[1], today[2]));
        assertNull(HomeWorkTable.newInstance(home).loadHomeWork(one, sectionId(home, one, 0), session(home), today[0], today[1], today[2]));
    }

    // C7-C10 checks: the add buttons open their forms only once the teachers and subjects they
    // need exist, and say what is missing.
    @Test
    public void addButtonsNeedTeachersAndSubjects() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int one = storeClass(home, "Class One", "Red");

        ClassTeachersActivity teachers = openModule(home, 0, 1);
        teachers.findViewById(R.id.bAddNewClassTeacher).performClick();
        // The teachers screen checks before starting its form and shows a dialog whose message
        // begins with this sentence.
        assertTrue(dialogMessage().startsWith("You have not added any teacher."));
        ClassTimeTableActivity table = openModule(home, 0, 3);
        // With neither subjects nor teachers stored, a single message names both.
        assertEquals("Subjects data and teachers data not found. Please add subjects of this class and add teachers in 'Teachers Staff' available at home screen.",
                alertAfterClick(table, R.id.bAddNewPeriod));
        HomeWorkActivity homeWork = openModule(home, 0, 6);
        assertEquals("Subjects data not found. Please add subjects of this class.", alertAfterClick(homeWork, R.id.bAddNewWork));

        storeSubject(home, one, "English");
        // With a subject now stored, class work still lacks teachers, so the message names only
        // teachers.
        ClassWorkActivity work = openModule(home, 0, 5);
        assertEquals("Teachers data not found. Please add teachers in 'Teachers Staff' available at home screen.",
                alertAfterClick(work, R.id.bAddNewWork));
        // The alert stands in for the form: the click started no screen.
        assertNull("no form opened", nextScreen(work));

        storeTeacher(home, "Ali Raza");
        // The timetable screen was opened before any subject or teacher existed, yet this click
        // opens the form, so the check reads data stored after the screen loaded.
        table.findViewById(R.id.bAddNewPeriod).performClick();
        // waitForNextStarted skips permission requests and returns the next real start.
        assertEquals(AddNewPeriodActivity.class.getName(), AppTestSupport.waitForNextStarted(table).getComponent().getClassName());
    }

    // C8 check: a period needs both its start and its end time.
    @Test
    public void periodNeedsStartAndEndTime() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        storeTeacher(home, "Ali Raza");
        int one = storeClass(home, "Class One", "Red");
        storeSubject(home, one, "English");
        ClassTimeTableActivity table = openModule(home, 0, 3);
        table.findViewById(R.id.bAddNewPeriod).performClick();
        AddNewPeriodActivity form = AppTestSupport.followNext(table);
        // Save is disabled until the form has loaded, so the first click below reaches the time
        // checks.
        waitFor(() -> form.findViewById(R.id.bSave).isEnabled());

        form.findViewById(R.id.bSave).performClick();
        // With neither time set, the toast names both.
        assertEquals("Set period start and end time", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ibTimePick2).performClick();
        // Only the end time is picked, so the second toast names just the start time.
        setTime(9, 0);
        form.findViewById(R.id.bSave).performClick();
        assertEquals("Set period start time", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextScreen(form));
        // Looked up with today's 0-based day index, as in the timetable test, and nothing was
        // stored.
        assertNull(ClassPeriodTable.newInstance(home).loadClassPeriods(one, sectionId(home, one, 0), today()[3] - 1));
    }

    // C4 check: No on the delete screen goes back to the list and keeps the class.
    @Test
    public void deleteClassNoKeepsClass() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        int one = storeClass(home, "Class One", "Red");
        OptionsMenuActivity menu = openRowMenu(openClasses(home), R.id.rvClassesList, 0, R.id.ibClassMenu);
        menu.findViewById(R.id.settings_menu_item_1).performClick();
        DeleteDataActivity confirm = AppTestSupport.followNext(menu);
        // No takes the user back to the list without deleting anything.
        confirm.findViewById(R.id.delete_data_no).performClick();

        assertTrue(AppTestSupport.followNext(confirm) instanceof ClassesListActivity);
        // Both the class row and its section are still stored.
        assertNotNull(ClassesTable.newInstance(home).loadSingleClassRecord(one));
        assertEquals(Arrays.asList("Red"), sectionNames(home, one));
    }

    // ---------------------------------------------------------------- the user's steps

    private static ClassesListActivity openClasses(MainActivity home) throws Exception {
        // The students_and_classes tile on the home screen starts the class list.
        home.findViewById(R.id.students_and_classes).performClick();
        return AppTestSupport.followNext(home);
    }

    /** Home tile, the class row, then the Basic tab's row: the module screen of that class. */
    private static <T extends Activity> T openModule(MainActivity home, int classRow, int basicRow) throws Exception {
        // A fresh class list is opened on each call, so the module screen's load reads whatever
        // the test has stored up to that point.
        ClassesListActivity list = openClasses(home);
        row(list, R.id.rvClassesList, classRow).performClick();
        ClassModulesActivity modules = AppTestSupport.followNext(list);
        row(modules, R.id.school_class_basic_elements, basicRow).performClick();
        return AppTestSupport.followNext(modules);
    }

    /**
     * Clicks the menu button inside the row rather than the row, which on class lists would open
     * the modules screen.
     */
    private static OptionsMenuActivity openRowMenu(Activity screen, int listId, int position, int buttonId) throws Exception {
        row(screen, listId, position).findViewById(buttonId).performClick();
        return AppTestSupport.followNext(screen);
    }

    /** The row menu's Delete, then Yes: returns the screen the delete goes back to. */
    private static <T extends Activity> T confirmDelete(OptionsMenuActivity menu) throws Exception {
        // In these row menus, item 0 is Delete, unlike the class menu, where item 0 is Edit Class.
        menu.findViewById(R.id.settings_menu_item_0).performClick();
        DeleteDataActivity confirm = AppTestSupport.followNext(menu);
        confirm.findViewById(R.id.delete_data_yes).performClick();
        return AppTestSupport.followNext(confirm);
    }

    /**
     * Returns the fresh class list that the save goes back to; callers must use that screen, not
     * the one they passed in.
     */
    private static ClassesListActivity saveClassForm(ClassesListActivity list, String name, String... sections) throws Exception {
        list.findViewById(R.id.bAddNewClass).performClick();
        AddNewClassActivity form = AppTestSupport.followNext(list);
        AppTestSupport.type(form, R.id.new_class_name, name);
        ((ToggleButton) form.findViewById(R.id.tbHaveSections)).setChecked(sections.length > 0);
        for (int i = 0; i < sections.length; i++) {
            AppTestSupport.type(form, SECTION_FIELDS[i], sections[i]);
        }
        form.findViewById(R.id.bSave).performClick();
        return AppTestSupport.followNext(form);
    }

    /**
     * Types the name and first section, presses Save, then checks the error text on the given
     * field and that no screen was started.
     */
    private static void assertFormError(AddNewClassActivity form, String name, String section, int field, String error) {
        AppTestSupport.type(form, R.id.new_class_name, name);
        AppTestSupport.type(form, R.id.class_section_1, section);
        form.findViewById(R.id.bSave).performClick();
        // Idling first lets any start that the click posted be recorded before nextScreen looks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(error, ((TextView) form.findViewById(field)).getError().toString());
        assertNull(nextScreen(form));
    }

    /**
     * Each call returns a new subjects screen, so callers reassign their variable to keep working
     * on the current one.
     */
    private static ClassSubjectsActivity addSubject(ClassSubjectsActivity subjects, String name) throws Exception {
        subjects.findViewById(R.id.bAddNewSubject).performClick();
        AddNewSubjectActivity form = AppTestSupport.followNext(subjects);
        AppTestSupport.type(form, R.id.actvSubject, name);
        form.findViewById(R.id.bSaveNewSubject).performClick();
        return AppTestSupport.followNext(form);
    }

    /**
     * teacher and section are spinner positions, subjects is free text and incharge sets the
     * toggle.
     */
    private static ClassTeachersActivity assignTeacher(ClassTeachersActivity teachers, int teacher, int section,
                                                       String subjects, boolean incharge) throws Exception {
        teachers.findViewById(R.id.bAddNewClassTeacher).performClick();
        AddNewClsTchrActivity form = AppTestSupport.followNext(teachers);
        // The form's spinners may still be filling, so the helper waits for Save to enable and
        // then select waits again for each spinner to hold enough items.
        waitFor(() -> form.findViewById(R.id.bSaveNewTeacher).isEnabled());
        select(form, R.id.sTeachersList, teacher);
        select(form, R.id.sSectionsList, section);
        AppTestSupport.type(form, R.id.teacher_subjects, subjects);
        ((ToggleButton) form.findViewById(R.id.class_incharge_toggle)).setChecked(incharge);
        form.findViewById(R.id.bSaveNewTeacher).performClick();
        return AppTestSupport.followNext(form);
    }

    /**
     * Each time is set through the TimePickerDialog that its button opens, and setTime acts on the
     * latest dialog, so every pick must follow its own click.
     */
    private static ClassTimeTableActivity addPeriod(ClassTimeTableActivity table, int period, int subject, int teacher,
                                                    int startHour, int startMinute, int endHour, int endMinute) throws Exception {
        table.findViewById(R.id.bAddNewPeriod).performClick();
        AddNewPeriodActivity form = AppTestSupport.followNext(table);
        waitFor(() -> form.findViewById(R.id.bSave).isEnabled());
        select(form, R.id.sPeriodNumber, period);
        select(form, R.id.sSubjectsList, subject);
        select(form, R.id.sTeachersList, teacher);
        form.findViewById(R.id.ibTimePick1).performClick();
        setTime(startHour, startMinute);
        form.findViewById(R.id.ibTimePick2).performClick();
        setTime(endHour, endMinute);
        form.findViewById(R.id.bSave).performClick();
        return AppTestSupport.followNext(form);
    }

    private static ClassWorkActivity addClassWork(ClassWorkActivity work, int section, int subject, String text) throws Exception {
        work.findViewById(R.id.bAddNewWork).performClick();
        AddNewClassWorkActivity form = AppTestSupport.followNext(work);
        waitFor(() -> form.findViewById(R.id.bSaveNewClassWork).isEnabled());
        select(form, R.id.sSectionsList, section);
        select(form, R.id.sSubjectsList, subject);
        AppTestSupport.type(form, R.id.actvClassWork, text);
        form.findViewById(R.id.bSaveNewClassWork).performClick();
        return AppTestSupport.followNext(form);
    }

    private static HomeWorkActivity addHomeWork(HomeWorkActivity work, int section, int subject, String text) throws Exception {
        work.findViewById(R.id.bAddNewWork).performClick();
        AddNewHomeWorkActivity form = AppTestSupport.followNext(work);
        waitFor(() -> form.findViewById(R.id.bSaveNewHomeWork).isEnabled());
        select(form, R.id.sSectionsList, section);
        select(form, R.id.sSubjectsList, subject);
        AppTestSupport.type(form, R.id.actvHomeWork, text);
        form.findViewById(R.id.bSaveNewHomeWork).performClick();
        return AppTestSupport.followNext(form);
    }

    private static void select(Activity activity, int spinnerId, int position) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        // Waits for an adapter with more than position items, so setSelection never aims past a
        // list that is still loading.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // Idling lets work posted by the selection run before the next step reads the form.
        shadowOf(Looper.getMainLooper()).idle();

    }

    private static void setTime(int hour, int minute) {
        // Takes the most recent dialog, so it must run right after the click that opened the
        // picker; the positive button then hands the time to the form.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity screen, int year, int month, int day) {
        // The calendar button opens the app's own dialog layout, which holds dialog_datePicker and
        // dialog_save_date.
        screen.findViewById(R.id.ibCalender).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_datePicker)).updateDate(year, month, day);
        dialog.findViewById(R.id.dialog_save_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alertAfterClick(Activity screen, int buttonId) throws InterruptedException {
        // The dialog shown before the click is kept so that an older alert is not mistaken for the
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(buttonId).performClick();
        // Waits for a different dialog that has a message view, so an alert shown after a load
        // still gets caught.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        return dialogMessage();
    }

    private static String dialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the message of the latest dialog; if no dialog has been shown, getLatestDialog
        // gives null and this throws NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // ---------------------------------------------------------------- what the screens show

    /** The item view of a list row, once the screen's load has put it there. */
    private static View row(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waits until the list has both a layout manager and an adapter holding more than position
        // items.
        waitFor(() -> list.getLayoutManager() != null && list.getAdapter() != null
                && list.getAdapter().getItemCount() > position);
        // Scrolling first lays the row out, since findViewByPosition gives null for positions with
        // no laid-out view.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Waits until the list shows these texts, one a row, in this order. */
    private static void assertRows(Activity activity, int listId, int textId, String... expected) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = Arrays.asList(expected);
        try {
            // Polls until the shown texts equal the expected ones, which allows for loads that
            // refill the list after a click.
            waitFor(() -> rows.equals(shownTexts(list, textId)));
        } catch (AssertionError notThere) {
            // On timeout it compares once more, so the failure shows the expected and shown texts
            // instead of waitFor's general message.
            assertEquals(rows, shownTexts(list, textId));
        }
    }

    private static List<String> shownTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Returns an empty list while a layout is pending, so rows from before a data change are
        // not read as current.
        if (list.getAdapter() == null || list.getLayoutManager() == null || list.isLayoutRequested()) {
            return texts;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // A position with no laid-out view adds null, which makes the compare in assertRows
            // fail.
            texts.add(row == null ? null : ((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static int itemCount(Activity activity, int listId) throws InterruptedException {
        // row waits for at least one row, so an empty list times out here rather than counting 0.
        row(activity, listId, 0);
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Activity activity, Class<?> screen, int classId) {
        Intent next = nextScreen(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The class id extra is read with -1 as the default, so a missing extra fails against any
        // stored id.
        assertEquals(classId, next.getIntExtra("CLASS_ID", -1));
    }

    /** The next screen started, leaving out the permission requests the home screen makes. */
    private static Intent nextScreen(Activity activity) {
        // Permission requests that the home screen starts are dropped, so they never count as the
        // next screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Runs the main looper, and lets background work go on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks about every 20 ms, idling the main looper each time, for up to 20 seconds in all.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Every screen check that never comes true ends with this one message.
        throw new AssertionError("the screen did not get there");
    }

    // ---------------------------------------------------------------- stored data

    /** Stores a class as the class form does: the class, then 15 section slots. */
    private static int storeClass(Context context, String name, String... sections) {
        // saveNewClass returns the row id as a long, and the cast narrows it to int.
        int id = (int) ClassesTable.newInstance(context).saveNewClass(name);
        // Fifteen slots are stored, named ones first and the rest blank, the same 15 that the
        // class form stores.
        for (int i = 0; i < 15; i++) {
            SectionsTableModel section = new SectionsTableModel();
            section.setClassID(id);
            // Past the last given name each slot gets an empty name, which the filtered section
            // load leaves out.
            section.setSectionName(i < sections.length ? sections[i] : "");
            SectionsTable.newInstance(context).saveRecord(section);
        }
        return id;
    }

    private static int storeTeacher(Context context, String name) {
        EmployTableModel teacher = new EmployTableModel();
        teacher.setName(name);
        teacher.setFatherName("Father of " + name);
        // All teachers get the same mobile number; the tests look them up by name and position
        // only.
        teacher.setMobileNumber("03001112223");
        return (int) EmployTable.newInstance(context).saveSingleTeacherRecord(teacher);
    }

    private static void storeSubject(Context context, int classId, String name) {
        SubjectsTableModel subject = new SubjectsTableModel();
        subject.setClassID(classId);
        subject.setSubjectName(name);
        SubjectsTable.newInstance(context).saveSingleRecord(subject);
    }

    private static int storeStudent(Context context, int classId, int sectionId, String name) {
        StudentsTableModel student = new StudentsTableModel();
        student.setClassID(classId);
        student.setSectionID(sectionId);
        // The student gets the default session index, the one the screens and the table lookups
        // here use.
        student.setSessionIndex(session(context));
        // Class 3, for example, gets registration R3; no test here stores two students in the same
        // class.
        student.setRegistrationNumber("R" + classId);
        student.setClassRollNumber(1);
        student.setName(name);
        student.setFatherName("Father of " + name);
        student.setMobileNumber("03004445556");
        student.setStudentStatusRemarks("");
        // The cast narrows the long row id to the int that the admission form's objectID is
        // compared with.
        return (int) StudentsTable.newInstance(context).saveRecord(student);
    }

    /** A subject, a class teacher, a Sunday period, today's class work and home work, and a student. */
    private static int storeClassData(Context context, int classId, int teacherId) {
        // Section position 0 is the class's first named section.
        int section = sectionId(context, classId, 0);
        int session = session(context);
        storeSubject(context, classId, "English");
        ClassTeachersTableModel link = new ClassTeachersTableModel();
        link.setClassID(classId);
        link.setSectionID(section);
        link.setTeacherID(teacherId);
        link.setSessionIndex(session);
        link.setSubjects("English");
        ClassTeachersTable.newInstance(context).saveSingleRecord(link);
        ClassPeriodsTableModel period = new ClassPeriodsTableModel();
        period.setClassID(classId);
        period.setSectionID(section);
        period.setTeacherID(teacherId);
        period.setPeriodNumber(1);
        // Day index 0 is Sunday, the day whose periods classData looks up.
        period.setDayIndex(0);
        period.setStartTime("8:00 AM");
        period.setEndTime("8:40 AM");
        period.setSubjectName("English");
        ClassPeriodTable.newInstance(context).saveData(period);
        ClassWorkTableModel classWork = new ClassWorkTableModel();
        classWork.setClassID(classId);
        classWork.setSectionID(section);
        classWork.setSessionIndex(session);
        classWork.setTeacherID(teacherId);
        // Stamped with the current time, so today's class work load in classData finds it.
        classWork.setTimeMs(System.currentTimeMillis());
        classWork.setSubjectName("English");
        classWork.setClassWork("Read page 1");
        ClassWorkTable.newInstance(context).saveData(classWork);
        HomeWorkTableModel homeWork = new HomeWorkTableModel();
        homeWork.setClassID(classId);
        homeWork.setSectionID(section);
        homeWork.setSessionIndex(session);
        // Stamped like the class work, so today's home work load finds it.
        homeWork.setTimeMs(System.currentTimeMillis());
        homeWork.setSubjectName("English");
        homeWork.setHomeWork("Learn page 1");
        HomeWorkTable.newInstance(context).saveData(homeWork);
        // A student is stored too, so the delete test can check that the delete reaches students.
        storeStudent(context, classId, section, "Sara Khan");
        return section;
    }

    /** Whether the class, its sections, subjects, teachers, periods, class work, home work and students are stored. */
    private static List<Boolean> classData(Context context, int classId, int section) {
        // Read before the loads so that all date- and session-keyed lookups use the same values.
        int session = session(context);
        int[] today = today();
        // Most loads are compared with null, since the other tests show them giving null when
        // nothing is stored; the students list goes through notEmpty instead.
        return Arrays.asList(
                ClassesTable.newInstance(context).loadSingleClassRecord(classId) != null,
                SectionsTable.newInstance(context).loadAllSectionsOfClass(classId) != null,
                SubjectsTable.newInstance(context).loadAllSubjectsOfClass(classId) != null,
                ClassTeachersTable.newInstance(context).loadClassTeachers(classId, section, session) != null,
                ClassPeriodTable.newInstance(context).loadClassPeriods(classId, section, 0) != null,
                ClassWorkTable.newInstance(context).loadClassWork(classId, section, session, today[0], today[1], today[2]) != null,
                HomeWorkTable.newInstance(context).loadHomeWork(classId, section, session, today[0], today[1], today[2]) != null,
                notEmpty(StudentsTable.newInstance(context).loadAllStudentsOfClass(classId)));
    }

    private static boolean notEmpty(List<?> list) {
        // Treats a null list and an empty list alike as nothing stored.
        return list != null && !list.isEmpty();
    }

    private static List<String> storedClasses(Context context) {
        List<String> classes = new ArrayList<>();
        for (ClassesTableModel model : ClassesTable.newInstance(context).loadAllRecordSortedByPosition()) {
            // Each entry reads name:position, for example Class Three:1.
            classes.add(model.getClassName() + ":" + model.getClassPosition());
        }
        return classes;
    }

    private static List<String> sectionNames(Context context, int classId) {
        List<String> names = new ArrayList<>();
        // The filtered load leaves out blank slots, so only the named sections come back, in slot
        // order.
        for (SectionsTableModel section : SectionsTable.newInstance(context).loadAllSectionsOfClassFilter(classId)) {
            names.add(section.getSectionName());
        }
        return names;
    }

    private static List<String> subjectNames(Context context, int classId) {
        List<String> names = new ArrayList<>();
        // Names come in the table's load order, which the subject test expects to be by name.
        for (SubjectsTableModel subject : SubjectsTable.newInstance(context).loadAllSubjectsOfClass(classId)) {
            names.add(subject.getSubjectName());
        }
        return names;
    }

    private static int sectionId(Context context, int classId, int position) {
        // The position counts named sections only, so in a Red, Blue class position 1 is Blue; a
        // position past the named ones throws IndexOutOfBoundsException.
        return SectionsTable.newInstance(context).loadAllSectionsOfClassFilter(classId).get(position).get_Id();
    }

    private static int session(Context context) {
        // The institute's default session index, read fresh from the table on each call.
        return InstInfoTable.newInstance(context).loadData().getDefaultSessionIndex();
    }

    /** Day of month, month index, year and day of week (1 = Sunday), as the screens read today. */
    private static int[] today() {
        return Utilities.getDateMonthIndexYearDay(System.currentTimeMillis());
    }
}
