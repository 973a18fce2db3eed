/*
 * Stores class sections in an SQLite table named SectionsTable with columns _ID, CLASS_ID and
 * SECTION_NAME. createTable builds the table on a database handle passed in. Each data method
 * opens its own handle through the inherited getWritableDatabase, runs its statement and closes
 * the handle before returning. New rows get their key from getAutoID, which reads the current
 * maximum _ID and adds one, while saveDataWithId keeps a key the caller already holds. Reads
 * rebuild SectionsTableModel objects by column name, and the loaders return null rather than an
 * empty list when no row matches.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SectionsTable extends MyInstituteDatabase {

    private Context context;

    public SectionsTable(Context context) {
        super(context);
        this.context = context;
    }

    public static SectionsTable newInstance(Context context) {
        return new SectionsTable(context);
    }

    /**
     * Static so it can build the table on a handle supplied by the caller without constructing an
     * instance; the table must exist before any other method here runs.
     */
    public static void createTable(SQLiteDatabase db) {
        String createSectionsTable = String.format("create table %s (%s integer primary key, %s integer, %s text)",
                "SectionsTable", "_ID", "CLASS_ID",
                "SECTION_NAME");
        Utilities.myLogBlue("%s", createSectionsTable);
        db.execSQL(createSectionsTable);
    }

    /**
     * Computes the next key as max(_ID) plus one: with keys 3 and 7 stored it returns 8. Keys
     * freed by deleting rows below the maximum are never handed out again. The aggregate query
     * yields exactly one row, so moveToFirst lands on it without a count check.
     */
    public int getAutoID() {
        String selectMaxID = String.format("select max(%s) from %s", "_ID",
                "SectionsTable");
        Utilities.myLogBlue("%s", selectMaxID);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectMaxID, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        db.close();
        id = id + 1;
        Utilities.myLogBlack("New ID: %s", String.valueOf(id));
        return id;
    }

    /**
     * The key is fetched through getAutoID, which opens and closes a handle of its own, before the
     * insert handle is opened. The key is then written back into data so the caller's model
     * matches the stored row, and it is also returned.
     */
    public long saveRecord(SectionsTableModel data) {
        ContentValues contentValues = new ContentValues();
        long id = getAutoID();
        contentValues.put("_ID", id);
        contentValues.put("CLASS_ID", data.getClassID());
        contentValues.put("SECTION_NAME", data.getSectionName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("SectionsTable", null, contentValues);
        db.close();
        data.set_Id((int) id);
        Utilities.myLogBlue("SectionTable Save: %s", data.toString());
        return id;
    }

    /**
     * Inserts with the caller's _ID instead of a generated one; if that key already exists,
     * SQLiteDatabase.insert returns -1 rather than throwing, and the stored row stays as it was.
     */
    public void saveDataWithId(SectionsTableModel data) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_ID", data.get_Id());
        contentValues.put("CLASS_ID", data.getClassID());
        contentValues.put("SECTION_NAME", data.getSectionName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("SectionsTable", null, contentValues);
        db.close();
        Utilities.myLogBlue("SectionTable Save: %s", data.toString());
    }

    public SectionsTableModel loadSingleRecord(int id) {
        // Locale.ENGLISH keeps %d in ASCII digits; some locales format numbers with other digits,
        // which SQLite would not read as a number.
        String loadRecord = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "SectionsTable",
                "_ID", id);
        Utilities.myLogBlue("%s", loadRecord);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(loadRecord, null);
        SectionsTableModel load = new SectionsTableModel();
        // No match returns null, so callers must check for it; the model built just above is
        // discarded in that case.
        if (cursor.getCount() == 0 || (cursor == null)) {
            Utilities.myLogBlack("TableSections, loadSingleClassRecord()...");
            cursor.close();
            db.close();
            return null;
        }
        cursor.moveToFirst();
        // Columns are looked up by name, so their order in the table does not matter.
        load.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
        load.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
        load.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
        Utilities.myLogBlue("%s", load.toString());
        cursor.close();
        db.close();
        return load;
    }

    /**
     * Rows come back in whatever order SQLite yields, since the query has no order by clause; a
     * class with no sections gives null rather than an empty list.
     */
    public List<SectionsTableModel> loadAllSectionsOfClass(int classID) {
        String loadRecord = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "SectionsTable",
                "CLASS_ID", classID);
        Utilities.myLogBlue("%s", loadRecord);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(loadRecord, null);
        List<SectionsTableModel> allData = new ArrayList<>();
        if (cursor.getCount() == 0 || (cursor == null)) {
            Utilities.myLogBlack("TableSections, No record(s) found...");
            cursor.close();
            db.close();
            return null;
        }
        Utilities.myLogBlack("TableSections, %d Record(s) found...", cursor.getCount());
        cursor.moveToFirst();
        // Starting from the first row and advancing one row per pass, the loop runs getCount
        // times, so each row is read exactly once.
        for (int i = 0; i < cursor.getCount(); i++) {
            SectionsTableModel load = new SectionsTableModel();
            load.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
            load.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            load.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
            allData.add(load);
            Utilities.myLogBlue("%s", load.toString());
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return allData;
    }

    public List<SectionsTableModel> loadAllSectionsOfClassFilter(int classID) {
        // The != test against the empty string also leaves out rows whose SECTION_NAME is NULL,
        // because comparing NULL yields NULL, which the where clause treats as false. A class
        // whose sections all have blank or NULL names therefore returns null.
        String loadRecord = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s!='%s'", "SectionsTable",
                "CLASS_ID", classID, "SECTION_NAME", "");
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(loadRecord, null);
        List<SectionsTableModel> listAll = new ArrayList<>();
        if (cursor.getCount() == 0 || (cursor == null)) {
            cursor.close();
            db.close();
            return null;
        }
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            SectionsTableModel data = new SectionsTableModel();
            data.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
            data.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            data.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));
            listAll.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return listAll;
    }

    /**
     * The new name is bound through the ? placeholder, so quotes inside it reach the column
     * unchanged, while the numeric id is formatted straight into the text.
     */
    public void updateRecord(int id, String sectionName) {
        String updateRecord = String.format(Locale.ENGLISH, "update %s set %s=? where %s=%d",
                "SectionsTable", "SECTION_NAME", "_ID", id);
        Utilities.myLogBlue("%s", updateRecord);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(updateRecord, new Object[]{sectionName});
        db.close();
    }

    public void updateMultiRecord(List<SectionsTableModel> listData) {
        long id[] = new long[listData.size()];
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // The update statements are only logged, not executed
        for (int i = 0; i < listData.size(); i++) {
            String updateRecord = String.format(Locale.ENGLISH, "update %s set %s='%s' where %s=%d",
                    "SectionsTable", "SECTION_NAME",
                    listData.get(i).getSectionName(), "_ID", listData.get(i).get_Id());
            Utilities.myLogBlue("%s", updateRecord);
        }
        // Marking the transaction successful before endTransaction makes it commit; without the
        // mark, endTransaction rolls back.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deleting an _ID that is not present changes nothing and raises no error.
     */
    public void deleteRecord(int id) {
        String deleteRecord = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "SectionsTable", "_ID", id);
        Utilities.myLogBlue("%s", deleteRecord);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(deleteRecord);
        db.close();
    }

    /**
     * Removes every section row whose CLASS_ID matches, in a single statement.
     */
    public void deleteAllSectionsOfClass(int classID) {
        String deleteRecord = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "SectionsTable", "CLASS_ID", classID);
        Utilities.myLogBlue("%s", deleteRecord);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(deleteRecord);
        db.close();
    }

}
