/*
 * Stores one row per student attendance mark, holding class, section, session index, attendance
 * type, a millisecond timestamp and the class and section names, and reads rows back as
 * ClassAttendanceTableModel objects. New ids come from getAutoID as the current maximum _ID plus
 * one. saveUniqueAttendance uses such an id after first deleting any mark of the same student on
 * the same calendar day, while saveDataWithID keeps the id carried by the model. The load methods
 * build SQL from day, month or before-the-day time ranges computed through Utilities, and return
 * null rather than an empty list when nothing matches. Every method opens its own writable
 * connection and closes it before returning.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassAttendanceTable extends MyInstituteDatabase {

    private Context context;

    public ClassAttendanceTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassAttendanceTable newInstance(Context context) {
        return new ClassAttendanceTable(context);
    }

    /**
     * Method Name: createTable
     * Details:     Create ClassAttendanceTable
     * */
    public static void createTable(SQLiteDatabase db) {
        String query;

        // _ID is an integer primary key, so two rows can never share an id; ids are chosen by
        // getAutoID or taken from the model.
        query = String.format(
                "create table %s (%s integer primary key, %s integer, %s integer," +
                        " %s integer, %s integer, %s integer, %s integer, %s text, %s text)",
                "ClassAttendanceTable",
                "_ID",
                "CLASS_ID",
                "SECTION_ID",
                "SESSION_INDEX",
                "STUDENT_ID",
                "ATTENDANCE_TYPE",
                "TIME_MS",
                "CLASS_NAME",
                "SECTION_NAME"
        );

        Utilities.myLogBlue("%s", query);
        db.execSQL(query);
    }

    /**
     * Method Name: getAutoID
     * Details:     get new auto ID (current max ID + 1)
     * */
    public int getAutoID() {
        int autoIdValue = 0;
        String query;
        SQLiteDatabase db;
        Cursor cursor;

        // max(_ID) looks at the whole table and gaps are never reused; for example, ids 3, 7 and
        // 41 give 42 even if lower ids were deleted.
        query = String.format(
                "select max(%s) from %s",
                "_ID",
                "ClassAttendanceTable"
        );
        Utilities.myLogBlue("%s", query);

        db = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        autoIdValue = cursor.getInt(0);
        cursor.close();
        db.close();

        ++autoIdValue;
        Utilities.myLogBlack("New ID: %s", String.valueOf(autoIdValue));
        return autoIdValue;
    }

    /**
     * Method Name: saveUniqueAttendance
     * Details:     Save student attendance record.
     *              A (student, day) pair keeps only one record: any record of the
     *              same student on the same day is deleted before the new one is saved.
     *              Returns the new record ID.
     * */
    public long saveUniqueAttendance(ClassAttendanceTableModel classAttendanceTableModel) {
        int autoID;
        String query;
        SQLiteDatabase db;
        ContentValues contentValues;

        contentValues = new ContentValues();
        // The id is computed before the delete, so if the removed mark held the highest id the new
        // row still gets that id plus one; for example, a max of 20 held by today's old mark gives
        // 21, and 20 is left unused.
        autoID = getAutoID();

        // first delete previous data with same day and student

        int[] dateMonthIndexYearDay = Utilities.getDateMonthIndexYearDay(classAttendanceTableModel.getTimeMs());
        // The timestamp is split into calendar parts, and the first three entries are passed in
        // the same order that other calls pass day, month and year, giving the first and last
        // instants of the day in which getTimeMs falls, whatever the time of the mark.
        long startDayTime = Utilities.getStartOfDayTime(
                dateMonthIndexYearDay[0],
                dateMonthIndexYearDay[1],
                dateMonthIndexYearDay[2]
        );
        long endDayTime = Utilities.getEndOfDayTime(
                dateMonthIndexYearDay[0],
                dateMonthIndexYearDay[1],
                dateMonthIndexYearDay[2]
        );
        // Matching is on student and day only, not on class, section or session, so a second mark
        // saved the same day replaces the first even if it belongs to another session; both bounds
        // are inclusive.
        query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d and %s>=%d and %s<=%d",
                "ClassAttendanceTable",
                "STUDENT_ID",
                classAttendanceTableModel.getStudentID(),
                "TIME_MS",
                startDayTime,
                "TIME_MS",
                endDayTime
        );
        // The same connection is used for the delete and the insert, and it is closed only after
        // the insert.
        db = this.getWritableDatabase();
        db.execSQL(query);

        contentValues.put("_ID", autoID);
        contentValues.put("CLASS_ID", classAttendanceTableModel.getClassID());
        contentValues.put("SECTION_ID", classAttendanceTableModel.getSectionID());
        contentValues.put("SESSION_INDEX", classAttendanceTableModel.getSessionIndex());
        contentValues.put("STUDENT_ID", classAttendanceTableModel.getStudentID());
        contentValues.put("ATTENDANCE_TYPE", classAttendanceTableModel.getAttendanceType());
        contentValues.put("TIME_MS", classAttendanceTableModel.getTimeMs());
        contentValues.put("CLASS_NAME", classAttendanceTableModel.getClassName());
        contentValues.put("SECTION_NAME", classAttendanceTableModel.getSectionName());

        db.insert("ClassAttendanceTable", null, contentValues);

        db.close();
        Utilities.myLogRed("AttendanceTable Save: %s", contentValues.toString());

        return autoID;
    }

    /**
     * Method Name: saveDataWithID
     * Details:     Save student attendance record with the ID given in the model.
     * */
    public void saveDataWithID(ClassAttendanceTableModel classAttendanceTableModel) {
        // Unlike saveUniqueAttendance, nothing is deleted and no id is generated; the model's id
        // is written as given, so it must not clash with an existing _ID.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_ID", classAttendanceTableModel.get_id());
        contentValues.put("CLASS_ID", classAttendanceTableModel.getClassID());
        contentValues.put("SECTION_ID", classAttendanceTableModel.getSectionID());
        contentValues.put("SESSION_INDEX", classAttendanceTableModel.getSessionIndex());
        contentValues.put("STUDENT_ID", classAttendanceTableModel.getStudentID());
        contentValues.put("ATTENDANCE_TYPE", classAttendanceTableModel.getAttendanceType());
        contentValues.put("TIME_MS", classAttendanceTableModel.getTimeMs());
        contentValues.put("CLASS_NAME", classAttendanceTableModel.getClassName());
        contentValues.put("SECTION_NAME", classAttendanceTableModel.getSectionName());

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.insert("ClassAttendanceTable", null, contentValues);
        db.close();
    }

    /**
     * Method Name: loadStudentAttendance
     * Details:     Retrieve attendance records of a student in the given month and year,
     *              ordered by time. Returns null if there is none.
     * */
    public List<ClassAttendanceTableModel> loadStudentAttendance(int studentID, int monthValid, int yearValid) {
        String query;
        SQLiteDatabase db;
        Cursor cursor;
        List<ClassAttendanceTableModel> list;
        // Index 0 and index 1 hold the month's start and end times, and both are used as inclusive
        // bounds below.
        long[] startEndDayTime = Utilities.getStartEndOfMonth(monthValid, yearValid);

        query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d and %s>=%d and %s<=%d order by %s",
                "ClassAttendanceTable",
                "STUDENT_ID",
                studentID,
                "TIME_MS",
                startEndDayTime[0],
                "TIME_MS",
                startEndDayTime[1],
                "TIME_MS"
        );
        db = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);
        list = new ArrayList<>();

        // Callers get null rather than an empty list when no record matches, so they must check
        // for null before using the result.
        if (cursor.getCount() == 0 || cursor == null) {
            cursor.close();
            db.close();
            return null;
        }

        cursor.moveToFirst();

        ClassAttendanceTableModel classAttendanceTableModel;

        // The cursor is advanced once per row for getCount() rows, so the list keeps the ascending
        // time order set by the query.
        for (int i=0; i<cursor.getCount(); i++) {
            classAttendanceTableModel = new ClassAttendanceTableModel();
            classAttendanceTableModel.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            classAttendanceTableModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            classAttendanceTableModel.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
            classAttendanceTableModel.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
            classAttendanceTableModel.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
            classAttendanceTableModel.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
            classAttendanceTableModel.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            classAttendanceTableModel.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
            classAttendanceTableModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            list.add(classAttendanceTableModel);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Method Name: loadPreviousAttendance
     * Details:     Load up to 8 latest attendance records of a student
     *              from before the start of the given day.
     * */
    public List<ClassAttendanceTableModel> loadPreviousAttendance(int studentID, int day, int month, int year) {
        String query;
        SQLiteDatabase db;
        Cursor cursor;
        List<ClassAttendanceTableModel> list;

        // Only marks strictly before the start of the given day qualify, so that day's own marks
        // are excluded.
        long startDayTime = Utilities.getStartOfDayTime(day, month, year);

        // Descending time order with limit 8 returns the newest eight earlier marks, newest first;
        // if fewer exist, all of them are returned.
        query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d and %s<%d order by %s desc limit 8",
                "ClassAttendanceTable",
                "STUDENT_ID",
                studentID,
                "TIME_MS",
                startDayTime,
                "TIME_MS"
        );
        db = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);
        list = new ArrayList<>();

        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        cursor.moveToFirst();

        ClassAttendanceTableModel classAttendanceTableModel;

        for (int i=0; i<cursor.getCount(); i++) {
            classAttendanceTableModel = new ClassAttendanceTableModel();
            classAttendanceTableModel.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            classAttendanceTableModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            classAttendanceTableModel.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
            classAttendanceTableModel.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
            classAttendanceTableModel.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
            classAttendanceTableModel.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
            classAttendanceTableModel.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            classAttendanceTableModel.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
            classAttendanceTableModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            list.add(classAttendanceTableModel);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Method Name: loadClassAttendance
     * Details:     Load attendance records of a day for a session, filtered by
     *              class, section and attendance type.
     *              For classID, sectionID and attendanceType, -1 means all values,
     *              matched with like '%'; otherwise the exact value is matched.
     * */
    public List<ClassAttendanceTableModel> loadClassAttendance(
            int classID, int sectionID, int sessionIndex, int day, int month, int year, int attendanceType
    ) {

        Cursor cursor;
        SQLiteDatabase db;
        String query;
        List<ClassAttendanceTableModel> list;
        ClassAttendanceTableModel classAttendanceTableModel;

        long startDayTime = Utilities.getStartOfDayTime(day, month, year);
        long endDayTime = Utilities.getEndOfDayTime(day, month, year);

        // conditional value for class
        String classCondition;
        // -1 turns the filter into like '%', which matches any non-null column value, so rows
        // whose CLASS_ID is NULL are still left out; any other value gives an exact match, such as
        // CLASS_ID=3 for classID 3.
        if (classID == -1) {
            classCondition = String.format(
                    "%s like '%s'",
                    "CLASS_ID",
                    "%"
            );
        } else {
            classCondition = String.format(Locale.ENGLISH,
                    "%s=%d",
                    "CLASS_ID",
                    classID
            );
        }

        // conditional value for section
        String sectionCondition;
        if (sectionID == -1) {
            sectionCondition = String.format(
                    "%s like '%s'",
                    "SECTION_ID",
                    "%"
            );
        } else {
            sectionCondition = String.format(Locale.ENGLISH,
                    "%s=%d",
                    "SECTION_ID",
                    sectionID
            );
        }

        // attendance condition
        String attendanceCondition;
        if (attendanceType == -1) {
            attendanceCondition = String.format(
                    "%s like '%s'",
                    "ATTENDANCE_TYPE",
                    "%"
            );
        } else {
            attendanceCondition = String.format(Locale.ENGLISH,
                    "%s=%d",
                    "ATTENDANCE_TYPE",
                    attendanceType
            );
        }

        // The three conditions are inserted as ready SQL fragments, and the session index and the
        // day's inclusive start and end are always applied; for example, classID -1, sectionID 2
        // and attendanceType -1 give CLASS_ID like '%' and SECTION_ID=2 alongside the session and
        // time tests.
        query = String.format(Locale.ENGLISH,
                "select * from %s where %s and %s and %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "ClassAttendanceTable",
                classCondition,
                sectionCondition,
                "SESSION_INDEX",
                sessionIndex,
                "TIME_MS",
                startDayTime,
                "TIME_MS",
                endDayTime,
                attendanceCondition,
                "TIME_MS"
        );

        Utilities.myLogBlue("%s", query);

        db = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);
        list = new ArrayList<>();

        // As in the other loaders, an empty result returns null, not an empty list.
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("Class attendance table: No data found");
            cursor.close();
            db.close();
            return null;
        }

        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount(); i++) {
            classAttendanceTableModel = new ClassAttendanceTableModel();
            classAttendanceTableModel.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            classAttendanceTableModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            classAttendanceTableModel.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
            classAttendanceTableModel.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
            classAttendanceTableModel.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
            classAttendanceTableModel.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
            classAttendanceTableModel.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            classAttendanceTableModel.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
            classAttendanceTableModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            list.add(classAttendanceTableModel);
            // Each loaded row is also written to the log with its position in the list.
            Utilities.myLogRed("Class attendance table [%d]: %s", i, classAttendanceTableModel.toString());
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Method Name: loadAllAttendancesOfDay
     * Details:     Load all attendance records of a day.
     *              statusToLoad selects the attendance type, -1 means all types.
     * */
    public List<ClassAttendanceTableModel> loadAllAttendancesOfDay(int day, int month, int year, int statusToLoad) {

        Cursor cursor;
        SQLiteDatabase db;
        String query;
        List<ClassAttendanceTableModel> list;
        ClassAttendanceTableModel classAttendanceTableModel;

        long startDayTime = Utilities.getStartOfDayTime(day, month, year);
        long endDayTime = Utilities.getEndOfDayTime(day, month, year);

        // attendance condition
        String attendanceCondition;
        // Same -1 rule as in loadClassAttendance: like '%' selects all types, and any other value
        // is matched exactly.
        if (statusToLoad == -1) {
            attendanceCondition = String.format(
                    "%s like '%s'",
                    "ATTENDANCE_TYPE",
                    "%"
            );
        } else {
            attendanceCondition = String.format(Locale.ENGLISH,
                    "%s=%d",
                    "ATTENDANCE_TYPE",
                    statusToLoad
            );
        }

        // No class, section, student or session filter is applied, so every mark in the day that
        // passes the type condition is returned in ascending time order.
        query = String.format(Locale.ENGLISH,
                "select * from %s where %s and %s>=%d and %s<=%d order by %s asc",
                "ClassAttendanceTable",
                attendanceCondition,
                "TIME_MS",
                startDayTime,
                "TIME_MS",
                endDayTime,
                "TIME_MS"
        );

        Utilities.myLogBlue("%s", query);

        db = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);
        list = new ArrayList<>();

        if (cursor.getCount() == 0) {
            Utilities.myLogRed("Class attendance table: No data found...");
            cursor.close();
            db.close();
            return null;
        }

        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount(); i++) {
            classAttendanceTableModel = new ClassAttendanceTableModel();
            classAttendanceTableModel.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            classAttendanceTableModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            classAttendanceTableModel.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
            classAttendanceTableModel.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
            classAttendanceTableModel.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
            classAttendanceTableModel.setAttendanceType(cursor.getInt(cursor.getColumnIndex("ATTENDANCE_TYPE")));
            classAttendanceTableModel.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            classAttendanceTableModel.setClassName(cursor.getString(cursor.getColumnIndex("CLASS_NAME")));
            classAttendanceTableModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            list.add(classAttendanceTableModel);
            Utilities.myLogRed("Class attendance table [%d]: %s", i, classAttendanceTableModel.toString());
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return list;
    }

    /**
     * Method Name: deleteAttendanceUnit
     * Details:     delete a single attendance record by its ID
     * */
    public void deleteAttendanceUnit(int unitId) {
        String query;
        SQLiteDatabase db;
        // Removes at most one row, since _ID is the primary key; an id with no row deletes
        // nothing.
        query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "ClassAttendanceTable",
                "_ID",
                unitId
        );

        Utilities.myLogRed("%s", query);
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Method Name: deleteAttendanceRecords
     * Details:     delete all attendance records of a student
     * */
    public void deleteAttendanceRecords(int studentID) {
        String query;
        SQLiteDatabase db;

        // Removes every mark of the student across all days, classes, sections and sessions.
        query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "ClassAttendanceTable",
                "STUDENT_ID",
                studentID
        );
        Utilities.myLogRed("%s", query);
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }
}
