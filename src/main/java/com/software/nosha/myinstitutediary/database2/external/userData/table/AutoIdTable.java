/*
 * Keeps a per-table counter in a single-row table whose one FIELD_ID column holds the last id
 * handed out; the table name is passed to every method, so one class can serve any number of
 * counter tables. getAutoId reads the row, adds one, writes the new value back and returns it, and
 * seeds the row with 0 on first use. getId reads the value without advancing it, and setId
 * overwrites it. getAutoId and its helpers come in two forms: one opens and closes its own
 * connection, the other works on a database handle supplied by the caller and leaves it open.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;
import java.util.Locale;

public class AutoIdTable extends MyInstituteDatabase {

    private Context context;

    public AutoIdTable(Context context) {
        super(context);
        this.context = context;
    }

    public static AutoIdTable newInstance(Context context) {
        return new AutoIdTable(context);
    }

    /**
     * Method Name: createTable
     * Details:     create auto id table
     */
    public static void createTable(SQLiteDatabase db, String tableName) {
        // The column has no key or constraint, so the schema itself does not limit the table to
        // one row; the methods below keep it at one.
        String query = String.format("create table %s (%s integer)",
                tableName,
                "FIELD_ID"
        );
        Utilities.myLogBlue("%s", query);
        db.execSQL(query);
    }

    /**
     * Method Name: getAutoId
     * Details:     get new auto id.
     *              Returns 0 and saves the first record if the table is empty,
     *              otherwise stores and returns the stored id increased by one.
     */
    public long getAutoId(String tableName) {
        String query = String.format("select * from %s", tableName);
        SQLiteDatabase db;
        Cursor cursor;
        long oldAutoId, newAutoID;

        db  = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);

        // On first use the table is seeded with 0 and 0 is returned, so the first two ids issued
        // are 0 and 1; after that a stored 5 makes this call write 6 and return 6.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            saveFirstRecord(tableName);
            return 0;
        }

        // Only the first row is read, and the update below rewrites every row, so with a single
        // row the read and the write refer to the same value.
        cursor.moveToFirst();
        oldAutoId = cursor.getLong(cursor.getColumnIndex("FIELD_ID"));
        newAutoID = oldAutoId + 1; // increase

        cursor.close();
        // The connection is closed before updateRecord, which opens its own.
        db.close();

        newAutoID = updateRecord(tableName, newAutoID);
        Utilities.myLogBlue("AutoIdTable, getAutoId: %d", newAutoID);
        return newAutoID;
    }

    /**
     * Same steps as above but on the caller's database handle, which is never closed here, so the
     * caller keeps ownership of it and decides when it closes.
     */
    public long getAutoId(String tableName, SQLiteDatabase db) {
        String query = String.format("select * from %s", tableName);
        Cursor cursor;
        long oldAutoId, newAutoID;

        cursor = db.rawQuery(query, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            saveFirstRecord(tableName, db);
            return 0;
        }

        cursor.moveToFirst();
        oldAutoId = cursor.getLong(cursor.getColumnIndex("FIELD_ID"));
        newAutoID = oldAutoId + 1; // increase

        cursor.close();

        newAutoID = updateRecord(tableName, newAutoID, db);
        Utilities.myLogBlue("AutoIdTable, getAutoId: %d", newAutoID);
        return newAutoID;
    }

    /**
     * Method Name: setId
     * Details:     resets id table data
     */
    public void setId(String tableName, long id) {

        // Clearing first makes the inserted value the only row, so a following getAutoId returns
        // id + 1.
        deleteAllData(tableName);
        ContentValues contentValues = new ContentValues();
        contentValues.put("FIELD_ID", id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(tableName, null, contentValues);
        db.close();
    }

    /**
     * Method Name: getId
     * Details:     get the current id
     */
    public long getId(String tableName) {
        String query = String.format("select * from %s", tableName);
        SQLiteDatabase db;
        Cursor cursor;
        long autoId;

        db  = this.getWritableDatabase();
        cursor = db.rawQuery(query, null);

        // An empty table is seeded with 0 here too, so reading a counter that was never used
        // creates its row.
        if (cursor.getCount() == 0 || cursor == null) {
            cursor.close();
            db.close();
            saveFirstRecord(tableName);
            return 0;
        }
        cursor.moveToFirst();
        autoId = cursor.getLong(cursor.getColumnIndex("FIELD_ID"));
        Utilities.myLogBlue("AutoIdTable, getId: %d", autoId);
        cursor.close();
        db.close();
        return autoId;
    }

    /**
     * Method Name: deleteAllData
     * Details:     delete all data form table.
     *              This is an auto id table, so it will keep single row
     */
    private void deleteAllData(String tableName) {
        String query = String.format("delete from %s", tableName);
        SQLiteDatabase db;
        db  = this.getWritableDatabase();
        db.execSQL(query);
        db.close();
    }

    /**
     * Method Name: saveFirstRecord
     * Details:     save first record with FIELD_ID 0
     */
    private void saveFirstRecord(String tableName) {
        ContentValues contentValues;
        SQLiteDatabase db;

        contentValues = new ContentValues();
        contentValues.put("FIELD_ID", 0L);

        db  = this.getWritableDatabase();
        db.insert(tableName, null, contentValues);
        db.close();
        Utilities.myLogBlue("AutoIdTable, saveFirstRecord: %s", 0L);
    }

    private void saveFirstRecord(String tableName, SQLiteDatabase db) {
        ContentValues contentValues;

        contentValues = new ContentValues();
        contentValues.put("FIELD_ID", 0L);
        db.insert(tableName, null, contentValues);
        Utilities.myLogBlue("AutoIdTable, saveFirstRecord: %s", 0L);
    }

    /**
     * Method Name: updateRecord
     * Details:     update increment auto id
     */
    private long updateRecord(String tableName, long newAutoID) {
        String query;
        SQLiteDatabase db;

        // The update has no where clause, so it writes every row; Locale.ENGLISH keeps %d as ASCII
        // digits, so the SQL stays valid on devices whose locale uses other numerals.
        query = String.format(Locale.ENGLISH,
                "update %s set %s=%d",
                tableName,
                "FIELD_ID",
                newAutoID
        );
        Utilities.myLogBlue("%s", query);
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

        return newAutoID;
    }

    private long updateRecord(String tableName, long newAutoID, SQLiteDatabase db) {
        String query;

        // Same statement as above, run on the caller's handle, which is left open.
        query = String.format(Locale.ENGLISH,
                "update %s set %s=%d",
                tableName,
                "FIELD_ID",
                newAutoID
        );
        Utilities.myLogBlue("%s", query);
        db.execSQL(query);
        return newAutoID;
    }
}
