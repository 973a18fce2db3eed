/*
 * Stores plan records (app id, SKU, device token, order id, start and end times, student and
 * employee limits) in the "PlanInfoTable" table of the encrypted purchase database and maps each
 * row to a PlanTableModel. Single-row saves and all loads open the database with
 * getWritableDatabase and close it before returning. saveAllData uses a separate PurchaseDatabase
 * whose openDatabaseForReadWrite and closeDatabase wrap every insert in one committed transaction.
 * loadFirstData and loadLastData pick the first or last row of an unordered select, while
 * loadAllData returns every row. All three return null when the table is empty.
 */
package com.software.nosha.myinstitutediary.database.external.purchase_database.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.purchase_database.PurchaseDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/*
 * PlanInfoTable contains: AppID, PlanSku, Device Token, Order ID, StartTimeMS, EndTimeMS,
 * StudentsLimit, EmployeesLimit.
 */
public class PurchaseHistoryTable extends PurchaseDatabase {

    /**
     * Kept so each call can fetch the database key from AppConstant.
     */
    private Context context;

    public PurchaseHistoryTable(Context context) {
        super(context);
        this.context = context;
    }

    public static PurchaseHistoryTable newInstance(Context context) {
        return new PurchaseHistoryTable(context);
    }

    /**
     * Called from PurchaseDatabase.onCreate. The four identifier columns are text, while the two
     * times and two limits are integers, and the full statement is logged.
     */
    public static void createTable(SQLiteDatabase database) {
        String sql = String.format("create table %s (" +
                        "%s text, %s text, %s text, %s text, %s integer, %s integer, %s integer, %s integer)",
                "PlanInfoTable", "AppID", "PLAN_SKU",
                "DEVICE_TOKEN", "ORDER_ID",
                "START_TIME_MS", "END_TIME_MS",
                "STUDENTS_LIMIT", "EMPLOYEES_LIMIT");
        database.execSQL(sql);
        Utilities.myLogBlue("Create Table: %s", sql);
    }

    /**
     * Copies all eight fields into one row and closes the database right after the insert, so no
     * transaction spans several saves.
     */
    public void saveData(PlanTableModel purchaseHistoryTableModel) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("AppID", purchaseHistoryTableModel.getAppID());
        contentValues.put("PLAN_SKU", purchaseHistoryTableModel.getPlanSku());
        contentValues.put("DEVICE_TOKEN", purchaseHistoryTableModel.getDeviceToken());
        contentValues.put("ORDER_ID", purchaseHistoryTableModel.getOrderID());
        contentValues.put("START_TIME_MS", purchaseHistoryTableModel.getStartTimeMs());
        contentValues.put("END_TIME_MS", purchaseHistoryTableModel.getEndTimeMs());
        contentValues.put("STUDENTS_LIMIT", purchaseHistoryTableModel.getStudentsLimit());
        contentValues.put("EMPLOYEES_LIMIT", purchaseHistoryTableModel.getEmployeesLimit());

