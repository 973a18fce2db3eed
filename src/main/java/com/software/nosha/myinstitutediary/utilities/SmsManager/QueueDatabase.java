/*
 * Keeps outgoing SMS messages in a local SQLite database with three tables: a queue of messages
 * waiting to be sent, an outbox of messages with their send time and result, and an activator
 * table holding a single class name. Queue rows get their id from SQLite on insert, and
 * saveInQueue writes that id back into the SmsQueueData. saveToOutbox stores the id the data
 * already carries, so an outbox row can share the id of the queue row it came from. Each method
 * that reads or writes rows opens a database from the helper, runs its statement, and closes both
 * cursor and database before returning, so no connection is kept between calls. Loaders return
 * null instead of an empty list when nothing matches, and time-range filters include both ends.
 */
package com.software.nosha.myinstitutediary.utilities.SmsManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Being a SQLiteOpenHelper, the tables are built by onCreate the first time getReadableDatabase or
 * getWritableDatabase is called on a device without the database file.
 */
public class QueueDatabase extends SQLiteOpenHelper {

    //table Names
    private static final String TABLE_QUEUE = "TABLE_QUEUE";
    /**
     * Outbox rows copy every queue column and add the send time and send result.
     */
    private static final String TABLE_OUTBOX = "TABLE_OUTBOX";
    /**
     * Holds at most one row, because enableActivator clears the table before inserting and nothing
     * else inserts into it.
     */
    private static final String TABLE_SENDER_ACTIVATOR = "TABLE_SENDER_ACTIVATOR";

    //field names
    private static final String FIELD__ID = "FIELD__ID";
    /**
     * The same column names are used in both the queue and outbox tables, so one constant serves
     * both schemas.
     */
    private static final String FIELD_CLASS_ID = "FIELD_CLASS_ID";
    private static final String FIELD_SECTION_ID = "FIELD_SECTION_ID";
    private static final String FIELD_SESSION_INDEX = "FIELD_SESSION_INDEX";
    private static final String FIELD_PERSON_ID = "FIELD_PERSON_ID";
    private static final String FIELD_MOBILE_NUMBER = "FIELD_MOBILE_NUMBER";
    private static final String FIELD_SIM = "FIELD_SIM";
    private static final String FIELD_SMS_BODY = "FIELD_SMS_BODY";
    /**
     * Stored as an integer and compared numerically by the range loads and deletes, in the queue
     * and in the outbox alike.
     */
    private static final String FIELD_QUEUE_TIME = "FIELD_QUEUE_TIME";
    private static final String FIELD_SMS_SEND_TIME = "FIELD_SMS_SEND_TIME";
    private static final String FIELD_SEND_RESULT = "FIELD_SEND_RESULT";
    /**
     * Used as the filter key for the per-class loads and deletes, matched by exact string
     * equality.
     */
    private static final String FIELD_JAVA_CLASS_NAME = "FIELD_JAVA_CLASS_NAME";
    private static final String FIELD_ACTIVATOR_JAVA_CLASS_NAME = "FIELD_ACTIVATOR_JAVA_CLASS_NAME";

    public QueueDatabase(Context context) {
        // The file name and schema version 1 are fixed here; onCreate runs only when the file does
        // not exist yet, so changing a table layout for existing installs needs a higher version
        // and code in onUpgrade.
        super(context, "MySmsManagerEntries.db", null, 1);
    }

