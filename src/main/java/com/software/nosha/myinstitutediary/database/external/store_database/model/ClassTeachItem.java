/*
 * Links a teacher to a class and section for one session, records whether that teacher is the
 * class in-charge, and keeps a subject string. Static strings give a table name and a column key
 * per field, and the two int constants are the only named values for isClassIncharge. Fields start
 * at Java defaults until set.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class ClassTeachItem implements Serializable{
    public static final String TABLE_NAME = "class_teachers_table";

    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_ID = "section_id";
    public static final String TEACHER_ID = "teacher_id";
    public static final String IS_CLASS_INCHARGE = "is_class_incharge";
    public static final String SESSION_INDEX = "session_index";
    public static final String SUBJECT = "subject";

    /**
     * isClassIncharge is a plain int, and these are its named values. A new item reads as
     * CLASS_INCHARGE_NO (0) because the field starts at 0.
     */
    public static final int CLASS_INCHARGE_YES = 1;
    public static final int CLASS_INCHARGE_NO = 0;



    /**
     * The field is spelled _Id with a capital I, but its column key _ID is still "_id", the same
     * key the other items use.
     */
    private int _Id;

    private int classID;
    private int sectionID;
    private int teacherID;
    private int isClassIncharge;
    private int sessionIndex;
    private String subject;



    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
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

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public int getIsClassIncharge() {
        return isClassIncharge;
    }

    public void setIsClassIncharge(int isClassIncharge) {
        this.isClassIncharge = isClassIncharge;
    }

    public int getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(int sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

    /**
     * The accessor pair is named getSubjects/setSubjects but reads and writes the single string
     * subject, which is keyed by SUBJECT.
     */
    public String getSubjects() { return subject;}

    public void setSubjects(String subject) { this.subject = subject;}

    @Override
    public String toString() {
        return "ClassTeachItem{" +
                "_Id=" + _Id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", teacherID=" + teacherID +
                ", isClassIncharge=" + isClassIncharge +
                ", sessionIndex=" + sessionIndex +
                ", subject='" + subject + '\'' +
                '}';
    }
}