        SQLiteDatabase purchaseDatabase = getWritableDatabase(AppConstant.getDatabasePassword2(context));
        purchaseDatabase.insert("PlanInfoTable", null, contentValues);
        purchaseDatabase.close();
        Utilities.myLogRed("Save Plan History: %s", purchaseHistoryTableModel.toString());
    }

    /**
     * Builds one ContentValues per element and inserts it through the shared transaction.
     * closeDatabase then commits them all, so no row is written before the loop ends.
     */
    public void saveAllData(List<PlanTableModel> list) {
        PurchaseDatabase purchaseDatabase = new PurchaseDatabase(context);
        purchaseDatabase.openDatabaseForReadWrite();
        ContentValues contentValues;
        for (int i = 0; i < list.size(); i++) {
            contentValues = new ContentValues();

            contentValues.put("AppID", list.get(i).getAppID());
            contentValues.put("PLAN_SKU", list.get(i).getPlanSku());
            contentValues.put("DEVICE_TOKEN", list.get(i).getDeviceToken());
            contentValues.put("ORDER_ID", list.get(i).getOrderID());
            contentValues.put("START_TIME_MS", list.get(i).getStartTimeMs());
            contentValues.put("END_TIME_MS", list.get(i).getEndTimeMs());
            contentValues.put("STUDENTS_LIMIT", list.get(i).getStudentsLimit());
            contentValues.put("EMPLOYEES_LIMIT", list.get(i).getEmployeesLimit());

            purchaseDatabase.getDatabase().insert("PlanInfoTable", null, contentValues);
        }
        purchaseDatabase.closeDatabase();
        Utilities.myLogRed("Save All Purchase History: %s", list.toString());
    }

    /**
     * Reads only the first row returned by the select. On an empty table it closes the cursor and
     * database and returns null.
     */
    public PlanTableModel loadFirstData() {
        String sql = String.format("select * from %s",
                "PlanInfoTable");

        SQLiteDatabase purchaseDatabase = getWritableDatabase(AppConstant.getDatabasePassword2(context));

        Cursor cursor = purchaseDatabase.rawQuery(sql, null);

        // Created before the count check, so on an empty table this model is discarded and null is
        // returned instead.
        PlanTableModel purchaseHistoryTableModel = new PlanTableModel();

        if (cursor.getCount() == 0) {
            cursor.close();
            purchaseDatabase.close();
            return null;
        }

        cursor.moveToFirst();

        purchaseHistoryTableModel.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        purchaseHistoryTableModel.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        purchaseHistoryTableModel.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        purchaseHistoryTableModel.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        // Times are read with getLong because millisecond timestamps such as 1,700,000,000,000
        // exceed the int maximum of 2,147,483,647. The limits fit in getInt.
        purchaseHistoryTableModel.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        purchaseHistoryTableModel.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        purchaseHistoryTableModel.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        purchaseHistoryTableModel.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

        cursor.close();
        purchaseDatabase.close();

        Utilities.myLogRed("PlanHistoryTable Load: %s", purchaseHistoryTableModel.toString());
        return purchaseHistoryTableModel;
    }

    /**
     * Same mapping as loadFirstData, but moveToLast picks the last row in the order SQLite returns
     * them, since the query has no ORDER BY.
     */
    public PlanTableModel loadLastData() {
        String sql = String.format("select * from %s",
                "PlanInfoTable");

        SQLiteDatabase purchaseDatabase = getWritableDatabase(AppConstant.getDatabasePassword2(context));

        Cursor cursor = purchaseDatabase.rawQuery(sql, null);

        PlanTableModel purchaseHistoryTableModel = new PlanTableModel();

        if (cursor.getCount() == 0) {
            cursor.close();
            purchaseDatabase.close();
            return null;
        }

        cursor.moveToLast();

        purchaseHistoryTableModel.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        purchaseHistoryTableModel.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
        purchaseHistoryTableModel.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
        purchaseHistoryTableModel.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
        purchaseHistoryTableModel.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
        purchaseHistoryTableModel.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
        purchaseHistoryTableModel.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
        purchaseHistoryTableModel.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

        cursor.close();
        purchaseDatabase.close();

        Utilities.myLogRed("PlanHistoryTable Load: %s", purchaseHistoryTableModel.toString());
        return purchaseHistoryTableModel;
    }

    /**
     * The English locale has no effect on the output here because the format uses only %s. An
     * empty table gives null rather than an empty list.
     */
    public List<PlanTableModel> loadAllData() {
        String sql = String.format(new Locale("en"), "select * from %s",
                "PlanInfoTable");

        SQLiteDatabase purchaseDatabase = getWritableDatabase(AppConstant.getDatabasePassword2(context));

        Cursor cursor = purchaseDatabase.rawQuery(sql, null);

        List<PlanTableModel> listPurchaseHistory = new ArrayList<>();

        if (cursor.getCount() == 0) {
            cursor.close();
            purchaseDatabase.close();
            return null;
        }

        cursor.moveToFirst();

        PlanTableModel model;

        // Visits each row once, in query order, adding a fresh model per row so the list entries
        // do not share state.
        for (int i = 0; i < cursor.getCount(); i++) {
            model = new PlanTableModel();

            model.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
            model.setPlanSku(cursor.getString(cursor.getColumnIndex("PLAN_SKU")));
            model.setDeviceToken(cursor.getString(cursor.getColumnIndex("DEVICE_TOKEN")));
            model.setOrderID(cursor.getString(cursor.getColumnIndex("ORDER_ID")));
            model.setStartTimeMs(cursor.getLong(cursor.getColumnIndex("START_TIME_MS")));
            model.setEndTimeMs(cursor.getLong(cursor.getColumnIndex("END_TIME_MS")));
            model.setStudentsLimit(cursor.getInt(cursor.getColumnIndex("STUDENTS_LIMIT")));
            model.setEmployeesLimit(cursor.getInt(cursor.getColumnIndex("EMPLOYEES_LIMIT")));

            listPurchaseHistory.add(model);

            // Logs each row with its zero-based position, so the first record logs as "Record 0".
            Utilities.myLogBlue("Record %d: %s", i, model.toString());

            cursor.moveToNext();
        }

        cursor.close();
        purchaseDatabase.close();

        Utilities.myLogRed("PlanHistoryTable Load: %s", listPurchaseHistory.toString());
        return listPurchaseHistory;
    }
}
