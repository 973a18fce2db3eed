/*
 * Stores and reads employee rows of employ_table in an SQLCipher database and maps each row to an
 * EmployItem. The connection comes from the InstituteDatabase passed to newInstance, and every
 * method works through it. Rows are split by employ_type_index: the teacher methods write and
 * filter on 0, the management-staff methods on 1, and the general methods read across both. New
 * ids come from getAutoID, which reads the current maximum before the insert runs, so two inserts
 * must not interleave between those steps. Every loader returns null, not an empty list, when
 * nothing matches, and createTable must have run on the database before any other call.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.EmployItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/*
employ_table (_id integer primary key, employ_status_index integer, employ_type_index integer, employ_status_remarks text, gender_index integer, job_description text, joining_date integer, employ_name text, father_name text, nic_number text, date_of_birth integer, employ_religion text, nationality text, mobile_number text, employ_address text, qualification text, experience text, teaching_subjects text, salary double, other_info_1 text, other_info_2 text, other_info_3 text )
 */

public class TableEmploy {
	/**
	 * Wrapper whose getDatabase() supplies the open SQLCipher connection used by every query and
	 * write below; it is set once in the constructor and never replaced.
	 */
	private InstituteDatabase db;

	/**
	 * Private so instances are only made through newInstance; the database wrapper is stored as
	 * given, without a null check.
	 */
	private TableEmploy(InstituteDatabase database) {
		this.db = database;
	}
	
	/**
	 * Factory for a table helper bound to one InstituteDatabase; each call returns a new,
	 * independent helper sharing that database.
	 */
	public static TableEmploy newInstance(InstituteDatabase database) {
		return new TableEmploy(database);
	}
	
	/**
	 * Static because it runs on a raw SQLiteDatabase handle, for example while the database is
	 * first being created, before any TableEmploy instance exists.
	 */
	public static void createTable(SQLiteDatabase db) {
		// Dates are stored as integer columns and read back with getLong, and salary as a double.
		// The index columns hold small integer codes that this class compares with plain equality.
		String sqlTeacherTable = "create table employ_table (_id integer primary key, employ_status_index integer, employ_type_index integer, employ_status_remarks text, gender_index integer, job_description text, joining_date integer, employ_name text, father_name text, nic_number text, date_of_birth integer, employ_religion text, nationality text, mobile_number text, employ_address text, qualification text, experience text, teaching_subjects text, salary double, other_info_1 text, other_info_2 text, other_info_3 text )";
		Utilities.myLogBlue("%s", sqlTeacherTable);
		// The statement has no "if not exists" clause, so SQLite raises an error if employ_table
		// is already there; call this only once for a new database.
		db.execSQL(sqlTeacherTable);
	}
	
	/**
	 * Picks the next primary key as one more than the largest existing _id. For example, with ids
	 * 3, 7 and 5 stored, max is 7 and the method returns 8. Gaps left by deleted rows are never
	 * reused unless the highest id itself was deleted.
	 */
	public int getAutoID() {
		int newId = 1;
		// Get maximum ID from employ table
		String sql = String.format( new Locale("en"), "select max(%s) from %s", "_id", "employ_table" );
		Utilities.myLogBlue("%s", sql);
		// An aggregate query always yields exactly one row, even on an empty table, so moving to
		// the first row needs no count check.
		Cursor c = db.getDatabase().rawQuery(sql, null);		
		c.moveToFirst();
		// On an empty table max() gives SQL NULL, and this column is read with getInt, so the
		// table's first id depends on that value being read as 0.
		int max = c.getInt(0);
		c.close();
		// The value is computed in int, so an _id at Integer.MAX_VALUE would wrap to a negative
		// number here.
		newId = max + 1;
		Utilities.myLogBlack("New ID: %d", newId);
		return newId;
	}
	
