/*
 * Stores and reads staff records in a single SQLite table named "Employ", turning each row into an
 * EmployTableModel and back. Rows come in two kinds, split by employTypeIndex: the teacher methods
 * write and filter on 0, the management staff methods on 1, and the general methods at the end
 * work across both kinds. Each data method gets a handle from the inherited getWritableDatabase,
 * runs one statement, and closes its cursor and the database before it returns, so no open
 * connection is carried between calls. New ids come from getAutoID as the current maximum _Id plus
 * one, and the list and single-record loaders return null rather than an empty result when no row
 * matches.
 */
package com.software.nosha.myinstitutediary.database2.external.userData.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.MyInstituteDatabase;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Extends MyInstituteDatabase, whose getWritableDatabase supplies every database handle used
 * below; the only state of its own is the context passed in.
 */
public class EmployTable extends MyInstituteDatabase
{
	
	private Context context;
	
	public EmployTable(Context context)
	{
		// The context goes to the base class first, which is where the database handle comes from;
		// the local copy is kept alongside it.
		super(context);
		this.context = context;
	}
	
	/**
	 * Builds a fresh object on each call; nothing is cached, so two callers get two separate
	 * instances over the same database.
	 */
	public static EmployTable newInstance(Context context)
	{
		return new EmployTable(context);
	}
	//#Constructor and static creator
	
	//table create
	public static void createTable(SQLiteDatabase db)
	{
		// Each %s after the table name is filled in order from the 22 column names below, and the
		// type list in the pattern must stay in step with them: _Id, the three index columns,
		// genderIndex, joiningDate and dateOfBirth are integer, and everything else, salary
		// included, is text. Adding or moving a column means changing both the pattern and the
		// name list, or names will land on the wrong types.
		String sql = String.format(
				"create table %s (%s integer primary key, %s integer, %s integer, %s text, %s integer, %s text, %s integer, %s text, %s text, %s text, %s integer, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text, %s text)",
				"Employ",
				"_Id", "employStatusIndex", "employTypeIndex", "employStatusRemarks", "genderIndex", "StaffDescription",
				"joiningDate", "Name", "fatherName", "nicNumber", "dateOfBirth", "religion", "nationality",
				"mobileNumber", "address", "qualification", "experience", "teachingSubjects", "salary",
				"otherInfo1", "otherInfo2", "otherInfo3");
		Utilities.myLogBlue("%s", sql);
		// The statement has no "if not exists", so it only works on a database that does not yet
		// hold an Employ table; running it a second time makes execSQL throw.
		db.execSQL(sql);
	}
	
	//#Table Create
	
	
	//#Data(Rows/Records) save, load, update, delete
	//.......Teachers
	
	public int getAutoID()
	{
		// Finds the next free id by reading the largest _Id already stored; for stored ids 1, 2
		// and 5 the query returns 5 and the method returns 6, so gaps left by deletes are never
		// refilled.
		String sql = String.format("select max(%s) from %s", "_Id", "Employ");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		// The query always yields exactly one row (an aggregate without group by), which is why
		// moveToFirst is called without checking the count.
		Cursor objCursor = db.rawQuery(sql, null);
		objCursor.moveToFirst();
		int id = objCursor.getInt(0);
		objCursor.close();
		// The database is closed here, before the id is returned, because the save methods call
		// this first and then open their own handle for the insert.
		db.close();
		// The result is the next id to use, not one already taken: max 5 gives 6.
		id = (id + 1);
		Utilities.myLogBlack("New ID: %s", String.valueOf(id));
		return id;
	}
	
