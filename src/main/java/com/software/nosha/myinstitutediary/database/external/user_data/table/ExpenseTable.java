/*
 * Stores expense rows in an encrypted SQLCipher table named ExpenseTable and converts them to and
 * from ExpenseTableModel objects. createTable builds the table and a companion AutoIdTable counter
 * on an already open database. saveSingleRecord takes each new primary key from that counter
 * instead of letting SQLite assign one. Each method that reads or writes rows opens the database
 * with the password from AppConstant, runs one statement and closes the database again, so no
 * connection is held between calls. The query methods insert numbers straight into formatted SQL
 * and return null rather than an empty list when nothing matches.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class ExpenseTable extends MyInstituteDatabase {

    /**
     * Kept because every row method needs it twice: once to fetch the database password and once
     * to build an AutoIdTable. The superclass receives the same context.
     */
    private Context context;
    /**
     * Name of this table's counter inside AutoIdTable. createTable, getID and saveSingleRecord
     * must all use this same name, or inserts would draw ids from a counter that was never
     * created.
     */
    private static final String EXPENSE_AUTO_ID_TABLE = "EXPENSE_AUTO_ID_TABLE";

    /**
     * Same as calling the constructor. Each call builds a new helper bound to the given context.
     */
    public static ExpenseTable newInstance(Context context){
        return new ExpenseTable(context);
    }

    public ExpenseTable(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Runs a plain create table without "if not exists", so calling it a second time on the same
     * database raises an SQL error. HomeWorkTable's version tolerates repeats. The AutoIdTable
     * counter is created right after, in the same database.
     */
    public static void createTable(SQLiteDatabase database){
        String query = String.format("create table %s (%s integer primary key, %s integer, " +
                        "%s integer, %s integer, %s integer, %s double, %s text, %s text, %s integer)",
                "ExpenseTable", "_ID", "RECEIPT_NUMBER",
                "EMPLOY_ID", "AMOUNT_TYPE_INDEX", "TIME_MS",
                "AMOUNT", "REMARKS",
                "REMARKS2", "SMS_SEND");
        Utilities.myLogBlue(query);
        database.execSQL(query);
        AutoIdTable.createTable(database,EXPENSE_AUTO_ID_TABLE);
    }

    public int getID(){
        return (int)AutoIdTable.newInstance(context).getId(EXPENSE_AUTO_ID_TABLE);
    }
    /**
     * Returns one more than the largest stored receipt number; nothing is reserved, so two calls
     * before a save return the same value. Example: stored receipts 3, 7 and 5 give max 7, so the
     * result is 8. On an empty table max() yields NULL, which getInt reads as 0, so the first
     * receipt is 1.
     */
    public int getNewReceiptNumber(){
        int number;
        String query = String.format("select max(%s) from %s",
                "RECEIPT_NUMBER",
                "ExpenseTable");
        Utilities.myLogBlue("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        // An aggregate select without group by yields exactly one row, so moving to the first row
        // always lands on the max value.
        cursor.moveToFirst();
        number = cursor.getInt(0);
        // The pre-increment inside this log call is what adds one to the max. Removing or editing
        // this log line would silently change the returned number.
        Utilities.myLogRed("New Receipt number : %d", ++number);
        cursor.close();
        database.close();
        return number;
    }

    /**
     * The _ID comes from the AutoIdTable counter before the insert and is written back into the
     * model afterwards. The caller therefore gets the id both as the return value and through the
     * model's set_id.
     */
    public long saveSingleRecord(ExpenseTableModel model){
        ContentValues values = new ContentValues();
        long auto_id = AutoIdTable.newInstance(context).getAutoId(EXPENSE_AUTO_ID_TABLE);
        values.put("_ID",auto_id);
        values.put("RECEIPT_NUMBER",model.getReceiptNumber());
        values.put("EMPLOY_ID",model.getEmployID());
        values.put("AMOUNT_TYPE_INDEX",model.getAmountTypeIndex());
        values.put("TIME_MS",model.getTimeMs());
        values.put("AMOUNT",model.getAmount());
        values.put("REMARKS",model.getRemarks());
        values.put("REMARKS2",model.getRemarks2());
        values.put("SMS_SEND",model.getSmsSend());
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.insert("ExpenseTable",null,values);
        database.close();
        // The model is updated only after the database has been closed. Callers that pass a model
        // without an id get it back filled in.
        model.set_id((int)auto_id);
        Utilities.myLogRed("Save Expense: %s",model.toString());
        return auto_id;
    }

    /**
     * Looks up one row by primary key. It returns null, with both cursor and database closed, when
     * no row has that id.
     */
    public ExpenseTableModel loadSingleRecord(int _id){
        // Locale.ENGLISH keeps %d as ASCII digits on devices whose default locale formats numbers
        // with other digit sets, which SQLite would not parse.
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "ExpenseTable",
                "_ID",
                _id);
        Utilities.myLogBlue("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        ExpenseTableModel model = new ExpenseTableModel();
        if(cursor.getCount()==0||cursor==null){
            Utilities.myLogBlack("TableExpense, Record not found...");
            cursor.close();
            database.close();
            return null;
        }else {
            Utilities.myLogBlack("TableExpense, Loading single record...");
            // Columns are read by name through getColumnIndex, so the column order in createTable
            // can change without breaking this mapping.
            cursor.moveToFirst();
            model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            model.setReceiptNumber(cursor.getInt(cursor.getColumnIndex("RECEIPT_NUMBER")));
            model.setEmployID(cursor.getInt(cursor.getColumnIndex("EMPLOY_ID")));
            model.setAmountTypeIndex(cursor.getInt(cursor.getColumnIndex("AMOUNT_TYPE_INDEX")));
            model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            model.setAmount(cursor.getDouble(cursor.getColumnIndex("AMOUNT")));
            model.setRemarks(cursor.getString(cursor.getColumnIndex("REMARKS")));
            model.setRemarks2(cursor.getString(cursor.getColumnIndex("REMARKS2")));
            model.setSmsSend(cursor.getInt(cursor.getColumnIndex("SMS_SEND")));
            Utilities.myLogRed("TableExpense Load: %s",model.toString());
            cursor.close();
            database.close();
            return model;
        }
    }

    /**
     * Returns one employee's rows inside the month window from Utilities.getStartEndOfMonth, with
     * both bounds inclusive, sorted by TIME_MS ascending. Pass type_index -1 to include all amount
     * types; any other value must match exactly.
     */
    public List<ExpenseTableModel> loadMonthlyRecords(int employ_id,int month,int year,int type_index){
        long[] START_END = Utilities.getStartEndOfMonth(month,year);
        String type = "";
        // -1 matches every amount type
        if(type_index==-1){
            // A like '%' condition keeps the where clause the same shape while matching any
            // non-null AMOUNT_TYPE_INDEX, so the type filter has no effect.
            type = String.format("%s like '%s'", "AMOUNT_TYPE_INDEX","%");
        }else {
            type = String.format(Locale.ENGLISH, "%s=%d", "AMOUNT_TYPE_INDEX",type_index);
        }
        // Example: employ_id 5 and type_index 2 give "select * from ExpenseTable where EMPLOY_ID=5
        // and TIME_MS>=start and TIME_MS<=end and AMOUNT_TYPE_INDEX=2 order by TIME_MS asc".
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s>=%d and %s<=%d and %s order by %s asc",
                "ExpenseTable",
                "EMPLOY_ID", employ_id,
                "TIME_MS",START_END[0],"TIME_MS",START_END[1],
                type,"TIME_MS");
        Utilities.myLogBlue("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        List<ExpenseTableModel> models = new ArrayList<>();
        // No match returns null rather than an empty list, so callers must check for null before
        // iterating.
        if(cursor.getCount()==0||cursor==null){
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            // The cursor is moved once per row after the model is built. getCount bounds the loop,
            // so the last moveToNext leaves the cursor past the end without reading it.
            for(int i=0;i<cursor.getCount();i++){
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
                models.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s",i,model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return models;
        }

    }

    /**
     * Returns every row in whatever order SQLite yields, since no order by is given. Like the
     * other loaders, it returns null when the table is empty.
     */
    public List<ExpenseTableModel> loadAllData(){
        String query = String.format("select * from %s",
                "ExpenseTable");
        Utilities.myLogBlue("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        List<ExpenseTableModel> models = new ArrayList<>();
        if(cursor.getCount()==0||cursor==null){
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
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
                models.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s",i,model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return models;
        }

    }

    /**
     * Covers all employees from the start of the first day to the end of the last day, both
     * inclusive. If the end date falls before the start date, no row matches and null is returned.
     */
    public List<ExpenseTableModel> loadSpecialPeriodRecords(int start_day,int start_month,int start_year,
                                                            int end_day,int end_month,int end_year,int type_index){
        // Index 0 of getStartEndOfDay is the day's opening bound and index 1 its closing bound.
        // Taking [0] of the start day and [1] of the end day spans whole days. Example: the 1st
        // through the 3rd covers three full days.
        long START = Utilities.getStartEndOfDay(start_day,start_month,start_year)[0];
        long END = Utilities.getStartEndOfDay(end_day,end_month,end_year)[1];
        Utilities.myLogRed("[%s] [%s]",Utilities.getDateAndTimeString(START),Utilities.getDateAndTimeString(END));
        String type = "";
        // -1 matches every amount type
        if(type_index==-1){
            type = String.format("%s like '%s'", "AMOUNT_TYPE_INDEX","%");
        }else {
            type = String.format(Locale.ENGLISH, "%s=%d", "AMOUNT_TYPE_INDEX",type_index);
        }
        String query = String.format(Locale.ENGLISH, "select * from %s where %s>=%d and %s<=%d and %s order by %s asc",
                "ExpenseTable",
                "TIME_MS",START,
                "TIME_MS",END,
                type,"TIME_MS");
        Utilities.myLogBlue("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        List<ExpenseTableModel> models = new ArrayList<>();
        if(cursor.getCount()==0||cursor==null){
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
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
                models.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s",i,model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return models;
        }
    }

    /**
     * Uses a fixed AMOUNT_TYPE_INDEX of 0 for the given month, across all employees, and orders
     * the rows by EMPLOY_ID so each employee's entries come together. The month window comes from
     * the same helper as loadMonthlyRecords.
     */
    public List<ExpenseTableModel> loadSalaryRecords(int month,int year){
        long[] START_END = Utilities.getStartEndOfMonth(month,year);
        String query = String.format(Locale.ENGLISH, "select * from %s where %s>=%d and %s<=%d and %s=%d order by %s asc",
                "ExpenseTable","TIME_MS",
                START_END[0],"TIME_MS",
                START_END[1],"AMOUNT_TYPE_INDEX",0,
                "EMPLOY_ID");
        Utilities.myLogBlue("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        List<ExpenseTableModel> models = new ArrayList<>();
        if(cursor.getCount()==0||cursor==null){
            Utilities.myLogRed("TableIncome, Record not found...");
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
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
                models.add(model);
                Utilities.myLogRed("TableExpense Load %d: %s",i,model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return models;
        }
    }

    /**
     * Deleting an id that does not exist changes nothing and raises no error. The AutoIdTable
     * counter is not touched.
     */
    public void deleteRecord(int _id){
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ExpenseTable","_ID",_id);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(query);
        database.close();
    }

    /**
     * Removes all of one employee's expense rows, of any type and date, in a single statement.
     */
    public void deleteEmployRecords(int employ_id){
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ExpenseTable","EMPLOY_ID",employ_id);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(query);
        database.close();
    }
}
