/*
 * Robolectric tests that drive the app's setup, home, settings, help, support, rate-prompt and
 * clock-check screens by clicking views and following the intents they start. Most tests begin
 * with AppTestSupport.setUpInstitute and move between screens with followNext. setupFormChecks
 * instead launches the app with no data, so it gets the setup form. The tests read Robolectric's
 * queue of started intents through getNextStartedActivity, and each read removes an intent.
 * Because of that, the helpers that drain the queue (answerPermissionRequest, nextScreen) must run
 * before any other read they depend on. waitUntil repeatedly idles the main looper and sleeps, so
 * results that screens load or save off the main thread can be checked. The remaining helpers read
 * view text, field errors and the latest dialog.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.AboutUsActivity;
import com.software.nosha.myinstitutediary.activity.AddNewStdActivity;
import com.software.nosha.myinstitutediary.activity.ChangeDefaultSessionActivity;
import com.software.nosha.myinstitutediary.activity.ChangeInstituteInfoActivity;
import com.software.nosha.myinstitutediary.activity.ClassStudentsActivity;
import com.software.nosha.myinstitutediary.activity.ClassesListActivity;
import com.software.nosha.myinstitutediary.activity.CustomerSupportActivity;
import com.software.nosha.myinstitutediary.activity.HelpActivity;
import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.activity.IncomeAndExpensesActivity;
import com.software.nosha.myinstitutediary.activity.OtherStaffActivity;
import com.software.nosha.myinstitutediary.activity.ReportAndServicesActivity;
import com.software.nosha.myinstitutediary.activity.SettingsActivity;
import com.software.nosha.myinstitutediary.activity.TeachersActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/** Jobs S2, S8, S9, S11-S15: setup, home, settings, help, support, rate prompt, clock check. */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

    @After
    public void finishLoads() throws InterruptedException {
        // Runs after every test so loads started by one test do not carry into the next.
        AppTestSupport.finishLoads();
    }

    // S2: setup stores every field it asks for and starts the free plan; a reinstall re-attaches it.
    @Test
    public void setupStoresInstituteAndStartsFreePlan() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        InstInfoTableModel info = InstInfoTable.newInstance(home).loadData();
        assertEquals("Amina Khan", info.getPrincipalName());
        assertEquals("03001234567", info.getPrincipalMobileNumber());
        assertEquals("03007654321", info.getRecMobNum());
        // Setup asks for no password, so the stored one is empty.
        assertEquals("", info.getAppPassword());
        // The session index counts years from 2016, e.g. a setup run in 2025 stores 9.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2016, info.getDefaultSessionIndex());
        PlanTableModel plan = PlanTable.newInstance(home).loadUniqueData();
        assertEquals("Free", plan.getPlanSku());
        assertEquals(150, plan.getStudentsLimit());

        InstituteInfoActivity again = AppTestSupport.startFrom(new Intent(home, InstituteInfoActivity.class));
        // The setup screen queues a permission request first; answering it lets the screen see
        // existing data and go straight to home.
        answerPermissionRequest(again);
        assertTrue(AppTestSupport.followNext(again) instanceof MainActivity);
    }

    // S8: the header, every tile and the share and feedback items of the drawer.
    @Test
    public void homeTilesAndDrawer() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("City Grammar School", text(nav.getHeaderView(0), R.id.nav_heading_text));
        // The drawer header's second line shows the device ID.
        assertEquals("App ID: " + Utilities.getDeviceID(home), text(nav.getHeaderView(0), R.id.nav_heading_text_2));

        // tiles and screens are paired by index; each click's intent is read at once, so the queue
        // holds one entry per check.
        int[] tiles = {R.id.students_and_classes, R.id.school_teachers, R.id.school_management_staff,
                R.id.income_and_expenses, R.id.institute_report_layout, R.id.settings, R.id.about_us, R.id.help};
        Class<?>[] screens = {ClassesListActivity.class, TeachersActivity.class, OtherStaffActivity.class,
                IncomeAndExpensesActivity.class, ReportAndServicesActivity.class, SettingsActivity.class,
                AboutUsActivity.class, HelpActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_share_this_app, 0);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        nav.getMenu().performIdentifierAction(R.id.nav_feedback, 0);
        // The feedback item starts an intent that carries the e-mail intent in EXTRA_INTENT; the
        // mailto data's scheme-specific part is the address.
        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("City Grammar School", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // The drawer's student shortcuts need a class; with one they open the student form.
    @Test
    public void drawerStudentShortcutsNeedAClass() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // With no class saved, both shortcuts show the main_activity_msg_1 dialog and start no
        // screen.
        nav.getMenu().performIdentifierAction(R.id.nav_add_new_student, 0);
        assertTrue(dialogText().contains(home.getString(R.string.main_activity_msg_1)));
        // The first dialog is dismissed so that dialogText's isShowing check applies to the one
        // the second shortcut opens.
        ShadowDialog.getLatestDialog().dismiss();
        nav.getMenu().performIdentifierAction(R.id.nav_search_student, 0);
        assertTrue(dialogText().contains(home.getString(R.string.main_activity_msg_1)));
        // Permission requests are skipped; anything else queued here would mean a shortcut opened
        // a screen without a class.
        assertNull(nextScreen(home));

        // Once a class exists, the add shortcut opens the student form tagged through the
        // FLAG_NAME extra.
        ClassesTable.newInstance(home).saveNewClass("Class One");
        nav.getMenu().performIdentifierAction(R.id.nav_add_new_student, 0);
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNewStdActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("navAddNewStudent", form.getStringExtra("FLAG_NAME"));
    }

    // S9: Settings shows the stored default session and stores the one picked.
    @Test
    public void settingsChangesDefaultSession() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        ChangeDefaultSessionActivity session = openSettingsRow(home, 0);
        final TextView heading = session.findViewById(R.id.tvSessionHeading);
        // The heading changes to current_session only after the screen has loaded the stored
        // session, so the spinner is read after that.
        waitUntil(() -> heading.getText().toString().equals(session.getString(R.string.current_session)));
        Spinner sessions = session.findViewById(R.id.sSessionsList);
        int stored = InstInfoTable.newInstance(home).loadData().getDefaultSessionIndex();
        assertEquals(stored, sessions.getSelectedItemPosition());

        sessions.setSelection(2);
        // The new selection is saved off the main thread, so the test polls until the stored index
        // becomes 2.
        waitUntil(() -> InstInfoTable.newInstance(home).loadData().getDefaultSessionIndex() == 2);
    }

    // S11: Settings changes the institute's info and keeps the rest of the row.
    @Test
    public void settingsChangesInstituteInfo() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // A password is set first to prove that saving the info form keeps columns the form does
        // not show.
        InstInfoTable.newInstance(home).updatePassword("Pass12");
        ChangeInstituteInfoActivity change = openSettingsRow(home, 2);
        assertEquals("City Grammar School", text(change.getWindow().getDecorView(), R.id.actvInstituteName));
        AppTestSupport.type(change, R.id.actvInstituteName, "City Grammar College");
        AppTestSupport.type(change, R.id.actvOfficeNumber, "0421234567");
        change.findViewById(R.id.institute_info_save).performClick();
        // Saving closes the form and returns to Settings.
        assertTrue(AppTestSupport.followNext(change) instanceof SettingsActivity);

        InstInfoTableModel info = InstInfoTable.newInstance(home).loadData();
        assertEquals("City Grammar College", info.getInstituteName());
        assertEquals("0421234567", info.getOfficeNumber());
        // Password and receiver number are untouched by the form and must come back unchanged.
        assertEquals("Pass12", info.getAppPassword());
        assertEquals("03007654321", info.getRecMobNum());
    }

    // S12: the Help tile lists topics that open their page, About shows its text, and Settings'
    // Data Backup row opens its help page.
    @Test
    public void helpAndAboutPages() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        home.findViewById(R.id.help).performClick();
        HelpActivity help = AppTestSupport.followNext(home);
        // Topic 0 opens the institute info help text.
        assertEquals(home.getString(R.string.instituteInfoHelp), helpPage(help, 0));

        home.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = AppTestSupport.followNext(home);
        assertTrue(allText(about.getWindow().getDecorView()).contains(home.getString(R.string.about_us_text)));

        // Settings row 3 opens the backup and restore help page.
        HelpDescriptionsActivity backup = openSettingsRow(home, 3);
        assertEquals(home.getString(R.string.backup_restore_help), text(backup.getWindow().getDecorView(), R.id.tvHelpDes));
    }

    // Every help topic opens a page of its own.
    @Test
    public void everyHelpTopicHasItsOwnPage() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        home.findViewById(R.id.help).performClick();
        HelpActivity help = AppTestSupport.followNext(home);
        ListView topics = help.findViewById(R.id.lvHelpTopics);
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < topics.getAdapter().getCount(); i++) {
            String page = helpPage(help, i);
            // A blank page fails, and Set.add returning false flags a page shared with an earlier
            // topic.
            assertNotEquals("topic " + i, "", page);
            assertTrue("topic " + i + " repeats a page", pages.add(page));
        }
    }

    // S13: Report and Services, Contact Us: the button writes an e-mail to support.
    @Test
    public void contactSupportByEmail() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        home.findViewById(R.id.institute_report_layout).performClick();
        ReportAndServicesActivity report = AppTestSupport.followNext(home);
        // Row 2 of the Report & Services menu opens customer support.
        clickRow(report.findViewById(R.id.rvMenus), 2);
        CustomerSupportActivity support = AppTestSupport.followNext(report);

        support.findViewById(R.id.bContactUs).performClick();
        Intent chooser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", email.getData().getSchemeSpecificPart());
        assertEquals("Help Me", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // S14: the rate prompt's Later moves it ten students on; Rate stops it and opens the store.
    @Test
    public void ratePromptButtons() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        ClassesTable.newInstance(home).saveNewClass("Class One");
        // Five students are saved so the stored keyStudents counter has a known value to reach.
        for (int i = 0; i < 5; i++) {
            StudentsTable.newInstance(home).saveRecord(new StudentsTableModel());
        }
        MyStorage storage = new MyStorage(home);
        home.findViewById(R.id.students_and_classes).performClick();
        ClassesListActivity classes = AppTestSupport.followNext(home);
        waitUntil(() -> ((RecyclerView) classes.findViewById(R.id.rvClassesList)).getAdapter().getItemCount() == 1);
        clickRow(classes.findViewById(R.id.rvClassesList), 0);
        Activity modules = AppTestSupport.followNext(classes);

        openStudents(modules);
        // The first visit to the students list must bring keyStudents to 5, matching the five
        // saved students; the second visit then shows the prompt.
        waitUntil(() -> storage.loadIntegerValue("keyStudents") == 5);
        View prompt = ratePrompt(openStudents(modules));
        prompt.findViewById(R.id.bLater).performClick();
        // Later adds ten to the counter, 5 + 10 = 15, moving the next prompt ten students on.
        assertEquals(15, storage.loadIntegerValue("keyStudents"));

        // The counter is reset to 5 so the third visit shows the prompt again.
        storage.saveValue("keyStudents", 5, false);
        ClassStudentsActivity students = openStudents(modules);
        ratePrompt(students).findViewById(R.id.bRate).performClick();
        // Rate sets the counter to -2 and opens the app's store page by package name.
        assertEquals(-2, storage.loadIntegerValue("keyStudents"));
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(students).getNextStartedActivity().getDataString());
    }

    // S15: a screen that resumes with the clock behind the last seen date is blocked, and OK closes
    // the app.
    @Test
    public void clockSetBackBlocksResumingScreen() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        // The saved last-seen time is three days, 259,200,000 ms, ahead of now, so the clock
        // appears set back; the product is computed as a long.
        new MyStorage(home).saveValue("Key_Save_Time", System.currentTimeMillis() + 3 * 24 * 3600 * 1000L, false);
        home.findViewById(R.id.settings).performClick();
        SettingsActivity settings = AppTestSupport.followNext(home);

        // Resuming the Settings screen triggers the date_and_time_correction dialog.
        assertTrue(dialogText().contains(home.getString(R.string.date_and_time_correction)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the OK click's finish run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }

    // Checks of the setup form: names, numbers and the storage permission; nothing is saved.
    @Test
    public void setupFormChecks() throws Exception {
        // With no stored institute, launching opens the setup form.
        InstituteInfoActivity setup = (InstituteInfoActivity) AppTestSupport.launchApp();
        answerPermissionRequest(setup);
        setup.findViewById(R.id.bDone).performClick();
        // The four required fields report empty, the office number is optional, and the terms
        // checkbox carries its own error.
        assertEquals("Empty field not allowed", error(setup, R.id.actvInstituteName));
        assertEquals("Empty field not allowed", error(setup, R.id.actvPrincipalName));
        assertEquals("Empty field not allowed", error(setup, R.id.actvPrincipalMobile));
        assertEquals("Empty field not allowed", error(setup, R.id.actvRecMobNum));
        assertNull(error(setup, R.id.actvOfficeNumber));
        assertEquals("Please accept terms and conditions", ((CheckBox) setup.findViewById(R.id.cbTermsAndCond)).getError());

        AppTestSupport.type(setup, R.id.actvInstituteName, "City School ");
        AppTestSupport.type(setup, R.id.actvPrincipalName, "Amina O'Neil");
        AppTestSupport.type(setup, R.id.actvPrincipalMobile, "0300 1234567");
        AppTestSupport.type(setup, R.id.actvOfficeNumber, "12345");
        AppTestSupport.type(setup, R.id.actvRecMobNum, "0300-7654321");
        setup.findViewById(R.id.bDone).performClick();
        // Each field fails on a different rule: trailing space, apostrophe, inner space, a
        // five-digit office number, and a hyphen.
        assertEquals("space(s) is not allowed at start or end", error(setup, R.id.actvInstituteName));
        assertEquals("' is not allowed", error(setup, R.id.actvPrincipalName));
        assertEquals("blank space is not allowed", error(setup, R.id.actvPrincipalMobile));
        assertEquals("Invalid Phone Number", error(setup, R.id.actvOfficeNumber));
        assertEquals("- is not allowed", error(setup, R.id.actvRecMobNum));
        // No dialog fragment tagged abc means the form did not move on.
        assertNull(setup.getSupportFragmentManager().findFragmentByTag("abc"));

        AppTestSupport.type(setup, R.id.actvInstituteName, "City School");
        AppTestSupport.type(setup, R.id.actvPrincipalName, "Amina Khan");
        AppTestSupport.type(setup, R.id.actvPrincipalMobile, "03001234567");
        AppTestSupport.type(setup, R.id.actvOfficeNumber, "");
        AppTestSupport.type(setup, R.id.actvRecMobNum, "03007654321");
        ((CheckBox) setup.findViewById(R.id.cbTermsAndCond)).setChecked(true);
        // All fields are now valid, but the storage permission is denied, so Done asks for
        // READ_EXTERNAL_STORAGE again instead of saving.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        setup.findViewById(R.id.bDone).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(setup).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(setup.getSupportFragmentManager().findFragmentByTag("abc"));
        // No institute row exists after the denied request.
        assertNull(InstInfoTable.newInstance(setup).loadData());
    }

    // Checks of Settings' institute info form: nothing is stored while a field is wrong.
    @Test
    public void instituteInfoChangeChecks() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        ChangeInstituteInfoActivity change = openSettingsRow(home, 2);
        AppTestSupport.type(change, R.id.actvInstituteName, "");
        AppTestSupport.type(change, R.id.actvPrincipalName, " Amina");
        // Eight digits is not a valid phone number, and '#' is rejected in the office number.
        AppTestSupport.type(change, R.id.actvPrincipalMobile, "03001234");
        AppTestSupport.type(change, R.id.actvOfficeNumber, "042#1234567");
        change.findViewById(R.id.institute_info_save).performClick();
        assertEquals("Empty field not allowed", error(change, R.id.actvInstituteName));
        assertEquals("space(s) is not allowed at start or end", error(change, R.id.actvPrincipalName));
        assertEquals("Invalid Phone Number", error(change, R.id.actvPrincipalMobile));
        assertEquals("# is not allowed", error(change, R.id.actvOfficeNumber));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(change.getSupportFragmentManager().findFragmentByTag("abc"));
        // The stored name is still the one setup saved.
        assertEquals("City Grammar School", InstInfoTable.newInstance(home).loadData().getInstituteName());
    }

    // ---- helpers ----

    /** Answers the screen's pending permission request as the user does, with the grants the app holds. */
    private static void answerPermissionRequest(Activity activity) {
        // Drains the whole started-intent queue and keeps the last permission request; it must be
        // called after the screen has made one, or request stays null.
        Intent request = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                request = next;
            }
        }
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each result echoes the grant the app currently holds, so the screen sees whatever
            // the test or Robolectric allowed.
            results[i] = activity.checkSelfPermission(names[i]);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The next screen the activity started, leaving out permission requests. */
    private static Intent nextScreen(Activity activity) {
        // Every intent read here is consumed, including skipped permission requests; null means
        // nothing but permission requests was queued.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Opens Settings, taps the given row of its list and returns the screen that row starts: 0
     * default session, 2 institute info, 3 backup help.
     */
    private static <T extends Activity> T openSettingsRow(MainActivity home, int row) throws Exception {
        home.findViewById(R.id.settings).performClick();
        SettingsActivity settings = AppTestSupport.followNext(home);
        ListView list = settings.findViewById(R.id.settings_list_menu);
        // performItemClick needs a row view; getView builds one from the adapter for that
        // position.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return AppTestSupport.followNext(settings);
    }

    /** Taps help topic i and returns the text of the page it opens. */
    private static String helpPage(HelpActivity help, int i) throws Exception {
        ListView topics = help.findViewById(R.id.lvHelpTopics);
        topics.performItemClick(topics.getAdapter().getView(i, null, topics), i, i);
        HelpDescriptionsActivity page = AppTestSupport.followNext(help);
        return text(page.getWindow().getDecorView(), R.id.tvHelpDes);
    }

    /** Taps the class basics' first row, Students, and returns the students list. */
    private static ClassStudentsActivity openStudents(Activity modules) throws Exception {
        waitUntil(() -> modules.findViewById(R.id.school_class_basic_elements) != null);
        clickRow(modules.findViewById(R.id.school_class_basic_elements), 0);
        return AppTestSupport.followNext(modules);
    }

    private static View ratePrompt(ClassStudentsActivity students) throws Exception {
        // The prompt is a DialogFragment shown under tag abc; the test waits for it, then returns
        // its view to reach the buttons.
        waitUntil(() -> students.getSupportFragmentManager().findFragmentByTag("abc") != null);
        return ((DialogFragment) students.getSupportFragmentManager().findFragmentByTag("abc")).getView();
    }

    private static void clickRow(RecyclerView list, int position) throws Exception {
        // The click goes to clRootLayout inside the row, so it reaches the listener set on that
        // child view.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clRootLayout).performClick();
    }

    /** Runs the main looper, and lets background tasks work, until the condition holds. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms with a 20-second deadline; the sleep gives background tasks time to
        // finish between idles of the main looper.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails only after the deadline passes with the condition still false.
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error set, which is how optional or valid fields are
        // asserted.
        return error == null ? null : error.toString();
    }

    private static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog exists and is still showing.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return allText(dialog.getWindow().getDecorView());
    }

    private static String allText(View view) {
        // Walks the view tree depth-first, adding each TextView's text, Buttons and EditTexts
        // included, followed by a newline; other leaf views add nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