	public long saveSingleTeacherRecord(EmployTableModel objEmployTableModel)
	{
		ContentValues objContentValues = new ContentValues();
		// The id is taken before the database is opened for the insert, since getAutoID opens and
		// closes its own handle; the long is later cast back to int for the model.
		long id = getAutoID();
		objContentValues.put("_Id", id);
		objContentValues.put("employStatusIndex", objEmployTableModel.getEmployStatusIndex());
		// A teacher row is always stored with type 0 whatever the model holds, and every teacher
		// loader and counter filters on that same 0.
		objContentValues.put("employTypeIndex", 0);
		objContentValues.put("employStatusRemarks", objEmployTableModel.getEmployStatusRemarks());
		objContentValues.put("genderIndex", objEmployTableModel.getGenderIndex());
		// The description column is fixed to the word Teacher here, so any job description set on
		// the model is not saved for a teacher.
		objContentValues.put("StaffDescription", "Teacher");
		objContentValues.put("joiningDate", objEmployTableModel.getJoiningDate());
		objContentValues.put("Name", objEmployTableModel.getName());
		objContentValues.put("fatherName", objEmployTableModel.getFatherName());
		objContentValues.put("nicNumber", objEmployTableModel.getNicNumber());
		objContentValues.put("dateOfBirth", objEmployTableModel.getDateOfBirth());
		objContentValues.put("religion", objEmployTableModel.getReligion());
		objContentValues.put("nationality", objEmployTableModel.getNationality());
		objContentValues.put("mobileNumber", objEmployTableModel.getMobileNumber());
		objContentValues.put("address", objEmployTableModel.getAddress());
		objContentValues.put("qualification", objEmployTableModel.getQualification());
		objContentValues.put("experience", objEmployTableModel.getExperience());
		objContentValues.put("teachingSubjects", objEmployTableModel.getTeachingSubjects());
		objContentValues.put("salary", objEmployTableModel.getSalary());
		objContentValues.put("otherInfo1", objEmployTableModel.getOtherInfo1());
		objContentValues.put("otherInfo2", objEmployTableModel.getOtherInfo2());
		objContentValues.put("otherInfo3", objEmployTableModel.getOtherInfo3());
		SQLiteDatabase objSQLiteDatabase = this.getWritableDatabase();
		// The insert goes through ContentValues, so text such as names or addresses is bound as a
		// value rather than pasted into SQL.
		objSQLiteDatabase.insert("Employ", null, objContentValues);
		objSQLiteDatabase.close();
		// The model is given the new id so the caller's object matches the stored row; the value
		// returned is the same id.
		objEmployTableModel.set_Id((int) id);
		Utilities.myLogBlue("Employ table save: %s", objEmployTableModel.toString());
		return id;
	}
	