    /**
     * Each call builds a new helper; the methods below open and close their own database, so
     * separate instances do not share an open connection.
     */
    public static QueueDatabase newInstance(Context context) {
        return new QueueDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // FIELD__ID is an AUTOINCREMENT primary key, so SQLite assigns it on insert and does not
        // hand out an id again after its row is deleted.
        String SQLStatementCreateTableQueue = String.format(
                "create table %s (%s integer primary key autoincrement, %s integer , %s integer, %s integer, %s integer, %s integer, %s text, %s text, %s integer, %s text)",
                TABLE_QUEUE, FIELD__ID, FIELD_CLASS_ID, FIELD_SECTION_ID, FIELD_SESSION_INDEX, FIELD_PERSON_ID, FIELD_SIM, FIELD_MOBILE_NUMBER, FIELD_SMS_BODY, FIELD_QUEUE_TIME, FIELD_JAVA_CLASS_NAME
        );

        // Here FIELD__ID is a plain integer with no key or uniqueness, so the outbox accepts the
        // queue id as given, including repeated ids.
        String SQLStatementCreateTableOutbox = String.format(
                "create table %s (%s integer, %s integer, %s integer, %s integer, %s integer, %s integer, %s text, %s text, %s integer, %s text, %s integer, %s text)",
                TABLE_OUTBOX, FIELD__ID, FIELD_CLASS_ID, FIELD_SECTION_ID, FIELD_SESSION_INDEX, FIELD_PERSON_ID, FIELD_SIM, FIELD_MOBILE_NUMBER, FIELD_SMS_BODY, FIELD_QUEUE_TIME, FIELD_JAVA_CLASS_NAME, FIELD_SMS_SEND_TIME, FIELD_SEND_RESULT
        );

        // A single text column; the table is used as a one-value setting rather than a list.
        String SQLStatementCreateTableActivator = String.format(
                "create table %s (%s text)",
                TABLE_SENDER_ACTIVATOR, FIELD_ACTIVATOR_JAVA_CLASS_NAME
        );

        // The three tables do not depend on each other, so the order of these statements does not
        // matter.
        db.execSQL(SQLStatementCreateTableQueue);
        db.execSQL(SQLStatementCreateTableOutbox);
        db.execSQL(SQLStatementCreateTableActivator);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts every field of the data except the id, which SQLite generates, then stores the new
     * id on the object and returns it.
     */
    public int saveInQueue(SmsQueueData smsQueueData) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD_CLASS_ID, smsQueueData.getClassID());
        contentValues.put(FIELD_SECTION_ID, smsQueueData.getSectionID());
        contentValues.put(FIELD_SESSION_INDEX, smsQueueData.getSessionIndex());
        contentValues.put(FIELD_PERSON_ID, smsQueueData.getPersonID());
        contentValues.put(FIELD_MOBILE_NUMBER, smsQueueData.getMobileNumber());
        contentValues.put(FIELD_SIM, smsQueueData.getSimIndex());
        contentValues.put(FIELD_SMS_BODY, smsQueueData.getSmsBody());
        contentValues.put(FIELD_QUEUE_TIME, smsQueueData.getQueueTime());
        contentValues.put(FIELD_JAVA_CLASS_NAME, smsQueueData.getJavaClassName());

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; the -1 is
        // passed through to the object and the caller unchanged.
        long rowId = database.insert(TABLE_QUEUE, null, contentValues);
        // Narrowed to int, matching the int id used by deleteFromQueue(int) and set_id.
        int id = (int) rowId;

        // Closed before set_id and logging, which use only the returned id and the object.
        database.close();

        smsQueueData.set_id(id);

        Utilities.myLogBlue("Queue Save: %s", smsQueueData.toString());

