/*
 * Keeps the list of classes in classes_table, each with a name and a class_position that sets
 * display order. saveNewClass writes in two steps: saveNewClassName inserts the name under the id
 * from getAutoID (max(_id) + 1), then saveNewClassPosition sets the position equal to that id.
 * saveSortedClassesData later renumbers positions 1..n in list order, and
 * loadAllRecordSortedByPosition reads rows back in that order, while loadAllData orders them by
 * id. Loaders return null rather than an empty list when no rows match.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableClasses {

    /**
     * Wrapper supplying the open database; it is set only by the private constructor.
     */
    private InstituteDatabase database;

    private TableClasses(InstituteDatabase database){
        this.database = database;
    }


    public static TableClasses newInstance(InstituteDatabase database){
        return new TableClasses(database);
    }

    /**
     * Static so it can run during schema creation without an instance; it fails if classes_table
     * already exists.
     */
    public static void createTable(SQLiteDatabase db){
        Utilities.myLogBlue("%s", "create table classes_table (_id integer primary key, class_name text, class_position integer )");
        db.execSQL("create table classes_table (_id integer primary key, class_name text, class_position integer )");
    }


    // Next free id is the current max(_id) + 1
    public int getAutoID() {

        // The aggregate always yields one row, so the cursor read below has a row to land on.
        String query = String.format(new Locale("en"),
                "select max(%s) from %s",
                "_id",
                "classes_table");

        Utilities.myLogBlue("%s", query);

        Cursor cursor = this.database.getDatabase().rawQuery(query,null);
        cursor.moveToFirst();

        // Example: with ids 1, 2 and 6 present, the next id is 7; ids below the maximum are not
        // reused.
        int tempItem = cursor.getInt(0);
        cursor.close();
        tempItem++;

        Utilities.myLogBlack("New ID: %d", tempItem);

        return tempItem;
    }


    /**
     * Runs the insert and the position update as two separate statements, and the id is cast to
     * int for the update, so the position is the same number. For example, with a maximum id of 4
     * the class gets id 5 and position 5, which is why the log prints the id twice.
     */
    public long saveNewClass(String className) {
        long classId = saveNewClassName(className);
        saveNewClassPosition((int) classId);

        Utilities.myLogBlue("New Class: Id = %d, Position = %d", classId, classId);
        return classId;
    }


    private long saveNewClassName(String className){
        ContentValues values = new ContentValues();
        // The insert leaves class_position unset; saveNewClass fills it in right after through
        // saveNewClassPosition.
        long classId = getAutoID();

        values.put("_id", classId);
        values.put("class_name", className);

        this.database.getDatabase().insert(
                "classes_table",
                null,
                values);

        return classId;
    }


    /**
     * Private helper, reached only from saveNewClass, that sets the position equal to the id.
     */
    private void saveNewClassPosition(int classId){
        String query = String.format(new Locale("en"),
                "update %s set %s=%d where %s=%d",
                "classes_table",
                "class_position",
                classId,
                "_id",
                classId);

        Utilities.myLogBlue("%s",query);

        this.database.getDatabase().execSQL(query);

    }


    /**
     * Positions are 1-based list indexes: a list holding ids 7, 2 and 4 gives 7 position 1, 2
     * position 2 and 4 position 3. Each row is updated by its own statement, and an empty list
     * changes nothing.
     */
    public void saveSortedClassesData(ArrayList<ClassItem> classesData){
        for (int i = 0; i < classesData.size(); i++){
            updateClassPosition(classesData.get(i).get_id(), i+1);
        }
    }


    /**
     * The name goes in as a bound argument through the ? placeholder, so quotes or percent signs
     * in it cannot change the statement; only the integer id is formatted into the SQL text.
     */
    public void updateClassName(int classId, String className){
        String query = String.format(new Locale("en"),
                "update %s set %s=? where %s=%d",
                "classes_table",
                "class_name",
                "_id",
                classId);

        Utilities.myLogBlue("%s",query);

        this.database.getDatabase().execSQL(query, new Object[]{className});
    }


    /**
     * Sets one row's position; nothing here stops two classes from sharing the same position.
     */
    public void updateClassPosition(int classId, int classPosition){
        String query = String.format(new Locale("en"),
                "update %s set %s=%d where %s=%d",
                "classes_table",
                "class_position",
                classPosition,
                "_id",
                classId);

        Utilities.myLogBlue("%s",query);

        this.database.getDatabase().execSQL(query);
    }


    /**
     * Matches on the primary key, so at most one class is returned, or null when the id is absent.
     */
    public ClassItem loadSingleClassRecord(int classID){
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d",
                "classes_table",
                "_id",
                classID);

        Utilities.myLogBlue("%s", query);
        Cursor cursor = this.database.getDatabase().rawQuery(query, null);
        ClassItem item = new ClassItem();

        if (cursor.getCount() == 0){
            Utilities.myLogBlack("TableClasses, no record found...");
            cursor.close();
            return null;
        }else{
            Utilities.myLogBlack("TableClasses, Record found...");
            cursor.moveToFirst();

            item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setClassName(cursor.getString(cursor.getColumnIndex("class_name")));
            item.setClassPosition(cursor.getInt(cursor.getColumnIndex("class_position")));
            Utilities.myLogBlue("%s", item.toString());
            cursor.close();
            return item;
        }
    }


    /**
     * Ascending by class_position; rows that share a position come back in no guaranteed order.
     */
    public ArrayList<ClassItem> loadAllRecordSortedByPosition(){
        String query = String.format(new Locale("en"),
                "select * from %s order by %s asc",
                "classes_table",
                "class_position");

        Utilities.myLogBlue("%s", query);
        Cursor cursor = this.database.getDatabase().rawQuery(query, null);
        ArrayList<ClassItem> itemList = new ArrayList<>();

        if (cursor.getCount() == 0){
            Utilities.myLogRed("TableClasses, Record not found()...");
            cursor.close();
            return null;
        }else{
            Utilities.myLogBlack("TableClasses,"+String.valueOf(cursor.getCount())+" Record(s) found()...");
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++){
                ClassItem item = new ClassItem();

                item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassName(cursor.getString(cursor.getColumnIndex("class_name")));
                item.setClassPosition(cursor.getInt(cursor.getColumnIndex("class_position")));

                itemList.add(item);
                Utilities.myLogBlue("%s", item.toString());
                cursor.moveToNext();
            }

            cursor.close();
            return itemList;
        }
    }


    /**
     * Ordered by _id and ignores class_position, so the order here can differ from the sorted
     * display order.
     */
    public List<ClassItem> loadAllData(){
        String query = String.format(new Locale("en"),
                "select * from %s order by %s asc",
                "classes_table",
                "_id");

        Utilities.myLogBlue("%s", query);
        Cursor cursor = this.database.getDatabase().rawQuery(query, null);
        List<ClassItem> itemList = new ArrayList<>();

        if (cursor.getCount() == 0){
            Utilities.myLogRed("TableClasses, Record not found()...");
            cursor.close();
            return null;
        }else{
            Utilities.myLogBlack("TableClasses,"+String.valueOf(cursor.getCount())+" Record(s) found()...");
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++){
                ClassItem item = new ClassItem();

                item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                item.setClassName(cursor.getString(cursor.getColumnIndex("class_name")));
                item.setClassPosition(cursor.getInt(cursor.getColumnIndex("class_position")));

                itemList.add(item);
                Utilities.myLogBlue("%s", item.toString());
                cursor.moveToNext();
            }

            cursor.close();
            return itemList;
        }
    }


    /**
     * Deletes only the classes_table row; rows for the class in class_teachers_table and
     * class_work_table stay until their own delete-by-class methods are called.
     */
    public void deleteClass(int classId){
        String query = String.format(new Locale("en"),
                "delete from %s where %s=%d",
                "classes_table",
                "_id",
                classId);

        Utilities.myLogBlue("%s",query);

        this.database.getDatabase().execSQL(query);
    }


    /**
     * Empties the whole table; afterwards getAutoID computes the next id from an empty table,
     * since no rows are left.
     */
    public void deleteAllRecords(){
        Utilities.myLogBlack("TableClasses, deleteAllRecords()...");
        String query = String.format(new Locale("en"),
                "delete from %s",
                "classes_table");

        Utilities.myLogBlue("%s", query);

        this.database.getDatabase().execSQL(query);
    }

}
