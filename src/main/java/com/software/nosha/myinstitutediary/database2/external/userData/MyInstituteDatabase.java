/*
 * Opens the user-data SQLite database from a file in the public external-storage directory
 * "MyInstituteDiary" rather than from app-private storage. It creates thirteen tables on first
 * creation and adds tables one version at a time on upgrade. The open methods begin a transaction
 * and store the handle in a shared field, and closeDatabase commits, ends and closes that same
 * handle. Each open must therefore be followed by closeDatabase on the same instance, and a second
 * open before closing replaces the stored handle.
 */
package com.software.nosha.myinstitutediary.database2.external.userData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassesTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ExpenseTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.IncomeTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SectionsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;

import java.io.File;

public class MyInstituteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data2.db.encrypt";
    /**
     * Raising this number makes the helper call onUpgrade with the version stored in the existing
     * file.
     */
    private static final int DATABASE_VERSION = 4;
    private Context context;
    /**
     * Holds the handle from the most recent open call and stays null until one runs.
     */
    private SQLiteDatabase database;

    public MyInstituteDatabase(Context context) {
        // An absolute path is passed in place of a bare name, so the helper opens the file at that
        // location.
        super(context, databaseNameAndPath(), null, DATABASE_VERSION);
        this.context = context;
    }

    public SQLiteDatabase openDatabaseForReadWrite() {
        database = this.getWritableDatabase();
        // The transaction started here is ended only by closeDatabase.
        database.beginTransaction();
        return database;
    }

    public SQLiteDatabase openDatabaseForReadOnly() {
        database = this.getReadableDatabase();
        // A transaction is begun even on read-only access, and closeDatabase still marks it
        // successful.
        database.beginTransaction();
        return database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        try {
            // Marking success before endTransaction commits the work; without it, the changes
            // would be rolled back. Any exception, including one from calling this before an open,
            // is printed and swallowed, so close may not be reached.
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

    @Override
    public void onCreate(SQLiteDatabase db) {
        InstInfoTable.createTable(db);
        ClassesTable.createTable(db);
        SectionsTable.createTable(db);
        StudentsTable.createTable(db);
        SubjectsTable.createTable(db);
        ClassTeachersTable.createTable(db);
        ClassAttendanceTable.createTable(db);
        EmployTable.createTable(db);
        IncomeTable.createTable(db);
        ExpenseTable.createTable(db);
        ClassPeriodTable.createTable(db);
        ClassWorkTable.createTable(db);
        HomeWorkTable.createTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps through each version, creating the tables added after it
        if (oldVersion == 1) {
            ClassPeriodTable.createTable(db);
            // Incrementing lets each later step run in the same call. From version 2,
            // ClassWorkTable and then HomeWorkTable are created, ending at 4.
            oldVersion += 1;
        }

        if (oldVersion == 2) {
            ClassWorkTable.createTable(db);
            oldVersion += 1;
        }

        if (oldVersion == 3) {
            HomeWorkTable.createTable(db);
            oldVersion += 1;
        }
        // Version 4 is current, so this step changes no schema and only advances the counter.
        if (oldVersion == 4) {
            oldVersion += 1;
        }

    }


    public static String databaseNameAndPath() {
        // The folder lives in shared external storage, outside the app's own data directory.
        File file = Environment.getExternalStoragePublicDirectory("MyInstituteDiary");
        return file.getPath() + File.separator + DATABASE_NAME;
    }

    public static String databasePath(String path) {
        // Uses the same folder as databaseNameAndPath, but joins it with the caller's file name
        // instead.
        File file = Environment.getExternalStoragePublicDirectory("MyInstituteDiary");
        return file.getPath() + File.separator + path;
    }

}
