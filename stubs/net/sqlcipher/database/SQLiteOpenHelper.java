/*
 * Stand-in for net.sqlcipher.database.SQLiteOpenHelper from the SQLCipher for Android library,
 * whose native code runs only on Android devices and is not usable in this build.
 *
 * It hands the work to an inner platform android.database.sqlite.SQLiteOpenHelper (same name or
 * absolute path, same version) and wraps the platform database it opens in the stand-in
 * net.sqlcipher.database.SQLiteDatabase. onCreate/onUpgrade/onOpen are called as the platform
 * helper calls them (onCreate and onUpgrade inside its transaction).
 * IT DOES NOT ENCRYPT: the password arguments are taken and ignored; the files are plain SQLite.
 * Only the members the project calls are here.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase wrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    /**
     * The password is ignored: the database is not encrypted.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        return wrap(helper.getWritableDatabase());
    }

    /**
     * The password is ignored: the database is not encrypted.
     */
    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return wrap(helper.getReadableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    // The platform helper keeps one database open until it is closed, so the same wrapper is
    // handed out for it as long as it is the one the helper returns.
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.getPlatformDatabase() != db) {
            wrapped = SQLiteDatabase.wrap(db);
        }
        return wrapped;
    }
}
