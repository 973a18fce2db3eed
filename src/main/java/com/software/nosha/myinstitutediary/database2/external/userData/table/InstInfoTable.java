/*
 * Keeps the institute's settings as a single row in InstInfoTable, on top of the shared
 * MyInstituteDatabase helper. saveData clears the table before inserting, so loadData reads the
 * first row and sees the latest save. updateSessionIndex and updatePassword rewrite one column on
 * every row in place, and getAppPassword reads through loadData. Each call opens and closes its
 * own writable handle, and createTable must have run first.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

public class InstInfoTable extends MyInstituteDatabase{

    private Context context;

    public InstInfoTable(Context context) {
        super(context);
        this.context = context;
    }

    public static InstInfoTable newInstance(Context context) {
        InstInfoTable instInfo = new InstInfoTable(context);
        return instInfo;
    }

    /**
     * The table has no key, so the one-row rule comes only from saveData clearing the table before
     * each insert.
     */
    public static void createTable(SQLiteDatabase db) {
        String s =  String.format(
                "create table %s (" +
                        "%s text, " +       //INSTITUTE_NAME
                        "%s text, " +       //PRINCIPAL_NAME
                        "%s text, " +       //PRINCIPAL_MOBILE_NUMBER
                        "%s text, " +       //OFFICE_NUMBER
                        "%s text, " +       //APP_PASSWORD
                        "%s double, " +     //LATITUDE
                        "%s double, " +     //LONGITUDE
                        "%s integer, " +    //DEFAULT_SESSION_INDEX
                        "%s text" +         //REC_MOB_NUM
                ")",

                "InstInfoTable",
                "INSTITUTE_NAME",
                "PRINCIPAL_NAME",
                "PRINCIPAL_MOBILE_NUMBER",
                "OFFICE_NUMBER",
                "APP_PASSWORD",
                "LATITUDE",
                "LONGITUDE",
                "DEFAULT_SESSION_INDEX",
                "REC_MOB_NUM"
        );

        Utilities.myLogBlue("%s", s);
        db.execSQL(s);
    }

    /**
     * Replaces the whole stored record. The delete and the insert each open their own handle and
     * do not share a transaction.
     */
    public void saveData(InstInfoTableModel model) {
        deleteAllData();

        ContentValues values = new ContentValues();
        values.put("INSTITUTE_NAME", model.getInstituteName());
        values.put("PRINCIPAL_NAME", model.getPrincipalName());
        values.put("PRINCIPAL_MOBILE_NUMBER", model.getPrincipalMobileNumber());
        values.put("OFFICE_NUMBER", model.getOfficeNumber());
        values.put("APP_PASSWORD", model.getAppPassword());
        values.put("LATITUDE", model.getLatitude());
        values.put("LONGITUDE", model.getLongitude());
        values.put("DEFAULT_SESSION_INDEX", model.getDefaultSessionIndex());
        values.put("REC_MOB_NUM", model.getRecMobNum());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(
                "InstInfoTable",
                null,
                values
        );

        db.close();
        Utilities.myLogBlue("Save Institute Info: %s", model.toString());
    }

    /**
     * Returns the first row, or null when the table is empty, for example before the first save.
     */
    public InstInfoTableModel loadData() {
        String query;
        InstInfoTableModel instInfoModel;

        query = String.format(
                "select * from %s",
                "InstInfoTable"
        );

        instInfoModel = new InstInfoTableModel();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if(cursor != null && cursor.getCount() != 0) {
            // From its start position before the first row, moveToNext lands on row 0, just as
            // moveToFirst would.
            cursor.moveToNext();

            instInfoModel.setInstituteName(cursor.getString(cursor.getColumnIndex("INSTITUTE_NAME")));
            instInfoModel.setPrincipalName(cursor.getString(cursor.getColumnIndex("PRINCIPAL_NAME")));
            instInfoModel.setPrincipalMobileNumber(cursor.getString(cursor.getColumnIndex("PRINCIPAL_MOBILE_NUMBER")));
            instInfoModel.setOfficeNumber(cursor.getString(cursor.getColumnIndex("OFFICE_NUMBER")));
            instInfoModel.setAppPassword(cursor.getString(cursor.getColumnIndex("APP_PASSWORD")));
            instInfoModel.setLatitude(cursor.getDouble(cursor.getColumnIndex("LATITUDE")));
            instInfoModel.setLongitude(cursor.getDouble(cursor.getColumnIndex("LONGITUDE")));
            instInfoModel.setDefaultSessionIndex(cursor.getInt(cursor.getColumnIndex("DEFAULT_SESSION_INDEX")));
            instInfoModel.setRecMobNum(cursor.getString(cursor.getColumnIndex("REC_MOB_NUM")));

            cursor.close();
            db.close();

            return instInfoModel;
        } else {
            cursor.close();
            db.close();
        }

        return null;
    }

    /**
     * saveData already clears the table, so this ends in the same state as calling saveData alone.
     */
    public void updateData(InstInfoTableModel model) {
        deleteAllData();
        saveData(model);
    }

    /**
     * With no WHERE clause this updates every row, which is the single settings row; on an empty
     * table nothing is created. The value is written as quoted text, and SQLite's integer column
     * affinity stores a string such as '3' as the integer 3.
     */
    public void updateSessionIndex(int sessionIndex) {
        String query = String.format(
                "update %s set %s='%s'",
                "InstInfoTable",
                "DEFAULT_SESSION_INDEX",
                String.valueOf(sessionIndex)
        );

        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);

        db.close();
    }

    public void deleteAllData()  {

        String query = String.format(
                "delete from %s",
                "InstInfoTable"
        );

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);

        db.close();
    }

    /**
     * Precondition: a record must exist, because loadData returns null on an empty table and this
     * call would then throw NullPointerException.
     */
    public String getAppPassword() {
        return loadData().getAppPassword();
    }

    /**
     * Changes APP_PASSWORD on every row. On an empty table no row is created, so getAppPassword
     * still finds nothing to read.
     */
    public void updatePassword(String password) {
        // the password is bound as an argument so it is neither parsed as SQL nor logged
        String query = String.format(
                "update %s set %s=?",
                "InstInfoTable",
                "APP_PASSWORD"
        );

        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query, new Object[]{password});

        db.close();
    }
}
