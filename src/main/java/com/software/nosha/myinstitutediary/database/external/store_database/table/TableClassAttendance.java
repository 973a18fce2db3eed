/*
 * Stores, replaces and queries class attendance rows in an SQLCipher table whose integer _id is
 * assigned by this code, not by SQLite. Each instance holds an InstituteDatabase and asks it for
 * the open connection on every call, while createTable is static and builds the schema on a
 * connection passed to it. New rows get their ID from getAutoID, which returns the current maximum
 * plus one. saveUniqueAttendance first deletes the student's rows for the same day and then
 * inserts one. The readers filter by student and month, by student before a day, by class, section
 * and session on a day, or by day alone, and each returns null rather than an empty list when
 * nothing matches.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassAttendItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableClassAttendance {
    /**
     * Wrapper whose getDatabase() supplies the connection for every instance method; the
     * constructor sets it once and nothing reassigns it.
     */
    private InstituteDatabase database;
    private static final String ATTENDANCE_TABLE_NAME = "class_attend_table";
    /**
     * Column names are used both to build the schema in createTable and to read cursors through
     * getColumnIndex, so each constant must match the column created here.
     */
    private static final String ID = "_id";
    private static final String CLASS_ID = "class_id";
    private static final String SECTION_ID = "section_id";
    private static final String SESSION_INDEX = "session_index";
    private static final String STUDENT_ID = "student_id";
    private static final String ATTEND_TYPE = "attendance_type";
    private static final String TIME_MS = "time_ms";
    private static final String CLASS_NAME = "class_name";
    private static final String SECTION_NAME = "section_name";

    private TableClassAttendance(InstituteDatabase database){
        this.database = database;
    }

    /**
     * The only way to get an instance, because the constructor is private; it just stores the
     * wrapper.
     */
    public static TableClassAttendance newInstance(InstituteDatabase database){
        return new TableClassAttendance(database);
    }

    /**
     * Works on the connection passed in, not on an instance's wrapper. _id is an integer primary
     * key, but every save below writes it explicitly. The two names are text and every other
     * column, including the millisecond time, is integer.
     */
    public static void createTable(SQLiteDatabase database){
        String query = "create table " + ATTENDANCE_TABLE_NAME + " (" +  ID + " integer primary key, " + CLASS_ID + " integer, " + SECTION_ID
                + " integer, " + SESSION_INDEX + " integer, " + STUDENT_ID + " integer, " + ATTEND_TYPE + " integer, "  + TIME_MS + " integer, " + CLASS_NAME
                + " text, " + SECTION_NAME + " text )";

        Utilities.myLogBlue("%s", query);
        database.execSQL(query);
    }

    /**
     * Reads max(_id) and adds one, e.g. a largest _id of 41 gives 42. On an empty table max()
     * yields NULL, so the first ID depends on how the cursor's getInt reads a NULL.
     */
    public int getAutoID(){
        // The English locale keeps %d output in ASCII digits whatever the device locale is, which
        // the SQL text needs; every query in both tables is formatted the same way.
        String query = String.format(new Locale("en"), "select max(%s) from %s", ID, ATTENDANCE_TABLE_NAME);
        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        int max_id;
        // An aggregate query with no GROUP BY always returns exactly one row, so the result of
        // moveToFirst is not checked.
        cursor.moveToFirst();
        max_id = cursor.getInt(0);
        cursor.close();
        max_id++;

        Utilities.myLogBlack("New ID: %d", max_id);
        return max_id;
    }

    /*********************************************************************************************************
     * saveUniqueAttendance(); saves the data into the "attendance table"; attendance stored earlier
     * for the same student on that day will be deleted first.
     * @param data ; data is an object of type ClassAttendItem
     * @return long ; returns the ID of the saved attendance
     *********************************************************************************************************/
    public long saveUniqueAttendance(ClassAttendItem data){
        ContentValues values = new ContentValues();
        // The ID is taken before the delete. If the deleted row held the largest _id, the new row
        // still gets that value plus one and does not reuse it.
        int max_id = getAutoID();
        // The first three entries of the array derived from the item's time are passed as date,
        // month and year to get that day's start and end times. The delete then treats both bounds
        // as inclusive.
        int[] date_index = Utilities.getDateMonthIndexYearDay(data.getTimeMs());
        long min_time = Utilities.getStartOfDayTime(date_index[0], date_index[1], date_index[2]);
        long max_time = Utilities.getEndOfDayTime(date_index[0], date_index[1], date_index[2]);

        // The delete matches only student and time, not class, section or session. For example, a
        // row for student 7 at 09:00 is removed when a row for student 7 at 14:00 on the same day
        // is saved, even if the two rows name different classes.
        String query = String.format(new Locale("en"), "delete from %s where %s=%d and %s>=%d and %s<=%d", ATTENDANCE_TABLE_NAME, STUDENT_ID,
                data.getStudentID(), TIME_MS, min_time, TIME_MS, max_time);

        database.getDatabase().execSQL(query);

        // The precomputed ID is written explicitly, so the stored _id equals the value this method
        // returns.
        values.put(ID, max_id);
        values.put(CLASS_ID, data.getClassID());
        values.put(SECTION_ID, data.getSectionID());
        values.put(SESSION_INDEX, data.getSessionIndex());
        values.put(STUDENT_ID, data.getStudentID());
        values.put(ATTEND_TYPE, data.getAttendType());
        values.put(TIME_MS, data.getTimeMs());
        values.put(CLASS_NAME, data.getClassName());
        values.put(SECTION_NAME, data.getSectionName());
        database.getDatabase().insert(ATTENDANCE_TABLE_NAME, null, values);

        Utilities.myLogRed("AttendanceTable Save: %s", values.toString());
        // Returns the ID from getAutoID widened to long; the insert's own return value is not
        // used.
        return max_id;
    }

    /*********************************************************************************************************
     * loadStudentAttendance(); loads all the attendance's belonging to the given student ID,
     * between start time and end time (of the month)
     * @param student_id (the student's ID)
     * @param month (the month to be queried for)
     * @param year (the year in which the month lies)
     * @return List<ClassAttendItem> ; list object containing the attendance's
     * if no data is found, it returns null
     *********************************************************************************************************/
    public List<ClassAttendItem> loadStudentAttendance(int student_id, int month, int year){
        // Index 0 is the inclusive lower bound and index 1 the inclusive upper bound; matching
        // rows come back in ascending time order.
        long[] time_inMs = Utilities.getStartEndOfMonth(month, year);

        String query = String.format(new Locale("en"), "select * from %s where %s=%d and %s>=%d and %s<=%d order by %s", ATTENDANCE_TABLE_NAME, STUDENT_ID,
                student_id, TIME_MS, time_inMs[0], TIME_MS, time_inMs[1], TIME_MS);

        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassAttendItem> data = new ArrayList<>();
        // With no rows the method returns null and drops the empty list made above, so callers
        // must test for null, not for an empty list.
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassAttendItem item;
        // The loop runs getCount times and advances one row per pass after moveToFirst. Each
        // column is found by name, so the column order in the table does not matter.
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassAttendItem();
            item.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            item.setStudentID(cursor.getInt(cursor.getColumnIndex(STUDENT_ID)));
            item.setAttendType(cursor.getInt(cursor.getColumnIndex(ATTEND_TYPE)));
            item.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            item.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
            item.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
            data.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /**
     * Returns every row in the table with no filter or ordering, or null when the table is empty.
     */
    public List<ClassAttendItem> loadAllData(){
        String query = String.format(new Locale("en"), "select * from %s", ATTENDANCE_TABLE_NAME);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassAttendItem> data = new ArrayList<>();
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassAttendItem item;
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassAttendItem();
            item.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            item.setStudentID(cursor.getInt(cursor.getColumnIndex(STUDENT_ID)));
            item.setAttendType(cursor.getInt(cursor.getColumnIndex(ATTEND_TYPE)));
            item.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            item.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
            item.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
            data.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /*********************************************************************************************************
     * loadPreviousAttendance(); loads the last 8 attendance's belonging to the given student ID,
     * before the given date
     * @param student_id (the student's ID)
     * @param date (the date to which data has to be queried for)
     * @param month (same)
     * @param year (same)
     * @return List<ClassAttendItem> ; list object containing the attendance's
     * if no data is found, it returns null
     *********************************************************************************************************/
    public List<ClassAttendItem> loadPreviousAttendance(int student_id, int date, int month, int year){
        // The strict less-than excludes the whole given day. Results are sorted newest first and
        // capped at 8, so a student with 20 earlier rows gets only the 8 most recent.
        long time_inMs = Utilities.getStartOfDayTime(date, month, year);

        String query = String.format(new Locale("en"), "select * from %s where %s=%d and %s<%d order by %s desc limit 8", ATTENDANCE_TABLE_NAME, STUDENT_ID,
                student_id, TIME_MS, time_inMs, TIME_MS);

        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassAttendItem> data = new ArrayList<>();
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassAttendItem item;
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassAttendItem();
            item.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            item.setStudentID(cursor.getInt(cursor.getColumnIndex(STUDENT_ID)));
            item.setAttendType(cursor.getInt(cursor.getColumnIndex(ATTEND_TYPE)));
            item.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            item.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
            item.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
            data.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /**
     * Each of class_id, section_id and attendance_type may be -1; session_index and the day range
     * are always exact filters.
     */
    public List<ClassAttendItem> loadClassAttendance(int class_id, int section_id, int session_index, int date, int month, int year, int attendance_type){
        long start_time = Utilities.getStartOfDayTime(date, month, year);
        long end_time = Utilities.getEndOfDayTime(date, month, year);

        // -1 matches any value of the column
        String class_query = (class_id == -1) ? String.format(new Locale("en"), "%s like '%s'", CLASS_ID, "%") : String.format(new Locale("en"), "%s=%d", CLASS_ID, class_id);
        String section_query = (section_id == -1) ? String.format(new Locale("en"), "%s like '%s'", SECTION_ID, "%") : String.format(new Locale("en"), "%s=%d", SECTION_ID, section_id);
        String attendance_type_query = (attendance_type == -1) ? String.format(new Locale("en"), "%s like '%s'", ATTEND_TYPE, "%") : String.format(new Locale("en"), "%s=%d", ATTEND_TYPE, attendance_type);

        // The three optional parts are joined with "and". LIKE '%' compares the integer as text
        // and matches any non-NULL value, so rows with NULL in that column stay excluded even when
        // -1 is passed. For example, class -1 with section 2 yields "class_id like '%' and
        // section_id=2".
        String query = String.format(new Locale("en"), "select * from %s where %s and %s and %s=%d and %s>=%d and %s<=%d and %s order by %s asc", ATTENDANCE_TABLE_NAME,
                class_query, section_query, SESSION_INDEX, session_index, TIME_MS, start_time, TIME_MS, end_time, attendance_type_query, TIME_MS);

        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassAttendItem> data = new ArrayList<>();
        // Logs and returns null for an empty result, matching the other readers.
        if(cursor.getCount() == 0){
            Utilities.myLogRed("Class attendance table: No data found");
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassAttendItem item;
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassAttendItem();
            item.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            item.setStudentID(cursor.getInt(cursor.getColumnIndex(STUDENT_ID)));
            item.setAttendType(cursor.getInt(cursor.getColumnIndex(ATTEND_TYPE)));
            item.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            item.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
            item.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
            data.add(item);
            Utilities.myLogRed("Class attendance table [%d]: %s", i, item.toString());
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /**
     * Same -1 rule as loadClassAttendance, but it filters only by day and type, so it covers every
     * class, section and session.
     */
    public List<ClassAttendItem> loadAllAttendancesOfDay(int date, int month, int year, int attendance_type){
        long start_time = Utilities.getStartOfDayTime(date, month, year);
        long end_time = Utilities.getEndOfDayTime(date, month, year);

        String attendance_type_query = (attendance_type == -1) ? String.format(new Locale("en"), "%s like '%s'", ATTEND_TYPE, "%") : String.format(new Locale("en"), "%s=%d", ATTEND_TYPE, attendance_type);

        String query = String.format(new Locale("en"), "select * from %s where %s and %s>=%d and %s<=%d order by %s asc", ATTENDANCE_TABLE_NAME,
                 attendance_type_query, TIME_MS, start_time, TIME_MS, end_time, TIME_MS);

        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassAttendItem> data = new ArrayList<>();
        if(cursor.getCount() == 0){
            Utilities.myLogRed("Class attendance table: No data found...");
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassAttendItem item;
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassAttendItem();
            item.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            item.setStudentID(cursor.getInt(cursor.getColumnIndex(STUDENT_ID)));
            item.setAttendType(cursor.getInt(cursor.getColumnIndex(ATTEND_TYPE)));
            item.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            item.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
            item.setSectionName(cursor.getString(cursor.getColumnIndex(SECTION_NAME)));
            data.add(item);
            Utilities.myLogRed("Class attendance table [%d]: %s", i, item.toString());
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /**
     * Deletes the single row with this _id; no row is affected if none matches.
     */
    public void deleteAttendanceUnit(int id){
        String query = String.format(new Locale("en"), "delete from %s where %s=%d", ATTENDANCE_TABLE_NAME, ID, id);
        Utilities.myLogRed("%s", query);
        database.getDatabase().execSQL(query);
    }

    /**
     * Removes all of the student's rows across every day and class.
     */
    public void deleteAttendanceRecords(int student_id){
        String query = String.format(new Locale("en"), "delete from %s where %s=%d", ATTENDANCE_TABLE_NAME, STUDENT_ID, student_id);
        Utilities.myLogRed("%s", query);
        database.getDatabase().execSQL(query);
    }
}
