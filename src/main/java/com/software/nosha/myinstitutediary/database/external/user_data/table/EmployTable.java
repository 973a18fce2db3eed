/*
 * Keeps staff records in one SQLCipher table named "Employ", in which employTypeIndex 0 marks a
 * teacher row and 1 marks a management staff row. createTable builds that table and passes the
 * same key name to AutoIdTable.createTable. Each save method then draws the next _Id from
 * AutoIdTable under that key before it inserts a row. Each read, write, count and delete method
 * opens the database with the password from AppConstant, runs one statement or query, and closes
 * the database before returning, so no connection outlives a call. Single and list loaders return
 * null rather than an empty result when no row matches, so callers must check for null.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Marked deprecated, so callers still compile but get a warning. Reads, writes and deletes all go
 * through the encrypted database helper inherited from MyInstituteDatabase.
 */
@Deprecated
public class EmployTable extends MyInstituteDatabase {

    /**
     * Key under which AutoIdTable hands out _Id values for this table. It must match the literal
     * passed to AutoIdTable.createTable in createTable; otherwise the save methods and getID would
     * ask for a key that was never set up.
     */
    private static final String EMPLOY_TABLE_AUTO_ID_TABLE = "EMPLOY_TABLE_AUTO_ID_TABLE";
    /**
     * Kept so each call can build an AutoIdTable and fetch the database password through
     * AppConstant.
     */
    private Context context;

