/*
 * Stores and reads homework entries in the SQLite table HomeWorkTable, keyed by class, section,
 * session index and time of day. New rows take max(_ID)+1 as their key, or keep an ID the caller
 * supplies. Each method opens and closes its own database handle with getWritableDatabase. Reads
 * copy each column by name into HomeWorkTableModel objects and return null when nothing matches.
 * The class and section filters accept -1 as a wildcard, while the session index and the day
 * window always apply.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeWorkTable extends MyInstituteDatabase {

    private Context context;

    public HomeWorkTable(Context context) {
        super(context);
        this.context = context;
    }

    public static HomeWorkTable newInstance(Context context) {
        return new HomeWorkTable(context);
    }

    /**
     * 'if not exists' makes the statement do nothing when HomeWorkTable already exists, so its
     * rows and columns are left unchanged.
     */
    public static void createTable(SQLiteDatabase database) {
        String statement = String.format(
                "create table if not exists %s (" +
                        "%s integer primary key, %s integer, %s integer, %s integer, %s integer, %s text, %s text)",
                "HomeWorkTable",
                "_ID",
                "CLASS_ID",
                "SECTION_ID",
                "SESSION_INDEX",
                "TIME_MS",
                "SUBJECT_NAME",
                "HOME_WORK"
        );
        database.execSQL(statement);
    }

    /**
     * Uses the same max-plus-one rule as the expense table: stored IDs 1, 2 and 5 give 6.
     */
    public int getAutoID() {
        String query = String.format(
                "select max(%s) from %s",
                "_ID", "HomeWorkTable"
        );
        Utilities.myLogBlue("%s", query);

        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        int result = cursor.getInt(0);
        cursor.close();
        database.close();

        result++;
        Utilities.myLogBlack("New ID: %s", String.valueOf(result));
        return result;
    }

    /**
     * Assigns a fresh ID before building the values, ignoring any ID the model holds. It then
     * stores that ID back in the model and returns it, so the caller can refer to the new row.
     */
    public int saveData(HomeWorkTableModel model) {
        ContentValues values = new ContentValues();

        int autoID = getAutoID();
        values.put("_ID", autoID);
        values.put("CLASS_ID", model.getClassID());
        values.put("SECTION_ID", model.getSectionID());
        values.put("SESSION_INDEX", model.getSessionIndex());
        values.put("TIME_MS", model.getTimeMs());
        values.put("SUBJECT_NAME", model.getSubjectName());
        values.put("HOME_WORK", model.getHomeWork());

        SQLiteDatabase database = getWritableDatabase();
        database.insert("HomeWorkTable", null, values);
        database.close();

        model.set_id(autoID);
        Utilities.myLogRed("Save Home Work: %s", model.toString());

        return autoID;
    }

    /**
     * Inserts with the model's own _ID; that ID must not already be present, since _ID is the
     * primary key.
     */
    public void saveDataWithID(HomeWorkTableModel model) {
        ContentValues values = new ContentValues();
        values.put("_ID", model.get_id());
        values.put("CLASS_ID", model.getClassID());
        values.put("SECTION_ID", model.getSectionID());
        values.put("SESSION_INDEX", model.getSessionIndex());
        values.put("TIME_MS", model.getTimeMs());
        values.put("SUBJECT_NAME", model.getSubjectName());
        values.put("HOME_WORK", model.getHomeWork());

        SQLiteDatabase database = getWritableDatabase();
        database.insert("HomeWorkTable", null, values);
        database.close();
    }

    /**
     * Returns one day's homework for a session, sorted by SUBJECT_NAME. For classID 3, sectionID
     * -1 and session 1, the where part reads "CLASS_ID=3 and SECTION_ID like '%' and
     * SESSION_INDEX=1 and TIME_MS>=start and TIME_MS<=end", so -1 keeps every section with a
     * non-null value.
     */
    public List<HomeWorkTableModel> loadHomeWork(
            int classID, int sectionID, int sessionIndex, int day, int month, int year
    ) {
        long[] dayTimes = Utilities.getStartEndOfDay(day, month, year);
        // The outer Locale.ENGLISH keeps %d values in ASCII digits. The inner wildcard formats
        // only insert strings, so they need no locale.
        String query = String.format(Locale.ENGLISH,
                "select * from %s where %s and %s and %s=%d and %s>=%d and %s<=%d order by %s",
                "HomeWorkTable",
                (classID == -1) ?
                        String.format("%s like '%s'", "CLASS_ID", "%") :
                        String.format(Locale.ENGLISH, "%s=%d", "CLASS_ID", classID),
                (sectionID == -1) ?
                        String.format("%s like '%s'", "SECTION_ID", "%") :
                        String.format(Locale.ENGLISH, "%s=%d", "SECTION_ID", sectionID),
                "SESSION_INDEX", sessionIndex,
                "TIME_MS", dayTimes[0],
                "TIME_MS", dayTimes[1],
                "SUBJECT_NAME"
        );
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        List<HomeWorkTableModel> list = new ArrayList<>();

        // No entries for that day gives null rather than an empty list.
        if ((cursor.getCount() != 0) && (cursor != null)) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                HomeWorkTableModel model = new HomeWorkTableModel();
                model.set_id(
                        cursor.getInt(cursor.getColumnIndex("_ID"))
                );
                model.setClassID(
                        cursor.getInt(cursor.getColumnIndex("CLASS_ID"))
                );
                model.setSectionID(
                        cursor.getInt(cursor.getColumnIndex("SECTION_ID"))
                );
                model.setSessionIndex(
                        cursor.getInt(cursor.getColumnIndex("SESSION_INDEX"))
                );
                model.setTimeMs(
                        cursor.getLong(cursor.getColumnIndex("TIME_MS"))
                );
                model.setSubjectName(
                        cursor.getString(cursor.getColumnIndex("SUBJECT_NAME"))
                );
                model.setHomeWork(
                        cursor.getString(cursor.getColumnIndex("HOME_WORK"))
                );
                list.add(model);
                // The cursor must advance on every pass to reach the next row; logging afterwards
                // still works because the model already holds its values.
                cursor.moveToNext();

                Utilities.myLogRed("Load Home Work: %s", model.toString());
            }
            cursor.close();
            database.close();
            return list;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Looks up one entry by primary key and returns null when the ID is absent.
     */
    public HomeWorkTableModel loadSingleItem(int id) {
        String query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d",
                "HomeWorkTable",
                "_ID",
                id
        );
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if ((cursor.getCount() != 0) && (cursor != null)) {
            cursor.moveToFirst();
            HomeWorkTableModel model = new HomeWorkTableModel();
            model.set_id(
                    cursor.getInt(cursor.getColumnIndex("_ID"))
            );
            model.setClassID(
                    cursor.getInt(cursor.getColumnIndex("CLASS_ID"))
            );
            model.setSectionID(
                    cursor.getInt(cursor.getColumnIndex("SECTION_ID"))
            );
            model.setSessionIndex(
                    cursor.getInt(cursor.getColumnIndex("SESSION_INDEX"))
            );
            model.setTimeMs(
                    cursor.getLong(cursor.getColumnIndex("TIME_MS"))
            );
            model.setSubjectName(
                    cursor.getString(cursor.getColumnIndex("SUBJECT_NAME"))
            );
            model.setHomeWork(
                    cursor.getString(cursor.getColumnIndex("HOME_WORK"))
            );
            Utilities.myLogRed("Load Home Work: %s", model.toString());

            cursor.close();
            database.close();
            return model;
        } else {
            cursor.close();
            database.close();
            return null;
        }
    }

    /**
     * Deletes by primary key, so at most one row is removed; an unknown ID changes nothing.
     */
    public void deleteSingleRecord(int id) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "HomeWorkTable",
                "_ID",
                id
        );
        Utilities.myLogRed("%s", query);
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }

    /**
     * Removes every homework row of a class across all sections, sessions and days.
     */
    public void deleteClassRecords(int classID) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                "HomeWorkTable",
                "CLASS_ID",
                classID
        );
        Utilities.myLogRed("%s", query);

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(query);
        database.close();
    }


}
