/*
 * Stores student rows in one SQLite table, StudentsInfo, and maps them to and from
 * StudentsTableModel objects. Table creation is a static call that works on a database handle
 * passed in. Methods that query or change data get a handle from the inherited
 * getWritableDatabase, run one statement, and close the cursor and database before returning, so
 * no handle is kept between calls. New rows get their _ID from getAutoID, which reads max(_ID) in
 * its own open/close cycle before the insert opens the database again. Loaders build their WHERE
 * clause from integer filters, where -1 (or 0 for gender) turns a condition into a LIKE '%'
 * wildcard, and they return null instead of an empty list when nothing matches.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Extends MyInstituteDatabase to reuse its getWritableDatabase; the table name StudentsInfo and
 * every column name are written out as literals in each query, so a rename has to be made in every
 * method.
 */
public class StudentsTable extends MyInstituteDatabase {

    private Context context;

    /**
     * Passes the context to the parent constructor and also keeps it in this class.
     */
    public StudentsTable(Context context){
        super(context);
        this.context = context;
    }

    /**
     * Static factory that does the same as the constructor; each call creates a new object.
     */
    public static StudentsTable newInstance(Context context){
        return new StudentsTable(context);
    }

    /**
     * Takes an already open database rather than opening its own, so it can run wherever a handle
     * is already in hand.
     */
    public static void createTable(SQLiteDatabase database){

        // Placeholders pair up with arguments by position, so the table name and the 22 column
        // names must stay in this order. _ID is the integer primary key, the seven columns from
        // CLASS_ID to STATUS_CHANGED_TIME_MSS are integers, STUDENT_STATUS_REMARKS is text,
        // ADMISSION_DATE and DATE_OF_BIRTH are integers, and the eleven columns from
        // REGISTRATION_NUMBER to OTHER_INFO_3 are text, MONTHLY_FEE included. Adding a column
        // means adding a typed placeholder and a name at the matching spot.
        String createStudentTableString = String.format("create table %s (%s integer primary key, " +
                        "%s integer, %s integer, %s integer, %s integer, %s integer, %s integer, %s integer, %s text, " +
                         "%s integer, %s integer, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, " +
                         "%s text, %s text, %s text)",
                "StudentsInfo", "_ID", "CLASS_ID", "SECTION_ID", "CLASS_ROLL_NO", "GENDER_INDEX",
                "SESSION_INDEX", "STUDENT_STATUS_INDEX", "STATUS_CHANGED_TIME_MSS", "STUDENT_STATUS_REMARKS",
                "ADMISSION_DATE", "DATE_OF_BIRTH", "REGISTRATION_NUMBER", "STUDENT_NAME",
                "FATHER_NAME", "RELIGION", "NATIONALITY", "MOBILE_NUMBER", "ADDRESS",
                "MONTHLY_FEE", "OTHER_INFO_1", "OTHER_INFO_2", "OTHER_INFO_3");

        Utilities.myLogBlue("%s", createStudentTableString);

        // Runs on the handle passed in and leaves it open; closing it is up to the caller.
        database.execSQL(createStudentTableString);

    }

    /**
     * Counts every row, whatever its status, by selecting all columns and reading the cursor's row
     * count; a table of 40 students gives 40. Both branches return the same count, the first only
     * for an empty result.
     */
    public int getNumberOfStudentRecords(){

        String numberOfRecordsString = String.format("select * from %s", "StudentsInfo");
        Utilities.myLogBlue("%s", numberOfRecordsString);

        // A writable handle is used even for this read; it is closed again before returning, as in
        // the other query methods here.
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(numberOfRecordsString, null);

        if (cursor.getCount() == 0 || cursor == null){
            cursor.close();
            database.close();
            return 0;
        } else {
            int numberOfRecords = cursor.getCount();
            cursor.close();
            database.close();
            return numberOfRecords;
        }
    }

    /**
     * Counts only rows whose STUDENT_STATUS_INDEX is 0, the same value that getRollNoForNewStudent
     * and loadAllAvailableStudents filter on; rows with any other status are left out.
     */
    public int getAvailableStudentStrength(){
        // Locale.ENGLISH keeps %d output as ASCII digits; a device locale with its own digit
        // characters could otherwise put numbers into the SQL that SQLite cannot parse.
        String availableStudentCountString = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "StudentsInfo", "STUDENT_STATUS_INDEX", 0);
        Utilities.myLogBlue("%s", availableStudentCountString);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(availableStudentCountString, null);

