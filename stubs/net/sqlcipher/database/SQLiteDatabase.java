/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase from the SQLCipher for Android library, whose
 * native code runs only on Android devices and is not usable in this build.
 *
 * It wraps a platform android.database.sqlite.SQLiteDatabase and hands every call to it.
 * IT DOES NOT ENCRYPT: the password given to SQLiteOpenHelper is ignored and the database files
 * are plain SQLite. Files written by the real SQLCipher cannot be read with it.
 * Only the members the project calls are here.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    /**
     * SQLCipher's cursor factory type. The project only ever passes null, so it has no members.
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase database) {
        return new SQLiteDatabase(database);
    }

    android.database.sqlite.SQLiteDatabase getPlatformDatabase() {
        return database;
    }

    /**
     * The real library loads its native libraries here. The platform SQLite needs nothing, so this
     * does nothing.
     */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        android.database.Cursor cursor = database.rawQuery(sql, selectionArgs);
        return cursor == null ? null : new PlatformCursor(cursor);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Closes the platform database; the next getWritableDatabase/getReadableDatabase call on the
     * helper opens it again.
     */
    public void close() {
        database.close();
    }

    /**
     * A platform cursor under SQLCipher's Cursor type.
     */
    private static final class PlatformCursor extends CursorWrapper implements Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
