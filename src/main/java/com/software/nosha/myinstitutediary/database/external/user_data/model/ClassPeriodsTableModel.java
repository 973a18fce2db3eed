/*
 * Carries one class period between ClassPeriodsTable and the screens: the constants name the table
 * and its upper-case columns, and each private field holds one column's value behind a getter and
 * setter pair. The int ids tie the row to a class, a section and a teacher. Being Serializable, a
 * row can be passed whole as one object.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

/**
 * One row of ClassPeriodsTable: a period of a class section on one day of the week, with its
 * teacher and subject. The period number and the day are spinner positions in
 * AppConstant.PERIOD_NUMBERS and AppConstant.DAYS_OF_WEEK. Start and end times are kept as text.
 */
public class ClassPeriodsTableModel implements Serializable {
    /**
     * The table these column names belong to. ClassPeriodItem uses class_period_table for the same
     * fields.
     */
    public static final String TABLE_NAME = "ClassPeriodsTable";

    /**
     * Row id column; the field stays 0 until set_Id is called.
     */
    public static final String _ID = "_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String TEACHER_ID = "TEACHER_ID";
    /**
     * Stores the spinner position in PERIOD_NUMBERS, whose label equals its position, so position
     * 3 is shown as "3".
     */
    public static final String PERIOD_NUMBER = "PERIOD_NUMBER";
    /**
     * Stores the position in DAYS_OF_WEEK: Sunday 0 through Saturday 6. From a Calendar day, use
     * DAY_OF_WEEK - 1, so Calendar.FRIDAY (6) gives 5.
     */
    public static final String DAY_INDEX = "DAY_INDEX";
    public static final String START_TIME = "START_TIME";
    public static final String END_TIME = "END_TIME";
    public static final String SUBJECT_NAME = "SUBJECT_NAME";

    private int _Id;
    private int classID;
    private int sectionID;
    private int teacherID;
    private int periodNumber;
    private int dayIndex;
    /**
     * Times are free text, so ordering them as strings puts "9:00" after "10:00".
     */
    private String startTime;
    private String endTime;
    /**
     * The subject is kept by name, not by an id, so the row carries the name itself.
     */
    private String subjectName;

    /**
     * Leaves every field at its default (0 or null); callers fill the row through the setters.
     */
    public ClassPeriodsTableModel() {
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
     * Lists all nine fields for logging; the column names are not included.
     */
    @Override
    public String toString() {
        return "ClassPeriodsTableModel{" +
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
