/*
 * Keeps student records in an SQLCipher-encrypted table named StudentsInfo. It creates the table,
 * inserts, updates, deletes, counts and filters rows, and suggests the next roll and registration
 * numbers. New row ids come from AutoIdTable, using a counter table whose name is the constant
 * STUDENT_AUTO_ID_TABLE. Each instance method builds its SQL text with String.format, logs it,
 * opens the database with the password from AppConstant, runs it, and closes the database before
 * returning. Read methods copy every column into a StudentsTableModel and return null rather than
 * an empty list when no row matches. createTable has to have run on the database before any
 * instance method is used.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.table;

import android.content.ContentValues;
import android.content.Context;

import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds no open connection between calls: the only state is the Context, which every method uses
 * to fetch the database password and to build a fresh AutoIdTable. Each call opens and closes its
 * own database handle.
 */
@Deprecated
public class StudentsTable extends MyInstituteDatabase
{
//----------------------------DATABASE_TABLE------------------------------------------------------
	private static final String STUDENT_AUTO_ID_TABLE="STUDENT_AUTO_ID_TABLE";
//----------------------------CREATE_TABLE--------------------------------------------------------
	public static void createTable(SQLiteDatabase sqLiteDatabase)
	{
		// The 22 column names are passed in the same order as the 22 type placeholders. _ID is the
		// integer primary key. The indexes, ids, roll number, status time and both dates are
		// integers. Registration number, monthly fee and all the free-text fields are text. Adding
		// a column means adding both a placeholder and a name here, and the matching put and get
		// calls in the methods below.
		String sql_statement1= String.format("create table %s (%s integer primary key, %s integer, %s integer, %s integer, %s integer, %s integer, %s integer, %s integer, %s text, %s integer, %s integer, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text)"
				,"StudentsInfo","_ID","CLASS_ID","SECTION_ID","CLASS_ROLL_NO","GENDER_INDEX","SESSION_INDEX","STUDENT_STATUS_INDEX","STATUS_CHANGED_TIME_MSS","STUDENT_STATUS_REMARKS","ADMISSION_DATE","DATE_OF_BIRTH","REGISTRATION_NUMBER","STUDENT_NAME","FATHER_NAME","RELIGION","NATIONALITY","MOBILE_NUMBER","ADDRESS","MONTHLY_FEE","OTHER_INFO_1","OTHER_INFO_2","OTHER_INFO_3");
		Utilities.myLogBlue("%s",sql_statement1);
		// Runs on the database the caller passes in and does not close it, so the caller keeps
		// ownership. The counter table is then created on that same database, so both tables exist
		// together.
		sqLiteDatabase.execSQL(sql_statement1);
		AutoIdTable.createTable(sqLiteDatabase,STUDENT_AUTO_ID_TABLE);
	}
//------------------------------------------------------------------------------------------------
	private Context ourContext;
//------------------------------------------------------------------------------------------------
	public StudentsTable(Context context)
	{
		// The parent class receives the Context and supplies getWritableDatabase(password), which
		// every method below calls.
		super(context);
		ourContext=context;
	}
//------------------------------------------------------------------------------------------------
	public static StudentsTable newInstance(Context context)
	{
		// Same as calling the constructor; every call returns a new, independent instance.
		return(new StudentsTable(context));
	}
//------------------------------------------------------------------------------------------------
	// Doubles single quotes so text can sit inside a quoted SQL literal
	private static String escapeQuotes(String text)
	{
		// For example, O'Neil becomes O''Neil, which SQLite reads back as O'Neil inside '...'. A
		// null passes through as null, and String.format later prints it as the text null.
		return text==null?null:text.replace("'","''");
	}
//------------------------------------------------------------------------------------------------
	public int getID()
	{
		// Returns whatever AutoIdTable.getId reports for the student counter, narrowed to int.
		// This class does not store or change anything here.
		return(int)AutoIdTable.newInstance(ourContext).getId(STUDENT_AUTO_ID_TABLE);
	}
 //----------------------------------------------------------------------------------------------
	public int getNumberOfStudentRecords()
	{
		// Counts rows by fetching every row of StudentsInfo and reading the cursor's row count.
		// The zero branch returns the same value the main path would.
		String sql_statement=String.format("select * from %s","StudentsInfo");
		Utilities.myLogBlue("%s",sql_statement);
		// A writable handle is opened even for this read. It is closed on both return paths, so
		// each call costs one full open and close.
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		Cursor cursor=objDatabase.rawQuery(sql_statement,null);
		if((cursor.getCount()==0)||(cursor==null))
		{
			cursor.close();
			objDatabase.close();
			return 0;
		}
		int numberOfRecord=cursor.getCount();
		cursor.close();
		objDatabase.close();
		return numberOfRecord;
	}
  //----------------------------------------------------------------------------------------------
	public int getAvailableStudentStrength()
	{
		// status index 0 marks an available student
		String sql_statement=String.format(Locale.ENGLISH, "select * from %s where %s=%d","StudentsInfo","STUDENT_STATUS_INDEX",0);
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		Cursor cursor=objDatabase.rawQuery(sql_statement,null);
		if((cursor.getCount()==0)||(cursor==null))
		{
			cursor.close();
			objDatabase.close();
			return 0;
		}
		// Counts across every class, section and session. For example, rows with statuses 0, 0 and
		// 2 give 2.
		int numberOfRecord=cursor.getCount();
		cursor.close();
		objDatabase.close();
		return numberOfRecord;
	}
	//------------------------------------------------------------------------------------------------
	public int getRegistrationNoForNewStudent()
	{
		// Adds 1 to the counter's current value without writing anything back. If getId returns
		// 41, the suggestion is 42, and calling again before anything changes the counter gives 42
		// again.
		int value=(int)AutoIdTable.newInstance(ourContext).getId(STUDENT_AUTO_ID_TABLE);
		Utilities.myLogBlack("New registration no: %d",value+1);
		return ++value;
	}
	//------------------------------------------------------------------------------------------------
	public int getRollNoForNewStudent(int classId,int sectionId,int sessionIndex)
	{
		// Takes the highest roll number among status-0 students in one class, section and session,
		// then adds 1. For example, rolls 3, 7 and 12 give 13. Rows with a nonzero status are not
		// counted, so a roll held only by such a student can be handed out again. Locale.ENGLISH
		// keeps %d as ASCII digits whatever the device locale is.
		String sql_statement=String.format(Locale.ENGLISH, "select max(%s) from %s where %s=%d and %s=%d and %s=%d and %s=%d","CLASS_ROLL_NO","StudentsInfo","CLASS_ID",classId,"SECTION_ID",sectionId,"SESSION_INDEX",sessionIndex,"STUDENT_STATUS_INDEX",0);
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		Cursor cursor=objDatabase.rawQuery(sql_statement, null);
		// An aggregate query without GROUP BY always yields exactly one row, so moveToFirst lands
		// on it even when no student matches.
		cursor.moveToFirst();
		int maximumValueIndex=0;
		// Column 0 is the max() value. When no row matched, max() is SQL NULL and the result is
		// whatever the cursor's getInt gives for a null value.
		int rollNumber=cursor.getInt(maximumValueIndex);
		Utilities.myLogBlack("New Student Roll No: %s", String.valueOf(rollNumber+1));
		cursor.close();
		objDatabase.close();
		// The pre-increment returns the incremented value, the same number the log line above
		// printed.
		return ++rollNumber;
	}
	//------------------------------------------------------------------------------------------------
	public long saveRecord(final StudentsTableModel objectReference)
	{
		ContentValues contentValues=new ContentValues();
		// The id is drawn from the counter before the database is opened here. It becomes both the
		// _ID column and this method's return value.
		int new_id=(int)AutoIdTable.newInstance(ourContext).getAutoId(STUDENT_AUTO_ID_TABLE);
		contentValues.put("_ID", new_id);
		contentValues.put("REGISTRATION_NUMBER", objectReference.getRegistrationNumber());
		contentValues.put("CLASS_ID", objectReference.getClassID());
		contentValues.put("SECTION_ID", objectReference.getSectionID());
		contentValues.put("CLASS_ROLL_NO", objectReference.getClassRollNumber());				
		contentValues.put("GENDER_INDEX", objectReference.getGenderIndex());
		contentValues.put("SESSION_INDEX", objectReference.getSessionIndex());
		// Status, status time and remarks are stored exactly as they are in the model. After
		// insertion, only changeStudentStatus changes them.
		contentValues.put("STUDENT_STATUS_INDEX", objectReference.getStudentStatusIndex());
		contentValues.put("STATUS_CHANGED_TIME_MSS", objectReference.getStatusChangedTimeMs());
		contentValues.put("STUDENT_STATUS_REMARKS", objectReference.getStudentStatusRemarks());
		contentValues.put("ADMISSION_DATE", objectReference.getAdmissionDate());
		contentValues.put("STUDENT_NAME", objectReference.getName());
		contentValues.put("FATHER_NAME", objectReference.getFatherName());
		contentValues.put("DATE_OF_BIRTH", objectReference.getDateOfBirth());
		contentValues.put("RELIGION", objectReference.getReligion());
		contentValues.put("NATIONALITY", objectReference.getNationality());
		contentValues.put("MOBILE_NUMBER", objectReference.getMobileNumber());
		contentValues.put("ADDRESS", objectReference.getAddress());
		contentValues.put("MONTHLY_FEE", objectReference.getMonthlyFee());
		contentValues.put("OTHER_INFO_1", objectReference.getOtherInfo1());
		contentValues.put("OTHER_INFO_2", objectReference.getOtherInfo2());
		contentValues.put("OTHER_INFO_3", objectReference.getOtherInfo3());
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		// Inserts through ContentValues, so text such as names with quotes needs no escaping on
		// this path, unlike the SQL-string updates below.
		objDatabase.insert("StudentsInfo",null,contentValues);
		objDatabase.close();
		// Writes the new id back into the caller's model, so the same object can be passed
		// straight to updateRecord or changeStudentStatus.
		objectReference.set_id(new_id);
		Utilities.myLogBlue("Save Record: %s", objectReference.toString());
		return(new_id);
	}
//----------------------------------------------------------------------------------------------------------------------
    public ArrayList<StudentsTableModel> loadStudentsRecord(int sortOrder, int classID, int sectionID, int genderCondition, int studentStatusIndex, int sessionIndex)
    {
	    // The sort choice and each filter are assembled as SQL fragments. A value of -1 for class,
	    // section or status means any value, and the session is always matched exactly.
	    String orderCondition;
		String whereKeyWord="where";
	    // sort order 0 sorts by name, anything else by roll number
	    if(sortOrder==0)
	    {
		    // Without asc or desc, SQLite sorts ascending.
		    orderCondition=String.format("order by %s","STUDENT_NAME");
	    }
	    else
	    {
		    orderCondition=String.format("order by %s","CLASS_ROLL_NO");
	    }

		// gender condition 0 takes all, 1 stored gender 0, otherwise stored gender 1
		String sql_statement=String.format(Locale.ENGLISH, "select * from %s %s %s %s %s %s %s %s %s and %s=%d %s","StudentsInfo",whereKeyWord,classID==-1?String.format("%s like '%s'","CLASS_ID","%"):String.format(Locale.ENGLISH, "%s=%d","CLASS_ID",classID),"and",sectionID==-1?String.format("%s like '%s'","SECTION_ID","%"):String.format(Locale.ENGLISH, "%s=%d","SECTION_ID",sectionID),"and",genderCondition==0?String.format("%s like '%s'","GENDER_INDEX","%"):genderCondition==1?String.format(Locale.ENGLISH, "%s=%d","GENDER_INDEX",0):String.format(Locale.ENGLISH, "%s=%d","GENDER_INDEX",1),"and", studentStatusIndex==-1?String.format("%s like '%s'","STUDENT_STATUS_INDEX","%"):String.format(Locale.ENGLISH, "%s=%d","STUDENT_STATUS_INDEX",studentStatusIndex),"SESSION_INDEX",sessionIndex,orderCondition);
		// For sortOrder 1, class 2, section -1, gender condition 2, status 0 and session 5, the
		// statement is: select * from StudentsInfo where CLASS_ID=2 and SECTION_ID like '%' and
		// GENDER_INDEX=1 and STUDENT_STATUS_INDEX=0 and SESSION_INDEX=5 order by CLASS_ROLL_NO.
		// The like '%' form matches any non-null value, so a row with NULL in that column is left
		// out even in match-any mode.
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		Cursor cursor=objDatabase.rawQuery(sql_statement,null);
		ArrayList<StudentsTableModel> arrayList_student=new ArrayList<StudentsTableModel>();
		// With no matching rows the method returns null, not the empty list just created, so
		// callers must check for null.
		if((cursor.getCount()==0)||(cursor==null))
		{
			Utilities.myLogRed("TableStudents, Record not found...");
			cursor.close();
			objDatabase.close();
			return null;
		}
		Utilities.myLogBlack("TableStudents, %d Record(s) found...",cursor.getCount());
		// The loop steps through exactly getCount rows from the first one, and moveToNext at the
		// end of each pass advances to the next row.
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++)
		{
			StudentsTableModel objectReference=new StudentsTableModel();
			// Columns are looked up by name on every row, so the mapping does not depend on the
			// column order of select *.
			objectReference.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
			objectReference.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
			objectReference.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
			objectReference.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
			objectReference.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
			objectReference.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
			objectReference.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
			// The status time and both dates are read as long, matching the integer columns and
			// the %d used for the dates in updateRecord.
			objectReference.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
			objectReference.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
			objectReference.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
			objectReference.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
			objectReference.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
			objectReference.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
			objectReference.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
			objectReference.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
			objectReference.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
			objectReference.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
			objectReference.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
			objectReference.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
			objectReference.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
			objectReference.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
            objectReference.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));
            arrayList_student.add(objectReference);
			Utilities.myLogBlue("Student Record %d: %s",i,objectReference.toString());
			cursor.moveToNext();
		}
		cursor.close();
		objDatabase.close();
		return arrayList_student;
    }
