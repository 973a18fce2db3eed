/*
 * Stores and reads class-work entries in the ClassWorkTable SQLite table. Each row is keyed by _ID
 * and holds a class, section, session, teacher, a millisecond timestamp, a subject name and the
 * work text. createTable must run on a database before the other methods are used. Each instance
 * method then opens the writable database inherited from MyInstituteDatabase, runs one statement
 * and closes it again. saveData gives a new row its _ID from getAutoID, while saveDataWithID keeps
 * an ID already set on the model; reads rebuild ClassWorkTableModel objects column by column.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassWorkTable extends MyInstituteDatabase {

    private Context context;

    public ClassWorkTable(Context context) {
        super(context);
        this.context = context;
    }

    //---------------
    // Static Methods
    //---------------
    public static ClassWorkTable newInstance(Context context){
        return new ClassWorkTable(context);
    }

    //------------
    // Create Table
    //------------
    public static void createTable(SQLiteDatabase db){

        // The if-not-exists guard lets this run against a database that already holds the table
        // without failing. TIME_MS is declared integer but holds millisecond values, which are
        // read back with getLong.
        String q = String.format("create table if not exists %s (" +
                "%s integer primary key, " +
                "%s integer, " +
                "%s integer, " +
                "%s integer, " +
                "%s integer, " +
                "%s integer, " +
                "%s text, " +
                "%s text)",

                "ClassWorkTable",

                "_ID",
                "CLASS_ID",
                "SECTION_ID",
                "SESSION_INDEX",
                "TEACHER_ID",
                "TIME_MS",
                "SUBJECT_NAME",
                "CLASS_WORK");

        db.execSQL(q);


    }

    public int getAutoID(){

        // max(_ID) yields one row even on an empty table, holding NULL there; Android's cursor
        // reads that NULL as 0, so the first ID handed out is 1. With rows 1, 2 and 7 present it
        // returns 8, so IDs freed by deletes are not reused.
        String q = String.format("select max(%s) from %s", "_ID", "ClassWorkTable");
        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor mCursor = db.rawQuery(q, null);
        mCursor.moveToFirst();

        int lastID = mCursor.getInt(0);
        mCursor.close();
        db.close();

        int autoID = lastID + 1;
        Utilities.myLogBlack("New ID: %s", String.valueOf(autoID));
        return autoID;
    }

    public int saveData(ClassWorkTableModel model){

        ContentValues content = new ContentValues();
        // getAutoID opens and closes its own connection, so it must finish before this method
        // opens the database for the insert.
        int autoID = getAutoID();

        content.put("_ID", autoID);
        content.put("CLASS_ID", model.getClassID());
        content.put("SECTION_ID", model.getSectionID());
        content.put("SESSION_INDEX", model. getSessionIndex());
        content.put("TEACHER_ID", model.getTeacherID());
        content.put("TIME_MS", model.getTimeMs());
        content.put("SUBJECT_NAME", model.getSubjectName());
        content.put("CLASS_WORK", model.getClassWork());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("ClassWorkTable", null, content);
        db.close();

        // The generated ID is written back onto the caller's model, so the same object can later
        // be passed by ID to loadSingleItem or deleteSingleRecord.
        model.set_id(autoID);
        Utilities.myLogRed("Save Class Work: %s", model.toString());
        return autoID;
    }

    /**
     * Inserts the model under its own _ID instead of generating one. SQLiteDatabase.insert reports
     * a clash with an existing _ID by returning -1 rather than throwing, and that result is not
     * used here, so a duplicate ID leaves the existing row unchanged.
     */
    public void saveDataWithID(ClassWorkTableModel model){

        ContentValues content = new ContentValues();

        content.put("_ID", model.get_id());
        content.put("CLASS_ID", model.getClassID());
        content.put("SECTION_ID", model.getSectionID());
        content.put("SESSION_INDEX", model. getSessionIndex());
        content.put("TEACHER_ID", model.getTeacherID());
        content.put("TIME_MS", model.getTimeMs());
        content.put("SUBJECT_NAME", model.getSubjectName());
        content.put("CLASS_WORK", model.getClassWork());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("ClassWorkTable", null, content);
        db.close();
    }

    /**
     * Returns the entries for one class, section and session whose TIME_MS falls within a single
     * calendar day, sorted by subject name. It returns null, not an empty list, when nothing
     * matches.
     */
    public List<ClassWorkTableModel> loadClassWork(int classID, int sectionID, int sessionIndex,
                                        int date, int month, int year){

        // Element 0 serves as the inclusive lower bound and element 1 as the inclusive upper bound
        // on TIME_MS, so an entry stamped exactly at either end is included.
        long[] msStartEnd = Utilities.getStartEndOfDay(date, month, year);

        // Locale.ENGLISH keeps %d output in ASCII digits. Under a locale with other digit shapes
        // the numbers would not parse as SQL.
        String q = String.format(Locale.ENGLISH, "select * from %s " +
                        "where %s=%d and %s=%d and %s=%d and %s>=%d and %s<=%d " +
                        "order by %s",

                "ClassWorkTable",

                "CLASS_ID", classID,
                "SECTION_ID", sectionID,
                "SESSION_INDEX", sessionIndex,
                "TIME_MS", msStartEnd[0],
                "TIME_MS", msStartEnd[1],
                "SUBJECT_NAME");

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor mCursor = db.rawQuery(q, null);

        List<ClassWorkTableModel> list = new ArrayList<>();

        if(mCursor.getCount() == 0 || mCursor == null){

            mCursor.close();
            db.close();


            return null;
        }

        // The loop runs getCount() times and advances with moveToNext after each row, so every
        // matched row becomes one model in query order.
        mCursor.moveToFirst();
        for (int i = 0; i < mCursor.getCount(); i++) {

            ClassWorkTableModel model = new ClassWorkTableModel();

            // Columns are looked up by name rather than by position, so this mapping does not
            // depend on the column order set in createTable.
            model.set_id(mCursor.getInt(mCursor.getColumnIndex("_ID")));
            model.setClassID(mCursor.getInt(mCursor.getColumnIndex("CLASS_ID")));
            model.setSectionID(mCursor.getInt(mCursor.getColumnIndex("SECTION_ID")));
            model.setSessionIndex(mCursor.getInt(mCursor.getColumnIndex("SESSION_INDEX")));
            model.setTeacherID(mCursor.getInt(mCursor.getColumnIndex("TEACHER_ID")));
            model.setTimeMs(mCursor.getLong(mCursor.getColumnIndex("TIME_MS")));
            model.setSubjectName(mCursor.getString(mCursor.getColumnIndex("SUBJECT_NAME")));
            model.setClassWork(mCursor.getString(mCursor.getColumnIndex("CLASS_WORK")));

            list.add(model);
            mCursor.moveToNext();
            Utilities.myLogRed("Load Class Work: %s", model.toString());
        }

        mCursor.close();
        db.close();
        return list;
    }

    /**
     * Returns the entry with the given _ID, or null if none exists. Because _ID is the primary
     * key, at most one row can match.
     */
    public ClassWorkTableModel loadSingleItem(int id){

        String q = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "ClassWorkTable",
                "_ID", id);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor mCursor = db.rawQuery(q, null);

        if(mCursor.getCount() == 0 || mCursor == null){

            mCursor.close();
            db.close();

            return null;
        }

        mCursor.moveToFirst();

        ClassWorkTableModel model = new ClassWorkTableModel();

        model.set_id(mCursor.getInt(mCursor.getColumnIndex("_ID")));
        model.setClassID(mCursor.getInt(mCursor.getColumnIndex("CLASS_ID")));
        model.setSectionID(mCursor.getInt(mCursor.getColumnIndex("SECTION_ID")));
        model.setSessionIndex(mCursor.getInt(mCursor.getColumnIndex("SESSION_INDEX")));
        model.setTeacherID(mCursor.getInt(mCursor.getColumnIndex("TEACHER_ID")));
        model.setTimeMs(mCursor.getLong(mCursor.getColumnIndex("TIME_MS")));
        model.setSubjectName(mCursor.getString(mCursor.getColumnIndex("SUBJECT_NAME")));
        model.setClassWork(mCursor.getString(mCursor.getColumnIndex("CLASS_WORK")));

        Utilities.myLogRed("Load Class Work: %s", model.toString());

        mCursor.close();
        db.close();
        return model;
    }

    public void deleteSingleRecord(int id){

        String q = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassWorkTable",
                "_ID", id);

        Utilities.myLogRed("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }

    /**
     * Removes every class-work entry with this CLASS_ID across all sections and sessions. The
     * class row itself is removed separately by ClassesTable.deleteClass.
     */
    public void deleteClassRecords(int classId){

        String q = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassWorkTable",
                "CLASS_ID", classId);

        Utilities.myLogRed("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }

    /**
     * Removes every entry recorded under this TEACHER_ID; an ID with no rows leaves the table
     * unchanged.
     */
    public void deleteTeacherRecords(int teacherID){

        String q = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassWorkTable",
                "TEACHER_ID", teacherID);

        Utilities.myLogRed("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }
}
