/*
 * Keeps teacher assignments to a class section for a session index in an encrypted SQLCipher table
 * named ClassTeachers, recording whether the teacher is class in-charge and which subjects they
 * take. Table and column names appear as string literals throughout, so a rename in createTable
 * has to be repeated in every query and every ContentValues key. createTable also creates an
 * auto-id table under CLASS_TEACHERS_AUTO_ID_TABLE, and saveSingleRecord draws each primary key
 * from it. Each instance method opens the database with the password from AppConstant, does one
 * insert, query or delete, and closes the database before returning.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class ClassTeachersTable extends MyInstituteDatabase {
    /**
     * Key of this table's id sequence in AutoIdTable, shared by createTable, getID and
     * saveSingleRecord.
     */
    private static final String CLASS_TEACHERS_AUTO_ID_TABLE = "CLASS_TEACHERS_AUTO_ID_TABLE";
    /**
     * Held for AutoIdTable access and for the password lookup each time the database is opened.
     */
    private Context context;

    public ClassTeachersTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassTeachersTable newInstance(Context context) {
        return new ClassTeachersTable(context);
    }

    /**
     * Uses a plain create table, so calling it on a database that already has ClassTeachers makes
     * SQLite reject the statement. The companion id table is created right after, so saves can
     * draw keys from it.
     */
    public static void createTable(SQLiteDatabase db) {
        String createQuery = String.format(
                        "create table %s (" +
                        "%s integer primary key, " +     //_Id
                        "%s integer, " +    //classID
                        "%s integer, " +    //sectionID
                        "%s integer, " +    //teacherID
                        "%s integer, " +    //isClassIncharge
                        "%s integer, " +    //sessionIndex
                        "%s text)",         //subjects
                "ClassTeachers",
                "_Id",
                "classID",
                "sectionID",
                "teacherID",
                "isClassIncharge",
                "sessionIndex",
                "subjects"
        );

        Utilities.myLogBlue("%s", createQuery);

        db.execSQL(createQuery);

        AutoIdTable.createTable(db, CLASS_TEACHERS_AUTO_ID_TABLE);
    }

    /**
     * Returns AutoIdTable's getId value for this table's key, narrowed to int; saveSingleRecord
     * uses getAutoId instead.
     */
    public int getID(){
        return (int) AutoIdTable.newInstance(context)
                .getId(CLASS_TEACHERS_AUTO_ID_TABLE);
    }

    /**
     * The key comes from the auto-id sequence, not from the row id that insert returns. The key is
     * returned as a long, while the model receives it narrowed to int. For example, a sequence
     * value of 7 is stored in _Id, set on the model and returned as 7.
     */
    public long saveSingleRecord(ClassTeachersTableModel teacher) {

        ContentValues values = new ContentValues();
        long ID = AutoIdTable.newInstance(context).getAutoId(CLASS_TEACHERS_AUTO_ID_TABLE);
        values.put("_Id", ID);
        values.put("classID", teacher.getClassID());
        values.put("sectionID", teacher.getSectionID());
        values.put("teacherID", teacher.getTeacherID());
        values.put("isClassIncharge", teacher.getIsClassIncharge());
        values.put("sessionIndex", teacher.getSessionIndex());
        values.put("subjects", teacher.getSubjects());

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.insert("ClassTeachers", null, values);

        db.close();
        teacher.set_Id((int) ID);
        Utilities.myLogBlue("ClassTeacherTable Save: %s", teacher.toString());
        return ID;
    }

    /**
     * Returns the assignment with this primary key, or null when none exists. On that path the
     * model built before the count check is discarded.
     */
    public ClassTeachersTableModel loadSingleRecord(int _Id) {
        ClassTeachersTableModel teacher;
        // Locale.ENGLISH makes %d print ASCII digits, so the query parses under any device locale.
        String selectQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d"
                , "ClassTeachers"
                , "_Id", _Id);

        Utilities.myLogBlue("%s", selectQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        teacher = new ClassTeachersTableModel();
        // The not-found path closes the cursor and the database before returning null, leaving no
        // handle open.
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableClassTeachers, Record not found...");
            cursor.close();
            db.close();
            return null;
        }

        cursor.moveToFirst();

        teacher.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
        teacher.setClassID(cursor.getInt(cursor.getColumnIndex("classID")));
        teacher.setSectionID(cursor.getInt(cursor.getColumnIndex("sectionID")));
        teacher.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacherID")));
        teacher.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("isClassIncharge")));
        teacher.setSessionIndex(cursor.getInt(cursor.getColumnIndex("sessionIndex")));
        teacher.setSubjects(cursor.getString(cursor.getColumnIndex("subjects")));

        cursor.close();
        db.close();

        Utilities.myLogBlue("TableClassTeachers Load: %s", teacher.toString());
        return teacher;
    }

    /**
     * Returns the in-charge rows (isClassIncharge equal to 1) for one class section in one
     * session, or null if there are none. For classID 4, sectionID 2 and sessionIndex 1, only rows
     * that match all three and carry the flag are returned. More than one row can match, so the
     * result is a list.
     */
    public ArrayList<ClassTeachersTableModel> loadClassIncharge(int classID, int sectionID, int sessionIndex) {
        ArrayList<ClassTeachersTableModel> teachers;
        // isClassIncharge is tested for exactly 1 here and exactly 0 in loadClassTeachers, so a
        // row saved with any other value is returned by neither method.
        String selectQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d"
                , "ClassTeachers"
                , "classID", classID
                , "sectionID", sectionID
                , "sessionIndex", sessionIndex
                , "isClassIncharge", 1);

        Utilities.myLogBlue("%s", selectQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        teachers = new ArrayList<>();
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            db.close();
            return null;
        }

        Utilities.myLogBlack("TableClassTeachers, %d Record(s) found...", cursor.getCount());
        ClassTeachersTableModel teacher;
        cursor.moveToFirst();
        // Reads getCount rows in order, advancing after each one, and maps columns by name into a
        // fresh model per row.
        for (int i = 0; i < cursor.getCount(); i++) {
            teacher = new ClassTeachersTableModel();
            teacher.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
            teacher.setClassID(cursor.getInt(cursor.getColumnIndex("classID")));
            teacher.setSectionID(cursor.getInt(cursor.getColumnIndex("sectionID")));
            teacher.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacherID")));
            teacher.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("isClassIncharge")));
            teacher.setSessionIndex(cursor.getInt(cursor.getColumnIndex("sessionIndex")));
            teacher.setSubjects(cursor.getString(cursor.getColumnIndex("subjects")));

            teachers.add(teacher);
            Utilities.myLogBlue("TableClassTeachers Load: %s", teacher.toString());
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return teachers;
    }

    /**
     * Works like loadClassIncharge but returns the rows with isClassIncharge equal to 0 for the
     * class section and session. It returns null rather than an empty list when none match.
     */
    public ArrayList<ClassTeachersTableModel> loadClassTeachers(int classID, int sectionID, int sessionIndex) {
        ArrayList<ClassTeachersTableModel> teachers;
        String selectQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d"
                , "ClassTeachers"
                , "classID", classID
                , "sectionID", sectionID
                , "sessionIndex", sessionIndex
                , "isClassIncharge", 0);

        Utilities.myLogBlue("%s", selectQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        teachers = new ArrayList<>();
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            db.close();
            return null;
        }

        Utilities.myLogBlue("TableClassTeachers, %d Record(s) found...", cursor.getCount());
        ClassTeachersTableModel teacher;
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            teacher = new ClassTeachersTableModel();
            teacher.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
            teacher.setClassID(cursor.getInt(cursor.getColumnIndex("classID")));
            teacher.setSectionID(cursor.getInt(cursor.getColumnIndex("sectionID")));
            teacher.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacherID")));
            teacher.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("isClassIncharge")));
            teacher.setSessionIndex(cursor.getInt(cursor.getColumnIndex("sessionIndex")));
            teacher.setSubjects(cursor.getString(cursor.getColumnIndex("subjects")));

            teachers.add(teacher);
            Utilities.myLogBlue("TableClassTeachers Load: %s", teacher.toString());
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return teachers;
    }

    /**
     * Returns every assignment in the table, unfiltered and unordered, or null when the table is
     * empty.
     */
    public ArrayList<ClassTeachersTableModel> loadAllData() {
        ArrayList<ClassTeachersTableModel> teachers;
        // Only %s is formatted, so no locale argument is needed.
        String selectQuery = String.format("select * from %s"
                , "ClassTeachers");

        Utilities.myLogBlue("%s", selectQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        teachers = new ArrayList<>();
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            db.close();
            return null;
        }

        Utilities.myLogBlue("TableClassTeachers, %d Record(s) found...", cursor.getCount());
        ClassTeachersTableModel teacher;
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            teacher = new ClassTeachersTableModel();
            teacher.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
            teacher.setClassID(cursor.getInt(cursor.getColumnIndex("classID")));
            teacher.setSectionID(cursor.getInt(cursor.getColumnIndex("sectionID")));
            teacher.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacherID")));
            teacher.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("isClassIncharge")));
            teacher.setSessionIndex(cursor.getInt(cursor.getColumnIndex("sessionIndex")));
            teacher.setSubjects(cursor.getString(cursor.getColumnIndex("subjects")));

            teachers.add(teacher);
            Utilities.myLogBlue("TableClassTeachers Load: %s", teacher.toString());
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return teachers;
    }

    /**
     * Deletes the one assignment with this key; an unknown key deletes nothing.
     */
    public void deleteSingleRecord(int _Id) {
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassTeachers",
                "_Id", _Id);
        Utilities.myLogBlue(deleteQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Deletes all assignments of the class in every section and session, both in-charge rows and
     * the rest.
     */
    public void deleteClassTeacherRecords(int classID) {
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassTeachers",
                "classID", classID);
        Utilities.myLogBlue("%s", deleteQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(deleteQuery);
        db.close();
    }
}
