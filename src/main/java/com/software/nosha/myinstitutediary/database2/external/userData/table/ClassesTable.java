/*
 * Keeps the list of classes in the ClassesTable SQLite table, each row holding an _ID, a name and
 * a CLASS_POSITION that sets display order. A new class is saved in two steps: its name is
 * inserted under a generated ID, then its position is set equal to that ID. saveSortedClassesData
 * later rewrites positions as 1, 2, 3 in the order of a caller's list. Reads return
 * ClassesTableModel objects either by ID or sorted by position. Each method opens the writable
 * database inherited from MyInstituteDatabase, runs one statement and closes it.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

public class ClassesTable extends MyInstituteDatabase {

    private Context context;

    public ClassesTable(Context context) {
        super(context);
        this.context = context;
    }


    //---------------
    // Static Methods
    //---------------
    public static ClassesTable newInstance(Context context){
        return new ClassesTable(context);
    }

    //------------
    // Create Table
    //------------
    public static void createTable(SQLiteDatabase db){

        // The statement has no if-not-exists guard, so it must only run on a database without
        // ClassesTable; execSQL throws if the table already exists.
        String q = String.format("create table %s (" +
                        "%s integer primary key, " +
                        "%s text, " +
                        "%s integer)",

                "ClassesTable",

                "_ID",
                "CLASS_NAME",
                "CLASS_POSITION");

        Utilities.myLogBlue("%s", q);

        db.execSQL(q);
    }

    public int getAutoID(){

        // Uses the same scheme as the class-work table, max(_ID) plus one. On an empty table the
        // maximum is NULL, which reads as 0, so the first class gets ID 1.
        String q = String.format("select max(%s) from %s", "_ID", "ClassesTable");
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


    //----------
    // Save data
    //----------

    public long saveNewClass(String className){


        // The row is inserted first so that the position update in the next step has a row to
        // match. The cast loses nothing because the ID comes from the int-returning getAutoID.
        long id = saveNewClassName(className);
        saveNewClassPosition((int) id);

        // Both placeholders print id because the position was just set to the ID value.
        Utilities.myLogBlue("New Class: Id = %d, Position = %d", id, id);

        return id;
    }


    private long saveNewClassName(String className){

        ContentValues content = new ContentValues();

        long id = getAutoID();

        content.put("_ID", id);
        content.put("CLASS_NAME", className);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("ClassesTable", null, content);
        db.close();
        return id;
    }

    /**
     * Setting the position to the new ID usually places the class last. For example, after a sort
     * writes positions 1 to 3 for IDs 1, 2 and 5, the next class gets ID 6 and position 6, which
     * orders after all three.
     */
    private void saveNewClassPosition(int id){

        String q = String.format(Locale.ENGLISH, "update %s set %s=%d where %s=%d",
                "ClassesTable",
                "CLASS_POSITION", id,
                "_ID", id);

        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }

    /**
     * Writes 1-based positions in list order, so the first element gets position 1, and an empty
     * list changes nothing. Each update opens and closes its own connection, so rows are written
     * one by one.
     */
    public void saveSortedClassesData(ArrayList<ClassesTableModel> list){

        for (int i = 0; i < list.size(); i++) {

            int _id = list.get(i).get_id();
            updateClassPosition(_id, i + 1);
        }
    }

    /**
     * Inserts the row with the model's own _ID and position, skipping the generated-ID path. On an
     * ID clash, insert returns -1 without throwing, so the existing row keeps its values.
     */
    public void saveDataWithID(ClassesTableModel model){

        ContentValues content = new ContentValues();
        content.put("_ID", model.get_id());
        content.put("CLASS_NAME", model.getClassName());
        content.put("CLASS_POSITION", model.getClassPosition());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert("ClassesTable", null, content);
        db.close();
    }


    //---------------
    // Update Records
    //---------------

    public void updateClassName(int id, String className){

        // The class name is bound as an argument so quotes in it stay literal
        String q = String.format(Locale.ENGLISH, "update %s set %s=? where %s=%d",
                "ClassesTable",
                "CLASS_NAME",
                "_ID", id);

        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q, new Object[]{className});
        db.close();
    }

    public void updateClassPosition(int id, int position){

        // Locale.ENGLISH keeps both formatted numbers in ASCII digits, so the statement parses
        // under any device locale.
        String q = String.format(Locale.ENGLISH, "update %s set %s=%d where %s=%d",
                "ClassesTable",
                "CLASS_POSITION", position,
                "_ID", id);

        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }


    //-----------
    // Get Values
    //-----------
    public ClassesTableModel loadSingleClassRecord(int id){

        String q = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "ClassesTable",
                "_ID", id);
        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor mCursor = db.rawQuery(q, null);

        ClassesTableModel model = new ClassesTableModel();

        // A missing ID yields null, and the model allocated above is discarded.
        if(mCursor.getCount() == 0 || mCursor == null){

            Utilities.myLogBlack("TableClasses, no record found...");

            mCursor.close();
            db.close();
            return null;
        }

        Utilities.myLogBlack("TableClasses, Record found...");

        mCursor.moveToFirst();

        model.set_id(mCursor.getInt(mCursor.getColumnIndex("_ID")));
        model.setClassName(mCursor.getString(mCursor.getColumnIndex("CLASS_NAME")));
        model.setClassPosition(mCursor.getInt(mCursor.getColumnIndex("CLASS_POSITION")));

        Utilities.myLogBlue("%s", model.toString());

        mCursor.close();
        db.close();
        return  model;
    }

    public ArrayList<ClassesTableModel> loadAllRecordSortedByPosition(){

        // SQLite does not define the order of rows that share the same CLASS_POSITION.
        String q = String.format("select * from %s order by %s asc",
                "ClassesTable",
                "CLASS_POSITION");
        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor mCursor = db.rawQuery(q, null);

        ArrayList<ClassesTableModel> list = new ArrayList<>();

        // An empty table returns null rather than an empty list, so callers must check for null
        // before iterating.
        if(mCursor.getCount() == 0){

            Utilities.myLogRed("TableClasses, Record not found()...");
            mCursor.close();
            db.close();
            return null;
        }

        Utilities.myLogBlack("TableClasses," + String.valueOf(mCursor.getCount()) + " Record(s) found()...");

        mCursor.moveToFirst();

        for (int i = 0; i < mCursor.getCount(); i++) {

            ClassesTableModel model = new ClassesTableModel();

            model.set_id(mCursor.getInt(mCursor.getColumnIndex("_ID")));
            model.setClassName(mCursor.getString(mCursor.getColumnIndex("CLASS_NAME")));
            model.setClassPosition(mCursor.getInt(mCursor.getColumnIndex("CLASS_POSITION")));

            list.add(model);
            Utilities.myLogBlue("%s", model.toString());
            mCursor.moveToNext();
        }

        mCursor.close();
        db.close();
        return list;
    }


    //--------------
    // Delete Values
    //--------------
    public void deleteClass(int id){

        // Removes only the class row. Class-work rows with this CLASS_ID stay until
        // ClassWorkTable.deleteClassRecords is called, and the remaining positions are not
        // renumbered.
        String q = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassesTable",
                "_ID", id);
        Utilities.myLogBlue("%s", q);

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }

    public void deleteAllRecords(){

        Utilities.myLogBlack("TableClasses, deleteAllRecords()...");

        // Empties the table but keeps it defined, so the next getAutoID starts again at 1.
        String q = String.format("delete from %s",
                "ClassesTable");

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(q);
        db.close();
    }
}
