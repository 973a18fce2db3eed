/*
 * Keeps teacher assignments to a class section for a session in a SQLite table, with an integer
 * flag for whether the teacher is class in-charge and a text column for subjects. Rows are
 * inserted either with an ID from getAutoID or with one already set on the model. They are read
 * back singly or as lists split by the in-charge flag, and deleted by record, class or teacher.
 * Every instance method opens a handle through the inherited getWritableDatabase and closes it
 * before returning. Table and column names are private constants here rather than taken from the
 * model class.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

public class ClassTeachersTable extends MyInstituteDatabase {

    /**
     * Every statement in this class is built from these names. Renaming one here without changing
     * an existing database makes queries on that column fail.
     */
    private static final String TABLE_NAME = "ClassTeachers";
    private static final String ID = "_Id";
    private static final String CLASS_ID = "classID";
    private static final String SECTION_ID = "sectionID";
    private static final String TEACHER_ID = "teacherID";
    private static final String IS_CLASS_INCHARGE = "isClassIncharge";
    private static final String SESSION_INDEX = "sessionIndex";
    private static final String SUBJECTS = "subjects";
    /**
     * These are the integer values stored in isClassIncharge. loadClassIncharge filters on DB_TRUE
     * and loadClassTeachers on DB_FALSE, so a row holding any other value is returned by neither.
     */
    private static final int DB_TRUE = 1;
    private static final int DB_FALSE = 0;

    private Context context;

    public ClassTeachersTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassTeachersTable newInstance(Context context) {
        return new ClassTeachersTable(context);
    }

    /**
     * Unlike the period table, there is no "if not exists" here. A second call on a database that
     * already has the table makes execSQL throw, so it must run only while the table is absent.
     */
    public static void createTable(SQLiteDatabase dbReference) {
        String sql = String.format("create table %s (%s integer primary key, %s integer, %s integer, %s integer," +
                        " %s integer, %s integer, %s text)",TABLE_NAME, ID, CLASS_ID, SECTION_ID, TEACHER_ID,
                IS_CLASS_INCHARGE, SESSION_INDEX, SUBJECTS);
        Utilities.myLogBlue("%s", sql);
        dbReference.execSQL(sql);
    }

    public int getAutoID() {
        // Returns the largest _Id plus one. With IDs 2 and 9 stored it returns 10, and on an empty
        // table the aggregate yields a single NULL row.
        String SQL = String.format("select max(%s) from %s", ID, TABLE_NAME);
        Utilities.myLogBlue("%s", SQL);
        int result = 0;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SQL, null);
        cursor.moveToFirst();

        result = cursor.getInt(0);

        cursor.close();
        db.close();

        result++;
        Utilities.myLogBlack("New ID: %s", String.valueOf(result));
        return result;
    }

    /**
     * Save the specified class-teacher record to table ...!
     * @param value
     */
    public long saveSingleRecord(ClassTeachersTableModel value) {
        ContentValues values = new ContentValues();
        // getAutoID's int is widened to long for the return value and cast back to int for the
        // model. Both copies hold the same number.
        long id = getAutoID();
        values.put(ID, id);
        values.put(CLASS_ID, value.getClassID());
        values.put(SECTION_ID, value.getSectionID());
        values.put(TEACHER_ID, value.getTeacherID());
        values.put(IS_CLASS_INCHARGE, value.getIsClassIncharge());
        values.put(SESSION_INDEX, value.getSessionIndex());
        values.put(SUBJECTS, value.getSubjects());

        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_NAME, null, values);
        db.close();

        // The caller's model is updated in place, so after saving it carries the ID of its stored
        // row.
        value.set_Id((int)id);

        Utilities.myLogBlue( "ClassTeacherTable Save: %s", value.toString());
        return id;
    }

    /**
     * Save object to table with already set ID
     * @param value
     */
    public void saveRecordWithID(ClassTeachersTableModel value) {
        // Uses the ID already on the model, so no getAutoID call is made. Insert's result is not
        // checked, so a duplicate ID leaves the existing row as it was without telling the caller.
        ContentValues values = new ContentValues();
        values.put(ID, value.get_Id());
        values.put(CLASS_ID, value.getClassID());
        values.put(SECTION_ID, value.getSectionID());
        values.put(TEACHER_ID, value.getTeacherID());
        values.put(IS_CLASS_INCHARGE, value.getIsClassIncharge());
        values.put(SESSION_INDEX, value.getSessionIndex());
        values.put(SUBJECTS, value.getSubjects());

        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Load specified class-teacher record
     * @param recordID Record ID
     * @return Class-teacher model class object
     */
    public ClassTeachersTableModel loadSingleRecord(int recordID) {
        // Locale.ENGLISH keeps the formatted record ID in ASCII digits whatever the device locale
        // is.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", TABLE_NAME, ID, recordID);
        Utilities.myLogBlue("%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // The model is created before the row check but is returned only when a row exists. With
        // no match, the method logs and returns null.
        ClassTeachersTableModel model = new ClassTeachersTableModel();
        if (cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();
            model.set_Id(cursor.getInt(cursor.getColumnIndex(ID)));
            model.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            model.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            model.setTeacherID(cursor.getInt(cursor.getColumnIndex(TEACHER_ID)));
            model.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex(IS_CLASS_INCHARGE)));
            model.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            model.setSubjects(cursor.getString(cursor.getColumnIndex(SUBJECTS)));

            cursor.close();
            db.close();

            Utilities.myLogBlue("TableClassTeachers Load: %s", model.toString());
            return model;
        }
        else {
            Utilities.myLogRed("TableClassTeachers, Record not found...");
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Load Class-In-Charge's....
     * @param classID Class ID
     * @param section_id Section ID
     * @param session_index
     * @return List of classTeacher--->class incharge Model class object in Database2.ClassTeachersTable
     */
    public ArrayList<ClassTeachersTableModel> loadClassIncharge(int classID, int section_id, int session_index) {
        // Matches class, section, session and an in-charge flag of DB_TRUE. For example, classID
        // 3, section 1, session 0 gives "... where classID=3 and sectionID=1 and sessionIndex=0
        // and isClassIncharge=1".
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d",
                TABLE_NAME, CLASS_ID, classID, SECTION_ID, section_id,
                SESSION_INDEX, session_index, IS_CLASS_INCHARGE, DB_TRUE);

        Utilities.myLogBlue("%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        ClassTeachersTableModel model ;
        ArrayList<ClassTeachersTableModel> modelList = new ArrayList<>();
        // An empty result returns null, not an empty list, so callers must check for null.
        if (cursor.getCount() != 0 && cursor != null) {
            Utilities.myLogBlack("TableClassTeachers, %d Record(s) found...", cursor.getCount());
            cursor.moveToFirst();
            for (int index = 0; index < cursor.getCount(); index++) {
                model = new ClassTeachersTableModel();
                model.set_Id(cursor.getInt(cursor.getColumnIndex(ID)));
                model.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
                model.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
                model.setTeacherID(cursor.getInt(cursor.getColumnIndex(TEACHER_ID)));
                model.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex(IS_CLASS_INCHARGE)));
                model.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
                model.setSubjects(cursor.getString(cursor.getColumnIndex(SUBJECTS)));

                modelList.add(model);

                Utilities.myLogBlue("TableClassTeachers Load: %s", model.toString());
                // Advancing after each read, with the loop bounded by the count, reads each
                // matching row once.
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return modelList;
        } else {
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Load class teachers that are not class in-charge....
     * @param classID Class ID
     * @param section_id Section ID
     * @param session_index
     * @return List of classTeacher Model class object in Database2.ClassTeachersTable
     */
    public ArrayList<ClassTeachersTableModel> loadClassTeachers(int classID, int section_id, int session_index) {
        // Same query shape as loadClassIncharge, but the flag must equal DB_FALSE. Together the
        // two methods split a section's teachers by role for one session.
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d",
                TABLE_NAME, CLASS_ID, classID, SECTION_ID, section_id,
                SESSION_INDEX, session_index, IS_CLASS_INCHARGE, DB_FALSE);

        Utilities.myLogBlue("%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);

        ClassTeachersTableModel model ;
        ArrayList<ClassTeachersTableModel> modelList = new ArrayList<>();
        if (cursor.getCount() != 0 && cursor != null) {
            Utilities.myLogBlue("TableClassTeachers, %d Record(s) found...", cursor.getCount());
            cursor.moveToFirst();
            for (int index = 0; index < cursor.getCount(); index++) {
                model = new ClassTeachersTableModel();
                model.set_Id(cursor.getInt(cursor.getColumnIndex(ID)));
                model.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
                model.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
                model.setTeacherID(cursor.getInt(cursor.getColumnIndex(TEACHER_ID)));
                model.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex(IS_CLASS_INCHARGE)));
                model.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
                model.setSubjects(cursor.getString(cursor.getColumnIndex(SUBJECTS)));

                modelList.add(model);

                Utilities.myLogBlue("TableClassTeachers Load: %s", model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return modelList;
        } else {
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Delete specified entry from table
     * @param recordID
     */
    public void deleteSingleRecord(int recordID) {
        // Removes at most one row, since _Id is the primary key. An unknown ID deletes nothing.
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d", TABLE_NAME, ID, recordID);
        Utilities.myLogBlue(sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete all class-teacher records of the class
     */
    public void deleteClassTeacherRecords(int classID) {
        // Removes the class's assignments for every section and session at once.
        String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d", TABLE_NAME, CLASS_ID, classID);
        Utilities.myLogBlue( "%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Delete all class-teacher records of the teacher
     */
    public void deleteTeacherRecords(int teacherID) {
        // The teacher ID is passed as a bound argument instead of being formatted into the SQL, so
        // no locale affects it. All of the teacher's rows, in every class and session, are
        // removed.
        String sql = String.format("delete from %s where %s=?", TABLE_NAME, TEACHER_ID);
        Utilities.myLogBlue( "%s", sql);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql, new Object[]{teacherID});
        db.close();
    }
}
