/*
 * Stores event-log rows (time, cheat index, blocked flag, description) in the "OtherInfoTable"
 * table of the encrypted purchase database and maps each row to an OtherInfoTableModel. Single-row
 * methods open the database with getWritableDatabase and close it before returning. saveAllData
 * instead uses a separate PurchaseDatabase with openDatabaseForReadWrite and closeDatabase, so all
 * of its inserts commit in one transaction. Both load methods return null, not an empty result,
 * when the table has no rows.
 */
package com.software.nosha.myinstitutediary.database.external.purchase_database.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.purchase_database.PurchaseDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class EventLogsTable extends PurchaseDatabase {

    /**
     * Kept so the database key can be looked up on each call.
     */
    private Context context;

    public EventLogsTable(Context context) {
        super(context);
        this.context = context;
    }

    public static EventLogsTable newInstance(Context context) {
        return new EventLogsTable(context);
    }

    /**
     * Called from PurchaseDatabase.onCreate when the file is first created, so this table exists
     * alongside PlanInfoTable. The blocked flag is an integer column because SQLite has no boolean
     * type.
     */
    public static void createTable(SQLiteDatabase database) {
        String sql = String.format("create table %s (%s integer, %s integer, %s integer, %s text)",
                "OtherInfoTable", "CURRENT_TIME_MS",
                "TIME_CHEATING_INDEX", "IS_DATABASE_BLOCKED",
                "DESCRIPTIONS");
        database.execSQL(sql);
    }

    /**
     * Inserts one row and closes the database straight away. A blocked model is stored as 1 and
     * any other model as 0, which matches the == 1 test in the loaders.
     */
    public void saveData(OtherInfoTableModel otherInfoTableModel) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("CURRENT_TIME_MS", otherInfoTableModel.getCurrentTimeMs());
        contentValues.put("TIME_CHEATING_INDEX", otherInfoTableModel.getTimeCheatingIndex());
        if (otherInfoTableModel.isDatabaseBlocked()) contentValues.put("IS_DATABASE_BLOCKED", 1);
        else contentValues.put("IS_DATABASE_BLOCKED", 0);
        contentValues.put("DESCRIPTIONS", otherInfoTableModel.getDescriptions());

        SQLiteDatabase database = getWritableDatabase(AppConstant.getDatabasePassword2(context));
        database.insert("OtherInfoTable", null, contentValues);
        database.close();
        Utilities.myLogRed("Save OtherInfoExternal: %s", otherInfoTableModel.toString());
    }

    /**
     * Every element becomes one insert inside the single transaction that closeDatabase commits.
     * An empty list still opens and commits an empty transaction.
     */
    public void saveAllData(List<OtherInfoTableModel> list) {
        PurchaseDatabase purchaseDatabase = new PurchaseDatabase(context);
        purchaseDatabase.openDatabaseForReadWrite();
        ContentValues contentValues;
        for (int i = 0; i < list.size(); i++) {
            contentValues = new ContentValues();

            contentValues.put("CURRENT_TIME_MS", list.get(i).getCurrentTimeMs());
            contentValues.put("TIME_CHEATING_INDEX", list.get(i).getTimeCheatingIndex());
            if (list.get(i).isDatabaseBlocked()) contentValues.put("IS_DATABASE_BLOCKED", 1);
            else contentValues.put("IS_DATABASE_BLOCKED", 0);
            contentValues.put("DESCRIPTIONS", list.get(i).getDescriptions());

            purchaseDatabase.getDatabase().insert("OtherInfoTable", null, contentValues);
        }
        purchaseDatabase.closeDatabase();
        Utilities.myLogRed("Save EventLogsTable: %s", list.toString());
    }

    /**
     * Returns null when the table is empty, so callers must check for null, not for an empty list.
     */
    public List<OtherInfoTableModel> loadAllData() {
        String sql = String.format("select * from %s",
                "OtherInfoTable");

        SQLiteDatabase database = getWritableDatabase(AppConstant.getDatabasePassword2(context));

        Cursor cursor = database.rawQuery(sql, null);

        List<OtherInfoTableModel> listData = new ArrayList<>();

        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            return null;
        }

        cursor.moveToFirst();

        OtherInfoTableModel model;

        // Loops cursor.getCount() times, advancing after each row. With no ORDER BY, the list
        // follows the order in which SQLite returns the rows.
        for (int i = 0; i < cursor.getCount(); i++) {
            model = new OtherInfoTableModel();

            model.setCurrentTimeMs(cursor.getLong(
                    cursor.getColumnIndex("CURRENT_TIME_MS")));

            model.setTimeCheatingIndex(cursor.getInt(
                    cursor.getColumnIndex("TIME_CHEATING_INDEX")));

            // Any stored value other than 1 reads back as not blocked.
            if (cursor.getInt(cursor.getColumnIndex("IS_DATABASE_BLOCKED")) == 1)
                model.setDatabaseBlocked(true);
            else model.setDatabaseBlocked(false);

            model.setDescriptions(cursor.getString(
                    cursor.getColumnIndex("DESCRIPTIONS")));

            listData.add(model);
            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        Utilities.myLogRed("EventLogsTable Load All: %s", listData.toString());
        return listData;
    }

    /**
     * Reads only the row that the unordered select returns last. It returns null on an empty
     * table, and the model created above is then discarded.
     */
    public OtherInfoTableModel loadLastData() {
        String sql = String.format("select * from %s",
                "OtherInfoTable");

        SQLiteDatabase database = getWritableDatabase(AppConstant.getDatabasePassword2(context));

        Cursor cursor = database.rawQuery(sql, null);

        OtherInfoTableModel model = new OtherInfoTableModel();

        if (cursor.getCount() == 0) {
            cursor.close();
            database.close();
            return null;
        }

        cursor.moveToLast();

        model.setCurrentTimeMs(cursor.getLong(
                cursor.getColumnIndex("CURRENT_TIME_MS")));

        model.setTimeCheatingIndex(cursor.getInt(
                cursor.getColumnIndex("TIME_CHEATING_INDEX")));

        if (cursor.getInt(cursor.getColumnIndex("IS_DATABASE_BLOCKED")) == 1)
            model.setDatabaseBlocked(true);
        else model.setDatabaseBlocked(false);

        model.setDescriptions(cursor.getString(
                cursor.getColumnIndex("DESCRIPTIONS")));

        cursor.close();
        database.close();

        Utilities.myLogRed("OtherInfoInternalTable Load: %s", model.toString());
        return model;
    }

    /**
     * Removes every row but keeps the table, so later saves need no createTable call.
     */
    public void deleteAllRecords () {
        String sql = String.format("delete from %s", "OtherInfoTable");

        Utilities.myLogRed("%s", sql);

        SQLiteDatabase database = getWritableDatabase(AppConstant.getDatabasePassword2(context));
        database.execSQL(sql);
        database.close();
    }
}
