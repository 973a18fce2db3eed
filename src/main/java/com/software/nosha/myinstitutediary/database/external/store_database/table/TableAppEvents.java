/*
 * Records application events in app_event_table (a time string, the device id, a numeric event
 * type and a text description) and reads them back as lists of AppEventItem. Unlike the other
 * tables, it does not open or close a database itself: it borrows the open SQLiteDatabase from the
 * InstituteDatabase it was built with, so that database must be open for every call and stays open
 * afterwards. saveRecord picks each new _id itself through getAutoID, one above the current
 * maximum. loadAllRecords returns events newest first by that id, and loadRecords keeps only one
 * event type.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.AppEventItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableAppEvents {

    /**
     * A shared holder that supplies both the open database and the Context; nothing here closes
     * it.
     */
    private InstituteDatabase database;

    /**
     * Private, so instances are only created through newInstance.
     */
    private TableAppEvents(InstituteDatabase database) {
        this.database = database;
    }

    public static TableAppEvents newInstance(InstituteDatabase instituteDatabase) {
        return new TableAppEvents(instituteDatabase);
    }

    /**
     * _id is declared integer primary key, which SQLite treats as the rowid, so inserting an _id
     * that already exists fails instead of adding a duplicate.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        String query = "create table app_event_table " +
                        "(" +
                        "_id integer primary key, " +
                        "event_time text, " +
                        "app_id text, " +
                        "event_type integer, " +
                        "event_description text )";
        Utilities.myLogBlue("%s", query);
        sqLiteDatabase.execSQL(query);
    }


    /**
     * Worked example: if the largest _id is 7, the result is 8; on an empty table max() returns
     * NULL, which getInt reads as 0, so the first id is 1.
     */
    public int getAutoID() {
        // The English locale keeps the digits in the formatted SQL in ASCII whatever the locale of
        // the device.
        String query = String.format(new Locale("en"), "select max(%s) from %s",
                "_id",
                "app_event_table");
        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0) + 1;
        cursor.close();
        Utilities.myLogBlack("[%s] New ID: %d", getClass().getSimpleName(), id);
        return id;
    }

    /**
     * Returns the id chosen by getAutoID; because _id is the rowid, it equals the inserted row's
     * id when the insert succeeds.
     */
    public long saveRecord(int typeEvent, String description) {

        ContentValues contentValues = new ContentValues();
        int id = getAutoID();
        // event_time is stored as formatted text, so the load methods order by the numeric _id
        // rather than by time.
        String dateTime = Utilities.getDateAndTimeString(System.currentTimeMillis());
        // The device id goes into the app_id column, so every event saved on the same device
        // carries the same value.
        String deviceID = Utilities.getDeviceID(database.getContext());
        contentValues.put("_id", id);
        contentValues.put("event_time", dateTime);
        contentValues.put("app_id", deviceID);
        contentValues.put("event_type", typeEvent);
        contentValues.put("event_description", description);

        database.getDatabase().insert("app_event_table", null, contentValues);
        Utilities.myLogBlue("Save Record: %s", contentValues.toString());
        return id;
    }

    public List<AppEventItem> loadAllRecords() {
        String query = String.format(new Locale("en"),
                "select * from %s order by %s desc",
                "app_event_table",
                "_id");
        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<AppEventItem> list = new ArrayList<>();
        // When there are no events this returns null, not an empty list, so callers must check for
        // null before iterating.
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
        cursor.moveToFirst();
        // The loop runs getCount times and advances with moveToNext after reading the current row,
        // so every row is read exactly once, in _id descending order.
        for (int index = 0; index < cursor.getCount(); index++) {
            AppEventItem item = new AppEventItem();
            item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setTime(cursor.getString(cursor.getColumnIndex("event_time")));
            item.setAppID(cursor.getString(cursor.getColumnIndex("app_id")));
            item.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("event_description")));
            list.add(item);
            Utilities.myLogBlue("Student Record %d: %s", index, item.toString());
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<AppEventItem> loadRecords(int eventType) {
        // eventType is an int formatted with %d under the English locale, so the WHERE clause
        // always holds a plain number; the results have no order by, so they come in whatever
        // order SQLite returns.
        String query = String.format(new Locale("en"),
                "select * from %s where %s=%d",
                "app_event_table",
                "event_type", eventType);
        Utilities.myLogBlue("%s", query);
        Cursor cursor = database.getDatabase().rawQuery(query, null);
        List<AppEventItem> list = new ArrayList<>();
        // No events of this type gives null, in the same way as loadAllRecords.
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
        cursor.moveToFirst();
        for (int index = 0; index < cursor.getCount(); index++) {
            AppEventItem item = new AppEventItem();
            item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setTime(cursor.getString(cursor.getColumnIndex("event_time")));
            item.setAppID(cursor.getString(cursor.getColumnIndex("app_id")));
            item.setEventType(cursor.getInt(cursor.getColumnIndex("event_type")));
            item.setDescription(cursor.getString(cursor.getColumnIndex("event_description")));
            list.add(item);
            Utilities.myLogBlue("Student Record %d: %s", index, item.toString());
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

}
