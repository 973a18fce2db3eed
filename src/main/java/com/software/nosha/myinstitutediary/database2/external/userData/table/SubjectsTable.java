/*
 * Keeps the subjects of each class in an SQLite table named ClassSubjects with columns _id,
 * classID and subjectName. createTable builds the table on a supplied handle. Each data method
 * opens its own handle through the inherited getWritableDatabase and closes it before returning.
 * saveSingleRecord numbers new rows with getAutoID, which is max(_id) plus one, and writes the key
 * back into the model, while saveRecordWithID keeps a key the caller supplies. The loaders map
 * rows to SubjectsTableModel by column name and return null when nothing matches.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubjectsTable extends MyInstituteDatabase {

    private Context context;

    public SubjectsTable(Context context) {
        super(context);
        this.context = context;
    }

    public static SubjectsTable newInstance(Context context) {
        return new SubjectsTable(context);
    }

    /**
     * The column names here are lowercase and differ from those of the sections table, so every
     * query in this class must use these exact names.
     */
    public static void createTable(SQLiteDatabase db) {
        String createTableQuery = String.format("create table %s (%s integer primary key, %s integer, %s text)",
                "ClassSubjects",
                "_id",
                "classID",
                "subjectName"
        );
        Utilities.myLogBlue("%s", createTableQuery);
        db.execSQL(createTableQuery);
    }

    /**
     * Returns one more than the largest stored _id, so with keys 2, 5 and 9 present the next key
     * is 10. Gaps left by deleted rows are never filled.
     */
    public int getAutoID() {
        String query = String.format("select max(%s) from %s",
                "_id",
                "ClassSubjects"
        );
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        db.close();
        id = id + 1;
        Utilities.myLogBlack("New ID: %s", String.valueOf(id));
        return id;
    }

    /**
     * The key is fetched before the values are built and before the insert handle opens, since
     * getAutoID opens and closes a handle of its own.
     */
    public long saveSingleRecord(SubjectsTableModel subject) {
        long id = getAutoID();
        ContentValues content = new ContentValues();
        content.put("_id", id);
        content.put("classID", subject.getClassID());
        content.put("subjectName", subject.getSubjectName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("ClassSubjects", null, content);
        db.close();
        subject.set_id((int) id);
        Utilities.myLogBlue("Save Subject: %s", subject.toString());
        return id;
    }

    /**
     * Unlike saveSingleRecord, this writes no log line and returns nothing; an existing _id makes
     * insert return -1 and leaves the stored row untouched.
     */
    public void saveRecordWithID(SubjectsTableModel subject) {
        ContentValues content = new ContentValues();
        content.put("_id", subject.get_id());
        content.put("classID", subject.getClassID());
        content.put("subjectName", subject.getSubjectName());
        SQLiteDatabase db = getWritableDatabase();
        db.insert("ClassSubjects", null, content);
        db.close();
    }

    public SubjectsTableModel loadSingleRecord(int id) {
        // Locale.ENGLISH keeps the id in ASCII digits whatever the device locale.
        String loadQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "ClassSubjects",
                "_id",
                id
        );
        Utilities.myLogBlue("%s", loadQuery);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(loadQuery, null);
        SubjectsTableModel loadOne = new SubjectsTableModel();
        // A missing id returns null, and the model built just above is dropped.
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableSubjects, No record found...");
            cursor.close();
            db.close();
            return null;
        }
        cursor.moveToFirst();
        loadOne.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        loadOne.setClassID(cursor.getInt(cursor.getColumnIndex("classID")));
        loadOne.setSubjectName(cursor.getString(cursor.getColumnIndex("subjectName")));
        cursor.close();
        db.close();
        Utilities.myLogBlue("Load Subject: %s", loadOne.toString());
        return loadOne;
    }

    public List<SubjectsTableModel> loadAllSubjectsOfClass(int classID) {
        // Sorted by subjectName with SQLite's default binary collation, which is case-sensitive:
        // "Zoology" sorts before "art" because uppercase letters have lower codes.
        String loadAllQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s",
                "ClassSubjects",
                "classID",
                classID,
                "subjectName"
        );
        Utilities.myLogBlue("%s", loadAllQuery);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(loadAllQuery, null);
        List<SubjectsTableModel> allData = new ArrayList<>();
        // A class with no subjects yields null, not an empty list, so callers must check for it
        // before iterating.
        if (cursor.getCount() == 0 || (cursor == null)) {
            Utilities.myLogRed("TableSubjects, No record found...");
            cursor.close();
            db.close();
            return null;
        }
        SubjectsTableModel loadOne;
        Utilities.myLogBlack("TableSubjects, %d Record(s) found...", cursor.getCount());
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            loadOne = new SubjectsTableModel();
            loadOne.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            loadOne.setClassID(cursor.getInt(cursor.getColumnIndex("classID")));
            loadOne.setSubjectName(cursor.getString(cursor.getColumnIndex("subjectName")));
            allData.add(loadOne);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return allData;
    }

    /**
     * Removes the single row with this _id; an unknown id deletes nothing.
     */
    public void deleteSingleRecord(int id) {
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassSubjects",
                "_id",
                id
        );
        Utilities.myLogBlue("%s", deleteQuery);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Deletes every subject whose classID matches, in one statement.
     */
    public void deleteClassSubjects(int classID) {
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "ClassSubjects",
                "classID",
                classID
        );
        Utilities.myLogBlue("%s", deleteQuery);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

}
