/*
 * Stores and reads expense entries in expense_table through the SQLCipher handle of the wrapped
 * InstituteDatabase. createTable defines the schema on a raw handle, and instances come only from
 * newInstance. New row IDs and receipt numbers are both derived as the current column maximum plus
 * one, so saveSingleRecord asks getAutoID first and then writes that ID back into the item it was
 * given. Every loader copies each column into ExpenseItem objects and returns null, not an empty
 * list, when nothing matches. The two delete methods remove rows by ID or by employee.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.ExpenseItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableExpense {

    /**
     * Wrapper whose getDatabase() handle is fetched again for every query, insert and delete.
     */
    private InstituteDatabase database;

    private TableExpense(InstituteDatabase database) {
        this.database = database;
    }

    /**
     * The constructor is private, so this is the only way to build an instance; each call returns
     * a new TableExpense over the given database.
     */
    public static TableExpense newInstance(InstituteDatabase database) {
        TableExpense instance = new TableExpense(database);

        return instance;
    }

    /**
     * Works on the handle passed in rather than on a wrapped database, so it needs no instance;
     * the statement has no if-not-exists clause, so execSQL fails if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        String SQL = "create table " + "expense_table" + " (" +
                "_id" + " integer primary key, " +
                "receipt_number" + " integer, " +
                "employ_id" + " integer, " +
                "amount_type_index" + " integer, " +
                "time_ms" + " integer, " +
                "amount" + " double, " +
                "remarks" + " text, " +
                "sms_send_status" + " integer " +
                ")";

        Utilities.myLogBlue("%s", SQL);
        db.execSQL(SQL);
    }

    /**
     * Returns the largest _id plus one, e.g. rows 1, 2 and 7 give 8. On an empty table max() is
     * NULL, which getInt reads as 0, so the first ID is 1. The value is not reserved until a row
     * with it is inserted.
     */
    public int getAutoID() {
        String SQL = String.format(new Locale("en"), "select max(%s) from %s",
                "_id", "expense_table");

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        // An aggregate max() query always yields exactly one row, even on an empty table, so the
        // first row is always there to read.
        cr.moveToFirst();
        int ID = cr.getInt(0);
        cr.close();
        ID++;
        Utilities.myLogBlack("New ID: %d", ID);
        return ID;
    }

    /**
     * Same max-plus-one scheme as getAutoID but over receipt_number, e.g. a highest receipt of 41
     * gives 42. Nothing is inserted here, so repeated calls return the same number until a row
     * carrying it is saved.
     */
    public int getNewReceiptNumber() {
        String SQL = String.format(new Locale("en"), "select max(%s) from %s",
                "receipt_number", "expense_table");

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        cr.moveToFirst();
        int RECEIPT_NUMBER = cr.getInt(0);
        // The pre-increment inside this log call is what adds one to the returned value; moving or
        // deleting this line would make the method return the current maximum instead.
        Utilities.myLogRed("New Receipt number : %d", ++RECEIPT_NUMBER);
        cr.close();
        return RECEIPT_NUMBER;
    }

    /**
     * Inserts the item under a freshly computed _id and returns that ID. The receipt number is
     * taken from the item unchanged, so a caller that wants a new one calls getNewReceiptNumber
     * first.
     */
    public long saveSingleRecord(ExpenseItem expenseItem) {
        ContentValues value = new ContentValues();

        long ID = getAutoID();
        value.put("_id", ID);
        value.put("receipt_number", expenseItem.getReceiptNumber());
        value.put("employ_id", expenseItem.getEmployID());
        value.put("amount_type_index", expenseItem.getAmountTypeIndex());
        value.put("time_ms", expenseItem.getTimeMs());
        value.put("amount", expenseItem.getAmount());
        value.put("remarks", expenseItem.getRemarks());
        value.put("sms_send_status", expenseItem.getSmsSendStatus());
        // The row ID that insert returns is ignored; the method reports the ID it computed itself.
        database.getDatabase().insert("expense_table", null, value);

        // Writes the new ID back into the caller's item, so that item can later be reloaded or
        // deleted by ID.
        expenseItem.set_id((int) ID);
        Utilities.myLogRed("Save Expense: %s", expenseItem.toString());
        return ID;
    }

    /**
     * Returns the row with the given _id as an ExpenseItem, or null when no row has that ID.
     */
    public ExpenseItem loadSingleRecord(int ID) {

        String SQL = String.format(new Locale("en"), "select * from %s where %s=%d",
                "expense_table", "_id", ID);

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        ExpenseItem item = new ExpenseItem();
        if (cr.getCount() == 0) {
            Utilities.myLogBlack("TableExpense, Record not found...");
            cr.close();
            return null;
        } else {
            Utilities.myLogBlack("TableExpense, Loading single record...");
            cr.moveToFirst();
            item.set_id(cr.getInt(cr.getColumnIndex("_id")));
            item.setReceiptNumber(cr.getInt(cr.getColumnIndex("receipt_number")));
            item.setEmployID(cr.getInt(cr.getColumnIndex("employ_id")));
            item.setAmountTypeIndex(cr.getInt(cr.getColumnIndex("amount_type_index")));
            item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
            item.setAmount(cr.getDouble(cr.getColumnIndex("amount")));
            item.setRemarks(cr.getString(cr.getColumnIndex("remarks")));
            item.setSmsSendStatus(cr.getInt(cr.getColumnIndex("sms_send_status")));
        }
        Utilities.myLogRed("TableExpense Load: %s", item.toString());
        cr.close();
        return item;
    }

    /**
     * Returns one employee's expenses for a month, oldest first, optionally limited to one amount
     * type. Index 0 of getStartEndOfMonth is the lower bound and index 1 the upper bound.
     */
    public List<ExpenseItem> loadMonthlyRecords(int employID, int month, int year, int amountTypeIndex) {

        long[] monthlyDuration = Utilities.getStartEndOfMonth(month, year);
        String AMOUNT_TYPE_INDEX;

        // -1 matches any amount type
        if(amountTypeIndex == -1) {
            // LIKE '%' compares the integer as text and matches every non-NULL value, so rows
            // whose amount_type_index is NULL are left out even in the match-all case.
            AMOUNT_TYPE_INDEX = String.format(new Locale("en"), "%s like '%s'", "amount_type_index", "%");
        }
        else {
            AMOUNT_TYPE_INDEX = String.format(new Locale("en"), "%s=%d", "amount_type_index", amountTypeIndex);
        }

        // Both time bounds are inclusive. The employ_id condition is always joined with AND, so
        // this query cannot cover all employees at once.
        String SQL = String.format(new Locale("en"),
                "select * from %s where %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "expense_table", // 0 table
                "employ_id", employID, // 1 employ id
                "time_ms", monthlyDuration[0], // 2 start of month (time)
                "time_ms", monthlyDuration[1], // 3 end of month (time)
                AMOUNT_TYPE_INDEX, // 4 amount type index
                "time_ms"); // 5 order by

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        List<ExpenseItem> items = new ArrayList<>();
        // When no row matches, the method returns null rather than an empty list, so callers must
        // check for null before iterating.
        if (cr.getCount() == 0) {
            Utilities.myLogRed("TableIncome, Record not found...");
            cr.close();
            return null;
        } else {
            cr.moveToFirst();
            // The loop runs getCount() times and advances once per pass, so each row is read
            // exactly once, starting from the first.
            for (int i = 0; i < cr.getCount(); i++) {
                ExpenseItem item = new ExpenseItem();
                item.set_id(cr.getInt(cr.getColumnIndex("_id")));
                item.setReceiptNumber(cr.getInt(cr.getColumnIndex("receipt_number")));
                item.setEmployID(cr.getInt(cr.getColumnIndex("employ_id")));
                item.setAmountTypeIndex(cr.getInt(cr.getColumnIndex("amount_type_index")));
                item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
                item.setAmount(cr.getDouble(cr.getColumnIndex("amount")));
                item.setRemarks(cr.getString(cr.getColumnIndex("remarks")));
                item.setSmsSendStatus(cr.getInt(cr.getColumnIndex("sms_send_status")));
                items.add(item);
                Utilities.myLogRed("TableExpense Load %d: %s", i, item.toString());
                cr.moveToNext();
            }
        }
        cr.close();
        return items;
    }

    /**
     * The query has no order by, so rows come back in whatever order the database yields them; the
     * method returns null when the table is empty.
     */
    public List<ExpenseItem> loadAllData() {

        String SQL = String.format(new Locale("en"), "select * from %s", "expense_table");

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        List<ExpenseItem> items = new ArrayList<>();
        if (cr.getCount() == 0) {
            Utilities.myLogRed("TableIncome, Record not found...");
            cr.close();
            return null;
        } else {
            cr.moveToFirst();
            for (int i = 0; i < cr.getCount(); i++) {
                ExpenseItem item = new ExpenseItem();
                item.set_id(cr.getInt(cr.getColumnIndex("_id")));
                item.setReceiptNumber(cr.getInt(cr.getColumnIndex("receipt_number")));
                item.setEmployID(cr.getInt(cr.getColumnIndex("employ_id")));
                item.setAmountTypeIndex(cr.getInt(cr.getColumnIndex("amount_type_index")));
                item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
                item.setAmount(cr.getDouble(cr.getColumnIndex("amount")));
                item.setRemarks(cr.getString(cr.getColumnIndex("remarks")));
                item.setSmsSendStatus(cr.getInt(cr.getColumnIndex("sms_send_status")));
                items.add(item);
                Utilities.myLogRed("TableExpense Load %d: %s", i, item.toString());
                cr.moveToNext();
            }
        }
        cr.close();
        return items;
    }

    /**
     * Returns the expenses of all employees between two calendar dates, oldest first, with the
     * same -1 match-all rule for the amount type.
     */
    public List<ExpenseItem> loadSpecialPeriodRecords(int startDay, int startMonth, int startYear,
                                                      int endDay, int endMonth, int endYear, int amountTypeIndex) {
        // The start bound is index 0 of the start day and the end bound is index 1 of the end day,
        // so both end days count in full; a range from the 3rd to the 3rd covers that whole day.
        // If the start falls after the end, no row can match and null is returned.
        long startDuration = Utilities.getStartEndOfDay(startDay, startMonth, startYear)[0];
        long endDuration = Utilities.getStartEndOfDay(endDay, endMonth, endYear)[1];
        Utilities.myLogRed("[%s] [%s]", Utilities.getDateAndTimeString(startDuration), Utilities.getDateAndTimeString(endDuration));
        String AMOUNT_TYPE_INDEX;

        // -1 matches any amount type
        if(amountTypeIndex == -1) {
            AMOUNT_TYPE_INDEX = String.format(new Locale("en"), "%s like '%s'", "amount_type_index", "%");
        }
        else {
            AMOUNT_TYPE_INDEX = String.format(new Locale("en"), "%s=%d", "amount_type_index", amountTypeIndex);
        }

        String SQL = String.format(new Locale("en"),
                "select * from %s where %s>=%d and %s<=%d and %s order by %s asc",
                "expense_table",
                "time_ms", startDuration,
                "time_ms", endDuration,
                AMOUNT_TYPE_INDEX,
                "time_ms");

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        List<ExpenseItem> items = new ArrayList<>();
        if (cr.getCount() == 0) {
            Utilities.myLogRed("TableIncome, Record not found...");
            cr.close();
            return null;
        } else {
            cr.moveToFirst();
            for (int i = 0; i < cr.getCount(); i++) {
                ExpenseItem item = new ExpenseItem();
                item.set_id(cr.getInt(cr.getColumnIndex("_id")));
                item.setReceiptNumber(cr.getInt(cr.getColumnIndex("receipt_number")));
                item.setEmployID(cr.getInt(cr.getColumnIndex("employ_id")));
                item.setAmountTypeIndex(cr.getInt(cr.getColumnIndex("amount_type_index")));
                item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
                item.setAmount(cr.getDouble(cr.getColumnIndex("amount")));
                item.setRemarks(cr.getString(cr.getColumnIndex("remarks")));
                item.setSmsSendStatus(cr.getInt(cr.getColumnIndex("sms_send_status")));
                items.add(item);
                Utilities.myLogRed("TableExpense Load %d: %s", i, item.toString());
                cr.moveToNext();
            }
        }
        cr.close();
        return items;
    }

    /**
     * Returns the type-0 expenses of every employee within the month, ordered by employ_id. Rows
     * that share an employee have no defined order among themselves.
     */
    public List<ExpenseItem> loadSalaryRecords(int month, int year) {
        long[] monthlyDuration = Utilities.getStartEndOfMonth(month, year);

        // amount type index 0 holds salary records
        String SQL = String.format(new Locale("en"),
                "select * from %s where %s>=%d and %s<=%d and %s=%d order by %s asc",
                "expense_table",
                "time_ms", monthlyDuration[0],
                "time_ms", monthlyDuration[1],
                "amount_type_index", 0,
                "employ_id");

        Utilities.myLogBlue("%s", SQL);
        Cursor cr = database.getDatabase().rawQuery(SQL, null);
        List<ExpenseItem> items = new ArrayList<>();
        if (cr.getCount() == 0) {
            Utilities.myLogRed("TableIncome, Record not found...");
            cr.close();
            return null;
        } else {
            cr.moveToFirst();
            for (int i = 0; i < cr.getCount(); i++) {
                ExpenseItem item = new ExpenseItem();
                item.set_id(cr.getInt(cr.getColumnIndex("_id")));
                item.setReceiptNumber(cr.getInt(cr.getColumnIndex("receipt_number")));
                item.setEmployID(cr.getInt(cr.getColumnIndex("employ_id")));
                item.setAmountTypeIndex(cr.getInt(cr.getColumnIndex("amount_type_index")));
                item.setTimeMs(cr.getLong(cr.getColumnIndex("time_ms")));
                item.setAmount(cr.getDouble(cr.getColumnIndex("amount")));
                item.setRemarks(cr.getString(cr.getColumnIndex("remarks")));
                item.setSmsSendStatus(cr.getInt(cr.getColumnIndex("sms_send_status")));
                items.add(item);
                Utilities.myLogRed("TableExpense Load %d: %s", i, item.toString());
                cr.moveToNext();
            }
        }
        cr.close();
        return items;
    }

    /**
     * _id is the primary key, so at most one row is deleted; an ID that does not exist deletes
     * nothing and raises no error.
     */
    public void deleteRecord(int ID) {
        String SQL = String.format(new Locale("en"), "delete from %s where %s=%d",
                "expense_table", "_id", ID);

        database.getDatabase().execSQL(SQL);
    }

    /**
     * Removes every expense row of the employee, across all months and amount types.
     */
    public void deleteEmployRecords(int employID) {
        String SQL = String.format(new Locale("en"), "delete from %s where %s=%d",
                "expense_table", "employ_id", employID);

        database.getDatabase().execSQL(SQL);
    }
}
