/*
 * Reads and writes rows of class_teachers_table, each linking a teacher to a class, section and
 * session with an is_class_incharge flag and a subject text. Each instance wraps one
 * InstituteDatabase and runs every statement on the database returned by its getDatabase(). SQLite
 * does not assign the ids: saveSingleRecord first calls getAutoID for max(_id) + 1, inserts the
 * row with that id and writes it back into the item. The three list loaders and loadSingleRecord
 * map each row into a ClassTeachItem the same way, and they return null, not an empty list, when
 * nothing matches, so callers must check for null. createTable is static and must run before any
 * instance method touches the table.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassTeachItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableClassTeachers {

    /**
     * Wrapper that supplies the open database; it is set once by the factory and never reassigned.
     */
    private InstituteDatabase database;

    /**
     * Private, so instances come only from newInstance.
     */
    private TableClassTeachers(InstituteDatabase database){
        this.database = database;
    }


    public static TableClassTeachers newInstance(InstituteDatabase database){
        return new TableClassTeachers(database);
    }


    /**
     * Static and takes the SQLCipher database directly, so it can run while the schema is being
     * built, before any wrapper instance exists; the statement has no "if not exists", so running
     * it on a database that already has the table fails.
     */
    public static void createTable(SQLiteDatabase db){
        Utilities.myLogBlue("%s", "create table class_teachers_table (_id integer primary key, class_id integer, section_id integer, teacher_id integer, is_class_incharge integer, session_index integer, subject text )");
        db.execSQL("create table class_teachers_table (_id integer primary key, class_id integer, section_id integer, teacher_id integer, is_class_incharge integer, session_index integer, subject text )");
    }


    // Next free id is the current max(_id) + 1
    public int getAutoID() {
        // An aggregate with no group by returns exactly one row, so moveToFirst below always has a
        // row to land on.
        String query = String.format(new Locale("en"),
                "select max(%s) from %s",
                "_id",
                "class_teachers_table");

        Utilities.myLogBlue("%s", query);

        Cursor cursor = this.database.getDatabase().rawQuery(query,null);
        cursor.moveToFirst();

        // Example: with ids 2, 5 and 9 stored, the result is 10; ids freed by deletes below the
        // maximum are never reused, but deleting the highest row lets its id be handed out again.
        int tempItem = cursor.getInt(0);
        cursor.close();
        tempItem++;

        Utilities.myLogBlack("New ID: %d", tempItem);

        return tempItem;
    }


    public long saveSingleRecord(ClassTeachItem item){
        ContentValues values = new ContentValues();
        // The id is chosen before the insert and sent as part of the values rather than left to
        // SQLite.
        long classTeachId = getAutoID();

        values.put("_id", classTeachId);
        values.put("class_id", item.getClassID());
        values.put("section_id", item.getSectionID());
        values.put("teacher_id", item.getTeacherID());
        values.put("is_class_incharge", item.getIsClassIncharge());
        values.put("session_index", item.getSessionIndex());
        values.put("subject", item.getSubjects());

        this.database.getDatabase().insert(
                "class_teachers_table",
                null,
                values
        );

        // The item gets the same id it was inserted with, so the caller's object matches the
        // stored row without a reload.
        item.set_Id((int)classTeachId);

        Utilities.myLogBlue("ClassTeacherTable Save: %s",item.toString());

        return classTeachId;
    }


    public ArrayList<ClassTeachItem> loadClassIncharge(int classId, int sectionId, int sessionIndex){

        // All filter values are ints formatted with %d, and the English locale keeps their digits
        // ASCII so the SQL parses whatever the device locale is. Only rows whose flag is 1 match;
        // for example, class 3, section 1, session 2 returns the in-charge rows for that group.
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d",
                "class_teachers_table",
                "class_id", classId,
                "section_id", sectionId,
                "session_index", sessionIndex,
                "is_class_incharge", 1);

        Utilities.myLogBlue("%s",query);
        Cursor cursor = this.database.getDatabase().rawQuery(query,null);

        ArrayList<ClassTeachItem> itemList = new ArrayList<>();
        // When nothing matches, the cursor is closed and null is returned rather than an empty
        // list.
        if (cursor.getCount() == 0){
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            return null;
        }else{
            Utilities.myLogBlack("TableClassTeachers, %d Record(s) found...",cursor.getCount());
            // The cursor is positioned on the first row, then the loop reads exactly getCount()
            // rows and steps forward with moveToNext at the end of each pass.
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                ClassTeachItem item = new ClassTeachItem();

                // Each row's columns are looked up by name, so the mapping does not depend on the
                // column order in the table.
                item.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
                item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
                item.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("is_class_incharge")));
                item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
                item.setSubjects(cursor.getString(cursor.getColumnIndex("subject")));
                itemList.add(item);

                Utilities.myLogBlue("TableClassTeachers Load: %s",item.toString());

                cursor.moveToNext();
            }
            cursor.close();
            return itemList;
        }
    }


    public ArrayList<ClassTeachItem> loadClassTeachers(int classId, int sectionId, int sessionIndex){

        // Same query as loadClassIncharge but with is_class_incharge=0, so the two methods split a
        // group's rows by the flag; a row holding any other flag value appears in neither.
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d and %s=%d and %s=%d and %s=%d",
                "class_teachers_table",
                "class_id", classId,
                "section_id", sectionId,
                "session_index", sessionIndex,
                "is_class_incharge", 0);

        Utilities.myLogBlue("%s",query);
        Cursor cursor = this.database.getDatabase().rawQuery(query,null);

        ArrayList<ClassTeachItem> itemList = new ArrayList<>();
        if (cursor.getCount() == 0){
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            return null;
        }else{
            Utilities.myLogBlue("TableClassTeachers, %d Record(s) found...",cursor.getCount());
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                ClassTeachItem item = new ClassTeachItem();

                item.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
                item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
                item.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("is_class_incharge")));
                item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
                item.setSubjects(cursor.getString(cursor.getColumnIndex("subject")));
                itemList.add(item);

                Utilities.myLogBlue("TableClassTeachers Load: %s",item.toString());

                cursor.moveToNext();
            }
            cursor.close();
            return itemList;
        }
    }


    /**
     * Reads every row with no order by clause, so the list comes back in whatever order SQLite
     * returns.
     */
    public ArrayList<ClassTeachItem> loadAllData(){

        String query = String.format(new Locale("en"),
                "select * from %s",
                "class_teachers_table");

        Utilities.myLogBlue("%s",query);
        Cursor cursor = this.database.getDatabase().rawQuery(query,null);

        ArrayList<ClassTeachItem> itemList = new ArrayList<>();
        if (cursor.getCount() == 0){
            Utilities.myLogRed("TableClassTeachers, No record found...");
            cursor.close();
            return null;
        }else{
            Utilities.myLogBlue("TableClassTeachers, %d Record(s) found...",cursor.getCount());
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                ClassTeachItem item = new ClassTeachItem();

                item.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
                item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
                item.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("is_class_incharge")));
                item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
                item.setSubjects(cursor.getString(cursor.getColumnIndex("subject")));
                itemList.add(item);

                Utilities.myLogBlue("TableClassTeachers Load: %s",item.toString());

                cursor.moveToNext();
            }
            cursor.close();
            return itemList;
        }
    }


    /**
     * Looks up one row by _id; because _id is the primary key, at most one row can match.
     */
    public ClassTeachItem loadSingleRecord(int classTeachId){
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d",
                "class_teachers_table",
                "_id",
                classTeachId);

        Utilities.myLogBlue("%s", query);
        Cursor cursor = this.database.getDatabase().rawQuery(query, null);
        ClassTeachItem item = new ClassTeachItem();

        if (cursor.getCount() == 0) {
            Utilities.myLogRed("TableClassTeachers, Record not found...");
            cursor.close();
            return null;
        }else{
            cursor.moveToFirst();

            item.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            item.setTeacherID(cursor.getInt(cursor.getColumnIndex("teacher_id")));
            item.setIsClassIncharge(cursor.getInt(cursor.getColumnIndex("is_class_incharge")));
            item.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            item.setSubjects(cursor.getString(cursor.getColumnIndex("subject")));

            cursor.close();
            Utilities.myLogBlue("TableClassTeachers Load: %s",item.toString());

            return item;
        }
    }


    /**
     * Removes at most one row, matched on the primary key.
     */
    public void deleteSingleRecord(int classTeachId){
        String query = String.format(new Locale("en"),
                "delete from %s where %s=%d",
                "class_teachers_table",
                "_id",
                classTeachId);
        Utilities.myLogBlue(query);

        this.database.getDatabase().execSQL(query);
    }


    /**
     * Removes every row for the class across all its sections and sessions, both in-charge rows
     * and subject-teacher rows.
     */
    public void deleteClassTeacherRecords(int classID){
        String query = String.format(new Locale("en"),
                "delete from %s where %s=%d",
                "class_teachers_table",
                "class_id",
                classID);
        Utilities.myLogBlue("%s",query);

        this.database.getDatabase().execSQL(query);
    }

}
