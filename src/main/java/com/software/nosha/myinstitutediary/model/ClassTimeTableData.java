/*
 * Pairs one class period record with the record of the teacher who takes it, so a timetable row
 * can be built from one object. Both fields start null and are filled through the setters.
 */
package com.software.nosha.myinstitutediary.model;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;

public class ClassTimeTableData {

    private ClassPeriodsTableModel periodData;
    private EmployTableModel teacherData;

    public ClassTimeTableData() {}

    public ClassPeriodsTableModel getPeriodData() {
        return periodData;
    }

    public void setPeriodData(ClassPeriodsTableModel periodData) {
        this.periodData = periodData;
    }

    public EmployTableModel getTeacherData() {

        return teacherData;
    }

    public void setTeacherData(EmployTableModel teacherData) {
        this.teacherData = teacherData;
    }

    /**
     * Both periodData and teacherData must be set before this is called, because toString() is
     * called directly on each.
     */
    @Override
    public String toString() {
        return "ClassTimeTableData{" +
                "periodData=" + periodData.toString() +
                ", teacherData=" + teacherData.toString() +
                '}';
    }
}
