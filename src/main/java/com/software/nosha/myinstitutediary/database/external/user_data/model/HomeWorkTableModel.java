/*
 * Carries one homework entry as a mutable bean: a row id, class, section and session numbers, a
 * time value held in a long, a subject name and the homework text, each with a plain getter and
 * setter. The string constants give a table name and one upper-case key per field, so code that
 * reads or writes storage can refer to them instead of retyping literal text. Every field is a
 * primitive or a String, so Java serialization of an instance carries its whole state.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class HomeWorkTableModel implements Serializable {

    public static final String TABLE_NAME = "HomeWorkTable";
    public static final String _ID = "_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String SESSION_INDEX = "SESSION_INDEX";
    public static final String TIME_MS = "TIME_MS";
    public static final String SUBJECT_NAME = "SUBJECT_NAME";
    public static final String HOME_WORK = "HOME_WORK";
    /**
     * Nothing here assigns defaults, so the int and long fields start at 0 and the Strings at null
     * until a setter runs; a fresh instance reports _id 0.
     */
    private int _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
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
     * String fields are wrapped in single quotes, and a null one prints as 'null' with the quotes
     * around it.
     */
    @Override
    public String toString() {
        return "HomeWorkTableModel{" +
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
