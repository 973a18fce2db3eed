/*
 * Pairs an income record with the student it belongs to, plus a flag saying whether that student
 * was found. The flag starts false and is never changed by the other setters, so callers must set
 * it themselves.
 */
package com.software.nosha.myinstitutediary.model;

import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;

public class IncomeAndStudentData {

    private StudentsTableModel studentData;
    private IncomeTableModel incomeData;
    private boolean isStudentFound;

    public IncomeAndStudentData() {
        // Stays false until setStudentFound(true) is called, even after a student record has been
        // set.
        this.isStudentFound = false;
    }

    public StudentsTableModel getStudentData() {
        return studentData;
    }

    public void setStudentData(StudentsTableModel studentData) {
        this.studentData = studentData;
    }

    public IncomeTableModel getIncomeData() {
        return incomeData;
    }

    public void setIncomeData(IncomeTableModel incomeData) {
        this.incomeData = incomeData;
    }

    public boolean isStudentFound() {
        return isStudentFound;
    }

    public void setStudentFound(boolean studentFound) {
        isStudentFound = studentFound;
    }

    /**
     * Uses string concatenation, so unset records print as "null". The found flag is not included
     * in the output.
     */
    @Override
    public String toString() {
        return "IncomeAndStudentData{" +
                "studentData=" + studentData +
                ", incomeData=" + incomeData +
                '}';
    }
}
