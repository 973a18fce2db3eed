/*
 * Stores one institute settings record in an encrypted SQLCipher table and reads it back as an
 * InstituteInfo. createTable builds the schema on a raw database handle, while the instance
 * methods go through the wrapped InstituteDatabase. saveData clears the table before inserting, so
 * the table holds at most one row. loadData reads that row, and the update methods change every
 * row, which is that single record.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.InstituteInfo;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableInstituteInfo
{
    /**
     * Wrapper whose getDatabase() supplies the open SQLiteDatabase for every query this class
     * runs.
     */
    private InstituteDatabase database = null;

    private TableInstituteInfo( InstituteDatabase myDB )
    {
        database = myDB;
    }

    public static TableInstituteInfo newInstance( InstituteDatabase myDB )
    {
        return new TableInstituteInfo( myDB );
    }

    /**
     * Static so it can run against a bare SQLiteDatabase before any instance exists; the format
     * string has no placeholders, so the concatenated SQL passes through unchanged.
     */
    public static void createTable( SQLiteDatabase database )
    {
        String table = String.format( "create table inst_info_table ("
                .concat( "institute_name text, " )
                .concat( "principal_name text, " )
                .concat( "principal_mobile_number text, " )
                .concat("office_number text, " )
                .concat("app_password text, " )
                .concat( "default_session_index integer, " )
                .concat( "rec_mob_num text ")
                .concat(")"));
        Utilities.myLogBlue( "%s", table );
        database.execSQL( table );
    }

    /*
    * Insert InstituteInfo into db
    * */
    public void saveData( InstituteInfo mode )
    {
        // Clearing first keeps the table at one row, which loadData relies on when it reads only
        // the first row.
        deleteAllData();
        ContentValues value = new ContentValues();
        value.put( "institute_name", mode.getInstituteName() );
        value.put( "principal_name", mode.getPrinName() );
        value.put( "principal_mobile_number", mode.getPrinMobNumber() );
        value.put( "office_number", mode.getOfficeNumber() );
        value.put( "app_password", mode.getAppPassword() );
        value.put( "default_session_index", mode.getDefSessionIndex() );
        value.put( "rec_mob_num", mode.getRecMobNum() );

        database.getDatabase().insert( "inst_info_table", null, value );
    }

    /*
    * Load InstituteInfo from Db
    * @return: InstituteInfo mode
    * */
    public InstituteInfo loadData()
    {
        // The fixed English locale keeps the formatted SQL independent of the device locale.
        String query = String.format( new Locale("en"), "select * from %s", "inst_info_table" );
        Utilities.myLogBlue( "%s", query );
        InstituteInfo mode = new InstituteInfo();
        Cursor cr = database.getDatabase().rawQuery( query, null );

        // An empty table yields null rather than an empty object, so callers must check for null
        // before use.
        if( cr.getCount() == 0 )
        {
            cr.close();
            return null;
        }
        // Moves the cursor to the first row; any further rows are ignored.
        cr.moveToNext();
        /*Parse Base Data*/
        mode.setInstituteName( cr.getString( cr.getColumnIndex( "institute_name" ) ) );
        mode.setPrinName( cr.getString( cr.getColumnIndex( "principal_name" ) ) );
        mode.setPrinMobNumber( cr.getString( cr.getColumnIndex( "principal_mobile_number" ) ) );
        mode.setOfficeNumber( cr.getString( cr.getColumnIndex( "office_number" )) );
        mode.setAppPassword( cr.getString( cr.getColumnIndex( "app_password" )) );
        mode.setDefSessionIndex( cr.getInt( cr.getColumnIndex( "default_session_index" )) );
        mode.setRecMobNum( cr.getString( cr.getColumnIndex( "rec_mob_num" )) );
        cr.close();
        return mode;
    }

    /*
    * InstituteInfo Update
    * @param: InstituteInfo mode
    * */
    public void updateData( InstituteInfo mode )
    {
        // Replaces the stored row with the given record, as saveData does.
        deleteAllData();
        saveData( mode );
    }

    /**
     * Has no WHERE clause, so it sets every row; with one row kept, that is the stored record. For
     * example, 3 becomes set default_session_index='3', which the integer column stores as 3.
     */
    public void updateSessionIndex( int newIndex )
    {
        String query = String.format( new Locale("en"), "update %s set %s='%s'", "inst_info_table",
                "default_session_index", String.valueOf( newIndex ) );
        Utilities.myLogBlue( "%s", query );
        database.getDatabase().execSQL( query );
    }

    public void deleteAllData()
    {
        String query = String.format( new Locale("en"), "delete from %s", "inst_info_table" );
        Utilities.myLogBlue( "%s", query );
        database.getDatabase().execSQL( query );
    }

    public String getAppPassword()
    {
        // Loads the whole record and returns only its password field.
        return loadData().getAppPassword();
    }

    /*
    * Update InstituteInfo's Password field!
    * */
    public void updatePassword( String newPassword )
    {
        String query = String.format( new Locale("en"), "update %s set %s=?", "inst_info_table",
                "app_password" );
        Utilities.myLogBlue( "%s", query );
        // The password is passed as a bound argument to the ? placeholder, not formatted into the
        // SQL text.
        database.getDatabase().execSQL( query, new Object[]{ newPassword } );
    }

}
