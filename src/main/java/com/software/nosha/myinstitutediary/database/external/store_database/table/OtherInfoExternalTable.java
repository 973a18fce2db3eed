/*
 * Stores time-tracking and blocked-state information in the encrypted SQLCipher table
 * OtherInfoTable, with each save added as a new row. createTable is static and works on a database
 * that is already open, while each instance method opens a writable database with the password
 * from AppConstant, does one operation and closes it again. Only the last row is read back, so the
 * newest insert is the one that counts, and deleteAllRecords empties the table.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class OtherInfoExternalTable extends MyInstituteDatabase {
    /**
     * Kept so that every call can fetch the database password before it opens the database.
     */
    private Context context;

    public OtherInfoExternalTable(Context context) {
        super(context);
        this.context = context;
    }

    public static OtherInfoExternalTable newInstance(Context context) {
        return new OtherInfoExternalTable(context);
    }

    /**
     * The column names here must match the string keys used in saveData and loadLastData; there is
     * no key column, so identical rows may be stored side by side.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        String query = String.format(
                "create table %s (" +
                        "%s integer, " +
                        "%s integer, " +
                        "%s integer, " +
                        "%s text)",
                "OtherInfoTable",

                "CURRENT_TIME_MS",
                "TIME_CHEATING_INDEX",
                "IS_DATABASE_BLOCKED",
                "DESCRIPTIONS");
        sqLiteDatabase.execSQL(query);
    }

    public void saveData(OtherInfoTableModel model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("CURRENT_TIME_MS", model.getCurrentTimeMs());
        contentValues.put("TIME_CHEATING_INDEX", model.getTimeCheatingIndex());
        // The column is an integer, so the boolean is written as 1 or 0; loadLastData treats only
        // 1 as true.
        if (model.isDatabaseBlocked()) {
            contentValues.put("IS_DATABASE_BLOCKED", 1);
        } else {
            contentValues.put("IS_DATABASE_BLOCKED", 0);
        }
        contentValues.put("DESCRIPTIONS", model.getDescriptions());
        // A new writable handle is opened for this single insert and closed right after it.
        String password = AppConstant.getDatabasePassword(context);
        SQLiteDatabase db = getWritableDatabase(password);
        db.insert("OtherInfoTable", null, contentValues);
        db.close();
        Utilities.myLogRed("Save OtherInfoExternal: %s", model.toString());
    }


    public OtherInfoTableModel loadLastData() {
        String query = String.format("select * from %s", "OtherInfoTable");
        OtherInfoTableModel otherInfoInternal;
        String password = AppConstant.getDatabasePassword(context);
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor cursor = db.rawQuery(query, null);
        otherInfoInternal = new OtherInfoTableModel();
        // An empty table gives null, not the blank model created above, so callers must check for
        // null.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }
        // The select has no order by, so this depends on the cursor's last row being the most
        // recent insert.
        cursor.moveToLast();
        otherInfoInternal.setCurrentTimeMs(cursor.getLong(cursor.getColumnIndex("CURRENT_TIME_MS")));
        otherInfoInternal.setTimeCheatingIndex(cursor.getInt(cursor.getColumnIndex("TIME_CHEATING_INDEX")));
        // Any stored value other than 1, including 0 or a NULL that getInt reads as 0, sets the
        // flag to false.
        if (cursor.getInt(cursor.getColumnIndex("IS_DATABASE_BLOCKED")) == 1)
            otherInfoInternal.setDatabaseBlocked(true);
        else
            otherInfoInternal.setDatabaseBlocked(false);
        otherInfoInternal.setDescriptions(cursor.getString(cursor.getColumnIndex("DESCRIPTIONS")));
        cursor.close();
        db.close();
        Utilities.myLogRed("OtherInfoInternalTable Load: %s", otherInfoInternal.toString());
        return otherInfoInternal;
    }

    public void deleteAllRecords() {
        // Removes every row but keeps the table itself, so saveData can be called again without
        // recreating it.
        String query = String.format("delete from %s", "OtherInfoTable");
        Utilities.myLogRed("%s", query);
        String password = AppConstant.getDatabasePassword(context);
        SQLiteDatabase db = getWritableDatabase(password);
        db.execSQL(query);
        db.close();
    }
}
