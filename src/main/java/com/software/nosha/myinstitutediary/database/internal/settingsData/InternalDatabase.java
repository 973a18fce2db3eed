/*
 * Opens the plain Android SQLite database named AppSettings and, when it is first created, builds
 * the plan table and the other-info table through their static createTable methods.
 */
package com.software.nosha.myinstitutediary.database.internal.settingsData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.software.nosha.myinstitutediary.database.internal.settingsData.table.OtherInfoInternalTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;

public class InternalDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "AppSettings";
    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the version stored in the
     * database file.
     */
    private static final int VERSION = 1;

    public InternalDatabase(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PlanTable.createTable(db);
        OtherInfoInternalTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
