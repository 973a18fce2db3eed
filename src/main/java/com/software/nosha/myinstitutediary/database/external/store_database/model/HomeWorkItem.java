/*
 * Records one homework entry for a class, section and session, with a time value, a subject name
 * and the homework text. Static strings give a table name and a column key per field. Unlike
 * ClassWorkItem, there is no teacher id. Fields start at 0, 0L or null until set, since it is a
 * plain Serializable bean.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class HomeWorkItem implements Serializable{
    public static final String TABLE_NAME = "home_work_table";

    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_ID = "section_id";
    public static final String SESSION_INDEX = "session_index";
    /**
     * "time_ms" is the same key string that ClassWorkItem and ClassAttendItem use, each under its
     * own table name.
     */
    public static final String TIME_MS = "time_ms";
    public static final String SUBJECT_NAME = "subject_name";
    public static final String HOME_WORK = "home_work";



    private int _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
    /**
     * timeMs is a long while the ids are ints.
     */
    private long timeMs;
    private String subjectName;
    private String homeWork;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public int getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(int sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getHomeWork() {
        return homeWork;
    }

    public void setHomeWork(String homeWork) {
        this.homeWork = homeWork;
    }

    /**
     * subjectName and homeWork print in single quotes, and a null one shows as 'null'; the ints
     * and the long print bare.
     */
    @Override
    public String toString() {
        return "HomeWorkItem{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", sessionIndex=" + sessionIndex +
                ", timeMs=" + timeMs +
                ", subjectName='" + subjectName + '\'' +
                ", homeWork='" + homeWork + '\'' +
                '}';
    }
}
