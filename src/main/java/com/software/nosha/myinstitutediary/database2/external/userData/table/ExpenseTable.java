/*
 * Stores and reads expense records in the SQLite table ExpenseTable through the database helper
 * this class extends. New rows get their _ID, and callers get suggested receipt numbers, from
 * max()+1 lookups. Each public method opens its own handle with getWritableDatabase and closes it
 * before returning, so no handle or cursor is shared between calls. Reads copy every column of
 * each matching row into an ExpenseTableModel, and a lookup that finds nothing returns null
 * instead of an empty result. Employee, month, date-range and amount-type filters are formatted
 * straight into the SQL text.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExpenseTable extends MyInstituteDatabase {

    private Context context;

    public ExpenseTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ExpenseTable newInstance(Context context) {
        return new ExpenseTable(context);
    }

    /**
     * Builds the nine-column schema: integer IDs, type index, TIME_MS and send flag, a double
     * AMOUNT, and two text remark columns. TIME_MS is read back later with getLong. The statement
     * has no 'if not exists', so running it while ExpenseTable already exists makes execSQL throw;
     * call it only on a database that lacks the table.
     */
    public static void createTable(SQLiteDatabase database) {
        String statement = String.format(
                "create table %s (%s integer primary key, %s integer, %s integer, %s integer, %s integer, %s double, %s text, %s text, %s integer)",
                "ExpenseTable",
                "_ID",
                "RECEIPT_NUMBER",
                "EMPLOY_ID",
                "AMOUNT_TYPE_INDEX",
                "TIME_MS",
                "AMOUNT",
                "REMARKS",
                "REMARKS2",
                "SMS_SEND"
        );
        Utilities.myLogBlue(statement);

        database.execSQL(statement);
    }

    /**
     * Computes the next primary key as the largest stored _ID plus one; for example, rows with IDs
     * 3, 7 and 12 give 13. Only the current maximum counts, so if row 13 is saved and then
     * deleted, the next call returns 13 again.
     */
    public int getAutoID() {
        String sql = String.format(
                "select max(%s) from %s",
                "_ID",
                "ExpenseTable"
        );
        Utilities.myLogBlue("%s", sql);

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        // An aggregate query without GROUP BY yields exactly one row, so this moves to the first
        // row and reads column 0 without checking the count.
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        database.close();

        result++;
        Utilities.myLogBlack("New ID: %s", String.valueOf(result));
        return result;
    }

    /**
     * Returns the highest RECEIPT_NUMBER in the whole table plus one, across all employees and
     * amount types. It only reads and reserves nothing, so the number is used up only once a row
     * carrying it is saved.
     */
    public int getNewReceiptNumber() {
        String sql = String.format(
                "select max(%s) from %s",
                "RECEIPT_NUMBER",
                "ExpenseTable"
        );
        Utilities.myLogBlue("%s", sql);

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();

        int newReceiptNumber = cursor.getInt(0);
        newReceiptNumber++;
        Utilities.myLogRed("New Receipt number : %d", newReceiptNumber);

        cursor.close();
        database.close();
        return newReceiptNumber;
    }

    /**
     * Inserts the model as a new row under a fresh _ID from getAutoID, ignoring any _ID the model
     * already carries, then writes that ID back into the model and returns it. getAutoID opens and
     * closes its own handle, and the ID must be known before the values are built.
     */
    public long saveSingleRecord(ExpenseTableModel model) {
        ContentValues values = new ContentValues();

        long autoID = getAutoID();
        values.put("_ID", autoID);
        values.put("RECEIPT_NUMBER", model.getReceiptNumber());
        values.put("EMPLOY_ID", model.getEmployID());
        values.put("AMOUNT_TYPE_INDEX", model.getAmountTypeIndex());
        values.put("TIME_MS", model.getTimeMs());
        values.put("AMOUNT", model.getAmount());
        values.put("REMARKS", model.getRemarks());
        values.put("REMARKS2", model.getRemarks2());
        values.put("SMS_SEND", model.getSmsSend());

        SQLiteDatabase database = getWritableDatabase();
        database.insert("ExpenseTable", null, values);
        database.close();

        // The cast loses nothing because the ID came from getAutoID as an int and was only widened
        // to long.
        model.set_id((int) autoID);
        Utilities.myLogRed("Save Expense: %s", model.toString());
        return autoID;
    }

    /**
     * Writes the model's existing _ID rather than generating one, so the caller's IDs are kept.
     * The caller must pass an ID not yet in the table, because _ID is the primary key; the return
     * value of insert is not read here.
     */
    public void saveRecordWithID(ExpenseTableModel model) {
        ContentValues values = new ContentValues();

        values.put("_ID", model.get_id());
        values.put("RECEIPT_NUMBER", model.getReceiptNumber());
        values.put("EMPLOY_ID", model.getEmployID());
        values.put("AMOUNT_TYPE_INDEX", model.getAmountTypeIndex());
        values.put("TIME_MS", model.getTimeMs());
        values.put("AMOUNT", model.getAmount());
        values.put("REMARKS", model.getRemarks());
        values.put("REMARKS2", model.getRemarks2());
        values.put("SMS_SEND", model.getSmsSend());

        SQLiteDatabase database = getWritableDatabase();
        database.insert("ExpenseTable", null, values);
        database.close();
    }

    /**
     * Locale.ENGLISH makes %d print ASCII digits, which SQLite parses as a number whatever the
     * device locale.
     */
    public ExpenseTableModel loadSingleRecord(int id) {
        String sql = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d",
                "ExpenseTable",
                "_ID",
                id
        );
        Utilities.myLogBlue("%s", sql);

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        ExpenseTableModel model = new ExpenseTableModel();
        // An empty cursor means no row has this _ID; that case returns null, so callers must check
        // for it before using the model.
        if ((cursor.getCount() != 0) && (cursor != null)) {
            Utilities.myLogBlack("TableExpense, Loading single record...");
            cursor.moveToFirst();

            // Columns are looked up by name, so the mapping does not depend on column order in the
            // table.
            model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
            model.setEmployID(cursor.getInt(cursor.getColumnIndex("EMPLOY_ID")));
            model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
            model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
            model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
            model.setRemarks2(cursor.getString(cursor.getColumnIndex("REMARKS2")));
            model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));
            Utilities.myLogRed("TableExpense Load: %s", model.toString());

            cursor.close();
            database.close();
            return model;
        } else {
            Utilities.myLogBlack("TableExpense, Record not found...");
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Returns one employee's expenses whose TIME_MS lies between the month's start and end, both
     * bounds inclusive, oldest first. For example, employID 5 with amountTypeIndex 2 gives "...
     * where EMPLOY_ID=5 and TIME_MS>=start and TIME_MS<=end and AMOUNT_TYPE_INDEX=2 order by
     * TIME_MS asc".
     */
    public List<ExpenseTableModel> loadMonthlyRecords(int employID, int month, int year, int amountTypeIndex) {
        long[] monthStartEndTimes = Utilities.getStartEndOfMonth(month, year);
        String likeWhereClause;
        // -1 means any amount type. In SQLite, LIKE '%' matches every non-null value, integers
        // included once they are compared as text. The clause therefore keeps each row whose
        // AMOUNT_TYPE_INDEX is not NULL, and it fits the same "and %s" slot as the equality test.
        if (amountTypeIndex == -1) {
            likeWhereClause = String.format(
                    "%s like '%s'",
                    "AMOUNT_TYPE_INDEX",
                    "%"
            );
        } else {
            likeWhereClause = String.format(Locale.ENGLISH,
                    "%s=%d",
                    "AMOUNT_TYPE_INDEX",
                    amountTypeIndex
            );
        }
        String sql = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "ExpenseTable",
                "EMPLOY_ID", employID,
                "TIME_MS", monthStartEndTimes[0],
                "TIME_MS", monthStartEndTimes[1],
                likeWhereClause,
                "TIME_MS"
        );
        Utilities.myLogBlue("%s", sql);
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<ExpenseTableModel> list = new ArrayList<>();
        // No matching rows gives null rather than an empty list.
        if ((cursor.getCount() != 0) && (cursor != null)) {
            cursor.moveToFirst();
            // The loop runs getCount times and advances after each model, so it visits each row
            // once, starting from the first.
            for (int i = 0; i < cursor.getCount(); i++) {
                ExpenseTableModel model = new ExpenseTableModel();

                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
                model.setEmployID(cursor.getInt(cursor.getColumnIndex("EMPLOY_ID")));
                model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
                model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
                model.setRemarks2(cursor.getString(cursor.getColumnIndex("REMARKS2")));
                model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));
                list.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s", i, model.toString());

                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return list;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Returns expenses of all employees from the start of the first day through the end of the
     * last day, ordered by TIME_MS. The lower bound is [0] of the start day and the upper bound is
     * [1] of the end day, so equal start and end dates cover that whole day. As in
     * loadMonthlyRecords, amountTypeIndex -1 means any non-null type.
     */
    public List<ExpenseTableModel> loadSpecialPeriodRecords(
            int startDay, int startMonth, int startYear,
            int endDay, int endMonth, int endYear, int amountTypeIndex
    ) {
        long startTime = Utilities.getStartEndOfDay(startDay, startMonth, startYear)[0];
        long endTime = Utilities.getStartEndOfDay(endDay, endMonth, endYear)[1];

        Utilities.myLogRed("[%s] [%s]", Utilities.getDateAndTimeString(startTime), Utilities.getDateAndTimeString(endTime));

        String likeWhereClause;
        if (amountTypeIndex == -1) {
            likeWhereClause = String.format(
                    "%s like '%s'",
                    "AMOUNT_TYPE_INDEX",
                    "%"
            );
        } else {
            likeWhereClause = String.format(Locale.ENGLISH,
                    "%s=%d",
                    "AMOUNT_TYPE_INDEX",
                    amountTypeIndex
            );
        }
        String sql = String.format(Locale.ENGLISH,
                "select * from %s where %s>=%d and %s<=%d and %s order by %s asc",
                "ExpenseTable",
                "TIME_MS", startTime,
                "TIME_MS", endTime,
                likeWhereClause,
                "TIME_MS"
        );
        Utilities.myLogBlue("%s", sql);
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<ExpenseTableModel> list = new ArrayList<>();
        // An empty result gives null, as in loadMonthlyRecords.
        if ((cursor.getCount() != 0) && (cursor != null)) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ExpenseTableModel model = new ExpenseTableModel();

                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
                model.setEmployID(cursor.getInt(cursor.getColumnIndex("EMPLOY_ID")));
                model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
                model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
                model.setRemarks2(cursor.getString(cursor.getColumnIndex("REMARKS2")));
                model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));
                list.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s", i, model.toString());

                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return list;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Collects every row of amount type 0 within the month for all employees, sorted by EMPLOY_ID
     * so each employee's rows sit next to each other. The type is fixed at 0 in the query and the
     * caller cannot choose it.
     */
    public List<ExpenseTableModel> loadSalaryRecords(int month, int year) {
        long[] monthStartEndTimes = Utilities.getStartEndOfMonth(month, year);
        String sql = String.format(Locale.ENGLISH,
                "select * from %s where %s>=%d and %s<=%d and %s=%d order by %s asc",
                "ExpenseTable",
                "TIME_MS", monthStartEndTimes[0],
                "TIME_MS", monthStartEndTimes[1],
                "AMOUNT_TYPE_INDEX", 0,
                "EMPLOY_ID"
        );
        Utilities.myLogBlue("%s", sql);
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);
        List<ExpenseTableModel> list = new ArrayList<>();
        // No rows for the month gives null.
        if ((cursor.getCount() != 0) && (cursor != null)) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                ExpenseTableModel model = new ExpenseTableModel();

                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
                model.setEmployID(cursor.getInt(cursor.getColumnIndex("EMPLOY_ID")));
                model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
                model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
                model.setRemarks2(cursor.getString(cursor.getColumnIndex("REMARKS2")));
                model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));
                list.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s", i, model.toString());

                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return list;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Removes at most one row, since _ID is the primary key; an ID with no row deletes nothing and
     * raises no error.
     */
    public void deleteRecord(int id) {
        String sql = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "ExpenseTable",
                "_ID",
                id
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
        database.close();
    }

    /**
     * Removes every expense row of the given employee in one statement, whatever its amount type
     * or date.
     */
    public void deleteEmployRecords(int employID) {
        String sql = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "ExpenseTable",
                "EMPLOY_ID",
                employID
        );
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
        database.close();
    }
}