	public EmployTableModel loadSingleTeacherRecord(int id)
	{
		// Locale.ENGLISH makes %d print plain ASCII digits whatever the device locale is, so the
		// id in the where clause stays a number SQLite can read.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "Employ", "_Id", id);
		Utilities.myLogBlue("%s", sql);
		// The lookup is by _Id alone with no type filter, so this returns a management staff row
		// too if given its id.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		EmployTableModel objEmployTableModel = new EmployTableModel();
		// A missing id gives a cursor with no rows and sends control to the else branch, which
		// returns null instead of an empty model; callers must check for null.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			// The cursor starts before the first row, so it has to be moved onto it before any
			// column is read.
			objCursor.moveToFirst();
			// Every field is read through getColumnIndex by name, so these strings must match the
			// names in createTable exactly; a name that is not found gives -1 and the read then
			// fails.
			objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
			objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
			objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
			objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
			objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
			// The StaffDescription column feeds the model's job description, and the two date
			// columns are read with getLong because createTable stores them as integers.
			objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
			objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
			objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
			objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
			objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
			objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
			objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
			objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
			objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
			objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
			objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
			objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
			objEmployTableModel.setTeachingSubjects(objCursor.getString(objCursor.getColumnIndex("teachingSubjects")));
			objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
			objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
			objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
			objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
			objCursor.close();
			db.close();
			Utilities.myLogBlue("TableEmploy Load: %s", objEmployTableModel.toString());
		}
		else
		{
			Utilities.myLogRed("TableEmploy, No record found...");
			objCursor.close();
			db.close();
			objEmployTableModel = null;
		}
		return objEmployTableModel;
	}
	
	public ArrayList<EmployTableModel> loadTeachersRecord(int genderIndex)
	{
		// Picks teachers of one gender only: rows must match both the given genderIndex and type
		// 0, sorted by Name.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d order by %s",
				"Employ", "genderIndex", genderIndex, "employTypeIndex", 0, "Name");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<EmployTableModel> list = new ArrayList<>();
		// Zero matching rows takes the else branch and the method returns null, not an empty list.
		if (cursor != null && cursor.getCount() != 0)
		{
			Utilities.myLogBlue("TableEmploy, %d Record(s) found...", cursor.getCount());
			// The loop runs exactly getCount times from the first row, reading one row per pass
			// and moving on with moveToNext at the end.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++)
			{
				EmployTableModel objEmployTableModel = new EmployTableModel();
				objEmployTableModel.set_Id(cursor.getInt(cursor.getColumnIndex("_Id")));
				objEmployTableModel.setEmployStatusIndex(cursor.getInt(cursor.getColumnIndex("employStatusIndex")));
				objEmployTableModel.setEmployTypeIndex(cursor.getInt(cursor.getColumnIndex("employTypeIndex")));
				objEmployTableModel.setEmployStatusRemarks(cursor.getString(cursor.getColumnIndex("employStatusRemarks")));
				objEmployTableModel.setGenderIndex(cursor.getInt(cursor.getColumnIndex("genderIndex")));
				objEmployTableModel.setJobDescription(cursor.getString(cursor.getColumnIndex("StaffDescription")));
				objEmployTableModel.setJoiningDate(cursor.getLong(cursor.getColumnIndex("joiningDate")));
				objEmployTableModel.setName(cursor.getString(cursor.getColumnIndex("Name")));
				objEmployTableModel.setFatherName(cursor.getString(cursor.getColumnIndex("fatherName")));
				objEmployTableModel.setNicNumber(cursor.getString(cursor.getColumnIndex("nicNumber")));
				objEmployTableModel.setDateOfBirth(cursor.getLong(cursor.getColumnIndex("dateOfBirth")));
				objEmployTableModel.setReligion(cursor.getString(cursor.getColumnIndex("religion")));
				objEmployTableModel.setNationality(cursor.getString(cursor.getColumnIndex("nationality")));
				objEmployTableModel.setMobileNumber(cursor.getString(cursor.getColumnIndex("mobileNumber")));
				objEmployTableModel.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				objEmployTableModel.setQualification(cursor.getString(cursor.getColumnIndex("qualification")));
				objEmployTableModel.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
				objEmployTableModel.setTeachingSubjects(cursor.getString(cursor.getColumnIndex("teachingSubjects")));
				objEmployTableModel.setSalary(cursor.getString(cursor.getColumnIndex("salary")));
				objEmployTableModel.setOtherInfo1(cursor.getString(cursor.getColumnIndex("otherInfo1")));
				objEmployTableModel.setOtherInfo2(cursor.getString(cursor.getColumnIndex("otherInfo2")));
				objEmployTableModel.setOtherInfo3(cursor.getString(cursor.getColumnIndex("otherInfo3")));
				// A new model is built on each pass, so each list entry is a separate object for
				// its own row.
				list.add(objEmployTableModel);
				Utilities.myLogBlue("TableEmploy Load: %s", objEmployTableModel.toString());
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
		}
		else
		{
			Utilities.myLogBlack("TableEmploy, No record found...");
			cursor.close();
			db.close();
			list = null;
		}
		return list;
	}
	
	public ArrayList<EmployTableModel> loadAllTeachersRecord()
	{
		// Same row mapping as loadTeachersRecord but without a gender filter: every type 0 row,
		// sorted by Name, and null when there are none.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s", "Employ", "employTypeIndex", 0, "Name");
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		ArrayList<EmployTableModel> list = new ArrayList<>();
		// Nothing is logged on either path here, unlike the filtered loader above.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			objCursor.moveToFirst();
			for (int i = 0; i < objCursor.getCount(); i++)
			{
				EmployTableModel objEmployTableModel = new EmployTableModel();
				objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
				objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
				objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
				objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
				objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
				objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
				objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
				objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
				objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
				objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
				objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
				objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
				objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
				objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
				objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
				objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
				objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
				objEmployTableModel.setTeachingSubjects(objCursor.getString(objCursor.getColumnIndex("teachingSubjects")));
				objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
				objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
				objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
				objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
				list.add(objEmployTableModel);
				objCursor.moveToNext();
			}
			objCursor.close();
			db.close();
		}
		else
		{
			objCursor.close();
			db.close();
			list = null;
		}
		return list;
	}
	
	public int getNumberOfTeachers()
	{
		// Counts teachers by selecting every type 0 row and taking the cursor's row count; no
		// column values are read.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "Employ", "employTypeIndex", 0);
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		int numberOfRecord;
		// Both branches close the cursor and database; the else branch only covers zero rows,
		// where the count is 0.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			numberOfRecord = objCursor.getCount();
			objCursor.close();
			db.close();
		}
		else
		{
			numberOfRecord = 0;
			objCursor.close();
			db.close();
		}
		return numberOfRecord;
	}
	
	/**
	 * Overwrites the personal details of one row by id; employStatusIndex, employTypeIndex,
	 * employStatusRemarks and StaffDescription are left untouched, so status changes go through
	 * changeEmployStatus instead.
	 */
	public void updateTeacherRecord(int _id, EmployTableModel objEmployTableModel)
	{
		// values are bound as arguments so quotes in user text cannot break the statement
		String sql = String.format("update %s set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?",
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
				"_Id");
		// The 18 values must follow the same order as the column names in the pattern above, with
		// the id last for the where clause; inserting a column in one list and not the other
		// shifts every later value into the wrong column.
		Object[] args = new Object[]{
				objEmployTableModel.getGenderIndex(),
				objEmployTableModel.getJoiningDate(),
				objEmployTableModel.getName(),
				objEmployTableModel.getFatherName(),
				objEmployTableModel.getNicNumber(),
				objEmployTableModel.getDateOfBirth(),
				objEmployTableModel.getReligion(),
				objEmployTableModel.getNationality(),
				objEmployTableModel.getMobileNumber(),
				objEmployTableModel.getAddress(),
				objEmployTableModel.getQualification(),
				objEmployTableModel.getExperience(),
				objEmployTableModel.getTeachingSubjects(),
				objEmployTableModel.getSalary(),
				objEmployTableModel.getOtherInfo1(),
				objEmployTableModel.getOtherInfo2(),
				objEmployTableModel.getOtherInfo3(),
				_id};
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		// An id with no matching row changes nothing and raises no error.
		db.execSQL(sql, args);
		db.close();
	}
	// #......Teachers
	
	//.......Management Staff
	public long saveSingleManagementStaffRecord(EmployTableModel objEmployTableModel)
	{
		// Management staff rows are always stored with type 1, and unlike teachers the description
		// column takes the model's job description.
		ContentValues objContentValues = new ContentValues();
		long id = getAutoID();
		objContentValues.put("_Id", id);
		objContentValues.put("employStatusIndex", objEmployTableModel.getEmployStatusIndex());
		objContentValues.put("employTypeIndex", 1);
		objContentValues.put("employStatusRemarks", objEmployTableModel.getEmployStatusRemarks());
		objContentValues.put("genderIndex", objEmployTableModel.getGenderIndex());
		objContentValues.put("StaffDescription", objEmployTableModel.getJobDescription());
		objContentValues.put("joiningDate", objEmployTableModel.getJoiningDate());
		objContentValues.put("Name", objEmployTableModel.getName());
		objContentValues.put("fatherName", objEmployTableModel.getFatherName());
		objContentValues.put("nicNumber", objEmployTableModel.getNicNumber());
		objContentValues.put("dateOfBirth", objEmployTableModel.getDateOfBirth());
		objContentValues.put("religion", objEmployTableModel.getReligion());
		objContentValues.put("nationality", objEmployTableModel.getNationality());
		objContentValues.put("mobileNumber", objEmployTableModel.getMobileNumber());
		objContentValues.put("address", objEmployTableModel.getAddress());
		objContentValues.put("qualification", objEmployTableModel.getQualification());
		objContentValues.put("experience", objEmployTableModel.getExperience());
		objContentValues.put("teachingSubjects", "Not Required"); // not required in management staff at all
		objContentValues.put("salary", objEmployTableModel.getSalary());
		objContentValues.put("otherInfo1", objEmployTableModel.getOtherInfo1());
		objContentValues.put("otherInfo2", objEmployTableModel.getOtherInfo2());
		objContentValues.put("otherInfo3", objEmployTableModel.getOtherInfo3());
		SQLiteDatabase objSQLiteDatabase = this.getWritableDatabase();
		// The id comes from getAutoID just as for teachers, so both kinds share one id sequence in
		// the same table.
		objSQLiteDatabase.insert("Employ", null, objContentValues);
		objSQLiteDatabase.close();
		objEmployTableModel.set_Id((int) id);
		Utilities.myLogBlue("TableEmploy Save: %s", objEmployTableModel.toString());
		return id;
	}
	
	public EmployTableModel loadSingleManagementStaffRecord(int id)
	{
		// Looks up by _Id alone with no type filter, so a teacher row is returned too if given its
		// id.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "Employ", "_Id", id);
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		EmployTableModel objEmployTableModel = new EmployTableModel();
		if (objCursor != null && objCursor.getCount() != 0)
		{
			objCursor.moveToFirst();
			objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
			objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
			objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
			objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
			objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
			objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
			objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
			objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
			objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
			objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
			objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
			objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
			objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
			objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
			objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
			objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
			objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
			// teachingSubjects is not read here, so the returned model keeps whatever value its
			// constructor left for that field.
			objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
			objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
			objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
			objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
			Utilities.myLogBlue("TableEmploy Save: %s", objEmployTableModel.toString());
			objCursor.close();
			db.close();
		}
		else
		{
			Utilities.myLogBlack("TableEmploy, no Record found...");
			objCursor.close();
			db.close();
			objEmployTableModel = null;
		}
		return objEmployTableModel;
	}
	
	public ArrayList<EmployTableModel> loadManagementStaffRecords(int genderIndex)
	{
		// Management staff of one gender: rows must match the given genderIndex and type 1, sorted
		// by Name; teachingSubjects is not read for these rows.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d and %s=%d order by %s",
				"Employ", "genderIndex", genderIndex, "employTypeIndex", 1, "Name");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		ArrayList<EmployTableModel> list = new ArrayList<>();
		// No match takes the else branch and the method returns null rather than an empty list.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			Utilities.myLogBlack("TableEmploy, %d Record(s) found...", objCursor.getCount());
			objCursor.moveToFirst();
			for (int i = 0; i < objCursor.getCount(); i++)
			{
				EmployTableModel objEmployTableModel = new EmployTableModel();
				objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
				objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
				objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
				objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
				objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
				objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
				objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
				objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
				objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
				objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
				objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
				objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
				objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
				objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
				objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
				objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
				objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
				objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
				objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
				objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
				objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
				list.add(objEmployTableModel);
				Utilities.myLogBlue("TableEmploy Load: %s", objEmployTableModel.toString());
				objCursor.moveToNext();
			}
			objCursor.close();
			db.close();
		}
		else
		{
			Utilities.myLogBlack("TableEmploy, No record found...");
			objCursor.close();
			db.close();
			list = null;
		}
		return list;
	}
	
	public ArrayList<EmployTableModel> loadAllManagementStaffRecords()
	{
		// All type 1 rows of either gender, sorted by Name, built the same way as the
		// gender-filtered loader above.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s", "Employ", "employTypeIndex", 1, "Name");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		ArrayList<EmployTableModel> list = new ArrayList<>();
		// An empty result is logged and returned as null.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			Utilities.myLogBlue("TableEmploy, %d Record(s) found...", objCursor.getCount());
			objCursor.moveToFirst();
			for (int i = 0; i < objCursor.getCount(); i++)
			{
				EmployTableModel objEmployTableModel = new EmployTableModel();
				objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
				objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
				objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
				objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
				objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
				objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
				objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
				objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
				objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
				objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
				objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
				objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
				objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
				objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
				objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
				objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
				objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
				objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
				objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
				objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
				objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
				list.add(objEmployTableModel);
				Utilities.myLogBlue("TableEmploy Save: %s", objEmployTableModel.toString());
				objCursor.moveToNext();
			}
			objCursor.close();
			db.close();
		}
		else
		{
			objCursor.close();
			db.close();
			list = null;
			Utilities.myLogRed("TableEmploy, no record found...");
		}
		return list;
	}
	
	public int getNumberOfManagementStaffs()
	{
		// Counts management staff by selecting every type 1 row and taking the cursor's row count.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "Employ", "employTypeIndex", 1);
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		int NumberOfRecords;
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			NumberOfRecords = objCursor.getCount();
			objCursor.close();
			db.close();
		}
		else
		{
			NumberOfRecords = 0;
			objCursor.close();
			db.close();
		}
		return NumberOfRecords;
	}
	
	/**
	 * Updates one management staff row by id; it writes StaffDescription but not teachingSubjects,
	 * and like the teacher update it leaves type, status and status remarks unchanged.
	 */
	public void updateManagementStaffRecord(int _id, EmployTableModel objEmployTableModel)
	{
		// values are bound as arguments so quotes in user text cannot break the statement
		String sql = String.format("update %s set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?",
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
				"_Id");
		// Values are in the same order as the column names in the pattern, job description second
		// and the id last for the where clause.
		Object[] args = new Object[]{
				objEmployTableModel.getGenderIndex(),
				objEmployTableModel.getJobDescription(),
				objEmployTableModel.getJoiningDate(),
				objEmployTableModel.getName(),
				objEmployTableModel.getFatherName(),
				objEmployTableModel.getNicNumber(),
				objEmployTableModel.getDateOfBirth(),
				objEmployTableModel.getReligion(),
				objEmployTableModel.getNationality(),
				objEmployTableModel.getMobileNumber(),
				objEmployTableModel.getAddress(),
				objEmployTableModel.getQualification(),
				objEmployTableModel.getExperience(),
				objEmployTableModel.getSalary(),
				objEmployTableModel.getOtherInfo1(),
				objEmployTableModel.getOtherInfo2(),
				objEmployTableModel.getOtherInfo3(),
				_id};
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
	}
	// #......Management Staff
	
	public void changeEmployStatus(int _id, int employStatusIndex, String employStatusRemarks)
	{
		// Changes only the status index and remarks of one row, matched by id, and works for
		// teachers and management staff alike since it does not filter on type.
		String sql = String.format("update %s set %s=?, %s=? where %s=?", "Employ", "employStatusIndex", "employStatusRemarks", "_Id");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[]{employStatusIndex, employStatusRemarks, _id});
		db.close();
	}
	
	public void saveRecordWithID(EmployTableModel objEmployTableModel)
	{
		// Unlike the two save methods, this keeps the model's own _Id and employTypeIndex instead
		// of generating or fixing them, so a row can be restored under the id it had before.
		ContentValues objContentValues = new ContentValues();
		objContentValues.put("_Id", objEmployTableModel.get_Id());
		objContentValues.put("employStatusIndex", objEmployTableModel.getEmployStatusIndex());
		objContentValues.put("employTypeIndex", objEmployTableModel.getEmployTypeIndex());
		objContentValues.put("employStatusRemarks", objEmployTableModel.getEmployStatusRemarks());
		objContentValues.put("genderIndex", objEmployTableModel.getGenderIndex());
		objContentValues.put("StaffDescription", objEmployTableModel.getJobDescription());
		objContentValues.put("joiningDate", objEmployTableModel.getJoiningDate());
		objContentValues.put("Name", objEmployTableModel.getName());
		objContentValues.put("fatherName", objEmployTableModel.getFatherName());
		objContentValues.put("nicNumber", objEmployTableModel.getNicNumber());
		objContentValues.put("dateOfBirth", objEmployTableModel.getDateOfBirth());
		objContentValues.put("religion", objEmployTableModel.getReligion());
		objContentValues.put("nationality", objEmployTableModel.getNationality());
		objContentValues.put("mobileNumber", objEmployTableModel.getMobileNumber());
		objContentValues.put("address", objEmployTableModel.getAddress());
		objContentValues.put("qualification", objEmployTableModel.getQualification());
		objContentValues.put("experience", objEmployTableModel.getExperience());
		objContentValues.put("teachingSubjects", objEmployTableModel.getTeachingSubjects());
		objContentValues.put("salary", objEmployTableModel.getSalary());
		objContentValues.put("otherInfo1", objEmployTableModel.getOtherInfo1());
		objContentValues.put("otherInfo2", objEmployTableModel.getOtherInfo2());
		objContentValues.put("otherInfo3", objEmployTableModel.getOtherInfo3());
		SQLiteDatabase objSQLiteDatabase = this.getWritableDatabase();
		// insert has no replace-on-conflict, so an _Id already in the table makes the insert fail
		// rather than overwrite that row.
		objSQLiteDatabase.insert("Employ", null, objContentValues);
		objSQLiteDatabase.close();
	}
	
	public int getNumberOfEmployees()
	{
		// Counts every row in the table, both types and every status.
		String sql = String.format("select * from %s", "Employ");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		int NumberOfRecord = 0;
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			NumberOfRecord = objCursor.getCount();
			objCursor.close();
			db.close();
		}
		else
		{
			NumberOfRecord = 0;
			objCursor.close();
			db.close();
		}
		return NumberOfRecord;
	}
	
	public EmployTableModel loadSingleEmployRecord(int _id)
	{
		// Same lookup by _Id as the other single loaders, but this one also reads
		// teachingSubjects, so it suits rows of either type.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d", "Employ", "_Id", _id);
		Utilities.myLogBlack(sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		EmployTableModel objEmployTableModel = new EmployTableModel();
		// A missing id returns null rather than an empty model.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			objCursor.moveToFirst();
			objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
			objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
			objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
			objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
			objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
			objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
			objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
			objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
			objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
			objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
			objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
			objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
			objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
			objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
			objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
			objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
			objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
			objEmployTableModel.setTeachingSubjects(objCursor.getString(objCursor.getColumnIndex("teachingSubjects")));
			objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
			objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
			objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
			objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
			objCursor.close();
			db.close();
			Utilities.myLogBlue("TableEmploy Load: %s", objEmployTableModel.toString());
		}
		else
		{
			Utilities.myLogBlack("TableEmploy, no Record found...");
			objCursor.close();
			db.close();
			objEmployTableModel = null;
		}
		return objEmployTableModel;
	}
	
	// an index of -1 matches every value of that column
	public ArrayList<EmployTableModel> loadEmployRecords(int employTypeIndex, int genderIndex, int employStatusIndex)
	{
		// Each index that is not -1 becomes an exact "column=value" test, with Locale.ENGLISH
		// keeping the digits plain; the three fragments are then joined with "and" below. The like
		// '%' form matches any non-null value stored in that column.
		String employTypeIndexString = employTypeIndex == -1 ? String.format("%s like '%s'", "employTypeIndex", "%") : String.format(Locale.ENGLISH, "%s=%d", "employTypeIndex", employTypeIndex);
		String genderIndexString = genderIndex == -1 ? String.format("%s like '%s'", "genderIndex", "%") : String.format(Locale.ENGLISH, "%s=%d", "genderIndex", genderIndex);
		String employStatusIndexString = employStatusIndex == -1 ? String.format("%s like '%s'", "employStatusIndex", "%") : String.format(Locale.ENGLISH, "%s=%d", "employStatusIndex", employStatusIndex);
		// employStatusIndex takes the same -1 wildcard. For
		// example, (0, -1, 2) gives "where employTypeIndex=0 and genderIndex like '%' and
		// employStatusIndex=2 order by Name". Returns null when nothing matches.
		String sql = String.format("select * from %s where %s and %s and %s order by %s", "Employ", employTypeIndexString, genderIndexString, employStatusIndexString, "Name");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		// The indexes are ints formatted into the text, so no bind arguments are needed here.
		Cursor objCursor = db.rawQuery(sql, null);
		ArrayList<EmployTableModel> list = new ArrayList<>();
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			Utilities.myLogBlue("TableEmploy, %d Record(s) found...", objCursor.getCount());
			objCursor.moveToFirst();
			for (int i = 0; i < objCursor.getCount(); i++)
			{
				EmployTableModel objEmployTableModel = new EmployTableModel();
				objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
				objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
				objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
				objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
				objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
				objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
				objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
				objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
				objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
				objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
				objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
				objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
				objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
				objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
				objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
				objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
				objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
				objEmployTableModel.setTeachingSubjects(objCursor.getString(objCursor.getColumnIndex("teachingSubjects")));
				objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
				objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
				objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
				objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
				list.add(objEmployTableModel);
				Utilities.myLogBlue("TableEmploy Load: %s", objEmployTableModel.toString());
				objCursor.moveToNext();
			}
			objCursor.close();
			db.close();
		}
		else
		{
			Utilities.myLogRed("TableEmploy, no record found...");
			objCursor.close();
			db.close();
			list = null;
		}
		return list;
	}
	
	public ArrayList<EmployTableModel> loadAllEmploysRecords(int employStatusIndex)
	{
		// Rows of one status across both types and both genders, sorted by Name; unlike
		// loadEmployRecords there is no -1 wildcard, so -1 matches only a row actually stored with
		// status -1.
		String sql = String.format(Locale.ENGLISH, "select * from %s where %s=%d order by %s", "Employ", "employStatusIndex", employStatusIndex, "Name");
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor objCursor = db.rawQuery(sql, null);
		ArrayList<EmployTableModel> list = new ArrayList<>();
		// No match takes the else branch and returns null.
		if (objCursor.getCount() != 0 && objCursor != null)
		{
			Utilities.myLogBlue("TableEmploy, %d Record(s) found...", objCursor.getCount());
			objCursor.moveToFirst();
			for (int i = 0; i < objCursor.getCount(); i++)
			{
				EmployTableModel objEmployTableModel = new EmployTableModel();
				objEmployTableModel.set_Id(objCursor.getInt(objCursor.getColumnIndex("_Id")));
				objEmployTableModel.setEmployStatusIndex(objCursor.getInt(objCursor.getColumnIndex("employStatusIndex")));
				objEmployTableModel.setEmployTypeIndex(objCursor.getInt(objCursor.getColumnIndex("employTypeIndex")));
				objEmployTableModel.setEmployStatusRemarks(objCursor.getString(objCursor.getColumnIndex("employStatusRemarks")));
				objEmployTableModel.setGenderIndex(objCursor.getInt(objCursor.getColumnIndex("genderIndex")));
				objEmployTableModel.setJobDescription(objCursor.getString(objCursor.getColumnIndex("StaffDescription")));
				objEmployTableModel.setJoiningDate(objCursor.getLong(objCursor.getColumnIndex("joiningDate")));
				objEmployTableModel.setName(objCursor.getString(objCursor.getColumnIndex("Name")));
				objEmployTableModel.setFatherName(objCursor.getString(objCursor.getColumnIndex("fatherName")));
				objEmployTableModel.setNicNumber(objCursor.getString(objCursor.getColumnIndex("nicNumber")));
				objEmployTableModel.setDateOfBirth(objCursor.getLong(objCursor.getColumnIndex("dateOfBirth")));
				objEmployTableModel.setReligion(objCursor.getString(objCursor.getColumnIndex("religion")));
				objEmployTableModel.setNationality(objCursor.getString(objCursor.getColumnIndex("nationality")));
				objEmployTableModel.setMobileNumber(objCursor.getString(objCursor.getColumnIndex("mobileNumber")));
				objEmployTableModel.setAddress(objCursor.getString(objCursor.getColumnIndex("address")));
				objEmployTableModel.setQualification(objCursor.getString(objCursor.getColumnIndex("qualification")));
				objEmployTableModel.setExperience(objCursor.getString(objCursor.getColumnIndex("experience")));
				objEmployTableModel.setTeachingSubjects(objCursor.getString(objCursor.getColumnIndex("teachingSubjects")));
				objEmployTableModel.setSalary(objCursor.getString(objCursor.getColumnIndex("salary")));
				objEmployTableModel.setOtherInfo1(objCursor.getString(objCursor.getColumnIndex("otherInfo1")));
				objEmployTableModel.setOtherInfo2(objCursor.getString(objCursor.getColumnIndex("otherInfo2")));
				objEmployTableModel.setOtherInfo3(objCursor.getString(objCursor.getColumnIndex("otherInfo3")));
				list.add(objEmployTableModel);
				Utilities.myLogBlue("TableEmploy Load: %s", objEmployTableModel.toString());
				objCursor.moveToNext();
			}
			objCursor.close();
			db.close();
		}
		else
		{
			Utilities.myLogRed("TableEmploy, no record found...");
			objCursor.close();
			db.close();
			list = null;
		}
		return list;
	}
	
	public void deleteEmployRecord(int _id)
	{
		// Removes the row with this id whatever its type; an id with no row deletes nothing and
		// raises no error.
		String sql = String.format(Locale.ENGLISH, "delete from %s where %s=%d", "Employ", "_Id", _id);
		Utilities.myLogBlue("%s", sql);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}
	
}
