/*
 * Stores section rows (an id, the owning class id and a name) in sections_table and maps them to
 * and from SectionItem objects, reaching the database through the InstituteDatabase held by each
 * instance. createTable is static and takes the SQLiteDatabase directly, so it needs no instance;
 * the other methods use the instance that newInstance returns. The save methods choose each _id
 * themselves through getAutoID and write it back onto the saved item. The load methods return
 * null, not an empty list, when no row matches. Each statement is logged with myLogBlue before it
 * runs.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.table;

import android.content.ContentValues;

import com.software.nosha.myinstitutediary.database.external.store_database.InstituteDatabase;
import com.software.nosha.myinstitutediary.database.external.store_database.model.SectionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import static com.software.nosha.myinstitutediary.utilities.Utilities.myLogBlack;
import static com.software.nosha.myinstitutediary.utilities.Utilities.myLogBlue;

public class TableSections
{
    /**
     * Set once in the constructor; its getDatabase() supplies the database used by every instance
     * method.
     */
    private InstituteDatabase database;

    private TableSections(InstituteDatabase database)
    {
        this.database = database;
    }

    public static TableSections newInstance(InstituteDatabase database)
    {
        return new TableSections(database);
    }

    /**
     * Runs a plain create table with no if not exists clause, so SQLite rejects it when
     * sections_table already exists; _id is declared integer primary key, but the save methods
     * still supply it explicitly.
     */
    public static void createTable(SQLiteDatabase dataBase)
    {
        String sql = "create table sections_table (" +
                "_id integer primary key, " +
                "class_id integer, " +
                "section_name text " +
                ")";
        myLogBlue("%s", sql);
        dataBase.execSQL(sql);
    }//end method

    public int getAutoID()
    {
        int idNew;
        // The next id is one past the largest stored _id; a table whose largest _id is 7 yields 8.
        String sqlGetMaxId = String.format(new Locale("en") , "select max(%s) from %s" ,"_id" ,"sections_table");

        myLogBlue("%s", sqlGetMaxId);

        Cursor cursor=this.database.getDatabase().rawQuery(sqlGetMaxId, null);
        // MAX with no group by always returns exactly one row, so moveToFirst always lands on it.
        cursor.moveToFirst();
        int idMax=cursor.getInt(0);
        cursor.close();
        idNew=idMax+1;
        myLogBlack("New ID: %d",idNew);
        return idNew;
    }//end method

    public long saveRecord(SectionItem item)
    {
        ContentValues contentValues = new ContentValues();
        // The id is fetched before the insert so it can go into the row and then onto the item;
        // the method returns this computed value, not the result of insert.
        long id = getAutoID();
        contentValues.put("_id" , id);
        contentValues.put("class_id" , item.getClassID());
        contentValues.put("section_name" , item.getSectionName());
        this.database.getDatabase().insert("sections_table" , null , contentValues);
        // Writes the new key back onto the caller's item, narrowed to int.
        item.set_Id((int) id);
        myLogBlue("SectionTable Save: %s" ,item.toString());
        return id;
    }//end method

    public long[] saveMultiRecord(List<SectionItem> itemList)
    {
        // ids[i] pairs with itemList.get(i); an empty list returns an empty array without touching
        // the database.
        long[] ids = new long[itemList.size()];
        for(int i = 0 ; i<itemList.size() ; i++)
        {
            ContentValues contentValues = new ContentValues();
            // getAutoID runs again on each pass, after the previous insert, so the ids climb: with
            // a largest _id of 3, a two-item list gets 4 and 5.
            ids[i] = getAutoID();
            contentValues.put("_id" , ids[i]);
            contentValues.put("class_id" , itemList.get(i).getClassID());
            contentValues.put("section_name" , itemList.get(i).getSectionName());
            this.database.getDatabase().insert("sections_table" , null , contentValues);
            itemList.get(i).set_Id((int)ids[i]);
            myLogBlue("%s" , itemList.get(i).toString());
        }
        return ids;
    }//end method

    public SectionItem loadSingleRecord(int id)
    {
        // Locale en makes %d print ASCII digits, so the SQL text parses whatever the device locale
        // is; id 5 gives select * from sections_table where _id=5.
        String sql = String.format(new Locale("en") , "select * from %s where %s=%d" ,"sections_table" ,
                "_id",id);
        myLogBlue("%s", sql);

        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        SectionItem item = new SectionItem();
        // When no row matches, the method returns null rather than an empty item; the cursor is
        // closed on both paths.
        if(cursor.getCount() != 0 && cursor != null)
        {
            cursor.moveToFirst();
            // Columns are found by name, so their order in the table definition does not matter
            // here.
            item.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
            item.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
            item.setSectionName(cursor.getString(cursor.getColumnIndex("section_name")));
            myLogBlue("%s" , item.toString());
            cursor.close();
            return item;
        }//end if

        myLogBlack("TableSections, loadSingleClassRecord()...");
        cursor.close();
        return null;
    }//end method

    public List<SectionItem> loadAllData()
    {
        String sql = String.format(new Locale("en") , "select * from %s" ,"sections_table");
        myLogBlue("%s", sql);
        List<SectionItem> sectionItemList = new ArrayList<>();

        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        // No rows means null, not an empty list, so callers must check for null before iterating.
        if(cursor.getCount() != 0 && cursor != null)
        {
            myLogBlack("TableSections, %d Record(s) found...",cursor.getCount());
            cursor.moveToFirst();
            // Starts at the first row and calls moveToNext at the end of each pass, building one
            // SectionItem per row in query order.
            for(int i = 0 ; i<cursor.getCount() ; i++)
            {
                SectionItem sectionItem = new SectionItem();
                sectionItem.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
                sectionItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                sectionItem.setSectionName(cursor.getString(cursor.getColumnIndex("section_name")));
                sectionItemList.add(sectionItem);
                myLogBlue("%s" , sectionItem.toString());
                cursor.moveToNext();
            }
            cursor.close();
            return sectionItemList;
        }

        myLogBlack("TableSections, No record(s) found...");
        cursor.close();
        return null;
    }//end method

    public List<SectionItem> loadAllSectionsOfClass(int classId)
    {
        // Same row-to-item mapping as loadAllData but limited to one class_id, with no ordering.
        String sql = String.format(new Locale("en") , "select * from %s where %s=%d" ,"sections_table" ,
                "class_id" , classId);
        myLogBlue("%s", sql);
        List<SectionItem> sectionItemList = new ArrayList<>();

        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        if(cursor.getCount() != 0 && cursor != null)
        {
            myLogBlack("TableSections, %d Record(s) found...",cursor.getCount());
            cursor.moveToFirst();
            for(int i = 0 ; i<cursor.getCount() ; i++)
            {
                SectionItem sectionItem = new SectionItem();
                sectionItem.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
                sectionItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                sectionItem.setSectionName(cursor.getString(cursor.getColumnIndex("section_name")));
                sectionItemList.add(sectionItem);
                myLogBlue("%s" , sectionItem.toString());
                cursor.moveToNext();
            }
            cursor.close();
            return sectionItemList;
        }

        myLogBlack("TableSections, No record(s) found...");
        cursor.close();
        return null;
    }//end method

    public List<SectionItem> loadAllSectionsOfClassFilter(int classId)
    {
        // The extra condition leaves out rows whose section_name is the empty string; under SQL
        // comparison rules a NULL name also fails !=, so those rows are dropped as well.
        String sql = String.format(new Locale("en") , "select * from %s where %s=%d and %s!='%s'" ,"sections_table" ,
                "class_id" , classId , "section_name" , "");
        myLogBlue("%s", sql);
        List<SectionItem> sectionItemList = new ArrayList<>();

        Cursor cursor = this.database.getDatabase().rawQuery(sql , null);
        if(cursor.getCount() != 0 && cursor != null)
        {
            myLogBlack("TableSections, %d Record(s) found...",cursor.getCount());
            cursor.moveToFirst();
            for(int i = 0 ; i<cursor.getCount() ; i++)
            {
                SectionItem sectionItem = new SectionItem();
                sectionItem.set_Id(cursor.getInt(cursor.getColumnIndex("_id")));
                sectionItem.setClassID(cursor.getInt(cursor.getColumnIndex("class_id")));
                sectionItem.setSectionName(cursor.getString(cursor.getColumnIndex("section_name")));
                sectionItemList.add(sectionItem);
                myLogBlue("%s" , sectionItem.toString());
                cursor.moveToNext();
            }
            cursor.close();
            return sectionItemList;
        }

        myLogBlack("TableSections, No record(s) found...");
        cursor.close();
        return null;
    }//end method

    /**
     * Changes only section_name and leaves _id and class_id as they are; a sectionId with no row
     * leaves the table unchanged without an error.
     */
    public void updateRecord(int sectionId , String newSectionName)
    {
        // the new name is bound as an argument so quotes in it cannot break the statement
        String sql = String.format(new Locale("en") , "update %s set %s=? where %s=%d" ,
                "sections_table" , "section_name" , "_id" , sectionId);
        myLogBlue("%s", sql);
        this.database.getDatabase().execSQL(sql , new Object[]{newSectionName});
    }//end method

    public void deleteRecord(int sectionId)
    {
        // Removes at most one row because _id is the primary key; an unknown id changes nothing.
        String sql = String.format(new Locale("en") , "delete from %s where %s=%d" ,"sections_table" , "_id" , sectionId);
        myLogBlue("%s" , sql);
        this.database.getDatabase().execSQL(sql);
    }//end method

    public void deleteAllSectionsOfClass(int classId)
    {
        // Removes every section carrying this class_id and touches only sections_table, so the
        // class's rows in subjects_table stay.
        String sql = String.format(new Locale("en"), "delete from %s where %s=%d", "sections_table",
                "class_id", classId);
        myLogBlue("%s", sql);
        this.database.getDatabase().execSQL(sql);
    }
}//end class