    /**
     * Hands the context to MyInstituteDatabase, which supplies getWritableDatabase, and keeps its
     * own reference for the AutoIdTable and password lookups.
     */
    public EmployTable(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Convenience factory; it behaves the same as calling the constructor directly.
     */
    public static EmployTable newInstance(Context context){
        return new EmployTable(context);
    }


    /**
     * Runs against a database the caller already has open and does not close it. The statement has
     * no "if not exists", so it must run only once per database file; a second run fails because
     * the table already exists.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase){

        // Column types: _Id is the integer primary key; the three index columns, joiningDate and
        // dateOfBirth are integers; everything else, salary included, is text. The loaders read
        // joiningDate and dateOfBirth with getLong and salary with getString to match.
        final String STR_CREATE_TABLE = "create table %s (%s integer primary key, %s integer, %s integer, %s text, %s integer, %s text, %s integer, %s text, %s text, %s text, %s integer, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text)";

        // Arguments fill the placeholders in order: first the table name, then each column name in
        // the order the types appear in STR_CREATE_TABLE. Reordering one list without the other
        // pairs names with the wrong types.
        final String query = String.format(STR_CREATE_TABLE, "Employ",
                "_Id", "employStatusIndex", "employTypeIndex", "employStatusRemarks", "genderIndex", "StaffDescription", "joiningDate", "Name", "fatherName", "nicNumber", "dateOfBirth", "religion", "nationality", "mobileNumber", "address", "qualification", "experience", "teachingSubjects", "salary", "otherInfo1", "otherInfo2", "otherInfo3");

        // Logs the full statement before it runs, so a failed create can be matched to its SQL
        // text.
        Utilities.myLogBlue("%s", query);

        // Creates the Employ table first; AutoIdTable setup follows on the same open database.
        sqLiteDatabase.execSQL(query);

        // The string literal here has the same value as EMPLOY_TABLE_AUTO_ID_TABLE and must keep
        // it.
        AutoIdTable.createTable(sqLiteDatabase, "EMPLOY_TABLE_AUTO_ID_TABLE");
    }


    /**
     * Asks AutoIdTable, through getId, for the value it keeps under this table's key, without
     * opening the Employ table itself.
     */
    public int getID(){

        // The long from AutoIdTable is narrowed to int, so a value above Integer.MAX_VALUE would
        // wrap to a negative number.
        int templateID = (int) AutoIdTable.newInstance(context).getId(EMPLOY_TABLE_AUTO_ID_TABLE);
        return templateID;
    }





    //============================= TEACHER ======================================
    public long saveSingleTeacherRecord(EmployTableModel model){

        // Saves a teacher: it builds one ContentValues row from the model, forces the type and
        // description columns to teacher values, inserts the row, then writes the new id back into
        // the model. Only the model fields read below are stored; the model's employTypeIndex and
        // job description are ignored.
        ContentValues contentValues = new ContentValues();

        // The id comes from AutoIdTable's getAutoId under this table's key, not from SQLite. It is
        // taken before the database is opened and is put into the primary key column explicitly.
        long reportID = AutoIdTable.newInstance(context).getAutoId(EMPLOY_TABLE_AUTO_ID_TABLE);

        contentValues.put("_Id", reportID);

        //Teacher;

        contentValues.put("employStatusIndex", model.getEmployStatusIndex());

        // 0 marks the row as a teacher. loadTeachersRecord, loadAllTeachersRecord and
        // getNumberOfTeachers all filter on this value.
        contentValues.put("employTypeIndex", 0);

        contentValues.put("employStatusRemarks", model.getEmployStatusRemarks());

        contentValues.put("genderIndex", model.getGenderIndex());

        // Always stores the fixed text "Teacher", whatever job description the model carries.
        contentValues.put("StaffDescription", "Teacher");

        // joiningDate goes into an integer column and is read back with getLong.
        contentValues.put("joiningDate", model.getJoiningDate());

        contentValues.put("Name", model.getName());

        contentValues.put("fatherName", model.getFatherName());

        contentValues.put("nicNumber", model.getNicNumber());

        // dateOfBirth, like joiningDate, is stored as an integer and read back with getLong.
        contentValues.put("dateOfBirth", model.getDateOfBirth());

        contentValues.put("religion", model.getReligion());

        contentValues.put("nationality", model.getNationality());

        contentValues.put("mobileNumber", model.getMobileNumber());

        contentValues.put("address", model.getAddress());

        contentValues.put("qualification", model.getQualification());

        contentValues.put("experience", model.getExperience());

        contentValues.put("teachingSubjects", model.getTeachingSubjects());

        contentValues.put("salary", model.getSalary());

        contentValues.put("otherInfo1", model.getOtherInfo1());

        contentValues.put("otherInfo2", model.getOtherInfo2());

        contentValues.put("otherInfo3", model.getOtherInfo3());


        // Opens the encrypted database with the password from AppConstant. Without the right
        // password, no statement in this class can reach the table.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        // The row id that insert returns is not used; the method reports reportID instead, because
        // reportID was written into _Id.
        sqLiteDatabase.insert("Employ", null, contentValues);

        // Closed right after the insert; the remaining steps touch only the model.
        sqLiteDatabase.close();



        // The model gets the same id as the stored row, narrowed from long to int, so the caller
        // can use it for later loads and updates.
        model.set_Id((int) reportID);

        Utilities.myLogBlue("Employ table save: %s", model.toString());

        // Returns the full long id; the copy inside the model is an int.
        return reportID;
    }

    /**
     * Looks up a row by _Id alone, with no employTypeIndex filter, so a management staff id
     * returns that row as well.
     */
    public EmployTableModel loadSingleTeacherRecord(int ID){

        // With ID 7, the formatted query reads "select * from Employ where _Id=7".
        final String STR_QUERY = "select * from %s where %s=%d";

        String QUERY_LOAD_SINGLE_TEACHER = String.format(STR_QUERY, "Employ", "_Id", ID);

        Utilities.myLogBlue("%s", QUERY_LOAD_SINGLE_TEACHER);

        // A writable handle is opened even though this method only reads, matching every other
        // method in this class.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_SINGLE_TEACHER, null);

        EmployTableModel model = new EmployTableModel();

        // An empty result logs the miss, closes both cursor and database, and returns null instead
        // of an empty model.
        if (cursor == null || cursor.getCount() == 0){
            Utilities.myLogRed("TableEmploy, No record found...");

            cursor.close();
            sqLiteDatabase.close();

            return null;
        }


        // Only the first row is read; because _Id is the primary key, at most one row can match.
        cursor.moveToFirst();


        // Each getColumnIndex call resolves the column by its name from the create statement, so
        // renaming a column there means renaming it in every loader too.
        model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
        model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
        model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
        model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
        model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
        // The StaffDescription column fills the model's job description.
        model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
        // joiningDate was stored as an integer, so it is read as long.
        model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
        model.setName(cursor.getString(cursor.getColumnIndex("Name")));
        model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
        model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
        model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
        model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
        model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
        model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
        model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
        model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
        model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
        model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
        model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
        model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
        model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));




