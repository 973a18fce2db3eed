/*
 * Carries one attendance record, together with the table and column names it maps to, as a
 * Serializable object. Attendance codes 1 to 3 index ATTENDANCE_TYPE_STRING to get their label.
 * The other fields are plain values set and read through unchecked accessors, and toString prints
 * them all.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class ClassAttendanceTableModel implements Serializable {
    public static final String TABLE_NAME = "ClassAttendanceTable";

    public static final String _ID = "_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String SESSION_INDEX = "SESSION_INDEX";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String ATTENDANCE_TYPE = "ATTENDANCE_TYPE";
    public static final String TIME_MS = "TIME_MS";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String SECTION_NAME = "SECTION_NAME";

    /**
     * Indexed by attendance code: ATTENDANCE_TYPE_ABSENT, which is 3, gives "Absent". Slot 0 is an
     * empty string, and that is what a model left at its default attendanceType of 0 would show.
     */
    public static final String[] ATTENDANCE_TYPE_STRING = {
            "",
            "Present",
            "C-Leave",
            "Absent"
    };

    /**
     * Lies outside the codes 1 to 3 and outside the array bounds, so check for it before any
     * lookup in ATTENDANCE_TYPE_STRING; used as an index it throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTENDANCE_TYPE_ALL = -1;

    public static final int ATTENDANCE_TYPE_PRESENT = 1;
    public static final int ATTENDANCE_TYPE_CASUAL_LEAVE = 2;
    public static final int ATTENDANCE_TYPE_ABSENT = 3;

    private int _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
    private int studentID;
    /**
     * Meant to hold ATTENDANCE_TYPE_PRESENT, ATTENDANCE_TYPE_CASUAL_LEAVE or
     * ATTENDANCE_TYPE_ABSENT, but the setter checks nothing and accepts any int.
     */
    private int attendanceType;
    private long timeMs;
    /**
     * Class and section names are held as text beside classID and sectionID; toString prints them
     * in single quotes, and prints null when they are unset.
     */
    private String className;
    private String sectionName;

    public ClassAttendanceTableModel() {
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

    public int getStudentID() {
        return studentID;
    }

    public void setStudentID(int studentID) {
        this.studentID = studentID;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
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

    @Override
    public String toString() {
        return "ClassAttendanceTableModel{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", sessionIndex=" + sessionIndex +
                ", studentID=" + studentID +
                ", attendanceType=" + attendanceType +
                ", timeMs=" + timeMs +
                ", className='" + className + '\'' +
                ", sectionName='" + sectionName + '\'' +
                '}';
    }
}
