/*
 * Stores and reads class timetable periods in a SQLite table. createTable defines the columns,
 * saveData and saveDataWithID insert rows, loadClassPeriods and loadSinglePeriod map rows back to
 * ClassPeriodsTableModel objects, and three delete methods remove rows by period, class or
 * teacher. Each instance method opens its own handle through the inherited getWritableDatabase and
 * closes it before returning, so no connection is held between calls. New row IDs come from
 * getAutoID, which takes the largest stored ID plus one instead of letting SQLite assign it.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Table ClassPeriod Stores
Institute periods
 */

public class ClassPeriodTable extends MyInstituteDatabase {

    private Context context;
    public ClassPeriodTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassPeriodTable newInstance(Context context) {
        return new ClassPeriodTable(context);
    }

    /**
     * Runs on a database handle the caller already holds. Because of "if not exists", a repeated
     * call leaves an existing table and its rows untouched. Start time, end time and subject are
     * stored as text, and the other columns are integers.
     */
    public static void createTable(SQLiteDatabase dbReference) {
        String sql = String.format("create table if not exists %s (%s integer primary key, %s integer, %s integer," +
                        " %s integer, %s integer, %s integer, %s text, %s text, %s text)", ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel._ID, ClassPeriodsTableModel.CLASS_ID, ClassPeriodsTableModel.SECTION_ID,
                ClassPeriodsTableModel.TEACHER_ID, ClassPeriodsTableModel.PERIOD_NUMBER,ClassPeriodsTableModel.DAY_INDEX,
                ClassPeriodsTableModel.START_TIME, ClassPeriodsTableModel.END_TIME, ClassPeriodsTableModel.SUBJECT_NAME);
        dbReference.execSQL(sql);
    }

    public int getAutoID() {
        // The next ID is the largest stored _ID plus one. With IDs 3, 5 and 7 stored it returns 8.
        // Gaps left by deletes are never refilled, but if row 7 is deleted the next call returns
        // 6, so a deleted top ID can be issued again.
        String SQL = String.format("select max(%s) from %s",
                ClassPeriodsTableModel._ID, ClassPeriodsTableModel.TABLE_NAME);
        Utilities.myLogBlue("%s", SQL);
        int result = 0;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SQL, null);
        // An aggregate query yields exactly one row, so moving to the first row is enough. On an
        // empty table that row holds NULL.
        cursor.moveToFirst();

        result = cursor.getInt(0);

        cursor.close();
        db.close();

