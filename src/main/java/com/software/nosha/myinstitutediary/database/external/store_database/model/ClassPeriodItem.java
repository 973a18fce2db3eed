/*
 * Holds one class period as a row of class_period_table: the constants give the table and column
 * names, and the private fields carry one row's values through setters and getters. It has the
 * same nine fields as ClassPeriodsTableModel, but its table name differs and its column names are
 * lower case, such as class_id and _id. Fields keep Java defaults (0 or null) until set.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

/**
 * A period of a class section on one day of the week, as a row of class_period_table, with its
 * teacher id and subject name. Start and end times are kept as text.
 */
public class ClassPeriodItem implements Serializable{

    /**
     * The table these column names belong to. ClassPeriodsTableModel names its table
     * ClassPeriodsTable instead.
     */
    public static final String TABLE_NAME = "class_period_table";

    /**
     * Row id column, named _id as Android's cursor adapters expect.
     */
    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_ID = "section_id";
    public static final String TEACHER_ID = "teacher_id";
    /**
     * Both period_number and day_index hold ints, matching the fields below.
     */
    public static final String PERIOD_NUMBER = "period_number";
    public static final String DAY_INDEX = "day_index";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String SUBJECT_NAME = "subject_name";


    private int _Id;
    private int classID;
    private int sectionID;
    private int teacherID;
    private int periodNumber;
    private int dayIndex;
    /**
     * Times are free text, so they compare as text, not as times: "9:00" sorts after "10:00".
     */
    private String startTime;
    private String endTime;
    private String subjectName;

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

    public int getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(int periodNumber) {
        this.periodNumber = periodNumber;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Lists all nine fields for logging, including the id, which only this method reads.
     */
    @Override
    public String toString() {
        return "ClassPeriodItem{" +
                "_Id=" + _Id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", teacherID=" + teacherID +
                ", periodNumber=" + periodNumber +
                ", dayIndex=" + dayIndex +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }
}
