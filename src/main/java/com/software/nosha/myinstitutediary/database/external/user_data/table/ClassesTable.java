/*
 * Keeps a list of class names with a display position in an encrypted SQLCipher table, plus a
 * companion auto-id table that supplies the keys. A new class is saved in two steps:
 * saveNewClassName inserts the name under a key from AutoIdTable, then saveNewClassPosition sets
 * CLASS_POSITION to that same key. saveSortedClassesData rewrites the positions as 1..n from a
 * reordered list, and loadAllRecordSortedByPosition reads rows back in position order. Every
 * statement opens its own writable database with the AppConstant password and closes it
 * afterwards, and the list readers return null when the table is empty.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class ClassesTable extends MyInstituteDatabase {

    //table and column

    private static final String TABLE_NAME = "ClassesTable";
    /**
     * Filled from the AUTO_ID_TABLE counter by saveNewClassName rather than generated by SQLite.
     */
    private static final String ID = "_ID";
    private static final String CLASS_NAME = "CLASS_NAME";
    /**
     * Sort key: equal to the id when a class is created, and the 1-based list index after
     * saveSortedClassesData.
     */
    private static final String CLASS_POSITION = "CLASS_POSITION";


    //auto id table
    private static final String AUTO_ID_TABLE = "CLASSES_AUTO_ID_TABLE";

    /**
     * Needed on every call for the AutoIdTable lookup and the database password.
     */
    private Context context;

    public ClassesTable(Context context) {
        super(context);
        this.context = context;
    }

    public static ClassesTable newInstance(Context context) {
        return new ClassesTable(context);
    }

    /**
     * Creates the classes table and then registers AUTO_ID_TABLE; saveNewClass depends on both.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase) {
        final String CREATE_TABLE = String.format(
                "create table %s (%s integer primary key, %s text, %s integer)",
                TABLE_NAME, ID, CLASS_NAME, CLASS_POSITION

        );
        Utilities.myLogBlue("%s", CREATE_TABLE);
        sqLiteDatabase.execSQL(CREATE_TABLE);
        AutoIdTable.createTable(sqLiteDatabase, AUTO_ID_TABLE);
    }

    /**
     * Returns what AutoIdTable.getId holds for this table's counter key, narrowed to int.
     */
    public int getID() {
        AutoIdTable autoIdTable = AutoIdTable.newInstance(context);
        return (int) autoIdTable.getId(AUTO_ID_TABLE);
    }

    /**
     * Runs the insert and then the position update on two separate connections. The id is logged
     * twice because the initial position equals the id.
     */
    public long saveNewClass(String className) {
        long id = saveNewClassName(className);
        saveNewClassPosition((int) id);

        final String logInfo = "New Class: Id = %d, Position = %d";
        Utilities.myLogBlue(logInfo, id, id);

        return id;
    }

    /**
     * Inserts only _ID and CLASS_NAME; CLASS_POSITION stays NULL until saveNewClassPosition runs.
     */
    private long saveNewClassName(String className) {
        ContentValues contentValues = new ContentValues();
        AutoIdTable autoIdTable = AutoIdTable.newInstance(context);
        final long id = autoIdTable.getAutoId(AUTO_ID_TABLE);

        contentValues.put(ID, id);
        contentValues.put(CLASS_NAME, className);

        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        // Until the position update, this row's NULL position sorts ahead of all numbered rows in
        // an ascending order by.
        ourDatabase.insert(TABLE_NAME, null, contentValues);
        ourDatabase.close();

        return id;

    }

    /**
     * Sets the row's position to its own id, so a class with id 4 starts at position 4.
     */
    private void saveNewClassPosition(final int id) {
        final String updateClassesPosition = String.format(Locale.ENGLISH,
                "update %s set %s=%d where %s=%d",
                TABLE_NAME, CLASS_POSITION, id,
                ID, id
        );
        Utilities.myLogBlue("%s", updateClassesPosition);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(updateClassesPosition);
        ourDatabase.close();
    }

    /**
     * Assigns positions from list order, one update per model. For example, models with ids 5, 2
     * and 9 get positions 1, 2 and 3. An empty list changes nothing.
     */
    public void saveSortedClassesData(ArrayList<ClassesTableModel> models) {
        ClassesTableModel model;
        for (int i = 0; i < models.size(); i++) {
            model = models.get(i);
            updateClassPosition(model.get_id(), i + 1);
        }
    }

    /**
     * Only the integer id is formatted into the SQL; an id with no row updates nothing.
     */
    public void updateClassName(int id, String className) {
        // the class name is bound as an argument so quotes in it cannot break the statement
        final String updateClassName = String.format(Locale.ENGLISH,
                "update %s set %s=? where %s=%d",
                TABLE_NAME, CLASS_NAME, ID, id
        );
        Utilities.myLogBlue("%s", updateClassName);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(updateClassName, new Object[]{className});
        ourDatabase.close();
    }

    /**
     * Each call opens and closes its own connection, so saveSortedClassesData costs one connection
     * per model.
     */
    public void updateClassPosition(int id, int position) {
        final String updateClassesPosition = String.format(Locale.ENGLISH,
                "update %s set %s=%d where %s=%d",
                TABLE_NAME, CLASS_POSITION, position,
                ID, id
        );
        Utilities.myLogBlue("%s", updateClassesPosition);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(updateClassesPosition);
        ourDatabase.close();
    }

    /**
     * Returns null when no row has this id; the model created first is then dropped.
     */
    public ClassesTableModel loadSingleClassRecord(int id) {
        final String query = String.format(Locale.ENGLISH,
                "select * from %s where %s=%d",
                TABLE_NAME, ID, id
        );
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = ourDatabase.rawQuery(query, null);
        ClassesTableModel model = new ClassesTableModel();
        if (cursor.getCount() == 0 || cursor == null) {
            Utilities.myLogBlack("TableClasses, no record found...");
            cursor.close();
            ourDatabase.close();
            return null;
        }

        Utilities.myLogBlack("TableClasses, Record found...");
        cursor.moveToFirst();
        model.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
        model.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
        model.setClassPosition(cursor.getInt(cursor.getColumnIndex(CLASS_POSITION)));
        Utilities.myLogBlue("%s", model.toString());

        cursor.close();
        ourDatabase.close();
        return model;

    }

    /**
     * Orders by CLASS_POSITION ascending, so the result follows the order last saved by
     * saveSortedClassesData; ties have no secondary order.
     */
    public ArrayList<ClassesTableModel> loadAllRecordSortedByPosition() {
        final String query = String.format(
                "select * from %s order by %s asc",
                TABLE_NAME, CLASS_POSITION
        );
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = ourDatabase.rawQuery(query, null);
        ClassesTableModel model;
        ArrayList<ClassesTableModel> result = new ArrayList<>();
        // An empty table returns null after both resources are closed, not an empty list.
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("TableClasses, Record not found()...");
            cursor.close();
            ourDatabase.close();
            return null;
        } else {
            Utilities.myLogBlack("TableClasses," +
                    String.valueOf(cursor.getCount()
                    ) + " Record(s) found()...");
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                model = new ClassesTableModel();
                model.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
                model.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
                model.setClassPosition(cursor.getInt(cursor.getColumnIndex(CLASS_POSITION)));
                result.add(model);
                Utilities.myLogBlue("%s", model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            ourDatabase.close();
            return result;
        }
    }

    /**
     * Orders by _ID, which is key order, and ignores the user's position ordering.
     */
    public List<ClassesTableModel> loadAllData() {
        final String query = String.format(
                "select * from %s order by %s asc",
                TABLE_NAME, ID
        );

        Utilities.myLogBlue("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = ourDatabase.rawQuery(query, null);
        ClassesTableModel model;
        List<ClassesTableModel> result = new ArrayList<>();
        if (cursor.getCount() == 0) {
            Utilities.myLogRed("TableClasses, Record not found()...");
            cursor.close();
            ourDatabase.close();
            return null;
        } else {
            Utilities.myLogBlack("TableClasses," +
                    String.valueOf(cursor.getCount()
                    ) + " Record(s) found()...");
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                model = new ClassesTableModel();
                model.set_id(cursor.getInt(cursor.getColumnIndex(ID)));
                model.setClassName(cursor.getString(cursor.getColumnIndex(CLASS_NAME)));
                model.setClassPosition(cursor.getInt(cursor.getColumnIndex(CLASS_POSITION)));
                result.add(model);
                Utilities.myLogBlue("%s", model.toString());
                cursor.moveToNext();
            }
            cursor.close();
            ourDatabase.close();
            return result;
        }
    }

    /**
     * Deletes only the class row; ClassWorkTable entries for the class are removed separately
     * through its deleteClassRecords.
     */
    public void deleteClass(final int id) {
        String query = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                TABLE_NAME, ID, id
        );
        Utilities.myLogBlue("%s", query);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(query);
        ourDatabase.close();
    }

    /**
     * Empties the classes table but does not touch AUTO_ID_TABLE.
     */
    public void deleteAllRecords() {
        Utilities.myLogBlack("TableClasses, deleteAllRecords()...");
        final String deleteAllRecords = String.format("delete from %s", TABLE_NAME);
        SQLiteDatabase ourDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        ourDatabase.execSQL(deleteAllRecords);
        ourDatabase.close();
    }
}
