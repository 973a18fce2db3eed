/*
 * Opens an SQLCipher-encrypted database kept as a file in a MyInstituteDiary folder of public
 * external storage, creates every table for a new file and adds later tables when an older file is
 * upgraded. Callers open with openDatabaseForReadWrite or openDatabaseForReadOnly, work through
 * getDatabase, then call closeDatabase. Each open begins a transaction that closeDatabase marks
 * successful and ends, so all work between the two calls commits together; the database field is
 * the state these calls share.
 */
package com.software.nosha.myinstitutediary.database.external.user_data;

import android.content.Context;
import android.os.Environment;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassAttendanceTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ClassesTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.EmployTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.ExpenseTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.IncomeTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.OtherInfoExternalTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.PlanHistoryTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.SectionsTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.StudentsTable;
import com.software.nosha.myinstitutediary.database.external.user_data.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MyInstituteDatabase extends SQLiteOpenHelper {

    private Context context;
    /**
     * Null until the first open; each open method replaces it, and closeDatabase and getDatabase
     * read it.
     */
    private SQLiteDatabase database;

    /**
     * The helper compares this with the version stored in the file, and raising it runs onUpgrade,
     * so each new version needs a step there and its tables in onCreate.
     */
    private static final int DATABASE_VERSION = 5;
    private static final String DATABASE_NAME = "data.db.encrypt";

    public MyInstituteDatabase(Context context) {
        super(context, databaseNameAndPath(), null, DATABASE_VERSION);
        this.context = context;
    }

    public void openDatabaseForReadWrite() {
        this.database = getWritableDatabase(AppConstant.getDatabasePassword(this.context));
        this.database.beginTransaction();
    }

    public void openDatabaseForReadOnly() {
        this.database = getReadableDatabase(AppConstant.getDatabasePassword(this.context));
        this.database.beginTransaction();
    }

    /**
     * Marks the transaction started by the open call as successful before ending it, so nothing is
     * rolled back here. With no earlier open the field is null: the exception is printed, not
     * rethrown, and close is skipped. Otherwise a failure is rethrown, wrapped in a
     * RuntimeException, after the finally block has closed the database.
     */
    public void closeDatabase() {
        try {
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (this.database != null) {
                throw new RuntimeException(e);
            }
        } finally {
            if (this.database != null) {
                this.database.close();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PlanHistoryTable.createTable(db);
        OtherInfoExternalTable.createTable(db);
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
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step through each schema version, adding the tables introduced in it
        if (oldVersion == 1) {
            ClassPeriodTable.createTable(db);
            oldVersion++;
        }
        // These checks are not else-branches; each step raises oldVersion so the next one also
        // runs. For example, a version 2 file gets ClassWorkTable and becomes 3, then gets
        // HomeWorkTable and becomes 4, then becomes 5.
        if (oldVersion == 2) {
            ClassWorkTable.createTable(db);
            oldVersion++;
        }
        if (oldVersion == 3) {
            HomeWorkTable.createTable(db);
            oldVersion++;
        }
        // Version 5 adds no table here; this step only carries the count up to DATABASE_VERSION.
        if (oldVersion == 4) {
            oldVersion++;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

    }

    /**
     * Static because the super constructor call needs its result before any instance member can be
     * used. The helper receives the full path rather than a bare name, and the same string is
     * handed to Utilities.myLogBlack before it is returned.
     */
    public static String databaseNameAndPath() {
        String databasePathAndName = Environment.getExternalStoragePublicDirectory("MyInstituteDiary").getPath() + File.separator + DATABASE_NAME;
        Utilities.myLogBlack(databasePathAndName);
        return databasePathAndName;
    }
}
