/*
 * Holds one student's state in a class attendance list: the student record, today's mark and the
 * earlier attendance records. Two flags go with the earlier records: one says whether they have
 * been loaded, the other whether an async load is running. Callers must set both flags themselves,
 * since no method here changes one when another field changes.
 */
package com.software.nosha.myinstitutediary.model;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;

import java.util.ArrayList;
import java.util.List;

public class ClassAttendanceData {

    /**
     * The constructor sets todayAtten to the same value, -1, as a literal.
     */
    public static final int ATTENDANCE_TYPE_UNMARKED = -1;

    private StudentsTableModel studentData;
    private int todayAtten;
    /**
     * Starts as an empty list rather than null. setPrevAttend can replace it with any list,
     * including null.
     */
    private List<ClassAttendanceTableModel> prevAttend;
    private boolean isPrevAttenLoaded;
    /**
     * Lets a caller see a load is already in progress and avoid starting a second one for the same
     * student.
     */
    private boolean isAsyncRunning;

    public ClassAttendanceData() {
        this.todayAtten = -1;
        this.prevAttend = new ArrayList<>();
        this.isPrevAttenLoaded = false;
        this.isAsyncRunning = false;
    }

    public StudentsTableModel getStudentData() {
        return studentData;
    }

    public void setStudentData(StudentsTableModel studentData) {
        this.studentData = studentData;
    }

    public int getTodayAtten() {
        return todayAtten;
    }

    public void setTodayAtten(int todayAtten) {
        this.todayAtten = todayAtten;
    }

    public boolean isPrevAttenLoaded() {
        return isPrevAttenLoaded;
    }

    public void setPrevAttenLoaded(boolean prevAttenLoaded) {
        isPrevAttenLoaded = prevAttenLoaded;
    }

    public List<ClassAttendanceTableModel> getPrevAttend() {
        return prevAttend;
    }

    public void setPrevAttend(List<ClassAttendanceTableModel> prevAttend) {
        this.prevAttend = prevAttend;
    }

    public boolean isAsyncRunning() {
        return isAsyncRunning;
    }

    public void setAsyncRunning(boolean asyncRunning) {
        isAsyncRunning = asyncRunning;
    }

    /**
     * studentData must be set before this is called, because its toString() is called directly.
     * isAsyncRunning is not included in the output.
     */
    @Override
    public String toString() {
        return "ClassAttendanceData{" +
                "studentData=" + studentData.toString() +
                ", todayAtten=" + todayAtten +
                ", isPrevAttenLoaded=" + isPrevAttenLoaded +
                ", prevAttend=" + prevAttend +
                '}';
    }
}
