/*
 * Holds one row of OtherInfoTable. The static constants give the table and column names, and each
 * field matches one column. The getters and setters only copy values in and out. Some constants
 * and fields are marked deprecated but are still read, written and printed like the others.
 */
package com.software.nosha.myinstitutediary.database.internal.settingsData.model;

public class OtherInfoTableModel {
    public static final String TABLE_NAME = "OtherInfoTable";
    public static final String CURRENT_TIME_MS = "CURRENT_TIME_MS";
    @Deprecated
    public static final String TIME_CHEATING_INDEX = "TIME_CHEATING_INDEX";
    public static final String DESCRIPTIONS = "DESCRIPTIONS";
    @Deprecated
    public static final String IS_DATABASE_BLOCKED = "IS_DATABASE_BLOCKED";

    private long currentTimeMs;
    @Deprecated
    private int timeCheatingIndex;
    @Deprecated
    private boolean isDatabaseBlocked = false;
    private String descriptions;

    public long getCurrentTimeMs() {
        return currentTimeMs;
    }

    public void setCurrentTimeMs(long currentTimeMs) {
        this.currentTimeMs = currentTimeMs;
    }

    public int getTimeCheatingIndex() {
        return timeCheatingIndex;
    }

    public void setTimeCheatingIndex(int timeCheatingIndex) {
        this.timeCheatingIndex = timeCheatingIndex;
    }

    public boolean isDatabaseBlocked() {
        return isDatabaseBlocked;
    }

    public void setDatabaseBlocked(boolean databaseBlocked) {
        isDatabaseBlocked = databaseBlocked;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * Prints all four fields, including the deprecated ones, for logging.
     */
    @Override
    public String toString() {
        return "OtherInfoTableModel{" +
                "currentTimeMs=" + currentTimeMs +
                ", timeCheatingIndex=" + timeCheatingIndex +
                ", isDatabaseBlocked=" + isDatabaseBlocked +
                ", descriptions='" + descriptions + '\'' +
                '}';
    }
}
