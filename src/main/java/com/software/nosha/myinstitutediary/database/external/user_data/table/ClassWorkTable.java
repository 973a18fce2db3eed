/*
 * Stores class-work entries (class, section, session, teacher, timestamp, subject and text) in an
 * encrypted SQLCipher table, and reads, filters and deletes them. createTable builds both the data
 * table and a companion auto-id table, and saveData takes each new row's _ID from that auto-id
 * table instead of letting SQLite pick one. Every insert, query and delete opens its own writable
 * database with the password from AppConstant and closes it before returning, so no connection is
 * kept between calls. The readers copy every column of a row into a ClassWorkTableModel and return
 * null, not an empty list, when no row matches.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Marked deprecated, but every method still reads and writes the ClassWorkTable table and its
 * auto-id counter key.
 */
@Deprecated
public class ClassWorkTable extends MyInstituteDatabase {


    //Table Name and Column
    private static final String AUTO_ID_TABLE = "CLASS_WORK_AUTO_ID_TABLE";
    private static final String TABLE_NAME = "ClassWorkTable";
    /**
     * Declared "integer primary key", yet saveData always supplies the value from AutoIdTable
     * explicitly.
     */
    private static final String ID = "_ID";
    private static final String CLASS_ID = "CLASS_ID";
    private static final String SECTION_ID = "SECTION_ID";
    private static final String SESSION_INDEX = "SESSION_INDEX";
    private static final String TEACHER_ID = "TEACHER_ID";
    /**
     * Millisecond timestamp; loadClassWork keeps only rows whose value lies inside the day bounds
     * from Utilities.getStartEndOfDay.
     */
    private static final String TIME_MS = "TIME_MS";
    private static final String SUBJECT_NAME = "SUBJECT_NAME";
    private static final String CLASS_WORK = "CLASS_WORK";

    /**
     * Kept because the AutoIdTable lookups and the database password both need a Context on every
     * call.
     */
    private Context context;

    public ClassWorkTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassWorkTable newInstance(Context context) {
        return new ClassWorkTable(context);
    }

    /**
     * Must run on the database being set up: it issues the CREATE TABLE and then registers
     * AUTO_ID_TABLE, which getID and saveData read later.
     */
    public static void createTable(SQLiteDatabase database) {
        final String CREATE_TABLE = String.format(
                "create table %s (%s integer primary key, %s integer, %s integer, %s integer, %s integer, %s integer, %s text, %s text)",
                TABLE_NAME,
                ID,
                CLASS_ID, SECTION_ID, SESSION_INDEX, TEACHER_ID, TIME_MS,
                SUBJECT_NAME, CLASS_WORK
        );
        database.execSQL(CREATE_TABLE);

        AutoIdTable.createTable(database, AUTO_ID_TABLE);
    }

    /**
     * Returns what AutoIdTable.getId holds for this table's counter key, narrowed to int; saveData
     * calls getAutoId instead.
     */
    public int getID() {
        return (int) AutoIdTable.newInstance(context).getId(AUTO_ID_TABLE);
    }

    /**
     * Draws a key from the auto-id table, inserts every model field under it, writes the key back
     * into the model and returns it.
     */
    public int saveData(ClassWorkTableModel model) {
        ContentValues contentValues = new ContentValues();
        AutoIdTable autoIdTable = AutoIdTable.newInstance(context);
        // The long from getAutoId is narrowed to int, so both the stored _ID and the returned
        // value are int-sized.
        final int id = (int) autoIdTable.getAutoId(AUTO_ID_TABLE);

        contentValues.put(ID, id);
        contentValues.put(CLASS_ID, model.getClassID());
        contentValues.put(SECTION_ID, model.getSectionID());
        contentValues.put(SESSION_INDEX, model.getSessionIndex());
        contentValues.put(TEACHER_ID, model.getTeacherID());
        contentValues.put(TIME_MS, model.getTimeMs());
        contentValues.put(SUBJECT_NAME, model.getSubjectName());
        contentValues.put(CLASS_WORK, model.getClassWork());

        // The key is fetched before this connection opens; the insert uses its own connection,
        // closed right after.
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.insert(TABLE_NAME, null, contentValues);
        ourDatabase.close();
        // Gives the caller's model the stored key, so it can later be passed straight to
        // loadSingleItem or deleteSingleRecord.
        model.set_id(id);
        Utilities.myLogRed("Save Class Work: %s", model.toString());
        return id;

    }

