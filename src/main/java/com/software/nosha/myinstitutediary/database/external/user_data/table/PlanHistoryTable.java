/*
 * Keeps plan records in PlanInfoTable of the SQLCipher database from MyInstituteDatabase,
 * converting each row to and from a PlanTableModel with the same eight fields. saveData adds one
 * row per call. The three loaders run the same unfiltered select and differ only in which rows
 * they map: the first, the last, or all of them. Every instance method opens the database with the
 * password from AppConstant and closes the cursor and the handle before returning, while
 * createTable works on a handle the caller supplies. Each loader returns null, not an empty
 * result, when the table has no rows.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class PlanHistoryTable extends MyInstituteDatabase {

    /**
     * Used only to fetch the database password whenever a method opens the database.
     */
    private Context context;

    public PlanHistoryTable(Context context) {
        super(context);
        this.context = context;
    }

    public static PlanHistoryTable newInstance(Context context){
        return new PlanHistoryTable(context);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase){

        // Four text columns hold the identifiers and the token, and four integer columns hold the
        // two millisecond times and the two limits; there is no primary key, so identical rows can
        // be stored more than once.
        String query = String.format("create table %s (%s text, %s text, %s text, %s text, %s integer, %s integer, %s integer, %s integer)",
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

        sqLiteDatabase.execSQL(query);

        // Logged after execSQL, so the query reaches the log only when creating the table did not
        // throw.
        Utilities.myLogBlue("Create Table: %s", query);
    }

    //Save Methods
    public void saveData(PlanTableModel planTable){

        // Keys must match the column names in createTable exactly; the loaders read back using the
        // same literals.
        ContentValues contentValues = new ContentValues();
        contentValues.put("AppID", planTable.getAppID());
        contentValues.put("PLAN_SKU", planTable.getPlanSku());
        contentValues.put("DEVICE_TOKEN", planTable.getDeviceToken());
        contentValues.put("ORDER_ID", planTable.getOrderID());
        // The times are read back with getLong, so their integer columns must keep full 64-bit
        // values, which SQLite integer storage does.
        contentValues.put("START_TIME_MS", planTable.getStartTimeMs());
        contentValues.put("END_TIME_MS", planTable.getEndTimeMs());
        contentValues.put("STUDENTS_LIMIT", planTable.getStudentsLimit());
        contentValues.put("EMPLOYEES_LIMIT", planTable.getEmployeesLimit());


        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        // Each call adds a new row; nothing in this class updates or deletes an existing plan row.
        sqLiteDatabase.insert("PlanInfoTable", null, contentValues);
        sqLiteDatabase.close();
        Utilities.myLogRed("Save Plan History: %s",planTable.toString());
    }

    /**
     * Maps the first row the unfiltered select returns, or returns null when the table is empty.
     */
    public PlanTableModel loadFirstData(){

        String query = String.format("select * from %s",
                "PlanInfoTable"
        );

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        PlanTableModel planTable = new PlanTableModel();

        // Checked before moving the cursor, because an empty cursor has no row to read; everything
        // is closed and null is returned.
        if (cursor.getCount() == 0){
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        cursor.moveToFirst();

        // Strings use getString and numbers use getLong or getInt, following the column types
        // declared in createTable.
        planTable.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        planTable.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        planTable.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        planTable.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        planTable.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        planTable.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        planTable.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        planTable.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

        cursor.close();
        sqLiteDatabase.close();

        Utilities.myLogRed("PlanHistoryTable Load: %s", planTable.toString());

        return planTable;
    }

    /**
     * Same as loadFirstData except that it maps the final row of the cursor; with a single row
     * stored, both methods return the same values.
     */
    public PlanTableModel loadLastData(){

        String query = String.format("select * from %s",
                "PlanInfoTable"
        );

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        PlanTableModel planTable = new PlanTableModel();

        if (cursor.getCount() == 0){
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        // Without an ORDER BY, "last" means the last row in the order SQLite returns for this
        // select.
        cursor.moveToLast();

        planTable.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        planTable.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        planTable.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        planTable.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        planTable.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        planTable.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        planTable.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        planTable.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

        cursor.close();
        sqLiteDatabase.close();

        Utilities.myLogRed("PlanHistoryTable Load: %s", planTable.toString());

        return planTable;
    }

    /**
     * Maps every row into a list in cursor order and logs each one with its index; returns null
     * instead of an empty list when there are no rows.
     */
    public List<PlanTableModel> loadAllData(){

        String query = String.format("select * from %s",
                "PlanInfoTable"
        );

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        List<PlanTableModel> allData = new ArrayList<>();


        if (cursor.getCount() == 0){
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        cursor.moveToFirst();

        // Runs exactly getCount() times; the moveToNext after the last row only leaves the cursor
        // past the end, where the loop stops.
        for (int i = 0; i < cursor.getCount(); i++){

            PlanTableModel planTable = new PlanTableModel();

            planTable.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
            planTable.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
            planTable.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
            planTable.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
            planTable.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
            planTable.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
            planTable.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
            planTable.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

            allData.add(planTable);

            // The index matches the cursor position, so "Record 0" is the first row read.
            Utilities.myLogBlue("Record %d: %s", i, planTable.toString());

            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        // The whole list is logged once more after the cursor and the handle are closed; this uses
        // only the models, not the database.
        Utilities.myLogRed("PlanHistoryTable Load: %s", allData.toString());

        return allData;
    }

}
