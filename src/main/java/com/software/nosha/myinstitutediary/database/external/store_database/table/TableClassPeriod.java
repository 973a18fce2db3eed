/*
 * Stores and reads class periods in an SQLCipher table whose column names come from constants on
 * ClassPeriodItem. An instance holds an InstituteDatabase and asks it for the connection on each
 * call, while the static createTable builds the schema on a connection passed to it. saveData
 * assigns the next _id through getAutoID (current maximum plus one), inserts the row and writes
 * that ID back into the item. The readers return all rows, one class's periods for a day sorted by
 * period number, or a single period by ID, and return null when nothing matches. Deletes remove
 * rows by period ID, class ID or teacher ID.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ClassPeriodItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableClassPeriod {
    /**
     * Wrapper whose getDatabase() supplies the connection for every instance method.
     */
    private InstituteDatabase database;

    private TableClassPeriod(InstituteDatabase database){
        this.database = database;
    }

    public static TableClassPeriod newInstance(InstituteDatabase database){
        return new TableClassPeriod(database);
    }

    /**
     * Start and end times are stored as text and the other fields, apart from the subject name, as
     * integers. The reads below look up columns through the same ClassPeriodItem constants, so the
     * schema and the reads agree only through them.
     */
    public static void createTable(SQLiteDatabase database){
       String query = "create table " + ClassPeriodItem.TABLE_NAME + " (" + ClassPeriodItem._ID + " integer primary key, " + ClassPeriodItem.CLASS_ID
               + " integer, " + ClassPeriodItem.SECTION_ID + " integer, " + ClassPeriodItem.TEACHER_ID + " integer, " + ClassPeriodItem.PERIOD_NUMBER
               + " integer, " + ClassPeriodItem.DAY_INDEX + " integer, " + ClassPeriodItem.START_TIME + " text, " + ClassPeriodItem.END_TIME + " text, "
               + ClassPeriodItem.SUBJECT_NAME + " text )";

       Utilities.myLogBlue("%s", query);
       database.execSQL(query);
    }

    /**
     * Same scheme as in the attendance table: max(_id) plus one, e.g. 9 gives 10. The aggregate
     * always returns one row, so moveToFirst is not checked.
     */
    public int getAutoID(){
        String query = String.format(new Locale("en"), "select max(%s) from %s", ClassPeriodItem._ID, ClassPeriodItem.TABLE_NAME);
        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        int max_id;
        cursor.moveToFirst();
        max_id = cursor.getInt(0);
        cursor.close();
        max_id++;

        Utilities.myLogBlack("New ID: %d", max_id);
        return max_id;
    }

    /**
     * The ID is fetched before the insert and written explicitly. It is also copied into the
     * passed item, so the caller's object carries its new ID, and it is the value returned.
     */
    public int saveData(ClassPeriodItem item){
        ContentValues values = new ContentValues();
        int _id = getAutoID();
        values.put(ClassPeriodItem._ID, _id);
        values.put(ClassPeriodItem.CLASS_ID, item.getClassID());
        values.put(ClassPeriodItem.SECTION_ID, item.getSectionID());
        values.put(ClassPeriodItem.TEACHER_ID, item.getTeacherID());
        values.put(ClassPeriodItem.PERIOD_NUMBER, item.getPeriodNumber());
        values.put(ClassPeriodItem.DAY_INDEX, item.getDayIndex());
        values.put(ClassPeriodItem.START_TIME, item.getStartTime());
        values.put(ClassPeriodItem.END_TIME, item.getEndTime());
        values.put(ClassPeriodItem.SUBJECT_NAME, item.getSubjectName());
        database.getDatabase().insert(ClassPeriodItem.TABLE_NAME, null, values);
        item.set_Id(_id);

        Utilities.myLogRed("Save Period: %s", item.toString());
        return _id;
    }

    /**
     * Requires exact matches on class, section and day index, and orders rows by ascending period
     * number; returns null when none match.
     */
    public List<ClassPeriodItem> loadClassPeriods(int class_id, int section_id, int day_index){
        String query = String.format(new Locale("en"), "select * from %s where %s=%d and %s=%d and %s=%d order by %s", ClassPeriodItem.TABLE_NAME,
                ClassPeriodItem.CLASS_ID, class_id, ClassPeriodItem.SECTION_ID, section_id, ClassPeriodItem.DAY_INDEX, day_index,
                ClassPeriodItem.PERIOD_NUMBER);

        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassPeriodItem> data = new ArrayList<>();
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassPeriodItem item;
        // Makes getCount passes, reading each column by name and moving on one row per pass. The
        // log line after moveToNext prints the item already built, not the next row.
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassPeriodItem();
            item.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem._ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.SECTION_ID)));
            item.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.TEACHER_ID)));
            item.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.PERIOD_NUMBER)));
            item.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.DAY_INDEX)));
            item.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.START_TIME)));
            item.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.END_TIME)));
            item.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.SUBJECT_NAME)));
            data.add(item);
            cursor.moveToNext();

            Utilities.myLogRed("Load Period: %s", item.toString());
        }

        cursor.close();
        return data;
    }

    /**
     * Returns every row with no ordering, or null when the table is empty.
     */
    public List<ClassPeriodItem> loadAllData(){
        String query = String.format(new Locale("en"), "select * from %s", ClassPeriodItem.TABLE_NAME);

        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<ClassPeriodItem> data = new ArrayList<>();
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassPeriodItem item;
        for(int i = 0; i < cursor.getCount(); i++){
            item = new ClassPeriodItem();
            item.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem._ID)));
            item.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.CLASS_ID)));
            item.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.SECTION_ID)));
            item.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.TEACHER_ID)));
            item.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.PERIOD_NUMBER)));
            item.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.DAY_INDEX)));
            item.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.START_TIME)));
            item.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.END_TIME)));
            item.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.SUBJECT_NAME)));
            data.add(item);
            cursor.moveToNext();

            Utilities.myLogRed("Load Period: %s", item.toString());
        }

        cursor.close();
        return data;
    }

    /**
     * Reads only the first row; since _id is the primary key, at most one row can match.
     */
    public ClassPeriodItem loadSinglePeriod(int _id){
        String query = String.format(new Locale("en"), "select * from %s where %s=%d", ClassPeriodItem.TABLE_NAME, ClassPeriodItem._ID,
                _id);

        Cursor cursor = database.getDatabase().rawQuery(query, null);
        if(cursor.getCount() == 0){
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        ClassPeriodItem item = new ClassPeriodItem();
        item.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem._ID)));
        item.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.CLASS_ID)));
        item.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.SECTION_ID)));
        item.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.TEACHER_ID)));
        item.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.PERIOD_NUMBER)));
        item.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodItem.DAY_INDEX)));
        item.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.START_TIME)));
        item.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.END_TIME)));
        item.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodItem.SUBJECT_NAME)));

        cursor.close();
        return item;
    }

    /**
     * Deletes the one period with this _id.
     */
    public void deletePeriod(int _id){
        String query = String.format(new Locale("en"), "delete from %s where %s=%d", ClassPeriodItem.TABLE_NAME,
                ClassPeriodItem._ID, _id);
        Utilities.myLogRed("%s", query);
        database.getDatabase().execSQL(query);
    }

    /**
     * Removes every period of the class across all sections and days.
     */
    public void deleteClassPeriods(int class_id){
        String query = String.format(new Locale("en"), "delete from %s where %s=%d", ClassPeriodItem.TABLE_NAME,
                ClassPeriodItem.CLASS_ID, class_id);
        Utilities.myLogRed("%s", query);
        database.getDatabase().execSQL(query);
    }

    /**
     * Removes every period assigned to the teacher, whatever the class or day.
     */
    public void deleteTeacherPeriods(int teacher_id){
        String query = String.format(new Locale("en"), "delete from %s where %s=%d", ClassPeriodItem.TABLE_NAME,
                ClassPeriodItem.TEACHER_ID, teacher_id);
        Utilities.myLogRed("%s", query);
        database.getDatabase().execSQL(query);
    }
}
