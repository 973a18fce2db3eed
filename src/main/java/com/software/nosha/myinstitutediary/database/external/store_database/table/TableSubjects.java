/*
 * Keeps subject rows (an id, a class id and a subject name) in subjects_table and converts them to
 * and from SubjectItem, following the same pattern as TableSections. It has a static createTable,
 * picks each id as one past the current maximum through getAutoID, and its load methods return
 * null when nothing matches. Each statement is logged with myLogBlue before it runs, and not-found
 * cases are logged with myLogRed.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.SubjectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import static com.software.nosha.myinstitutediary.utilities.Utilities.myLogBlack;
import static com.software.nosha.myinstitutediary.utilities.Utilities.myLogBlue;
import static com.software.nosha.myinstitutediary.utilities.Utilities.myLogRed;

public class TableSubjects {

    private InstituteDatabase database;

    private TableSubjects(InstituteDatabase database)
    {
        this.database = database;
    }

    public static TableSubjects newInstance(InstituteDatabase database)
    {
        return new TableSubjects(database);
    }

    public static void createTable(SQLiteDatabase dataBase)
    {
        // There is no if not exists clause, so this fails when subjects_table already exists.
        String sql = "create table subjects_table (_id integer primary key, class_id integer, subject_name text )";
        myLogBlue("%s",sql);
        dataBase.execSQL(sql);
    }//end method

    public int getAutoID()
    {
        int idNew;
        // The largest stored _id plus one; a largest _id of 12 gives 13. MAX with no group by
        // always yields one row, so moveToFirst always lands on it.
        String sqlGetMaxId = String.format(new Locale("en") , "select max(%s) from %s" ,"_id" ,"subjects_table");

        myLogBlue("%s", sqlGetMaxId);

        Cursor cursor=database.getDatabase().rawQuery(sqlGetMaxId, null);
        cursor.moveToFirst();
        int idMax=cursor.getInt(0);
        cursor.close();
        idNew=idMax+1;
        myLogBlack("New ID: %d",idNew);
        return idNew;
    }//end method

    public long saveSingleRecord(SubjectItem subjectItem)
    {
        ContentValues contentValues = new ContentValues();
        // The id comes from getAutoID before the insert, goes into the row's _id and is copied
        // onto subjectItem, so the caller's object carries its key afterwards.
        long id = getAutoID();
        contentValues.put("_id" , id);
        contentValues.put("class_id" , subjectItem.getClassID());
        contentValues.put("subject_name" , subjectItem.getSubjectName());
        this.database.getDatabase().insert("subjects_table" , null , contentValues);
        subjectItem.set_id((int)id);
        myLogBlue("Save Subject: %s" , subjectItem.toString());
        return id;
    }//end method

    public SubjectItem loadSingleRecord(int subjectId)
    {
        String sql = String.format(new Locale("en") , "select * from %s where %s=%d" ,"subjects_table" ,
                "_id" , subjectId);
        myLogBlue("%s",sql);
        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        SubjectItem subjectItem = new SubjectItem();
        // An id with no row returns null; the cursor is closed before leaving on this path too.
        if(cursor.getCount() == 0)
        {
            myLogRed("TableSubjects, No record found...");
            cursor.close();
            return null;
        }

        cursor.moveToFirst();
        subjectItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        subjectItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
        subjectItem.setSubjectName(cursor.getString(cursor.getColumnIndex("subject_name")));

        cursor.close();
        myLogBlue("Load Subject: %s" , subjectItem.toString());
        return subjectItem;
    }//end method

    public List<SubjectItem> loadAllSubjectsOfClass(int classId)
    {
        // Unlike loadAllData, rows come back sorted by subject_name; classId 3 gives select * from
        // subjects_table where class_id=3 order by subject_name.
        String sql = String.format(new Locale("en") , "select * from %s where %s=%d order by %s" , "subjects_table" ,
                "class_id" , classId , "subject_name");
        myLogBlue("%s" , sql);
        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        List<SubjectItem> subjectItemArrayList = new ArrayList<>();
        // An empty result returns null rather than an empty list.
        if(cursor.getCount()==0)
        {
            myLogRed("TableSubjects, No record found...");
            cursor.close();
            return null;
        }

        myLogBlack("TableSubjects, %d Record(s) found...",cursor.getCount());

        cursor.moveToFirst();
        // Builds one SubjectItem per row, moving from first to last with moveToNext, so the list
        // keeps the name order of the query.
        for(int i = 0 ; i<cursor.getCount() ; i++)
        {
            SubjectItem subjectItem = new SubjectItem();
            subjectItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            subjectItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            subjectItem.setSubjectName(cursor.getString(cursor.getColumnIndex("subject_name")));
            subjectItemArrayList.add(subjectItem);
            cursor.moveToNext();
        }

        cursor.close();
        return subjectItemArrayList;
    }//end method

    public List<SubjectItem> loadAllData()
    {
        // Returns every subject of every class in no stated order, or null when the table is
        // empty.
        String sql = String.format(new Locale("en") , "select * from %s" , "subjects_table");
        myLogBlue("%s" , sql);
        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        List<SubjectItem> subjectItemArrayList = new ArrayList<>();
        if(cursor.getCount()==0)
        {
            myLogRed("TableSubjects, No record found...");
            cursor.close();
            return null;
        }

        myLogBlack("TableSubjects, %d Record(s) found...",cursor.getCount());

        cursor.moveToFirst();
        for(int i = 0 ; i<cursor.getCount() ; i++)
        {
            SubjectItem subjectItem = new SubjectItem();
            subjectItem.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
            subjectItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            subjectItem.setSubjectName(cursor.getString(cursor.getColumnIndex("subject_name")));
            subjectItemArrayList.add(subjectItem);
            cursor.moveToNext();
        }

        cursor.close();
        return subjectItemArrayList;
    }//end method

    public void deleteSingleRecord(int subjectId)
    {
        // Deletes the row with this primary key; an unknown id changes nothing.
        String sql = String.format(new Locale("en") , "delete from %s where %s=%d" ,"subjects_table" ,
                "_id" , subjectId);
        myLogBlue("%s" , sql);
        this.database.getDatabase().execSQL(sql);
    }//end method

    public void deleteClassSubjects(int classId)
    {
        // Deletes all subjects of one class and touches only subjects_table, so that class's rows
        // in sections_table stay in place.
        String sql = String.format(new Locale("en") , "delete from %s where %s=%d" ,"subjects_table" ,
                "class_id" , classId);
        myLogBlue("%s" , sql);
        this.database.getDatabase().execSQL(sql);
    }//end method
}//end class
