/*
 * Stores class timetable periods (class, section, teacher, period number, day index, start and end
 * time, subject) in an encrypted SQLCipher table, and reads, lists and deletes them. createTable
 * builds both the period table and a companion auto-id table under CLASS_PERIOD_AUTO_ID_TABLE.
 * saveData takes each new row's primary key from that companion table, so createTable must have
 * run on the database before any save. Every instance method opens the database with the password
 * from AppConstant, runs one statement or query, maps rows to ClassPeriodsTableModel by column
 * name, and closes the database before returning.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class ClassPeriodTable extends MyInstituteDatabase {
    /**
     * Key under which AutoIdTable keeps this table's id sequence; createTable, getID and saveData
     * all use this value, so they share one sequence.
     */
    private static final String CLASS_PERIOD_AUTO_ID_TABLE = "CLASS_PERIOD_AUTO_ID_TABLE";

    /**
     * Kept so each call can reach AutoIdTable and look up the database password.
     */
    private Context context;

    public ClassPeriodTable(Context context) {
        super(context);

        this.context = context;
    }

    public static ClassPeriodTable newInstance(Context context) {
        return new ClassPeriodTable(context);
    }

    /**
     * Static so it runs on a database handle the caller supplies. It issues a plain create table,
     * so running it on a database that already holds the table makes SQLite reject the statement.
     */
    public static void createTable(SQLiteDatabase db){
        String createQuery = String.format(
                "create table %s (" +
                        "%s integer primary key, " +     //_Id
                        "%s integer, " +    //classID
                        "%s integer, " +    //sectionID
                        "%s integer, " +    //teacherID
                        "%s integer, " +    //periodNumber
                        "%s integer, " +    //dayIndex
                        "%s text, " +       //startTime
                        "%s text, " +       //endTime
                        "%s text)",         //subject
                        ClassPeriodsTableModel.TABLE_NAME,
                        ClassPeriodsTableModel._ID,
                        ClassPeriodsTableModel.CLASS_ID,
                        ClassPeriodsTableModel.SECTION_ID,
                        ClassPeriodsTableModel.TEACHER_ID,
                        ClassPeriodsTableModel.PERIOD_NUMBER,
                        ClassPeriodsTableModel.DAY_INDEX,
                        ClassPeriodsTableModel.START_TIME,
                        ClassPeriodsTableModel.END_TIME,
                        ClassPeriodsTableModel.SUBJECT_NAME
        );
        db.execSQL(createQuery);

        // The companion id table is created in the same call, so saveData has a sequence to draw
        // from as soon as the period table exists.
        AutoIdTable.createTable(db, CLASS_PERIOD_AUTO_ID_TABLE);
    }

    /**
     * Returns AutoIdTable's getId value for this table's key, narrowed to int; saveData uses
     * getAutoId instead.
     */
    public int getID(){
        return (int) AutoIdTable.newInstance(context).getId(CLASS_PERIOD_AUTO_ID_TABLE);
    }

    /**
     * The primary key comes from the auto-id sequence rather than from the row id that insert
     * returns. That value is written into the row, set back on the model and returned, so callers
     * can use either to refer to the new row.
     */
    public int saveData(ClassPeriodsTableModel model){
        ContentValues CV = new ContentValues();
        long ID = AutoIdTable.newInstance(context).getAutoId(CLASS_PERIOD_AUTO_ID_TABLE);
        CV.put(ClassPeriodsTableModel._ID, (int) ID);
        CV.put(ClassPeriodsTableModel.CLASS_ID, model.getClassID());
        CV.put(ClassPeriodsTableModel.SECTION_ID, model.getSectionID());
        CV.put(ClassPeriodsTableModel.TEACHER_ID, model.getTeacherID());
        CV.put(ClassPeriodsTableModel.PERIOD_NUMBER, model.getPeriodNumber());
        CV.put(ClassPeriodsTableModel.DAY_INDEX, model.getDayIndex());
        CV.put(ClassPeriodsTableModel.START_TIME, model.getStartTime());
        CV.put(ClassPeriodsTableModel.END_TIME, model.getEndTime());
        CV.put(ClassPeriodsTableModel.SUBJECT_NAME, model.getSubjectName());

        // The database is opened only after all values are built, so it is held open just for the
        // insert.
        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.insert(ClassPeriodsTableModel.TABLE_NAME, null, CV);

        db.close();
        // For example, if the sequence yields 12, the stored row, the model and the return value
        // all carry 12.
        model.set_Id((int) ID);
        Utilities.myLogRed("Save Period: %s", model.toString());
        return (int) ID;
    }

    /**
     * Returns the periods of one class section on one day, sorted by period number. For classID 3,
     * sectionID 1 and day 2 it selects only rows with those three values, lowest period first.
     * When nothing matches it returns null, not an empty list, so callers must check for null.
     */
    public List<ClassPeriodsTableModel> loadClassPeriods(int classID, int sectionID, int day){
        // Locale.ENGLISH keeps the %d values as ASCII digits, so the SQL stays valid when the
        // device locale uses other numerals.
        String selectQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d and %s=%d order by %s",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel.CLASS_ID, classID,
                ClassPeriodsTableModel.SECTION_ID, sectionID,
                ClassPeriodsTableModel.DAY_INDEX, day,

                ClassPeriodsTableModel.PERIOD_NUMBER
        );

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ClassPeriodsTableModel> classPeriods = new ArrayList<>();
        // This path closes the cursor and the database before returning null, so no handle stays
        // open when there are no rows.
        if (cursor.getCount() == 0 || cursor == null){
            cursor.close();
            db.close();
            return null;
        }

        ClassPeriodsTableModel model;
        cursor.moveToFirst();
        // The loop runs getCount times and advances after each row, so each matched row becomes
        // one model in query order. Columns are found by name, so their order in createTable does
        // not matter here.
        for (int i = 0; i < cursor.getCount(); i++){
            model = new ClassPeriodsTableModel();
            model.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel._ID)));
            model.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.CLASS_ID)));
            model.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.SECTION_ID)));
            model.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.TEACHER_ID)));
            model.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.PERIOD_NUMBER)));
            model.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.DAY_INDEX)));
            model.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.START_TIME)));
            model.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.END_TIME)));
            model.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.SUBJECT_NAME)));

            classPeriods.add(model);
            cursor.moveToNext();

            Utilities.myLogRed("Load Period: %s", model.toString());
        }
        cursor.close();
        db.close();
        return classPeriods;
    }

    /**
     * Uses the same row mapping as loadClassPeriods but with no filter or ordering, so rows come
     * back in whatever order SQLite gives. An empty table yields null.
     */
    public List<ClassPeriodsTableModel> loadAllData(){
        // Only %s is formatted here, so no locale is needed for number output.
        String selectQuery = String.format("select * from %s",
                ClassPeriodsTableModel.TABLE_NAME
        );

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        List<ClassPeriodsTableModel> classPeriods = new ArrayList<>();
        if (cursor.getCount() == 0 || cursor == null){
            cursor.close();
            db.close();
            return null;
        }

        ClassPeriodsTableModel model;
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++){
            model = new ClassPeriodsTableModel();
            model.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel._ID)));
            model.setClassID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.CLASS_ID)));
            model.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.SECTION_ID)));
            model.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.TEACHER_ID)));
            model.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.PERIOD_NUMBER)));
            model.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.DAY_INDEX)));
            model.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.START_TIME)));
            model.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.END_TIME)));
            model.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.SUBJECT_NAME)));

            classPeriods.add(model);
            cursor.moveToNext();

            Utilities.myLogRed("Load Period: %s", model.toString());
        }
        cursor.close();
        db.close();
        return classPeriods;
    }

    /**
     * Looks up one period by primary key and returns null when no row has that id. Because _ID is
     * the primary key, at most one row can match, and only that first row is read.
     */
    public ClassPeriodsTableModel loadSinglePeriod(int ID){
        String selectQuery = String.format(Locale.ENGLISH, "select * from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel._ID, ID
        );

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.getCount() == 0 || cursor == null){
            cursor.close();
            db.close();
            return null;
        }

        ClassPeriodsTableModel model;
        cursor.moveToFirst();
        model = new ClassPeriodsTableModel();
        model.set_Id(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel._ID)));
        model.setClassID((cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.CLASS_ID))));
        model.setSectionID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.SECTION_ID)));
        model.setTeacherID(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.TEACHER_ID)));
        model.setPeriodNumber(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.PERIOD_NUMBER)));
        model.setDayIndex(cursor.getInt(cursor.getColumnIndex(ClassPeriodsTableModel.DAY_INDEX)));
        model.setStartTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.START_TIME)));
        model.setEndTime(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.END_TIME)));
        model.setSubjectName(cursor.getString(cursor.getColumnIndex(ClassPeriodsTableModel.SUBJECT_NAME)));

        cursor.close();
        db.close();

        return model;
    }

    /**
     * Removes the period with this id; an id with no row deletes nothing and raises no error.
     */
    public void deletePeriod(int ID){
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel._ID, ID);

        Utilities.myLogRed("%s", deleteQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Removes every period of the class across all its sections and days, unlike loadClassPeriods,
     * which narrows by section and day.
     */
    public void deleteClassPeriods(int classID){
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel.CLASS_ID, classID);

        Utilities.myLogRed("%s", deleteQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Removes all periods assigned to the teacher, in any class, section or day.
     */
    public void deleteTeacherPeriods(int teacherID){
        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d",
                ClassPeriodsTableModel.TABLE_NAME,
                ClassPeriodsTableModel.TEACHER_ID, teacherID);

        Utilities.myLogRed("%s", deleteQuery);

        SQLiteDatabase db = getWritableDatabase(AppConstant.getDatabasePassword(context));
        db.execSQL(deleteQuery);
        db.close();
    }

}