	/**
	 * Inserts one teacher row using an id from getAutoID and writes that id back into the passed
	 * item. The type and job description are fixed by this method, not taken from the item.
	 */
	public long saveSingleTeacherRecord(EmployItem employItem) {
		// Create object to put data
		ContentValues content = new ContentValues();				
		// The id is chosen in this step, before the row is written, and is put into the values
		// explicitly instead of leaving SQLite to assign it.
		long recordID = getAutoID();
		content.put( "_id", recordID );
		content.put( "employ_status_index", employItem.getEmployStatusIndex() );
		// Type 0 marks the row as a teacher, and the teacher loaders and counter filter on this
		// value, so any change here must be matched there.
		content.put("employ_type_index", 0);
		content.put("employ_status_remarks", employItem.getEmployStatusRemarks());
		content.put("gender_index", employItem.getGenderIndex());
		// The job description is always the literal "Teacher" for this row type, whatever the item
		// holds; updateTeacherRecord does not change this column later.
		content.put("job_description", "Teacher");
		content.put("joining_date", employItem.getJoiningDate());
		content.put("employ_name", employItem.getName());
		content.put("father_name", employItem.getFatherName());
		content.put("nic_number", employItem.getNicNumber());
		content.put("date_of_birth", employItem.getDateOfBirth());
		content.put("employ_religion", employItem.getReligion());
		content.put("nationality", employItem.getNationality());
		content.put("mobile_number", employItem.getMobileNumber());
		content.put("employ_address", employItem.getAddress());
		content.put("qualification", employItem.getQualification());
		content.put("experience", employItem.getExperience());
		content.put("teaching_subjects", employItem.getTeachingSubjects());
		content.put("salary", employItem.getSalary());
		content.put("other_info_1", employItem.getOtherInfo1());
		content.put("other_info_2", employItem.getOtherInfo2());
		content.put("other_info_3", employItem.getOtherInfo3());
		
		// Insert the data into database	
		db.getDatabase().insert( "employ_table", null, content );		// table, null, content
		// The item is given its new key so the caller can go on to update or delete it; the long
		// id fits an int because getAutoID returns an int.
		employItem.set_Id((int)recordID);
		Utilities.myLogBlue("Employ table save: %s", employItem.toString());
		// The returned value is the id picked by getAutoID, which is the same value now stored in
		// the item.
		return recordID;
	}
	
	/**
	 * Loads one row by primary key without checking employ_type_index, so a management-staff id
	 * passed here loads that row too. Returns null when no row has the id.
	 */
	public EmployItem loadSingleTeacherRecord(int recordId) {
		// The English locale keeps the digits produced by %d in ASCII form under any device
		// locale, which SQLite needs in order to read the number. This holds for every
		// String.format call in this class.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d", "employ_table", "_id", recordId );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		// The item is created before the count check, so on the null path it is simply dropped.
		EmployItem employItem = new EmployItem();
		// An unknown id is reported by a null return, so callers must check for null before using
		// the result.
		if( c.getCount() == 0 ) {
			Utilities.myLogRed("TableEmploy, No record found...");
			c.close();
			return null;
		}
		// The cursor starts before the first row; without this move every getter below would fail.
		// Since _id is the primary key there is at most one row.
		c.moveToFirst();
		
		// Columns are looked up by name on each read, so the column order produced by "select *"
		// does not matter as long as the schema keeps these names.
		employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
		employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
		employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
		employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
		employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
		employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
		// Dates come back as long values, matching the integer columns they are stored in.
		employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
		employItem.setName(c.getString(c.getColumnIndex("employ_name")));
		employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
		employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
		employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
		employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
		employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
		employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
		employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
		employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
		employItem.setExperience(c.getString(c.getColumnIndex("experience")));
		employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
		// Salary is read as a double, matching the double column written by both save methods.
		employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
		employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
		employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
		employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
		
		c.close(); // always close cursor
		
		Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
		
		return employItem;
	}
	
