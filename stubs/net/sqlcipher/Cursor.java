/*
 * Stand-in for net.sqlcipher.Cursor from the SQLCipher for Android library, whose native code
 * runs only on Android devices and is not usable in this build. As in the library, it is just
 * android.database.Cursor under SQLCipher's name; the cursors handed out come from the platform
 * SQLite (see net.sqlcipher.database.SQLiteDatabase). It adds nothing to the platform interface.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
