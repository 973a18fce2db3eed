/*
 * Keeps key-value pairs in a local SQLite database, with one table per value kind: text, integer
 * (shared by int and long), double, blob and boolean. Each row holds a key, a value and a flag
 * marking it as a single value or as one entry of an array. The save overloads insert rows, the
 * load methods query by key and flag and turn cursor rows into Java values or arrays, and the
 * delete, update and is-array methods select rows by the same key-and-flag pair. A single value
 * stays at one row per key because saving deletes before inserting, while array entries pile up
 * until their delete method clears them. Save, load and check methods close the database when
 * done; the per-key delete methods and the in-place update methods leave it open.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.util.Locale;

/**
 * Extends SQLiteOpenHelper, so the platform creates the file and runs onCreate on first open;
 * every method gets its connection from getReadableDatabase or getWritableDatabase.
 */
public class MyStorage extends SQLiteOpenHelper {


    /**
     * File name used by the one-argument constructor; SQLiteOpenHelper resolves a bare name inside
     * the app's database directory.
     */
    private static final String DATABASE_NAME = "MyStorage.db";

    /**
     * Table names, one per value kind; long values share the integer table, so an int and a long
     * saved as single values under the same key replace each other.
     */
    private static final String STRING_VALUES_TABLE = "StringValues";
    private static final String INTEGER_VALUES_TABLE = "IntegerValues";
    private static final String DOUBLE_VALUES_TABLE = "DoubleValues";
    private static final String BYTE_VALUES_TABLE = "ByteValues";
    private static final String BOOLEN_VALUES_TABLE = "BooleanValues";


    /**
     * Column names shared by all five tables; _Id is the autoincrement row id that the byte-array
     * methods also use as entry handles.
     */
    private static final String COLUMN_ID = "_Id";
    private static final String COLUMN_KEY = "Key";
    private static final String COLUMN_VALUE = "Value";
    /**
     * Holds FLAG_SINGLE_VALUE or FLAG_ARRAY_VALUE, so one table can keep a single value and an
     * array under the same key without the queries mixing them.
     */
    private static final String COLUMN_IsARRAY = "isArray";

    /**
     * Booleans are stored as 1 for true and 2 for false; loading tests for exactly 1, so any other
     * stored number, including 0, reads as false.
     */
    private static final int BOOLEAN_TRUE = 1;
    private static final int BOOLEAN_FALSE = 2;

    /**
     * Values written to the isArray column and used in every WHERE clause that separates single
     * values from array entries.
     */
    private static final int FLAG_SINGLE_VALUE = 1;
    private static final int FLAG_ARRAY_VALUE = 2;

    /**
     * Schema version handed to the helper; the platform calls onUpgrade only when an existing file
     * carries a lower version than this.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Opens the store named DATABASE_NAME; the file is not touched until the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public MyStorage(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Takes a caller-chosen name or path in place of DATABASE_NAME, so separate files can hold
     * independent stores with the same five tables.
     */
    public MyStorage(Context context, String database_path) {
        super(context, database_path, null, DATABASE_VERSION);
    }

    /**
     * Plain factory around the constructor; each call returns a new helper, and helpers for the
     * same file do not share an open connection.
     */
    public static MyStorage newInstance(Context context) {
        MyStorage myStorage = new MyStorage(context);
        return myStorage;
    }

    public static MyStorage newInstance(Context context, String databasePath) {
        MyStorage myStorage = new MyStorage(context, databasePath);
        return myStorage;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table gets an autoincrement id, a text key, a typed value and the flag. The English
        // locale keeps String.format from putting locale-specific text into the SQL, and "if not
        // exists" keeps the statement harmless when a table is already there.
        db.execSQL(String.format(new Locale("en"),
                "create table if not exists %s (%s integer primary key autoincrement, %s text, %s text, %s integer)",
                STRING_VALUES_TABLE, COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_IsARRAY));

        db.execSQL(String.format(new Locale("en"),
                "create table if not exists %s (%s integer primary key autoincrement, %s text, %s integer, %s integer)",
                INTEGER_VALUES_TABLE, COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_IsARRAY));

        db.execSQL(String.format(new Locale("en"),
                "create table if not exists %s (%s integer primary key autoincrement, %s text, %s double, %s integer)",
                DOUBLE_VALUES_TABLE, COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_IsARRAY));

        // Byte arrays go into a blob column, one whole array per row.
        db.execSQL(String.format(new Locale("en"),
                "create table if not exists %s (%s integer primary key autoincrement, %s text, %s blob, %s integer)",
                BYTE_VALUES_TABLE, COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_IsARRAY));

        // Booleans use an integer column holding BOOLEAN_TRUE or BOOLEAN_FALSE.
        db.execSQL(String.format(new Locale("en"),
                "create table if not exists %s (%s integer primary key autoincrement, %s text, %s integer, %s integer)",
                BOOLEN_VALUES_TABLE, COLUMN_ID, COLUMN_KEY, COLUMN_VALUE, COLUMN_IsARRAY));

    }