    /**
     * Matches class, section and session exactly and keeps rows whose TIME_MS lies within the
     * given day, inclusive at both ends. For example, classID 3, sectionID 1 and sessionIndex 0
     * give "CLASS_ID=3 and SECTION_ID=1 and SESSION_INDEX=0 and TIME_MS>=start and TIME_MS<=end
     * order by SUBJECT_NAME".
     */
    public List<ClassWorkTableModel> loadClassWork(
            final int classID, final int sectionID, final int sessionIndex,
            final int date, final int month, final int year
    ) {
        // Element 0 is the lower bound and element 1 the upper bound of the TIME_MS range.
        long[] startEndOfDay = Utilities.getStartEndOfDay(date, month, year);

        //select data
        String query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d and %s=%d and %s=%d and %s>=%d and %s<=%d order by %s",
                TABLE_NAME, CLASS_ID, classID, SECTION_ID, sectionID, SESSION_INDEX, sessionIndex, TIME_MS, startEndOfDay[0], TIME_MS, startEndOfDay[1],
                SUBJECT_NAME
        );

        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = ourDatabase.rawQuery(query, null);
        List<ClassWorkTableModel> result = new ArrayList<>();
        // When nothing matches, both resources are closed and null is returned, so callers must
        // check for null rather than for an empty list.
        if (cursor.getCount() == 0 || cursor == null) {
            cursor.close();
            ourDatabase.close();
            return null;
        }
        cursor.moveToFirst();
        ClassWorkTableModel model;
        // Runs getCount() times from the first row; moveToNext comes before the log, but the log
        // still prints the model just added.
        for (int i = 0; i < cursor.getCount(); i++) {
            model = new ClassWorkTableModel();
            model.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            model.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            model.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            model.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            model.setTeacherID(cursor.getInt(cursor.getColumnIndex(TEACHER_ID)));
            model.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            model.setSubjectName(cursor.getString(cursor.getColumnIndex(SUBJECT_NAME)));
            model.setClassWork(cursor.getString(cursor.getColumnIndex(CLASS_WORK)));
            result.add(model);
            cursor.moveToNext();
            Utilities.myLogRed("Load Class Work: %s", model.toString());
        }


        cursor.close();
        ourDatabase.close();
        return result;
    }


    /**
     * Has no ORDER BY clause, so rows come back in whatever order SQLite returns them; like the
     * other readers it returns null when the table is empty.
     */
    public List<ClassWorkTableModel> loadAllData() {
        //select data
        String query = String.format(
                "select * from %s",
                TABLE_NAME
        );

        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = ourDatabase.rawQuery(query, null);
        List<ClassWorkTableModel> classWorkTableModels = new ArrayList<>();
        if (cursor.getCount() == 0 || cursor == null) {
            cursor.close();
            ourDatabase.close();
            return null;
        }
        cursor.moveToFirst();
        ClassWorkTableModel classWorkTableModel;
        for (int i = 0; i < cursor.getCount(); i++) {
            classWorkTableModel = new ClassWorkTableModel();
            classWorkTableModel.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
            classWorkTableModel.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
            classWorkTableModel.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
            classWorkTableModel.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
            classWorkTableModel.setTeacherID(cursor.getInt(cursor.getColumnIndex(TEACHER_ID)));
            classWorkTableModel.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
            classWorkTableModel.setSubjectName(cursor.getString(cursor.getColumnIndex(SUBJECT_NAME)));
            classWorkTableModel.setClassWork(cursor.getString(cursor.getColumnIndex(CLASS_WORK)));
            classWorkTableModels.add(classWorkTableModel);
            cursor.moveToNext();
            Utilities.myLogRed("Load Class Work: %s", classWorkTableModel.toString());
        }


        cursor.close();
        ourDatabase.close();
        return classWorkTableModels;
    }

    /**
     * _ID is the primary key, so at most one row matches; when it is missing the method returns
     * null.
     */
    public ClassWorkTableModel loadSingleItem(int id) {
        //select data
        String query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d",
                TABLE_NAME, ID, id
        );

        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = ourDatabase.rawQuery(query, null);
        if (cursor.getCount() == 0 || cursor == null) {
            cursor.close();
            ourDatabase.close();
            return null;
        }
        // Only the first row is read; the primary key makes it the only row.
        cursor.moveToFirst();
        ClassWorkTableModel model = new ClassWorkTableModel();
        model.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
        model.setClassID(cursor.getInt(cursor.getColumnIndex(CLASS_ID)));
        model.setSectionID(cursor.getInt(cursor.getColumnIndex(SECTION_ID)));
        model.setSessionIndex(cursor.getInt(cursor.getColumnIndex(SESSION_INDEX)));
        model.setTeacherID(cursor.getInt(cursor.getColumnIndex(TEACHER_ID)));
        model.setTimeMs(cursor.getLong(cursor.getColumnIndex(TIME_MS)));
        model.setSubjectName(cursor.getString(cursor.getColumnIndex(SUBJECT_NAME)));
        model.setClassWork(cursor.getString(cursor.getColumnIndex(CLASS_WORK)));
        Utilities.myLogRed("Load Class Work: %s", model.toString());


        cursor.close();
        ourDatabase.close();
        return model;
    }

    /**
     * Deletes by primary key; an id with no row leaves the table unchanged and raises no error.
     */
    public void deleteSingleRecord(final int id) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                TABLE_NAME, ID, id
        );
        Utilities.myLogRed("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(query);
        ourDatabase.close();
    }

    /**
     * Removes every entry of the class in every section and session, whatever its time.
     */
    public void deleteClassRecords(final int classID) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                TABLE_NAME, CLASS_ID, classID
        );
        Utilities.myLogRed("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(query);
        ourDatabase.close();
    }

    /**
     * Removes every entry recorded under this teacher ID, across all classes.
     */
    public void deleteTeacherRecords(final int teacherID) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                TABLE_NAME, TEACHER_ID, teacherID
        );
        Utilities.myLogRed("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(query);
        ourDatabase.close();
    }
}