	/**
	 * Returns teachers (type 0) whose gender_index equals genderFilter, sorted by employ_name, or
	 * null when there are none. An empty list is never returned.
	 */
	public ArrayList<EmployItem> loadTeachersRecord( int genderFilter ) {
		int typeFilter = 0;
		// Both filters are exact integer matches, and sorting by name gives a stable alphabetical
		// order for display lists.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d and %s=%d order by %s", "employ_table", "gender_index", genderFilter, "employ_type_index", typeFilter, "employ_name" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		
		// A zero count returns null instead of an empty list, so callers must test for null before
		// iterating.
		if( c.getCount() == 0 ) {
			Utilities.myLogBlack("TableEmploy, No record found...");
			c.close();
			return null;
		}
		Utilities.myLogBlue("TableEmploy, %d Record(s) found...", c.getCount());
		// Positions the cursor on the first row; the loop then copies the current row and advances
		// once per pass, running exactly getCount() times.
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			// Items are added in cursor order, so the list stays sorted by employ_name as the
			// query asked.
			employItemArrayList.add(employItem);
			Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
			// Advancing at the end of each pass means the final call moves past the last row,
			// which is harmless because the loop ends on the count.
			c.moveToNext();
		}
		c.close(); // always close cursor
		return employItemArrayList;		
	}

	/**
	 * Same as loadTeachersRecord but with no gender filter, returning every type-0 row sorted by
	 * name, or null when there is none.
	 */
	public ArrayList<EmployItem> loadAllTeachersRecord() {
		int typeFilter = 0;
		// Only employ_type_index is filtered, so teachers of every gender and every
		// employ_status_index are included.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d order by %s", "employ_table", "employ_type_index", typeFilter, "employ_name" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		
		if( c.getCount() == 0 ) {
			Utilities.myLogBlack("TableEmploy, no record found...");
			c.close();
			return null;
		}
		Utilities.myLogBlue("TableEmploy, %d Record(s) found...", c.getCount());
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			employItemArrayList.add(employItem);
			Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
			c.moveToNext();
		}
		
		c.close(); // always close cursor
		return employItemArrayList;
	}
	
	/**
	 * Counts type-0 rows by loading them and reading the cursor's row count, so all matching rows
	 * are fetched just to be counted.
	 */
	public int getNumberOfTeachers() {
		int typeFilter = 0;
		// No status or gender filter is applied, so the count covers every teacher row whatever
		// its employ_status_index.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d", "employ_table", "employ_type_index", typeFilter );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		if( c.getCount() == 0 ) {
			c.close();
			return 0;
		}
		// For a non-empty result this is the number of teacher rows; the earlier branch already
		// covers the zero case with the same value.
		int numberOfRecords = c.getCount();
		c.close(); // always close cursor
		return numberOfRecords;
	}
	
	/**
	 * Overwrites the editable teacher columns of the row with recordID. employ_status_index,
	 * employ_type_index, employ_status_remarks and job_description are not in the statement and
	 * keep their stored values.
	 */
	public void updateTeacherRecord( int recordID, EmployItem employItem ) {
		// Values are bound as arguments so quotes in user text cannot break the statement
		String sql = String.format( new Locale("en"), "update %s set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?", 
				"employ_table", "gender_index", "joining_date", "employ_name", "father_name", "nic_number", "date_of_birth", "employ_religion", "nationality", "mobile_number", "employ_address", "qualification", "experience", "teaching_subjects", "salary", "other_info_1", "other_info_2", "other_info_3", "_id"
		);
		// The array order must match the placeholder order in the statement: 17 set values and
		// then the _id for the where clause, 18 in all. A mismatch would write values into the
		// wrong columns without any error.
		Object[] bindArgs = new Object[] { employItem.getGenderIndex(), employItem.getJoiningDate(), employItem.getName(), employItem.getFatherName(), employItem.getNicNumber(), employItem.getDateOfBirth(), employItem.getReligion(), employItem.getNationality(), employItem.getMobileNumber(), employItem.getAddress(), employItem.getQualification(), employItem.getExperience(), employItem.getTeachingSubjects(), employItem.getSalary(), employItem.getOtherInfo1(), employItem.getOtherInfo2(), employItem.getOtherInfo3(), recordID };
		Utilities.myLogBlue("%s", sql);
		// If no row has recordID the update changes nothing and no error is raised, so callers get
		// no signal that the id was missing.
		db.getDatabase().execSQL(sql, bindArgs);
	}

	/**
	 * Inserts one management-staff row, with its id from getAutoID, and stores the new id in the
	 * item; it mirrors saveSingleTeacherRecord except for type, job description and subjects.
	 */
	public long saveSingleManagementStaffRecord( EmployItem employItem ) {
		// Create object to put data
		ContentValues content = new ContentValues();				
		long recordID = getAutoID();
		content.put( "_id", recordID );
		content.put( "employ_status_index", employItem.getEmployStatusIndex() );
		// Type 1 marks management staff; the management loaders and counter filter on this exact
		// value.
		content.put("employ_type_index", 1);
		content.put("employ_status_remarks", employItem.getEmployStatusRemarks());
		content.put("gender_index", employItem.getGenderIndex());
		// Unlike the teacher path, the job description is taken from the item, since it varies for
		// this row type.
		content.put("job_description", employItem.getJobDescription());
		content.put("joining_date", employItem.getJoiningDate());
		content.put("employ_name", employItem.getName());
		content.put("father_name", employItem.getFatherName());
		content.put("nic_number", employItem.getNicNumber());
		content.put("date_of_birth", employItem.getDateOfBirth());
		content.put("employ_religion", employItem.getReligion());
		content.put("nationality", employItem.getNationality());
		content.put("mobile_number", employItem.getMobileNumber());
		content.put("employ_address", employItem.getAddress());
		content.put("qualification", employItem.getQualification());
		content.put("experience", employItem.getExperience());
		// Subjects are fixed to the literal "Not Required" for this row type;
		// updateManagementStaffRecord does not touch this column.
		content.put("teaching_subjects", "Not Required");
		content.put("salary", employItem.getSalary());
		content.put("other_info_1", employItem.getOtherInfo1());
		content.put("other_info_2", employItem.getOtherInfo2());
		content.put("other_info_3", employItem.getOtherInfo3());
		
		// Insert the data into database	
		db.getDatabase().insert( "employ_table", null, content );		// table, null, content
		// The item receives its key the same way as in the teacher save, so later update or delete
		// calls can use it.
		employItem.set_Id((int)recordID);
		Utilities.myLogBlue("TableEmploy Save: %s", employItem.toString());
		return recordID;
	}
	
	/**
	 * Loads one row by _id with no type check and returns null when the id is absent. It does not
	 * read teaching_subjects, so that field keeps whatever EmployItem holds by default.
	 */
	public EmployItem loadSingleManagementStaffRecord( int recordId ) {
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d", "employ_table", "_id", recordId );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		EmployItem employItem = new EmployItem();
		// An unknown id gives null, as in the other single-record loaders.
		if( c.getCount() == 0 ) {
			Utilities.myLogBlack("TableEmploy, no Record found...");
			c.close();
			return null;
		}
		c.moveToFirst();
		
		employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
		employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
		employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
		employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
		employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
		employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
		employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
		employItem.setName(c.getString(c.getColumnIndex("employ_name")));
		employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
		employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
		employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
		employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
		employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
		employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
		employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
		employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
		employItem.setExperience(c.getString(c.getColumnIndex("experience")));
		// The salary is read as in the other loaders; the setter for teaching subjects is not
		// called anywhere in this method.
		employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
		employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
		employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
		employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
		// This logs the loaded item before the cursor is closed, while the other single-record
		// loaders log after closing.
		Utilities.myLogBlue("TableEmploy Save: %s", employItem.toString());		
		c.close(); // always close cursor
		
		return employItem;
	}
	
	/**
	 * Returns management staff (type 1) of one gender index, sorted by name, or null when none
	 * match. teaching_subjects is not copied into the items.
	 */
	public ArrayList<EmployItem> loadManagementStaffRecords( int genderFilter ) {
		int typeFilter = 1;
		// The same query shape as loadTeachersRecord, with only the type value changed to 1.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d and %s=%d order by %s", "employ_table", "gender_index", genderFilter, "employ_type_index", typeFilter, "employ_name" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		
		// No match returns null, so callers of the management lists need the same null check as
		// the teacher lists.
		if( c.getCount() == 0 ) {
			Utilities.myLogBlack("TableEmploy, No record found...");
			c.close();
			return null;
		}
		Utilities.myLogBlack("TableEmploy, %d Record(s) found...", c.getCount());
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			// Teaching subjects are not read for this row type, so the items go straight from
			// experience to salary.
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			employItemArrayList.add(employItem);
			Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
			c.moveToNext();
		}
		c.close(); // always close cursor
		return employItemArrayList;		
	}

	/**
	 * Returns every type-1 row of any gender, sorted by employ_name, or null when there are none.
	 */
	public ArrayList<EmployItem> loadAllManagementStaffRecords() {
		int typeFilter = 1;
		// Only the type filter is applied, so rows of every employ_status_index are included.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d order by %s", "employ_table", "employ_type_index", typeFilter, "employ_name" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		
		// Here the cursor is closed before the log call; the order makes no difference to the
		// result, which is null in either case.
		if( c.getCount() == 0 ) {
			c.close();
			Utilities.myLogRed("TableEmploy, no record found...");
			return null;
		}
		Utilities.myLogBlue("TableEmploy, %d Record(s) found...", c.getCount());
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			employItemArrayList.add(employItem);
			// This logs each item as it is added to the list.
			Utilities.myLogBlue("TableEmploy Save: %s", employItem.toString());
			c.moveToNext();
		}		
		c.close(); // always close cursor
		
		return employItemArrayList;
	}
	
	/**
	 * Counts type-1 rows by running a full select and returning the cursor's row count; 0 when
	 * there are none.
	 */
	public int getNumberOfManagementStaffs() {
		int typeFilter = 1;
		// Like the teacher count, this ignores gender and status, so it counts every
		// management-staff row.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d", "employ_table", "employ_type_index", typeFilter );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		if( c.getCount() == 0 ) {
			c.close();
			return 0;
		}
		int numberOfRecords = c.getCount();
		c.close(); // always close cursor
		return numberOfRecords;
	}
	
	/**
	 * Overwrites the editable management columns of the row with recordID. job_description is
	 * included here in place of teaching_subjects, and the status and type columns keep their
	 * stored values.
	 */
	public void updateManagementStaffRecord( int recordID, EmployItem employItem ) {
		// Values are bound as arguments so quotes in user text cannot break the statement
		String sql = String.format( new Locale("en"), "update %s set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=? where %s=?", 
				"employ_table", "gender_index", "job_description", "joining_date", "employ_name", "father_name", "nic_number", "date_of_birth", "employ_religion", "nationality", "mobile_number", "employ_address", "qualification", "experience", "salary", "other_info_1", "other_info_2", "other_info_3", "_id"
		);
		// The array must follow the placeholder order exactly: gender, job description, the 15
		// personal and salary fields, and finally recordID for the where clause.
		Object[] bindArgs = new Object[] { employItem.getGenderIndex(), employItem.getJobDescription(), employItem.getJoiningDate(), employItem.getName(), employItem.getFatherName(), employItem.getNicNumber(), employItem.getDateOfBirth(), employItem.getReligion(), employItem.getNationality(), employItem.getMobileNumber(), employItem.getAddress(), employItem.getQualification(), employItem.getExperience(), employItem.getSalary(), employItem.getOtherInfo1(), employItem.getOtherInfo2(), employItem.getOtherInfo3(), recordID };
		Utilities.myLogBlue("%s", sql);
		// Binding leaves the statement text the same for every record; an unknown recordID simply
		// updates no rows.
		db.getDatabase().execSQL(sql, bindArgs);
	}
	
	/* ================================General Functions================================ */

	public ArrayList<EmployItem> loadAllData() {
		// Reads every row of the table, teachers and management staff alike, in the table's own
		// order since there is no order by clause. Returns null when the table is empty.
		String sql = String.format( new Locale("en"), "select * from %s", "employ_table" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		// An empty table returns null, so a caller listing all employees must handle null as well
		// as a filled list.
		if( c.getCount() == 0 ) {
			Utilities.myLogBlack("TableEmploy, no record found...");
			c.close();
			return null;
		}
		Utilities.myLogBlue("TableEmploy, %d Record(s) found...", c.getCount());
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			employItemArrayList.add(employItem);
			Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
			c.moveToNext();
		}
		c.close();
		return employItemArrayList;
	}
	
	/**
	 * Returns the total row count across both types, 0 for an empty table, by loading every row
	 * and reading the cursor count.
	 */
	public int getNumberOfEmployees() {
		String sql = String.format( new Locale("en"), "select * from %s", "employ_table" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		// This early return gives the same 0 that getCount would give; both branches close the
		// cursor before returning.
		if( c.getCount() == 0 ) {
			c.close();
			return 0;
		}
		int numberOfRecords = c.getCount();
		c.close(); // always close cursor
		return numberOfRecords;
	}

	/**
	 * Loads one row by _id whatever its type and reads every column, including teaching_subjects,
	 * or returns null when the id is absent.
	 */
	public EmployItem loadSingleEmployRecord( int recordID ) {
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d", "employ_table", "_id", recordID);
		// Unlike the other methods, the SQL text itself is passed as the format string of the log
		// call.
		Utilities.myLogBlack(sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		EmployItem employItem = new EmployItem();
		if( c.getCount() == 0 ) {
			Utilities.myLogBlack("TableEmploy, no Record found...");
			c.close();
			return null;
		}
		c.moveToFirst();
		
		employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
		employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
		employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
		employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
		employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
		employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
		employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
		employItem.setName(c.getString(c.getColumnIndex("employ_name")));
		employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
		employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
		employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
		employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
		employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
		employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
		employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
		employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
		employItem.setExperience(c.getString(c.getColumnIndex("experience")));
		employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
		employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
		employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
		employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
		employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
		
		c.close(); // always close cursor
		
		Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
		
		return employItem;
	}
	
	/**
	 * Filters rows by type, gender and status, sorted by name. A value of -1 for type or gender
	 * turns that filter off, while employStatusIndex is always matched exactly.
	 */
	public ArrayList<EmployItem> loadEmployRecords( int employTypeIndex, int genderFilter, int employStatusIndex ) {
		String sqlTypeString, sqlGenderString;
		// -1 means no filter on that column
		if(  employTypeIndex == -1 ) {
			// LIKE '%' matches any non-null value, so the type condition accepts every row whose
			// employ_type_index is set; a row with NULL there would still be left out.
			sqlTypeString = String.format(new Locale("en"), "%s like '%s'", "employ_type_index", "%");
			}
		else {
			// For a given type the condition is an exact match, for example "employ_type_index=1"
			// for management staff.
			sqlTypeString = String.format( new Locale("en"), "%s=%d", "employ_type_index", employTypeIndex );
		}
		if( genderFilter == -1) {
			// The same match-all pattern as for type, applied to gender_index when genderFilter is
			// -1.
			sqlGenderString = String.format(new Locale("en"), "%s like '%s'", "gender_index", "%");
		}
		else {
			sqlGenderString = String.format(new Locale("en"), "%s=%d", "gender_index", genderFilter );
		}
		// With type 0, gender -1 and status 2, this produces: select * from employ_table where
		// employ_type_index=0 and gender_index like '%' and employ_status_index=2 order by
		// employ_name.
		String sql = String.format( new Locale("en"), "select * from %s where %s and %s and %s=%d order by %s", "employ_table", sqlTypeString, sqlGenderString, "employ_status_index", employStatusIndex, "employ_name" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		
		// No match returns null, as in the other list loaders.
		if( c.getCount() == 0 ) {
			Utilities.myLogRed("TableEmploy, no record found...");
			c.close();
			return null;
		}
		Utilities.myLogBlue("TableEmploy, %d Record(s) found...", c.getCount());
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			employItemArrayList.add(employItem);
			Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
			c.moveToNext();
		}
		c.close(); // always close cursor
		return employItemArrayList;		
	}

	/**
	 * Returns all rows of both types whose employ_status_index equals the argument, sorted by
	 * employ_name, or null when none match.
	 */
	public ArrayList<EmployItem> loadAllEmploysRecords( int employStatusIndex ) {
		// Only the status column is filtered; type and gender are not checked.
		String sql = String.format( new Locale("en"), "select * from %s where %s=%d order by %s", "employ_table", "employ_status_index", employStatusIndex, "employ_name" );
		Utilities.myLogBlue("%s", sql);
		Cursor c = db.getDatabase().rawQuery( sql, null );
		ArrayList<EmployItem> employItemArrayList = new ArrayList<EmployItem>();
		
		// An empty result gives null rather than an empty list, so callers must check before
		// looping.
		if( c.getCount() == 0 ) {
			Utilities.myLogRed("TableEmploy, no record found...");
			c.close();
			return null;
		}
		Utilities.myLogBlue("TableEmploy, %d Record(s) found...", c.getCount());
		c.moveToFirst();
		for( int i = 0; i < c.getCount(); i++ ) {
			EmployItem employItem = new EmployItem();
			employItem.set_Id(c.getInt(c.getColumnIndex("_id")));
			employItem.setEmployStatusIndex(c.getInt(c.getColumnIndex("employ_status_index")));
			employItem.setEmployTypeIndex(c.getInt(c.getColumnIndex("employ_type_index")));
			employItem.setEmployStatusRemarks(c.getString(c.getColumnIndex("employ_status_remarks")));
			employItem.setGenderIndex(c.getInt(c.getColumnIndex("gender_index")));
			employItem.setJobDescription(c.getString(c.getColumnIndex("job_description")));
			employItem.setJoiningDate(c.getLong(c.getColumnIndex("joining_date")));
			employItem.setName(c.getString(c.getColumnIndex("employ_name")));
			employItem.setFatherName(c.getString(c.getColumnIndex("father_name")));
			employItem.setNicNumber(c.getString(c.getColumnIndex("nic_number")));
			employItem.setDateOfBirth(c.getLong(c.getColumnIndex("date_of_birth")));
			employItem.setReligion(c.getString(c.getColumnIndex("employ_religion")));
			employItem.setNationality(c.getString(c.getColumnIndex("nationality")));
			employItem.setMobileNumber(c.getString(c.getColumnIndex("mobile_number")));
			employItem.setAddress(c.getString(c.getColumnIndex("employ_address")));
			employItem.setQualification(c.getString(c.getColumnIndex("qualification")));
			employItem.setExperience(c.getString(c.getColumnIndex("experience")));
			employItem.setTeachingSubjects(c.getString(c.getColumnIndex("teaching_subjects")));
			employItem.setSalary(c.getDouble(c.getColumnIndex("salary")));
			employItem.setOtherInfo1(c.getString(c.getColumnIndex("other_info_1")));
			employItem.setOtherInfo2(c.getString(c.getColumnIndex("other_info_2")));
			employItem.setOtherInfo3(c.getString(c.getColumnIndex("other_info_3")));
			
			employItemArrayList.add(employItem);
			Utilities.myLogBlue("TableEmploy Load: %s", employItem.toString());
			c.moveToNext();
		}
		c.close(); // always close cursor
		return employItemArrayList;
	}
	
	/**
	 * Deletes the row with this primary key. An id that does not exist deletes nothing and raises
	 * no error.
	 */
	public void deleteEmployRecord( int recordID ) {
		// The id is an int formatted with %d in the English locale, so only a plain number can
		// reach the statement text.
		String sql = String.format( new Locale("en"), "delete from %s where %s=%d", "employ_table", "_id", recordID );
		Utilities.myLogBlue("%s", sql);
		// After a delete, getAutoID can hand out this id again only if it was the highest id in
		// the table.
		db.getDatabase().execSQL(sql);		
	}
}