//----------------------------------------------------------------------------------------------------------------------
    public ArrayList<StudentsTableModel> loadAllStudentsOfClass(int classID)
    {
	    // Matches on class alone, across every section, session and status. With no order by
	    // clause, SQLite chooses the row order.
	    String sql_statement=String.format(Locale.ENGLISH, "select * from %s where %s=%d","StudentsInfo","CLASS_ID",classID);
	    Utilities.myLogBlue("%s",sql_statement);
	    SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
	    Cursor cursor=objDatabase.rawQuery(sql_statement,null);
	    ArrayList<StudentsTableModel> arrayList_student=new ArrayList<StudentsTableModel>();
	    if((cursor.getCount()==0)||(cursor==null))
	    {
		    Utilities.myLogRed("TableStudents, Record not found...");
		    cursor.close();
		    objDatabase.close();
		    // As in the other loaders, an empty result gives null instead of an empty list.
		    return null;
	    }
	    Utilities.myLogBlack("TableStudents: %d record(s) found",cursor.getCount());
	    cursor.moveToFirst();
	    for(int i=0; i<cursor.getCount(); i++)
	    {
		    StudentsTableModel objectReference=new StudentsTableModel();
		    objectReference.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
		    objectReference.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
		    objectReference.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
		    objectReference.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
		    objectReference.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
		    objectReference.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
		    objectReference.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
		    objectReference.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
		    objectReference.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
		    objectReference.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
		    objectReference.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
		    objectReference.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
		    objectReference.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
		    objectReference.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
		    objectReference.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
		    objectReference.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
		    objectReference.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
		    objectReference.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
		    objectReference.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
		    objectReference.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
		    objectReference.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
		    objectReference.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));
		    arrayList_student.add(objectReference);
		    Utilities.myLogBlue("Student Record %d: %s",i,objectReference.toString());
		    cursor.moveToNext();
	    }
	    cursor.close();
	    objDatabase.close();
	    return arrayList_student;
    }

	public List<StudentsTableModel> loadAllAvailableStudents()
	{
		// Keeps only status-0 rows and puts the highest _ID first, so the most recently saved
		// students lead the list.
		String sql_statement= String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s desc","StudentsInfo","STUDENT_STATUS_INDEX",0,"_ID");
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		Cursor cursor=objDatabase.rawQuery(sql_statement,null);
		List<StudentsTableModel> student_list=new ArrayList<StudentsTableModel>();
		if((cursor.getCount()==0)||(cursor==null))
		{
			Utilities.myLogRed("TableStudents, Record not found...");
			cursor.close();
			objDatabase.close();
			return null;
		}
		Utilities.myLogBlack("TableStudents: %d record(s) found",cursor.getCount());
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++)
		{
			StudentsTableModel objectReference=new StudentsTableModel();
			objectReference.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
			objectReference.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
			objectReference.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
			objectReference.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
			objectReference.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
			objectReference.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
			objectReference.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
			objectReference.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
			objectReference.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
			objectReference.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
			objectReference.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
			objectReference.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
			objectReference.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
			objectReference.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
			objectReference.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
			objectReference.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
			objectReference.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
			objectReference.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
			objectReference.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
			objectReference.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
			objectReference.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
			objectReference.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));
			student_list.add(objectReference);
			Utilities.myLogBlue("Student Record %d: %s",i,objectReference.toString());
			cursor.moveToNext();
		}
		cursor.close();
		objDatabase.close();
		return student_list;
	}
	public List<StudentsTableModel> loadAllStudents()
	{
		// Every row, any status, highest _ID first. No number is formatted, so no locale is
		// passed.
		String sql_statement= String.format("select * from %s order by %s desc","StudentsInfo","_ID");
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		Cursor cursor=objDatabase.rawQuery(sql_statement,null);
		List<StudentsTableModel> student_list=new ArrayList<StudentsTableModel>();
		if((cursor.getCount()==0)||(cursor==null))
		{
			Utilities.myLogRed("TableStudents, Record not found...");
			cursor.close();
			objDatabase.close();
			return null;
		}
		Utilities.myLogBlack("TableStudents: %d record(s) found",cursor.getCount());
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++)
		{
			StudentsTableModel objectReference=new StudentsTableModel();
			objectReference.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
			objectReference.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
			objectReference.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
			objectReference.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
			objectReference.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
			objectReference.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
			objectReference.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
			objectReference.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
			objectReference.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
			objectReference.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
			objectReference.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
			objectReference.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
			objectReference.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
			objectReference.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
			objectReference.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
			objectReference.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
			objectReference.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
			objectReference.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
			objectReference.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
			objectReference.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
			objectReference.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
			objectReference.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));
			student_list.add(objectReference);
			Utilities.myLogBlue("Student Record %d: %s",i,objectReference.toString());
			cursor.moveToNext();
		}
		cursor.close();
		objDatabase.close();
		return student_list;
	}
