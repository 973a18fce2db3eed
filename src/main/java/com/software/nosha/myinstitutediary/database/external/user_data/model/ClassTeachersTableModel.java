/*
 * Carries one assignment of a teacher to a class and section for a session index, with the
 * teacher's subjects as one string and a class-incharge flag, as a Serializable object. Unlike the
 * upper-case column names of most models here, its column names are camelCase and its key is
 * spelled _Id.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class ClassTeachersTableModel implements Serializable {
    public static final String TABLE_NAME = "ClassTeachers";

    public static final String _ID = "_Id";

    public static final String CLASS_ID = "classID";
    public static final String SECTION_ID = "sectionID";
    public static final String TEACHER_ID = "teacherID";
    public static final String IS_CLASS_INCHARGE = "isClassIncharge";
    public static final String SESSION_INDEX = "sessionIndex";

    public static final String SUBJECTS = "subjects";

    /**
     * Values for isClassIncharge: 0 means no and 1 means yes. A freshly constructed model holds 0,
     * so it reads as not incharge until set.
     */
    public static final int CLASS_INCHARGE_NO = 0;
    public static final int CLASS_INCHARGE_YES = 1;

    private int _Id;
    private int classID;
    private int sectionID;
    private int teacherID;
    /**
     * An int rather than a boolean, carrying CLASS_INCHARGE_NO or CLASS_INCHARGE_YES as they are;
     * compare it against those constants.
     */
    private int isClassIncharge;
    private int sessionIndex;
    /**
     * All subjects of this assignment in one String; the setter neither splits nor checks it.
     */
    private String subjects;

    public ClassTeachersTableModel() {
    }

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

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    @Override
    public String toString() {
        return "ClassTeachersTableModel{" +
                "_Id=" + _Id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", teacherID=" + teacherID +
                ", isClassIncharge=" + isClassIncharge +
                ", sessionIndex=" + sessionIndex +
                ", subjects='" + subjects + '\'' +
                '}';
    }
}