        result++;
        Utilities.myLogBlack("New ID: %s", String.valueOf(result));
        return result;
    }

    /**
     * Save a new period to table
     * @param value ClassPeriod model..
     * @return ID of saved period
     */
    public int saveData(ClassPeriodsTableModel value) {
        ContentValues values = new ContentValues();
        // The ID is fixed before the insert and also written back into the passed model. After the
        // call, the caller's object carries the same ID as the stored row.
        int ID = getAutoID();
        values.put(ClassPeriodsTableModel._ID, ID);
        values.put(ClassPeriodsTableModel.CLASS_ID, value.getClassID());
        values.put(ClassPeriodsTableModel.SECTION_ID, value.getSectionID());
        values.put(ClassPeriodsTableModel.TEACHER_ID, value.getTeacherID());
        values.put(ClassPeriodsTableModel.PERIOD_NUMBER, value.getPeriodNumber());
        values.put(ClassPeriodsTableModel.DAY_INDEX, value.getDayIndex());
        values.put(ClassPeriodsTableModel.START_TIME, value.getStartTime());
        values.put(ClassPeriodsTableModel.END_TIME, value.getEndTime());
        values.put(ClassPeriodsTableModel.SUBJECT_NAME, value.getSubjectName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(ClassPeriodsTableModel.TABLE_NAME, null, values);

        db.close();

        value.set_Id(ID);
        Utilities.myLogRed("Save Period: %s", value.toString());
        return ID;
    }

    /**
     * Inserts the model with the _ID it already carries, with no call to getAutoID. The result of
     * insert is not checked, so if that ID is already in the table the row is not stored and the
     * caller gets no sign of it.
     */
    public void saveDataWithID(ClassPeriodsTableModel value) {
        ContentValues values = new ContentValues();
        values.put(ClassPeriodsTableModel._ID, value.get_Id());
        values.put(ClassPeriodsTableModel.CLASS_ID, value.getClassID());
        values.put(ClassPeriodsTableModel.SECTION_ID, value.getSectionID());
        values.put(ClassPeriodsTableModel.TEACHER_ID, value.getTeacherID());
        values.put(ClassPeriodsTableModel.PERIOD_NUMBER, value.getPeriodNumber());
        values.put(ClassPeriodsTableModel.DAY_INDEX, value.getDayIndex());
        values.put(ClassPeriodsTableModel.START_TIME, value.getStartTime());
        values.put(ClassPeriodsTableModel.END_TIME, value.getEndTime());
        values.put(ClassPeriodsTableModel.SUBJECT_NAME, value.getSubjectName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(ClassPeriodsTableModel.TABLE_NAME, null, values);

        db.close();
    }

    /**
     * Get all periods against a class.
     * @param classID Class ID of the periods to load
     * @param sectionID Class's section ID of the periods to load
     * @param dayIndex
     * @return A list containing ClassPeriod class objects
     */
    public List<ClassPeriodsTableModel> loadClassPeriods(int classID, int sectionID, int dayIndex) {

        // Locale.ENGLISH keeps the %d numbers in ASCII digits on any device locale, so SQLite
        // reads them as numbers. All three filters must match, and rows come back in period-number
        // order.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d order by %s",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel.CLASS_ID, classID,
                ClassPeriodsTableModel.SECTION_ID, sectionID,
                ClassPeriodsTableModel.DAY_INDEX, dayIndex,
                ClassPeriodsTableModel.PERIOD_NUMBER);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        List<ClassPeriodsTableModel> modelList = new ArrayList<>();
        ClassPeriodsTableModel model;
        // When no row matches, the method returns null instead of an empty list, so callers must
        // test for null before iterating.
        if (cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();
            for (int i=0; i<cursor.getCount(); i++) {
                model = new ClassPeriodsTableModel();
                // Each column is looked up by name, so reading does not depend on the column order
                // used in createTable.
                model.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel._ID)));
                model.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.CLASS_ID)));
                model.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.SECTION_ID)));
                model.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.TEACHER_ID)));
                model.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.PERIOD_NUMBER)));
                model.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.DAY_INDEX)));
                model.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.START_TIME)));
                model.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.END_TIME)));
                model.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.SUBJECT_NAME)));

                modelList.add(model);

                // Moving forward after each row, with the loop bounded by the row count, visits
                // every matching row exactly once.
                cursor.moveToNext();

                Utilities.myLogRed("Load Period: %s", model.toString());
            }
            cursor.close();
            db.close();
            return modelList;
        }
        cursor.close();
        db.close();

        return null;
    }

    /**
     * Returns a Class Model of specified ID of the period.
     * @param ID ID of the period to load.
     * @return Period Model class object.
     */
    public ClassPeriodsTableModel loadSinglePeriod(int ID) {

        // _ID is the primary key, so at most one row can match. An absent ID returns null.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", ClassPeriodsTableModel.TABLE_NAME
                ,ClassPeriodsTableModel._ID, ID);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() != 0 && cursor != null) {
            ClassPeriodsTableModel model = new ClassPeriodsTableModel();
            cursor.moveToFirst();
            model.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel._ID)));
            model.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.CLASS_ID)));
            model.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.SECTION_ID)));
            model.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.TEACHER_ID)));
            model.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.PERIOD_NUMBER)));
            model.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.DAY_INDEX)));
            model.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.START_TIME)));
            model.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.END_TIME)));
            model.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.SUBJECT_NAME)));

            cursor.close();
            db.close();
            return model;
        }
        else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Delete a period
     * @param periodID
     */
    public void deletePeriod(int periodID) {
        // Removes at most one row, since _ID is the primary key. An ID that is not stored deletes
        // nothing and raises no error.
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel._ID,
                periodID);
        Utilities.myLogRed( "%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete all periods of the class
     * @param classID
     */
    public void deleteClassPeriods(int classID) {
        // Removes every period of the class across all its sections and days in one statement.
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel.CLASS_ID,
                classID);
        Utilities.myLogRed( "%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete all periods of the teacher
     * @param teacherID
     */
    public void deleteTeacherPeriods(int teacherID) {
        // Removes the teacher's periods in every class, section and day. Rows of other teachers in
        // the same slots stay.
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel.TEACHER_ID,
                teacherID);
        Utilities.myLogRed( "%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
