/*
 * Stores student income receipts in a SQLite table named IncomeTable, on top of the shared
 * MyInstituteDatabase helper. createTable has to run on a database before any other method can
 * work. New rows get their _ID, and callers can get a receipt number, from one more than the
 * current column maximum, each read in its own query. The load methods filter by student, by a
 * millisecond time range from Utilities, and by amount type and receipt type, and they return null
 * rather than an empty list when nothing matches. Every method except createTable opens its own
 * writable handle and closes it before returning.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IncomeTable extends MyInstituteDatabase {

    private Context context;

    public IncomeTable(Context context) {
        super(context);
        this.context = context;
    }

    public static IncomeTable newInstance(Context context) {
        IncomeTable incomeTable = new IncomeTable(context);
        return incomeTable;
    }

    /**
     * Works on the handle the caller passes in and does not close it. In SQLite an "integer
     * primary key" column is an alias for the rowid, and its integer columns store 64-bit values,
     * so TIME_MS can hold a millisecond timestamp. Inserts put values by column name, so the
     * column order here does not need to match any positional code.
     */
    public static void createTable(SQLiteDatabase db) {

        String s = String.format(
                "create table %s (" +
                        "%s integer primary key, " + //_ID
                        "%s integer, " + //RECEIPT_NUMBER
                        "%s integer, " + //STUDENT_ID
                        "%s integer, " + //AMOUNT_TYPE_INDEX
                        "%s integer, " + //RECEIPT_TYPE
                        "%s integer, " + //TIME_MS
                        "%s double, " + //AMOUNT
                        "%s text, " + //REMARKS
                        "%s text, " + //CLASS_AND_SECTION_NAME
                        "%s integer" + //SMS_SEND
                        ")",

                "IncomeTable",
                "_ID",
                "RECEIPT_NUMBER",
                "STUDENT_ID",
                "AMOUNT_TYPE_INDEX",
                "RECEIPT_TYPE",
                "TIME_MS",
                "AMOUNT",
                "REMARKS",
                "CLASS_AND_SECTION_NAME",
                "SMS_SEND"
        );

        Utilities.myLogBlue("%s", s);
        db.execSQL(s);
    }

    /**
     * Returns one past the largest stored _ID. On an empty table max() yields NULL, which getInt
     * reads as 0, so the first ID is 1. With IDs 1, 2 and 7 stored the result is 8. Gaps left by
     * deleted rows are not refilled, except that deleting the highest ID lets the next call reuse
     * it.
     */
    public int getAutoID() {

        int iD = 0;
        String query = String.format(
                "select max(%s) from %s",
                "_ID",
                "IncomeTable"
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // An aggregate query always returns exactly one row, so no count check is needed before
        // reading column 0.
        cursor.moveToFirst();
        iD = cursor.getInt(0);

        cursor.close();
        db.close();

        iD += 1;
        Utilities.myLogBlack("New ID: %s", String.valueOf(iD));
        return iD;
    }

    /**
     * Works the same way as getAutoID but over RECEIPT_NUMBER, so an empty table gives 1.
     * saveRecord stores whatever receipt number the model already carries, so a caller that wants
     * the next number must fetch it here before saving.
     */
    public int getNewReceiptNumber() {
        int receiptNumber = 0;
        String query = String.format(
                "select max(%s) from %s",
                "RECEIPT_NUMBER",
                "IncomeTable"
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        receiptNumber = cursor.getInt(0);
        Utilities.myLogRed("New Receipt number : %d", receiptNumber + 1);

        cursor.close();
        db.close();

        return receiptNumber + 1;
    }

    /**
     * Ignores any _id already on the model. It takes the next ID from getAutoID over one handle,
     * inserts over a second handle, then writes that ID back into the model and returns it, so the
     * caller's object ends up matching the stored row.
     */
    public long saveRecord(IncomeTableModel model) {
        long incomeTable_id = 0;

        ContentValues values = new ContentValues();
        incomeTable_id = getAutoID();
        // getAutoID returns an int, so narrowing the long back to int loses nothing.
        values.put("_ID", (int)incomeTable_id);
        values.put("RECEIPT_NUMBER", model.getReceiptNumber());
        values.put("STUDENT_ID", model.getStudentID());
        values.put("AMOUNT_TYPE_INDEX", model.getAmountTypeIndex());
        values.put("RECEIPT_TYPE", model.getReceiptType());
        values.put("TIME_MS", model.getTimeMs());
        values.put("AMOUNT", model.getAmount());
        values.put("REMARKS", model.getRemarks());
        values.put("CLASS_AND_SECTION_NAME", model.getClassAndSectionName());
        values.put("SMS_SEND", model.getSmsSend());

        SQLiteDatabase db = this.getWritableDatabase();
        // The row ID that insert returns is not read, so the method reports the ID it computed
        // beforehand.
        db.insert(
                "IncomeTable",
                null,
                values
        );

        db.close();

        model.set_id((int)incomeTable_id);
        Utilities.myLogRed("TableIncome Save: %s", model.toString());
        return incomeTable_id;
    }

    /**
     * Keeps the model's own _id instead of generating one. If that _ID already exists, the primary
     * key rejects the row; SQLiteDatabase.insert reports this by returning -1 rather than
     * throwing, and nothing here checks that value.
     */
    public void saveRecordWithID(IncomeTableModel model) {

        ContentValues values = new ContentValues();
        values.put("_ID", model.get_id());
        values.put("RECEIPT_NUMBER", model.getReceiptNumber());
        values.put("STUDENT_ID", model.getStudentID());
        values.put("AMOUNT_TYPE_INDEX", model.getAmountTypeIndex());
        values.put("RECEIPT_TYPE", model.getReceiptType());
        values.put("TIME_MS", model.getTimeMs());
        values.put("AMOUNT", model.getAmount());
        values.put("REMARKS", model.getRemarks());
        values.put("CLASS_AND_SECTION_NAME", model.getClassAndSectionName());
        values.put("SMS_SEND", model.getSmsSend());


        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(
                "IncomeTable",
                null,
                values
        );
        db.close();

    }

    /**
     * Returns the row whose _ID equals _id, or null when none matches; _ID is the primary key, so
     * at most one row can match. Locale.ENGLISH keeps %d in ASCII digits, so the SQL still parses
     * under locales that format numbers with other digit sets.
     */
    public IncomeTableModel loadSingleRecord(int _id) {
        Utilities.myLogBlack("TableIncome, loadSingleClassRecord()...");
        String query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d",
                "IncomeTable",
                "_ID",
                _id
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        IncomeTableModel model = new IncomeTableModel();

        if(cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();

            // Columns are looked up by name, so the column order that "select *" returns does not
            // matter.
            model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
            model.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
            model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
            model.setReceiptType(cursor.getInt(cursor.getColumnIndex("RECEIPT_TYPE")));
            // TIME_MS is read as a long because millisecond timestamps exceed the int range.
            model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
            model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
            model.setClassAndSectionName(cursor.getString(cursor.getColumnIndex("CLASS_AND_SECTION_NAME")));
            model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));


            cursor.close();
            db.close();

            Utilities.myLogRed("TableIncome Save: %s", model.toString());
            return model;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            db.close();
        }

        return null;
    }

    /**
     * Lists one student's receipts whose TIME_MS falls within the inclusive bounds from
     * Utilities.getStartEndOfMonth, oldest first, optionally narrowed to one amount type. Callers
     * must handle the null that comes back when nothing matches.
     */
    public List<IncomeTableModel> loadMonthlyRecords(int studentID, int month, int year, int amountTypeIndex) {
        String query;
        long timeStartEnd[] = Utilities.getStartEndOfMonth(month, year);
        String amountTypeString;
        String qAmountTypeString;

        // -1 matches every amount type
        if(amountTypeIndex == -1) {
            // LIKE '%' matches any non-NULL value, so rows whose AMOUNT_TYPE_INDEX is NULL are
            // still left out.
            qAmountTypeString = "%";
            // The % comes in through a %s argument, so String.format copies it as text and does
            // not parse it as a format specifier. The same holds when this clause is passed into
            // the main query below.
            amountTypeString = String.format("%s like '%s'","AMOUNT_TYPE_INDEX", qAmountTypeString);
        } else {
            // For example, amountTypeIndex 3 gives the clause AMOUNT_TYPE_INDEX=3.
            amountTypeString = String.format(Locale.ENGLISH, "%s=%d","AMOUNT_TYPE_INDEX", amountTypeIndex);
        }

        // For student 12 with amount type -1 this gives: select * from IncomeTable where
        // STUDENT_ID=12 and TIME_MS>=start and TIME_MS<=end and AMOUNT_TYPE_INDEX like '%' order
        // by TIME_MS asc.
        query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "IncomeTable",
                "STUDENT_ID",
                studentID,
                "TIME_MS",
                timeStartEnd[0],
                "TIME_MS",
                timeStartEnd[1],
                amountTypeString,
                "TIME_MS"
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<IncomeTableModel> modelList = new ArrayList<>();

        if(cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();

            // moveToFirst has placed the cursor on row 0. Each pass reads one row and then
            // advances, so getCount passes visit every row once.
            for(int i = 0; i < cursor.getCount(); i++) {
                IncomeTableModel model = new IncomeTableModel();
                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
                model.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
                model.setReceiptType(cursor.getInt(cursor.getColumnIndex("RECEIPT_TYPE")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
                model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
                model.setClassAndSectionName(cursor.getString(cursor.getColumnIndex("CLASS_AND_SECTION_NAME")));
                model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));

                modelList.add(model);
                Utilities.myLogRed("TableIncome Load %d: %s", i, model.toString());

                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return modelList;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            db.close();
        }

        return null;
    }

    /**
     * Spans from the start of the start day to the end of the end day, across all students.
     * amountTypeIndex and receiptType each take either one value or -1 for any. If the end date
     * comes before the start date, no row can satisfy both bounds and the result is null.
     */
    public List<IncomeTableModel> loadSpecialPeriodRecords(
            int startDay,
            int startMonth,
            int startYear,
            int endDay,
            int endMonth,
            int endYear,
            int amountTypeIndex,
            int receiptType) {

        // The array is reused for both days: element 0 of the first day's bounds and element 1 of
        // the last day's. Days 5 to 9 of the same month therefore cover five whole days.
        long timeStartEnd[] = Utilities.getStartEndOfDay(startDay, startMonth, startYear);
        long timeStart = timeStartEnd[0];
        timeStartEnd = Utilities.getStartEndOfDay(endDay, endMonth, endYear);
        long timeEnd = timeStartEnd[1];
        String amountTypeString;
        String receiptTypeString;
        String query;

        Utilities.myLogRed(
                "[%s] [%s]",
                Utilities.getDateAndTimeString(timeStart),
                Utilities.getDateAndTimeString(timeEnd)
        );

        // -1 matches every amount type / receipt type
        if(amountTypeIndex == -1) {
            amountTypeString = String.format("%s like '%s'", "AMOUNT_TYPE_INDEX", "%");
        } else {
            amountTypeString = String.format(Locale.ENGLISH, "%s=%d", "AMOUNT_TYPE_INDEX", amountTypeIndex);
        }

        // RECEIPT_TYPE follows the same rule as the amount type, so rows with a NULL RECEIPT_TYPE
        // never match the -1 wildcard.
        if(receiptType == -1) {
            receiptTypeString = String.format("%s like '%s'", "RECEIPT_TYPE", "%");
        } else {
            receiptTypeString = String.format(Locale.ENGLISH, "%s=%d", "RECEIPT_TYPE", receiptType);
        }

        query = String.format(Locale.ENGLISH,
                "select * from %s where %s>=%d and %s<=%d and %s and %s order by %s asc",
                "IncomeTable",
                "TIME_MS",
                timeStart,
                "TIME_MS",
                timeEnd,
                amountTypeString,
                receiptTypeString,
                "TIME_MS"
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<IncomeTableModel> modelList = new ArrayList<>();

        if(cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();

            for(int i = 0; i < cursor.getCount(); i++) {
                IncomeTableModel model = new IncomeTableModel();
                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
                model.setStudentID(cursor.getInt(cursor.getColumnIndex("STUDENT_ID")));
                model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
                model.setReceiptType(cursor.getInt(cursor.getColumnIndex("RECEIPT_TYPE")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
                model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
                model.setClassAndSectionName(cursor.getString(cursor.getColumnIndex("CLASS_AND_SECTION_NAME")));
                model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));

                modelList.add(model);
                Utilities.myLogRed("TableIncome Load %d: %s", i, model.toString());

                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return modelList;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            db.close();
        }

        return null;
    }

    /**
     * Adds up AMOUNT over one student's rows of the receipt type marked below. sum() over no rows
     * yields NULL, which getDouble reads as 0.0, so a student with no such receipts gets 0.
     */
    public double loadSumOfRemainingAmounts(int studentID) {
        String query;
        double remainingSum = 0;

        Utilities.myLogBlack("TableIncome, LoadFeeCardRecord()...");
        query = String.format(Locale.ENGLISH,
                "select sum(%s) from %s where %s=%d and %s=%d",
                "AMOUNT",
                "IncomeTable",
                "STUDENT_ID",
                studentID,
                "RECEIPT_TYPE",
                1 // receipt type of remaining amounts
        );
        Utilities.myLogRed("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<IncomeTableModel> incomeModelList = new ArrayList<>();

        // As with max() above, sum() always yields one row.
        cursor.moveToFirst();
        remainingSum = cursor.getDouble(0);

        cursor.close();
        db.close();

        return remainingSum;
    }


    /**
     * Returns each student ID that has at least one receipt of the type marked below, once each
     * and in ascending order, or null when no such receipt exists.
     */
    public List<Integer> loadRemainingAmountStudents() {
        String query;

        query = String.format(Locale.ENGLISH,
                "select distinct %s from %s where %s=%d order by %s asc",
                "STUDENT_ID",
                "IncomeTable",
                "RECEIPT_TYPE",
                1, // receipt type of remaining amounts
                "STUDENT_ID"
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Integer> intList = new ArrayList<>();

        if(cursor.getCount() != 0 && cursor != null) {
            cursor.moveToFirst();

            for(int i = 0; i < cursor.getCount(); i++) {
                // STUDENT_ID is the only selected column, so it sits at index 0.
                int studentID = cursor.getInt(0);

                intList.add(studentID);
                Utilities.myLogRed("TableIncome Load studentID %d: %d", i, studentID);

                cursor.moveToNext();
            }
            cursor.close();
            db.close();
            return intList;
        } else {
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            db.close();
        }

        return null;
    }

    /**
     * Removing a row that does not exist changes nothing; execSQL does not report how many rows
     * were affected.
     */
    public void deleteSingleRecord(int _id) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "IncomeTable",
                "_ID",
                _id
        );

        Utilities.myLogRed("%s", query);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);

        db.close();
    }

    /**
     * Removes every receipt of the student, whatever its type or time, so later sums and monthly
     * lists for that student come back empty or null.
     */
    public void deleteStudentRecords(int studentID) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "IncomeTable",
                "STUDENT_ID",
                studentID
        );

        Utilities.myLogRed("%s", query);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);

        db.close();
    }
}