        return id;
    }

    /**
     * Reads the first row of an unfiltered select and maps its columns into one SmsQueueData; only
     * that row is read even when the queue has more.
     */
    public SmsQueueData loadFirstFromQueue() {
        String SQLStatementWithClassName = String.format(
                "select * from %s",
                TABLE_QUEUE
        );

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(SQLStatementWithClassName, null);

        // An empty queue is reported as null, and the cursor and database are closed on this path
        // too, since the normal close calls below are skipped by the return.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            database.close();
            Utilities.myLogRed("Load First Queue: data not found");
            return null;
        }

        // A fresh cursor sits before the first row, so this move is needed before any getInt or
        // getString call.
        cursor.moveToFirst();

        SmsQueueData smsToSend = new SmsQueueData();

        smsToSend.set_id(cursor.getInt(cursor.getColumnIndex(FIELD__ID)));
        smsToSend.setClassID(cursor.getInt(cursor.getColumnIndex(FIELD_CLASS_ID)));
        smsToSend.setSectionID(cursor.getInt(cursor.getColumnIndex(FIELD_SECTION_ID)));
        smsToSend.setSessionIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SESSION_INDEX)));
        smsToSend.setPersonID(cursor.getInt(cursor.getColumnIndex(FIELD_PERSON_ID)));
        smsToSend.setSimIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SIM)));
        smsToSend.setMobileNumber(cursor.getString(cursor.getColumnIndex(FIELD_MOBILE_NUMBER)));
        smsToSend.setSmsBody(cursor.getString(cursor.getColumnIndex(FIELD_SMS_BODY)));
        // Queue time is read as a long, matching the integer column written by saveInQueue.
        smsToSend.setQueueTime(cursor.getLong(cursor.getColumnIndex(FIELD_QUEUE_TIME)));
        smsToSend.setJavaClassName(cursor.getString(cursor.getColumnIndex(FIELD_JAVA_CLASS_NAME)));

        cursor.close();
        database.close();

        Utilities.myLogBlue("Load First Queue: %s", smsToSend.toString());

        return smsToSend;
    }

    /**
     * Returns every queued row as a list in cursor order, or null when the table has no rows, so
     * callers must check for null before iterating.
     */
    public List<SmsQueueData> loadAllFromQueue() {
        String SQLStatementWithClassName = String.format(
                "select * from %s",
                TABLE_QUEUE
        );

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(SQLStatementWithClassName, null);

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            database.close();
            Utilities.myLogRed("Load all Queue: data not found");
            return null;
        }

        cursor.moveToFirst();

        List<SmsQueueData> smsToSend = new ArrayList<>();

        // Runs exactly getCount times, moving one row per pass with moveToNext at the end; for
        // three rows it reads rows 0, 1 and 2 and then stops.
        for (int i = 0; i < cursor.getCount(); i++) {
            SmsQueueData smsQueueData = new SmsQueueData();

            smsQueueData.set_id(cursor.getInt(cursor.getColumnIndex(FIELD__ID)));
            smsQueueData.setClassID(cursor.getInt(cursor.getColumnIndex(FIELD_CLASS_ID)));
            smsQueueData.setSectionID(cursor.getInt(cursor.getColumnIndex(FIELD_SECTION_ID)));
            smsQueueData.setSessionIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SESSION_INDEX)));
            smsQueueData.setPersonID(cursor.getInt(cursor.getColumnIndex(FIELD_PERSON_ID)));
            smsQueueData.setSimIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SIM)));
            smsQueueData.setMobileNumber(cursor.getString(cursor.getColumnIndex(FIELD_MOBILE_NUMBER)));
            smsQueueData.setSmsBody(cursor.getString(cursor.getColumnIndex(FIELD_SMS_BODY)));
            smsQueueData.setQueueTime(cursor.getLong(cursor.getColumnIndex(FIELD_QUEUE_TIME)));
            smsQueueData.setJavaClassName(cursor.getString(cursor.getColumnIndex(FIELD_JAVA_CLASS_NAME)));

            smsToSend.add(smsQueueData);

            Utilities.myLogBlue("Load Queue: %s", smsQueueData.toString());

            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        return smsToSend;
    }

    /**
     * Same mapping as loadAllFromQueue but limited to rows whose class name equals the argument,
     * bound as a query parameter rather than formatted into the SQL.
     */
    public List<SmsQueueData> loadFromQueue(String javaClassName) {
        String SQLStatementWithClassName = String.format(
                "select * from %s where %s=?",
                TABLE_QUEUE, FIELD_JAVA_CLASS_NAME
        );

        SQLiteDatabase database = getReadableDatabase();
        // String.valueOf on a null String gives the text "null", so a null argument matches only
        // rows whose stored class name is that four-letter text.
        Cursor cursor = database.rawQuery(SQLStatementWithClassName, new String[]{String.valueOf(javaClassName)});

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            database.close();
            Utilities.myLogRed("Load Activity Queue: data not found");
            return null;
        }

        cursor.moveToFirst();

        List<SmsQueueData> smsToSend = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            SmsQueueData smsQueueData = new SmsQueueData();

            smsQueueData.set_id(cursor.getInt(cursor.getColumnIndex(FIELD__ID)));
            smsQueueData.setClassID(cursor.getInt(cursor.getColumnIndex(FIELD_CLASS_ID)));
            smsQueueData.setSectionID(cursor.getInt(cursor.getColumnIndex(FIELD_SECTION_ID)));
            smsQueueData.setSessionIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SESSION_INDEX)));
            smsQueueData.setPersonID(cursor.getInt(cursor.getColumnIndex(FIELD_PERSON_ID)));
            smsQueueData.setSimIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SIM)));
            smsQueueData.setMobileNumber(cursor.getString(cursor.getColumnIndex(FIELD_MOBILE_NUMBER)));
            smsQueueData.setSmsBody(cursor.getString(cursor.getColumnIndex(FIELD_SMS_BODY)));
            smsQueueData.setQueueTime(cursor.getLong(cursor.getColumnIndex(FIELD_QUEUE_TIME)));
            smsQueueData.setJavaClassName(cursor.getString(cursor.getColumnIndex(FIELD_JAVA_CLASS_NAME)));

            smsToSend.add(smsQueueData);

            Utilities.myLogBlue("Load Activity Queue: %s", smsQueueData.toString());

            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        return smsToSend;
    }

    /**
     * Adds an inclusive queue-time range to the class-name filter; for startTime 1000 and endTime
     * 2000 rows queued at 1000, 1500 and 2000 match, and a start after the end matches nothing,
     * which returns null.
     */
    public List<SmsQueueData> loadFromQueue(String javaClassName, long startTime, long endTime) {
        // Locale.ENGLISH makes %d print plain ASCII digits, so the numbers in the SQL stay
        // readable by SQLite on any device locale.
        String SQLStatementWithClassName = String.format(Locale.ENGLISH,
                "select * from %s where %s=? and %s>=%d and %s<=%d",
                TABLE_QUEUE, FIELD_JAVA_CLASS_NAME, FIELD_QUEUE_TIME, startTime, FIELD_QUEUE_TIME, endTime
        );

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(SQLStatementWithClassName, new String[]{String.valueOf(javaClassName)});

        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            database.close();
            Utilities.myLogRed("Load Activity Queue: data not found");
            return null;
        }

        cursor.moveToFirst();

        List<SmsQueueData> smsToSend = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            SmsQueueData smsQueueData = new SmsQueueData();

            smsQueueData.set_id(cursor.getInt(cursor.getColumnIndex(FIELD__ID)));
            smsQueueData.setClassID(cursor.getInt(cursor.getColumnIndex(FIELD_CLASS_ID)));
            smsQueueData.setSectionID(cursor.getInt(cursor.getColumnIndex(FIELD_SECTION_ID)));
            smsQueueData.setSessionIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SESSION_INDEX)));
            smsQueueData.setPersonID(cursor.getInt(cursor.getColumnIndex(FIELD_PERSON_ID)));
            smsQueueData.setSimIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SIM)));
            smsQueueData.setMobileNumber(cursor.getString(cursor.getColumnIndex(FIELD_MOBILE_NUMBER)));
            smsQueueData.setSmsBody(cursor.getString(cursor.getColumnIndex(FIELD_SMS_BODY)));
            smsQueueData.setQueueTime(cursor.getLong(cursor.getColumnIndex(FIELD_QUEUE_TIME)));
            smsQueueData.setJavaClassName(cursor.getString(cursor.getColumnIndex(FIELD_JAVA_CLASS_NAME)));

            smsToSend.add(smsQueueData);

            Utilities.myLogBlue("Load Activity Queue: %s", smsQueueData.toString());

            cursor.moveToNext();
        }
        cursor.close();
        database.close();

        return smsToSend;
    }

    /**
     * Removes the one queue row with this id; if no row has it, the statement succeeds and deletes
     * nothing.
     */
    public void deleteFromQueue(int _id) {
        String SQLStatement = String.format(Locale.ENGLISH,
                "delete from %s where %s=%d",
                TABLE_QUEUE, FIELD__ID, _id
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(SQLStatement);
        database.close();
    }

    /**
     * Removes every queued row for one class name, using the same String.valueOf binding as
     * loadFromQueue(String).
     */
    public void deleteFromQueue(String javaClassName) {
        String SQLStatement = String.format(
                "delete from %s where %s=?",
                TABLE_QUEUE, FIELD_JAVA_CLASS_NAME
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(SQLStatement, new Object[]{String.valueOf(javaClassName)});
        database.close();
    }

    /**
     * Uses the same class name and inclusive time filter as the range form of loadFromQueue, so
     * the rows it removes are the ones that load would have returned.
     */
    public void deleteFromQueue(String javaClassName, long startTime, long endTime) {
        String SQLStatement = String.format(Locale.ENGLISH,
                "delete from %s where %s=? and %s>=%d and %s<=%d",
                TABLE_QUEUE, FIELD_JAVA_CLASS_NAME, FIELD_QUEUE_TIME, startTime, FIELD_QUEUE_TIME, endTime
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(SQLStatement, new Object[]{String.valueOf(javaClassName)});
        database.close();
    }

    /**
     * Empties the queue; with AUTOINCREMENT, SQLite keeps its counter, so ids handed out
     * afterwards continue above the highest id already used.
     */
    public void deleteAllFromQueue() {
        String SQLStatement = String.format(
                "delete from %s",
                TABLE_QUEUE
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(SQLStatement);
        database.close();
    }

    /**
     * Copies all fields, including the id supplied by the caller, into a new outbox row; the
     * return value is that id narrowed to int, not the result of insert.
     */
    public int saveToOutbox(SmsOutboxData smsOutboxData) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(FIELD__ID, smsOutboxData.get_id());
        contentValues.put(FIELD_CLASS_ID, smsOutboxData.getClassID());
        contentValues.put(FIELD_SECTION_ID, smsOutboxData.getSectionID());
        contentValues.put(FIELD_SESSION_INDEX, smsOutboxData.getSessionIndex());
        contentValues.put(FIELD_PERSON_ID, smsOutboxData.getPersonID());
        contentValues.put(FIELD_SIM, smsOutboxData.getSimIndex());
        contentValues.put(FIELD_MOBILE_NUMBER, smsOutboxData.getMobileNumber());
        contentValues.put(FIELD_SMS_BODY, smsOutboxData.getSmsBody());
        contentValues.put(FIELD_QUEUE_TIME, smsOutboxData.getQueueTime());
        contentValues.put(FIELD_JAVA_CLASS_NAME, smsOutboxData.getJavaClassName());
        contentValues.put(FIELD_SMS_SEND_TIME, smsOutboxData.getSmsSendTime());
        contentValues.put(FIELD_SEND_RESULT, smsOutboxData.getSendResult());

        // The row id from insert is not read, since the outbox id comes from the data itself.
        database.insert(TABLE_OUTBOX, null, contentValues);

        database.close();

        return (int) smsOutboxData.get_id();
    }

    /**
     * Maps every outbox row into SmsOutboxData, including send time and send result, and returns
     * null when the outbox is empty.
     */
    public List<SmsOutboxData> loadAllFromOutbox() {
        String SQLStatement = String.format(
                "select * from %s",
                TABLE_OUTBOX
        );

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(SQLStatement, null);

        if (cursor == null || cursor.getCount() == 0) {
            Utilities.myLogRed("Load Outbox: no data found.");
            if (cursor != null) cursor.close();
            database.close();
            return null;
        }
        List<SmsOutboxData> allOutbox = new ArrayList<>();

        // Moves onto the first row before the loop; the loop then advances once per pass for
        // getCount passes.
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            SmsOutboxData smsOutboxData = new SmsOutboxData();

            smsOutboxData.set_id(cursor.getInt(cursor.getColumnIndex(FIELD__ID)));
            smsOutboxData.setClassID(cursor.getInt(cursor.getColumnIndex(FIELD_CLASS_ID)));
            smsOutboxData.setSectionID(cursor.getInt(cursor.getColumnIndex(FIELD_SECTION_ID)));
            smsOutboxData.setSessionIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SESSION_INDEX)));
            smsOutboxData.setPersonID(cursor.getInt(cursor.getColumnIndex(FIELD_PERSON_ID)));
            smsOutboxData.setSimIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SIM)));
            smsOutboxData.setMobileNumber(cursor.getString(cursor.getColumnIndex(FIELD_MOBILE_NUMBER)));
            smsOutboxData.setSmsBody(cursor.getString(cursor.getColumnIndex(FIELD_SMS_BODY)));
            smsOutboxData.setQueueTime(cursor.getLong(cursor.getColumnIndex(FIELD_QUEUE_TIME)));
            smsOutboxData.setJavaClassName(cursor.getString(cursor.getColumnIndex(FIELD_JAVA_CLASS_NAME)));
            // Send time is read as a long and send result as a string, mirroring how saveToOutbox
            // writes them.
            smsOutboxData.setSmsSendTime(cursor.getLong(cursor.getColumnIndex(FIELD_SMS_SEND_TIME)));
            smsOutboxData.setSendResult(cursor.getString(cursor.getColumnIndex(FIELD_SEND_RESULT)));

            allOutbox.add(smsOutboxData);

            Utilities.myLogBlue("Load Outbox: %s", smsOutboxData.toString());

            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        return allOutbox;
    }

    /**
     * The range is applied to the queue time, not the send time, so a message is selected by when
     * it was queued even if it was sent later.
     */
    public List<SmsOutboxData> loadFromOutbox(String javaClassName, long startTime, long endTime) {
        String SQLStatement = String.format(Locale.ENGLISH,
                "select * from %s where %s=? and %s>=%d and %s<=%d",
                TABLE_OUTBOX, FIELD_JAVA_CLASS_NAME, FIELD_QUEUE_TIME, startTime, FIELD_QUEUE_TIME, endTime
        );

        SQLiteDatabase database = getReadableDatabase();
        // Class name is bound as a parameter, while the two times are formatted into the SQL text
        // as numbers.
        Cursor cursor = database.rawQuery(SQLStatement, new String[]{String.valueOf(javaClassName)});

        if (cursor == null || cursor.getCount() == 0) {
            Utilities.myLogRed("Load Outbox: no data found.");
            if (cursor != null) cursor.close();
            database.close();
            return null;
        }

        List<SmsOutboxData> allOutbox = new ArrayList<>();

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            SmsOutboxData smsOutboxData = new SmsOutboxData();

            smsOutboxData.set_id(cursor.getInt(cursor.getColumnIndex(FIELD__ID)));
            smsOutboxData.setClassID(cursor.getInt(cursor.getColumnIndex(FIELD_CLASS_ID)));
            smsOutboxData.setSectionID(cursor.getInt(cursor.getColumnIndex(FIELD_SECTION_ID)));
            smsOutboxData.setSessionIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SESSION_INDEX)));
            smsOutboxData.setPersonID(cursor.getInt(cursor.getColumnIndex(FIELD_PERSON_ID)));
            smsOutboxData.setSimIndex(cursor.getInt(cursor.getColumnIndex(FIELD_SIM)));
            smsOutboxData.setMobileNumber(cursor.getString(cursor.getColumnIndex(FIELD_MOBILE_NUMBER)));
            smsOutboxData.setSmsBody(cursor.getString(cursor.getColumnIndex(FIELD_SMS_BODY)));
            smsOutboxData.setQueueTime(cursor.getLong(cursor.getColumnIndex(FIELD_QUEUE_TIME)));
            smsOutboxData.setJavaClassName(cursor.getString(cursor.getColumnIndex(FIELD_JAVA_CLASS_NAME)));
            smsOutboxData.setSmsSendTime(cursor.getLong(cursor.getColumnIndex(FIELD_SMS_SEND_TIME)));
            smsOutboxData.setSendResult(cursor.getString(cursor.getColumnIndex(FIELD_SEND_RESULT)));

            allOutbox.add(smsOutboxData);

            Utilities.myLogBlue("Load Outbox: %s", smsOutboxData.toString());

            cursor.moveToNext();
        }

        cursor.close();
        database.close();

        return allOutbox;
    }

    /**
     * The range is inclusive at both ends and is formatted into the SQL like the other range
     * statements. Only rows with this class name are deleted, as in loadFromOutbox.
     */
    public void deleteFromOutbox(String javaClassName, long startTime, long endTime) {
        String SQLStatement = String.format(Locale.ENGLISH,
                "delete from %s where %s=? and %s>=%d and %s<=%d",
                TABLE_OUTBOX, FIELD_JAVA_CLASS_NAME, FIELD_QUEUE_TIME, startTime, FIELD_QUEUE_TIME, endTime
        );

        SQLiteDatabase database = getWritableDatabase();
        // The class name is passed as given, without the String.valueOf conversion used by the
        // queue deletes.
        database.execSQL(SQLStatement, new Object[]{javaClassName});
        database.close();
    }

    /**
     * Removes every outbox row; the queue and activator tables are untouched.
     */
    public void deleteAllFromOutbox() {
        String SQLStatement = String.format(
                "delete from %s",
                TABLE_OUTBOX
        );

        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(SQLStatement);
        database.close();
    }

    /**
     * Replaces the stored activator with this class name: clearing the table first keeps it at a
     * single row, so getActivatorJavaClassName always sees the latest name.
     */
    public void enableActivator(String javaClassName) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Delete and insert use the same open database, one after the other, and are not wrapped
        // in a transaction.
        database.execSQL(
                String.format("delete from %s", TABLE_SENDER_ACTIVATOR)
        );

        contentValues.put(FIELD_ACTIVATOR_JAVA_CLASS_NAME, javaClassName);

        database.insert(TABLE_SENDER_ACTIVATOR, null, contentValues);

        database.close();
    }

    /**
     * Returns the class name stored by enableActivator, or null when disableActivator has run or
     * no name was ever stored.
     */
    public String getActivatorJavaClassName(){
        String SQLStatement = String.format(
                "select * from %s",
                TABLE_SENDER_ACTIVATOR
        );

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(SQLStatement, null);

        if(cursor==null || cursor.getCount()==0){
            if(cursor!=null) cursor.close();
            database.close();
            return null;
        }
        // Only the first row is read; enableActivator keeps the table to one row, so there is no
        // other value to pick.
        cursor.moveToFirst();

        String ActivatorJavaClassName = cursor.getString(cursor.getColumnIndex(FIELD_ACTIVATOR_JAVA_CLASS_NAME));

        cursor.close();
        database.close();

        return ActivatorJavaClassName;
    }

    /**
     * Clears the activator table, after which getActivatorJavaClassName returns null until
     * enableActivator is called again.
     */
    public void disableActivator(){
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(
                String.format("delete from %s", TABLE_SENDER_ACTIVATOR)
        );
        database.close();
    }
}
