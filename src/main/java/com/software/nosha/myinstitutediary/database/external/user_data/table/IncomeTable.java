/*
 * Stores fee and income receipts in an encrypted SQLite table and reads them back as
 * IncomeTableModel objects. createTable builds the IncomeTable schema together with an id sequence
 * kept by AutoIdTable. saveRecord draws each new row's _ID from that sequence rather than letting
 * SQLite assign it. Every query or write opens the database with the password from AppConstant,
 * runs one statement and closes it before returning, so no connection is held between calls. The
 * list loaders return null instead of an empty list when nothing matches, and their amount type
 * and receipt type filters take -1 to mean any value.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class IncomeTable extends MyInstituteDatabase
{
    /**
     * Name under which AutoIdTable keeps the id sequence for this table; createTable, getID and
     * saveRecord must all pass the same name.
     */
    private static final String INCOME_AUTO_ID_TABLE = "INCOME_AUTO_ID_TABLE";
    /**
     * Kept from construction; each method uses it to fetch the database password and to build
     * AutoIdTable instances.
     */
    private Context context;
    
    public IncomeTable(Context context)
    {
        super(context);
        this.context = context;
    }
    
    /**
     * Static factory with the same effect as calling the constructor.
     */
    public static IncomeTable newInstance(Context context)
    {
        return new IncomeTable(context);
    }
    
    /**
     * Runs when the schema is built, on the database passed in, which is not closed here. It also
     * creates the AutoIdTable entry named INCOME_AUTO_ID_TABLE that getID and saveRecord later
     * read from.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase)
    {
        // SQL
        String create = "create table IncomeTable (" +
                "_ID integer primary key, " +
                "RECEIPT_NUMBER integer, " +
                "STUDENT_ID integer, " +
                "AMOUNT_TYPE_INDEX integer, " +
                "RECEIPT_TYPE integer, " +
                "TIME_MS integer, " +
                "AMOUNT double, " +
                "REMARKS text, " +
                "CLASS_AND_SECTION_NAME text, " +
                "SMS_SEND integer" +
                ")";
        Utilities.myLogBlue("%s", create);
        
        // Execute SQL
        sqLiteDatabase.execSQL(create);
        
        AutoIdTable.createTable(sqLiteDatabase, INCOME_AUTO_ID_TABLE);
    }
    
    
    /**
     * Returns the value AutoIdTable.getId reports for this table's sequence, narrowed from long to
     * int; unlike saveRecord it calls getId, not getAutoId.
     */
    public int getID()
    {
        return (int) AutoIdTable.newInstance(context).getId(INCOME_AUTO_ID_TABLE);
    }
    
    /**
     * Derives the next receipt number as the largest stored RECEIPT_NUMBER plus one; for example,
     * stored numbers 3, 7 and 5 give 8. On an empty table max() yields NULL, which the cursor
     * reads as 0, so the first receipt number is 1. Only the current maximum is consulted, so
     * deleting the receipt that holds it makes that number come back on the next call.
     */
    public int getNewReceiptNumber()
    {
        int newReceiptNumber = 0;
        
        String sql;
        sql = String.format("select max(%s) from %s", "RECEIPT_NUMBER", "IncomeTable");
        Utilities.myLogBlue("%s", sql);
        
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        
        // An aggregate query without GROUP BY returns exactly one row, so moving to it needs no
        // count check.
        cursor.moveToFirst();
        newReceiptNumber = cursor.getInt(0) + 1;
        Utilities.myLogRed("New Receipt number : %d", newReceiptNumber);
        
        // The cursor is closed before the database it was read from.
        cursor.close();
        database.close();
        
        return newReceiptNumber;
    }
    
    /**
     * Inserts one receipt and returns the _ID it was given. The id comes from
     * AutoIdTable.getAutoId, is written into the _ID column explicitly and is copied into the
     * model, so any id already on the model is ignored.
     */
    public long saveRecord(IncomeTableModel model)
    {
        ContentValues values = new ContentValues();
        // The long from AutoIdTable is narrowed to int, matching the int ids taken by
        // loadSingleRecord and deleteSingleRecord.
        int id = (int) AutoIdTable.newInstance(context).getAutoId(INCOME_AUTO_ID_TABLE);
        values.put("_ID"                     , id);
        values.put("RECEIPT_NUMBER"          , model.getReceiptNumber());
        values.put("STUDENT_ID"              , model.getStudentID());
        values.put("AMOUNT_TYPE_INDEX"       , model.getAmountTypeIndex());
        values.put("RECEIPT_TYPE"            , model.getReceiptType());
        values.put("TIME_MS"                 , model.getTimeMs());
        values.put("AMOUNT"                  , model.getAmount());
        values.put("REMARKS"                 , model.getRemarks());
        values.put("CLASS_AND_SECTION_NAME"  , model.getClassAndSectionName());
        values.put("SMS_SEND"                , model.getSmsSend());
        
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        // The row id that insert returns is not used; the caller gets the id drawn from
        // AutoIdTable.
        database.insert("IncomeTable", null, values);
        database.close();
        
        // Set after the insert, so the model the caller holds carries the stored _ID.
        model.set_id(id);
        
        Utilities.myLogRed("TableIncome Save: %s", model.toString());
        
        return id;
    }
    
    /**
     * Looks up one receipt by _ID and maps its columns into a new model, returning null when no
     * row has that id. Because _ID is the primary key, at most one row can match.
     */
    public IncomeTableModel loadSingleRecord(int id)
    {
        Utilities.myLogBlack("TableIncome, loadSingleClassRecord()...");
        
        // SQL
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "IncomeTable", "_ID", id);
        Utilities.myLogBlue("%s", sql);
        
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        IncomeTableModel model = new IncomeTableModel();
        
        // Both the cursor and the database are closed on this branch before the early return.
        if (cursor.getCount()==0 || cursor==null)
        {
            Utilities.myLogRed("TableIncome, Record not found...");
            
            cursor.close();
            database.close();
            
            return null;
        }
        else
        {
            // Column positions are resolved by name, so the mapping does not depend on the column
            // order used in createTable.
            cursor.moveToFirst();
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
    
            // Close
            cursor.close();
            database.close();
            
            Utilities.myLogRed("TableIncome Save: %s", model.toString());
            
            return model;
        }
    }
    
    
    /**
     * Returns one student's receipts dated within the given month, oldest first, optionally
     * limited to one amount type. The bounds come from Utilities.getStartEndOfMonth as start and
     * end milliseconds, and both comparisons are inclusive, so a receipt stamped exactly at either
     * bound is kept. Returns null when nothing matches.
     */
    public List<IncomeTableModel> loadMonthlyRecords(int studentID, int month, int year, int amountType)
    {
        long[] timeSpan = Utilities.getStartEndOfMonth(month, year);
    
        String amountTypeClause;
        // -1 selects every amount type: LIKE '%' matches any non-null value, so the WHERE clause
        // keeps the same shape while not narrowing rows that have an index stored.
        if (amountType==-1)
        {
            amountTypeClause = String.format("%s like '%s'", "AMOUNT_TYPE_INDEX", "%");
        }
        else
        {
            // Locale.ENGLISH keeps the %d output as ASCII digits in the SQL text whatever the
            // device locale is.
            amountTypeClause = String.format(Locale.ENGLISH, "%s=%d", "AMOUNT_TYPE_INDEX", amountType);
        }
    
        // SQL
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "IncomeTable",
                "STUDENT_ID", studentID,
                "TIME_MS", timeSpan[0],
                "TIME_MS", timeSpan[1],
                amountTypeClause,
                "TIME_MS"
        );
        Utilities.myLogBlue("%s", sql);
    
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        List<IncomeTableModel> models = new ArrayList<>();
    
        if (cursor.getCount()==0 || cursor==null)
        {
            Utilities.myLogRed("TableIncome, Record not found...");
        
            cursor.close();
            database.close();
        
            return null;
        }
        else
        {
            // Rows are walked by count rather than by testing moveToNext, so exactly getCount
            // models are built, in TIME_MS order.
            cursor.moveToFirst();
        
            for (int i=0; i<cursor.getCount(); i++)
            {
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
            
                models.add(model);
            
                Utilities.myLogRed("TableIncome Load %d: %s", i, model.toString());
            
                cursor.moveToNext();
            }
        
            // Close
            cursor.close();
            database.close();
        
            return models;
        }
    }
    
    /**
     * Reads every receipt with no filter and no ORDER BY, so the list follows whatever order
     * SQLite returns; null when the table is empty.
     */
    public List<IncomeTableModel> loadAllData()
    {
        // SQL
        String sql = String.format(
                "select * from %s",
                "IncomeTable"
        );
        Utilities.myLogBlue("%s", sql);
        
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        List<IncomeTableModel> models = new ArrayList<>();
        
        if (cursor.getCount()==0 || cursor==null)
        {
            Utilities.myLogRed("TableIncome, Record not found...");
            
            cursor.close();
            database.close();
            
            return null;
        }
        else
        {
            cursor.moveToFirst();
            
            for (int i=0; i<cursor.getCount(); i++)
            {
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
                
                models.add(model);
                
                Utilities.myLogRed("TableIncome Load %d: %s", i, model.toString());
                
                cursor.moveToNext();
            }
            
            // Close
            cursor.close();
            database.close();
            
            return models;
        }
    }
    
    /**
     * Returns receipts from the first millisecond of the start day through the last millisecond of
     * the end day, oldest first, with amountType and receiptType each either an exact match or -1
     * for any. For example, equal start and end dates return just that day's receipts, because the
     * window runs from index 0 to index 1 of getStartEndOfDay for that one day.
     */
    public List<IncomeTableModel> loadSpecialPeriodRecords(int startDate, int startMonth, int startYear, int endDate, int endMonth, int endYear, int amountType, int receiptType)
    {
        // Index 0 is taken for the start day and index 1 for the end day, widening the range to
        // cover whole days at both ends.
        long startTime = Utilities.getStartEndOfDay(startDate, startMonth, startYear)[0];
        long endTime = Utilities.getStartEndOfDay(endDate, endMonth, endYear)[1];
        
        Utilities.myLogRed("[%s] [%s]", Utilities.getDateAndTimeString(startTime), Utilities.getDateAndTimeString(endTime));
        
        String amountTypeClause;
        if (amountType==-1)
        {
            amountTypeClause = String.format("%s like '%s'", "AMOUNT_TYPE_INDEX", "%");
        }
        else
        {
            amountTypeClause = String.format(Locale.ENGLISH, "%s=%d", "AMOUNT_TYPE_INDEX", amountType);
        }
    
        // Same -1 wildcard rule as the amount type, applied to RECEIPT_TYPE.
        String receiptTypeClause;
        if (receiptType==-1)
        {
            receiptTypeClause = String.format("%s like '%s'", "RECEIPT_TYPE", "%");
        }
        else
        {
            receiptTypeClause = String.format(Locale.ENGLISH, "%s=%d", "RECEIPT_TYPE", receiptType);
        }
        
        // SQL
        String sql = String.format(Locale.ENGLISH, "select * from %s where %s>=%d and %s<=%d and %s and %s order by %s asc",
                "IncomeTable",
                "TIME_MS", startTime,
                "TIME_MS", endTime,
                amountTypeClause,
                receiptTypeClause,
                "TIME_MS"
        );
        Utilities.myLogBlue("%s", sql);
        
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        List<IncomeTableModel> models = new ArrayList<>();
        
        if (cursor.getCount()==0 || cursor==null)
        {
            Utilities.myLogRed("TableIncome, Record not found...");
            
            cursor.close();
            database.close();
            
            return null;
        }
        else
        {
            cursor.moveToFirst();
            
            for (int i=0; i<cursor.getCount(); i++)
            {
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
                
                models.add(model);
                
                Utilities.myLogRed("TableIncome Load %d: %s", i, model.toString());
                
                cursor.moveToNext();
            }
            
            // Close
            cursor.close();
            database.close();
            
            return models;
        }
    }
    
    /**
     * Adds up AMOUNT over one student's rows whose RECEIPT_TYPE is 1 and returns the total; other
     * receipt types are not counted. For example, two such rows of 150.0 and 50.5 give 200.5. The
     * sum query always yields one row, and when no row matches, sum() is NULL and the cursor reads
     * it as 0.0.
     */
    public double loadSumOfRemainingAmounts(int studentID)
    {
        Utilities.myLogBlack("TableIncome, LoadFeeCardRecord()...");
        
        double sum;
        
        // SQL
        String sql = String.format(Locale.ENGLISH, "select sum(%s) from %s where %s=%d and %s=%d",
                "AMOUNT", "IncomeTable",
                "STUDENT_ID", studentID,
                "RECEIPT_TYPE", 1);
        Utilities.myLogRed("%s", sql);
        
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        List<IncomeTableModel> models = new ArrayList<>();
        
        cursor.moveToFirst();
        sum = cursor.getDouble(0);
        
        // Close
        cursor.close();
        database.close();
        
        return sum;
    }
    
    /**
     * Lists each student id that has at least one RECEIPT_TYPE 1 row, once per student and in
     * ascending order. For example, rows for students 4, 2 and 4 give [2, 4]. Returns null when no
     * such row exists.
     */
    public List<Integer> loadRemainingAmountStudents()
    {
        // SQL
        String sql = String.format(Locale.ENGLISH, "select distinct %s from %s where %s=%d order by %s asc",
                "STUDENT_ID", "IncomeTable",
                "RECEIPT_TYPE", 1,
                "STUDENT_ID"
        );
        Utilities.myLogBlue("%s", sql);
        
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        List<Integer> foundIDs = new ArrayList<>();
        
        if (cursor.getCount()==0 || cursor==null)
        {
            Utilities.myLogRed("TableIncome, Record not found...");
            
            cursor.close();
            database.close();
            
            return null;
        }
        else
        {
            cursor.moveToFirst();
            
            for (int i=0; i<cursor.getCount(); i++)
            {
                // The query selects a single column, so the id is read from index 0.
                int studentID = cursor.getInt(0);
                
                foundIDs.add(studentID);
                
                Utilities.myLogRed("TableIncome Load studentID %d: %d", i, studentID);
                
                cursor.moveToNext();
            }
            
            // Close
            cursor.close();
            database.close();
            
            return foundIDs;
        }
    }
    
    /**
     * Removes the receipt with that _ID; an id with no row deletes nothing and raises no error.
     */
    public void deleteSingleRecord(int id)
    {
        String sql;
        sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "IncomeTable", "_ID", id
        );
        Utilities.myLogRed("%s", sql);
        
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(sql);
        database.close();
    }
    
    /**
     * Removes every receipt for the student in one statement, across all months, amount types and
     * receipt types.
     */
    public void deleteStudentRecords(int studentID)
    {
        String sql;
        sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "IncomeTable", "STUDENT_ID", studentID
        );
        Utilities.myLogRed("%s", sql);
        
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(sql);
        database.close();
    }
}
