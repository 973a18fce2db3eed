/*
 * Keeps a named single-row counter table, whose one integer column is FIELD_ID, and hands out
 * sequential ids from it. A caller creates the table once with createTable. After that, getAutoId
 * advances the counter and returns it, getId reads it without advancing, and setId overwrites it.
 * An empty table is seeded with 0 on its first read, so the first getAutoId yields 0 and later
 * calls yield 1, 2, 3. Most methods open and close their own encrypted connection using the app
 * password. The getAutoId overload that takes a database works on the caller's connection instead
 * and leaves it open.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import java.util.Locale;

@Deprecated
public class AutoIdTable extends MyInstituteDatabase {

    /**
     * Used to fetch the database password each time a connection is opened.
     */
    private Context context;

    public AutoIdTable(Context context) {
        super(context);
        this.context = context;
    }

    public static AutoIdTable newInstance(Context context) {
        return new AutoIdTable(context);
    }

    /**
     * Only the column is declared, with no key or default, so the table starts empty and the first
     * read seeds it.
     */
    public static void createTable(SQLiteDatabase db, String tableName) {
        String sql = String.format("create table %s (%s integer)", tableName, "FIELD_ID");
        Utilities.myLogBlue("%s", sql);
        db.execSQL(sql);
    }

    /**
     * Reads FIELD_ID from the first row, writes value + 1 back and returns it: a stored 4 becomes
     * 5 and 5 is returned. An empty table instead gets a row holding 0, and 0 is returned with no
     * increment.
     */
    public long getAutoId(String tableName) {
        String sql = String.format("select * from %s", tableName);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            // saveFirstRecord opens and closes a connection of its own, so this one is finished
            // first.
            db.close();

            saveFirstRecord(tableName);
            return 0;
        } else {
            cursor.moveToFirst();
            long value = cursor.getLong(cursor.getColumnIndex("FIELD_ID"));
            cursor.close();
            db.close();

            long returnValue = updateRecord(tableName, (value + 1));

            Utilities.myLogBlue("AutoIdTable, getAutoId: %d", returnValue);

            return returnValue;
        }
    }

    /**
     * Same counter step as the single-argument form, but every read and write goes through db,
     * which is left open for the caller to close.
     */
    public long getAutoId(String tableName, SQLiteDatabase db) {
        String sql = String.format("select * from %s", tableName);
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            saveFirstRecord(tableName, db);
            return 0;
        } else {
            cursor.moveToFirst();
            long value = cursor.getLong(cursor.getColumnIndex("FIELD_ID"));
            cursor.close();

            long returnValue = updateRecord(tableName, (value + 1), db);

            Utilities.myLogBlue("AutoIdTable, getAutoId: %d", returnValue);

            return returnValue;
        }
    }

    /**
     * Replaces whatever rows exist with one row holding id, so the next getAutoId returns id + 1
     * and getId returns id.
     */
    public void setId(String tableName, long id) {
        deleteAllData(tableName);

        ContentValues values = new ContentValues();
        values.put("FIELD_ID", id);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.insert(tableName, null, values);
        db.close();
    }

    /**
     * Returns the stored value without changing it. An empty table is seeded with 0 and 0 is
     * returned, so a following getAutoId returns 1, not 0.
     */
    public long getId(String tableName) {
        String sql = String.format("select * from %s", tableName);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.getCount() == 0 || cursor == null) {
            cursor.close();
            db.close();

            saveFirstRecord(tableName);
            return 0;
        } else {
            cursor.moveToFirst();
            long value = cursor.getLong(cursor.getColumnIndex("FIELD_ID"));
            Utilities.myLogBlue("AutoIdTable, getId: %d", value);
            cursor.close();
            db.close();

            return value;
        }
    }

    private void deleteAllData(String tableName) {
        String sql = String.format("delete from %s", tableName);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(sql);
        db.close();
    }

    private void saveFirstRecord(String tableName) {
        ContentValues values = new ContentValues();
        long value = 0;
        values.put("FIELD_ID", value);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.insert(tableName, null, values);
        db.close();

        Utilities.myLogBlue("AutoIdTable, saveFirstRecord: %s", value);
    }

    private void saveFirstRecord(String tableName, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        long value = 0;
        values.put("FIELD_ID", value);

        db.insert(tableName, null, values);

        Utilities.myLogBlue("AutoIdTable, saveFirstRecord: %s", value);
    }

    /**
     * The statement has no where clause, so it sets FIELD_ID on every row; with the single-row
     * table that is the one counter. Locale.ENGLISH keeps %d as ASCII digits, so the SQL parses
     * under any device locale.
     */
    private long updateRecord(String tableName, long id) {
        String sql = String.format(Locale.ENGLISH, "update %s set %s=%d", tableName, "FIELD_ID", id);
        Utilities.myLogBlue("%s", sql);

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(sql);
        db.close();

        return id;
    }

    /**
     * Same update on the caller's connection, which is not closed here.
     */
    private long updateRecord(String tableName, long id, SQLiteDatabase db) {
        String sql = String.format(Locale.ENGLISH, "update %s set %s=%d", tableName, "FIELD_ID", id);
        Utilities.myLogBlue("%s", sql);

        db.execSQL(sql);

        return id;
    }
}
