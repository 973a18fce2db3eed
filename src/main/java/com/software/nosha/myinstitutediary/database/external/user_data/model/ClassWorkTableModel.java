/*
 * Carries one class-work entry, together with the table and column names it maps to, as a
 * Serializable object. The entry records the class, section, session and teacher it belongs to, a
 * time in a long, a subject name and the work text. Fields are plain values with unchecked getters
 * and setters, and toString prints each one.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class ClassWorkTableModel implements Serializable {
    public static final String TABLE_NAME = "ClassWorkTable";

    public static final String _ID = "_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String SESSION_INDEX = "SESSION_INDEX";
    public static final String TEACHER_ID = "TEACHER_ID";
    public static final String TIME_MS = "TIME_MS";
    /**
     * The subject is held by its name as text, while class, section and teacher are held by int
     * id.
     */
    public static final String SUBJECT_NAME = "SUBJECT_NAME";
    public static final String CLASS_WORK = "CLASS_WORK";

    /**
     * Row id, 0 until set, since the no-argument constructor assigns nothing.
     */
    private int _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
    private int teacherID;
    private long timeMs;
    private String subjectName;
    /**
     * The work text itself; it is null until set, and toString then prints null inside the quotes.
     */
    private String classWork;


    public ClassWorkTableModel() {
    }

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

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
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

    public String getClassWork() {
        return classWork;
    }

    public void setClassWork(String classWork) {
        this.classWork = classWork;
    }


    @Override
    public String toString() {
        return "ClassWorkTableModel{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", sessionIndex=" + sessionIndex +
                ", teacherID=" + teacherID +
                ", timeMs=" + timeMs +
                ", subjectName='" + subjectName + '\'' +
                ", classWork='" + classWork + '\'' +
                '}';
    }
}