        if (cursor.getCount() == 0 || cursor == null){
            cursor.close();
            database.close();
            return 0;
        } else {
            int numberOfRecords = cursor.getCount();
            cursor.close();
            database.close();
            return numberOfRecords;
        }
    }

    /**
     * Hands out the next _ID as the registration number, so it equals the _ID that saveRecord
     * would assign if no other row is inserted in between. The value is an int, while
     * REGISTRATION_NUMBER is stored as text.
     */
    public int getRegistrationNoForNewStudent(){
        int newRegistrationNo = this.getAutoID();
        Utilities.myLogBlack("New registration no: %d", newRegistrationNo);
        return newRegistrationNo;
    }

    /**
     * Finds the highest CLASS_ROLL_NO among students with status 0 in the given class, section and
     * session and adds one. Example: active rolls 1, 3 and 7 give 8, and the gaps at 2 and 4 to 6
     * are not filled. Rows with another status are ignored, so a roll held only by such a row may
     * be handed out again.
     */
    public int getRollNoForNewStudent(int classID, int sectionID, int sessionIndex){

        String maxRollQuery = String.format(Locale.ENGLISH, "select max(%s) from %s where %s=%d and %s=%d and %s=%d and %s=%d",
                "CLASS_ROLL_NO", "StudentsInfo", "CLASS_ID", classID, "SECTION_ID", sectionID, "SESSION_INDEX", sessionIndex,
                "STUDENT_STATUS_INDEX", 0);

        Utilities.myLogBlue("%s", maxRollQuery);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(maxRollQuery, null);

        // An aggregate query always yields exactly one row, so moveToFirst succeeds even when no
        // student matches; the max is then NULL, and if getInt reads that NULL as 0 the new roll
        // is 1.
        cursor.moveToFirst();
        int maxRollNo = cursor.getInt(0);

        cursor.close();
        database.close();

        maxRollNo+=1;

        Utilities.myLogBlack("New Student Roll No: %s", String.valueOf(maxRollNo));

        return maxRollNo;
    }

    /**
     * Computes the next primary key as max(_ID) + 1 over the whole table, rows of any status
     * included. Example: existing IDs 1, 2 and 5 give 6; after row 5 is deleted the next call
     * gives 3, so the ID of a deleted highest row is reused.
     */
    public int getAutoID(){

        String maxIdQuery = String.format("select max(%s) from %s", "_ID", "StudentsInfo");
        Utilities.myLogBlue("%s", maxIdQuery);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(maxIdQuery, null);

        // The single aggregate row is read even on an empty table; if getInt reads its NULL max as
        // 0, the first ID is 1.
        cursor.moveToFirst();
        int maxID = cursor.getInt(0);

        cursor.close();
        // Closed here even when called from saveRecord, which opens the database again for its
        // insert.
        database.close();

        maxID+=1;

        Utilities.myLogBlack("New ID: %s", String.valueOf(maxID));

        return maxID;

    }

    /**
     * Inserts the student under a freshly computed _ID, ignoring any _id the model already holds,
     * then writes that ID back into the model and returns it. The ID is read and the row inserted
     * in two separate database sessions, so the ID stays unique only if no other insert runs in
     * between.
     */
    public long saveRecord(StudentsTableModel student){

        ContentValues cv = new ContentValues();

        // Taken once before the map is filled, so the same value goes into the row, into the model
        // and out as the return value.
        int newID = this.getAutoID();
        cv.put("_ID", newID);

        // Each key must match a column name from createTable exactly, since insert builds its
        // column list from the keys.
        cv.put("REGISTRATION_NUMBER", student.getRegistrationNumber());
        cv.put("CLASS_ID", student.getClassID());
        cv.put("SECTION_ID", student.getSectionID());
        cv.put("CLASS_ROLL_NO", student.getClassRollNumber());
        cv.put("GENDER_INDEX", student.getGenderIndex());
        cv.put("SESSION_INDEX", student.getSessionIndex());
        cv.put("STUDENT_STATUS_INDEX", student.getStudentStatusIndex());
        cv.put("STATUS_CHANGED_TIME_MSS", student.getStatusChangedTimeMs());
        cv.put("STUDENT_STATUS_REMARKS", student.getStudentStatusRemarks());
        cv.put("ADMISSION_DATE", student.getAdmissionDate());
        cv.put("STUDENT_NAME", student.getName());
        cv.put("FATHER_NAME", student.getFatherName());
        cv.put("DATE_OF_BIRTH", student.getDateOfBirth());
        cv.put("RELIGION", student.getReligion());
        cv.put("NATIONALITY", student.getNationality());
        cv.put("MOBILE_NUMBER", student.getMobileNumber());
        cv.put("ADDRESS", student.getAddress());
        cv.put("MONTHLY_FEE", student.getMonthlyFee());
        cv.put("OTHER_INFO_1", student.getOtherInfo1());
        cv.put("OTHER_INFO_2", student.getOtherInfo2());
        cv.put("OTHER_INFO_3", student.getOtherInfo3());

        SQLiteDatabase database = this.getWritableDatabase();
        // Returns the computed newID rather than insert's result, which is not read here.
        database.insert("StudentsInfo", null, cv);
        database.close();

        // Set only after the insert, so a caller holding the model sees the key its row was stored
        // under.
        student.set_id(newID);

        Utilities.myLogBlue("Save Record: %s", student.toString());

        return newID;
    }

    /**
     * Inserts the student under the _id already set on the model; no ID is generated and none is
     * written back. SQLiteDatabase.insert does not throw on a constraint failure, so when that _ID
     * already exists no row is added and the method still returns normally.
     */
    public void saveRecordWithID(StudentsTableModel student){
        ContentValues cv = new ContentValues();

        cv.put("_ID", student.get_id());

        cv.put("REGISTRATION_NUMBER", student.getRegistrationNumber());
        cv.put("CLASS_ID", student.getClassID());
        cv.put("SECTION_ID", student.getSectionID());
        cv.put("CLASS_ROLL_NO", student.getClassRollNumber());
        cv.put("GENDER_INDEX", student.getGenderIndex());
        cv.put("SESSION_INDEX", student.getSessionIndex());
        cv.put("STUDENT_STATUS_INDEX", student.getStudentStatusIndex());
        cv.put("STATUS_CHANGED_TIME_MSS", student.getStatusChangedTimeMs());
        cv.put("STUDENT_STATUS_REMARKS", student.getStudentStatusRemarks());
        cv.put("ADMISSION_DATE", student.getAdmissionDate());
        cv.put("STUDENT_NAME", student.getName());
        cv.put("FATHER_NAME", student.getFatherName());
        cv.put("DATE_OF_BIRTH", student.getDateOfBirth());
        cv.put("RELIGION", student.getReligion());
        cv.put("NATIONALITY", student.getNationality());
        cv.put("MOBILE_NUMBER", student.getMobileNumber());
        cv.put("ADDRESS", student.getAddress());
        cv.put("MONTHLY_FEE", student.getMonthlyFee());
        cv.put("OTHER_INFO_1", student.getOtherInfo1());
        cv.put("OTHER_INFO_2", student.getOtherInfo2());
        cv.put("OTHER_INFO_3", student.getOtherInfo3());

        SQLiteDatabase database = this.getWritableDatabase();
        database.insert("StudentsInfo", null, cv);
        database.close();
    }

    /**
     * Returns students matching all five filters, ordered by name when sortBy is 0 and by roll
     * number for any other value, or null when none match. classID, sectionID and statusFilter use
     * -1 for 'any' and genderFilter uses 0, but sessionFilter has no wildcard: it is always
     * compared exactly, so -1 matches only rows stored with session -1.
     */
    public List<StudentsTableModel> loadStudentsRecord(int sortBy, int classID, int sectionID, int genderFilter, int statusFilter, int sessionFilter){

        String orderByString;
        if (sortBy == 0){
            orderByString = String.format("order by %s", "STUDENT_NAME");
        } else {
            orderByString = String.format("order by %s", "CLASS_ROLL_NO");
        }

        // The 'any' case is written as a LIKE '%' condition rather than left out, so the fixed
        // chain of 'and' in the query keeps its shape; LIKE '%' matches every non-NULL value, so a
        // row with a NULL CLASS_ID would not appear.
        String classFilter = classID == -1 ? String.format("%s like '%s'", "CLASS_ID", "%") :String.format(Locale.ENGLISH, "%s=%d", "CLASS_ID", classID);
        String sectionFilter = sectionID == -1 ? String.format("%s like '%s'", "SECTION_ID", "%") : String.format(Locale.ENGLISH, "%s=%d", "SECTION_ID", sectionID);
        // genderFilter 0 matches any gender, 1 selects gender index 0, anything else gender index 1
        String genderFilterString = genderFilter == 0 ? String.format("%s like '%s'", "GENDER_INDEX", "%") : genderFilter == 1 ? String.format(Locale.ENGLISH, "%s=%d", "GENDER_INDEX", 0) : String.format(Locale.ENGLISH, "%s=%d", "GENDER_INDEX", 1);
        // Any value other than -1 is matched exactly, so passing 0 limits the list to the status
        // that getAvailableStudentStrength counts.
        String statusFilterString = statusFilter == -1 ? String.format("%s like '%s'", "STUDENT_STATUS_INDEX", "%"):String.format(Locale.ENGLISH, "%s=%d", "STUDENT_STATUS_INDEX", statusFilter);

        // Example: sortBy 1, classID 3, sectionID -1, genderFilter 2, statusFilter 0 and
        // sessionFilter 5 give select * from StudentsInfo where CLASS_ID=3 and SECTION_ID like '%'
        // and GENDER_INDEX=1 and STUDENT_STATUS_INDEX=0 and SESSION_INDEX=5 order by
        // CLASS_ROLL_NO.
        String selectRecordString =  String.format(Locale.ENGLISH, "select * from %s where %s and %s and %s and %s and %s=%d %s",
                "StudentsInfo", classFilter, sectionFilter, genderFilterString, statusFilterString, "SESSION_INDEX", sessionFilter, orderByString);

        Utilities.myLogBlue("%s", selectRecordString);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectRecordString, null);

        List<StudentsTableModel> studentList = new ArrayList<>();
        StudentsTableModel student;

        // An empty result gives null, not an empty list, so callers must check for null before
        // using the list.
        if (cursor.getCount() == 0 || cursor == null){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            database.close();
            return null;
        } else {
            Utilities.myLogBlack("TableStudents, %d Record(s) found...", cursor.getCount());
            // The cursor starts before the first row; moveToFirst places it on row 0, and the loop
            // then advances once per row, reading exactly getCount rows.
            cursor.moveToFirst();

            for (int i = 0; i<cursor.getCount() ; i++){
                student = new StudentsTableModel();

                // Columns are looked up by name, so their declared order in createTable does not
                // matter here; STATUS_CHANGED_TIME_MSS, ADMISSION_DATE and DATE_OF_BIRTH are read
                // with getLong to keep values past the int range, the other integer columns with
                // getInt.
                student.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                student.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                student.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                student.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
                student.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
                student.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                student.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
                student.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
                student.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
                student.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
                student.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
                student.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
                student.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                student.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
                student.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
                student.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
                student.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
                student.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                // MONTHLY_FEE is read back as a String, matching its text column.
                student.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
                student.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
                student.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
                student.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));

                studentList.add(student);

                Utilities.myLogBlue("Student Record %d: %s", i, student.toString());

                cursor.moveToNext();
            }
            cursor.close();
            database.close();

            return studentList;

        }
    }

    /**
     * Loads every student of one class across all sections, sessions and statuses, with no ORDER
     * BY, so row order is whatever SQLite returns. Gives an ArrayList, or null when the class has
     * no rows; unlike loadStudentsRecord, -1 is not a wildcard here.
     */
    public ArrayList<StudentsTableModel> loadAllStudentsOfClass(int classID){
        String strStudentsOfClass = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "StudentsInfo", "CLASS_ID", classID);
        Utilities.myLogBlue("%s", strStudentsOfClass);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(strStudentsOfClass, null);



        ArrayList<StudentsTableModel> studentList = new ArrayList<>();
        StudentsTableModel student;

        if (cursor.getCount() == 0 || cursor == null){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            database.close();

            return null;
        }else{
            Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
            cursor.moveToFirst();

            for (int i =0; i<cursor.getCount(); i++){
                student = new StudentsTableModel();

                // Same mapping by column name as in loadStudentsRecord; this mapping appears in
                // six methods of this class, and a change to the model or schema has to reach each
                // of them.
                student.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                student.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                student.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                student.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
                student.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
                student.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                student.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
                student.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
                student.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
                student.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
                student.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
                student.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
                student.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                student.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
                student.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
                student.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
                student.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
                student.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                student.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
                student.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
                student.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
                student.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));

                studentList.add(student);

                Utilities.myLogBlue("Student Record %d: %s", i, student.toString());

                cursor.moveToNext();
            }

            cursor.close();
            database.close();

            return studentList;

        }
    }

    /**
     * Loads every student whose STUDENT_STATUS_INDEX is 0, from all classes and sessions, ordered
     * by _ID from highest to lowest. Since getAutoID gives each new row a larger _ID than any
     * existing one, rows saved through saveRecord appear latest first.
     */
    public List<StudentsTableModel> loadAllAvailableStudents(){

        String selectRecordString =  String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s desc",
                "StudentsInfo", "STUDENT_STATUS_INDEX", 0, "_ID");

        Utilities.myLogBlue("%s", selectRecordString);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectRecordString, null);

        List<StudentsTableModel> studentList = new ArrayList<>();
        StudentsTableModel student;

        // As in the other loaders, no match gives null.
        if (cursor.getCount() == 0 || cursor == null){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            database.close();
            return null;
        } else {
            Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
            cursor.moveToFirst();

            for (int i = 0; i<cursor.getCount() ; i++){
                student = new StudentsTableModel();

                student.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                student.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                student.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                student.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
                student.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
                student.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                student.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
                student.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
                student.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
                student.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
                student.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
                student.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
                student.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                student.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
                student.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
                student.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
                student.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
                student.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                student.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
                student.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
                student.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
                student.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));

                studentList.add(student);

                Utilities.myLogBlue("Student Record %d: %s", i, student.toString());

                cursor.moveToNext();
            }
            cursor.close();
            database.close();

            return studentList;

        }
    }

    /**
     * Loads the whole table regardless of status, class or session, highest _ID first, or null
     * when the table is empty. Every row is mapped into memory and logged, so the cost grows with
     * the table size.
     */
    public List<StudentsTableModel> loadAllStudents(){

        String selectRecordString =  String.format("select * from %s order by %s desc", "StudentsInfo", "_ID");
        Utilities.myLogBlue("%s", selectRecordString);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(selectRecordString, null);

        List<StudentsTableModel> studentList = new ArrayList<>();
        StudentsTableModel student;

        if (cursor.getCount() == 0 || cursor == null){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            database.close();
            return null;
        } else {
            Utilities.myLogBlack("TableStudents: %d record(s) found", cursor.getCount());
            cursor.moveToFirst();

            for (int i = 0; i<cursor.getCount() ; i++){
                student = new StudentsTableModel();

                student.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                student.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                student.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                student.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
                student.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
                student.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                student.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
                student.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
                student.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
                student.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
                student.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
                student.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
                student.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                student.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
                student.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
                student.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
                student.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
                student.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                student.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
                student.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
                student.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
                student.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));

                studentList.add(student);

                Utilities.myLogBlue("Student Record %d: %s", i, student.toString());

                cursor.moveToNext();
            }
            cursor.close();
            database.close();

            return studentList;

        }
    }

    /**
     * Looks up one student by primary key and returns null when the ID has no row. The model is
     * created before the check but returned only when a row was found.
     */
    public StudentsTableModel loadSingleRecord(int ID){

        String recordSingleString = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "StudentsInfo", "_ID", ID);
        // The query itself serves as the log format string; it contains no % because the ID is
        // formatted as an integer.
        Utilities.myLogBlue(recordSingleString);

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(recordSingleString, null);

        StudentsTableModel student = new StudentsTableModel();

        if (cursor.getCount() == 0 || cursor == null){
            Utilities.myLogRed("TableStudents, No single record found...");
            cursor.close();
            database.close();
            return null;
        }else {
            // Only the first row is read; _ID being the primary key rules out a second.
            cursor.moveToFirst();

            student.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
            student.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
            student.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
            student.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
            student.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
            student.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
            student.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
            student.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
            student.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
            student.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
            student.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
            student.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
            student.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
            student.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
            student.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
            student.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
            student.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
            student.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
            student.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
            student.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
            student.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
            student.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));

            Utilities.myLogBlue("Student Record: %s", student.toString());

            cursor.close();
            database.close();

            return student;
        }

    }

    /**
     * Removes the row with this _ID; an ID with no row deletes nothing and raises no error. If it
     * held the highest _ID, the next getAutoID call hands that ID out again.
     */
    public void deleteSingleRecord(int ID){

        String deleteQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d", "StudentsInfo", "_ID", ID);
        Utilities.myLogRed("%s", deleteQuery);

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(deleteQuery);
        database.close();
    }

    /**
     * Deletes every student of the class, across all sections, sessions and statuses, in one
     * statement.
     */
    public void deleteClassStudents(int classID){

        String classDeletionQuery = String.format(Locale.ENGLISH, "delete from %s where %s=%d", "StudentsInfo", "CLASS_ID", classID);
        Utilities.myLogBlue("%s", classDeletionQuery);

        SQLiteDatabase database = this.getWritableDatabase();
        database.execSQL(classDeletionQuery);
        database.close();
    }

    /**
     * Sets only the status index, its change time and its remarks for one _ID, the three columns
     * that updateRecord leaves alone. The numbers are formatted into the SQL, while the remarks go
     * through the ? placeholder and bind arguments, so quotes in them are stored as written.
     */
    public void changeStudentStatus(int ID, int newStatusIndex, long statusChangedTime_mss, String statusRemarks){
        String changeStatusQuery = String.format(Locale.ENGLISH, "update %s set %s=%d, %s=%d, %s=? where %s=%d", "StudentsInfo",
                "STUDENT_STATUS_INDEX", newStatusIndex, "STATUS_CHANGED_TIME_MSS", statusChangedTime_mss, "STUDENT_STATUS_REMARKS", "_ID", ID);
        Utilities.myLogBlue("%s", changeStatusQuery);

        SQLiteDatabase database = this.getWritableDatabase();
        // The bind array holds one value for the single ? in the statement; the two counts must
        // match.
        database.execSQL(changeStatusQuery, new Object[]{statusRemarks});
        database.close();
    }

    /**
     * Overwrites every column except _ID, STUDENT_STATUS_INDEX, STATUS_CHANGED_TIME_MSS and
     * STUDENT_STATUS_REMARKS for the row with the given ID; the model's own _id is ignored, and
     * status changes go through changeStudentStatus. An ID with no row updates nothing.
     */
    public void updateRecord(int ID, StudentsTableModel student){

        // The five integer columns, the two date columns and the row ID are formatted in with %d,
        // which also takes the long date values; the eleven text columns use ? placeholders,
        // filled from the bind array below in left-to-right order from REGISTRATION_NUMBER to
        // OTHER_INFO_3.
        String updateQuery = String.format(Locale.ENGLISH, "update %s set %s=%d, %s=%d, %s=%d," +
                        " %s=%d, %s=%d, %s=%d, %s=%d, %s=?, %s=?, %s=?, %s=?," +
                        " %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=%d",
                "StudentsInfo", "CLASS_ID", student.getClassID(), "SECTION_ID", student.getSectionID(),
                "CLASS_ROLL_NO", student.getClassRollNumber(), "GENDER_INDEX", student.getGenderIndex(), "SESSION_INDEX",
                student.getSessionIndex(), "ADMISSION_DATE", student.getAdmissionDate(), "DATE_OF_BIRTH", student.getDateOfBirth(),
                "REGISTRATION_NUMBER", "STUDENT_NAME", "FATHER_NAME",
                "RELIGION", "NATIONALITY",
                "MOBILE_NUMBER", "ADDRESS", "MONTHLY_FEE",
                "OTHER_INFO_1", "OTHER_INFO_2", "OTHER_INFO_3",
                "_ID", ID);

        Utilities.myLogBlue("%s", updateQuery);
        SQLiteDatabase database = this.getWritableDatabase();
        // Eleven values, one per ?, in the order the column names appear in the format arguments;
        // moving one without the other writes data into the wrong column.
        database.execSQL(updateQuery, new Object[]{student.getRegistrationNumber(), student.getName(), student.getFatherName(),
                student.getReligion(), student.getNationality(), student.getMobileNumber(), student.getAddress(),
                student.getMonthlyFee(), student.getOtherInfo1(), student.getOtherInfo2(), student.getOtherInfo3()});
        database.close();
    }

    /**
     * Finds students whose name (searchBy 0) or registration number (any other value) starts with
     * searchString, within the class, section, gender and session filters; every status is
     * included. Results come as an ArrayList sorted by name or by _ID, or null when nothing
     * matches.
     */
    public ArrayList<StudentsTableModel> searchStudentsData(int searchBy, int classID, int sectionID, int genderFilter, int sessionFilter, String searchString){

        String searchByString;
        String orderByString;

        // The ORDER BY follows the search column: name searches sort alphabetically, registration
        // number searches sort by _ID ascending.
        if (searchBy == 0){
            searchByString = String.format("%s like ?", "STUDENT_NAME");
            orderByString = String.format("order by %s asc", "STUDENT_NAME");
        }else{
            searchByString = String.format("%s like ?", "REGISTRATION_NUMBER");
            orderByString = String.format("order by %s asc", "_ID");
        }

        String classFilter = classID == -1 ? String.format("%s like '%s'", "CLASS_ID", "%") :String.format(Locale.ENGLISH, "%s=%d", "CLASS_ID", classID);
        String sectionFilter = sectionID == -1 ? String.format("%s like '%s'", "SECTION_ID", "%") : String.format(Locale.ENGLISH, "%s=%d", "SECTION_ID", sectionID);
        // As in loadStudentsRecord, genderFilter 1 selects gender index 0 and anything else
        // non-zero selects gender index 1.
        String genderFilterString = genderFilter == 0 ? String.format("%s like '%s'", "GENDER_INDEX", "%") : genderFilter == 1 ? String.format(Locale.ENGLISH, "%s=%d", "GENDER_INDEX", 0) : String.format(Locale.ENGLISH, "%s=%d", "GENDER_INDEX", 1);
        // Unlike loadStudentsRecord, the session filter here accepts -1 as 'any'.
        String sessionFilterString = sessionFilter == -1 ? String.format("%s like '%s'", "SESSION_INDEX", "%"):String.format(Locale.ENGLISH, "%s=%d", "SESSION_INDEX", sessionFilter);

        // No Locale is given, but every %s here receives an already built string, so the device
        // locale cannot change any digits.
        String getRecordQuery = String.format("select * from %s where %s and %s and %s and %s and %s %s",
                "StudentsInfo", classFilter, sectionFilter, genderFilterString, sessionFilterString, searchByString, orderByString);

        Utilities.myLogBlue("%s",  getRecordQuery);

        // SQLite LIKE ignores case for ASCII letters by default, so 'sa' matches 'Sam'; a % or _
        // typed into searchString acts as a wildcard, and a null searchString becomes the literal
        // pattern 'null%'.
        SQLiteDatabase database = this.getWritableDatabase();
        // prefix match on the search text
        Cursor cursor = database.rawQuery(getRecordQuery, new String[]{searchString + "%"});

        ArrayList<StudentsTableModel> studentsTableModelArrayList = new ArrayList<>();

        StudentsTableModel student;

        // As with the other loaders, an empty result gives null rather than an empty list, and the
        // caller must check for it.
        if (cursor.getCount() == 0 || cursor == null){
            Utilities.myLogRed("TableStudents, Record not found...");
            cursor.close();
            database.close();
            return null;
        } else {
            Utilities.myLogBlack("TableStudents, %d record(s) found", cursor.getCount());
            cursor.moveToFirst();

            for (int i = 0; i<cursor.getCount() ; i++){
                student = new StudentsTableModel();

                student.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
                student.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
                student.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
                student.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
                student.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
                student.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
                student.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
                student.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
                student.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
                student.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
                student.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
                student.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
                student.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
                student.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
                student.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
                student.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
                student.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
                student.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                student.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
                student.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
                student.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
                student.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));

                Utilities.myLogBlue("Student Record %d: %s", i, student.toString());
                studentsTableModelArrayList.add(student);
                cursor.moveToNext();
            }
            cursor.close();
            database.close();
            return studentsTableModelArrayList;

        }
    }
}
