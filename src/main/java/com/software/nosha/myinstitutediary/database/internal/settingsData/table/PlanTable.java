/*
 * Keeps one row of plan data in the "PlanInfoTable" table of the internal database: four text
 * identifiers, a start and end time in milliseconds, and limits on students and employees.
 * createTable builds the table on a caller's handle, saveUniqueData replaces any rows with one new
 * row, and loadUniqueData reads the first row back into a model. updatePlan and updateServices
 * rewrite column pairs in place, and isTimeExpired compares the stored end time with the clock.
 * Each instance method opens and closes its own database handle, so no connection is shared
 * between calls.
 */
package com.software.nosha.myinstitutediary.database.internal.settingsData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.internal.settingsData.InternalDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

public class PlanTable extends InternalDatabase {

    Context context;

    public PlanTable(Context context) {
        super(context);
        this.context = context;
    }

    public static PlanTable newInstance(Context context) {
        return new PlanTable(context);
    }

    public static void createTable(SQLiteDatabase database) {
        // Eight columns, with four text identifiers followed by four integers. The integer columns
        // hold the millisecond times and the two limits.
        String query = String.format("create table %s (%s text, %s text, %s text, " +
                        "%s text, %s integer, %s integer, %s integer, %s integer)",
                "PlanInfoTable",
                "AppID",
                "PLAN_SKU",
                "DEVICE_TOKEN",
                "ORDER_ID",
                "START_TIME_MS",
                "END_TIME_MS",
                "STUDENTS_LIMIT",
                "EMPLOYEES_LIMIT"
        );

        database.execSQL(query);
    }

    public void saveUniqueData(PlanTableModel planTableModel) {
        // Deleting first keeps the table to one row, because the table has no key that would stop
        // duplicates.
        deleteAllRecords();
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("AppID", planTableModel.getAppID());
        values.put("PLAN_SKU", planTableModel.getPlanSku());
        values.put("DEVICE_TOKEN", planTableModel.getDeviceToken());
        values.put("ORDER_ID", planTableModel.getOrderID());
        values.put("START_TIME_MS", planTableModel.getStartTimeMs());
        values.put("END_TIME_MS", planTableModel.getEndTimeMs());
        values.put("STUDENTS_LIMIT", planTableModel.getStudentsLimit());
        values.put("EMPLOYEES_LIMIT", planTableModel.getEmployeesLimit());

        database.insert("PlanInfoTable", null, values);

        database.close();
        Utilities.myLogRed("Save Plan: %s", planTableModel.toString());
    }

    public PlanTableModel loadUniqueData() {
        String query = String.format("select * from %s", "PlanInfoTable");
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        PlanTableModel planTableModel = new PlanTableModel();

        // When no plan has been saved, the method returns null rather than an empty model.
        if (cursor.getCount() == 0) {
            database.close();
            return null;
        }

        // Only the first row is read. After saveUniqueData it is the only row.
        cursor.moveToFirst();

        planTableModel.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        planTableModel.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        planTableModel.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        planTableModel.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        planTableModel.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        planTableModel.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        planTableModel.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        planTableModel.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

        database.close();
        Utilities.myLogRed("PlanTable Load: %s", planTableModel.toString());
        return planTableModel;
    }


    public void updatePlan(int studentsLimit, int employeesLimit) {
        // With no WHERE clause, both limits change in every row, and an empty table stays empty.
        // Limits 30 and 5 give "update PlanInfoTable set STUDENTS_LIMIT=30, EMPLOYEES_LIMIT=5".
        String query = String.format("update %s set %s=%d, %s=%d",
                "PlanInfoTable",
                "STUDENTS_LIMIT",
                studentsLimit,
                "EMPLOYEES_LIMIT",
                employeesLimit
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    public void updateServices(long startTimeMs, long endTimeMs) {
        // Sets the start and end times on all rows at once, so a saved row must exist first for
        // the change to take effect.
        String query = String.format("update %s set %s=%d, %s=%d",
                "PlanInfoTable",
                "START_TIME_MS",
                startTimeMs,
                "END_TIME_MS",
                endTimeMs);

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * A plan must have been saved first, because loadUniqueData returns null on an empty table.
     * The comparison is strict: with an end time of 1000, the plan counts as expired at clock 1001
     * but not at 1000.
     */
    public boolean isTimeExpired() {
        PlanTableModel planTableModel = loadUniqueData();
        return planTableModel.getEndTimeMs() < System.currentTimeMillis();
    }

    public void deleteAllRecords() {
        // Removes every row and logs the SQL. saveUniqueData calls this before each insert.
        String query = String.format("delete from %s", "PlanInfoTable");
        Utilities.myLogRed("%s", query);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();

    }

}
