/*
 * Checks the app's stores by writing rows through the table classes and reading them back with the
 * queries the screens call, asserting counts, field values and where a loader returns null instead
 * of an empty list. Three families are covered. The database2 user tables come from static
 * newInstance(Context). The older user_data tables are built with constructors, and the first
 * launch copies their rows into the new tables. The store_database tables take an
 * InstituteDatabase that each test opens for read and write and closes before it ends. The clock
 * and copy tests drive real activities through AppTestSupport, and the small static builders at
 * the end fill models with fixed session, day and subject values that the loaders are later asked
 * for.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassAttendItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassPeriodItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassTeachItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassWorkItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.EmployItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ExpenseItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.HomeWorkItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.IncomeItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.InstituteInfo;
import com.software.nosha.myinstitutediary.database.external.store_database.model.SectionItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.StudentItem;
import com.software.nosha.myinstitutediary.database.external.store_database.model.SubjectItem;
import com.software.nosha.myinstitutediary.database.external.store_database.table.OtherInfoExternalTable;
import com.software.nosha.myinstitutediary.database.external.store_database.table.PlanHistoryTable;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableAppEvents;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassAttendance;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassPeriod;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassTeachers;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassWork;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClasses;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableEmploy;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableExpense;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableHomeWork;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableIncome;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableInstituteInfo;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableSections;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableStudents;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableSubjects;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.feature.UserPlan;
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.software.nosha.myinstitutediary.utilities.Utilities;
import com.software.nosha.myinstitutediary.utilities.SmsManager.MySmsManager;
import com.software.nosha.myinstitutediary.utilities.SmsManager.QueueDatabase;
import com.software.nosha.myinstitutediary.utilities.SmsManager.SmsOutboxData;
import com.software.nosha.myinstitutediary.utilities.SmsManager.SmsQueueData;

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

/**
 * The data layers: the new user database as the screens call it, the launch copy from the old
 * (SQLCipher) user database (D1), the clock rule, the SMS queue, and the unused store database (D2).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Runs after every test and lets AppTestSupport finish the loads still pending, so work
     * started by one test's activities or tables is done before the next test begins.
     */
    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    /**
     * Calendar months are zero based, so MARCH holds 2, not 3. Every month argument in these tests
     * passes this value, and the loaders are read with the same convention.
     */
    private static final int MARCH = Calendar.MARCH;
    /**
     * The application context that Robolectric provides. Every Context-based table and MyStorage
     * in these tests is built from it, so they all share one app's databases and stored values.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A class with its sections and students, stored and read back as the class screens do. */
    @Test
    public void newDatabaseKeepsClassesSectionsAndStudents() {
        // saveNewClass returns the new row id as a long. It is narrowed to int because the
        // section, student and loader calls below take int ids.
        int classID = (int) ClassesTable.newInstance(app).saveNewClass("Class 5");
        // AddNewClassActivity stores every section slot, blank ones too; the spinners list the named ones
        SectionsTable.newInstance(app).saveRecord(section(classID, "General"));
        // The blank section is stored like the named one, but the filtered loader must leave it
        // out. That is why the next assertion expects one section, not two.
        SectionsTable.newInstance(app).saveRecord(section(classID, ""));
        List<SectionsTableModel> sections = SectionsTable.newInstance(app).loadAllSectionsOfClassFilter(classID);
        assertEquals(1, sections.size());
        assertEquals("General", sections.get(0).getSectionName());
        // With a single class stored, the first entry of the position-sorted list has to be the
        // class just saved.
        assertEquals("Class 5", ClassesTable.newInstance(app).loadAllRecordSortedByPosition().get(0).getClassName());

        // The section id is taken from the loaded row rather than from saveRecord's return value,
        // so the students are filed under the section the loader actually returns.
        int sectionID = sections.get(0).get_Id();
        StudentsTable students = StudentsTable.newInstance(app);
        // The trailing 2 is the session index, the same one student() stores. With no students yet
        // the next roll number is 1. After rolls 1 and 2 are saved it becomes 3.
        assertEquals(1, students.getRollNoForNewStudent(classID, sectionID, 2));
        students.saveRecord(student(classID, sectionID, "Zara", 1));
        students.saveRecord(student(classID, sectionID, "Ali", 2));
        assertEquals(3, students.getRollNoForNewStudent(classID, sectionID, 2));

        // The first argument picks the order. With 1 the roll-1 student comes first, and with 0
        // the student saved second, with roll 2, comes first. The fourth and fifth arguments stay
        // 0, and the last is session 2.
        List<StudentsTableModel> byRoll = students.loadStudentsRecord(1, classID, sectionID, 0, 0, 2);
        assertEquals("Zara", byRoll.get(0).getName());
        assertEquals("Ali", students.loadStudentsRecord(0, classID, sectionID, 0, 0, 2).get(0).getName());

        // struck off: left out of the class list, still found under its status
        students.changeStudentStatus(byRoll.get(0).get_id(), 1, System.currentTimeMillis(), "moved");
        // After the status change the list asked with status 0 shrinks from two students to one.
        // The same query with a fifth argument of 1 returns the struck-off student with the remark
        // "moved".
        assertEquals(1, students.loadStudentsRecord(1, classID, sectionID, 0, 0, 2).size());
        assertEquals("moved", students.loadStudentsRecord(1, classID, sectionID, 0, 1, 2).get(0).getStudentStatusRemarks());
    }

    /** Fees, remaining amounts, salaries and expenses, with the amounts as entered (decimals allowed). */
    @Test
    public void newDatabaseKeepsFeesSalariesAndExpenses() {
        // The start of 10 March 2025 plus 3600000 ms, which is one hour. The rows therefore fall
        // inside that day and inside any March range or month query.
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 3600000;
        IncomeTable income = IncomeTable.newInstance(app);
        // An empty income table offers receipt 1. After two rows that are both numbered 1 it
        // offers 2, not 3, so the count of rows is not what decides the next number.
        assertEquals(1, income.getNewReceiptNumber());
        income.saveRecord(income(7, 1, 0, 1500.5, march10));
        // The second row is the remaining-amount type for the same student and receipt. The fee
        // card lists both rows, but only this one feeds loadSumOfRemainingAmounts and
        // loadRemainingAmountStudents.
        income.saveRecord(income(7, 1, IncomeTableModel.RECEIPT_TYPE_AMOUNT_REMAINING, 200.25, march10));
        assertEquals(2, income.getNewReceiptNumber());

        // The last argument is -1, and the test expects both rows of student 7 in March back. So
        // -1 does not narrow the result to one receipt type.
        List<IncomeTableModel> feeCard = income.loadMonthlyRecords(7, MARCH, 2025, -1);
        assertEquals(2, feeCard.size());
        assertEquals(1500.5, feeCard.get(0).getAmount(), 0);
        // April has no rows, and the loader returns null instead of an empty list. Any caller must
        // test for null before it reads the size.
        assertNull(income.loadMonthlyRecords(7, Calendar.APRIL, 2025, -1));
        // Only remaining-type rows are summed. The result is 200.25, not 1500.5 + 200.25 =
        // 1700.75.
        assertEquals(200.25, income.loadSumOfRemainingAmounts(7), 0);
        assertEquals(Integer.valueOf(7), income.loadRemainingAmountStudents().get(0));
        // The range runs from 1 to 31 March 2025 with a final type of 0. It returns only the
        // received fee of 1500.5 and leaves the remaining-amount row out of the report.
        List<IncomeTableModel> report = income.loadSpecialPeriodRecords(1, MARCH, 2025, 31, MARCH, 2025, -1, 0);
        assertEquals(1, report.size());
        assertEquals(1500.5, report.get(0).getAmount(), 0);

        // In this model the salary is stored as the text "30000", while the expense amounts saved
        // below are doubles.
        EmployTableModel teacher = new EmployTableModel();
        teacher.setName("Sara");
        // Status index 1 is the same value later passed to loadAllEmploysRecords, which is why the
        // new teacher shows up in that list.
        teacher.setEmployStatusIndex(1);
        teacher.setSalary("30000");
        int teacherID = (int) EmployTable.newInstance(app).saveSingleTeacherRecord(teacher);
        assertEquals("Sara", EmployTable.newInstance(app).loadAllEmploysRecords(1).get(0).getName());

        ExpenseTable expenses = ExpenseTable.newInstance(app);
        // The salary row carries the teacher's id and amount type 0. The second row has no
        // employee and type 3. Only the first counts in loadSalaryRecords, while both fall inside
        // the March range, giving 1 and 2.
        expenses.saveSingleRecord(expense(teacherID, 0, 30000.75, march10));
        expenses.saveSingleRecord(expense(ExpenseTableModel.EMPLOY_ID_NOT_REQUIRED, 3, 120, march10));
        // Filtered by this teacher, March 2025 and type 0, the amount comes back as entered, with
        // its .75 kept.
        assertEquals(30000.75, expenses.loadMonthlyRecords(teacherID, MARCH, 2025, 0).get(0).getAmount(), 0);
        assertEquals(1, expenses.loadSalaryRecords(MARCH, 2025).size());
        assertEquals(2, expenses.loadSpecialPeriodRecords(1, MARCH, 2025, 31, MARCH, 2025, -1).size());
    }

    /** Attendance (one mark a day), timetable, subjects, class teachers and the two diaries. */
    @Test
    public void newDatabaseKeepsAttendanceTimetableAndDiaries() {
        // The time is set nine hours into 10 March, so the second mark, one minute later, still
        // falls on the same day.
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 9 * 3600000;
        ClassAttendanceTable attendance = ClassAttendanceTable.newInstance(app);
        // Both marks are for student 4 on the same day. The later absent mark takes the place of
        // the present one, which is why the day list below has a single row and it reads absent.
        attendance.saveUniqueAttendance(mark(4, ClassAttendanceTableModel.ATTENDANCE_TYPE_PRESENT, march10));
        attendance.saveUniqueAttendance(mark(4, ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT, march10 + 60000));
        // The arguments are class 1, section 1, session 2, day 10 of March 2025 and -1. These are
        // the values mark() fills in.
        List<ClassAttendanceTableModel> day = attendance.loadClassAttendance(1, 1, 2, 10, MARCH, 2025, -1);
        assertEquals(1, day.size());
        assertEquals(ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT, day.get(0).getAttendanceType());
        assertEquals(1, attendance.loadStudentAttendance(4, MARCH, 2025).size());
        // Asking with day 11 still finds the mark of the 10th, so a mark on an earlier day counts
        // as previous attendance.
        assertEquals(1, attendance.loadPreviousAttendance(4, 11, MARCH, 2025).size());
        assertEquals(1, attendance.loadAllAttendancesOfDay(10, MARCH, 2025, ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT).size());

        // saveData already returns an int id, and loadSinglePeriod takes that id back to fetch the
        // same row.
        int periodID = ClassPeriodTable.newInstance(app).saveData(period(1, 1, 3));
        // The third argument 1 matches the dayIndex that period() stores. The result's subject and
        // end time come from the builder's fixed values.
        assertEquals("Maths", ClassPeriodTable.newInstance(app).loadClassPeriods(1, 1, 1).get(0).getSubjectName());
        assertEquals("09:40 AM", ClassPeriodTable.newInstance(app).loadSinglePeriod(periodID).getEndTime());

        SubjectsTableModel subject = new SubjectsTableModel();
        subject.setClassID(1);
        subject.setSubjectName("Maths");
        SubjectsTable.newInstance(app).saveSingleRecord(subject);
        assertEquals("Maths", SubjectsTable.newInstance(app).loadAllSubjectsOfClass(1).get(0).getSubjectName());

        // classTeacher(1, 1, 3) marks teacher 3 as in charge for session 2. Session 2 is what
        // loadClassIncharge is asked for, so the query finds teacher 3.
        ClassTeachersTable.newInstance(app).saveSingleRecord(classTeacher(1, 1, 3));
        assertEquals(3, ClassTeachersTable.newInstance(app).loadClassIncharge(1, 1, 2).get(0).getTeacherID());

        ClassWorkTable.newInstance(app).saveData(classWork(1, 1, 3, march10));
        // Class work is looked up by class, section, session 2 and the calendar day of its stored
        // time, 10 March 2025.
        assertEquals("Exercise 4.1", ClassWorkTable.newInstance(app).loadClassWork(1, 1, 2, 10, MARCH, 2025).get(0).getClassWork());

        HomeWorkTable.newInstance(app).saveData(homeWork(1, 1, march10));
        assertEquals("Questions 1-5", HomeWorkTable.newInstance(app).loadHomeWork(1, 1, 2, 10, MARCH, 2025).get(0).getHomeWork());
        // Nothing was saved for the 11th, and the home-work loader returns null rather than an
        // empty list.
        assertNull(HomeWorkTable.newInstance(app).loadHomeWork(1, 1, 2, 11, MARCH, 2025));
    }

    /**
     * D1: rows kept by an earlier version in the old (SQLCipher) user database are copied into the new
     * one on the app's first launch, once.
     */
    @Test
    public void launchCopiesTheOldDatabaseIntoTheNewOneOnce() throws Exception {
        // The same time base as above. Every old-database row below is stamped with it, so the
        // new-database reads after the launch can ask for 10 March 2025.
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 9 * 3600000;
        InstInfoTableModel info = new InstInfoTableModel();
        info.setInstituteName("Old Academy");
        info.setPrincipalName("Amina Khan");
        info.setPrincipalMobileNumber("03001234567");
        info.setOfficeNumber("");
        info.setAppPassword("");
        info.setRecMobNum("");
        // The fully qualified names reach the older user_data tables, which share simple names
        // with the database2 tables imported above. These constructors write to the old database
        // that the launch copy reads.
        new com.software.nosha.myinstitutediary.database.external.user_data.table.InstInfoTable(app).saveData(info);
        // The ids returned by the old tables are kept and reused after the launch to look rows up
        // in the new tables. Those reads only succeed if the copy keeps each row's id.
        int classID = (int) new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassesTable(app).saveNewClass("Class 5");
        int sectionID = (int) new com.software.nosha.myinstitutediary.database.external.user_data.table.SectionsTable(app).saveRecord(section(classID, "General"));
        int studentID = (int) new com.software.nosha.myinstitutediary.database.external.user_data.table.StudentsTable(app).saveRecord(student(classID, sectionID, "Zara", 1));
        SubjectsTableModel subject = new SubjectsTableModel();
        subject.setClassID(classID);
        subject.setSubjectName("Maths");
        new com.software.nosha.myinstitutediary.database.external.user_data.table.SubjectsTable(app).saveSingleRecord(subject);
        EmployTableModel teacher = new EmployTableModel();
        teacher.setName("Sara");
        teacher.setEmployStatusIndex(1);
        int teacherID = (int) new com.software.nosha.myinstitutediary.database.external.user_data.table.EmployTable(app).saveSingleTeacherRecord(teacher);
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassTeachersTable(app).saveSingleRecord(classTeacher(classID, sectionID, teacherID));
        // mark() fixes class and section at 1. They are replaced here with the real ids so the
        // copied mark belongs to the class and section made above.
        ClassAttendanceTableModel mark = mark(studentID, ClassAttendanceTableModel.ATTENDANCE_TYPE_PRESENT, march10);
        mark.setClassID(classID);
        mark.setSectionID(sectionID);
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassAttendanceTable(app).saveUniqueAttendance(mark);
        new com.software.nosha.myinstitutediary.database.external.user_data.table.IncomeTable(app).saveRecord(income(studentID, 1, 0, 1500.5, march10));
        ExpenseTableModel salary = expense(teacherID, 0, 30000, march10);
        // Receipt 41 is set by hand. The old expense table then offers 42, one past it, which
        // shows the row is in the old database before the launch.
        salary.setReceiptNumber(41);
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ExpenseTable(app).saveSingleRecord(salary);
        assertEquals(42, new com.software.nosha.myinstitutediary.database.external.user_data.table.ExpenseTable(app).getNewReceiptNumber());
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassPeriodTable(app).saveData(period(classID, sectionID, teacherID));
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassWorkTable(app).saveData(classWork(classID, sectionID, teacherID, march10));
        new com.software.nosha.myinstitutediary.database.external.user_data.table.HomeWorkTable(app).saveData(homeWork(classID, sectionID, march10));

        // the splash copies before it reads the new database, so the old institute goes home at once
        assertTrue(AppTestSupport.launchApp() instanceof MainActivity);

        // After the first launch the isDataCopied flag in MyStorage is true. The relaunch at the
        // end of this test checks that the rows are not copied over user changes a second time.
        assertTrue(MyStorage.newInstance(app).loadBooleanValue("isDataCopied"));
        // Each of these reads goes to a different table the copy fills, through the database2
        // loaders, using the old ids and the 10 March 2025 date. A table left out of the copy, or
        // a renumbered id, fails on its own line.
        assertEquals("Old Academy", InstInfoTable.newInstance(app).loadData().getInstituteName());
        assertEquals("Class 5", ClassesTable.newInstance(app).loadSingleClassRecord(classID).getClassName());
        assertEquals("General", SectionsTable.newInstance(app).loadSingleRecord(sectionID).getSectionName());
        assertEquals("Zara", StudentsTable.newInstance(app).loadStudentsRecord(1, classID, sectionID, 0, 0, 2).get(0).getName());
        assertEquals("Maths", SubjectsTable.newInstance(app).loadAllSubjectsOfClass(classID).get(0).getSubjectName());
        assertEquals("Sara", EmployTable.newInstance(app).loadSingleTeacherRecord(teacherID).getName());
        assertEquals(teacherID, ClassTeachersTable.newInstance(app).loadClassIncharge(classID, sectionID, 2).get(0).getTeacherID());
        assertEquals(1, ClassAttendanceTable.newInstance(app).loadStudentAttendance(studentID, MARCH, 2025).size());
        assertEquals(1500.5, IncomeTable.newInstance(app).loadMonthlyRecords(studentID, MARCH, 2025, -1).get(0).getAmount(), 0);
        // The salary saved with receipt 41 comes back as 30000 in March's salary list of the new
        // database.
        assertEquals(30000, ExpenseTable.newInstance(app).loadSalaryRecords(MARCH, 2025).get(0).getAmount(), 0);
        assertEquals("Maths", ClassPeriodTable.newInstance(app).loadClassPeriods(classID, sectionID, 1).get(0).getSubjectName());
        assertEquals("Exercise 4.1", ClassWorkTable.newInstance(app).loadClassWork(classID, sectionID, 2, 10, MARCH, 2025).get(0).getClassWork());
        assertEquals("Questions 1-5", HomeWorkTable.newInstance(app).loadHomeWork(classID, sectionID, 2, 10, MARCH, 2025).get(0).getHomeWork());

        // copied once: what the user changes afterwards is not overwritten by the old rows
        InstInfoTableModel changed = InstInfoTable.newInstance(app).loadData();
        changed.setInstituteName("New Academy");
        // The rename goes to the new database only, and the old institute row is never changed. If
        // the relaunch copied again, the old name would come back and the last assertion would
        // fail.
        InstInfoTable.newInstance(app).updateData(changed);
        assertTrue(AppTestSupport.launchApp() instanceof MainActivity);
        assertEquals("New Academy", InstInfoTable.newInstance(app).loadData().getInstituteName());
    }

    /**
     * The clock rule, run as each screen resumes: a clock set back before the day last seen brings up
     * the alert, whose OK closes the app; a right clock moves the last seen time on.
     */
    @Test
    public void clockSetBackBeforeTheLastSeenDayStopsTheApp() throws Exception {
        // setUpInstitute returns the home screen with an institute ready. By then a resume has
        // stored Key_Save_Time, which must be positive and not later than now.
        MainActivity home = AppTestSupport.setUpInstitute();
        long seen = MyStorage.newInstance(app).loadLongValue("Key_Save_Time");
        assertTrue(seen > 0 && seen <= System.currentTimeMillis());

        // Opening settings and following to the next activity makes a screen resume, which runs
        // the clock rule. With a correct clock no alert is shown and the stored time moves past
        // the earlier value.
        home.findViewById(R.id.settings).performClick();
        AppTestSupport.followNext(home);
        assertNull(clockAlert());
        assertTrue(MyStorage.newInstance(app).loadLongValue("Key_Save_Time") > seen);

        // the last screen was seen tomorrow, i.e. the device clock now stands a day behind it
        MyStorage.newInstance(app).updateLongValue("Key_Save_Time", System.currentTimeMillis() + 86400000L);
        // The next resume compares the device time with a saved time 86400000 ms, one day, ahead
        // of it. That counts as a clock set back, so the alert must be showing.
        home.findViewById(R.id.settings).performClick();
        Activity resumed = AppTestSupport.followNext(home);
        // clockAlert() finds the dialog among every dialog shown so far by its message text, so
        // other dialogs cannot be mistaken for it.
        AlertDialog alert = clockAlert();
        assertTrue(alert.isShowing());
        // Pressing OK and then idling the main looper lets the click's queued work run before the
        // test checks that the resumed activity is finishing.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(resumed.isFinishing());
    }

    /** The SMS queue hands out its rows oldest first; a sent row moves to the outbox and leaves the queue. */
    @Test
    public void smsQueueSendsOldestFirstAndMovesSentRowsToTheOutbox() {
        // One QueueDatabase object serves both the queue and the outbox in this test.
        QueueDatabase queue = QueueDatabase.newInstance(app);
        // saveInQueue returns the new row's id as an int. The first id is kept so it can be
        // matched against the head of the queue and later against the outbox row.
        int first = queue.saveInQueue(queued("03001111111", "First"));
        queue.saveInQueue(queued("03002222222", "Second"));

        // Two rows are waiting, and the head must be the one saved first.
        SmsQueueData head = queue.loadFirstFromQueue();
        assertEquals(first, head.get_id());
        assertEquals("First", head.getSmsBody());
        // The outbox row is built by hand from the queue row and keeps the same id, so a sent
        // message can be matched to its queue entry. Moving a message takes two calls in this
        // order: save to the outbox, then delete from the queue by that id.
        SmsOutboxData sent = new SmsOutboxData();
        sent.set_id(head.get_id());
        sent.setMobileNumber(head.getMobileNumber());
        sent.setSmsBody(head.getSmsBody());
        sent.setJavaClassName(head.getJavaClassName());
        sent.setSmsSendTime(System.currentTimeMillis());
        sent.setSendResult(MySmsManager.SEND_RESULT_OK);
        queue.saveToOutbox(sent);
        queue.deleteFromQueue(head.get_id());

        // With the first row deleted, the second message becomes the head.
        assertEquals("Second", queue.loadFirstFromQueue().getSmsBody());
        List<SmsOutboxData> outbox = queue.loadAllFromOutbox();
        assertEquals(1, outbox.size());
        assertEquals(first, outbox.get(0).get_id());
        assertEquals(MySmsManager.SEND_RESULT_OK, outbox.get(0).getSendResult());
        // After deleteAllFromQueue the queue is empty, and loadFirstFromQueue returns null instead
        // of a row.
        queue.deleteAllFromQueue();
        assertNull(queue.loadFirstFromQueue());
    }

    /** D2: the store database's institute, class, section, subject and student tables. */
    @Test
    public void storeDatabaseKeepsInstituteClassesAndStudents() {
        // The store database is opened for read and write before any table is made from it. Every
        // store table takes this open InstituteDatabase instead of a Context.
        InstituteDatabase store = openStore();
        InstituteInfo info = new InstituteInfo();
        info.setInstituteName("City School");
        info.setAppPassword("");
        TableInstituteInfo.newInstance(store).saveData(info);
        // The password and session index are updated on the institute row after saveData. The
        // reopen near the end of the test reads both back.
        TableInstituteInfo.newInstance(store).updatePassword("1234");
        TableInstituteInfo.newInstance(store).updateSessionIndex(3);

        TableClasses classes = TableClasses.newInstance(store);
        int five = (int) classes.saveNewClass("Class 5");
        int six = (int) classes.saveNewClass("Class 6");
        classes.updateClassName(six, "Class Six");
        // The classes are passed in their new order, six before five. Afterwards the
        // position-sorted list starts with the renamed Class Six.
        classes.saveSortedClassesData(new ArrayList<>(Arrays.asList(classes.loadSingleClassRecord(six), classes.loadSingleClassRecord(five))));
        assertEquals("Class Six", classes.loadAllRecordSortedByPosition().get(0).getClassName());
        // After deleteClass, loading that id gives null rather than a row.
        classes.deleteClass(five);
        assertNull(classes.loadSingleClassRecord(five));

        TableSections sections = TableSections.newInstance(store);
        // Both sections are saved, the blank one included. The filtered loader is used to pick the
        // named section, while loadAllSectionsOfClass counts both rows and gives 2.
        sections.saveMultiRecord(Arrays.asList(storeSection(six, "General"), storeSection(six, "")));
        SectionItem section = sections.loadAllSectionsOfClassFilter(six).get(0);
        // updateRecord renames the section by id, so the section keeps the same row and id.
        sections.updateRecord(section.get_Id(), "Blue");
        assertEquals("Blue", sections.loadSingleRecord(section.get_Id()).getSectionName());
        assertEquals(2, sections.loadAllSectionsOfClass(six).size());

        SubjectItem subject = new SubjectItem();
        subject.setClassID(six);
        subject.setSubjectName("Maths");
        int subjectID = (int) TableSubjects.newInstance(store).saveSingleRecord(subject);
        assertEquals("Maths", TableSubjects.newInstance(store).loadAllSubjectsOfClass(six).get(0).getSubjectName());
        TableSubjects.newInstance(store).deleteSingleRecord(subjectID);
        // With the class's only subject deleted, its subject list is null, not empty.
        assertNull(TableSubjects.newInstance(store).loadAllSubjectsOfClass(six));

        TableStudents students = TableStudents.newInstance(store);
        // Session 3 matches what storeStudent stores. Before any save the next roll is 1, and
        // after rolls 1 and 2 it is 3.
        assertEquals(1, students.getRollNoForNewStudent(six, section.get_Id(), 3));
        StudentItem zara = storeStudent(six, section.get_Id(), "Zara", 1);
        int zaraID = (int) students.saveRecord(zara);
        students.saveRecord(storeStudent(six, section.get_Id(), "Ali", 2));
        assertEquals(3, students.getRollNoForNewStudent(six, section.get_Id(), 3));
        assertEquals("Zara", students.loadStudentsRecord(1, six, section.get_Id(), 0, 0, 3).get(0).getName());
        // The store model keeps the monthly fee as a double, so 1500.5 comes back with its
        // fraction. The user_data model stores the fee as text.
        assertEquals(1500.5, students.loadSingleRecord(zaraID).getMonthlyFee(), 0);
        zara.setMobileNumber("03009999999");
        students.updateRecord(zaraID, zara);
        // The search for "Za" finds the student with the new number, which shows that updateRecord
        // wrote the changed model under the same id.
        assertEquals("03009999999", students.searchStudentsData(0, six, -1, 0, 3, "Za").get(0).getMobileNumber());
        students.changeStudentStatus(zaraID, 1, System.currentTimeMillis(), "moved");
        // Once the roll-1 student is struck off, the student saved second heads the list asked
        // with status 0.
        assertEquals("Ali", students.loadStudentsRecord(1, six, section.get_Id(), 0, 0, 3).get(0).getName());
        students.deleteSingleRecord(zaraID);
        assertNull(students.loadSingleRecord(zaraID));
        // The connection is closed here, and the checks below run on a freshly opened one.
        store.closeDatabase();

        // what was written is committed when the database is closed
        store = openStore();
        InstituteInfo stored = TableInstituteInfo.newInstance(store).loadData();
        assertEquals("City School", stored.getInstituteName());
        assertEquals("1234", stored.getAppPassword());
        assertEquals(3, stored.getDefSessionIndex());
        // Of the two students saved, one was deleted, so the count is 1.
        assertEquals(1, TableStudents.newInstance(store).getNumberOfStudentRecords());
        store.closeDatabase();
    }

    /** D2: the store database's staff, income and expense tables. */
    @Test
    public void storeDatabaseKeepsStaffFeesAndExpenses() {
        // Nine hours into 10 March 2025, as in the other tests, so the income and expense rows
        // fall in March.
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 9 * 3600000;
        InstituteDatabase store = openStore();
        TableEmploy staff = TableEmploy.newInstance(store);
        EmployItem teacher = storeEmploy("Sara", 30000.5);
        // The teacher and the staff member are saved through different methods. Each count below
        // then gives 1, and the management-staff query returns only the staff member.
        int teacherID = (int) staff.saveSingleTeacherRecord(teacher);
        staff.saveSingleManagementStaffRecord(storeEmploy("Omar", 20000));
        assertEquals(1, staff.getNumberOfTeachers());
        assertEquals(1, staff.getNumberOfManagementStaffs());
        // Both employees are available, so the status-only query returns 2 across the two kinds.
        assertEquals(2, staff.loadAllEmploysRecords(EmployItem.EMPLOY_STATUS_AVAILABLE).size());
        assertEquals("Omar", staff.loadEmployRecords(EmployItem.EMPLOY_TYPE_MANAGEMENT_STAFF, -1, EmployItem.EMPLOY_STATUS_AVAILABLE).get(0).getName());
        teacher.setMobileNumber("03005555555");
        staff.updateTeacherRecord(teacherID, teacher);
        assertEquals("03005555555", staff.loadSingleTeacherRecord(teacherID).getMobileNumber());
        // loadSingleEmployRecord returns the salary as a double with its fraction kept, 30000.5.
        assertEquals(30000.5, staff.loadSingleEmployRecord(teacherID).getSalary(), 0);

        TableIncome income = TableIncome.newInstance(store);
        // An empty income table offers receipt 1. Here the receipts 1 and 2 are set by hand on the
        // rows.
        assertEquals(1, income.getNewReceiptNumber());
        income.saveRecord(storeIncome(7, 1, IncomeItem.RECEIPT_TYPE_AMOUNT_RECEIVED, 1500.5, march10));
        // The remaining-amount row's id is kept so it can be loaded, summed and then deleted.
        int remainingID = (int) income.saveRecord(storeIncome(7, 2, IncomeItem.RECEIPT_TYPE_AMOUNT_REMAINING, 200.25, march10));
        assertEquals(1500.5, income.loadMonthlyRecords(7, MARCH, 2025, -1).get(0).getAmount(), 0);
        assertEquals(200.25, income.loadSingleRecord(remainingID).getAmount(), 0);
        assertEquals(200.25, income.loadSumOfRemainingAmounts(7), 0);
        assertEquals(Integer.valueOf(7), income.loadRemainingAmountStudents().get(0));
        // The report over 1 to 31 March, filtered to received receipts, gives the 1500.5 row.
        assertEquals(1500.5, income.loadSpecialPeriodRecords(1, MARCH, 2025, 31, MARCH, 2025, -1,
                IncomeItem.RECEIPT_TYPE_AMOUNT_RECEIVED).get(0).getAmount(), 0);
        // Deleting the remaining row drops student 7's sum from 200.25 to 0.
        income.deleteSingleRecord(remainingID);
        assertEquals(0, income.loadSumOfRemainingAmounts(7), 0);
        // deleteStudentRecords removes student 7's other income row as well, so the March load
        // returns null.
        income.deleteStudentRecords(7);
        assertNull(income.loadMonthlyRecords(7, MARCH, 2025, -1));

        TableExpense expenses = TableExpense.newInstance(store);
        assertEquals(1, expenses.getNewReceiptNumber());
        int salaryID = (int) expenses.saveSingleRecord(storeExpense(teacherID, 1, 0, 30000.5, march10));
        expenses.saveSingleRecord(storeExpense(ExpenseItem.EMPLOY_ID_NOT_REQUIRED, 2, 3, 120, march10));
        // After receipts 1 and 2 the next expense receipt is 3.
        assertEquals(3, expenses.getNewReceiptNumber());
        assertEquals(30000.5, expenses.loadMonthlyRecords(teacherID, MARCH, 2025, 0).get(0).getAmount(), 0);
        assertEquals(1, expenses.loadSalaryRecords(MARCH, 2025).size());
        assertEquals(2, expenses.loadSpecialPeriodRecords(1, MARCH, 2025, 31, MARCH, 2025, -1).size());
        // With the only salary row deleted, March's salary list is null rather than empty.
        expenses.deleteRecord(salaryID);
        assertNull(expenses.loadSalaryRecords(MARCH, 2025));

        // Deleting the only teacher brings the teacher count back to 0.
        staff.deleteEmployRecord(teacherID);
        assertEquals(0, staff.getNumberOfTeachers());
        store.closeDatabase();
    }

    /** D2: the store database's class teachers, attendance, timetable, diaries and app events. */
    @Test
    public void storeDatabaseKeepsAttendanceTimetableDiariesAndEvents() {
        // Nine hours into 10 March 2025, so the two attendance marks one minute apart stay on the
        // same day.
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 9 * 3600000;
        InstituteDatabase store = openStore();
        ClassTeachItem classTeacher = new ClassTeachItem();
        classTeacher.setClassID(1);
        classTeacher.setSectionID(1);
        classTeacher.setTeacherID(3);
        classTeacher.setSessionIndex(2);
        classTeacher.setIsClassIncharge(ClassTeachItem.CLASS_INCHARGE_YES);
        classTeacher.setSubjects("Maths");
        // The saved row's id is kept so the test can load the row's subjects and then delete it.
        // After the delete, loading that id gives null.
        int classTeacherID = (int) TableClassTeachers.newInstance(store).saveSingleRecord(classTeacher);
        assertEquals(3, TableClassTeachers.newInstance(store).loadClassIncharge(1, 1, 2).get(0).getTeacherID());
        assertEquals("Maths", TableClassTeachers.newInstance(store).loadSingleRecord(classTeacherID).getSubjects());
        TableClassTeachers.newInstance(store).deleteSingleRecord(classTeacherID);
        assertNull(TableClassTeachers.newInstance(store).loadSingleRecord(classTeacherID));

        TableClassAttendance attendance = TableClassAttendance.newInstance(store);
        // storeMark always uses student 4 in class 1, section 1, session 2. The two marks on the
        // same day leave one row, and it reads absent.
        attendance.saveUniqueAttendance(storeMark(ClassAttendItem.ATTENDANCE_TYPE_PRESENT, march10));
        attendance.saveUniqueAttendance(storeMark(ClassAttendItem.ATTENDANCE_TYPE_ABSENT, march10 + 60000));
        List<ClassAttendItem> day = attendance.loadClassAttendance(1, 1, 2, 10, MARCH, 2025, -1);
        assertEquals(1, day.size());
        assertEquals(ClassAttendItem.ATTENDANCE_TYPE_ABSENT, day.get(0).getAttendType());
        assertEquals(1, attendance.loadStudentAttendance(4, MARCH, 2025).size());
        assertEquals(1, attendance.loadPreviousAttendance(4, 11, MARCH, 2025).size());
        assertEquals(1, attendance.loadAllAttendancesOfDay(10, MARCH, 2025, ClassAttendItem.ATTENDANCE_TYPE_ABSENT).size());
        // deleteAttendanceRecords(4) removes student 4's marks. With no other rows stored,
        // loadAllData returns null.
        attendance.deleteAttendanceRecords(4);
        assertNull(attendance.loadAllData());

        ClassPeriodItem period = new ClassPeriodItem();
        period.setClassID(1);
        period.setSectionID(1);
        period.setTeacherID(3);
        period.setPeriodNumber(2);
        period.setDayIndex(1);
        period.setStartTime("09:00 AM");
        period.setEndTime("09:40 AM");
        period.setSubjectName("Maths");
        int periodID = TableClassPeriod.newInstance(store).saveData(period);
        assertEquals("Maths", TableClassPeriod.newInstance(store).loadClassPeriods(1, 1, 1).get(0).getSubjectName());
        assertEquals("09:40 AM", TableClassPeriod.newInstance(store).loadSinglePeriod(periodID).getEndTime());
        // deleteTeacherPeriods(3) removes the only period, which belongs to teacher 3, and
        // loadAllData then reports the empty table as null.
        TableClassPeriod.newInstance(store).deleteTeacherPeriods(3);
        assertNull(TableClassPeriod.newInstance(store).loadAllData());

        ClassWorkItem classWork = new ClassWorkItem();
        classWork.setClassID(1);
        classWork.setSectionID(1);
        classWork.setSessionIndex(2);
        classWork.setTeacherID(3);
        classWork.setTimeMs(march10);
        classWork.setSubjectName("Maths");
        classWork.setClassWork("Exercise 4.1");
        int classWorkID = TableClassWork.newInstance(store).saveData(classWork);
        assertEquals("Exercise 4.1", TableClassWork.newInstance(store).loadClassWork(1, 1, 2, 10, MARCH, 2025).get(0).getClassWork());
        TableClassWork.newInstance(store).deleteSingleRecord(classWorkID);
        assertNull(TableClassWork.newInstance(store).loadSingleItem(classWorkID));

        HomeWorkItem homeWork = new HomeWorkItem();
        homeWork.setClassID(1);
        homeWork.setSectionID(1);
        homeWork.setSessionIndex(2);
        homeWork.setTimeMs(march10);
        homeWork.setSubjectName("Maths");
        homeWork.setHomeWork("Questions 1-5");
        TableHomeWork.newInstance(store).saveData(homeWork);
        assertEquals("Questions 1-5", TableHomeWork.newInstance(store).loadHomeWork(1, 1, 2, 10, MARCH, 2025).get(0).getHomeWork());
        // deleteClassRecords(1) clears class 1's home work, the only row saved, so loadAllData
        // gives null.
        TableHomeWork.newInstance(store).deleteClassRecords(1);
        assertNull(TableHomeWork.newInstance(store).loadAllData());

        TableAppEvents events = TableAppEvents.newInstance(store);
        // Two events are saved with the numbers 1 and 2. loadRecords(2) returns the one saved with
        // 2, whose toString includes its text.
        events.saveRecord(1, "opened");
        events.saveRecord(2, "synced");
        assertEquals(2, events.loadAllRecords().size());
        assertTrue(events.loadRecords(2).get(0).toString().contains("synced"));
        // The store is closed here. The two tables below are built from the Context and do not use
        // this connection.
        store.closeDatabase();

        // the package's two log tables on the old user database
        OtherInfoExternalTable log = OtherInfoExternalTable.newInstance(app);
        // loadLastData gives the entry saved most recently, "synced". After deleteAllRecords it
        // gives null.
        log.saveData(logEntry("opened"));
        log.saveData(logEntry("synced"));
        assertEquals("synced", log.loadLastData().getDescriptions());
        log.deleteAllRecords();
        assertNull(log.loadLastData());
        PlanHistoryTable plans = PlanHistoryTable.newInstance(app);
        // Two plans are saved with start times 1000 and 2000. loadFirstData returns the one saved
        // first and loadLastData the one saved last.
        plans.saveData(freePlan(1000));
        plans.saveData(freePlan(2000));
        assertEquals(1000, plans.loadFirstData().getStartTimeMs());
        assertEquals(2000, plans.loadLastData().getStartTimeMs());
    }

    /**
     * Builds a user_data section for a class. The id is left unset so the table assigns it when
     * saving.
     */
    private static SectionsTableModel section(int classID, String name) {
        SectionsTableModel section = new SectionsTableModel();
        section.setClassID(classID);
        section.setSectionName(name);
        return section;
    }

    /**
     * The session is fixed at 2, which every student loader and getRollNoForNewStudent call above
     * uses. The fee is set as the text "1500".
     */
    private static StudentsTableModel student(int classID, int sectionID, String name, int roll) {
        StudentsTableModel student = new StudentsTableModel();
        student.setClassID(classID);
        student.setSectionID(sectionID);
        student.setSessionIndex(2);
        student.setClassRollNumber(roll);
        student.setName(name);
        student.setMonthlyFee("1500");
        return student;
    }

    /**
     * The callers pass 0 for received fees and RECEIPT_TYPE_AMOUNT_REMAINING for amounts still
     * owed. Remarks are set to an empty string.
     */
    private static IncomeTableModel income(int studentID, int receipt, int receiptType, double amount, long time) {
        IncomeTableModel income = new IncomeTableModel();
        income.setStudentID(studentID);
        income.setReceiptNumber(receipt);
        income.setReceiptType(receiptType);
        income.setAmount(amount);
        income.setTimeMs(time);
        income.setRemarks("");
        return income;
    }

    /**
     * type is the amount type index. The tests use 0 for the salary rows that loadSalaryRecords
     * counts and 3 for another expense. No receipt number is set here, so callers that need one
     * set it afterwards.
     */
    private static ExpenseTableModel expense(int employID, int type, double amount, long time) {
        ExpenseTableModel expense = new ExpenseTableModel();
        expense.setEmployID(employID);
        expense.setAmountTypeIndex(type);
        expense.setAmount(amount);
        expense.setTimeMs(time);
        expense.setRemarks("");
        return expense;
    }

    /**
     * Class and section are fixed at 1 and the session at 2, matching the attendance loader calls.
     * The launch test overwrites class and section with real ids.
     */
    private static ClassAttendanceTableModel mark(int studentID, int type, long time) {
        ClassAttendanceTableModel mark = new ClassAttendanceTableModel();
        mark.setClassID(1);
        mark.setSectionID(1);
        mark.setSessionIndex(2);
        mark.setStudentID(studentID);
        mark.setAttendanceType(type);
        mark.setTimeMs(time);
        return mark;
    }

    /**
     * Marks the teacher as class in charge for session 2, with Maths as the subjects, so
     * loadClassIncharge asked for session 2 finds the row.
     */
    private static ClassTeachersTableModel classTeacher(int classID, int sectionID, int teacherID) {
        ClassTeachersTableModel classTeacher = new ClassTeachersTableModel();
        classTeacher.setClassID(classID);
        classTeacher.setSectionID(sectionID);
        classTeacher.setTeacherID(teacherID);
        classTeacher.setSessionIndex(2);
        classTeacher.setIsClassIncharge(ClassTeachersTableModel.CLASS_INCHARGE_YES);
        classTeacher.setSubjects("Maths");
        return classTeacher;
    }

    /**
     * Period 2 on day index 1, from 09:00 AM to 09:40 AM, for Maths. loadClassPeriods is asked for
     * day 1, and the stored end time is checked against "09:40 AM".
     */
    private static ClassPeriodsTableModel period(int classID, int sectionID, int teacherID) {
        ClassPeriodsTableModel period = new ClassPeriodsTableModel();
        period.setClassID(classID);
        period.setSectionID(sectionID);
        period.setTeacherID(teacherID);
        period.setPeriodNumber(2);
        period.setDayIndex(1);
        period.setStartTime("09:00 AM");
        period.setEndTime("09:40 AM");
        period.setSubjectName("Maths");
        return period;
    }

    /**
     * Session 2 and the given time place the entry on a day that loadClassWork can be asked for by
     * class, section and date.
     */
    private static ClassWorkTableModel classWork(int classID, int sectionID, int teacherID, long time) {
        ClassWorkTableModel classWork = new ClassWorkTableModel();
        classWork.setClassID(classID);
        classWork.setSectionID(sectionID);
        classWork.setSessionIndex(2);
        classWork.setTeacherID(teacherID);
        classWork.setTimeMs(time);
        classWork.setSubjectName("Maths");
        classWork.setClassWork("Exercise 4.1");
        return classWork;
    }

    /**
     * Unlike class work, home work carries no teacher. The row is found by class, section, session
     * 2 and its day.
     */
    private static HomeWorkTableModel homeWork(int classID, int sectionID, long time) {
        HomeWorkTableModel homeWork = new HomeWorkTableModel();
        homeWork.setClassID(classID);
        homeWork.setSectionID(sectionID);
        homeWork.setSessionIndex(2);
        homeWork.setTimeMs(time);
        homeWork.setSubjectName("Maths");
        homeWork.setHomeWork("Questions 1-5");
        return homeWork;
    }

    /**
     * Walks every dialog Robolectric has recorded as shown and returns the first AlertDialog whose
     * message view reads the date_and_time_correction string. It returns null when none matches,
     * which the correct-clock check expects.
     */
    private AlertDialog clockAlert() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && app.getString(R.string.date_and_time_correction).equals(
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Opens a new InstituteDatabase for read and write. The caller must end with closeDatabase, as
     * each store test does.
     */
    private InstituteDatabase openStore() {
        InstituteDatabase store = new InstituteDatabase(app);
        store.openDatabaseForReadWrite();
        return store;
    }

    /**
     * Stamps the queue time with the current time and records this test class's name as the
     * sending class.
     */
    private static SmsQueueData queued(String number, String body) {
        SmsQueueData sms = new SmsQueueData();
        sms.setMobileNumber(number);
        sms.setSmsBody(body);
        sms.setQueueTime(System.currentTimeMillis());
        sms.setJavaClassName(DataLayerTest.class.getName());
        return sms;
    }

    /**
     * Builds a store section for a class. A blank name is allowed and is stored like any other.
     */
    private static SectionItem storeSection(int classID, String name) {
        SectionItem section = new SectionItem();
        section.setClassID(classID);
        section.setSectionName(name);
        return section;
    }

    /**
     * Session 3, a registration number made from the roll, and a monthly fee of 1500.5 as a
     * double. The fraction lets the test see that the fee is not rounded.
     */
    private static StudentItem storeStudent(int classID, int sectionID, String name, int roll) {
        StudentItem student = new StudentItem();
        student.setClassID(classID);
        student.setSectionID(sectionID);
        student.setSessionIndex(3);
        student.setClassRollNum(roll);
        student.setName(name);
        student.setRegNumber(String.valueOf(roll));
        student.setMonthlyFee(1500.5);
        return student;
    }

    /**
     * The status is set to available so the status filters above include the employee. The
     * employee's kind comes from which save method the caller uses.
     */
    private static EmployItem storeEmploy(String name, double salary) {
        EmployItem employ = new EmployItem();
        employ.setName(name);
        employ.setEmployStatusIndex(EmployItem.EMPLOY_STATUS_AVAILABLE);
        employ.setSalary(salary);
        return employ;
    }

    /**
     * Unlike income(), no remarks are set, and the receipt number and type come from the caller.
     */
    private static IncomeItem storeIncome(int studentID, int receipt, int receiptType, double amount, long time) {
        IncomeItem income = new IncomeItem();
        income.setStudentID(studentID);
        income.setReceiptNumber(receipt);
        income.setReceiptType(receiptType);
        income.setAmount(amount);
        income.setTimeMs(time);
        return income;
    }

    /**
     * The receipt number is passed in, so the test controls which receipt the next
     * getNewReceiptNumber follows.
     */
    private static ExpenseItem storeExpense(int employID, int receipt, int type, double amount, long time) {
        ExpenseItem expense = new ExpenseItem();
        expense.setReceiptNumber(receipt);
        expense.setEmployID(employID);
        expense.setAmountTypeIndex(type);
        expense.setAmount(amount);
        expense.setTimeMs(time);
        return expense;
    }

    /**
     * Student 4, class 1, section 1 and session 2 are fixed, so every mark from here lands on the
     * same student for the day of its time.
     */
    private static ClassAttendItem storeMark(int type, long time) {
        ClassAttendItem mark = new ClassAttendItem();
        mark.setClassID(1);
        mark.setSectionID(1);
        mark.setSessionIndex(2);
        mark.setStudentID(4);
        mark.setAttendType(type);
        mark.setTimeMs(time);
        return mark;
    }

    /**
     * A log entry stamped with the current time, with the given text as its description.
     */
    private static OtherInfoTableModel logEntry(String description) {
        OtherInfoTableModel entry = new OtherInfoTableModel();
        entry.setCurrentTimeMs(System.currentTimeMillis());
        entry.setDescriptions(description);
        return entry;
    }

    /**
     * A free plan whose start time is given, so the first and last loads can be told apart by that
     * time.
     */
    private static PlanTableModel freePlan(long start) {
        PlanTableModel plan = new PlanTableModel();
        plan.setPlanSku(UserPlan.FREE_PLAN);
        plan.setStartTimeMs(start);
        return plan;
    }
}
