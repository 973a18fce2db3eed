/*
 * Stores homework entries keyed by class, section and session in home_work_table and reads them
 * back as HomeWorkItem objects through the wrapped database. createTable defines the schema on a
 * raw handle. saveData takes its _id from getAutoID as the current maximum plus one and writes it
 * back into the item. The loaders return null rather than an empty list when no row matches. The
 * delete methods remove either a single entry or everything recorded for a class.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.HomeWorkItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableHomeWork {

    private InstituteDatabase database;

    private TableHomeWork(InstituteDatabase database) {
        this.database = database;
    }

    public static TableHomeWork newInstance(InstituteDatabase database) {
        return new TableHomeWork(database);
    }

    /**
     * The statement has no if-not-exists clause, so running it on a database that already has this
     * table fails.
     */
    public static void createTable(SQLiteDatabase db) {
        String SQL = "create table " + "home_work_table" + " (" +
                "_id" + " integer primary key, " +
                "class_id" + " integer, " +
                "section_id" + " integer, " +
                "session_index" + " integer, " +
                "time_ms" + " integer, " +
                "subject_name" + " text, " +
                "home_work" + " text " +
                ")";

        Utilities.myLogBlue("%s", SQL);
        db.execSQL(SQL);
    }

    /**
     * Returns the largest _id plus one; on an empty table the NULL maximum is read as 0, so the
     * first ID is 1.
     */
    public int getAutoID() {
        String SQL = String.format(new Locale("en"), "select max(%s) from %s",
                "_id", "home_work_table");

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        cr.moveToFirst();
        int ID = cr.getInt(0);
        cr.close();
        ID++;
        Utilities.myLogBlack("New ID: %d", ID);
        return ID;
    }

    /**
     * Inserts the item under a new max-plus-one ID, sets that ID on the item and returns it; the
     * result of insert is not checked.
     */
    public int saveData(HomeWorkItem item) {

        ContentValues value = new ContentValues();
        int ID = getAutoID();

        value.put("_id", ID);
        value.put("class_id", item.getClassID());
        value.put("section_id", item.getSectionID());
        value.put("session_index", item.getSessionIndex());
        value.put("time_ms", item.getTimeMs());
        value.put("subject_name", item.getSubjectName());
        value.put("home_work", item.getHomeWork());

        database.getDatabase().insert("home_work_table", null, value);

        item.set_id(ID);
        Utilities.myLogRed("Save Home Work: %s", item.toString());

        return ID;
    }

    /**
     * Returns the homework of one calendar day for a session, sorted by subject name. A classID or
     * sectionID of -1 widens the search to every class or every section.
     */
    public List<HomeWorkItem> loadHomeWork(int classID, int sectionID, int sessionIndex,
                                                    int day, int month, int year) {

        long[] durationTimeMs = Utilities.getStartEndOfDay(day, month, year);

        // -1 matches any class / section
        String CLASS_ID = classID == -1 ? String.format(new Locale("en"), "%s like '%s'",
                "CLASS_ID", "%") :
                String.format(new Locale("en"), "%s=%d", "CLASS_ID", classID);

        // The uppercase CLASS_ID and SECTION_ID names still resolve, because SQLite matches column
        // names regardless of case. LIKE '%' matches any non-NULL value.
        String SECTION_ID = sectionID == -1 ? String.format(new Locale("en"), "%s like '%s'",
                "SECTION_ID", "%") :
                String.format(new Locale("en"), "%s=%d", "SECTION_ID", sectionID);

        // session_index is always matched exactly. The day bounds are inclusive, and the order by
        // has no direction, so subjects sort ascending.
        String SQL = String.format(new Locale("en"), "select * from %s where %s and %s and %s=%d and %s>=%d and %s<=%d order by %s",
                "home_work_table", // 0 table home work
                CLASS_ID, // 1 Class id
                SECTION_ID, // 2 Section id
                "session_index", sessionIndex, // 3, 4 Session
                "time_ms", durationTimeMs[0], // 5, 6 start ms
                "time_ms", durationTimeMs[1], // 7, 8 end ms
                "subject_name"); // 9 order by value

        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        List<HomeWorkItem> items = new ArrayList<>();

        // A day with no entries gives null, not an empty list.
        if(cr.getCount() == 0) {
            cr.close();
            return null;
        }
        else {
            cr.moveToFirst();
            for(int i = 0; i < cr.getCount(); i++) {
                HomeWorkItem item = new HomeWorkItem();
                item.set_id(cr.getInt(cr.getColumnIndex("_id")));
                item.setClassID(cr.getInt(cr.getColumnIndex("class_id")));
                item.setSectionID(cr.getInt(cr.getColumnIndex("section_id")));
                item.setSessionIndex(cr.getInt(cr.getColumnIndex("session_index")));
                item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
                item.setSubjectName(cr.getString(cr.getColumnIndex("subject_name")));
                item.setHomeWork(cr.getString(cr.getColumnIndex("home_work")));
                items.add(item);
                cr.moveToNext();
                Utilities.myLogRed("Load Home Work: %s", item.toString());
            }
        }

        cr.close();
        return items;
    }

    /**
     * Returns every homework row in no defined order, or null when the table is empty.
     */
    public List<HomeWorkItem> loadAllData() {

        String SQL = String.format(new Locale("en"), "select * from %s", "home_work_table");
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        List<HomeWorkItem> items = new ArrayList<>();

        if(cr.getCount() == 0) {
            cr.close();
            return null;
        }
        else {
            cr.moveToFirst();
            for(int i = 0; i < cr.getCount(); i++) {
                HomeWorkItem item = new HomeWorkItem();
                item.set_id(cr.getInt(cr.getColumnIndex("_id")));
                item.setClassID(cr.getInt(cr.getColumnIndex("class_id")));
                item.setSectionID(cr.getInt(cr.getColumnIndex("section_id")));
                item.setSessionIndex(cr.getInt(cr.getColumnIndex("session_index")));
                item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
                item.setSubjectName(cr.getString(cr.getColumnIndex("subject_name")));
                item.setHomeWork(cr.getString(cr.getColumnIndex("home_work")));
                items.add(item);
                cr.moveToNext();
                Utilities.myLogRed("Load Home Work: %s", item.toString());
            }
        }

        cr.close();
        return items;
    }

    /**
     * Returns the entry with the given _id, or null if no row has it.
     */
    public HomeWorkItem loadSingleItem(int ID) {
        String SQL = String.format(new Locale("en"), "select * from %s where %s=%d",
                "home_work_table", "_id", ID);

        Cursor cr = database.getDatabase().rawQuery(SQL, null);

        if(cr.getCount() == 0) {
            cr.close();
            return null;
        }
        else {
            cr.moveToFirst();

            HomeWorkItem item = new HomeWorkItem();
            item.set_id(cr.getInt(cr.getColumnIndex("_id")));
            item.setClassID(cr.getInt(cr.getColumnIndex("class_id")));
            item.setSectionID(cr.getInt(cr.getColumnIndex("section_id")));
            item.setSessionIndex(cr.getInt(cr.getColumnIndex("session_index")));
            item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
            item.setSubjectName(cr.getString(cr.getColumnIndex("subject_name")));
            item.setHomeWork(cr.getString(cr.getColumnIndex("home_work")));
            Utilities.myLogRed("Load Home Work: %s", item.toString());
            cr.close();
            return item;
        }
    }

    public void deleteSingleRecord(int ID) {
        String SQL = String.format(new Locale("en"), "delete from %s where %s=%d",
                "home_work_table", "_id", ID);

        Utilities.myLogRed("%s", SQL);
        database.getDatabase().execSQL(SQL);
    }

    /**
     * Deletes the class's homework across all of its sections, sessions and days.
     */
    public void deleteClassRecords(int classID) {
        String SQL = String.format(new Locale("en"), "delete from %s where %s=%d",
                "home_work_table", "class_id", classID);

        Utilities.myLogRed("%s", SQL);
        database.getDatabase().execSQL(SQL);
    }
}
