/*
 * Pairs one class work record with the record of the teacher linked to it. Both fields start null
 * and are filled through the setters before use.
 */
package com.software.nosha.myinstitutediary.model;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;

public class ClassWorkData {

    private ClassWorkTableModel classWorkData;
    private EmployTableModel teacherData;

    public ClassWorkData() {}

    public ClassWorkTableModel getClassWorkData() {
        return classWorkData;
    }

    public void setClassWorkData(ClassWorkTableModel classWorkData) {
        this.classWorkData = classWorkData;
    }

    public EmployTableModel getTeacherData() {
        return teacherData;
    }

    public void setTeacherData(EmployTableModel teacherData) {
        this.teacherData = teacherData;
    }

    /**
     * Both classWorkData and teacherData must be set before this is called, because toString() is
     * called directly on each.
     */
    @Override
    public String toString() {
        return "ClassWorkData{" +
                "classWorkData=" + classWorkData.toString() +
                ", teacherData=" + teacherData.toString() +
                '}';
    }

}