        // The cursor and database are closed before returning; the model already holds copies of
        // every value it needs.
        cursor.close();
        sqLiteDatabase.close();


        Utilities.myLogBlue("TableEmploy Load: %s", model.toString());

        return model;
    }







    /**
     * Returns teachers (employTypeIndex 0) of one gender, sorted by Name. With genderIndex 1, the
     * query reads "select * from Employ where genderIndex=1 and employTypeIndex=0 order by Name".
     */
    public ArrayList<EmployTableModel> loadTeachersRecord(int genderIndex){

        final String STR_QUERY = "select * from %s where %s=%d and %s=%d order by %s";

        String QUERY_LOAD_TEACHER = String.format(STR_QUERY, "Employ",
                "genderIndex", genderIndex, "employTypeIndex", 0,
                "Name");

        Utilities.myLogBlue("%s", QUERY_LOAD_TEACHER);

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_TEACHER,null);


        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();

        // No matching row gives null, not an empty list, so callers must test for null before
        // iterating.
        if (cursor == null || cursor.getCount() == 0){
            Utilities.myLogBlack("TableEmploy, No record found...");

            cursor.close();
            sqLiteDatabase.close();

            return null;

        } else {

            Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());

            // The cursor starts before the first row; this places it on row 0 so the loop can read
            // a row on every pass.
            cursor.moveToFirst();
            // The loop runs exactly getCount times and advances once per pass, so it never reads
            // past the last row.
            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                // A new model is created on each pass; reusing one object would leave every list
                // entry pointing at the last row.
                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));



                // List order follows the cursor, which is sorted by Name.
                templateListObject.add(model);

                Utilities.myLogBlue("TableEmploy Load: %s", model.toString());

                // Must stay as the loop's final step; moving it earlier would skip the first row
                // and read past the end.
                cursor.moveToNext();
            }
        }


        // Reached only on the found path, since the empty path returns before this point.
        cursor.close();
        sqLiteDatabase.close();

        return templateListObject;
    }





    /**
     * Returns every teacher (employTypeIndex 0) of any gender, sorted by Name, or null when there
     * are none.
     */
    public ArrayList<EmployTableModel> loadAllTeachersRecord(){

        final String STR_QUERY = "select * from %s where %s=%d order by %s";

        String QUERY_LOAD_TEACHER = String.format(STR_QUERY, "Employ",
                "employTypeIndex", 0,
                "Name");

        Utilities.myLogBlue("%s", QUERY_LOAD_TEACHER);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_TEACHER,null);

        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();

        // Empty teacher set: closes the cursor and database and returns null.
        if (cursor == null || cursor.getCount() == 0){
            Utilities.myLogBlack("TableEmploy, no record found...");

            cursor.close();
            sqLiteDatabase.close();

            return null;

        } else {


            Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());



            cursor.moveToFirst();

            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));



                templateListObject.add(model);


                Utilities.myLogBlue("TableEmploy Load: %s", model.toString());


                cursor.moveToNext();
            }
        }



        cursor.close();
        sqLiteDatabase.close();

        return templateListObject;
    }






    /**
     * Counts teachers by fetching every matching row and taking the cursor's row count, rather
     * than asking SQL for a count.
     */
    public int getNumberOfTeachers(){

        final String STR_QUERY = "select * from %s where %s=%d";

        String QUERY_NUMBER_OF_TEACHERS = String.format(STR_QUERY, "Employ",
                "employTypeIndex", 0);

        Utilities.myLogBlue("%s", QUERY_NUMBER_OF_TEACHERS);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_NUMBER_OF_TEACHERS, null);

        // Stays 0 when there are no teachers, so this method returns 0 instead of null.
        int number = 0;


        // Both branches close the cursor and database; only the found branch changes number.
        if (cursor == null || cursor.getCount() == 0){

            cursor.close();
            sqLiteDatabase.close();

        } else {

            number = cursor.getCount();

            cursor.close();
            sqLiteDatabase.close();
        }



        return number;
    }






    /**
     * Rewrites the editable teacher fields of the row whose _Id equals ID. employStatusIndex,
     * employTypeIndex, employStatusRemarks and StaffDescription are left as they are.
     */
    public void updateTeacherRecord(int ID, EmployTableModel model){

        // Seventeen "?" placeholders; the bindArgs array must list its values in the same order as
        // the column names below.
        final String STR_QUERY = "update %s set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=%d";

        // Column names and the id are built into the SQL text, while every edited value is bound
        // through bindArgs.
        String QUERY_UPDATE_EMPLOY = String.format(STR_QUERY,
                "Employ",

                "genderIndex",
                "joiningDate",
                "Name",
                "fatherName",
                "nicNumber",
                "dateOfBirth",
                "religion",
                "nationality",
                "mobileNumber",
                "address",
                "qualification",
                "experience",
                "teachingSubjects",
                "salary",
                "otherInfo1",
                "otherInfo2",
                "otherInfo3",

                "_Id", ID);

        // Values are bound so that quotes in user text can't break the statement
        Object[] bindArgs = new Object[]{
                model.getGenderIndex(),
                model.getJoiningDate(),
                model.getName(),
                model.getFatherName(),
                model.getNicNumber(),
                model.getDateOfBirth(),
                model.getReligion(),
                model.getNationality(),
                model.getMobileNumber(),
                model.getAddress(),
                model.getQualification(),
                model.getExperience(),
                model.getTeachingSubjects(),
                model.getSalary(),
                model.getOtherInfo1(),
                model.getOtherInfo2(),
                model.getOtherInfo3()};


        // Only the SQL text with its placeholders is logged, not the bound values.
        Utilities.myLogBlue("%s", QUERY_UPDATE_EMPLOY);

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        // If no row has this _Id, the update changes nothing and nothing is reported to the
        // caller.
        sqLiteDatabase.execSQL(QUERY_UPDATE_EMPLOY, bindArgs);
        sqLiteDatabase.close();
    }
    //=====================================================================







    //============================= MANAGEMENT STAFF ===============================
    public long saveSingleManagementStaffRecord(EmployTableModel model){

        // Saves a management staff row the same way as saveSingleTeacherRecord, except that it
        // uses type 1, takes the job description from the model, and stores placeholder text for
        // teachingSubjects.
        ContentValues contentValues = new ContentValues();

        // The id comes from the same AutoIdTable key as teacher rows, so teacher and management
        // ids share one sequence.
        long reportID = AutoIdTable.newInstance(context).getAutoId(EMPLOY_TABLE_AUTO_ID_TABLE);

        contentValues.put("_Id", reportID);

        //Management Staff;

        contentValues.put("employStatusIndex", model.getEmployStatusIndex());

        // 1 marks management staff; the management loaders and counter filter on this value.
        contentValues.put("employTypeIndex", 1);

        contentValues.put("employStatusRemarks", model.getEmployStatusRemarks());

        contentValues.put("genderIndex", model.getGenderIndex());

        // Unlike the teacher save, this stores the model's own job description.
        contentValues.put("StaffDescription", model.getJobDescription());

        contentValues.put("joiningDate", model.getJoiningDate());

        contentValues.put("Name", model.getName());

        contentValues.put("fatherName", model.getFatherName());

        contentValues.put("nicNumber", model.getNicNumber());

        contentValues.put("dateOfBirth", model.getDateOfBirth());

        contentValues.put("religion", model.getReligion());

        contentValues.put("nationality", model.getNationality());

        contentValues.put("mobileNumber", model.getMobileNumber());

        contentValues.put("address", model.getAddress());

        contentValues.put("qualification", model.getQualification());

        contentValues.put("experience", model.getExperience());

        // teachingSubjects always holds the text "Not Required" for this type, whatever the model
        // carries.
        contentValues.put("teachingSubjects", "Not Required");

        contentValues.put("salary", model.getSalary());

        contentValues.put("otherInfo1", model.getOtherInfo1());

        contentValues.put("otherInfo2", model.getOtherInfo2());

        contentValues.put("otherInfo3", model.getOtherInfo3());


        // Opens the database only after every value has been gathered, so the connection is held
        // just for the insert.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        sqLiteDatabase.insert("Employ", null, contentValues);

        sqLiteDatabase.close();


        // The new id is written back into the model, narrowed to int, as the teacher save does.
        model.set_Id((int) reportID);

        Utilities.myLogBlue("TableEmploy Save: %s", model.toString());


        return reportID;
    }






    /**
     * Reads a row by _Id with no type filter, like loadSingleTeacherRecord.
     */
    public EmployTableModel loadSingleManagementStaffRecord(int ID){

        final String STR_QUERY = "select * from %s where %s=%d";

        String QUERY_LOAD_RECORD = String.format(STR_QUERY, "Employ", "_Id", ID);

        Utilities.myLogBlue("%s", QUERY_LOAD_RECORD);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_RECORD, null);


        EmployTableModel model = new EmployTableModel();


        // An empty result closes both cursor and database and returns null.
        if (cursor == null || cursor.getCount() == 0){
            Utilities.myLogBlack("TableEmploy, no Record found...");

            cursor.close();
            sqLiteDatabase.close();


            return null;
        } else {




            // Only the first row is read; _Id is the primary key, so at most one row matches.
            cursor.moveToFirst();

            model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
            model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
            model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
            model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
            model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
            model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
            model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
            model.setName(cursor.getString(cursor.getColumnIndex("Name")));
            model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
            model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
            model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
            model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
            model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
            model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
            model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
            // teachingSubjects is not copied into the model here; for this type the save stores
            // placeholder text in that column.
            model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
            model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
            model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
            model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));


            Utilities.myLogBlue("TableEmploy Save: %s", model.toString());

            // On the found path, the cursor and database are closed inside the else block, after
            // the model has been filled.
            cursor.close();
            sqLiteDatabase.close();

        }



        // Reached only on the found path, since the empty path returned inside the if block.
        return model;
    }






    /**
     * Returns management staff (employTypeIndex 1) of one gender, sorted by Name. With genderIndex
     * 0, the query reads "select * from Employ where genderIndex=0 and employTypeIndex=1 order by
     * Name".
     */
    public ArrayList<EmployTableModel> loadManagementStaffRecords(int genderIndex){


        final String STR_QUERY = "select * from %s where %s=%d and %s=%d order by %s";

        String QUERY_LOAD_RECORDS = String.format(STR_QUERY, "Employ",
                "genderIndex", genderIndex, "employTypeIndex", 1,
                "Name");

        Utilities.myLogBlue("%s", QUERY_LOAD_RECORDS);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_RECORDS, null);

        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();


        // No match gives null, not an empty list.
        if (cursor == null || cursor.getCount() == 0){

            Utilities.myLogBlack("TableEmploy, No record found...");

            cursor.close();
            sqLiteDatabase.close();


            //On Fail return null;
            return null;

        } else {


            Utilities.myLogBlack("TableEmploy, %d Record(s) found...", cursor.getCount());

            // Positions the cursor on the first row before the counted loop reads it.
            cursor.moveToFirst();
            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                // As in the single management loader, teachingSubjects is not read into the model.
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));



                templateListObject.add(model);

                Utilities.myLogBlue("TableEmploy Load: %s", model.toString());




                // Advances as the last step of each pass so that every row is read exactly once.
                cursor.moveToNext();
            }

        }



        // Closes the cursor and database once all rows have been copied into the list.
        cursor.close();
        sqLiteDatabase.close();


        return templateListObject;
    }





    /**
     * Returns every management staff row of any gender, sorted by Name, or null when there is
     * none.
     */
    public ArrayList<EmployTableModel> loadAllManagementStaffRecords(){


        final String STR_QUERY = "select * from %s where %s=%d order by %s";

        String QUERY_LOAD_RECORDS = String.format(STR_QUERY, "Employ",
                "employTypeIndex", 1,
                "Name");

        Utilities.myLogBlue("%s", QUERY_LOAD_RECORDS);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_RECORDS, null);

        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();


        // Here the cursor and database are closed before the miss is logged; the result is the
        // same as in the other loaders.
        if (cursor == null || cursor.getCount() == 0){



            cursor.close();
            sqLiteDatabase.close();


            //On Fail return null;

            Utilities.myLogRed("TableEmploy, no record found...");

            return null;

        } else {



            Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());


            // Positions the cursor on the first row, then reads getCount rows in order.
            cursor.moveToFirst();
            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                // teachingSubjects is skipped here as well, leaving that model field unset.
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));


                templateListObject.add(model);

                Utilities.myLogBlue("TableEmploy Save: %s", model.toString());


                // Advancing must stay last in the loop body.
                cursor.moveToNext();
            }

        }



        cursor.close();
        sqLiteDatabase.close();


        return templateListObject;
    }






    /**
     * Counts management staff rows (employTypeIndex 1) by fetching them and reading the cursor's
     * row count.
     */
    public int getNumberOfManagementStaffs(){

        final String STR_QUERY = "select * from %s where %s=%d";

        String QUERY_NUMBER_OF_RECORDS = String.format(STR_QUERY, "Employ",
                "employTypeIndex", 1);

        Utilities.myLogBlue("%s", QUERY_NUMBER_OF_RECORDS);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_NUMBER_OF_RECORDS, null);

        // Returns 0, not null, when there is no management staff.
        int number = 0;


        if (cursor == null || cursor.getCount() == 0){


            cursor.close();
            sqLiteDatabase.close();

        } else {

            number = cursor.getCount();

            cursor.close();
            sqLiteDatabase.close();
        }



        return number;
    }






    /**
     * Rewrites the editable management fields of the row with this _Id. Unlike the teacher update,
     * it sets StaffDescription and leaves teachingSubjects untouched; employStatusIndex,
     * employTypeIndex and employStatusRemarks are not changed either.
     */
    public void updateManagementStaffRecord(int ID, EmployTableModel model){

        // Seventeen placeholders; the bindArgs entries must stay in the same order as the column
        // names below.
        final String STR_QUERY = "update %s set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=%d";

        String QUERY_UPDATE_EMPLOY = String.format(STR_QUERY,
                "Employ",

                "genderIndex",
                "StaffDescription",
                "joiningDate",
                "Name",
                "fatherName",
                "nicNumber",
                "dateOfBirth",
                "religion",
                "nationality",
                "mobileNumber",
                "address",
                "qualification",
                "experience",
                "salary",
                "otherInfo1",
                "otherInfo2",
                "otherInfo3",

                "_Id", ID);

        // Values are bound so that quotes in user text can't break the statement
        Object[] bindArgs = new Object[]{
                model.getGenderIndex(),
                model.getJobDescription(),
                model.getJoiningDate(),
                model.getName(),
                model.getFatherName(),
                model.getNicNumber(),
                model.getDateOfBirth(),
                model.getReligion(),
                model.getNationality(),
                model.getMobileNumber(),
                model.getAddress(),
                model.getQualification(),
                model.getExperience(),
                model.getSalary(),
                model.getOtherInfo1(),
                model.getOtherInfo2(),
                model.getOtherInfo3()};


        Utilities.myLogBlue("%s", QUERY_UPDATE_EMPLOY);

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));
        // An unknown ID updates no rows and reports no error.
        sqLiteDatabase.execSQL(QUERY_UPDATE_EMPLOY, bindArgs);
        sqLiteDatabase.close();


    }
    //====================================================================================





    public ArrayList<EmployTableModel> loadAllData(){

        // Loads every row of both types and every status. The query has no ORDER BY, so row order
        // is whatever SQLite returns.
        final String STR_QUERY = "select * from %s";

        String QUERY_LOAD_ALL_DATA = String.format(STR_QUERY, "Employ");

        Utilities.myLogBlue("%s", QUERY_LOAD_ALL_DATA);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_ALL_DATA, null);

        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();


        // An empty table gives null, not an empty list.
        if (cursor == null || cursor.getCount() == 0){

            Utilities.myLogBlack("TableEmploy, no record found...");

            cursor.close();
            sqLiteDatabase.close();


            //On Fail return null;
            return null;

        } else {


            Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());

            // Moves to the first row before the counted loop; each pass copies one row and then
            // advances.
            cursor.moveToFirst();

            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                // Unlike the management loaders, this one reads teachingSubjects, so management
                // rows come back with their stored placeholder text.
                model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));




                templateListObject.add(model);

                Utilities.myLogBlue("TableEmploy Load: %s", model.toString());


                cursor.moveToNext();
            }

        }



        cursor.close();
        sqLiteDatabase.close();


        return templateListObject;
    }






    /**
     * Counts every row in the table, of both types and all statuses, by fetching all rows.
     */
    public int getNumberOfEmployees(){
        final String STR_QUERY = "select * from %s";

        String QUERY_NUMBER_OF_RECORDS = String.format(STR_QUERY, "Employ");

        Utilities.myLogBlue("%s", QUERY_NUMBER_OF_RECORDS);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_NUMBER_OF_RECORDS, null);

        // Stays 0 for an empty table.
        int number = 0;


        if (cursor == null || cursor.getCount() == 0){


            cursor.close();
            sqLiteDatabase.close();

        } else {

            number = cursor.getCount();

            cursor.close();
            sqLiteDatabase.close();
        }



        return number;
    }






    /**
     * Loads one row by _Id, whatever its type, reading every column including teachingSubjects.
     */
    public EmployTableModel loadSingleEmployRecord(int ID){

        final String STR_QUERY = "select * from %s where %s=%d";

        String QUERY_LOAD_RECORD = String.format(STR_QUERY, "Employ", "_Id", ID);

        // Logs the query text through myLogBlack without a separate format argument.
        Utilities.myLogBlack(QUERY_LOAD_RECORD);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_RECORD, null);


        EmployTableModel model = new EmployTableModel();


        // A missing id closes both cursor and database and returns null.
        if (cursor == null || cursor.getCount() == 0){
            Utilities.myLogBlack("TableEmploy, no Record found...");

            cursor.close();
            sqLiteDatabase.close();

            return null;

        } else {


            // _Id is unique, so only the first row is needed.
            cursor.moveToFirst();


            model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
            model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
            model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
            model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
            model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
            model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
            model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
            model.setName(cursor.getString(cursor.getColumnIndex("Name")));
            model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
            model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
            model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
            model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
            model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
            model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
            model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
            model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
            model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
            model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
            model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
            model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
            model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));



            // The cursor and database are closed inside the found branch, once the model is
            // filled.
            cursor.close();
            sqLiteDatabase.close();

        }


        // Logged after closing; this point is reached only when a row was found.
        Utilities.myLogBlue("TableEmploy Load: %s", model.toString());


        return model;
    }










    /**
     * Filters by type, gender and status, sorted by Name. With employTypeIndex -1, genderIndex 0
     * and employStatusIndex 2, the query reads "select * from Employ where employTypeIndex like
     * '%' and genderIndex=0 and employStatusIndex=2 order by Name". The LIKE '%' test passes any
     * value that is not null, so a row with null in that column drops out. employStatusIndex has
     * no wildcard and is always compared exactly.
     */
    public ArrayList<EmployTableModel> loadEmployRecords(int employTypeIndex, int genderIndex, int employStatusIndex){

        // An index of -1 matches any value of that column
        final String STR_QUERY = "select * from %s where %s and %s and %s=%d order by %s";

        // Each wildcard-capable condition is built as its own SQL fragment and inserted through a
        // bare %s, so the outer query just joins the pieces with "and". Locale.ENGLISH keeps the
        // digits of the inner values in ASCII.
        String QUERY_LOAD_RECORDS = String.format(STR_QUERY, "Employ",
                employTypeIndex==-1? String.format("%s like '%s'", "employTypeIndex", "%") :
                        String.format(Locale.ENGLISH, "%s=%d", "employTypeIndex", employTypeIndex),
                genderIndex == -1? String.format("%s like '%s'", "genderIndex", "%") :
                        String.format(Locale.ENGLISH, "%s=%d", "genderIndex",genderIndex),
                "employStatusIndex", employStatusIndex,
                "Name");

        Utilities.myLogBlue("%s", QUERY_LOAD_RECORDS);


        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_RECORDS, null);

        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();


        // No match gives null, not an empty list.
        if (cursor == null || cursor.getCount() == 0){

            Utilities.myLogRed("TableEmploy, no record found...");

            cursor.close();
            sqLiteDatabase.close();


            //On Fail return null;
            return null;

        } else {


            Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());


            // Positions the cursor on the first row; the loop then reads exactly getCount rows.
            cursor.moveToFirst();


            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));




                templateListObject.add(model);

                Utilities.myLogBlue("TableEmploy Load: %s", model.toString());


                // Advancing after the copy keeps the rows in the cursor's order, which is by Name.
                cursor.moveToNext();
            }

        }



        cursor.close();
        sqLiteDatabase.close();


        return templateListObject;
    }





    /**
     * Returns rows of one employStatusIndex across both types and all genders, sorted by Name.
     * With status 0, the query reads "select * from Employ where employStatusIndex=0 order by
     * Name".
     */
    public ArrayList<EmployTableModel> loadAllEmploysRecords(int employStatusIndex){


        final String STR_QUERY = "select * from %s where %s=%d order by %s";

        String QUERY_LOAD_RECORDS = String.format(STR_QUERY, "Employ",
                "employStatusIndex", employStatusIndex,
                "Name");

        Utilities.myLogBlue("%s", QUERY_LOAD_RECORDS);

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        Cursor cursor = sqLiteDatabase.rawQuery(QUERY_LOAD_RECORDS, null);

        ArrayList<EmployTableModel> templateListObject = new ArrayList<>();


        // No row with this status gives null.
        if (cursor == null || cursor.getCount() == 0){

            Utilities.myLogRed("TableEmploy, no record found...");

            cursor.close();
            sqLiteDatabase.close();


            //On Fail return null;
            return null;

        } else {


            Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());


            // Moves to the first row, then copies rows one per pass.
            cursor.moveToFirst();

            for (int counter = 0; counter < cursor.getCount(); counter ++) {

                EmployTableModel model = new EmployTableModel();

                model.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
                model.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
                model.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
                model.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
                model.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
                model.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
                model.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
                model.setName(cursor.getString(cursor.getColumnIndex("Name")));
                model.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
                model.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
                model.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
                model.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
                model.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
                model.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
                model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                model.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
                model.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
                model.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
                model.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
                model.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
                model.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
                model.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));




                templateListObject.add(model);

                Utilities.myLogBlue("TableEmploy Load: %s", model.toString());

                // Advancing stays at the end of the loop body.
                cursor.moveToNext();

            }
        }



        cursor.close();
        sqLiteDatabase.close();


        return templateListObject;
    }





    /**
     * Removes the row with this _Id, whatever its type. AutoIdTable is not touched.
     */
    public void deleteEmployRecord(int ID){

        final String STR_QUERY = "delete from %s where %s=%d";

        // With ID 7, the statement reads "delete from Employ where _Id=7".
        String QUERY_DELETE_RECORD = String.format(STR_QUERY, "Employ", "_Id", ID);

        Utilities.myLogBlue("%s", QUERY_DELETE_RECORD);

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase(AppConstant.getDatabasePassword(context));

        // If no row has this id, nothing is deleted and no error is raised.
        sqLiteDatabase.execSQL(QUERY_DELETE_RECORD);

        sqLiteDatabase.close();

    }



}
