/*
 * Drives the app's attendance and SMS screens end to end under Robolectric and checks both what
 * the screens show and what ends up stored in the tables. Most tests call setUpClass first, which
 * builds one class with one section and three students in the fields below. They then go from the
 * home screen to the class screen and tap a row of its Basic or SMS tab with clickRow, and
 * followNext returns the activity that tap started. Work done on loader or background threads is
 * awaited with waitUntil, which advances the main looper and polls a condition. The SMS-manager
 * tests skip the screens and use the application context with two simulated SIM cards.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Telephony;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.activity.ClassAttendanceActivity;
import com.software.nosha.myinstitutediary.activity.ClassModulesActivity;
import com.software.nosha.myinstitutediary.activity.SendAttendance2Activity;
import com.software.nosha.myinstitutediary.activity.SendAttendanceActivity;
import com.software.nosha.myinstitutediary.activity.SendExamsResultsActivity;
import com.software.nosha.myinstitutediary.activity.SendMessageActivity;
import com.software.nosha.myinstitutediary.activity.StdAttendanceActivity;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.utilities.MySmsSender;
import com.software.nosha.myinstitutediary.utilities.SmsManager.MySmsManager;
import com.software.nosha.myinstitutediary.utilities.SmsManager.QueueDatabase;
import com.software.nosha.myinstitutediary.utilities.SmsManager.SmsOutboxData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Attendance and SMS jobs A1 to A6, each from the home screen through the class's Basic and SMS tabs, and the
 * checks they make. The screen is tall so that every student row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class SmsJobsTest {

    /**
     * Runs after every test, including tests that fail partway, and hands the work to
     * AppTestSupport.finishLoads.
     */
    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    /**
     * The fields from here on are set by setUpClass and read by the helpers (session, storeMark,
     * marks, addStudent), so a test must call setUpClass before any of those helpers. The A6 tests
     * that skip setUpClass use the application context instead.
     */
    private MainActivity home;
    private int classId;
    /**
     * messageRules overwrites this field after setUpClass so that addStudent puts the next student
     * in the second section.
     */
    private int sectionId;
    private StudentsTableModel ali, sara, omar;

    // A1: the class's Basic tab, row "Attendance": marks for three students on today and on an earlier day.
    @Test
    public void marksClassAttendanceOnTwoDays() throws Exception {
        // In every test here attendance type 1 shows as Present, 2 as casual leave and 3 as
        // Absent, and rows follow roll order: Ali, then Sara, then Omar.
        setUpClass();
        // Row 4 of the Basic tab opens the attendance screen, which is why basicTab waits for more
        // than four rows.
        ClassAttendanceActivity screen = followNext(clickRow(basicTab(openClass()), 4));
        waitUntil(() -> rows(screen).getChildCount() == 3);
        Calendar today = Calendar.getInstance();
        mark(screen, today, 0, R.id.present_button);
        mark(screen, today, 1, R.id.absent_button);
        mark(screen, today, 2, R.id.casual_leave_button);
        // The counters read present, absent, casual leave and unmarked, so one tap of each kind
        // leaves "1 1 1 0" with no student unmarked.
        assertEquals("1 1 1 0", counters(screen));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        screen.findViewById(R.id.ibCalender).performClick();
        pickDate(yesterday);
        // Changing the day reloads the list, and with no marks on the new day all three students
        // show as unmarked.
        waitUntil(() -> "0 0 0 3".equals(counters(screen)));
        mark(screen, yesterday, 0, R.id.absent_button);
        mark(screen, yesterday, 1, R.id.present_button);
        // Marking two of three students yesterday gives one present, one absent, none on leave and
        // Omar unmarked.
        assertEquals("1 1 0 1", counters(screen));

        // marksOn sorts the entries by name, so the check does not depend on the order the table
        // returns rows.
        assertEquals("[Ali Raza:1, Omar Farooq:2, Sara Khan:3]", marksOn(today));
        assertEquals("[Ali Raza:3, Sara Khan:1]", marksOn(yesterday));
    }

    // A2: a student's options on the attendance screen → Attendance: the month's marks; one is deleted.
    @Test
    public void showsAStudentsMonthOfAttendanceAndDeletesAMark() throws Exception {
        setUpClass();
        // Three marks for Ali this month, one per type. The mark from last month and Sara's mark
        // must not appear in Ali's monthly history.
        storeMark(ali, dayOfThisMonth(1), 1);
        storeMark(ali, dayOfThisMonth(2), 3);
        storeMark(ali, dayOfThisMonth(3), 2);
        Calendar lastMonth = dayOfThisMonth(15);
        lastMonth.add(Calendar.MONTH, -1);
        storeMark(ali, lastMonth, 1);
        storeMark(sara, dayOfThisMonth(1), 3);

        ClassAttendanceActivity attendance = followNext(clickRow(basicTab(openClass()), 4));
        waitUntil(() -> rows(attendance).getChildCount() == 3);
        // Opening the options of row 0 (Ali) starts an options screen, and its second menu item
        // opens that student's history.
        rows(attendance).findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.options_menu).performClick();
        Activity options = followNext(attendance);
        options.findViewById(R.id.settings_menu_item_2).performClick();
        StdAttendanceActivity history = followNext(options);
        RecyclerView list = history.findViewById(R.id.rvAttendanceList);
        waitUntil(() -> list.getChildCount() == 3);
        // The three marks this month show in day order as present, absent and casual leave.
        assertEquals("P A CL", cells(list, R.id.tvAttendance));
        assertEquals("1 1 1", text(history, R.id.tvStatusPresent) + " " + text(history, R.id.tvStatusAbsent)
                + " " + text(history, R.id.tvStatusCLeave));

        // Position 1 is the absent mark of day 2. Deleting it asks for confirmation first, and the
        // positive button confirms.
        list.findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.ibDelete).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1 0 1", text(history, R.id.tvStatusPresent) + " " + text(history, R.id.tvStatusAbsent)
                + " " + text(history, R.id.tvStatusCLeave));
        Calendar now = Calendar.getInstance();
        // The table's own monthly query for Ali now returns the present and casual-leave marks, in
        // that order. Calendar.MONTH is zero-based, the same form the query is given here.
        List<ClassAttendanceTableModel> left = ClassAttendanceTable.newInstance(history)
                .loadStudentAttendance(ali.get_id(), now.get(Calendar.MONTH), now.get(Calendar.YEAR));
        assertEquals(2, left.size());
        assertEquals(1, left.get(0).getAttendanceType());
        assertEquals(2, left.get(1).getAttendanceType());
    }

    // A3: the SMS tab → Send Class Attendance: one sms per student marked today, each handed to the SMS app.
    @Test
    public void sendsTodaysAttendanceOneSmsPerMarkedStudent() throws Exception {
        setUpClass();
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Only Ali and Sara are marked today; Omar's only mark is from yesterday, so he must not
        // get an sms.
        storeMark(ali, today, 1);
        storeMark(sara, today, 3);
        storeMark(omar, yesterday, 3);

        SendAttendanceActivity screen = followNext(clickRow(smsTab(openClass()), 1));
        // The count shows all three students even though only two have a mark today.
        waitUntil(() -> "Students: 3".equals(text(screen, R.id.tvStdSelected)));
        assertEquals("1 1 0", text(screen, R.id.tvStatusPresent) + " " + text(screen, R.id.tvStatusAbsent)
                + " " + text(screen, R.id.tvStatusCLeave));
        screen.findViewById(R.id.llSendAttendance).performClick();
        // A controller is kept for the second screen instead of a bare activity, so the test can
        // later drive its pause and resume.
        ActivityController<SendAttendance2Activity> second = controllerOfNext(screen);
        RecyclerView list = second.get().findViewById(R.id.rvStdList);
        waitUntil(() -> list.getChildCount() == 2);

        list.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.llRootLayout).performClick();
        // Tapping a row hands one sms to the SMS app. The list then drops that student, which the
        // next wait checks.
        assertSms(second.get(), "03001111111", "Name: Ali Raza\nAttendance: Present\n\nAmina Khan\n03001234567");
        waitUntil(() -> list.getChildCount() == 1);
        list.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.llRootLayout).performClick();
        assertSms(second.get(), "03002222222", "Name: Sara Khan\nAttendance: Absent\n");

        // Resuming with an empty list is what brings up the "completed" toast.
        second.pause().resume(); // back from the SMS app with nobody left
        assertEquals("SMS sending was completed.", ShadowToast.getTextOfLatestToast());
    }

    // A4: the SMS tab → Send Exams Result: marks typed for two students, a pass and a fail.
    @Test
    public void sendsExamResultsToTwoStudents() throws Exception {
        setUpClass();
        SendExamsResultsActivity screen = followNext(clickRow(smsTab(openClass()), 2));
        Spinner students = screen.findViewById(R.id.sClassStudentsList);
        // The spinner gets its adapter after a load, so the wait checks for a null adapter before
        // counting the three students.
        waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
        AppTestSupport.type(screen, R.id.actvMaxMarks, "100");
        AppTestSupport.type(screen, R.id.actvPassingMarks, "40");
        AppTestSupport.type(screen, R.id.actvExamsType, "Mid Term");
        AppTestSupport.type(screen, R.id.actvObtainedMarks, "75");
        // 75 obtained against 40 passing out of 100 gives Pass, and the status updates as the
        // fields are typed.
        assertEquals("Pass", text(screen, R.id.tvResultStatus));
        // Position 1 is Sara in roll order, and the result sms goes to her number.
        select(students, 1);
        screen.findViewById(R.id.llSendResult).performClick();
        assertSms(screen, "03002222222", "City Grammar School\n\nName: Sara Khan\nMid Term\nMarks: 75/100\nResult: Pass\n\nAmina Khan");

        select(students, 2);
        // Changing only the obtained marks to 32, below the passing 40, flips the status to Fail.
        // The maximum, passing marks and exam type stay as typed.
        AppTestSupport.type(screen, R.id.actvObtainedMarks, "32");
        assertEquals("Fail", text(screen, R.id.tvResultStatus));
        screen.findViewById(R.id.llSendResult).performClick();
        assertSms(screen, "03003333333", "\nName: Omar Farooq\nMid Term\nMarks: 32/100\nResult: Fail\n");
    }

    // A5: the SMS tab → Send Message: yesterday's home work as the text, one sms to every student of the class.
    @Test
    public void sendsADaysHomeWorkToTheWholeClass() throws Exception {
        setUpClass();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Two entries for yesterday are stored Maths first, and one for today. Only yesterday's
        // two may reach the text.
        storeHomeWork(yesterday, "Maths", "Page 12");
        storeHomeWork(yesterday, "English", "Essay on spring");
        storeHomeWork(Calendar.getInstance(), "Science", "Read chapter 3");

        SendMessageActivity screen = followNext(clickRow(smsTab(openClass()), 0));
        waitUntil(() -> "Students: 3".equals(text(screen, R.id.tvStdSelected)));
        screen.findViewById(R.id.bGetHomeWork).performClick();
        pickDate(yesterday);
        waitUntil(() -> !text(screen, R.id.actvSmsBody).isEmpty());
        // The text lists English before Maths, the opposite of the order they were stored, with a
        // blank line after each entry.
        assertEquals("English:\nEssay on spring\n\nMaths:\nPage 12\n\n", text(screen, R.id.actvSmsBody));

        screen.findViewById(R.id.llSendSms).performClick();
        Intent sms = AppTestSupport.waitForNextStarted(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // One SENDTO intent carries every student's number, each followed by ';', instead of one
        // intent per student.
        assertEquals("smsto:03001111111;03002222222;03003333333;", sms.getData().toString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("City Grammar School\n\nDate: "));
        assertTrue(body, body.contains("\n\nEnglish:\nEssay on spring\n\nMaths:\nPage 12\n\n\n\nAmina Khan\n03001234567"));
    }

    // The expiry gate of the three send screens: with the plan ended, each one is covered by a dialog that
    // cannot be dismissed, and its Back leaves for the class's SMS tab.
    @Test
    public void sendScreensRefuseOnceThePlanHasEnded() throws Exception {
        setUpClass();
        PlanTable plans = PlanTable.newInstance(home);
        PlanTableModel plan = plans.loadUniqueData();
        // Ending the plan one minute before now is enough to close all three send screens.
        plan.setEndTimeMs(System.currentTimeMillis() - 60000);
        plans.saveUniqueData(plan);

        // The SMS tab list is fetched once and reused for each row. clickRow returns the class
        // screen, so followNext reads the screen that row started.
        RecyclerView smsTab = smsTab(openClass());
        for (int row = 0; row < 3; row++) {
            Activity screen = followNext(clickRow(smsTab, row));
            Dialog latest = ShadowDialog.getLatestDialog();
            assertTrue("no expiry dialog on row " + row, latest instanceof AlertDialog && latest.isShowing());
            AlertDialog gate = (AlertDialog) latest;
            // The dialog cannot be cancelled, so Back or a tap outside does not reveal the screen
            // beneath it.
            assertFalse(shadowOf(gate).isCancelable());
            assertEquals("Service Expire", ((TextView) gate.findViewById(R.id.alertTitle)).getText().toString());
            // The neutral button is the only way out, and it starts the class screen with a flag
            // that selects its SMS tab.
            press(AlertDialog.BUTTON_NEUTRAL);
            Intent back = nextStarted(screen);
            assertEquals(ClassModulesActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("classSMSTab", back.getStringExtra("FLAG_NAME"));
        }
    }

    // A6 queue: requests queued for two students are sent one after another on the chosen SIM, and each
    // one's result is kept in the outbox.
    @Test
    public void queueSendsEachSmsInTurnAndKeepsItsResultInTheOutbox() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // simCards makes subscription 11 the first SIM and 12 the second. MySmsManager.SIM_2 sends
        // on 12.
        simCards("Jazz", "Zong");
        MySmsManager manager = MySmsManager.newInstance(app, SendAttendanceActivity.class);
        // class 5, section 1, session 3, students 1 and 2
        manager.addInQueue(5, 1, 3, 1, "03001111111", "Ali: Present", MySmsManager.SIM_2);
        manager.addInQueue(5, 1, 3, 2, "03002222222", "Sara: Absent", MySmsManager.SIM_2);

        // Starting the queue returns the name of the class that now holds the activator, here the
        // one this manager was made for, and sends one broadcast to the app's own package.
        assertEquals(SendAttendanceActivity.class.getName(), manager.sendSmsFromQueue());
        Intent activator = shadowOf((Application) app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName(), activator.getPackage());

        ShadowSmsManager zong = shadowOf(SmsManager.getSmsManagerForSubscriptionId(12));
        // The first request reaches the shadow SmsManager after some background work, hence the
        // wait.
        waitUntil(() -> zong.getLastSentMultipartTextMessageParams() != null);
        assertEquals("03001111111", zong.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // Each sms waits for its sent result: only after the first one's OK does the second one go
        // out, as the next wait checks.
        reportSent(zong, Activity.RESULT_OK);

        waitUntil(() -> "03002222222".equals(zong.getLastSentMultipartTextMessageParams().getDestinationAddress()));
        // A no-service error on the second sms is recorded as "Error" in the outbox and does not
        // stop the run.
        reportSent(zong, SmsManager.RESULT_ERROR_NO_SERVICE);

        QueueDatabase database = QueueDatabase.newInstance(app);
        // Once the queue is empty the activator name is cleared. The queue then reads as null, not
        // as an empty list.
        waitUntil(() -> database.getActivatorJavaClassName() == null);
        assertNull(manager.getAllDataFromQueue());
        Calendar today = Calendar.getInstance();
        // Outbox rows are looked up by the day they were made, with a zero-based month.
        List<SmsOutboxData> outbox = manager.getThisClassDataFromOutbox(
                today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        assertEquals(2, outbox.size());
        assertEquals("03001111111 Ali: Present Send", outboxLine(outbox.get(0)));
        assertEquals("03002222222 Sara: Absent Error", outboxLine(outbox.get(1)));
    }

    // A6 direct sending: a batch for two students on the chosen SIM; a failed sms moves on to the next one.
    @Test
    public void senderSendsABatchAndReportsEachResult() throws Exception {
        MainActivity screen = AppTestSupport.setUpInstitute();
        // These four permissions are the ones granted here. Without them the sender refuses, as
        // senderSendsNothingWithoutSmsPermissions checks.
        AppTestSupport.grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        simCards("Jazz", "Zong");
        List<String> reports = new ArrayList<>();
        // The batch form pairs each number with the body at the same index. MySmsSender.SIM_1
        // sends on subscription 11.
        new MySmsSender(screen).sendSms(MySmsSender.SIM_1, Arrays.asList("03001111111", "03002222222"),
                Arrays.asList("Fee received", "Fee due"), new MySmsSender.OnMultiSmsReport() {
                    public void multiSmsSentSuccessful(int smsIndex, int totalSms) {
                        reports.add("sent " + smsIndex);
                    }

                    public void multiSmsSentError(String error, int smsIndex) {
                        reports.add("error " + smsIndex + ": " + error);
                    }

                    public void multiSmsSentAll(int totalSms, int successMsg, int failedMsg) {
                        reports.add("all " + totalSms + "/" + successMsg + "/" + failedMsg);
                    }

                    // Delivery reports are left empty because this test never fires a delivery
                    // intent.
                    public void multiSmsDeliveredSuccessful(int smsIndex) {
                    }

                    public void multiSmsDeliveredError(String error, int smsIndex) {
                    }
                });

        ShadowSmsManager jazz = shadowOf(SmsManager.getSmsManagerForSubscriptionId(11));
        // The first sms goes out at once, with no wait, unlike the queue.
        assertEquals("03001111111", jazz.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // A radio-off result becomes an error report for index 0 with its own message. The sender
        // then moves on to index 1.
        reportSent(jazz, SmsManager.RESULT_ERROR_RADIO_OFF);
        waitUntil(() -> "03002222222".equals(jazz.getLastSentMultipartTextMessageParams().getDestinationAddress()));
        // Only the second body was sent in the second call, as a single part.
        assertEquals(Arrays.asList("Fee due"), jazz.getLastSentMultipartTextMessageParams().getParts());
        reportSent(jazz, Activity.RESULT_OK);
        waitUntil(() -> reports.size() == 3);

        // The final report counts 2 in all, 1 sent and 1 failed.
        assertEquals(Arrays.asList("error 0: SMS not sent because Aeroplane mode is active", "sent 1", "all 2/1/1"), reports);
    }

    // A6 receiving: an incoming sms broadcast reaches the manifest receiver and the receive listener.
    @Test
    public void incomingSmsReachesTheReceiveListener() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        // The test class stands in as the owner class, since receiving needs no screen.
        MySmsManager manager = MySmsManager.newInstance(app, SmsJobsTest.class);
        manager.setOnSmsReceiveListener((number, body, time) -> received.add(number + ": " + body));

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The broadcast carries one raw pdu in "pdus" and names its format as "3gpp", the fields
        // an SMS_RECEIVED intent holds.
        sms.putExtra("pdus", new Object[]{deliverPdu("03007654321", "remove password")});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling the main looper delivers the broadcast to the manifest receiver, which calls the
        // listener.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener is cleared only after the broadcast has been handled, so this test does not
        // leave it set.
        manager.setOnSmsReceiveListener(null);
        assertEquals(Arrays.asList("03007654321: remove password"), received);
    }

    // ---------------------------------------------------------------- checks these jobs make

    // A1: only students still in the class are listed; each row shows the earlier marks, newest first and
    // not today's; marking a student again the same day keeps one mark, the last.
    @Test
    public void attendanceScreenRules() throws Exception {
        setUpClass();
        // Status 1 with the reason "Left" takes Omar out of the class, so only two rows are
        // listed.
        StudentsTable.newInstance(home).changeStudentStatus(omar.get_id(), 1, System.currentTimeMillis(), "Left");
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        storeMark(ali, twoDaysAgo, 1);
        storeMark(ali, yesterday, 3);
        Calendar today = Calendar.getInstance();
        storeMark(ali, today, 2);

        ClassAttendanceActivity screen = followNext(clickRow(basicTab(openClass()), 4));
        waitUntil(() -> rows(screen).getChildCount() == 2);
        // Row 0 is Ali. His row lists earlier marks in its own container, filled by a separate
        // load, hence the second wait.
        LinearLayout earlier = rows(screen).getChildAt(0).findViewById(R.id.llContainer);
        waitUntil(() -> earlier.getChildCount() == 2);
        // Yesterday's absent comes before the present from two days ago, and today's casual-leave
        // mark is not among them.
        assertEquals("A P", cells(earlier, R.id.tvAttendance));
        // Today Ali has casual leave and Sara is unmarked, and Omar is not counted at all.
        assertEquals("0 0 1 1", counters(screen));

        mark(screen, today, 1, R.id.present_button);
        // A second tap on Sara's row does not add a mark, so mark() cannot be used: its wait
        // expects the count to rise. The wait instead checks that the second stored mark turned to
        // type 3.
        rows(screen).findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.absent_button).performClick();
        waitUntil(() -> marks(today).size() == 2 && marks(today).get(1).getAttendanceType() == 3);
        assertEquals("0 1 1 0", counters(screen));
        // Sara has one mark today, the last one tapped, and the present mark is gone.
        assertEquals("[Ali Raza:2, Sara Khan:3]", marksOn(today));
    }

    // A3: with no mark today there is nothing to send; "absent only" sends to the absent alone; leaving the
    // second screen with students left asks first.
    @Test
    public void attendanceSmsRules() throws Exception {
        setUpClass();
        SendAttendanceActivity screen = followNext(clickRow(smsTab(openClass()), 1));
        // With no mark today the count reads "No students found" and the send button is disabled.
        waitUntil(() -> "No students found".equals(text(screen, R.id.tvStdSelected)));
        assertFalse(screen.findViewById(R.id.llSendAttendance).isEnabled());

        Calendar today = Calendar.getInstance();
        storeMark(ali, today, 1);
        storeMark(sara, today, 3);
        storeMark(omar, today, 2);
        // The marks are stored after the screen loaded. Tapping "absent only" makes it load again,
        // and the wait checks that it picked them up.
        screen.findViewById(R.id.rbSelectAbsentStd).performClick();
        waitUntil(() -> "Students: 3".equals(text(screen, R.id.tvStdSelected)));
        // In absent-only mode the counters show only the one absent student, even though the count
        // still reads three.
        assertEquals("0 1 0", text(screen, R.id.tvStatusPresent) + " " + text(screen, R.id.tvStatusAbsent)
                + " " + text(screen, R.id.tvStatusCLeave));
        screen.findViewById(R.id.llSendAttendance).performClick();
        SendAttendance2Activity second = followNext(screen);
        RecyclerView list = second.findViewById(R.id.rvStdList);
        waitUntil(() -> list.getChildCount() == 1);
        // The second screen lists Sara alone.
        assertEquals("Sara Khan", cells(list, R.id.tvName));

        second.onBackPressed();
        assertEquals("SMS sending was not completed. Do you really want to leave the screen?", dialogMessage());
        // The negative button keeps the screen open and does not send or drop the student still
        // listed.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(second.isFinishing());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // A4: every field is required, a quote is refused, and marks that give no result (obtained or passing
    // above the maximum) show "Error..." and send nothing.
    @Test
    public void examResultInputRules() throws Exception {
        setUpClass();
        SendExamsResultsActivity screen = followNext(clickRow(smsTab(openClass()), 2));
        Spinner students = screen.findViewById(R.id.sClassStudentsList);
        waitUntil(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
        View send = screen.findViewById(R.id.llSendResult);

        // Sending with every field empty puts the same error on each of the four fields at once.
        send.performClick();
        for (int field : new int[]{R.id.actvMaxMarks, R.id.actvPassingMarks, R.id.actvExamsType, R.id.actvObtainedMarks}) {
            assertEquals("Empty field not allowed", ((EditText) screen.findViewById(field)).getError().toString());
        }
        AppTestSupport.type(screen, R.id.actvMaxMarks, "100");
        AppTestSupport.type(screen, R.id.actvPassingMarks, "40");
        AppTestSupport.type(screen, R.id.actvObtainedMarks, "50");
        // A quote in the exam type is refused, while the three marks fields hold valid numbers.
        AppTestSupport.type(screen, R.id.actvExamsType, "Mid's");
        send.performClick();
        assertEquals("' is not allowed", ((EditText) screen.findViewById(R.id.actvExamsType)).getError().toString());

        AppTestSupport.type(screen, R.id.actvExamsType, "Mid Term");
        // Obtained 120 above the maximum 100 gives no result, and the send tap that follows must
        // start nothing.
        AppTestSupport.type(screen, R.id.actvObtainedMarks, "120");
        assertEquals("Error...", text(screen, R.id.tvResultStatus));
        send.performClick();
        AppTestSupport.type(screen, R.id.actvObtainedMarks, "50");
        // Passing 150 above the maximum 100 is refused the same way.
        AppTestSupport.type(screen, R.id.actvPassingMarks, "150");
        assertEquals("Error...", text(screen, R.id.tvResultStatus));
        send.performClick();
        // nextStarted skips permission requests, so null here means no SMS intent came from any of
        // the three refused sends.
        assertNull(nextStarted(screen));
    }

    // A5: an empty text is refused; a day without home work leaves the text as typed; with two sections,
    // "All Sections" comes first and one section narrows the recipients.
    @Test
    public void messageRules() throws Exception {
        setUpClass();
        SectionsTableModel blue = new SectionsTableModel();
        blue.setClassID(classId);
        blue.setSectionName("Blue");
        // Assigning the new section's id to the field makes addStudent put Zara in "Blue".
        sectionId = (int) SectionsTable.newInstance(home).saveRecord(blue);
        addStudent(1, "Zara Ahmed", "03004444444");

        SendMessageActivity screen = followNext(clickRow(smsTab(openClass()), 0));
        waitUntil(() -> "Students: 4".equals(text(screen, R.id.tvStdSelected)));
        Spinner sections = screen.findViewById(R.id.sClassSectionsList);
        // The section spinner starts with an "All Sections" entry, so General is at 1 and Blue at
        // 2.
        assertEquals("All Sections", ((SectionsTableModel) sections.getAdapter().getItem(0)).getSectionName());

        screen.findViewById(R.id.llSendSms).performClick();
        // An empty text shows a dialog and opens no SMS app.
        assertEquals("Please type some text. Empty sms will not send.", dialogMessage());
        assertNull(nextStarted(screen));

        AppTestSupport.type(screen, R.id.actvSmsBody, "Fees are due on Monday");
        screen.findViewById(R.id.bGetHomeWork).performClick();
        pickDate(Calendar.getInstance());
        // No home work was stored for today, so fetching it shows a dialog and keeps the typed
        // text.
        waitUntil(() -> "Home work data not found. Please add home work data.".equals(dialogMessage()));
        assertEquals("Fees are due on Monday", text(screen, R.id.actvSmsBody));

        // Position 2 is Blue, which narrows the recipients to Zara alone.
        select(sections, 2);
        waitUntil(() -> "Students: 1".equals(text(screen, R.id.tvStdSelected)));
        screen.findViewById(R.id.llSendSms).performClick();
        assertEquals("smsto:03004444444;", AppTestSupport.waitForNextStarted(screen).getData().toString());
    }

    // A6 queue: the activator is held by one class at a time; cancelling moves only this class's requests
    // to the outbox; clearing a day's outbox clears only this class's rows.
    @Test
    public void queueRules() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        simCards("Jazz", "Zong");
        MySmsManager attendance = MySmsManager.newInstance(app, SendAttendanceActivity.class);
        // Two managers for two screen classes share one queue database. Each request is tagged
        // with the class its manager was made for.
        MySmsManager message = MySmsManager.newInstance(app, SendMessageActivity.class);
        // These shorter addInQueue forms take fewer ids than the one in the A6 queue test.
        message.addInQueue(7, "03002222222", "Holiday tomorrow", MySmsManager.SIM_1);
        attendance.addInQueue("03001111111", "Ali: Present", MySmsManager.SIM_1);
        attendance.addInQueue("03003333333", "Omar: Absent", MySmsManager.SIM_1);

        assertEquals(SendMessageActivity.class.getName(), message.sendSmsFromQueue());
        // The activator is already held for SendMessageActivity, so the second start returns that
        // holder's name, shows a failure toast and sends no second broadcast.
        assertEquals(SendMessageActivity.class.getName(), attendance.sendSmsFromQueue());
        assertEquals("Activator failed to enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((Application) app).getBroadcastIntents().size());

        // Cancelling for the attendance class moves its two requests to the outbox as "Cancel".
        // After that the stored activator name reads null, and the message request stays queued.
        attendance.cancelQueueOfThisClass();
        assertNull(QueueDatabase.newInstance(app).getActivatorJavaClassName());
        assertEquals(1, message.getThisClassDataFromQueue().size());
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
        List<SmsOutboxData> cancelled = attendance.getThisClassDataFromOutbox(day, month, year);
        assertEquals("03001111111 Ali: Present Cancel", outboxLine(cancelled.get(0)));
        assertEquals("03003333333 Omar: Absent Cancel", outboxLine(cancelled.get(1)));

        message.cancelQueueOfThisClass();
        // Clearing a day's outbox for one class leaves the other class's cancelled row, and the
        // cleared class then reads null.
        attendance.clearFromOutbox(day, month, year);
        assertNull(attendance.getThisClassDataFromOutbox(day, month, year));
        assertEquals(1, message.getThisClassDataFromOutbox(day, month, year).size());
    }

    // A6 direct sending: without the SMS permissions nothing is sent.
    @Test
    public void senderSendsNothingWithoutSmsPermissions() throws Exception {
        MainActivity screen = AppTestSupport.setUpInstitute();
        simCards("Jazz", "Zong");
        // No permissions are granted in this test, so the sender shows a toast and the SIM's
        // shadow records no sms. The null listener is not used on that path.
        new MySmsSender(screen).sendSms(MySmsSender.SIM_1, "03001111111", "Fee received", null);
        assertEquals("Permission was not granted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(11)).getLastSentMultipartTextMessageParams());
    }

    // ---------------------------------------------------------------- helpers

    private void setUpClass() throws Exception {
        // Builds one class "Grade 5" with one section "General" and three students with roll
        // numbers 1 to 3 and distinct mobile numbers. Every helper that reads the tables goes
        // through the home activity stored here.
        home = AppTestSupport.setUpInstitute();
        classId = (int) ClassesTable.newInstance(home).saveNewClass("Grade 5");
        SectionsTableModel section = new SectionsTableModel();
        section.setClassID(classId);
        section.setSectionName("General");
        sectionId = (int) SectionsTable.newInstance(home).saveRecord(section);
        ali = addStudent(1, "Ali Raza", "03001111111");
        sara = addStudent(2, "Sara Khan", "03002222222");
        omar = addStudent(3, "Omar Farooq", "03003333333");
    }

    /**
     * Status index 0 is the status of a student still in the class; attendanceScreenRules moves
     * Omar to 1. The returned model's get_id is what storeMark later stores against.
     */
    private StudentsTableModel addStudent(int roll, String name, String mobile) {
        StudentsTableModel student = new StudentsTableModel();
        student.setClassID(classId);
        student.setSectionID(sectionId);
        student.setClassRollNumber(roll);
        student.setSessionIndex(session());
        student.setStudentStatusIndex(0);
        student.setRegistrationNumber(String.valueOf(roll));
        student.setName(name);
        student.setFatherName("Father of " + name);
        student.setMobileNumber(mobile);
        StudentsTable.newInstance(home).saveRecord(student);
        return student;
    }

    /**
     * The institute info is loaded again on every call, so students, marks and home work all share
     * one current default session.
     */
    private int session() {
        return InstInfoTable.newInstance(home).loadData().getDefaultSessionIndex();
    }

    /** Home → Students & Classes → the class's row: the class screen. */
    private ClassModulesActivity openClass() throws Exception {
        // The classes list has exactly one row because setUpClass made one class.
        home.findViewById(R.id.students_and_classes).performClick();
        Activity classes = followNext(home);
        RecyclerView list = classes.findViewById(R.id.rvClassesList);
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.clRootLayout).performClick();
        return followNext(classes);
    }

    private RecyclerView basicTab(ClassModulesActivity screen) throws Exception {
        RecyclerView tab = screen.findViewById(R.id.school_class_basic_elements);
        // More than four rows must be laid out before clickRow can tap row 4.
        waitUntil(() -> tab.getChildCount() > 4);
        return tab;
    }

    /**
     * Taps the row's root layout, not the item view itself, and returns the activity that owns the
     * list, so followNext can read what that tap started.
     */
    private Activity clickRow(RecyclerView list, int position) {
        list.findViewHolderForLayoutPosition(position).itemView.findViewById(R.id.clRootLayout).performClick();
        return (Activity) list.getContext();
    }

    private RecyclerView smsTab(ClassModulesActivity screen) throws Exception {
        TabLayout tabs = screen.findViewById(R.id.school_class_tab_layout);
        // Tab 1 is the SMS tab, whose list has three rows: Send Message at 0, class attendance at
        // 1 and exam results at 2.
        tabs.getTabAt(1).select();
        RecyclerView tab = screen.findViewById(R.id.school_class_sms_elements);
        waitUntil(() -> tab.getChildCount() == 3);
        return tab;
    }

    /**
     * Saves one mark straight to the table with the unique-save call, bypassing the screen, for
     * the given day and type (1 present, 2 casual leave, 3 absent).
     */
    private void storeMark(StudentsTableModel student, Calendar day, int type) {
        ClassAttendanceTableModel mark = new ClassAttendanceTableModel();
        mark.setClassID(classId);
        mark.setSectionID(sectionId);
        mark.setSessionIndex(session());
        mark.setStudentID(student.get_id());
        mark.setAttendanceType(type);
        mark.setTimeMs(day.getTimeInMillis());
        mark.setClassName("Grade 5");
        mark.setSectionName("General");
        ClassAttendanceTable.newInstance(home).saveUniqueAttendance(mark);
    }

    private void storeHomeWork(Calendar day, String subject, String homeWork) {
        HomeWorkTableModel model = new HomeWorkTableModel();
        model.setClassID(classId);
        model.setSectionID(sectionId);
        model.setSessionIndex(session());
        model.setTimeMs(day.getTimeInMillis());
        model.setSubjectName(subject);
        model.setHomeWork(homeWork);
        HomeWorkTable.newInstance(home).saveData(model);
    }

    /** 10:00 on the given day of the current month. */
    private static Calendar dayOfThisMonth(int day) {
        // Only the hour is set, so minutes, seconds and milliseconds keep the current time's
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        return calendar;
    }

    /**
     * Joins one text view from each laid-out child with single spaces. Only children that are laid
     * out count, which is why the class config asks for a tall screen.
     */
    private static String cells(ViewGroup list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return all.toString();
    }

    /**
     * Returns null when no dialog has been shown or the latest one has no message view.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button of the latest dialog shown. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button click posted to the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Spinner spinner, int position) throws InterruptedException {
        // The wait also lets the spinner's selection listener run, so the screen reacts to the new
        // item before the caller goes on.
        spinner.setSelection(position);
        waitUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    /** The next activity started, leaving out the platform's permission requests; null if none. */
    private static Intent nextStarted(Activity activity) {
        // Permission requests are started as activities too; the loop drops them until it finds
        // another intent or none is left.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** The SMS app was opened for this number with a body holding this text. */
    private static void assertSms(Activity activity, String number, String text) {
        Intent sms = nextStarted(activity);
        assertNotNull("no sms intent", sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + number, sms.getData().toString());
        String body = sms.getStringExtra("sms_body");
        // The body is checked with contains, not equals, so text the app adds around it, such as a
        // header, does not fail the check.
        assertTrue(body, body.contains(text));
    }

    private static <T extends Activity> ActivityController<T> controllerOfNext(Activity activity) throws Exception {
        // The started class is loaded by name and built with the same intent. setup() takes it to
        // the resumed state, so the caller can go on with pause and resume.
        Intent intent = AppTestSupport.waitForNextStarted(activity);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView rows(ClassAttendanceActivity screen) {
        return screen.findViewById(R.id.students_attendance_list);
    }

    /** Taps a mark button on a row and waits, as the screen's progress dialog makes the user wait, until it is stored. */
    private void mark(ClassAttendanceActivity screen, Calendar day, int row, int button) throws Exception {
        // The count is taken before the tap, and the wait needs exactly one more stored mark. A
        // tap that only replaces a student's existing mark never raises the count, so this helper
        // is for first marks only.
        int before = count(marks(day));
        rows(screen).findViewHolderForLayoutPosition(row).itemView.findViewById(button).performClick();
        waitUntil(() -> count(marks(day)) == before + 1);
    }

    private List<ClassAttendanceTableModel> marks(Calendar day) {
        // Day, zero-based month and year come from the Calendar as given; the final -1 is passed
        // as it stands.
        return ClassAttendanceTable.newInstance(home).loadClassAttendance(classId, sectionId, session(),
                day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR), -1);
    }

    /** The day's stored marks as "student:type", in name order. */
    private String marksOn(Calendar day) {
        // Each student is loaded by id to get the name, and the strings are sorted, so Omar comes
        // before Sara whatever order the table returns.
        List<String> all = new ArrayList<>();
        for (ClassAttendanceTableModel mark : marks(day)) {
            String name = StudentsTable.newInstance(home).loadSingleRecord(mark.getStudentID()).getName();
            all.add(name + ":" + mark.getAttendanceType());
        }
        Collections.sort(all);
        return all.toString();
    }

    private static int count(List<?> list) {
        // A null list counts as zero, so mark() can compare counts before and after the first mark
        // of a day.
        return list == null ? 0 : list.size();
    }

    /**
     * Reads the four counters into one string in the order present, absent, casual leave,
     * unmarked.
     */
    private static String counters(Activity screen) {
        return text(screen, R.id.tvStatusPresent) + " " + text(screen, R.id.tvStatusAbsent) + " "
                + text(screen, R.id.tvStatusCLeave) + " " + text(screen, R.id.tvStatusUnmarked);
    }

    /** Sets the app's date picker dialog, the latest dialog shown, to the day and presses OK. */
    private static void pickDate(Calendar day) {
        // The picker takes a zero-based month, the same form Calendar.MONTH gives, so no
        // conversion is needed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.findViewById(R.id.dialog_datePicker);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.dialog_save_date).performClick();
    }

    /** Two active SIM cards, subscription ids 11 and 12. */
    private static void simCards(String sim1, String sim2) {
        // Subscription ids 11 and 12 in slots 0 and 1 are the ids the tests pass to
        // SmsManager.getSmsManagerForSubscriptionId to read what each SIM sent.
        SubscriptionManager subscriptions = RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class);
        shadowOf(subscriptions).setActiveSubscriptionInfoList(Arrays.asList(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).setCarrierName(sim1).buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).setCarrierName(sim2).buildSubscriptionInfo()));
    }

    /** The radio's answer to the last sms sent: fires its sent intent with the result code, as the platform does. */
    private static void reportSent(ShadowSmsManager sim, int resultCode) throws Exception {
        // Only the last sent intent of the multipart call is fired, with the given result code.
        // Idling then runs the app's receiver for it on the main looper.
        List<PendingIntent> sent = sim.getLastSentMultipartTextMessageParams().getSentIntents();
        sent.get(sent.size() - 1).send(RuntimeEnvironment.getApplication(), resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String outboxLine(SmsOutboxData row) {
        // One outbox row as number, body and stored send result, separated by single spaces.
        return row.getMobileNumber() + " " + row.getSmsBody() + " " + row.getSendResult();
    }

    /** A GSM SMS-DELIVER pdu from a national number with a 7-bit text, as the radio hands it over. */
    private static byte[] deliverPdu(String from, String text) {
        // The sender's number is written as a digit count followed by digits packed two per byte,
        // low nibble first, with 0xF filling the last high nibble when the count is odd. For
        // "03007654321" (11 digits) the first byte is 0x30 and the last is 0xF1.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81); // national number
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x00); // 7-bit default alphabet
        pdu.write(new byte[]{0x52, 0x40, 0x21, 0x01, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        // The length byte is the character count, not the byte count, as 7-bit text is counted in
        // septets.
        pdu.write(text.length());
        // Packs each character's low 7 bits at the current bit offset and writes a byte whenever 8
        // or more bits are waiting. "remove password" has 15 characters, 105 bits: the loop writes
        // 13 bytes, and the last bit left over goes out below as a 14th byte.
        int bits = 0;
        int buffer = 0;
        for (char c : text.toCharArray()) {
            buffer |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xFF);
                buffer >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(buffer & 0xFF);
        }
        return pdu.toByteArray();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or not a TextView, which fails the test at that point.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T followNext(Activity activity) throws Exception {
        // The cast is unchecked. A wrong expected type fails with a ClassCastException where the
        // caller assigns the result.
        return (T) AppTestSupport.followNext(activity);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round moves the main looper's clock 20 ms and runs what became due, then checks
            // the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real-time sleep gives background threads time to finish between rounds.
            Thread.sleep(20);
        }
    }
}
