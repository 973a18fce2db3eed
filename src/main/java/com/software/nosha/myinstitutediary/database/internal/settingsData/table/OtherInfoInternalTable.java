/*
 * Keeps one row of settings data (a time in milliseconds, a cheating index, a blocked flag and a
 * description text) in the "OtherInfoTable" table of the internal database. createTable builds the
 * table on a handle the caller supplies, saveUniqueData replaces whatever rows exist with one new
 * row, and loadUniqueData reads that row back into a model. The update methods then rewrite one or
 * two columns in place. Each instance method fetches its own database handle and closes it before
 * returning, so calls share no open connection.
 */
package com.software.nosha.myinstitutediary.database.internal.settingsData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.internal.settingsData.InternalDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

public class OtherInfoInternalTable extends InternalDatabase {

    Context context;

    public OtherInfoInternalTable(Context context) {
        super(context);
        this.context = context;
    }

    public static OtherInfoInternalTable newInstance(Context context) {
        return new OtherInfoInternalTable(context);
    }

    /**
     * Static so it can run on the handle passed in while the schema is being built; the table has
     * no key, so only saveUniqueData's delete-then-insert keeps it to one row.
     */
    public static void createTable(SQLiteDatabase database) {
        String query = String.format("create table %s (%s integer, %s integer, %s integer, %s text)",
                "OtherInfoTable",
                "CURRENT_TIME_MS",
                "TIME_CHEATING_INDEX",
                "IS_DATABASE_BLOCKED",
                "DESCRIPTIONS"
        );
        database.execSQL(query);
    }


    public void saveUniqueData(OtherInfoTableModel otherInfoTableModel) {
        // Clearing first is what keeps the table to a single row. deleteAllRecords closes its own
        // handle, so a fresh writable handle is fetched on the next line.
        deleteAllRecords();
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("CURRENT_TIME_MS", otherInfoTableModel.getCurrentTimeMs());
        values.put("TIME_CHEATING_INDEX", otherInfoTableModel.getTimeCheatingIndex());

        // The column is an integer, so the flag is stored as 1 or 0; loadUniqueData reads only 1
        // back as true.
        if (otherInfoTableModel.isDatabaseBlocked()) {
            values.put("IS_DATABASE_BLOCKED", 1);
        } else {
            values.put("IS_DATABASE_BLOCKED", 0);
        }

        values.put("DESCRIPTIONS", otherInfoTableModel.getDescriptions());

        database.insert("OtherInfoTable", null, values);

        database.close();
        Utilities.myLogRed("Save OtherInfo: %s", otherInfoTableModel.toString());
    }

    public OtherInfoTableModel loadUniqueData() {
        String query = String.format("select * from %s", "OtherInfoTable");
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        OtherInfoTableModel otherInfoTableModel = new OtherInfoTableModel();

        // An empty table yields null rather than a default model, so callers must check for null
        // before using the result.
        if (cursor == null || cursor.getCount() == 0) {
            database.close();
            return null;
        }

        // Only the first row is read, which is the single row saveUniqueData leaves behind.
        cursor.moveToFirst();

        otherInfoTableModel.setCurrentTimeMs(cursor.getLong(cursor.getColumnIndex("CURRENT_TIME_MS")));
        otherInfoTableModel.setTimeCheatingIndex(cursor.getInt(cursor.getColumnIndex("TIME_CHEATING_INDEX")));

        //noinspection SimplifiableIfStatement
        if (cursor.getInt(cursor.getColumnIndex("IS_DATABASE_BLOCKED")) == 1) {
            otherInfoTableModel.setDatabaseBlocked(true);
        } else {
            otherInfoTableModel.setDatabaseBlocked(false);
        }

        otherInfoTableModel.setDescriptions(cursor.getString(cursor.getColumnIndex("DESCRIPTIONS")));

        database.close();
        Utilities.myLogRed("OtherInfoInternalTable Load: %s", otherInfoTableModel.toString());
        return otherInfoTableModel;
    }


    public void updateCurrentTimeMs(long currentTimeMs) {
        // There is no WHERE clause, so every row gets the new value, and on an empty table nothing
        // changes and no row is created. A value of 1500 gives "update OtherInfoTable set
        // CURRENT_TIME_MS=1500".
        String query = String.format("update %s set %s=%d",
                "OtherInfoTable",
                "CURRENT_TIME_MS",
                currentTimeMs
        );
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    public void updateTimeCheating(int timeCheatingIndex) {
        // Like updateCurrentTimeMs, this writes to all rows and does nothing on an empty table.
        String query = String.format("update %s set %s=%d",
                "OtherInfoTable",
                "TIME_CHEATING_INDEX",
                timeCheatingIndex
        );
        Utilities.myLogRed("Updating time Cheating in database %d", timeCheatingIndex);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    public void updateIsDatabaseBlocked(boolean isDatabaseBlocked, String descriptions) {
        // descriptions is passed as a bind argument
        String query;
        // The two branches differ only in the literal 1 or 0 written into the flag column, which
        // matches the encoding saveUniqueData uses.
        if (isDatabaseBlocked) {
            query = String.format("update %s set %s=%d, %s=?",
                    "OtherInfoTable",
                    "IS_DATABASE_BLOCKED",
                    1,
                    "DESCRIPTIONS"
            );
        } else {
            query = String.format("update %s set %s=%d, %s=?",
                    "OtherInfoTable",
                    "IS_DATABASE_BLOCKED",
                    0,
                    "DESCRIPTIONS"
            );
        }


        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query, new Object[]{descriptions});
        database.close();
    }

    public void deleteAllRecords() {
        // Removes every row. saveUniqueData calls this before inserting its one record.
        String query = String.format("delete from %s", "OtherInfoTable");
        Utilities.myLogRed("%s", query);

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

}