    /**
     * With DATABASE_VERSION at 1 there is no older schema on disk, so the helper has nothing to
     * hand this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Writes diagnostics through Utilities.myLogBlue: the external storage path, size limits, open
     * and read-only state, and each table listed in sqlite_master. It changes no data and returns
     * nothing.
     */
    public void GetDatabaseInformation() {
        // Opening the database here may create the file and run onCreate if this is the first
        // access.
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Utilities.myLogBlue("MyLog", "------ DATABASE INFORMATION STARTS ------");

        Utilities.myLogBlue("MyLog", "Environment dir: " + Environment.getExternalStorageDirectory());

        Utilities.myLogBlue("MyLog", String.format(new Locale("en"), "Maximum Size = %d Bytes, Page Size = %d Bytes, Version = %d, \nPath: %s",
                dbStorage.getMaximumSize(), dbStorage.getPageSize(), dbStorage.getVersion(), dbStorage.getPath()));

        if (dbStorage.isOpen()) {
            Utilities.myLogBlue("MyLog", "Storage is opened...");
        } else {
            Utilities.myLogBlue("MyLog", "Storage is closed...");
        }

        if (dbStorage.isReadOnly()) {
            Utilities.myLogBlue("MyLog", "Storage is read only...");
        } else {
            Utilities.myLogBlue("MyLog", "Storage is Write only...");
        }


        // sqlite_master lists the schema. The count covers the five value tables plus any table
        // SQLite or the platform adds, such as the one SQLite keeps for autoincrement counters.
        String query = "select * from sqlite_master where type = 'table'";
        Cursor dbCursor = dbStorage.rawQuery(query, null);

        Utilities.myLogBlue("MyLog",
                String.format(new Locale("en"), "Number of tables = %d",
                        dbCursor.getCount()));


        // Builds a space-separated list of sqlite_master's column names, each name prefixed by one
        // space.
        String[] names = dbCursor.getColumnNames();
        String names_txt = "";
        for (int i = 0; i < names.length; i++) {
            names_txt += " " + names[i];
        }
        Utilities.myLogBlue("MyLog", String.format(new Locale("en"), "sqlite_master columns name: %s", names_txt));

        // Columns 0 to 2 of sqlite_master are type, name and tbl_name, so each log line shows one
        // table's kind and names.
        while (dbCursor.moveToNext()) {
            Utilities.myLogBlue("MyLog", String.format(new Locale("en"), "index[%d] %s %s %s", dbCursor.getPosition(), dbCursor.getString(0), dbCursor.getString(1), dbCursor.getString(2)));
        }
        // Only the cursor is closed; the database stays open after this method.
        dbCursor.close();

        Utilities.myLogBlue("MyLog", "------ DATABASE INFORMATION ENDS ------");
    }


