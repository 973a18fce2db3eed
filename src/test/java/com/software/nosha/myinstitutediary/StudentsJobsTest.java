/*
 * Robolectric tests that walk the student screens by clicks, after first seeding classes,
 * sections, students and fees straight through the table classes (storeClass, storeStudent,
 * storeFee). Each click is followed by AppTestSupport.followNext, which yields the activity that
 * screen started, so a test moves from home through lists, forms and option menus the way a user
 * does. Screens can fill in after the main looper has gone idle, so checks go through waitUntil,
 * which idles, tests and sleeps until the condition holds or 20 seconds pass. The home activity
 * comes from setUp, and the class and section ids are set only by givenGrade5.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.software.nosha.myinstitutediary.activity.AddNewStdActivity;
import com.software.nosha.myinstitutediary.activity.ClassModulesActivity;
import com.software.nosha.myinstitutediary.activity.ClassStudentsActivity;
import com.software.nosha.myinstitutediary.activity.ClassesListActivity;
import com.software.nosha.myinstitutediary.activity.DeleteDataActivity;
import com.software.nosha.myinstitutediary.activity.OptionsMenuActivity;
import com.software.nosha.myinstitutediary.activity.SearchStdActivity;
import com.software.nosha.myinstitutediary.activity.StudentStatusActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.fragment.RateThisAppFragment;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs P1-P7 (students) and S14 (rate-this-app prompt), reached as a user reaches them: the
 * class's students list (Students & Classes tile, a class, Basic tab, Students) and the drawer's
 * add/search shortcuts. A tall screen lets every list row be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class StudentsJobsTest {

    /**
     * Lets loads still running from a test finish, so they cannot spill into the next test.
     */
    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    /**
     * Home screen opened by setUp; every drawer shortcut and every student list is reached from
     * it.
     */
    private MainActivity home;
    /**
     * Set only by givenGrade5; a test that never calls it, such as drawerShortcutsNeedAClass,
     * stores no class at all.
     */
    private int grade5, sectionA, sectionB;

    @Before
    public void setUp() throws Exception {
        home = AppTestSupport.setUpInstitute();
    }

    /** Class "Grade 5" with sections A and B, stored as the class form stores it. */
    private void givenGrade5() {
        // storeClass saves fifteen section rows, so the first two rows returned for the class are
        // taken as A and B.
        grade5 = storeClass("Grade 5", "A", "B");
        List<SectionsTableModel> sections = SectionsTable.newInstance(home).loadAllSectionsOfClassFilter(grade5);
        sectionA = sections.get(0).get_Id();
        sectionB = sections.get(1).get_Id();
    }

    // ---------------------------------------------------------------------------------- P1, S14

    @Test
    public void p1_classListFiltersCountsAndRenumbersRolls() throws Exception {
        givenGrade5();
        // The last argument is the roll, which also ends the mobile number storeStudent builds;
        // Ali gets roll 7 and mobile 03001112227.
        StudentsTableModel ali = storeStudent(grade5, sectionA, "Ali", 0, 7);
        StudentsTableModel sara = storeStudent(grade5, sectionA, "Sara", 1, 3);
        StudentsTableModel omar = storeStudent(grade5, sectionA, "Omar", 0, 9);
        StudentsTableModel bilal = storeStudent(grade5, sectionB, "Bilal", 0, 1);
        // Status index 1 is the one the status spinner lists as struck off, so Omar leaves the
        // default available view.
        StudentsTable.newInstance(home).changeStudentStatus(omar.get_id(), 1, System.currentTimeMillis(), "");
        StudentsTableModel nadia = storeStudent(grade5, sectionA, "Nadia", 1, 1);
        // Nadia is moved into the next session and should show only when that session is selected.
        nadia.setSessionIndex(nadia.getSessionIndex() + 1);                      // next session
        StudentsTable.newInstance(home).updateRecord(nadia.get_id(), nadia);

        ClassStudentsActivity list = openStudentsList();
        waitForNames(list, "Ali", "Sara");                       // section A, available, by name
        // Strength, boys, girls: the available students of section A are Ali (gender 0) and Sara
        // (gender 1), giving 2, 1 and 1.
        assertCounts(list, "2", "1", "1");

        select(list, R.id.sStudentSort, 1);                      // by roll number
        waitForNames(list, "Sara", "Ali");
        select(list, R.id.sStudentStatus, 1);                    // struck off
        waitForNames(list, "Omar");
        // Only Omar is struck off, and he is a boy, so the counts become 1, 1, 0.
        assertCounts(list, "1", "1", "0");
        select(list, R.id.sStudentStatus, 0);
        select(list, R.id.sSectionsList, 1);                     // section B
        waitForNames(list, "Bilal");
        select(list, R.id.sSectionsList, 0);
        waitForNames(list, "Sara", "Ali");
        int session = ((Spinner) list.findViewById(R.id.sSessions)).getSelectedItemPosition();
        select(list, R.id.sSessions, session + 1);
        waitForNames(list, "Nadia");
        select(list, R.id.sSessions, session);
        waitForNames(list, "Sara", "Ali");

        // Renumbering runs over the available students of the shown class, section and session,
        // taken in roll order: Sara (3) becomes 1 and Ali (7) becomes 2.
        shadowOf(list).clickMenuItem(R.id.correct_enrollment);
        waitUntil("rolls renumbered", () -> rollOf(ali) == 2);
        assertEquals(1, rollOf(sara));
        assertEquals(9, rollOf(omar));                           // struck off: not renumbered
        assertEquals(1, rollOf(bilal));                          // other section: untouched
        assertEquals(1, rollOf(nadia));                          // other session: untouched
        // The list must show the new rolls too, not only store them.
        waitUntil("new rolls shown", () -> rowTexts(list, R.id.tvTopRight).equals(Arrays.asList("Roll# 1", "Roll# 2")));
    }

    @Test
    public void s14_ratePromptShowsAtTheStoredStudentCount() throws Exception {
        givenGrade5();
        for (String name : new String[]{"Ali", "Sara", "Omar", "Bilal"}) {
            storeStudent(grade5, sectionA, name, 0, name.length());
        }
        MyStorage storage = new MyStorage(home);
        openStudentsList();
        // With four students stored, the first open of the list stores a threshold of 5 under
        // keyStudents.
        waitUntil("first threshold stored", () -> storage.loadIntegerValue("keyStudents") == 5);

        // A fifth student in any section brings the stored count up to the threshold, so the next
        // open of the list shows the prompt.
        storeStudent(grade5, sectionB, "Hina", 1, 1);            // the fifth student
        ClassStudentsActivity list = openStudentsList();
        // The prompt is found by its fragment tag, since it is added to the list screen and has no
        // view id of its own there.
        waitUntil("prompt shown", () -> list.getSupportFragmentManager().findFragmentByTag("abc") instanceof RateThisAppFragment);
        Fragment prompt = list.getSupportFragmentManager().findFragmentByTag("abc");
        prompt.getView().findViewById(R.id.bLater).performClick();
        idle();

        // Tapping Later moves the threshold from 5 to 15 and removes the prompt.
        assertEquals(15, storage.loadIntegerValue("keyStudents"));
        assertFalse(prompt.isAdded());
    }

    // ---------------------------------------------------------------------------------- P2, P3

    @Test
    public void p2_addStudentWithPictureFromClassList() throws Exception {
        givenGrade5();
        storeStudent(grade5, sectionA, "Ali", 0, 1);
        storeStudent(grade5, sectionB, "Bilal", 0, 1);
        ClassStudentsActivity list = openStudentsList();
        waitForNames(list, "Ali");

        list.findViewById(R.id.bAddNewStudent).performClick();
        AddNewStdActivity form = AppTestSupport.followNext(list);
        waitUntil("form ready", () -> form.findViewById(R.id.bSaveNewStudentData).isEnabled());
        // Two students already exist, so the form offers 3 as the next registration auto number.
        assertTrue(text(form, R.id.tvRegNoInfo).startsWith("Auto number: 3"));
        select(form, R.id.sSectionsList, 1);
        // Section B holds only Bilal with roll 1, so after the section changes the form suggests
        // roll 2.
        waitUntil("roll suggested", () -> text(form, R.id.tvClassRollNumber).equals("New roll number for this student is: 2"));
        pickPicture(form, 60, 40);
        fillForm(form, "G5-100", "Hina", "Hamid", "03001112223", "2", "700");
        form.findViewById(R.id.bSaveNewStudentData).performClick();
        // Saving from the class list returns to that class list.
        ClassStudentsActivity back = AppTestSupport.followNext(form);

        // The test expects the new student under id 3, the number the form showed.
        StudentsTableModel hina = StudentsTable.newInstance(home).loadSingleRecord(3);
        assertEquals("Hina", hina.getName());
        assertEquals("G5-100", hina.getRegistrationNumber());
        assertEquals(grade5, hina.getClassID());
        assertEquals(sectionB, hina.getSectionID());
        assertEquals(2, hina.getClassRollNumber());
        assertEquals(0, hina.getStudentStatusIndex());
        // The picture was 60 by 40; the stored file is 40 by 40, cropped to a square of the
        // shorter side.
        assertPictureStored(3, 40);                              // cropped to a square

        select(back, R.id.sSectionsList, 1);
        // The list must be set to section B again on the returned screen, because it opens on
        // section A.
        waitForNames(back, "Bilal", "Hina");
        assertPictureShown(back, "Hina");
    }

    @Test
    public void p2_addStudentFromDrawerShortcut() throws Exception {
        givenGrade5();
        int grade6 = storeClass("Grade 6", "Blue", "Green");
        // Index 1 is Green among the rows returned for Grade 6.
        int green = SectionsTable.newInstance(home).loadAllSectionsOfClassFilter(grade6).get(1).get_Id();

        AddNewStdActivity form = AppTestSupport.followNext(chooseInDrawer(R.id.nav_add_new_student));
        waitUntil("form ready", () -> form.findViewById(R.id.bSaveNewStudentData).isEnabled());
        select(form, R.id.classes_list, 1);                      // Grade 6
        // The section spinner reloads after the class changes; the wait needs both two items and
        // Blue first, so it cannot pass on the old Grade 5 sections. The test expects only the two
        // named sections of the fifteen stored rows.
        waitUntil("Grade 6 sections", () -> spinnerCount(form, R.id.sSectionsList) == 2
                && ((SectionsTableModel) ((Spinner) form.findViewById(R.id.sSectionsList)).getItemAtPosition(0))
                .getSectionName().equals("Blue"));
        select(form, R.id.sSectionsList, 1);                     // Green
        fillForm(form, "G6-1", "Zoya", "Zafar", "03214445556", "1", "900");
        form.findViewById(R.id.bSaveNewStudentData).performClick();
        // Opened from the drawer, the form returns to the home screen after saving, not to a class
        // list.
        assertTrue(AppTestSupport.followNext(form) instanceof MainActivity);

        // No other student exists in this test, so Zoya is expected as id 1.
        StudentsTableModel zoya = StudentsTable.newInstance(home).loadSingleRecord(1);
        assertEquals("Zoya", zoya.getName());
        assertEquals(grade6, zoya.getClassID());
        assertEquals(green, zoya.getSectionID());
    }

    @Test
    public void p3_editStudentWithNewPictureFromClassList() throws Exception {
        givenGrade5();
        StudentsTableModel sara = storeStudent(grade5, sectionA, "Sara", 1, 4);
        storeStudent(grade5, sectionB, "Bilal", 0, 1);
        // Status index, time and remarks are set to known values so the edit below can be shown to
        // leave those columns alone.
        StudentsTable.newInstance(home).changeStudentStatus(sara.get_id(), 0, 1234L, "new");
        ClassStudentsActivity list = openStudentsList();
        waitForNames(list, "Sara");

        OptionsMenuActivity options = optionsFor(list, "Sara");
        options.findViewById(R.id.settings_menu_item_4).performClick();          // Admission Form
        AddNewStdActivity form = AppTestSupport.followNext(options);
        // Waiting for both the loaded name and an enabled save button keeps the typing below from
        // racing with the record load.
        waitUntil("record loaded", () -> text(form, R.id.student_name_text).equals("Sara")
                && form.findViewById(R.id.bSaveNewStudentData).isEnabled());
        select(form, R.id.sSectionsList, 1);
        pickPicture(form, 30, 50);
        type(form, R.id.student_name_text, "Sara Ali");
        type(form, R.id.student_roll_no_text, "2");
        form.findViewById(R.id.bSaveNewStudentData).performClick();
        ClassStudentsActivity back = AppTestSupport.followNext(form);

        StudentsTableModel edited = StudentsTable.newInstance(home).loadSingleRecord(sara.get_id());
        assertEquals("Sara Ali", edited.getName());
        assertEquals(sectionB, edited.getSectionID());
        assertEquals(2, edited.getClassRollNumber());
        // Fields not touched on the form must come back exactly as they were loaded, which the
        // next few checks prove one by one.
        assertEquals(sara.getRegistrationNumber(), edited.getRegistrationNumber());   // kept as loaded
        assertEquals(sara.getFatherName(), edited.getFatherName());
        assertEquals(1, edited.getGenderIndex());
        assertEquals(sara.getSessionIndex(), edited.getSessionIndex());
        assertEquals(sara.getAdmissionDate(), edited.getAdmissionDate());
        assertEquals("new", edited.getStudentStatusRemarks());   // status columns untouched
        assertEquals(1234L, edited.getStatusChangedTimeMs());
        assertPictureStored(sara.get_id(), 30);

        select(back, R.id.sSectionsList, 1);
        waitForNames(back, "Bilal", "Sara Ali");
        assertPictureShown(back, "Sara Ali");
    }

    // ---------------------------------------------------------------------------------- P4, P5

    @Test
    public void p4_searchStudentsFromDrawerAndFromClassList() throws Exception {
        givenGrade5();
        int grade6 = storeClass("Grade 6", "Blue");
        storeStudent(grade5, sectionA, "Sara", 1, 1);
        storeStudent(grade5, sectionB, "Bilal", 0, 1);
        // Saad sits in another class, so finding him proves that a search from the drawer is not
        // limited to one class.
        storeStudent(grade6, SectionsTable.newInstance(home).loadAllSectionsOfClassFilter(grade6).get(0).get_Id(), "Saad", 0, 1);

        SearchStdActivity search = AppTestSupport.followNext(chooseInDrawer(R.id.nav_search_student));
        waitUntil("search ready", () -> search.findViewById(R.id.ibSearch).isEnabled());
        assertEquals("All Classes", spinnerText(search, R.id.classes_list));
        type(search, R.id.search_value, "Sa");
        search.findViewById(R.id.ibSearch).performClick();
        // Sa matches Saad and Sara but not Bilal, and the rows are expected in name order.
        waitForNames(search, "Saad", "Sara");                    // every class, section and session

        ClassStudentsActivity list = openStudentsList();
        shadowOf(list).clickMenuItem(R.id.search_activity);
        SearchStdActivity classSearch = AppTestSupport.followNext(list);
        waitUntil("search ready", () -> classSearch.findViewById(R.id.ibSearch).isEnabled());
        // Registration numbers are R plus the name (see storeStudent), so RBi matches only RBilal.
        select(classSearch, R.id.search_by_list, 1);             // registration no.
        type(classSearch, R.id.search_value, "RBi");
        classSearch.findViewById(R.id.ibSearch).performClick();
        waitForNames(classSearch, "Bilal");
    }

    @Test
    public void p5_changeStudentStatusFromSearch() throws Exception {
        givenGrade5();
        StudentsTableModel sara = storeStudent(grade5, sectionA, "Sara", 1, 1);
        storeStudent(grade5, sectionB, "Bilal", 0, 1);
        SearchStdActivity search = AppTestSupport.followNext(chooseInDrawer(R.id.nav_search_student));
        waitUntil("search ready", () -> search.findViewById(R.id.ibSearch).isEnabled());
        // Searching with an empty value lists every student, here the two of Grade 5.
        search.findViewById(R.id.ibSearch).performClick();
        waitForNames(search, "Bilal", "Sara");

        OptionsMenuActivity options = optionsFor(search, "Sara");
        options.findViewById(R.id.settings_menu_item_5).performClick();          // Change Status
        StudentStatusActivity status = AppTestSupport.followNext(options);
        waitUntil("status loaded", () -> !text(status, R.id.tvStatusDate).isEmpty());
        // Position 2 is the status the line's note calls left with certificate.
        select(status, R.id.sStudentStatusList, 2);              // left with certificate
        type(status, R.id.actvRemarks, "Moved to Lahore");
        status.findViewById(R.id.bSaveStatus).performClick();
        // The status screen finishes and hands back to the search screen it came from.
        assertTrue(AppTestSupport.followNext(status) instanceof SearchStdActivity);
        assertTrue(status.isFinishing());

        StudentsTableModel changed = StudentsTable.newInstance(home).loadSingleRecord(sara.get_id());
        assertEquals(2, changed.getStudentStatusIndex());
        assertEquals("Moved to Lahore", changed.getStudentStatusRemarks());
        // Changing the status must not touch the student's other fields, such as the name.
        assertEquals("Sara", changed.getName());
    }

    // ---------------------------------------------------------------------------------- P6, P7

    @Test
    public void p6_deleteStudentFromClassList() throws Exception {
        givenGrade5();
        StudentsTableModel ali = storeStudent(grade5, sectionA, "Ali", 0, 1);
        storeStudent(grade5, sectionA, "Sara", 1, 2);
        StudentsTableModel bilal = storeStudent(grade5, sectionB, "Bilal", 0, 1);
        // Student pictures are stored as the student id plus AppUtilities.PICTURE_EXTENSION in the
        // students picture directory, the same path assertPictureStored reads.
        File picture = new File(AppUtilities.getStudentsPictureDir(), ali.get_id() + AppUtilities.PICTURE_EXTENSION);
        writePng(picture, 10, 10);
        // A fee for each of the two students lets the test show that deleting Ali removes only
        // Ali's fee rows.
        int aliFee = storeFee(ali), bilalFee = storeFee(bilal);
        ClassStudentsActivity list = openStudentsList();
        waitForNames(list, "Ali", "Sara");

        OptionsMenuActivity options = optionsFor(list, "Ali");
        options.findViewById(R.id.settings_menu_item_6).performClick();          // Delete
        DeleteDataActivity confirm = AppTestSupport.followNext(options);
        confirm.findViewById(R.id.delete_data_yes).performClick();
        ClassStudentsActivity back = AppTestSupport.followNext(confirm);

        assertNull(StudentsTable.newInstance(home).loadSingleRecord(ali.get_id()));
        assertFalse(picture.exists());
        assertNull(IncomeTable.newInstance(home).loadSingleRecord(aliFee));
        // Bilal's fee must survive and still point at Bilal.
        assertEquals(bilal.get_id(), IncomeTable.newInstance(home).loadSingleRecord(bilalFee).getStudentID());
        assertEquals("Bilal", StudentsTable.newInstance(home).loadSingleRecord(bilal.get_id()).getName());
        waitForNames(back, "Sara");
        // Only Sara, a girl, is left in section A: counts 1, 0, 1.
        assertCounts(back, "1", "0", "1");
    }

    @Test
    public void p7_callAndSmsGoToThePhoneApps() throws Exception {
        givenGrade5();
        storeStudent(grade5, sectionA, "Sara", 1, 7);
        ClassStudentsActivity list = openStudentsList();
        waitForNames(list, "Sara");
        OptionsMenuActivity options = optionsFor(list, "Sara");

        // Without CALL_PHONE granted, the tap only asks for the permission and starts no call.
        options.findViewById(R.id.settings_menu_item_0).performClick();          // Call, not yet allowed
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(options).getLastRequestedPermission().requestedPermissions);
        assertNull(nextStarted(options));
        AppTestSupport.grantPermissions(Manifest.permission.CALL_PHONE);
        options.findViewById(R.id.settings_menu_item_0).performClick();
        Intent call = nextStarted(options);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // Separators are stripped because the tel number may be formatted; the digits come from
        // storeStudent, 0300111222 plus roll 7.
        assertEquals("03001112227", PhoneNumberUtils.stripSeparators(call.getData().getSchemeSpecificPart()));

        options.findViewById(R.id.settings_menu_item_1).performClick();          // SMS
        Intent sms = nextStarted(options);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:03001112227"), sms.getData());
        String body = sms.getStringExtra("sms_body");
        // The message body is expected to start with the institute name saved during setup, then a
        // line break.
        assertTrue(body, body.startsWith("City Grammar School\n"));
        // The body is also expected to hold the name and number lines shown here, each pair joined
        // by a line break.
        assertTrue(body, body.contains("Amina Khan\n03001234567"));
    }

    // ---------------------------------------------------------------------------------- checks

    @Test
    public void admissionFormRefusesInvalidInput() throws Exception {
        givenGrade5();
        AddNewStdActivity form = AppTestSupport.followNext(chooseInDrawer(R.id.nav_add_new_student));
        waitUntil("form ready", () -> form.findViewById(R.id.bSaveNewStudentData).isEnabled());

        form.findViewById(R.id.bSaveNewStudentData).performClick();               // all empty
        for (int id : new int[]{R.id.registration_number, R.id.student_name_text, R.id.actvFatherName,
                R.id.actvMobileNumber, R.id.student_roll_no_text, R.id.student_fee_text}) {
            // Every required field gets its own error message at once, not only the first empty
            // one.
            assertEquals("Empty field not allowed", error(form, id));
        }
        // Focus goes to the first field that failed, the registration number.
        assertTrue(form.findViewById(R.id.registration_number).isFocused());      // first bad field

        // Each value breaks exactly one rule: a space inside the registration number, a leading
        // space in the name, an apostrophe in the father's name, and a hyphen in the mobile
        // number.
        fillForm(form, "G5 1", " Hina", "O'Neil", "0300-111222", "1", "500");
        form.findViewById(R.id.bSaveNewStudentData).performClick();
        assertEquals("blank space is not allowed", error(form, R.id.registration_number));
        assertEquals("space(s) is not allowed at start or end", error(form, R.id.student_name_text));
        assertEquals("' is not allowed", error(form, R.id.actvFatherName));
        assertEquals("- is not allowed", error(form, R.id.actvMobileNumber));
        // 03001 has no forbidden character but is too short, so it fails the phone number check
        // instead.
        type(form, R.id.actvMobileNumber, "03001");
        form.findViewById(R.id.bSaveNewStudentData).performClick();
        assertEquals("Invalid Phone Number", error(form, R.id.actvMobileNumber));
        idle();
        // After the failed saves no student is stored and no screen is started.
        assertEquals(0, StudentsTable.newInstance(home).getNumberOfStudentRecords());
        assertNull(nextStarted(form));
    }

    @Test
    public void drawerShortcutsNeedAClass() throws Exception {
        // setUp stores no class here, so both shortcuts must stop with the same alert.
        for (int item : new int[]{R.id.nav_add_new_student, R.id.nav_search_student}) {
            chooseInDrawer(item);
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertEquals(home.getString(R.string.main_activity_msg_1),
                    ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
            assertNull(nextStarted(home));
            // The alert is dismissed so that the next pass reads the dialog its own tap opened.
            alert.dismiss();
        }
    }

    @Test
    public void emptyResultsAndDeclinedDeleteChangeNothing() throws Exception {
        givenGrade5();
        StudentsTableModel ali = storeStudent(grade5, sectionA, "Ali", 0, 1);
        ClassStudentsActivity list = openStudentsList();
        waitForNames(list, "Ali");

        select(list, R.id.sSectionsList, 1);                     // section B has nobody
        waitUntil("empty section", () -> text(list, R.id.tvDataNotFound).equals("Data not found"));
        // An empty section shows zero for strength, boys and girls alike.
        assertCounts(list, "0", "0", "0");
        assertTrue(rows(list.findViewById(R.id.sClassStudentsList)).isEmpty());

        shadowOf(list).clickMenuItem(R.id.search_activity);
        SearchStdActivity search = AppTestSupport.followNext(list);
        waitUntil("search ready", () -> search.findViewById(R.id.ibSearch).isEnabled());
        type(search, R.id.search_value, "Zz");
        search.findViewById(R.id.ibSearch).performClick();
        waitUntil("no match", () -> text(search, R.id.tvDataNotFound).equals(search.getString(R.string.data_not_found)));

        // The class list is still alive under the search screen, so it can be driven again
        // directly.
        select(list, R.id.sSectionsList, 0);
        waitForNames(list, "Ali");
        OptionsMenuActivity options = optionsFor(list, "Ali");
        options.findViewById(R.id.settings_menu_item_6).performClick();
        DeleteDataActivity confirm = AppTestSupport.followNext(options);
        // Answering no returns to the class list and leaves the record in place.
        confirm.findViewById(R.id.delete_data_no).performClick();
        assertTrue(AppTestSupport.followNext(confirm) instanceof ClassStudentsActivity);
        assertEquals("Ali", StudentsTable.newInstance(home).loadSingleRecord(ali.get_id()).getName());
    }

    // ---------------------------------------------------------------------------------- helpers

    /** Home tile "Students & Classes" → first class → Basic tab → "Students". */
    private ClassStudentsActivity openStudentsList() throws Exception {
        home.findViewById(R.id.students_and_classes).performClick();
        ClassesListActivity classes = AppTestSupport.followNext(home);
        RecyclerView classRows = classes.findViewById(R.id.rvClassesList);
        // Class rows are laid out only after the classes load, so the test waits before tapping
        // the first one.
        waitUntil("classes shown", () -> !rows(classRows).isEmpty());
        rows(classRows).get(0).findViewById(R.id.clRootLayout).performClick();
        ClassModulesActivity modules = AppTestSupport.followNext(classes);
        // The first row of the Basic tab is the one this test suite treats as the Students entry.
        rows(modules.findViewById(R.id.school_class_basic_elements)).get(0).findViewById(R.id.clRootLayout).performClick();
        return AppTestSupport.followNext(modules);
    }

    /**
     * Calls the drawer's selection handler directly rather than opening the drawer, then returns
     * home so the caller can follow or inspect what home started.
     */
    private Activity chooseInDrawer(int itemId) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(itemId));
        idle();
        return home;
    }

    /** Taps the options button of the named row of a students list (class list or search). */
    private static OptionsMenuActivity optionsFor(Activity screen, String name) throws Exception {
        // Only rows that are laid out are searched; a missing name ends the test with an
        // AssertionError.
        for (View row : rows(studentRows(screen))) {
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                row.findViewById(R.id.options_menu).performClick();
                return AppTestSupport.followNext(screen);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Taps the picture, answers the cropper's image request with a PNG of the given size that the
     * test makes, and hands the cropper's result back to the form, as the system does.
     */
    private static void pickPicture(Activity form, int width, int height) throws Exception {
        // The cropper is started for a result, so it is read from the form's started-for-result
        // queue and built as a real activity.
        form.findViewById(R.id.ivStudentPicture).performClick();
        ShadowActivity.IntentForResult cropStart = shadowOf(form).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(form.getCacheDir(), "camera_" + width + "x" + height + ".png");
        writePng(png, width, height);
        // The file URI answers the cropper's content request as a picker app would; the cropper
        // must then have finished with a result.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(crop.isFinishing());
        // The cropper's result code and intent are handed back to the form against the same
        // request intent, so the form's result handler runs as after a real crop.
        shadowOf(form).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    private static void writePng(File file, int width, int height) throws Exception {
        // A solid blue bitmap of the requested size, so the stored size reveals how the picture
        // was cropped.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void assertPictureStored(int studentId, int side) {
        File stored = new File(AppUtilities.getStudentsPictureDir(), studentId + AppUtilities.PICTURE_EXTENSION);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads only the width and height, without loading the
        // pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stored.getPath(), bounds);
        assertEquals(side, bounds.outWidth);
        assertEquals(side, bounds.outHeight);
    }

    /** The row's picture is the stored one, loaded by Glide, not the default icon. */
    private static void assertPictureShown(Activity screen, String name) throws InterruptedException {
        // Returns false while the named row is not laid out yet, so the wait continues.
        waitUntil("picture of " + name + " shown", () -> {
            for (View row : rows(studentRows(screen))) {
                if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                    // A GlideDrawable means Glide loaded the stored file into the row's image
                    // view.
                    return ((ImageView) row.findViewById(R.id.ivStdImage)).getDrawable() instanceof GlideDrawable;
                }
            }
            return false;
        });
    }

    private static void fillForm(Activity form, String reg, String name, String father, String mobile,
                                 String roll, String fee) {
        type(form, R.id.registration_number, reg);
        type(form, R.id.student_name_text, name);
        type(form, R.id.actvFatherName, father);
        type(form, R.id.actvMobileNumber, mobile);
        type(form, R.id.student_roll_no_text, roll);
        type(form, R.id.student_fee_text, fee);
    }

    private static void type(Activity activity, int id, String value) {
        AppTestSupport.type(activity, id, value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // Returns null when the field has no error set.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static int spinnerCount(Activity activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getCount();
    }

    private static String spinnerText(Activity activity, int spinnerId) {
        // Reads the android.R.id.text1 view of the selected item, so it needs a spinner whose item
        // layout has that id.
        return ((TextView) ((Spinner) activity.findViewById(spinnerId)).getSelectedView()
                .findViewById(android.R.id.text1)).getText().toString();
    }

    private static void assertCounts(ClassStudentsActivity list, String strength, String boys, String girls) {
        assertEquals(strength, text(list, R.id.tvTotalStrength));
        assertEquals(boys, text(list, R.id.tvTotalBoys));
        assertEquals(girls, text(list, R.id.tvTotalGirls));
    }

    private static RecyclerView studentRows(Activity screen) {
        // Search results and the class list use different RecyclerView ids; the screen's type
        // picks which one.
        return screen.findViewById(screen instanceof SearchStdActivity ? R.id.search_students_result : R.id.sClassStudentsList);
    }

    private static List<String> rowTexts(Activity screen, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(studentRows(screen))) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void waitForNames(Activity screen, String... names) throws InterruptedException {
        // Passes only when the laid-out names match the expected ones exactly and in the same
        // order.
        waitUntil("rows " + Arrays.toString(names), () -> rowTexts(screen, R.id.tvName).equals(Arrays.asList(names)));
    }

    private static List<View> rows(RecyclerView list) {
        // Advancing the main looper by 20 ms gives the RecyclerView a frame to lay out rows; only
        // rows currently laid out as children are returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // lets a frame lay rows out
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private int rollOf(StudentsTableModel student) {
        // Reloads the row, because the model kept by the test holds the roll it was saved with.
        return StudentsTable.newInstance(home).loadSingleRecord(student.get_id()).getClassRollNumber();
    }

    private static int storeClass(String name, String... sectionNames) {
        int classId = (int) ClassesTable.newInstance(RuntimeEnvironment.getApplication()).saveNewClass(name);
        // Always saves fifteen section rows for the class, naming the first ones from the
        // arguments and leaving the rest with an empty name.
        for (int i = 0; i < 15; i++) {
            SectionsTableModel section = new SectionsTableModel();
            section.setClassID(classId);
            section.setSectionName(i < sectionNames.length ? sectionNames[i] : "");
            SectionsTable.newInstance(RuntimeEnvironment.getApplication()).saveRecord(section);
        }
        return classId;
    }

    /** A student as the admission form stores one: available, in the institute's default session. */
    private static StudentsTableModel storeStudent(int classId, int sectionId, String name, int gender, int roll) {
        StudentsTableModel s = new StudentsTableModel();
        s.setRegistrationNumber("R" + name);
        s.setAdmissionDate(System.currentTimeMillis());
        s.setName(name);
        s.setFatherName(name + " Sr");
        s.setGenderIndex(gender);
        s.setReligion("");
        s.setNationality("");
        // The mobile number ends with the roll, so roll 7 gives 03001112227, which the call and
        // SMS test expects.
        s.setMobileNumber("0300111222" + roll);
        s.setAddress("");
        // The session is read from the saved institute, so a student lands in whatever session the
        // list shows first.
        s.setSessionIndex(InstInfoTable.newInstance(RuntimeEnvironment.getApplication()).loadData().getDefaultSessionIndex());
        s.setClassID(classId);
        s.setSectionID(sectionId);
        s.setClassRollNumber(roll);
        s.setMonthlyFee("500");
        s.setOtherInfo1("");
        s.setOtherInfo2("");
        s.setOtherInfo3("");
        s.setStatusChangedTimeMs(System.currentTimeMillis());
        s.setStudentStatusIndex(0);
        s.setStudentStatusRemarks("");
        StudentsTable.newInstance(RuntimeEnvironment.getApplication()).saveRecord(s);
        return s;
    }

    /** The next activity the screen started, leaving out permission requests. */
    private static Intent nextStarted(Activity activity) {
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Permission requests show up as started activities, so they are skipped; null comes back
        // when nothing else was started.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static int storeFee(StudentsTableModel student) {
        IncomeTableModel fee = new IncomeTableModel();
        fee.setStudentID(student.get_id());
        fee.setAmount(500);
        fee.setTimeMs(System.currentTimeMillis());
        fee.setRemarks("");
        fee.setClassAndSectionName("");
        // Returns the row id the table reports, narrowed to int.
        return (int) IncomeTable.newInstance(RuntimeEnvironment.getApplication()).saveRecord(fee);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds. Each round idles the main looper first so posted results are
        // delivered, then sleeps 20 ms to let work off the main thread progress.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
