/*
 * Stores and reads rows of OtherInfoTable in the SQLCipher database managed by
 * MyInstituteDatabase, mapping each row to and from an OtherInfoTableModel. createTable is static
 * and works on a handle the caller already holds. Every other method opens the database itself
 * with the password from AppConstant and closes it before returning, so no connection is kept
 * between calls. saveData only ever inserts, so repeated saves add rows. loadLastData maps the
 * final row of the table, loadAllData maps every row, and deleteAllRecords empties the table.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class OtherInfoExternalTable extends MyInstituteDatabase {

    /**
     * Used only to look up the database password each time a method opens the database; the same
     * context also goes to the superclass.
     */
    private Context context;

    public OtherInfoExternalTable(Context context) {
        super(context);
        this.context = context;
    }

    public static OtherInfoExternalTable newInstance(Context context){
        return new OtherInfoExternalTable(context);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase){

        // Four columns with no key or constraint, so identical rows can be stored more than once;
        // the blocked flag is kept in an integer column because SQLite has no boolean type.
        String query = String.format("create table %s (%s integer, %s integer, %s integer, %s text)",
                "OtherInfoTable",
                "CURRENT_TIME_MS",
                "TIME_CHEATING_INDEX",
                "IS_DATABASE_BLOCKED",
                "DESCRIPTIONS"
        );

        sqLiteDatabase.execSQL(query);
    }

    //Save Methods
    public void saveData(OtherInfoTableModel otherInfo){

        // Column names here must match createTable exactly, since the same literals are used again
        // when reading.
        ContentValues contentValues = new ContentValues();
        contentValues.put("CURRENT_TIME_MS", otherInfo.getCurrentTimeMs());
        contentValues.put("TIME_CHEATING_INDEX", otherInfo.getTimeCheatingIndex());

        // The boolean is written as 1 or 0; both loaders map only a stored 1 back to true.
        if (otherInfo.isDatabaseBlocked()){
            contentValues.put("IS_DATABASE_BLOCKED", 1);
        } else {
            contentValues.put("IS_DATABASE_BLOCKED", 0);
        }

        contentValues.put("DESCRIPTIONS", otherInfo.getDescriptions());


        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        // A plain insert adds a new row on every call; earlier rows stay until deleteAllRecords
        // runs.
        sqLiteDatabase.insert("OtherInfoTable", null, contentValues);
        sqLiteDatabase.close();
        Utilities.myLogRed("Save OtherInfoExternal: %s",otherInfo.toString());
    }

    /**
     * Returns the final row of the full-table select as a model, or null when the table is empty,
     * so callers must check for null.
     */
    public OtherInfoTableModel loadLastData(){

        String query = String.format("select * from %s",
                "OtherInfoTable"
        );

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        OtherInfoTableModel otherInfo = new OtherInfoTableModel();

        // On an empty table both the cursor and the handle are closed before returning null, and
        // the model built above is discarded.
        if (cursor.getCount() == 0){
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        // Jumps straight to the final row instead of walking the cursor; the query has no ORDER
        // BY, so this is the last row in the order SQLite returns them.
        cursor.moveToLast();

        otherInfo.setCurrentTimeMs(cursor.getLong(cursor.getColumnIndex("CURRENT_TIME_MS")));
        otherInfo.setTimeCheatingIndex(cursor.getInt(cursor.getColumnIndex("TIME_CHEATING_INDEX")));

        // Any stored value other than exactly 1 maps to false; for example, a stored 0 gives
        // isDatabaseBlocked() == false.
        if (cursor.getInt(cursor.getColumnIndex("IS_DATABASE_BLOCKED")) == 1){
            otherInfo.setDatabaseBlocked(true);
        } else {
            otherInfo.setDatabaseBlocked(false);
        }

        otherInfo.setDescriptions(cursor.getString(cursor.getColumnIndex("DESCRIPTIONS")));


        cursor.close();
        sqLiteDatabase.close();

        Utilities.myLogRed("OtherInfoInternalTable Load: %s", otherInfo.toString());

        return otherInfo;
    }

    /**
     * Returns every row in cursor order, or null rather than an empty list when the table has no
     * rows.
     */
    public List<OtherInfoTableModel> loadAllData(){

        String query = String.format("select * from %s",
                "OtherInfoTable"
        );

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        List<OtherInfoTableModel> allData = new ArrayList<>();


        if (cursor.getCount() == 0){
            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        cursor.moveToFirst();

        // Runs getCount() times and advances after each read, so with 3 rows it reads positions 0,
        // 1 and 2 and then stops.
        for (int i = 0; i < cursor.getCount(); i++){

            OtherInfoTableModel otherInfo = new OtherInfoTableModel();
            otherInfo.setCurrentTimeMs(cursor.getLong(cursor.getColumnIndex("CURRENT_TIME_MS")));
            otherInfo.setTimeCheatingIndex(cursor.getInt(cursor.getColumnIndex("TIME_CHEATING_INDEX")));

            if (cursor.getInt(cursor.getColumnIndex("IS_DATABASE_BLOCKED")) == 1){
                otherInfo.setDatabaseBlocked(true);
            } else {
                otherInfo.setDatabaseBlocked(false);
            }

            otherInfo.setDescriptions(cursor.getString(cursor.getColumnIndex("DESCRIPTIONS")));

            allData.add(otherInfo);
            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        Utilities.myLogRed("OtherInfoInternalTable Load All: %s", allData.toString());
        return allData;
    }


    //Delete Methods
    public void deleteAllRecords(){

        // Removes every row but keeps the table, so saveData can insert again without calling
        // createTable.
        String query = String.format("delete from %s",
                "OtherInfoTable"
        );

        Utilities.myLogRed("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.close();
    }

}