//----------------------------------------------------------------------------------------------------------------------
    public StudentsTableModel loadSingleRecord(int studentID)
    {
	    // _ID is the primary key, so at most one row can match.
	    String sql_statement=String.format(Locale.ENGLISH, "select * from %s where %s=%d","StudentsInfo","_ID",studentID);
	    Utilities.myLogBlue(sql_statement);
	    SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
	    Cursor cursor=objDatabase.rawQuery(sql_statement,null);
	    StudentsTableModel objectReference=new StudentsTableModel();
	    if((cursor.getCount()==0)||(cursor==null))
	    {
		    Utilities.myLogRed("TableStudents, No single record found...");
		    cursor.close();
		    objDatabase.close();
		    // An unknown id gives null, not an empty model.
		    return null;
	    }
	    // Only the first row is read. A primary-key match has at most one row.
	    cursor.moveToFirst();
	    objectReference.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
	    objectReference.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
	    objectReference.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
	    objectReference.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
	    objectReference.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
	    objectReference.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
	    objectReference.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
	    objectReference.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
	    objectReference.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
	    objectReference.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
	    objectReference.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
	    objectReference.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
	    objectReference.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
	    objectReference.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
	    objectReference.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
	    objectReference.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
	    objectReference.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
	    objectReference.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
	    objectReference.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
	    objectReference.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
	    objectReference.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
	    objectReference.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));
	    Utilities.myLogBlue("Student Record: %s",objectReference.toString());
	    cursor.close();
	    objDatabase.close();
	    return objectReference;
    }
