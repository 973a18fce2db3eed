/*
 * Stores homework entries keyed by class, section, session index, day and subject in an encrypted
 * SQLCipher table, and converts them to and from HomeWorkTableModel. createTable builds the table
 * with "if not exists" together with an AutoIdTable counter, and saveData takes its primary key
 * from that counter. Each row method opens the database with the AppConstant password, runs one
 * formatted statement and closes it. loadHomeWork builds its where clause from optional class and
 * section filters, where -1 means any, plus an exact session and one day's time window. Loaders
 * return null rather than an empty list when nothing matches.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class HomeWorkTable extends MyInstituteDatabase {
    /**
     * Used to fetch the database password and to build AutoIdTable instances for ids.
     */
    private Context context;
    /**
     * Counter name inside AutoIdTable. createTable, getID and saveData must share it.
     */
    private static final String HOME_WORK_AUTO_ID_TABLE = "HOME_WORK_AUTO_ID_TABLE";

    public static HomeWorkTable newInstance(Context context){
        return new HomeWorkTable(context);
    }

    public HomeWorkTable(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * "If not exists" makes repeated calls leave an existing table and its rows untouched.
     */
    public static void createTable(SQLiteDatabase database){
        String query = String.format("create table if not exists %s (%s integer primary key, %s integer, " +
                        "%s integer, %s integer, %s integer, %s text, %s text)",
                "HomeWorkTable","_ID",
                "CLASS_ID","SECTION_ID",
                "SESSION_INDEX","TIME_MS",
                "SUBJECT_NAME", "HOME_WORK");
        database.execSQL(query);
        AutoIdTable.createTable(database,HOME_WORK_AUTO_ID_TABLE);
    }

    public int getID(){
        return (int)AutoIdTable.newInstance(context).getId(HOME_WORK_AUTO_ID_TABLE);
    }

    /**
     * Same flow as ExpenseTable.saveSingleRecord, but the counter's long is narrowed to int before
     * use, so the stored _ID, the model id and the return value all agree.
     */
    public int saveData(HomeWorkTableModel model){
        ContentValues values = new ContentValues();
        int auto_id = (int)AutoIdTable.newInstance(context).getAutoId(HOME_WORK_AUTO_ID_TABLE);
        values.put("_ID",auto_id);
        values.put("CLASS_ID",model.getClassID());
        values.put("SECTION_ID",model.getSectionID());
        values.put("SESSION_INDEX",model.getSessionIndex());
        values.put("TIME_MS",model.getTimeMs());
        values.put("SUBJECT_NAME",model.getSubjectName());
        values.put("HOME_WORK",model.getHomeWork());
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.insert("HomeWorkTable",null,values);
        database.close();
        model.set_id(auto_id);
        Utilities.myLogRed("Save Home Work: %s",model.toString());
        return auto_id;
    }

    /**
     * Filters on class and section (-1 for any), an exact session index, and the single day from
     * getStartEndOfDay with both ends inclusive, sorted by SUBJECT_NAME. Example: class 3, section
     * -1, index 1 gives "CLASS_ID=3 and SECTION_ID like '%' and SESSION_INDEX=1 and TIME_MS>=start
     * and TIME_MS<=end".
     */
    public List<HomeWorkTableModel> loadHomeWork(int class_id,int section_id,int index,int day,int month,int year){
        long[] START_END = Utilities.getStartEndOfDay(day,month,year);
        String class_select = "";
        // -1 matches every class
        if(class_id == -1){
            // like '%' matches any non-null value, so this keeps the "%s and %s" shape of the
            // query without filtering on class.
            class_select = String.format("%s like '%s'", "CLASS_ID","%");
        }else {
            class_select = String.format(Locale.ENGLISH, "%s=%d", "CLASS_ID",class_id);
        }

        String section_select = "";
        // -1 matches every section
        if(section_id == -1){
            section_select = String.format("%s like '%s'", "SECTION_ID","%");
        }else {
            section_select = String.format(Locale.ENGLISH, "%s=%d", "SECTION_ID",section_id);
        }

        String query = String.format(Locale.ENGLISH, "select * from %s where %s and %s and %s=%d and %s>=%d and %s<=%d order by %s",
                "HomeWorkTable",
                class_select,
                section_select,
                "SESSION_INDEX",index,
                "TIME_MS",START_END[0],
                "TIME_MS",START_END[1],
                "SUBJECT_NAME");
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        List<HomeWorkTableModel> models = new ArrayList<>();
        // An empty result closes both handles and returns null. Callers must null-check before
        // iterating.
        if(cursor.getCount()==0||cursor==null){
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
                HomeWorkTableModel model = new HomeWorkTableModel();
                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                model.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                model.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setSubjectName(cursor.getString(cursor.getColumnIndex("SUBJECT_NAME")));
                model.setHomeWork(cursor.getString(cursor.getColumnIndex("HOME_WORK")));
                models.add(model);
                // The cursor advances before the log line, but the log uses the model already
                // built, so the order does not affect the data.
                cursor.moveToNext();
                Utilities.myLogRed("Load Home Work: %s",model.toString());
            }
            cursor.close();
            database.close();
            return models;
        }
    }
    /**
     * Returns all homework rows in SQLite's own order, or null when the table is empty.
     */
    public List<HomeWorkTableModel> loadAllData(){
        String query = String.format("select * from %s",
                "HomeWorkTable");
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        List<HomeWorkTableModel> models = new ArrayList<>();
        if(cursor.getCount()==0||cursor==null){
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            for(int i=0;i<cursor.getCount();i++){
                HomeWorkTableModel model = new HomeWorkTableModel();
                model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                model.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                model.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                model.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
                model.setSubjectName(cursor.getString(cursor.getColumnIndex("SUBJECT_NAME")));
                model.setHomeWork(cursor.getString(cursor.getColumnIndex("HOME_WORK")));
                models.add(model);
                cursor.moveToNext();
                Utilities.myLogRed("Load Home Work: %s",model.toString());
            }
            cursor.close();
            database.close();
            return models;
        }

    }

    /**
     * Fetches one entry by primary key, or returns null when the id is absent.
     */
    public HomeWorkTableModel loadSingleItem(int _id){
        String query = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                "HomeWorkTable","_ID",_id);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        Cursor cursor = database.rawQuery(query,null);
        if(cursor.getCount()==0||cursor==null){
            cursor.close();
            database.close();
            return null;
        }else {
            cursor.moveToFirst();
            HomeWorkTableModel model = new HomeWorkTableModel();
            model.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            model.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            model.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
            model.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
            model.setTimeMs(cursor.getLong(cursor.getColumnIndex("TIME_MS")));
            model.setSubjectName(cursor.getString(cursor.getColumnIndex("SUBJECT_NAME")));
            model.setHomeWork(cursor.getString(cursor.getColumnIndex("HOME_WORK")));
            Utilities.myLogRed("Load Home Work: %s",model.toString());
            cursor.close();
            database.close();
            return model;
        }
    }
    /**
     * Logs and then runs the delete. A missing id changes nothing.
     */
    public void deleteSingleRecord(int _id){
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "HomeWorkTable","_ID",_id);
        Utilities.myLogRed("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(query);
        database.close();
    }
    /**
     * Removes the class's homework across all sections, sessions and dates at once.
     */
    public void deleteClassRecords(int classID){
        String query = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                "HomeWorkTable","CLASS_ID",classID);
        Utilities.myLogRed("%s",query);
        SQLiteDatabase database = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        database.execSQL(query);
        database.close();
    }
}