    /**
     * save data; a single value replaces the stored one, array entries are appended
     **/
    public void saveValue(String key, String value, boolean isArray) {
        // getWritableDatabase hands back the helper's open connection, and the single-value delete
        // runs on it before the insert. So saving "a" and then "b" as single values under one key
        // leaves only "b", while with isArray true nothing is removed and each call adds one more
        // entry.
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (!isArray) deleteStringValue(key);
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        if (!isArray) {
            cv.put(COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        } else {
            cv.put(COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        }

        // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
        dbStorage.insert(STRING_VALUES_TABLE, null, cv);

        // After this close the next call reopens the database through the helper.
        dbStorage.close();

    }

    /**
     * Same delete-then-insert pattern as the String overload, storing into the integer table.
     */
    public void saveValue(String key, int value, boolean isArray) {
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (!isArray) deleteIntegerValue(key);
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        if (!isArray) {
            cv.put(COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        } else {
            cv.put(COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        }

        dbStorage.insert(INTEGER_VALUES_TABLE, null, cv);

        dbStorage.close();
    }

    /**
     * Longs go into the integer table and are cleared by deleteLongValue, which calls
     * deleteIntegerValue, so they share keys and rows with int values.
     */
    public void saveValue(String key, long value, boolean isArray) {
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (!isArray) deleteLongValue(key);
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        if (!isArray) {
            cv.put(COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        } else {
            cv.put(COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        }

        dbStorage.insert(INTEGER_VALUES_TABLE, null, cv);

        dbStorage.close();
    }

    /**
     * Stores into the double table; a single value replaces the earlier one for the key, and an
     * array entry is appended.
     */
    public void saveValue(String key, double value, boolean isArray) {
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (!isArray) deleteDoubleValue(key);
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        if (!isArray) {
            cv.put(COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        } else {
            cv.put(COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        }

        dbStorage.insert(DOUBLE_VALUES_TABLE, null, cv);

        dbStorage.close();
    }


    /**
     * The whole byte array becomes one blob row. With isArray true each call adds another blob
     * row, and each row can later be found by id through loadByteArrayIndex and loadBytesArray.
     */
    public void saveValue(String key, byte[] value, boolean isArray) {
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (!isArray) deleteBytesValue(key);
        cv.put(COLUMN_KEY, key);
        cv.put(COLUMN_VALUE, value);
        if (!isArray) {
            cv.put(COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        } else {
            cv.put(COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        }

        dbStorage.insert(BYTE_VALUES_TABLE, null, cv);

        dbStorage.close();
    }

    /**
     * Booleans are translated to 1 or 2 before storage, and otherwise follow the same
     * delete-then-insert rule.
     */
    public void saveValue(String key, boolean value, boolean isArray) {
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        if (!isArray) deleteBooleanValue(key);

        cv.put(COLUMN_KEY, key);
        // true becomes 1 and false 2, which matches the == 1 test in loadBooleanValue and
        // loadBooleanArray.
        if (value) {
            cv.put(COLUMN_VALUE, BOOLEAN_TRUE);
        } else {
            cv.put(COLUMN_VALUE, BOOLEAN_FALSE);
        }
        if (!isArray) {
            cv.put(COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        } else {
            cv.put(COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        }
        dbStorage.insert(BOOLEN_VALUES_TABLE, null, cv);

        dbStorage.close();

    }


    /**
     * @desc Load data
     **/
    public String loadStringValue(String key) {
        // The key is bound as a parameter, while the table, columns and flag are formatted in; so
        // saving "x" under "k" and loading "k" runs select * from StringValues where Key=? and
        // isArray=1 with "k" bound. Returns null when the key has no single value.
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                STRING_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        // String.valueOf turns a null key into the text "null", so a null key looks up the literal
        // key "null".
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            // Only the first matching row is read; saveValue keeps at most one single-value row
            // per key.
            dbCursor.moveToFirst();
            String value = dbCursor.getString(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Collects every array entry for the key in the order SQLite returns the rows, since the query
     * has no ORDER BY. Returns null, not an empty array, when the key has no entries.
     */
    public String[] loadStringArray(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", STRING_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            String[] value = new String[dbCursor.getCount()];
            dbCursor.moveToFirst();
            // getCount is the row count fixed by the query, so the loop reads each row exactly
            // once, stepping the cursor after each read.
            for (int i = 0; i < dbCursor.getCount(); i++) {
                value[i] = dbCursor.getString(dbCursor.getColumnIndex(COLUMN_VALUE));
                dbCursor.moveToNext();
            }
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Returns -1 for a missing key, so a stored -1 and an absent key look the same to callers.
     */
    public int loadIntegerValue(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            int value = -1;
            dbCursor.moveToFirst();
            // The value column index is looked up by name, so the order of columns in select *
            // does not matter.
            value = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return -1;
        }
    }

    /**
     * Reads the same integer-table rows as loadIntegerValue, but through getLong, so a value saved
     * by the long overload comes back at full width.
     */
    public long loadLongValue(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            long value;
            dbCursor.moveToFirst();
            value = dbCursor.getLong(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            // The missing-key result is -1 widened to long, so a stored -1 is again
            // indistinguishable from absence.
            return -1;
        }
    }

    /**
     * Array entries for the key as ints, or null when there are none.
     */
    public int[] loadIntegerArray(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", INTEGER_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            int[] value = new int[dbCursor.getCount()];
            dbCursor.moveToFirst();
            for (int i = 0; i < dbCursor.getCount(); i++) {
                value[i] = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_VALUE));
                dbCursor.moveToNext();
            }
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Same rows as loadIntegerArray, read with getLong into a long array.
     */
    public long[] loadLongArray(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", INTEGER_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            long[] value = new long[dbCursor.getCount()];
            dbCursor.moveToFirst();
            for (int i = 0; i < dbCursor.getCount(); i++) {
                value[i] = dbCursor.getLong(dbCursor.getColumnIndex(COLUMN_VALUE));
                dbCursor.moveToNext();
            }
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Returns -1 when the key has no single double value, which matches a stored -1.0.
     */
    public double loadDoubleValue(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", DOUBLE_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            double value = -1;
            dbCursor.moveToFirst();
            value = dbCursor.getDouble(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return -1;
        }
    }

    /**
     * Array entries for the key as doubles, or null when there are none.
     */
    public double[] loadDoubleArray(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", DOUBLE_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            double[] value = new double[dbCursor.getCount()];
            for (int i = 0; i < dbCursor.getCount(); i++) {
                value[i] = dbCursor.getDouble(dbCursor.getColumnIndex(COLUMN_VALUE));
                dbCursor.moveToNext();
            }
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Returns the single blob stored for the key, or null when there is none.
     */
    public byte[] loadByteValue(String key) {
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                BYTE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});

        new CursorWindow("MyCursorWindow").close();

        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            byte[] value = dbCursor.getBlob(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Fetches one blob by its _Id, whatever its key or flag; the id is formatted straight into the
     * SQL. Returns null when no row has that id.
     */
    public byte[] loadBytesArray(int idEntry) {
        String query = String.format(new Locale("en"), "select * from %s where %s=%d", BYTE_VALUES_TABLE, COLUMN_ID, idEntry);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, null);
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            byte[] value = dbCursor.getBlob(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Returns the _Id of each byte-array entry for the key rather than the blobs. If it gives {4,
     * 9}, loadBytesArray(4) and loadBytesArray(9) then read the two entries one at a time.
     */
    public int[] loadByteArrayIndex(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", BYTE_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            int[] value = new int[dbCursor.getCount()];
            for (int i = 0; i < dbCursor.getCount(); i++) {
                // Reads the id column instead of the value column, so no blob data is pulled into
                // this cursor's rows.
                value[i] = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_ID));
                dbCursor.moveToNext();
            }
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }

    /**
     * Stored 1 gives true; stored 2 or a missing key gives false, so absence and false cannot be
     * told apart.
     */
    public boolean loadBooleanValue(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d",
                BOOLEN_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            int returnedValue = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_VALUE));
            dbCursor.close();
            dbStorage.close();
            return returnedValue == 1;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return false;
        }
    }

    /**
     * Each array entry maps to true only when it holds 1; returns null when the key has no
     * entries.
     */
    public boolean[] loadBooleanArray(String key) {
        String query = String.format(new Locale("en"), "select * from %s where %s=? and %s=%d", BOOLEN_VALUES_TABLE, COLUMN_KEY, COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            boolean[] value = new boolean[dbCursor.getCount()];
            dbCursor.moveToFirst();
            for (int i = 0; i < dbCursor.getCount(); i++) {
                if (dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_VALUE)) == 1) {
                    value[i] = true;
                } else {
                    value[i] = false;
                }
                dbCursor.moveToNext();
            }
            dbCursor.close();
            dbStorage.close();
            return value;
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return null;
        }
    }


    /**
     * @desc delete data
     **/
    public void deleteStringValue(String key) {
        // Removes only the single-value row for the key, and array entries under the same key
        // stay. It leaves the database open, which matters because saveValue calls it while
        // holding the same connection.
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                STRING_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});

    }

    /**
     * Removes every array entry for the key in one statement; the single value under that key
     * stays.
     */
    public void deleteStringArray(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                STRING_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Clears the single integer-table value for the key, which also removes a single long saved
     * under that key.
     */
    public void deleteIntegerValue(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Longs live in the integer table, so this is the same delete.
     */
    public void deleteLongValue(String key) {
        deleteIntegerValue(key);
    }

    /**
     * Removes all integer-table array entries for the key, whether they were saved as ints or
     * longs.
     */
    public void deleteIntegerArray(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Same statement as deleteIntegerArray, since both kinds share the table.
     */
    public void deleteLongArray(String key) {
        deleteIntegerArray(key);
    }

    /**
     * Removes only the single double for the key; array entries stay.
     */
    public void deleteDoubleValue(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                DOUBLE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Removes every double array entry for the key.
     */
    public void deleteDoubleArray(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                DOUBLE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Removes only the single blob for the key; saveValue and updateByteValue rely on this before
     * inserting.
     */
    public void deleteBytesValue(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                BYTE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Removes every blob array entry for the key, so their ids from loadByteArrayIndex no longer
     * resolve.
     */
    public void deleteBytesArray(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                BYTE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Removes only the single boolean for the key.
     */
    public void deleteBooleanValue(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                BOOLEN_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Removes every boolean array entry for the key.
     */
    public void deleteBooleanArray(String key) {
        String query = String.format(new Locale("en"),
                "delete from %s where %s=? and %s=%d",
                BOOLEN_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Empties all five tables but keeps their schema. DELETE does not reset AUTOINCREMENT
     * counters, so new rows get higher ids than the deleted ones.
     */
    public void deleteAllData(){
        String query1 = String.format(new Locale("en"),
                "delete from %s",
                BYTE_VALUES_TABLE);

        String query2 = String.format(new Locale("en"),
                "delete from %s",
                INTEGER_VALUES_TABLE);

        String query3 = String.format(new Locale("en"),
                "delete from %s",
                STRING_VALUES_TABLE);

        String query4 = String.format(new Locale("en"),
                "delete from %s",
                DOUBLE_VALUES_TABLE);

        String query5 = String.format(new Locale("en"),
                "delete from %s",
                BOOLEN_VALUES_TABLE);

        // The five statements run one after another without a transaction, so a failure partway
        // leaves the earlier tables already emptied.
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query1);
        dbStorage.execSQL(query2);
        dbStorage.execSQL(query3);
        dbStorage.execSQL(query4);
        dbStorage.execSQL(query5);

        dbStorage.close();
    }


    /**
     *
     * @desc Update storage values
     *
     * **/
    public void updateStringValue(String key, String value) {
        // Changes the value only where a single-value row exists. With no such row the UPDATE
        // matches nothing and nothing is stored, unlike saveValue.
        String query = String.format(new Locale("en"),
                "update %s set %s=? where %s=? and %s=%d",
                STRING_VALUES_TABLE,
                COLUMN_VALUE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{value, String.valueOf(key)});

    }

    public void updateIntegerValue(String key, int value) {
        // The int is formatted into the SQL with %d under the English locale, giving plain digits.
        // For key "k" and value 42 the statement is update IntegerValues set Value=42 where Key=?
        // and isArray=1, with "k" bound.
        String query = String.format(new Locale("en"),
                "update %s set %s=%d where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_VALUE, value,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});

    }


    public void updateLongValue(String key, long value) {
        // Same in-place update on the integer table with the long written by %d. Like the int
        // version, it stores nothing when the key has no single value.
        String query = String.format(new Locale("en"),
                "update %s set %s=%d where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_VALUE, value,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     * Updates in place like the other scalar updates and changes nothing when the key has no
     * single double value.
     */
    public void updateDoubleValue(String key, double value) {
        // The number and the key are both bound as parameters, so the value keeps its full
        // precision and no locale changes how it is written.
        String query = String.format(new Locale("en"),
                "update %s set %s=? where %s=? and %s=%d",
                DOUBLE_VALUES_TABLE,
                COLUMN_VALUE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{value, String.valueOf(key)});
    }

    /**
     * Deletes and then saves, so unlike the other update methods it creates the row when the key
     * had none; saveValue closes the database afterwards.
     */
    public void updateByteValue(String key, byte[] value) {
        deleteBytesValue(key);
        saveValue(key, value, false);
    }

    /**
     * Maps true to 1 and false to 2 before writing, matching saveValue and the loaders.
     */
    public void updateBooleanValue(String key, boolean value) {
        int value_updated;
        if (value) {
            value_updated = BOOLEAN_TRUE;
        } else {
            value_updated = BOOLEAN_FALSE;
        }
        // The mapped number is formatted into the SQL, and only the key is bound; no row is
        // created when the key has no single value.
        String query = String.format(new Locale("en"),
                "update %s set %s=%d where %s=? and %s=%d",
                BOOLEN_VALUES_TABLE,
                COLUMN_VALUE, value_updated,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_SINGLE_VALUE);
        SQLiteDatabase dbStorage = this.getWritableDatabase();
        dbStorage.execSQL(query, new Object[]{String.valueOf(key)});
    }

    /**
     *
     * @desc Check Data table
     *
     * **/
    public boolean isStringArray(String key) {
        // Because the query already filters on the array flag, every returned row carries it. So
        // the result is true exactly when at least one array entry exists for the key, and false
        // for a key that holds only a single value.
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                STRING_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            // The flag is read from the first matching row only.
            int value = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_IsARRAY));
            dbCursor.close();
            if (value == FLAG_ARRAY_VALUE) {
                dbStorage.close();
                return true;
            } else {
                dbStorage.close();
                return false;
            }
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return false;
        }
    }

    /**
     * True when the integer table holds at least one array entry for the key, whether saved as int
     * or long.
     */
    public boolean isIntegerArray(String key) {
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                INTEGER_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            int value = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_IsARRAY));
            dbCursor.close();
            if (value == FLAG_ARRAY_VALUE) {
                dbStorage.close();
                return true;
            } else {
                dbStorage.close();
                return false;
            }
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return false;
        }
    }

    /**
     * Longs share the integer table, so this gives the same answer as isIntegerArray.
     */
    public boolean isLongArray(String key) {
        return isIntegerArray(key);
    }

    /**
     * True when at least one double array entry exists for the key.
     */
    public boolean isDoubleArray(String key) {
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                DOUBLE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            int value = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_IsARRAY));
            dbCursor.close();
            if (value == FLAG_ARRAY_VALUE) {
                dbStorage.close();
                return true;
            } else {
                dbStorage.close();
                return false;
            }
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return false;
        }
    }

    /**
     * True when at least one blob array entry exists for the key; loadByteArrayIndex would then
     * return a non-null array of ids.
     */
    public boolean isByteArray(String key) {
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                BYTE_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            int value = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_IsARRAY));
            dbCursor.close();
            if (value == FLAG_ARRAY_VALUE) {
                dbStorage.close();
                return true;
            } else {
                dbStorage.close();
                return false;
            }
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return false;
        }
    }

    /**
     * True when at least one boolean array entry exists for the key; a single boolean alone gives
     * false.
     */
    public boolean isBooleanArray(String key) {
        String query = String.format(new Locale("en"),
                "select * from %s where %s=? and %s=%d",
                BOOLEN_VALUES_TABLE,
                COLUMN_KEY,
                COLUMN_IsARRAY, FLAG_ARRAY_VALUE);
        SQLiteDatabase dbStorage = this.getReadableDatabase();
        Cursor dbCursor = dbStorage.rawQuery(query, new String[]{String.valueOf(key)});
        if (dbCursor != null && dbCursor.getCount() != 0) {
            dbCursor.moveToFirst();
            int value = dbCursor.getInt(dbCursor.getColumnIndex(COLUMN_IsARRAY));
            dbCursor.close();
            if (value == FLAG_ARRAY_VALUE) {
                dbStorage.close();
                return true;
            } else {
                dbStorage.close();
                return false;
            }
        } else {
            if (dbCursor != null) dbCursor.close();
            dbStorage.close();
            return false;
        }
    }

}
