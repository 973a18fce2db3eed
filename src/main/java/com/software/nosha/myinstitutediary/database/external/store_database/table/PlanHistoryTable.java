/*
 * Keeps a history of plan records in the SQLCipher table PlanInfoTable: the app id, SKU, device
 * token and order id, a start and end time in milliseconds, and limits for students and employees.
 * createTable is static and runs on a database that is already open. saveData adds a new row each
 * time and never updates an earlier one. loadFirstData and loadLastData run the same unordered
 * select and differ only in moving the cursor to the first or the last row, which gives the
 * earliest and the latest saved plan. Each instance method opens a writable database with the
 * password from AppConstant and closes it before returning.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanHistoryTable extends MyInstituteDatabase {
    /**
     * Used only to look up the database password for each open.
     */
    private Context context;

    public PlanHistoryTable(Context context) {
        super(context);
        this.context = context;
    }

    public static PlanHistoryTable newInstance(Context context) {
        return new PlanHistoryTable(context);
    }

    /**
     * The table is named PlanInfoTable, not after this class; its eight column names must match
     * the keys used in saveData and in both load methods.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        String query = String.format(
                "create table %s (" +
                        "%s text, " +
                        "%s text, " +
                        "%s text, " +
                        "%s text, " +
                        "%s integer, " +
                        "%s integer, " +
                        "%s integer, " +
                        "%s integer)",
                "PlanInfoTable",

                "AppID",
                "PLAN_SKU",
                "DEVICE_TOKEN",
                "ORDER_ID",
                "START_TIME_MS",
                "END_TIME_MS",
                "STUDENTS_LIMIT",
                "EMPLOYEES_LIMIT");
        sqLiteDatabase.execSQL(query);
        Utilities.myLogBlue("Create Table: %s", query);
    }

    /**
     * Copies all eight model fields into one new row, so every call makes the history one row
     * longer.
     */
    public void saveData(PlanTableModel model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("AppID", (model.getAppID()));
        contentValues.put("PLAN_SKU", (model.getPlanSku()));
        contentValues.put("DEVICE_TOKEN", (model.getDeviceToken()));
        contentValues.put("ORDER_ID", (model.getOrderID()));
        contentValues.put("START_TIME_MS", (model.getStartTimeMs()));
        contentValues.put("END_TIME_MS", (model.getEndTimeMs()));
        contentValues.put("STUDENTS_LIMIT", (model.getStudentsLimit()));
        contentValues.put("EMPLOYEES_LIMIT", (model.getEmployeesLimit()));
        String password = AppConstant.getDatabasePassword(context);
        SQLiteDatabase db = getWritableDatabase(password);
        db.insert("PlanInfoTable", null, contentValues);
        db.close();
        Utilities.myLogRed("Save Plan History: %s", model.toString());
    }

    /**
     * Returns null when the table is empty; otherwise it maps the row the cursor sees first, which
     * is the oldest in insertion order, because the query has no order by.
     */
    public PlanTableModel loadFirstData() {
        String query = String.format("select * from %s", "PlanInfoTable");
        PlanTableModel model;
        String password = AppConstant.getDatabasePassword(context);
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor cursor = db.rawQuery(query, null);
        model = new PlanTableModel();
        // The check comes before any move, since reading columns from an empty cursor would fail.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }
        cursor.moveToFirst();
        model.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        model.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        model.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        model.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        // The times are read as long and the limits as int; SQLite integer columns hold up to 64
        // bits, so millisecond timestamps fit.
        model.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        model.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        model.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        model.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));
        cursor.close();
        db.close();
        Utilities.myLogRed("PlanHistoryTable Load: %s", model.toString());
        return model;
    }

    /**
     * Uses the same column mapping as loadFirstData but reads the last row; if a column is added,
     * change both methods, saveData and createTable together.
     */
    public PlanTableModel loadLastData() {
        String query = String.format("select * from %s", "PlanInfoTable");
        PlanTableModel model;
        String password = AppConstant.getDatabasePassword(context);
        SQLiteDatabase db = getWritableDatabase(password);
        Cursor cursor = db.rawQuery(query, null);
        model = new PlanTableModel();
        // An empty table again gives null rather than a blank model.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }
        cursor.moveToLast();
        model.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        model.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        model.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        model.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        model.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        model.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        model.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        model.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));
        cursor.close();
        db.close();
        Utilities.myLogRed("PlanHistoryTable Load: %s", model.toString());
        return model;
    }

}
