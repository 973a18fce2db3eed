/*
 * Holds one attendance mark: which student, in which class, section and session, of which type and
 * at what time, plus the class and section names that go with the two ids. The static strings give
 * a table name and one column key per field, and the int constants name the attendance codes that
 * attendType holds. Items are plain Serializable beans, so every field starts at Java's default
 * (0, 0L or null) until a setter runs.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class ClassAttendItem implements Serializable{
    public static final String TABLE_NAME = "class_attend_table";

    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_ID = "section_id";
    public static final String SESSION_INDEX = "session_index";
    public static final String STUDENT_ID = "student_id";
    public static final String ATTENDANCE_TYPE = "attendance_type";
    public static final String TIME_MS = "time_ms";

    /**
     * These two keys match className and sectionName, the names that go with classID and
     * sectionID.
     */
    public static final String CLASS_NAME = "class_name";
    public static final String SECTION_NAME = "section_name";



    /**
     * ATTENDANCE_TYPE_ALL is -1, apart from the codes 1 to 3, and is not a valid index into
     * ATTENDANCE_TYPE_STRING.
     */
    public static final int ATTENDANCE_TYPE_ALL = -1;
    public static final int ATTENDANCE_TYPE_PRESENT = 1;
    public static final int ATTENDANCE_TYPE_CASUAL_LEAVE = 2;
    public static final int ATTENDANCE_TYPE_ABSENT = 3;

    /**
     * Labels are indexed by type code, so ATTENDANCE_TYPE_ABSENT (3) gives "Absent". Slot 0 is the
     * empty label, which is what a new item maps to because attendType starts at 0.
     */
    public static final String ATTENDANCE_TYPE_STRING[] = new String[]{
            "",
            "Present",
            "C-Leave",
            "Absent"
    };



    private int _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
    private int studentID;
    private int attendType;
    private long timeMs;

    private String className;
    private String sectionName;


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

    public int getStudentID() {
        return studentID;
    }

    public void setStudentID(int studentID) {
        this.studentID = studentID;
    }

    public int getAttendType() {
        return attendType;
    }

    public void setAttendType(int attendType) {
        this.attendType = attendType;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * String fields print in single quotes, so a null name shows as 'null'.
     */
    @Override
    public String toString() {
        return "ClassAttendItem{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", sessionIndex=" + sessionIndex +
                ", studentID=" + studentID +
                ", attendType=" + attendType +
                ", timeMs=" + timeMs +
                ", className='" + className + '\'' +
                ", sectionName='" + sectionName + '\'' +
                '}';
    }
}
