/*
 * Stores class work entries in class_work_table, one row per class, section, session, teacher and
 * time_ms value, with a subject name and class work text. saveData takes a fresh id from getAutoID
 * (max(_id) + 1), inserts the row with it and copies the id into the item. loadClassWork keeps
 * only rows whose time_ms lies in the range that Utilities.getStartEndOfDay gives for a day, month
 * and year, and it sorts them by subject name. Every loader returns null instead of an empty list
 * when nothing matches. The delete methods remove rows by id, by class or by teacher.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassWorkItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableClassWork {

    /**
     * Wrapper supplying the open database; it is set once by the factory and used for every
     * statement.
     */
    private InstituteDatabase database;

    private TableClassWork(InstituteDatabase database){
        this.database = database;
    }

    public static TableClassWork newInstance(InstituteDatabase database){
        return new TableClassWork(database);
    }

    /**
     * Static so it can run during schema creation without an instance; the statement has no "if
     * not exists", so it fails when the table already exists.
     */
    public static void createTable(SQLiteDatabase db){
        Utilities.myLogBlue("%s", "create table class_work_table (_id integer primary key, class_id integer, section_id integer, session_index integer, teacher_id integer, time_ms integer, subject_name text, class_work text )");
        db.execSQL("create table class_work_table (_id integer primary key, class_id integer, section_id integer, session_index integer, teacher_id integer, time_ms integer, subject_name text, class_work text )");
    }

    // Next free id is the current max(_id) + 1
    public int getAutoID() {
        // The aggregate returns exactly one row even on a table with no rows, so moveToFirst has a
        // row to read.
        String query = String.format(new Locale("en"),
                "select max(%s) from %s",
                "_id",
                "class_work_table");

        Utilities.myLogBlue("%s", query);

        Cursor cursor = this.database.getDatabase().rawQuery(query,null);
        cursor.moveToFirst();

        // Example: with stored ids 4 and 11, the next id is 12; deleting row 11 would let 11 be
        // issued again.
        int tempItem = cursor.getInt(0);
        cursor.close();
        tempItem++;

        Utilities.myLogBlack("New ID: %d", tempItem);
        return tempItem;
    }


    public int saveData(ClassWorkItem item){

        ContentValues values = new ContentValues();
        // The id is picked before the insert and stored explicitly instead of being left to
        // SQLite.
        int itemId = getAutoID();

        values.put("_id", itemId);
        values.put("class_id", item.getClassID());
        values.put("section_id", item.getSectionID());
        values.put("session_index", item.getSessionIndex());
        values.put("teacher_id", item.getTeacherID());
        values.put("time_ms", item.getTimeMs());
        values.put("subject_name", item.getSubjectName());
        values.put("class_work",item.getClassWork());

        this.database.getDatabase().insert(
                "class_work_table",
                null,
                values);

        // Writing the id back lets the caller use the item as the stored row without reloading it.
        item.set_id(itemId);
        Utilities.myLogRed("Save Class Work: %s",item.toString());

        return itemId;
    }


    public List<ClassWorkItem> loadClassWork(int classID, int sectionId, int sessionIndex, int day, int month, int year){

        // timeBound[0] is used as the lower bound and timeBound[1] as the upper bound below; both
        // comparisons are inclusive, so a row stamped exactly at either end is returned.
        long[] timeBound = Utilities.getStartEndOfDay(day, month, year);

        // The English locale keeps the %d digits ASCII for SQLite. Rows are ordered by
        // subject_name only, so rows with the same subject name come back in no fixed order among
        // themselves.
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d and %s=%d and %s=%d and %s>=%d and %s<=%d order by %s",
                "class_work_table",
                "class_id", classID,
                "section_id", sectionId,
                "session_index", sessionIndex,
                "time_ms", timeBound[0],
                "time_ms", timeBound[1],
                "subject_name");

        Cursor cursor = this.database.getDatabase().rawQuery(query, null);
        List<ClassWorkItem> itemList = new ArrayList<>();

        // No match gives null, not an empty list; callers must check for it.
        if (cursor.getCount() == 0){
            cursor.close();
            return null;
        }else {
            // The loop starts on the first row and reads getCount() rows, advancing once per pass.
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++){
                ClassWorkItem item = new ClassWorkItem();
                item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
                item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
                item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
                // time_ms is read as a long; reading it as an int would overflow for values above
                // 2147483647.
                item.setTimeMs(cursor.getLong(cursor.getColumnIndex("time_ms")));
                item.setSubjectName(cursor.getString(cursor.getColumnIndex("subject_name")));
                item.setClassWork(cursor.getString(cursor.getColumnIndex("class_work")));

                itemList.add(item);
                cursor.moveToNext();
                Utilities.myLogRed("Load Class Work: %s",item.toString());
            }
            cursor.close();
            return itemList;
        }
    }


    /**
     * Returns every row in no defined order, or null when the table is empty.
     */
    public List<ClassWorkItem> loadAllData() {
        // "select * from class_work_table"
        String query = String.format(new Locale("en"),
                "select * from %s",
                "class_work_table");

        Cursor cursor = this.database.getDatabase().rawQuery(query,null);
        List<ClassWorkItem> itemList = new ArrayList<>();

        if (cursor.getCount() == 0){
            cursor.close();
            return null;
        }else {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++){
                ClassWorkItem item = new ClassWorkItem();
                item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
                item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
                item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
                item.setTimeMs(cursor.getLong(cursor.getColumnIndex("time_ms")));
                item.setSubjectName(cursor.getString(cursor.getColumnIndex("subject_name")));
                item.setClassWork(cursor.getString(cursor.getColumnIndex("class_work")));

                itemList.add(item);
                cursor.moveToNext();
                Utilities.myLogRed("Load Class Work: %s",item.toString());
            }
            cursor.close();
            return itemList;
        }
    }

    /**
     * Matches on the primary key, so at most one row is read.
     */
    public ClassWorkItem loadSingleItem(int classWorkID){
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d",
                "class_work_table",
                "_id",
                classWorkID);

        Cursor cursor = this.database.getDatabase().rawQuery(query,null);

        if (cursor.getCount() == 0){
            cursor.close();
            return null;
        }else {

            cursor.moveToFirst();
            ClassWorkItem item = new ClassWorkItem();

            item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
            item.setTimeMs(cursor.getLong(cursor.getColumnIndex("time_ms")));
            item.setSubjectName(cursor.getString(cursor.getColumnIndex("subject_name")));
            item.setClassWork(cursor.getString(cursor.getColumnIndex("class_work")));
            Utilities.myLogRed("Load Class Work: %s",item.toString());
            cursor.close();
            return item;
        }
    }

    public void deleteSingleRecord(int workID){
        String query = String.format(new Locale("en"),
                "delete from %s where %s=%d",
                "class_work_table",
                "_id",
                workID);

        Utilities.myLogRed("%s", query);
        this.database.getDatabase().execSQL(query);
    }


    /**
     * Removes all class work for the class, across every section, session and teacher.
     */
    public void deleteClassRecords(int classID){
        String query = String.format(new Locale("en"),
                "delete from %s where %s=%d",
                "class_work_table",
                "class_id",
                classID);

        Utilities.myLogRed("%s", query);
        this.database.getDatabase().execSQL(query);
    }


    /**
     * Removes all class work entered by the teacher, across every class.
     */
    public void deleteTeacherRecords(int teacherID){
        String query = String.format(new Locale("en"),
                "delete from %s where %s=%d",
                "class_work_table",
                "teacher_id",
                teacherID);

        Utilities.myLogRed("%s", query);
        this.database.getDatabase().execSQL(query);
    }

}