//----------------------------------------------------------------------------------------------------------------------
    public void deleteSingleRecord(int studentID)
    {
	    // Removes only the StudentsInfo row. The counter table is not touched here.
	    String sql_statement=String.format(Locale.ENGLISH, "delete from %s where %s=%d","StudentsInfo","_ID",studentID);
	    Utilities.myLogRed("%s",sql_statement);
	    SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
	    objDatabase.execSQL(sql_statement);
	    objDatabase.close();
    }
//----------------------------------------------------------------------------------------------------------------------
	public void deleteClassStudents(int classID)
	{
		// Removes every student of the class, across all sections, sessions and statuses.
		String sql_statement=String.format(Locale.ENGLISH, "delete from %s where %s=%d","StudentsInfo","CLASS_ID",classID);
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		objDatabase.execSQL(sql_statement);
		objDatabase.close();
	}
	//----------------------------------------------------------------------------------------------------------------------
	public void changeStudentStatus(int studentID, int studentStatusIndex, long statusChangedTimeInMs, String statusChangedRemarks)
	{
		// Changes only the status, its time and the remark on the row with this _ID. The remark is
		// quote-escaped before it goes between the single quotes, and a null remark is stored as
		// the text null rather than SQL NULL. For example, id 9, status 2, time 1000 and remark
		// left early give: update StudentsInfo set STUDENT_STATUS_INDEX=2,
		// STATUS_CHANGED_TIME_MSS=1000, STUDENT_STATUS_REMARKS='left early' where _ID=9.
		String sql_statement=String.format(Locale.ENGLISH, "update %s set %s=%d, %s=%d, %s='%s' where %s=%d","StudentsInfo","STUDENT_STATUS_INDEX",studentStatusIndex, "STATUS_CHANGED_TIME_MSS",statusChangedTimeInMs,"STUDENT_STATUS_REMARKS",escapeQuotes(statusChangedRemarks),"_ID",studentID);
		Utilities.myLogBlue("%s",sql_statement);
		SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
		objDatabase.execSQL(sql_statement);
		objDatabase.close();
	}
