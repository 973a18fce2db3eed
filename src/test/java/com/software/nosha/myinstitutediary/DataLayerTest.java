package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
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
import com.software.nosha.myinstitutediary.utilities.MyStorage;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static final int MARCH = Calendar.MARCH;
    private final Context app = RuntimeEnvironment.getApplication();

    /** A class with its sections and students, stored and read back as the class screens do. */
    @Test
    public void newDatabaseKeepsClassesSectionsAndStudents() {
        int classID = (int) ClassesTable.newInstance(app).saveNewClass("Class 5");
        // AddNewClassActivity stores every section slot, blank ones too; the spinners list the named ones
        SectionsTable.newInstance(app).saveRecord(section(classID, "General"));
        SectionsTable.newInstance(app).saveRecord(section(classID, ""));
        List<SectionsTableModel> sections = SectionsTable.newInstance(app).loadAllSectionsOfClassFilter(classID);
        assertEquals(1, sections.size());
        assertEquals("General", sections.get(0).getSectionName());
        assertEquals("Class 5", ClassesTable.newInstance(app).loadAllRecordSortedByPosition().get(0).getClassName());

        int sectionID = sections.get(0).get_Id();
        StudentsTable students = StudentsTable.newInstance(app);
        assertEquals(1, students.getRollNoForNewStudent(classID, sectionID, 2));
        students.saveRecord(student(classID, sectionID, "Zara", 1));
        students.saveRecord(student(classID, sectionID, "Ali", 2));
        assertEquals(3, students.getRollNoForNewStudent(classID, sectionID, 2));

        List<StudentsTableModel> byRoll = students.loadStudentsRecord(1, classID, sectionID, 0, 0, 2);
        assertEquals("Zara", byRoll.get(0).getName());
        assertEquals("Ali", students.loadStudentsRecord(0, classID, sectionID, 0, 0, 2).get(0).getName());

        // struck off: left out of the class list, still found under its status
        students.changeStudentStatus(byRoll.get(0).get_id(), 1, System.currentTimeMillis(), "moved");
        assertEquals(1, students.loadStudentsRecord(1, classID, sectionID, 0, 0, 2).size());
        assertEquals("moved", students.loadStudentsRecord(1, classID, sectionID, 0, 1, 2).get(0).getStudentStatusRemarks());
    }

    /** Fees, remaining amounts, salaries and expenses, with the amounts as entered (decimals allowed). */
    @Test
    public void newDatabaseKeepsFeesSalariesAndExpenses() {
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 3600000;
        IncomeTable income = IncomeTable.newInstance(app);
        assertEquals(1, income.getNewReceiptNumber());
        income.saveRecord(income(7, 1, 0, 1500.5, march10));
        income.saveRecord(income(7, 1, IncomeTableModel.RECEIPT_TYPE_AMOUNT_REMAINING, 200.25, march10));
        assertEquals(2, income.getNewReceiptNumber());

        List<IncomeTableModel> feeCard = income.loadMonthlyRecords(7, MARCH, 2025, -1);
        assertEquals(2, feeCard.size());
        assertEquals(1500.5, feeCard.get(0).getAmount(), 0);
        assertNull(income.loadMonthlyRecords(7, Calendar.APRIL, 2025, -1));
        assertEquals(200.25, income.loadSumOfRemainingAmounts(7), 0);
        assertEquals(Integer.valueOf(7), income.loadRemainingAmountStudents().get(0));
        List<IncomeTableModel> report = income.loadSpecialPeriodRecords(1, MARCH, 2025, 31, MARCH, 2025, -1, 0);
        assertEquals(1, report.size());
        assertEquals(1500.5, report.get(0).getAmount(), 0);

        EmployTableModel teacher = new EmployTableModel();
        teacher.setName("Sara");
        teacher.setEmployStatusIndex(1);
        teacher.setSalary("30000");
        int teacherID = (int) EmployTable.newInstance(app).saveSingleTeacherRecord(teacher);
        assertEquals("Sara", EmployTable.newInstance(app).loadAllEmploysRecords(1).get(0).getName());

        ExpenseTable expenses = ExpenseTable.newInstance(app);
        expenses.saveSingleRecord(expense(teacherID, 0, 30000.75, march10));
        expenses.saveSingleRecord(expense(ExpenseTableModel.EMPLOY_ID_NOT_REQUIRED, 3, 120, march10));
        assertEquals(30000.75, expenses.loadMonthlyRecords(teacherID, MARCH, 2025, 0).get(0).getAmount(), 0);
        assertEquals(1, expenses.loadSalaryRecords(MARCH, 2025).size());
        assertEquals(2, expenses.loadSpecialPeriodRecords(1, MARCH, 2025, 31, MARCH, 2025, -1).size());
    }

    /** Attendance (one mark a day), timetable, subjects, class teachers and the two diaries. */
    @Test
    public void newDatabaseKeepsAttendanceTimetableAndDiaries() {
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 9 * 3600000;
        ClassAttendanceTable attendance = ClassAttendanceTable.newInstance(app);
        attendance.saveUniqueAttendance(mark(4, ClassAttendanceTableModel.ATTENDANCE_TYPE_PRESENT, march10));
        attendance.saveUniqueAttendance(mark(4, ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT, march10 + 60000));
        List<ClassAttendanceTableModel> day = attendance.loadClassAttendance(1, 1, 2, 10, MARCH, 2025, -1);
        assertEquals(1, day.size());
        assertEquals(ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT, day.get(0).getAttendanceType());
        assertEquals(1, attendance.loadStudentAttendance(4, MARCH, 2025).size());
        assertEquals(1, attendance.loadPreviousAttendance(4, 11, MARCH, 2025).size());
        assertEquals(1, attendance.loadAllAttendancesOfDay(10, MARCH, 2025, ClassAttendanceTableModel.ATTENDANCE_TYPE_ABSENT).size());

        int periodID = ClassPeriodTable.newInstance(app).saveData(period(1, 1, 3));
        assertEquals("Maths", ClassPeriodTable.newInstance(app).loadClassPeriods(1, 1, 1).get(0).getSubjectName());
        assertEquals("09:40 AM", ClassPeriodTable.newInstance(app).loadSinglePeriod(periodID).getEndTime());

        SubjectsTableModel subject = new SubjectsTableModel();
        subject.setClassID(1);
        subject.setSubjectName("Maths");
        SubjectsTable.newInstance(app).saveSingleRecord(subject);
        assertEquals("Maths", SubjectsTable.newInstance(app).loadAllSubjectsOfClass(1).get(0).getSubjectName());

        ClassTeachersTable.newInstance(app).saveSingleRecord(classTeacher(1, 1, 3));
        assertEquals(3, ClassTeachersTable.newInstance(app).loadClassIncharge(1, 1, 2).get(0).getTeacherID());

        ClassWorkTable.newInstance(app).saveData(classWork(1, 1, 3, march10));
        assertEquals("Exercise 4.1", ClassWorkTable.newInstance(app).loadClassWork(1, 1, 2, 10, MARCH, 2025).get(0).getClassWork());

        HomeWorkTable.newInstance(app).saveData(homeWork(1, 1, march10));
        assertEquals("Questions 1-5", HomeWorkTable.newInstance(app).loadHomeWork(1, 1, 2, 10, MARCH, 2025).get(0).getHomeWork());
        assertNull(HomeWorkTable.newInstance(app).loadHomeWork(1, 1, 2, 11, MARCH, 2025));
    }

    /**
     * D1: rows kept by an earlier version in the old (SQLCipher) user database are copied into the new
     * one on the app's first launch, once.
     */
    @Test
    public void launchCopiesTheOldDatabaseIntoTheNewOneOnce() throws Exception {
        long march10 = Utilities.getStartOfDayTime(10, MARCH, 2025) + 9 * 3600000;
        InstInfoTableModel info = new InstInfoTableModel();
        info.setInstituteName("Old Academy");
        info.setPrincipalName("Amina Khan");
        info.setPrincipalMobileNumber("03001234567");
        info.setOfficeNumber("");
        info.setAppPassword("");
        info.setRecMobNum("");
        new com.software.nosha.myinstitutediary.database.external.user_data.table.InstInfoTable(app).saveData(info);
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
        ClassAttendanceTableModel mark = mark(studentID, ClassAttendanceTableModel.ATTENDANCE_TYPE_PRESENT, march10);
        mark.setClassID(classID);
        mark.setSectionID(sectionID);
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassAttendanceTable(app).saveUniqueAttendance(mark);
        new com.software.nosha.myinstitutediary.database.external.user_data.table.IncomeTable(app).saveRecord(income(studentID, 1, 0, 1500.5, march10));
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ExpenseTable(app).saveSingleRecord(expense(teacherID, 0, 30000, march10));
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassPeriodTable(app).saveData(period(classID, sectionID, teacherID));
        new com.software.nosha.myinstitutediary.database.external.user_data.table.ClassWorkTable(app).saveData(classWork(classID, sectionID, teacherID, march10));
        new com.software.nosha.myinstitutediary.database.external.user_data.table.HomeWorkTable(app).saveData(homeWork(classID, sectionID, march10));

        // the splash reads the (still empty) new database before copying, so setup opens and, once
        // the storage permission is answered, finds the copied institute and goes home
        InstituteInfoActivity setup = (InstituteInfoActivity) AppTestSupport.launchApp();
        setup.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(AppTestSupport.followNext(setup) instanceof MainActivity);

        assertTrue(MyStorage.newInstance(app).loadBooleanValue("isDataCopied"));
        assertEquals("Old Academy", InstInfoTable.newInstance(app).loadData().getInstituteName());
        assertEquals("Class 5", ClassesTable.newInstance(app).loadSingleClassRecord(classID).getClassName());
        assertEquals("General", SectionsTable.newInstance(app).loadSingleRecord(sectionID).getSectionName());
        assertEquals("Zara", StudentsTable.newInstance(app).loadStudentsRecord(1, classID, sectionID, 0, 0, 2).get(0).getName());
        assertEquals("Maths", SubjectsTable.newInstance(app).loadAllSubjectsOfClass(classID).get(0).getSubjectName());
        assertEquals("Sara", EmployTable.newInstance(app).loadSingleTeacherRecord(teacherID).getName());
        assertEquals(teacherID, ClassTeachersTable.newInstance(app).loadClassIncharge(classID, sectionID, 2).get(0).getTeacherID());
        assertEquals(1, ClassAttendanceTable.newInstance(app).loadStudentAttendance(studentID, MARCH, 2025).size());
        assertEquals(1500.5, IncomeTable.newInstance(app).loadMonthlyRecords(studentID, MARCH, 2025, -1).get(0).getAmount(), 0);
        assertEquals(30000, ExpenseTable.newInstance(app).loadSalaryRecords(MARCH, 2025).get(0).getAmount(), 0);
        assertEquals("Maths", ClassPeriodTable.newInstance(app).loadClassPeriods(classID, sectionID, 1).get(0).getSubjectName());
        assertEquals("Exercise 4.1", ClassWorkTable.newInstance(app).loadClassWork(classID, sectionID, 2, 10, MARCH, 2025).get(0).getClassWork());
        assertEquals("Questions 1-5", HomeWorkTable.newInstance(app).loadHomeWork(classID, sectionID, 2, 10, MARCH, 2025).get(0).getHomeWork());

        // copied once: what the user changes afterwards is not overwritten by the old rows
        InstInfoTableModel changed = InstInfoTable.newInstance(app).loadData();
        changed.setInstituteName("New Academy");
        InstInfoTable.newInstance(app).updateData(changed);
        assertTrue(AppTestSupport.launchApp() instanceof MainActivity);
        assertEquals("New Academy", InstInfoTable.newInstance(app).loadData().getInstituteName());
    }

    private static SectionsTableModel section(int classID, String name) {
        SectionsTableModel section = new SectionsTableModel();
        section.setClassID(classID);
        section.setSectionName(name);
        return section;
    }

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

    private static ExpenseTableModel expense(int employID, int type, double amount, long time) {
        ExpenseTableModel expense = new ExpenseTableModel();
        expense.setEmployID(employID);
        expense.setAmountTypeIndex(type);
        expense.setAmount(amount);
        expense.setTimeMs(time);
        expense.setRemarks("");
        return expense;
    }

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
}
