/*
 * Reads and writes student rows in the SQLCipher table student_info_table, reached through
 * InstituteDatabase.getDatabase(), and maps them to and from StudentItem objects. createTable
 * builds the table on a raw database without any instance. Instances come from newInstance, and
 * the remaining methods query the wrapped database and close any cursor they open before
 * returning. New rows take their _id from getAutoID, which is the current maximum plus one, and
 * new roll numbers are derived the same way. Most SQL is assembled with String.format under an
 * English locale, with text run through escapeQuotes, and the loaders return null instead of an
 * empty list when no row matches.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.StudentItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class TableStudents {
    /**
     * Supplies the open SQLiteDatabase through getDatabase() for every query. It is set once in
     * the constructor and not reassigned afterwards.
     */
    private InstituteDatabase database;

    /**
     * Private, so instances are obtained through newInstance.
     */
    private TableStudents(InstituteDatabase database) {
        this.database = database;
    }

    public static TableStudents newInstance(InstituteDatabase database){
        return new TableStudents(database);
    }

    /** Doubles single quotes so a value can sit inside a quoted SQL string literal; null becomes an empty string. */
    private static String escapeQuotes(String value){
        // For example, it's becomes it''s, which SQL reads back as a single quote inside '...'.
        // Only the quote character is changed.
        return value == null ? "" : value.replace("'", "''");
    }

    /**Table "student_info_table" related data*/
    public static void createTable(SQLiteDatabase db){
        // Every query below spells these column names out as string literals, so renaming a column
        // means changing this statement and each of those literals. _id is an integer primary key,
        // but saveRecord supplies its value explicitly rather than leaving it to SQLite.
        Utilities.myLogBlue("%s", "create table student_info_table (_id integer primary key, reg_number text, class_id integer, section_id integer, class_roll_no integer, gender_index integer, session_index integer, student_status_index integer, status_changed_time_ms integer, student_status_remarks text, admission_date integer, student_name text, father_name text, date_of_birth integer, student_religion text, student_nationality text, mobile_number text, student_address text, monthly_fee double, other_info_1 text, other_info_2 text, other_info_3 text )");
        // Static and takes the database directly, so no TableStudents instance is needed. The
        // statement has no if-not-exists clause, so it throws when the table is already present
        // and must run only once per database.
        db.execSQL("create table student_info_table (_id integer primary key, reg_number text, class_id integer, section_id integer, class_roll_no integer, gender_index integer, session_index integer, student_status_index integer, status_changed_time_ms integer, student_status_remarks text, admission_date integer, student_name text, father_name text, date_of_birth integer, student_religion text, student_nationality text, mobile_number text, student_address text, monthly_fee double, other_info_1 text, other_info_2 text, other_info_3 text )");
    }
    /**
     * Returns the next free _id as the current maximum plus one. On an empty table max() yields
     * one row holding NULL, which getInt reads as 0, so the first id is 1. With ids 1, 2 and 5
     * present it returns 6, so gaps left by deletes are not refilled. The value is not reserved,
     * so two calls with no insert between them return the same number.
     */
    public int getAutoID(){
        int latestID = 0;
        String selectIDQuery = String.format(new Locale("en"), "select max(%s)"
                + " from %s", "_id", "student_info_table");
        Utilities.myLogBlue("%s", selectIDQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectIDQuery,null);
        // An aggregate query without group by returns exactly one row, so moveToFirst lands on a
        // row even when the table is empty.
        cursor.moveToFirst();
        latestID = cursor.getInt(0);
        cursor.close();
        Utilities.myLogBlack("New ID: %d", latestID+1);
        return latestID+1;
    }
    /**
     * Counts every row regardless of status by selecting them all and reading the cursor's row
     * count. An empty table gives 0.
     */
    public int getNumberOfStudentRecords(){
        String selectCountQuery = String.format(new Locale("en"), "select * from %s", "student_info_table");
        Utilities.myLogBlue("%s", selectCountQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectCountQuery,null);
        if(cursor.getCount()==0){
            cursor.close();
            return 0;
        }
        int toReturn = cursor.getCount();
        cursor.close();
        return toReturn;
    }
    /**get available student strength
     * @return number of currently available students
     * */
    public int getAvailableStudentStrength(){
        // Status index 0 is the value treated as available throughout this class, so rows with any
        // other status are left out of the count.
        String selectQuery = String.format(new Locale("en"), "select * from %s where %s=%d"
                        , "student_info_table"
                        ,"student_status_index"
                        ,0);
        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        if(cursor.getCount()==0){
            cursor.close();
            return 0;
        }
        int toReturn = cursor.getCount();
        cursor.close();
        return toReturn;
    }
    /**
     * Returns the same value getAutoID gives, so it equals the _id that saveRecord assigns next,
     * provided no row is inserted between the two calls.
     */
    public int getRegistrationNoForNewStudent(){
        return getAutoID();
    }
    /**
     * Gives the next roll number within one class, section and session, counting only rows whose
     * status index is 0. With available roll numbers 3 and 7 it returns 8. With none, max() is
     * NULL, which is read as 0, giving 1. Roll numbers held by rows with another status do not
     * affect the result.
     */
    public int getRollNoForNewStudent(int classID, int sectionID, int sessionIndex){
        int max;
        String selectQuery = String.format(new Locale("en"), "select max(%s) from %s" +
                        " where %s=%d and %s=%d and %s=%d and %s=%d"
                ,"class_roll_no"
                ,"student_info_table"
                ,"class_id"
                ,classID
                ,"section_id"
                ,sectionID
                ,"session_index"
                ,sessionIndex
                ,"student_status_index"
                ,0);
        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        // The aggregate always returns one row, so this moveToFirst cannot land on an empty
        // cursor.
        cursor.moveToFirst();
        max = cursor.getInt(0);
        cursor.close();
        Utilities.myLogBlack("New Student Roll No: %s", String.valueOf(max+1));
        return max+1;
    }
    /**
     * Inserts a new row whose _id comes from getAutoID, writes that id back into the given item
     * and returns it. The returned value is the id computed before the insert, not the result of
     * insert().
     */
    public long saveRecord(StudentItem studentItem){
        ContentValues cv = new ContentValues();
        // Computed once, up front, so the same number goes into both the row and the caller's
        // item.
        int id = getAutoID();
        cv.put("_id", id);
        cv.put("reg_number", studentItem.getRegNumber());
        cv.put("class_id", studentItem.getClassID());
        cv.put("section_id",studentItem.getSectionID());
        cv.put("class_roll_no", studentItem.getClassRollNum());
        cv.put("gender_index", studentItem.getGenderIndex());
        cv.put("session_index", studentItem.getSessionIndex());
        cv.put("student_status_index", studentItem.getStdStatusIndex());
        cv.put("status_changed_time_ms", studentItem.getStatusChTimeMs());
        cv.put("student_status_remarks", studentItem.getStdStatusRemarks());
        cv.put("admission_date",studentItem.getAdmissionDate());
        cv.put("student_name", studentItem.getName());
        cv.put("father_name", studentItem.getFatherName());
        cv.put("date_of_birth", studentItem.getDateOfBirth());
        cv.put("student_religion", studentItem.getReligion());
        cv.put("student_nationality", studentItem.getNationality());
        cv.put("mobile_number", studentItem.getMobileNumber());
        cv.put("student_address", studentItem.getAddress());
        cv.put("monthly_fee", studentItem.getMonthlyFee());
        cv.put("other_info_1", studentItem.getOtherInfo1());
        cv.put("other_info_2", studentItem.getOtherInfo2());
        cv.put("other_info_3", studentItem.getOtherInfo3());
        // ContentValues passes values as bound arguments, so text fields need no escapeQuotes
        // here, unlike the string-built update queries below.
        database.getDatabase().insert("student_info_table", null, cv);
        // Set after the insert so the caller's item carries its new row id.
        studentItem.set_id(id);
        Utilities.myLogBlue("Save Record: %s", studentItem.toString());
        return id;
    }

    /**
     * @param sortPreference sort by student name for 0, otherwise by class roll number
     * @param classID this argument is for class ID, -1 for all classes
     * @param sectionID this argument is for section ID, -1 for all sections
     * @param genderIndex 0 for all, 1 for gender index 0, otherwise gender index 1
     * @param status student status index, -1 for any status; 0 means available
     * @param sessionIndex table column for session
     *
     * @return an arraylist containing objects of type StudentItem, or null if nothing was found*/
    public ArrayList<StudentItem> loadStudentsRecord(
            int sortPreference
            ,int classID
            ,int sectionID
            ,int genderIndex
            ,int status
            ,int sessionIndex){
        String sortQueryString;
        String classQueryString;
        String sectionQueryString;
        String genderQueryString;
        String statusIndexQueryString;
        // Neither branch names a direction, so both sort ascending, which is SQLite's default.
        if(sortPreference==0){
            sortQueryString = String.format(new Locale("en"), "order by %s", "student_name");
        }else{
            sortQueryString = String.format(new Locale("en"), "order by %s", "class_roll_no");
        }
        // -1 turns the filter into LIKE '%'. That matches any non-NULL value, because SQLite
        // compares the integer as text, so it selects every class. A row whose class_id is NULL
        // would still be left out.
        if(classID==-1){
            classQueryString = String.format(new Locale("en"), "%s like '%s'", "class_id", "%");
        }else{
            classQueryString = String.format(new Locale("en"), "%s=%d", "class_id", classID);

        }
        if(sectionID==-1){
            sectionQueryString = String.format(new Locale("en"), "%s like '%s'", "section_id", "%");
        }else{
            sectionQueryString = String.format(new Locale("en"), "%s=%d", "section_id", sectionID);
        }
        // Gender uses a shifted code: 0 applies LIKE '%', 1 selects gender_index 0, and any other
        // value selects gender_index 1. For example, genderIndex 2 produces gender_index=1.
        if(genderIndex==0){
            genderQueryString = String.format(new Locale("en"), "%s like '%s'", "gender_index", "%");
        }else if(genderIndex==1){
            genderQueryString = String.format(new Locale("en"), "%s=%d", "gender_index", 0);
        }else{
            genderQueryString = String.format(new Locale("en"), "%s=%d", "gender_index", 1);
        }
        // -1 matches any status. Any other number must equal student_status_index exactly, and 0
        // selects available students.
        if(status==-1){
            statusIndexQueryString = String.format(new Locale("en"), "%s like '%s'", "student_status_index", "%");
        }else{
            statusIndexQueryString = String.format(new Locale("en"), "%s=%d", "student_status_index", status);
        }
        // Session is always matched exactly, with no wildcard. For sortPreference 1, classID 4,
        // sectionID -1, genderIndex 0, status 0 and sessionIndex 2 this builds: select * from
        // student_info_table where class_id=4 and section_id like '%' and gender_index like '%'
        // and student_status_index=0 and session_index=2 order by class_roll_no.
        String selectQuery = String.format(new Locale("en"), "select * from %s where %s and %s and %s and %s and %s=%d %s"
                ,"student_info_table"
                ,classQueryString
                ,sectionQueryString
                ,genderQueryString
                ,statusIndexQueryString
                ,"session_index"
                ,sessionIndex
                ,sortQueryString);
        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        ArrayList<StudentItem> toReturn = new ArrayList<StudentItem>();
        // An empty result returns null rather than the list allocated above, so callers must check
        // for null before iterating.
        if(cursor.getCount()==0 || cursor==null){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents, %d Record(s) found...", cursor.getCount());
        // Rows are read in the order set by the order by clause. Each column is located by name,
        // so the column order of select * does not matter.
        cursor.moveToFirst();
        for(int i=0;i<cursor.getCount();i++){
            StudentItem studentItem = new StudentItem();
            studentItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            studentItem.setRegNumber(cursor.getString(cursor.getColumnIndex("reg_number")));
            studentItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            studentItem.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            studentItem.setClassRollNum(cursor.getInt(cursor.getColumnIndex("class_roll_no")));
            studentItem.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
            studentItem.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            studentItem.setStdStatusIndex(cursor.getInt(cursor.getColumnIndex("student_status_index")));
            // Time and date columns are read with getLong, so values beyond the int range come
            // back intact.
            studentItem.setStatusChTimeMs(cursor.getLong(cursor.getColumnIndex("status_changed_time_ms")));
            studentItem.setStdStatusRemarks(cursor.getString(cursor.getColumnIndex("student_status_remarks")));
            studentItem.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("admission_date")));
            studentItem.setName(cursor.getString(cursor.getColumnIndex("student_name")));
            studentItem.setFatherName(cursor.getString(cursor.getColumnIndex("father_name")));
            studentItem.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("date_of_birth")));
            studentItem.setReligion(cursor.getString(cursor.getColumnIndex("student_religion")));
            studentItem.setNationality(cursor.getString(cursor.getColumnIndex("student_nationality")));
            studentItem.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
            studentItem.setAddress(cursor.getString(cursor.getColumnIndex("student_address")));
            // The fee column is declared double in the schema and read back as a double.
            studentItem.setMonthlyFee(cursor.getDouble(cursor.getColumnIndex("monthly_fee")));
            studentItem.setOtherInfo1(cursor.getString(cursor.getColumnIndex("other_info_1")));
            studentItem.setOtherInfo2(cursor.getString(cursor.getColumnIndex("other_info_2")));
            studentItem.setOtherInfo3(cursor.getString(cursor.getColumnIndex("other_info_3")));
            toReturn.add(studentItem);
            Utilities.myLogBlue("Student Record %d: %s", i,studentItem.toString());
            cursor.moveToNext();
        }
        cursor.close();
        return toReturn;
    }
    /**
     * Loads every row of one class regardless of section, session or status. The query has no
     * order by, so rows come back in whatever order SQLite returns them. It returns null when the
     * class has no rows.
     */
    public ArrayList<StudentItem> loadAllStudentsOfClass(int classID){
        String selectQuery = String.format(new Locale("en"), "select * from %s where %s=%d"
                ,"student_info_table"
                ,"class_id"
                ,classID);
        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        ArrayList<StudentItem> toReturn = new ArrayList<StudentItem>();
        if(cursor.getCount()==0){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
        cursor.moveToFirst();
        // This row mapping is the same as in loadStudentsRecord. A column added to the schema must
        // be read in each of these loops and in loadSingleRecord.
        for(int i=0;i<cursor.getCount();i++){
            StudentItem studentItem = new StudentItem();
            studentItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            studentItem.setRegNumber(cursor.getString(cursor.getColumnIndex("reg_number")));
            studentItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            studentItem.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            studentItem.setClassRollNum(cursor.getInt(cursor.getColumnIndex("class_roll_no")));
            studentItem.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
            studentItem.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            studentItem.setStdStatusIndex(cursor.getInt(cursor.getColumnIndex("student_status_index")));
            studentItem.setStatusChTimeMs(cursor.getLong(cursor.getColumnIndex("status_changed_time_ms")));
            studentItem.setStdStatusRemarks(cursor.getString(cursor.getColumnIndex("student_status_remarks")));
            studentItem.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("admission_date")));
            studentItem.setName(cursor.getString(cursor.getColumnIndex("student_name")));
            studentItem.setFatherName(cursor.getString(cursor.getColumnIndex("father_name")));
            studentItem.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("date_of_birth")));
            studentItem.setReligion(cursor.getString(cursor.getColumnIndex("student_religion")));
            studentItem.setNationality(cursor.getString(cursor.getColumnIndex("student_nationality")));
            studentItem.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
            studentItem.setAddress(cursor.getString(cursor.getColumnIndex("student_address")));
            studentItem.setMonthlyFee(cursor.getDouble(cursor.getColumnIndex("monthly_fee")));
            studentItem.setOtherInfo1(cursor.getString(cursor.getColumnIndex("other_info_1")));
            studentItem.setOtherInfo2(cursor.getString(cursor.getColumnIndex("other_info_2")));
            studentItem.setOtherInfo3(cursor.getString(cursor.getColumnIndex("other_info_3")));
            toReturn.add(studentItem);
            Utilities.myLogBlue("Student Record %d: %s", i, studentItem.toString());
            cursor.moveToNext();
        }
        cursor.close();
        return toReturn;
    }
    public List<StudentItem> loadAllAvailableStudents(){
        // Selects only rows with status 0, highest _id first. Because getAutoID hands out
        // increasing ids, this lists the newest inserts first.
        String selectQuery = String.format(new Locale("en"), "select * from %s where %s=%d order by %s desc"
                ,"student_info_table"
                ,"student_status_index"
                ,0
                ,"_id");
        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        List<StudentItem> toReturn = new ArrayList<>();
        // Returns null on no match, just like the ArrayList-returning loaders, even though the
        // declared type here is List.
        if(cursor.getCount()==0){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
        cursor.moveToFirst();
        for(int i=0;i<cursor.getCount();i++){
            StudentItem studentItem = new StudentItem();
            studentItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            studentItem.setRegNumber(cursor.getString(cursor.getColumnIndex("reg_number")));
            studentItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            studentItem.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            studentItem.setClassRollNum(cursor.getInt(cursor.getColumnIndex("class_roll_no")));
            studentItem.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
            studentItem.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            studentItem.setStdStatusIndex(cursor.getInt(cursor.getColumnIndex("student_status_index")));
            studentItem.setStatusChTimeMs(cursor.getLong(cursor.getColumnIndex("status_changed_time_ms")));
            studentItem.setStdStatusRemarks(cursor.getString(cursor.getColumnIndex("student_status_remarks")));
            studentItem.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("admission_date")));
            studentItem.setName(cursor.getString(cursor.getColumnIndex("student_name")));
            studentItem.setFatherName(cursor.getString(cursor.getColumnIndex("father_name")));
            studentItem.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("date_of_birth")));
            studentItem.setReligion(cursor.getString(cursor.getColumnIndex("student_religion")));
            studentItem.setNationality(cursor.getString(cursor.getColumnIndex("student_nationality")));
            studentItem.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
            studentItem.setAddress(cursor.getString(cursor.getColumnIndex("student_address")));
            studentItem.setMonthlyFee(cursor.getDouble(cursor.getColumnIndex("monthly_fee")));
            studentItem.setOtherInfo1(cursor.getString(cursor.getColumnIndex("other_info_1")));
            studentItem.setOtherInfo2(cursor.getString(cursor.getColumnIndex("other_info_2")));
            studentItem.setOtherInfo3(cursor.getString(cursor.getColumnIndex("other_info_3")));
            toReturn.add(studentItem);
            Utilities.myLogBlue("Student Record %d: %s", i,studentItem.toString());
            cursor.moveToNext();
        }
        cursor.close();
        return toReturn;
    }
    public List<StudentItem> loadAllStudents(){
        // Selects every row, highest _id first, whatever its class, session or status.
        String selectQuery = String.format(new Locale("en"), "select * from %s order by %s desc"
                ,"student_info_table"
                ,"_id");
        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        List<StudentItem> toReturn = new ArrayList<>();
        // An empty table gives null, not an empty list.
        if(cursor.getCount()==0){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
        cursor.moveToFirst();
        for(int i=0;i<cursor.getCount();i++){
            StudentItem studentItem = new StudentItem();
            studentItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            studentItem.setRegNumber(cursor.getString(cursor.getColumnIndex("reg_number")));
            studentItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            studentItem.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            studentItem.setClassRollNum(cursor.getInt(cursor.getColumnIndex("class_roll_no")));
            studentItem.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
            studentItem.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            studentItem.setStdStatusIndex(cursor.getInt(cursor.getColumnIndex("student_status_index")));
            studentItem.setStatusChTimeMs(cursor.getLong(cursor.getColumnIndex("status_changed_time_ms")));
            studentItem.setStdStatusRemarks(cursor.getString(cursor.getColumnIndex("student_status_remarks")));
            studentItem.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("admission_date")));
            studentItem.setName(cursor.getString(cursor.getColumnIndex("student_name")));
            studentItem.setFatherName(cursor.getString(cursor.getColumnIndex("father_name")));
            studentItem.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("date_of_birth")));
            studentItem.setReligion(cursor.getString(cursor.getColumnIndex("student_religion")));
            studentItem.setNationality(cursor.getString(cursor.getColumnIndex("student_nationality")));
            studentItem.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
            studentItem.setAddress(cursor.getString(cursor.getColumnIndex("student_address")));
            studentItem.setMonthlyFee(cursor.getDouble(cursor.getColumnIndex("monthly_fee")));
            studentItem.setOtherInfo1(cursor.getString(cursor.getColumnIndex("other_info_1")));
            studentItem.setOtherInfo2(cursor.getString(cursor.getColumnIndex("other_info_2")));
            studentItem.setOtherInfo3(cursor.getString(cursor.getColumnIndex("other_info_3")));
            toReturn.add(studentItem);
            Utilities.myLogBlue("Student Record %d: %s", i,studentItem.toString());
            cursor.moveToNext();
        }
        cursor.close();
        return toReturn;
    }
    /**
     * Looks up a row by _id, the primary key, so at most one row matches. It returns null when the
     * id does not exist.
     */
    public StudentItem loadSingleRecord(int studentRowID){
        StudentItem toReturn = new StudentItem();
        String selectQuery = String.format(new Locale("en"), "select * from %s where %s=%d"
                ,"student_info_table"
                ,"_id"
                ,studentRowID);
        Utilities.myLogBlue(selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        if(cursor.getCount()==0){
            Utilities.myLogRed("TableStudents, No single record found...");
            cursor.close();
            return null;
        }
        // A fresh cursor sits before its first row, so this call is needed before any column is
        // read.
        cursor.moveToFirst();
        toReturn.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        toReturn.setRegNumber(cursor.getString(cursor.getColumnIndex("reg_number")));
        toReturn.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
        toReturn.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
        toReturn.setClassRollNum(cursor.getInt(cursor.getColumnIndex("class_roll_no")));
        toReturn.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
        toReturn.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
        toReturn.setStdStatusIndex(cursor.getInt(cursor.getColumnIndex("student_status_index")));
        toReturn.setStatusChTimeMs(cursor.getLong(cursor.getColumnIndex("status_changed_time_ms")));
        toReturn.setStdStatusRemarks(cursor.getString(cursor.getColumnIndex("student_status_remarks")));
        toReturn.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("admission_date")));
        toReturn.setName(cursor.getString(cursor.getColumnIndex("student_name")));
        toReturn.setFatherName(cursor.getString(cursor.getColumnIndex("father_name")));
        toReturn.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("date_of_birth")));
        toReturn.setReligion(cursor.getString(cursor.getColumnIndex("student_religion")));
        toReturn.setNationality(cursor.getString(cursor.getColumnIndex("student_nationality")));
        toReturn.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
        toReturn.setAddress(cursor.getString(cursor.getColumnIndex("student_address")));
        toReturn.setMonthlyFee(cursor.getDouble(cursor.getColumnIndex("monthly_fee")));
        toReturn.setOtherInfo1(cursor.getString(cursor.getColumnIndex("other_info_1")));
        toReturn.setOtherInfo2(cursor.getString(cursor.getColumnIndex("other_info_2")));
        toReturn.setOtherInfo3(cursor.getString(cursor.getColumnIndex("other_info_3")));
        Utilities.myLogBlue("Student Record: %s",toReturn.toString());
        cursor.close();
        return toReturn;
    }
    /**
     * Removes one row by _id. An id that is not present changes nothing and raises no error. A
     * deleted id is handed out again by getAutoID only if it was the highest one.
     */
    public void deleteSingleRecord(int studentRowID){
        String deleteQuery = String.format(new Locale("en"), "delete from %s where %s=%d"
                ,"student_info_table"
                ,"_id"
                ,studentRowID);
        Utilities.myLogRed("%s", deleteQuery);
        database.getDatabase().execSQL(deleteQuery);
    }
    /**
     * Deletes every row of the class across all sections, sessions and statuses.
     */
    public void deleteClassStudents(int classID){
        String selectQuery = String.format(new Locale("en"), "delete from %s where %s=%d"
                ,"student_info_table"
                ,"class_id"
                ,classID);
        Utilities.myLogBlue("%s", selectQuery);
        database.getDatabase().execSQL(selectQuery);
    }
    /**
     * Changes only the status index, the change time and the remarks of one row, and leaves the
     * rest of the record as it was. Remarks pass through escapeQuotes, so a null is stored as an
     * empty string rather than NULL.
     */
    public void changeStudentStatus(int studentRowID,int newStdStatusIndex, long timeMsChanged, String remarks){
        String updateQuery = String.format(new Locale("en"), "update %s set %s=%d, %s=%d, %s='%s'"
                        + " where %s=%d"
                ,"student_info_table"
                ,"student_status_index"
                ,newStdStatusIndex
                ,"status_changed_time_ms"
                ,timeMsChanged
                ,"student_status_remarks"
                ,escapeQuotes(remarks)
                ,"_id"
                ,studentRowID);
        Utilities.myLogBlue("%s", updateQuery);
        database.getDatabase().execSQL(updateQuery);
    }
    /**
     * Overwrites the editable columns of the row chosen by studentRowID, not by the item's own
     * _id. It does not touch _id, student_status_index, status_changed_time_ms or
     * student_status_remarks, which changeStudentStatus sets.
     */
    public void updateRecord(int studentRowID, StudentItem studentItem){
        // Under the English locale, %f prints the fee with six decimals and a dot, so 1500.5
        // becomes 1500.500000 whatever the device locale. Text values are escaped, and null ones
        // are stored as empty strings.
        String updateQuery = String.format(new Locale("en"), "update %s set %s=%d, %s=%d, %s=%d, %s=%d" +
                        ", %s=%d, %s=%d, %s=%d, %s='%s', %s='%s', %s='%s', %s='%s', %s='%s'" +
                        ", %s='%s', %s='%s', %s=%f, %s='%s', %s='%s', %s='%s' where %s=%d"
                ,"student_info_table"
                ,"class_id"
                ,studentItem.getClassID()
                ,"section_id"
                ,studentItem.getSectionID()
                ,"class_roll_no"
                ,studentItem.getClassRollNum()
                ,"gender_index"
                ,studentItem.getGenderIndex()
                ,"session_index"
                ,studentItem.getSessionIndex()
                ,"admission_date"
                ,studentItem.getAdmissionDate()
                ,"date_of_birth"
                ,studentItem.getDateOfBirth()
                ,"reg_number"
                ,escapeQuotes(studentItem.getRegNumber())
                ,"student_name"
                ,escapeQuotes(studentItem.getName())
                ,"father_name"
                ,escapeQuotes(studentItem.getFatherName())
                ,"student_religion"
                ,escapeQuotes(studentItem.getReligion())
                ,"student_nationality"
                ,escapeQuotes(studentItem.getNationality())
                ,"mobile_number"
                ,escapeQuotes(studentItem.getMobileNumber())
                ,"student_address"
                ,escapeQuotes(studentItem.getAddress())
                ,"monthly_fee"
                ,studentItem.getMonthlyFee()
                ,"other_info_1"
                ,escapeQuotes(studentItem.getOtherInfo1())
                ,"other_info_2"
                ,escapeQuotes(studentItem.getOtherInfo2())
                ,"other_info_3"
                ,escapeQuotes(studentItem.getOtherInfo3())
                ,"_id"
                ,studentRowID);
        // The whole statement, including personal fields, is written to the log before it runs.
        Utilities.myLogBlue("%s", updateQuery);
        database.getDatabase().execSQL(updateQuery);
    }
    /**
     * Runs a prefix search on name (searchPreference 0) or on registration number (any other
     * value), narrowed by class, section, gender and session. -1 for class, section or session,
     * and 0 for gender, drops that filter. It returns null when nothing matches.
     */
    public ArrayList<StudentItem> searchStudentsData(
            int searchPreference
            ,int classID
            ,int sectionID
            ,int genderIndex
            ,int sessionIndex
            ,String keyword){
        String orderCondition;
        String searchCondition;
        String selectQuery;
        String classSelectionCondition;
        String sectionSelectionCondition;
        String genderSelectionCondition;
        String sessionSelectionCondition;
        // 0 searches by student name, anything else by registration number
        if(searchPreference==0){
            // The keyword is a prefix, so ab builds student_name like 'ab%'. SQLite's LIKE ignores
            // ASCII case by default, so Ab finds the same names. Only quotes are escaped, so a %
            // or _ typed in the keyword acts as a wildcard. A null keyword becomes an empty
            // string, giving like '%'.
            searchCondition = String.format(new Locale("en"), "%s like '%s%s'"
                    ,"student_name"
                    ,escapeQuotes(keyword)
                    ,"%");
            orderCondition = String.format(new Locale("en"), "order by %s asc","student_name");
        }else{
            searchCondition = String.format(new Locale("en"), "%s like '%s%s'"
                    ,"reg_number"
                    ,escapeQuotes(keyword)
                    ,"%");
            // Registration searches sort by _id ascending, while name searches sort
            // alphabetically.
            orderCondition = String.format(new Locale("en"), "order by %s asc", "_id");
        }
        if(classID==-1){
            classSelectionCondition = String.format(new Locale("en"), "%s like '%s'", "class_id", "%");
        }else{
            classSelectionCondition = String.format(new Locale("en"), "%s=%d", "class_id", classID);
        }
        if(sectionID==-1){
            sectionSelectionCondition = String.format(new Locale("en"), "%s like '%s'", "section_id", "%");
        }else{
            sectionSelectionCondition = String.format(new Locale("en"), "%s=%d", "section_id", sectionID);
        }
        if(genderIndex==0){
            genderSelectionCondition = String.format(new Locale("en"), "%s like '%s'", "gender_index", "%");
        }else{
            // Any nonzero gender value is compared to gender_index exactly as given, so 1 selects
            // gender_index 1 here.
            genderSelectionCondition = String.format(new Locale("en"), "%s=%d", "gender_index", genderIndex);
        }
        // Unlike loadStudentsRecord, session can be widened here: -1 turns it into LIKE '%'.
        if(sessionIndex==-1){
            sessionSelectionCondition = String.format(new Locale("en"), "%s like '%s'", "session_index", "%");
        }else{
            sessionSelectionCondition = String.format(new Locale("en"), "%s=%d", "session_index", sessionIndex);
        }
        // For searchPreference 0, classID -1, sectionID 3, genderIndex 0, sessionIndex 1 and
        // keyword ab this builds: select * from student_info_table where class_id like '%' and
        // section_id=3 and gender_index like '%' and session_index=1 and student_name like 'ab%'
        // order by student_name asc.
        selectQuery = String.format(new Locale("en"), "select * from %s where %s and %s and %s and %s and %s %s"
                ,"student_info_table"
                ,classSelectionCondition
                ,sectionSelectionCondition
                ,genderSelectionCondition
                ,sessionSelectionCondition
                ,searchCondition
                ,orderCondition);

        Utilities.myLogBlue("%s", selectQuery);
        Cursor cursor = database.getDatabase().rawQuery(selectQuery,null);
        ArrayList<StudentItem> toReturn = new ArrayList<StudentItem>();
        // No match gives null, not the empty list, so callers need a null check.
        if(cursor.getCount()==0){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            return null;
        }
        Utilities.myLogBlack("TableStudents, %d record(s) found", cursor.getCount());
        cursor.moveToFirst();
        // Each matching row is mapped field by field into a new StudentItem, in the order set by
        // orderCondition.
        for(int i=0;i<cursor.getCount();i++){
            StudentItem studentItem = new StudentItem();
            studentItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            studentItem.setRegNumber(cursor.getString(cursor.getColumnIndex("reg_number")));
            studentItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            studentItem.setSectionID(cursor.getInt(cursor.getColumnIndex("section_id")));
            studentItem.setClassRollNum(cursor.getInt(cursor.getColumnIndex("class_roll_no")));
            studentItem.setGenderIndex(cursor.getInt(cursor.getColumnIndex("gender_index")));
            studentItem.setSessionIndex(cursor.getInt(cursor.getColumnIndex("session_index")));
            studentItem.setStdStatusIndex(cursor.getInt(cursor.getColumnIndex("student_status_index")));
            studentItem.setStatusChTimeMs(cursor.getLong(cursor.getColumnIndex("status_changed_time_ms")));
            studentItem.setStdStatusRemarks(cursor.getString(cursor.getColumnIndex("student_status_remarks")));
            studentItem.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("admission_date")));
            studentItem.setName(cursor.getString(cursor.getColumnIndex("student_name")));
            studentItem.setFatherName(cursor.getString(cursor.getColumnIndex("father_name")));
            studentItem.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("date_of_birth")));
            studentItem.setReligion(cursor.getString(cursor.getColumnIndex("student_religion")));
            studentItem.setNationality(cursor.getString(cursor.getColumnIndex("student_nationality")));
            studentItem.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobile_number")));
            studentItem.setAddress(cursor.getString(cursor.getColumnIndex("student_address")));
            studentItem.setMonthlyFee(cursor.getDouble(cursor.getColumnIndex("monthly_fee")));
            studentItem.setOtherInfo1(cursor.getString(cursor.getColumnIndex("other_info_1")));
            studentItem.setOtherInfo2(cursor.getString(cursor.getColumnIndex("other_info_2")));
            studentItem.setOtherInfo3(cursor.getString(cursor.getColumnIndex("other_info_3")));
            Utilities.myLogBlue("Student Record %d: %s", i,studentItem.toString());
            toReturn.add(studentItem);
            cursor.moveToNext();
        }
        // The cursor is closed only after every row has been copied, because StudentItem values
        // are read from it during the loop.
        cursor.close();
        return toReturn;
    }
}