//----------------------------------------------------------------------------------------------------------------------
    public void updateRecord(int studentID,StudentsTableModel objectReference)
    {
        // Overwrites 18 columns on the row chosen by studentID, not by the model's own id. Status,
        // status time and remarks are left as they are, because changeStudentStatus owns those.
        // The 7 %d slots take the ids, indexes and both dates, so those getters must return
        // integer types or format throws. The 11 text values are quote-escaped, and any that are
        // null become the text null.
        String sql_statement=String.format(Locale.ENGLISH, "update %s set %s=%d, %s=%d, %s=%d, %s=%d, %s=%d, %s=%d, %s=%d, %s='%s', %s='%s', %s='%s', %s='%s', %s='%s', %s='%s', %s='%s', %s='%s', %s='%s', %s='%s', %s='%s' where %s=%d"
			,"StudentsInfo"
            ,"CLASS_ID",objectReference.getClassID()
            ,"SECTION_ID",objectReference.getSectionID()
			,"CLASS_ROLL_NO",objectReference.getClassRollNumber()
			,"GENDER_INDEX",objectReference.getGenderIndex()
			,"SESSION_INDEX",objectReference.getSessionIndex()
			,"ADMISSION_DATE",objectReference.getAdmissionDate()
            ,"DATE_OF_BIRTH",objectReference.getDateOfBirth()
			,"REGISTRATION_NUMBER", escapeQuotes(objectReference.getRegistrationNumber())
            ,"STUDENT_NAME",escapeQuotes(objectReference.getName())
            ,"FATHER_NAME",escapeQuotes(objectReference.getFatherName())
			,"RELIGION",escapeQuotes(objectReference.getReligion())
			,"NATIONALITY",escapeQuotes(objectReference.getNationality())
            ,"MOBILE_NUMBER",escapeQuotes(objectReference.getMobileNumber())
            ,"ADDRESS",escapeQuotes(objectReference.getAddress())
            ,"MONTHLY_FEE", escapeQuotes(objectReference.getMonthlyFee())
            ,"OTHER_INFO_1",escapeQuotes(objectReference.getOtherInfo1())
			,"OTHER_INFO_2",escapeQuotes(objectReference.getOtherInfo2())
			,"OTHER_INFO_3",escapeQuotes(objectReference.getOtherInfo3())
			,"_ID",studentID);
		Utilities.myLogBlue("%s",sql_statement);
        SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
        objDatabase.execSQL(sql_statement);
        objDatabase.close();
    }
