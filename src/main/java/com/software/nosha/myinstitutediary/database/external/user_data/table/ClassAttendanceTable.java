/*
 * Stores student attendance marks in ClassAttendanceTable. Each mark holds class and section ids,
 * session index, student id, attendance type, a millisecond timestamp, and the class and section
 * names. Row ids come from a separate counter table through AutoIdTable, which createTable builds
 * alongside the main table, so createTable must run before any save or id read. A save first
 * deletes the student's marks from the same calendar day and then inserts, so each student keeps
 * at most one mark per day. Loaders map every column back into a ClassAttendanceTableModel and
 * return null rather than an empty list when nothing matches.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class ClassAttendanceTable extends MyInstituteDatabase {

    /**
     * Name of the counter table that supplies _ID values; createTable, getID and
     * saveUniqueAttendance all use it, so they must agree on this name.
     */
    private static final String CLASS_ATTENDANCE_AUTO_ID_TABLE = "CLASS_ATTENDANCE_AUTO_ID_TABLE";
    /**
     * Used for the database password and to build the AutoIdTable that serves ids.
     */
    private Context context;

    public ClassAttendanceTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassAttendanceTable newInstance(Context context) {
        return new ClassAttendanceTable(context);
    }

    /**
     * _ID is declared integer primary key, but saves supply its value from the counter instead of
     * leaving it to SQLite. Both tables are created on the same db here, so they always exist
     * together.
     */
    public static void createTable(SQLiteDatabase db) {
        String sql = String.format("create table %s (%s integer primary key, %s integer, %s integer, "
                        + "%s integer, %s integer, %s integer, %s integer, %s text, %s text)",
                "ClassAttendanceTable", "_ID", "CLASS_ID", "SECTION_ID", "SESSION_INDEX", "STUDENT_ID",
                "ATTENDANCE_TYPE", "TIME_MS", "CLASS_NAME", "SECTION_NAME");
        Utilities.myLogBlue("%s", sql);
        db.execSQL(sql);

        AutoIdTable.createTable(db, CLASS_ATTENDANCE_AUTO_ID_TABLE);
    }

    /**
     * Returns the counter's current value, which after a save equals that save's _ID, without
     * advancing it. Called before any save, it seeds the counter with 0, so the first save then
     * gets id 1 instead of 0.
     */
    public int getID() {
        int ID = (int) AutoIdTable.newInstance(context).getId(CLASS_ATTENDANCE_AUTO_ID_TABLE);
        return ID;
    }

    /**
     * The next id is taken before the attendance table is touched, so the counter advances whether
     * or not the insert succeeds. Returns that id, narrowed to int.
     */
    public long saveUniqueAttendance(ClassAttendanceTableModel record) {
        ContentValues values = new ContentValues();

        int id = (int) AutoIdTable.newInstance(context).getAutoId(CLASS_ATTENDANCE_AUTO_ID_TABLE);
        // The day comes from the record's own timestamp. The first three array elements feed both
        // the start-of-day and end-of-day helpers, giving a window inclusive at both ends.
        int[] dateMonthIndexYearDay = Utilities.getDateMonthIndexYearDay(record.getTimeMs());
        long startTime = Utilities.getStartOfDayTime(dateMonthIndexYearDay[0], dateMonthIndexYearDay[1], dateMonthIndexYearDay[2]);
        long endTime = Utilities.getEndOfDayTime(dateMonthIndexYearDay[0], dateMonthIndexYearDay[1], dateMonthIndexYearDay[2]);

        // Only one attendance per student per day is kept
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d and %s>=%d and %s<=%d",
                "ClassAttendanceTable", "STUDENT_ID", record.getStudentID(),
                "TIME_MS", startTime, "TIME_MS", endTime);

        // The delete runs on the same connection as the insert and before it, so saving a student
        // twice on one day leaves only the newer row. The delete matches only STUDENT_ID and the
        // day, so a mark for that student in another class on that day is removed too.
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(sql);

        values.put("_ID", id);
        values.put("CLASS_ID", record.getClassID());
        values.put("SECTION_ID", record.getSectionID());
        values.put("SESSION_INDEX", record.getSessionIndex());
        values.put("STUDENT_ID", record.getStudentID());
        values.put("ATTENDANCE_TYPE", record.getAttendanceType());
        values.put("TIME_MS", record.getTimeMs());
        values.put("CLASS_NAME", record.getClassName());
        values.put("SECTION_NAME", record.getSectionName());

        db.insert("ClassAttendanceTable", null, values);
        db.close();

        Utilities.myLogRed("AttendanceTable Save: %s", values.toString());
        return id;
    }

    /**
     * Uses the bounds from Utilities.getStartEndOfMonth, inclusive at both ends, and orders by
     * TIME_MS ascending, so the list runs from the earliest to the latest mark of the month.
     * Returns null when the student has no mark in that month.
     */
    public List<ClassAttendanceTableModel> loadStudentAttendance(int studentID, int month, int year) {
        long[] startTimeEndTime = Utilities.getStartEndOfMonth(month, year);
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s>=%d and %s<=%d order by %s",
                "ClassAttendanceTable", "STUDENT_ID", studentID, "TIME_MS", startTimeEndTime[0],
                "TIME_MS", startTimeEndTime[1], "TIME_MS");

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        List<ClassAttendanceTableModel> recordArrayList = new ArrayList<>();
        // The list is built by stepping the cursor exactly getCount times from the first row.
        // Every column is read by name, so a column renamed in createTable must be renamed here
        // and in each other loader.
        if (cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ClassAttendanceTableModel record = new ClassAttendanceTableModel();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                record.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                record.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                record.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                record.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                record.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
                record.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                record.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
                record.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

                recordArrayList.add(record);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return recordArrayList;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Returns every row with no filter or ordering, or null when the table is empty.
     */
    public List<ClassAttendanceTableModel> loadAllData() {
        String sql = String.format("select * from %s",
                "ClassAttendanceTable");

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        List<ClassAttendanceTableModel> recordArrayList = new ArrayList<>();
        if (cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ClassAttendanceTableModel record = new ClassAttendanceTableModel();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                record.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                record.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                record.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                record.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                record.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
                record.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                record.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
                record.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

                recordArrayList.add(record);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return recordArrayList;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Looks strictly before the start of the given day, newest first, capped at 8 rows. For
     * example, a student with marks on 12 earlier days gets the latest 8, and a mark on the given
     * day itself is left out. Returns null when there are none.
     */
    public List<ClassAttendanceTableModel> loadPreviousAttendance(int studentID, int day, int month, int year) {
        long startTime = Utilities.getStartOfDayTime(day, month, year);
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s<%d order by %s desc limit 8",
                "ClassAttendanceTable", "STUDENT_ID", studentID,
                "TIME_MS", startTime, "TIME_MS");

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        List<ClassAttendanceTableModel> attendances = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();

            return null;
        } else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ClassAttendanceTableModel record = new ClassAttendanceTableModel();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                record.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                record.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                record.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                record.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                record.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
                record.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                record.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
                record.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

                attendances.add(record);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return attendances;
        }
    }

    /**
     * SESSION_INDEX is always matched exactly, while class, section and attendance type can be
     * wildcarded, and the window is the whole given day. For example, classID -1, sectionID 2 and
     * attendanceType -1 return every mark in section 2 for that session and day, whatever the
     * class or type.
     */
    public List<ClassAttendanceTableModel> loadClassAttendance(int classID, int sectionID, int sessionIndex, int day,
                                                               int month, int year, int attendanceType) {
        long startTime = Utilities.getStartOfDayTime(day, month, year);
        long endTime = Utilities.getEndOfDayTime(day, month, year);

        // A value of -1 matches any value of the column
        String classID_constraints;
        if (classID == -1) {
            // The percent sign is passed as an argument, so the format string needs no escaping.
            // LIKE '%' is false for NULL, so the wildcard still drops rows whose column is null.
            classID_constraints = String.format("%s like '%s'", "CLASS_ID", "%");
        } else {
            // Locale.ENGLISH keeps the number as ASCII digits so the SQL parses under any device
            // locale.
            classID_constraints = String.format(Locale.ENGLISH, "%s=%d", "CLASS_ID", classID);
        }

        String sectionID_constraints;
        if (sectionID == -1) {
            sectionID_constraints = String.format("%s like '%s'", "SECTION_ID", "%");
        } else {
            sectionID_constraints = String.format(Locale.ENGLISH, "%s=%d", "SECTION_ID", sectionID);
        }

        String attendanceType_constraints;
        if (attendanceType == -1) {
            attendanceType_constraints = String.format("%s like '%s'", "ATTENDANCE_TYPE", "%");
        } else {
            attendanceType_constraints = String.format(Locale.ENGLISH, "%s=%d", "ATTENDANCE_TYPE", attendanceType);
        }


        // The three constraint strings are spliced in as they are, so each must be a complete
        // predicate. Rows come back in ascending TIME_MS order.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s and %s and %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "ClassAttendanceTable", classID_constraints, sectionID_constraints,
                "SESSION_INDEX", sessionIndex,
                "TIME_MS", startTime, "TIME_MS", endTime, attendanceType_constraints,
                "TIME_MS");

        Utilities.myLogBlue("%s", sql);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        List<ClassAttendanceTableModel> attendances = new ArrayList<>();
        // An empty result returns null, not an empty list, so callers must check for null.
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("Class attendance table: No data found");

            cursor.close();
            db.close();

            return null;
        } else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ClassAttendanceTableModel record = new ClassAttendanceTableModel();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                record.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                record.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                record.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                record.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                record.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
                record.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                record.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
                record.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

                attendances.add(record);

                Utilities.myLogRed("Class attendance table [%d]: %s", i, record.toString());

                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return attendances;
        }
    }

    /**
     * Same day window and attendance-type wildcard as loadClassAttendance, but across every class,
     * section and session. Returns null when nothing matches.
     */
    public List<ClassAttendanceTableModel> loadAllAttendancesOfDay(int day, int month, int year, int attendanceType) {
        long startTime = Utilities.getStartOfDayTime(day, month, year);
        long endTime = Utilities.getEndOfDayTime(day, month, year);

        String attendanceType_constraints;
        if (attendanceType == -1) {
            attendanceType_constraints = String.format("%s like '%s'", "ATTENDANCE_TYPE", "%");
        } else {
            attendanceType_constraints = String.format(Locale.ENGLISH, "%s=%d", "ATTENDANCE_TYPE", attendanceType);
        }


        String sql = String.format(Locale.ENGLISH, "select * from %s where %s and %s>=%d and %s<=%d order by %s asc",
                "ClassAttendanceTable", attendanceType_constraints,
                "TIME_MS", startTime, "TIME_MS", endTime,
                "TIME_MS");

        Utilities.myLogBlue("%s", sql);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        List<ClassAttendanceTableModel> attendances = new ArrayList<>();
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("Class attendance table: No data found...");

            cursor.close();
            db.close();

            return null;
        } else {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ClassAttendanceTableModel record = new ClassAttendanceTableModel();
                record.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                record.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                record.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                record.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                record.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                record.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
                record.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                record.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
                record.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

                attendances.add(record);

                Utilities.myLogRed("Class attendance table [%d]: %s", i, record.toString());

                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return attendances;
        }
    }

    /**
     * Removes one mark by its counter-assigned _ID. This class never rewinds the counter, so the
     * freed id is not handed out again by saveUniqueAttendance.
     */
    public void deleteAttendanceUnit(int _id) {
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassAttendanceTable", "_ID", _id);

        Utilities.myLogRed("%s", sql);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(sql);
        db.close();
    }

    /**
     * Removes every mark for the student across all days, classes and sections. The id counter is
     * left unchanged.
     */
    public void deleteAttendanceRecords(int studentId) {
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassAttendanceTable", "STUDENT_ID", studentId);

        Utilities.myLogRed("%s", sql);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(sql);
        db.close();
    }

}
