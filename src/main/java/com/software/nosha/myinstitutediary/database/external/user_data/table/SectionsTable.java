/*
 * Manages sections of classes in SectionsTable, where each row holds an _ID, the CLASS_ID it
 * belongs to and a SECTION_NAME; the type is marked @Deprecated. Row IDs are supplied explicitly
 * from AutoIdTable under the SECTIONS_AUTO_ID_TABLE name, and createTable also calls
 * AutoIdTable.createTable with that name, so both must exist before any save. Single and batch
 * saves write each new ID back into the caller's model and return it. Loaders return null when
 * nothing matches, updates change only the name, and deletes work by _ID or by CLASS_ID. Each
 * instance method opens the database with the password from AppConstant and closes it before
 * returning.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.SectionsTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class SectionsTable extends MyInstituteDatabase {

    /**
     * Used to build AutoIdTable helpers and to look up the database password.
     */
    private Context context;
    /**
     * Name passed to AutoIdTable wherever this class creates or draws IDs; every use must pass the
     * same string so saves draw from the source that createTable set up.
     */
    private static final String SECTIONS_AUTO_ID_TABLE = "SECTIONS_AUTO_ID_TABLE";

    public SectionsTable(Context context) {
        super(context);
        this.context = context;
    }

    public static SectionsTable newInstance(Context context){
        return new SectionsTable(context);
    }

    public static void createTable(SQLiteDatabase sqLiteDatabase){

        // _ID is an integer primary key, so SQLite refuses a second row with the same value;
        // because IDs are supplied explicitly, distinct rows depend on AutoIdTable returning
        // distinct values.
        String query = String.format("create table %s (%s integer primary key, %s integer, %s text)",
                "SectionsTable",
                "_ID",
                "CLASS_ID",
                "SECTION_NAME"
        );

        Utilities.myLogBlue("%s", query);

        sqLiteDatabase.execSQL(query);

        // Runs in the same creation step as the table, because saveRecord, saveMultiRecord and
        // getID all go through AutoIdTable with this name.
        AutoIdTable.createTable(sqLiteDatabase, SECTIONS_AUTO_ID_TABLE);
    }

    /**
     * Narrows the long from AutoIdTable.getId to int; a value above Integer.MAX_VALUE would wrap.
     */
    public int getID(){
        return (int) AutoIdTable.newInstance(context).getId(SECTIONS_AUTO_ID_TABLE);
    }

    //Save Methods
    public long saveRecord(SectionsTableModel sectionRecord){

        ContentValues contentValues = new ContentValues();
        // The ID is fetched through a separate AutoIdTable instance before this method opens its
        // own handle.
        long autoId = AutoIdTable.newInstance(context).getAutoId(SECTIONS_AUTO_ID_TABLE);
        contentValues.put("_ID", autoId);
        contentValues.put("CLASS_ID", sectionRecord.getClassID());
        contentValues.put("SECTION_NAME", sectionRecord.getSectionName());


        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        sqLiteDatabase.insert("SectionsTable", null, contentValues);
        sqLiteDatabase.close();

        // Writes the new ID into the caller's model, so the same object can be passed to
        // updateMultiRecord later; the int cast keeps the low 32 bits, while the returned long
        // keeps the full value.
        sectionRecord.set_Id((int) autoId);
        Utilities.myLogBlue("SectionTable Save: %s",sectionRecord.toString());
        return autoId;
    }

    /**
     * Inserts the whole list in one transaction and returns the IDs in list order, so autoIds[i]
     * belongs to sectionsData.get(i); an empty list gives an empty array.
     */
    public long[] saveMultiRecord(List<SectionsTableModel> sectionsData){

        long[] autoIds = new long[sectionsData.size()];

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));

        sqLiteDatabase.beginTransaction();

        for (int i = 0; i < sectionsData.size(); i++){

            ContentValues contentValues = new ContentValues();
            // Uses the getAutoId overload that takes a handle and passes the one holding the open
            // transaction, unlike saveRecord.
            autoIds[i] = AutoIdTable.newInstance(context).getAutoId(SECTIONS_AUTO_ID_TABLE, sqLiteDatabase);
            contentValues.put("_ID", autoIds[i]);
            contentValues.put("CLASS_ID", sectionsData.get(i).getClassID());
            contentValues.put("SECTION_NAME", sectionsData.get(i).getSectionName());
            sqLiteDatabase.insert("SectionsTable", null, contentValues);
            // Each model in the list is updated with its new ID, just as in saveRecord.
            sectionsData.get(i).set_Id((int) autoIds[i]);
            Utilities.myLogBlue("%s", sectionsData.get(i).toString());
        }

        // Marking the transaction successful before endTransaction is what commits the inserts;
        // ending without it would roll them all back.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        sqLiteDatabase.close();

        return autoIds;
    }

    //Load Methods
    public SectionsTableModel loadSingleRecord(int sId){

        // Locale.ENGLISH keeps %d as ASCII digits, so in locales with other digit sets the id
        // still forms a valid SQL number; _ID is the primary key, so at most one row matches.
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "SectionsTable",
                "_ID",
                sId
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        SectionsTableModel sectionRecord = new SectionsTableModel();

        // Returns null when no section has this _ID.
        if (cursor.getCount() == 0 || cursor == null){

            Utilities.myLogBlack("TableSections, loadSingleClassRecord()...");

            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        cursor.moveToFirst();

        // The fields come from the single row at cursor position 0.
        sectionRecord.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
        sectionRecord.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
        sectionRecord.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

        Utilities.myLogBlue("%s", sectionRecord.toString());

        cursor.close();
        sqLiteDatabase.close();

        return sectionRecord;
    }

    /**
     * Returns every section of every class in cursor order, or null instead of an empty list when
     * the table is empty.
     */
    public List<SectionsTableModel> loadAllData(){

        String query = String.format("select * from %s",
                "SectionsTable"
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        List<SectionsTableModel> sectionRecord = new ArrayList<>();

        if (cursor.getCount() == 0 || cursor == null){

            Utilities.myLogBlack("TableSections, No record(s) found...");

            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        Utilities.myLogBlack("TableSections, %d Record(s) found...", cursor.getCount());

        cursor.moveToFirst();

        // Runs getCount() times, reading one row per pass and then advancing the cursor.
        for (int i = 0; i < cursor.getCount(); i++){

            SectionsTableModel tempModel = new SectionsTableModel();
            tempModel.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
            tempModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            tempModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            sectionRecord.add(tempModel);

            Utilities.myLogBlue("%s", tempModel.toString());

            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        return sectionRecord;
    }

    /**
     * Same row mapping as loadAllData but limited to one CLASS_ID; a class with no sections gives
     * null, not an empty list.
     */
    public List<SectionsTableModel> loadAllSectionsOfClass(int cId){

        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "SectionsTable",
                "CLASS_ID",
                cId
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        List<SectionsTableModel> sectionsData = new ArrayList<>();

        if (cursor.getCount() == 0 || cursor == null){

            Utilities.myLogBlack("TableSections, No record(s) found...");

            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        Utilities.myLogBlack("TableSections, %d Record(s) found...", cursor.getCount());

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++){

            SectionsTableModel tempModel = new SectionsTableModel();
            tempModel.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
            tempModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            tempModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            sectionsData.add(tempModel);

            Utilities.myLogBlue("%s", tempModel.toString());

            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        return sectionsData;
    }

    /**
     * The filter also drops rows whose SECTION_NAME is NULL, because in SQL NULL != '' evaluates
     * to NULL and the row is not selected; for example, names 'A', '' and NULL in class 2 return
     * only 'A'.
     */
    public List<SectionsTableModel> loadAllSectionsOfClassFilter(int cId){

        // Skips sections whose name is empty
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s!='%s'",
                "SectionsTable",
                "CLASS_ID",
                cId,
                "SECTION_NAME",
                ""
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        List<SectionsTableModel> sectionsData = new ArrayList<>();

        // When every section of the class has an empty or NULL name, this returns null, the same
        // as for a class with no rows.
        if (cursor.getCount() == 0 || cursor == null){

            Utilities.myLogBlack("TableSections, No record(s) found...");

            cursor.close();
            sqLiteDatabase.close();
            return null;
        }

        Utilities.myLogBlack("TableSections, %d Record(s) found...", cursor.getCount());

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++){

            SectionsTableModel tempModel = new SectionsTableModel();
            tempModel.set_Id(cursor.getInt(cursor.getColumnIndex("_ID")));
            tempModel.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            tempModel.setSectionName(cursor.getString(cursor.getColumnIndex("SECTION_NAME")));

            sectionsData.add(tempModel);

            Utilities.myLogBlue("%s", tempModel.toString());

            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();

        return sectionsData;
    }

    //Update Methods
    public void updateRecord(int sId, String newSName){

        // Only SECTION_NAME changes; CLASS_ID and _ID stay as they are, and an id that matches no
        // row updates nothing without raising an error.
        String query = String.format(Locale.ENGLISH, "update %s set %s=? where %s=%d",
                "SectionsTable",
                "SECTION_NAME",
                "_ID",
                sId
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        // The new name goes in as a bind argument rather than being formatted into the SQL, so
        // quotes in a name need no escaping.
        sqLiteDatabase.execSQL(query, new Object[]{newSName});
        sqLiteDatabase.close();
    }

    /**
     * Renames each section to its model's name, matching rows by the model's _ID, all within one
     * transaction that is committed at the end.
     */
    public void updateMultiRecord(List<SectionsTableModel> sectionsData){

        long[] autoIds = new long[sectionsData.size()];

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));

        sqLiteDatabase.beginTransaction();

        for (int i = 0; i < sectionsData.size(); i++){

            // The query is rebuilt for each model because the id is formatted into it; the model's
            // _ID must already be set, for example by a save method or a loader.
            String query = String.format(Locale.ENGLISH, "update %s set %s=? where %s=%d",
                    "SectionsTable",
                    "SECTION_NAME",
                    "_ID",
                    sectionsData.get(i).get_Id()
            );

            Utilities.myLogBlue("%s", query);

            sqLiteDatabase.execSQL(query, new Object[]{sectionsData.get(i).getSectionName()});
        }

        // Committed only after every rename has been issued.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        sqLiteDatabase.close();
    }

    //Delete Methods
    public void deleteRecord(int sId){

        // Deleting an _ID that no longer exists affects no rows and raises no error.
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "SectionsTable",
                "_ID",
                sId
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.close();
    }

    public void deleteAllSectionsOfClass(int cId){

        // Removes every section of the class in one statement; a class with no sections is left
        // unchanged.
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "SectionsTable",
                "CLASS_ID",
                cId
        );

        Utilities.myLogBlue("%s", query);

        SQLiteDatabase sqLiteDatabase = getWritableDatabase(AppConstant.getDatabasePassword(context));
        sqLiteDatabase.execSQL(query);
        sqLiteDatabase.close();
    }

}