//----------------------------------------------------------------------------------------------------------------------
    public ArrayList<StudentsTableModel> searchStudentsData(int searchCondition, int classID, int sectionID, int genderCondition, int sessionIndex, String searchText)
    {
	    // Unlike loadStudentsRecord, a session of -1 is also a wildcard here, and the status is
	    // not filtered. The outer format call has only %s slots, so it needs no locale. The
	    // numeric fragments inside it are built with Locale.ENGLISH. A null searchText becomes the
	    // pattern null%.
	    String whereKeyWord="where";
	    String conditionalKeyword="like";
	    String orderCondition;
	    String searchColumnName;
	    // search condition 0 searches by name, anything else by registration number
	    if(searchCondition==0)
	    {
		    searchColumnName="STUDENT_NAME";
		    orderCondition=String.format("order by %s asc","STUDENT_NAME");
	    }
	    else
	    {
		    searchColumnName="REGISTRATION_NUMBER";
		    // When searching by registration number, results come back in ascending _ID order,
		    // which is save order, not text order of the registration numbers.
		    orderCondition=String.format("order by %s asc","_ID");
	    }
	    // Example: search condition 0, class 4, section -1, gender condition 0, session -1 and
	    // text ra build "select * from StudentsInfo where CLASS_ID=4 and SECTION_ID like '%' and
	    // GENDER_INDEX like '%' and SESSION_INDEX like '%' and STUDENT_NAME like 'ra%' order by
	    // STUDENT_NAME asc". This is a prefix match, and SQLite's LIKE ignores ASCII case by
	    // default. Only quotes are escaped, so a % or _ in the search text still acts as a
	    // wildcard. There is no status filter here, and as in loadStudentsRecord, gender
	    // condition 1 matches stored gender 0 and any other nonzero condition stored gender 1.
	    String sql_statement=String.format("select * from %s %s %s %s %s %s %s %s %s %s %s %s '%s%s' %s"
			,"StudentsInfo",
			whereKeyWord,
			classID==-1?String.format("%s like '%s'","CLASS_ID","%"):String.format(Locale.ENGLISH, "%s=%d","CLASS_ID",classID),
			"and",

			sectionID==-1?String.format("%s like '%s'","SECTION_ID","%"):String.format(Locale.ENGLISH, "%s=%d","SECTION_ID",sectionID),
			"and",

			genderCondition==0?String.format("%s like '%s'","GENDER_INDEX","%"):genderCondition==1?String.format(Locale.ENGLISH, "%s=%d","GENDER_INDEX",0):String.format(Locale.ENGLISH, "%s=%d","GENDER_INDEX",1),
			"and",

			sessionIndex==-1?String.format("%s like '%s'","SESSION_INDEX","%"):String.format(Locale.ENGLISH, "%s=%d","SESSION_INDEX",sessionIndex),
			"and",

			searchColumnName,
			conditionalKeyword,
			escapeQuotes(searchText),
			"%",
			orderCondition);
	    Utilities.myLogBlue("%s",sql_statement);
	    SQLiteDatabase objDatabase=this.getWritableDatabase(AppConstant.getDatabasePassword(ourContext));
	    Cursor cursor=objDatabase.rawQuery(sql_statement,null);
	    ArrayList<StudentsTableModel> arrayList_student=new ArrayList<StudentsTableModel>();
	    // As in the other loaders, no match returns null rather than an empty list.
	    if((cursor.getCount()==0)||(cursor==null))
	    {
		    Utilities.myLogRed("TableStudents, Record not found...");
		    cursor.close();
		    objDatabase.close();
		    return null;
	    }
	    Utilities.myLogBlack("TableStudents, %d record(s) found",cursor.getCount());
	    cursor.moveToFirst();
	    // The same row-to-model mapping as the loaders above. Each model is logged and then added,
	    // in the order set by orderCondition.
	    for(int i=0; i<cursor.getCount(); i++)
	    {
		    StudentsTableModel objectReference=new StudentsTableModel();
		    objectReference.set_id(cursor.getInt(cursor.getColumnIndex("_ID")));
		    objectReference.setClassID(cursor.getInt(cursor.getColumnIndex("CLASS_ID")));
		    objectReference.setSectionID(cursor.getInt(cursor.getColumnIndex("SECTION_ID")));
		    objectReference.setClassRollNumber(cursor.getInt(cursor.getColumnIndex("CLASS_ROLL_NO")));
		    objectReference.setGenderIndex(cursor.getInt(cursor.getColumnIndex("GENDER_INDEX")));
		    objectReference.setSessionIndex(cursor.getInt(cursor.getColumnIndex("SESSION_INDEX")));
		    objectReference.setStudentStatusIndex(cursor.getInt(cursor.getColumnIndex("STUDENT_STATUS_INDEX")));
		    objectReference.setStatusChangedTimeMs(cursor.getLong(cursor.getColumnIndex("STATUS_CHANGED_TIME_MSS")));
		    objectReference.setStudentStatusRemarks(cursor.getString(cursor.getColumnIndex("STUDENT_STATUS_REMARKS")));
		    objectReference.setAdmissionDate(cursor.getLong(cursor.getColumnIndex("ADMISSION_DATE")));
		    objectReference.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("DATE_OF_BIRTH")));
		    objectReference.setRegistrationNumber(cursor.getString(cursor.getColumnIndex("REGISTRATION_NUMBER")));
		    objectReference.setName(cursor.getString(cursor.getColumnIndex("STUDENT_NAME")));
		    objectReference.setFatherName(cursor.getString(cursor.getColumnIndex("FATHER_NAME")));
		    objectReference.setReligion(cursor.getString(cursor.getColumnIndex("RELIGION")));
		    objectReference.setNationality(cursor.getString(cursor.getColumnIndex("NATIONALITY")));
		    objectReference.setMobileNumber(cursor.getString(cursor.getColumnIndex("MOBILE_NUMBER")));
		    objectReference.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
		    objectReference.setMonthlyFee(cursor.getString(cursor.getColumnIndex("MONTHLY_FEE")));
		    objectReference.setOtherInfo1(cursor.getString(cursor.getColumnIndex("OTHER_INFO_1")));
		    objectReference.setOtherInfo2(cursor.getString(cursor.getColumnIndex("OTHER_INFO_2")));
		    objectReference.setOtherInfo3(cursor.getString(cursor.getColumnIndex("OTHER_INFO_3")));
		    Utilities.myLogBlue("Student Record %d: %s",i,objectReference.toString());
		    arrayList_student.add(objectReference);
		    cursor.moveToNext();
	    }
	    cursor.close();
	    objDatabase.close();
	    return arrayList_student;
    }
}
