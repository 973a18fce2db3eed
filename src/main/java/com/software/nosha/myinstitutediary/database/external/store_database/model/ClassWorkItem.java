/*
 * Records one piece of class work: the class, section, session and teacher it belongs to, a time
 * value, a subject name and the work text. Static strings give a table name and a column key per
 * field. The item is a plain Serializable bean whose fields start at 0, 0L or null. Unlike
 * HomeWorkItem, it also keeps a teacherID.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class ClassWorkItem implements Serializable{

    public static final String TABLE_NAME = "class_work_table";

    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_ID = "section_id";
    public static final String SESSION_INDEX = "session_index";
    public static final String TEACHER_ID = "teacher_id";
    /**
     * TIME_MS keys timeMs, which is held as a long while every id is an int.
     */
    public static final String TIME_MS = "time_ms";
    public static final String SUBJECT_NAME = "subject_name";
    /**
     * The subject is held by name in subjectName, not by id, and the work itself is free text in
     * classWork.
     */
    public static final String CLASS_WORK = "class_work";



    private int _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
    private int teacherID;
    private long timeMs;
    private String subjectName;
    private String classWork;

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

    /**
     * Both string fields print in single quotes, and a null one shows as 'null'.
     */
    @Override
    public String toString() {
        return "ClassWorkItem{" +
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
