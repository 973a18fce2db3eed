/*
 * A SQLCipher open helper for an encrypted database file kept in a public external-storage folder;
 * its onCreate builds the plan-history and event-log tables. Subclasses either call
 * getWritableDatabase themselves, or pair openDatabaseForReadWrite or openDatabaseForReadOnly with
 * closeDatabase. Those methods share the database field and keep all work between them inside one
 * transaction.
 */
package com.software.nosha.myinstitutediary.database.external.purchase_database;

import android.content.Context;
import android.os.Environment;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.EventLogsTable;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.PurchaseHistoryTable;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/*
 * This class contains plan info, event logs of this application
 * Data contains:
 * PlanInfo: AppID, PlanSku, Device Token, Order ID, StartTimeMS, EndTimeMS, StudentsLimit, EmployeesLimit
 * EventLogs: CurrentTimeMS, TimeCheatingIndex, IsDatabaseBlocked, Descriptions
 */
public class PurchaseDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "data4.db.encrypt";
    private static final int DATABASE_VERSION = 1;

    private Context context;
    private SQLiteDatabase database;

    public PurchaseDatabase(Context context) {
        // The name is an absolute path, so the helper opens the file in external storage rather
        // than in the app's private database folder. Raising DATABASE_VERSION would trigger
        // onUpgrade.
        super(context, databaseNameAndPath(), null, DATABASE_VERSION);

        this.context = context;
    }

    /**
     * Starts a transaction that stays open until closeDatabase, so inserts made through
     * getDatabase are committed together. The key comes from getDatabasePassword2.
     */
    public void openDatabaseForReadWrite() {
        database = getWritableDatabase(AppConstant.getDatabasePassword2(context));
        database.beginTransaction();
    }

    /**
     * This path uses the key from getDatabasePassword and also opens a transaction, so it must be
     * closed with closeDatabase too.
     */
    public void openDatabaseForReadOnly() {
        database = getReadableDatabase(AppConstant.getDatabasePassword(context));
        database.beginTransaction();
    }

    /**
     * Must follow one of the open methods: if database is still null, the resulting exception is
     * caught here. Marking the transaction successful before ending it is what commits the work.
     * Any failure is only printed, so the caller cannot tell whether the commit happened.
     */
    public void closeDatabase() {
        //Make changes permanent
        try {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getContext() {
        return context;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Runs only when the file does not exist yet, and creates both tables in it.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        PurchaseHistoryTable.createTable(database);
        EventLogsTable.createTable(database);
    }

    /**
     * Rebuilt and logged on each call, as the public "MyInstituteDiary" folder plus the file name.
     */
    public static String databaseNameAndPath() {
        String path = Environment.getExternalStoragePublicDirectory("MyInstituteDiary").getPath() + File.separator + DATABASE_NAME;
        Utilities.myLogBlack(path);
        return path;
    }

    @Override
    public void onOpen(SQLiteDatabase database) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 1:
                oldVersion++;
            case 2:
                oldVersion++;

            case 3:
                oldVersion++;

            case 4:
                oldVersion++;
        }
    }
}
