package com.software.nosha.myinstitutediary.database.external.store_database;

import android.content.Context;
import android.os.Environment;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableAppEvents;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassAttendance;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassPeriod;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassTeachers;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClassWork;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableClasses;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableEmploy;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableExpense;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableHomeWork;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableIncome;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableInstituteInfo;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableSections;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableStudents;
import com.software.nosha.myinstitutediary.database.external.store_database.table.TableSubjects;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Helper for the SQLCipher-encrypted store database. Each open method begins a transaction, and
 * closeDatabase commits it and closes the connection, so every open needs a matching close.
 */
public class InstituteDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private Context context;


    /**
     * The file carries the ".encrypt" suffix and can only be opened with the password from
     * AppConstant.
     */
    private static final String DATABASE_NAME = "store.db.encrypt";
    /**
     * Raising this makes the helper call onUpgrade with the stored version when it opens an
     * existing file.
     */
    private static final int DATABASE_VERSION = 1;




    public InstituteDatabase(Context context) {
        // The name passed here is the full path built by databaseNameAndPath(), so the file sits
        // in the public "MyInstituteDiary" folder on external storage.
        super(context, databaseNameAndPath(), null, DATABASE_VERSION);
        this.context = context;
    }



    // METHOD TO OPEN CONNECTION WITH DATABASE (Read / Write)
    public void openDatabaseForReadWrite() {
        // Opening needs the password from AppConstant. The transaction begun here stays open until
        // closeDatabase, so everything written in between is committed at once.
        database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.beginTransaction();
    }

    // METHOD TO OPEN CONNECTION WITH DATABASE (Read Only)
    public void openDatabaseForReadOnly() {
        // A read-only open also begins a transaction, so closeDatabase can end it the same way for
        // both modes.
        database = this.getReadableDatabase(AppConstant.getDatabasePassword(context));
        database.beginTransaction();
    }

    // METHOD TO CLOSE CONNECTION TO DATABASE
    public void closeDatabase() {
        try {
            // The transaction is always marked successful before it ends, so all work since
            // opening is kept. If no open method ran, database is null and the catch below
            // only prints the failure; any other failure is thrown on after the close.
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (database != null) {
                throw new RuntimeException(e);
            }
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    // GET CLASS CONTEXT
    public Context getContext() {
        return context;
    }

    // RETURN INSTANCE OF DATABASE
    public SQLiteDatabase getDatabase() {
        // This is null until an open method has run, and it still holds the closed instance after
        // closeDatabase.
        return database;
    }

    // CALLED WHEN DATABASE IS CREATED
    @Override
    public void onCreate(SQLiteDatabase database) {
        // This runs only when the file does not exist yet. The helper runs all these creations
        // inside its own setup transaction.
        TableInstituteInfo.createTable(database);

        TableClasses.createTable(database);

        TableSections.createTable(database);

        TableStudents.createTable(database);

        // SUBJECTS
        TableSubjects.createTable(database);

        // CLASS_TEACHERS
        TableClassTeachers.createTable(database);

        // CLASS_ATTEND
        TableClassAttendance.createTable(database);

        // EMPLOY
        TableEmploy.createTable(database);

        // INCOME
        TableIncome.createTable(database);

        // EXPENSE
        TableExpense.createTable(database);

        // CLASS_PERIOD
        TableClassPeriod.createTable(database);

        // CLASS_WORK
        TableClassWork.createTable(database);

        // HOME_WORK
        TableHomeWork.createTable(database);

        // APP_EVENTS
        TableAppEvents.createTable(database);

    }

    // CALLED WHEN DATABASE IS OPENED / CREATED
    @Override
    public void onOpen(SQLiteDatabase database) {
    }

    // CALLED WHEN DATABASE IS UPDATED
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Each block handles one old version and advances the index, so an older file would pass
        // through every later block in turn. For version 1 the only block has nothing to migrate.
        int runnableCaseIndex = oldVersion;

        if(runnableCaseIndex == 1) {
            // FOR DATABASE VERSION : 1
            runnableCaseIndex = runnableCaseIndex + 1;
        }
    }



    public static String databaseNameAndPath(){
        // The path comes out as e.g. "<external storage root>/MyInstituteDiary/store.db.encrypt".
        // It is logged on every call, including each time the helper is constructed.
        String name = Environment.getExternalStoragePublicDirectory("MyInstituteDiary").getPath()+File.separator+DATABASE_NAME;
        Utilities.myLogBlack(name);
        return name;
    }

}
