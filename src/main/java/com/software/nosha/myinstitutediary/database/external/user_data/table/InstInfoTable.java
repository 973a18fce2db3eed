/*
 * Keeps the institute's profile as a single row in an encrypted table: name, contacts, location,
 * default session index and app password. saveData and updateData replace the whole row by
 * deleting every row before inserting, while updateSessionIndex and updatePassword change one
 * column in place. Each method opens the database with the AppConstant password and closes it
 * before returning. loadData returns null when nothing has been saved.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class InstInfoTable extends MyInstituteDatabase
{
    /**
     * Kept from construction for looking up the database password in each method.
     */
    private Context context;
    
    public InstInfoTable(Context context)
    {
        super(context);
        
        this.context = context;
    }
    
    public static InstInfoTable newInstance(Context context)
    {
        return new InstInfoTable(context);
    }
    
    /**
     * The table has no key column; it holds at most one row because saveData clears it before each
     * insert.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase)
    {
        // SQL
        String create = "create table InstInfoTable (" +
                "INSTITUTE_NAME text, " +
                "PRINCIPAL_NAME text, " +
                "PRINCIPAL_MOBILE_NUMBER text, " +
                "OFFICE_NUMBER text, " +
                "APP_PASSWORD text, " +
                "LATITUDE double, " +
                "LONGITUDE double, " +
                "DEFAULT_SESSION_INDEX integer, " +
                "REC_MOB_NUM text" +
                ")";
        Utilities.myLogBlue("%s", create);
    
        // Execute SQL
        sqLiteDatabase.execSQL(create);
    }
    
    /**
     * Clears the table first, so after the call this model's values are its only row.
     */
    public void saveData(InstInfoTableModel model)
    {
        // Delete previous data
        deleteAllData();
    
        ContentValues values = new ContentValues();
        values.put("INSTITUTE_NAME"           , model.getInstituteName());
        values.put("PRINCIPAL_NAME"           , model.getPrincipalName());
        values.put("PRINCIPAL_MOBILE_NUMBER"  , model.getPrincipalMobileNumber());
        values.put("OFFICE_NUMBER"            , model.getOfficeNumber());
        values.put("APP_PASSWORD"             , model.getAppPassword());
        values.put("LATITUDE"                 , model.getLatitude());
        values.put("LONGITUDE"                , model.getLongitude());
        values.put("DEFAULT_SESSION_INDEX"    , model.getDefaultSessionIndex());
        values.put("REC_MOB_NUM"              , model.getRecMobNum());
    
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.insert("InstInfoTable", null, values);
        database.close();
    
        Utilities.myLogBlue("Save Institute Info: %s", model.toString());
    }
    
    /**
     * Maps the first row into a new model, or returns null when the table is empty.
     */
    public InstInfoTableModel loadData()
    {
        
        // SQL
        String sql = String.format("select * from %s", "InstInfoTable");
        InstInfoTableModel model = new InstInfoTableModel();
        
        // Load
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(sql, null);
        
        // Data exists
        if (cursor.getCount()!=0 && cursor!=null)
        {
            // On a fresh cursor positioned before the first row, moveToNext lands on row 0, the
            // same as moveToFirst.
            cursor.moveToNext();
            
            model.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
            model.setPrincipalName(cursor.getString(cursor.getColumnIndex("PRINCIPAL_NAME")));
            model.setPrincipalMobileNumber(cursor.getString(cursor.getColumnIndex("PRINCIPAL_MOBILE_NUMBER")));
            model.setOfficeNumber(cursor.getString(cursor.getColumnIndex("OFFICE_NUMBER")));
            model.setAppPassword(cursor.getString(cursor.getColumnIndex("APP_PASSWORD")));
            model.setLatitude(cursor.getDouble(cursor.getColumnIndex("LATITUDE")));
            model.setLongitude(cursor.getDouble(cursor.getColumnIndex("LONGITUDE")));
            model.setDefaultSessionIndex(cursor.getInt(cursor.getColumnIndex("DEFAULT_SESSION_INDEX")));
            model.setRecMobNum(cursor.getString(cursor.getColumnIndex("REC_MOB_NUM")));
            
            Utilities.myLogBlue("TableInstituteInfo Load: %s", model.toString());
    
            cursor.close();
            database.close();
            
            return model;
        }
        else
        {
            cursor.close();
            database.close();
    
            Utilities.myLogRed("TableInstituteInfo: No data found");
    
            return null;
        }
    }
    
    /**
     * Replaces the stored row with the model; saveData clears the table again itself, so the extra
     * delete here does not change the result.
     */
    public void updateData(InstInfoTableModel model)
    {
        deleteAllData();
        saveData(model);
    }
    
    /**
     * Sets DEFAULT_SESSION_INDEX on every row, which is the one stored row, and does nothing when
     * the table is empty. The number is written as a quoted string, which SQLite stores as an
     * integer because the column is declared integer.
     */
    public void updateSessionIndex(int sessionIndex)
    {
        // SQL
        String sql = String.format(
                "update %s set %s='%s'",
                "InstInfoTable", "DEFAULT_SESSION_INDEX", String.valueOf(sessionIndex)
        );
        
        Utilities.myLogBlue("%s", sql);
    
        // Run
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(sql);
        database.close();
    }
    
    /**
     * Removes all rows, so loadData returns null until the next save.
     */
    public void deleteAllData()
    {
        String sql = String.format("delete from %s", "InstInfoTable");
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(sql);
        database.close();
    }
    
    /**
     * Requires a saved row, since loadData returns null on an empty table.
     */
    public String getAppPassword()
    {
        InstInfoTableModel model = loadData();
        return model.getAppPassword();
    }
    
    /**
     * Changes only APP_PASSWORD on the stored row and keeps the other columns as they are.
     */
    public void updatePassword(String newPassword)
    {
        // SQL, the password is passed as a bound argument
        String sql = String.format(
                "update %s set %s=?",
                "InstInfoTable", "APP_PASSWORD"
        );
        
        Utilities.myLogBlue("%s", sql);
        
        // Run
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        // The password is passed as a bound argument, so quotes or other characters in it need no
        // escaping in the SQL text.
        database.execSQL(sql, new Object[]{newPassword});
        database.close();
    }
}
