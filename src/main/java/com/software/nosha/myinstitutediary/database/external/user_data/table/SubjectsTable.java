/*
 * Stores subjects of classes in the encrypted ClassSubjects table, each row holding an id, the
 * owning class id and a subject name. createTable builds the table and registers a named id
 * counter with AutoIdTable, and saveSingleRecord takes each new id from that counter. Every read,
 * insert and delete opens the database with the password from AppConstant and closes it before
 * returning, so no connection is held between calls. Reads map cursor rows into SubjectsTableModel
 * objects and return null when nothing matches.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class SubjectsTable extends MyInstituteDatabase {
    static final String TABLE_NAME = "ClassSubjects";
    /**
     * Name under which AutoIdTable keeps this table's id counter; createTable, getID and
     * saveSingleRecord all pass this same name.
     */
    private static final String CLASS_SUBJECTS_AUTO_ID_TABLE = "CLASS_SUBJECTS_AUTO_ID_TABLE";
    /**
     * Column names are instance constants, but createTable is static and cannot read them, so it
     * repeats the same literals; a rename must change both places.
     */
    final String _ID = "_id";
    final String CLASS_ID = "classID";
    final String SUBJECT_NAME = "subjectName";
    private Context context;

    public static SubjectsTable newInstance(Context context) {
        return new SubjectsTable(context);
    }

    public SubjectsTable(Context context) {
        super(context);
        this.context = context;
    }

    public static void createTable(SQLiteDatabase db) {
        String query = String.format("create table %s (%s integer primary key, %s integer, %s text)",
                TABLE_NAME, "_id", "classID", "subjectName");
        Utilities.myLogBlue("%s", query);
        db.execSQL(query);

        // Creates the id counter in the same call as the subject table, so the counter name is
        // registered whenever the table exists.
        AutoIdTable.createTable(db, CLASS_SUBJECTS_AUTO_ID_TABLE);
    }

    public int getID() {
        // Reads this table's counter through AutoIdTable and narrows the long result to int.
        return (int) AutoIdTable.newInstance(context).getId(CLASS_SUBJECTS_AUTO_ID_TABLE);
    }

    public long saveSingleRecord(SubjectsTableModel subjectsTableModel) {
        ContentValues values = new ContentValues();

        // The primary key comes from the AutoIdTable counter rather than from SQLite, and is
        // written explicitly into _id.
        long autoID = AutoIdTable.newInstance(context).getAutoId(CLASS_SUBJECTS_AUTO_ID_TABLE);
        values.put(_ID, autoID);
        values.put(CLASS_ID, subjectsTableModel.getClassID());
        values.put(SUBJECT_NAME, subjectsTableModel.getSubjectName());

        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.insert(TABLE_NAME, null, values);
        db.close();

        // Writes the new id back into the caller's model, narrowed to int, so the model can be
        // used without reloading; the long value is also returned.
        subjectsTableModel.set_id((int) autoID);
        Utilities.myLogBlue("Save Subject: %s", subjectsTableModel.toString());
        return autoID;
    }

    public SubjectsTableModel loadSingleRecord(int subjectID) {
        // Locale.ENGLISH keeps %d output to ASCII digits, since a locale with other digits would
        // produce SQL that does not parse. For subjectID 7 the query is select * from
        // ClassSubjects where _id=7.
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d", TABLE_NAME, _ID, subjectID);
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(query, null);
        SubjectsTableModel subjectsTableModel = new SubjectsTableModel();
        // A missing row yields null rather than an empty model, so callers must check for null.
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableSubjects, No record found...");
            cursor.close();
            db.close();
            return null;
        } else {
            cursor.moveToFirst();

            subjectsTableModel.set_id(cursor.getInt(cursor.getColumnIndex(_ID)));
            subjectsTableModel.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            subjectsTableModel.setSubjectName(cursor.getString(cursor.getColumnIndex(SUBJECT_NAME)));
            cursor.close();
            db.close();

            Utilities.myLogBlue("Load Subject: %s", subjectsTableModel.toString());
            return subjectsTableModel;
        }
    }

    public List<SubjectsTableModel> loadAllSubjectsOfClass(int classID) {
        // Sorting by subjectName returns the class's subjects in name order.
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s",
                TABLE_NAME, CLASS_ID, classID, SUBJECT_NAME);
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(query, null);
        List<SubjectsTableModel> list = new ArrayList<>();
        // A class with no subjects returns null, not an empty list.
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableSubjects, No record found...");
            cursor.close();
            db.close();
            return null;
        } else {
            Utilities.myLogBlack("TableSubjects, %d Record(s) found...", cursor.getCount());

            cursor.moveToFirst();
            // Walks exactly getCount rows, calling moveToNext after each one so every row is read
            // once.
            for (int i = 0; i < cursor.getCount(); i++) {
                SubjectsTableModel subjectsTableModel = new SubjectsTableModel();
                subjectsTableModel.set_id(cursor.getInt(cursor.getColumnIndex(_ID)));
                subjectsTableModel.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
                subjectsTableModel.setSubjectName(cursor.getString(cursor.getColumnIndex(SUBJECT_NAME)));
                list.add(subjectsTableModel);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return list;
        }
    }

    /**
     * Same row mapping as loadAllSubjectsOfClass but over the whole table with no order clause, so
     * row order is whatever SQLite returns; an empty table gives null.
     */
    public List<SubjectsTableModel> loadAllData() {
        String query = String.format("select * from %s", TABLE_NAME);
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = db.rawQuery(query, null);
        List<SubjectsTableModel> list = new ArrayList<>();
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogRed("TableSubjects, No record found...");
            cursor.close();
            db.close();
            return null;
        } else {
            Utilities.myLogBlack("TableSubjects, %d Record(s) found...", cursor.getCount());

            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                SubjectsTableModel subjectsTableModel = new SubjectsTableModel();
                subjectsTableModel.set_id(cursor.getInt(cursor.getColumnIndex(_ID)));
                subjectsTableModel.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
                subjectsTableModel.setSubjectName(cursor.getString(cursor.getColumnIndex(SUBJECT_NAME)));
                list.add(subjectsTableModel);
                cursor.moveToNext();
            }
            cursor.close();
            db.close();

            return list;
        }
    }

    public void deleteSingleRecord(int subjectID) {
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d", TABLE_NAME, _ID, subjectID);
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(query);
        db.close();
    }

    public void deleteClassSubjects(int classID) {
        // Removes every subject whose classID matches in one statement; a class id with no
        // subjects changes nothing.
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d", TABLE_NAME, CLASS_ID, classID);
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase db = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(query);
        db.close();
    }
}
