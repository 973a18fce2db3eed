package com.software.nosha.myinstitutediary.model;

import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;

/**
 * Holds a student's record with the remaining amount computed for them. Two flags record whether
 * an async calculation is running and whether the student was found. Callers keep the flags in
 * step with the other fields themselves.
 */
public class RemainingAmountData {

    private StudentsTableModel studentData;
    private double remainingAmount;
    private boolean isAsyncRunning;
    private boolean isStudentFound;

    public RemainingAmountData() {
        // Starts at -1 rather than 0, so a stored balance of 0 can be told apart from the initial
        // value.
        this.remainingAmount = -1;
        this.isAsyncRunning = false;
        // Stays false until a caller sets it. Setting studentData does not change it.
        this.isStudentFound = false;
    }

    public StudentsTableModel getStudentData() {
        return studentData;
    }

    public void setStudentData(StudentsTableModel studentData) {
        this.studentData = studentData;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public boolean isAsyncRunning() {
        return isAsyncRunning;
    }

    public void setAsyncRunning(boolean asyncRunning) {
        isAsyncRunning = asyncRunning;
    }

    public boolean isStudentFound() {
        return isStudentFound;
    }

    public void setStudentFound(boolean studentFound) {
        isStudentFound = studentFound;
    }

    /**
     * Uses string concatenation, so an unset student prints as "null" instead of failing.
     */
    @Override
    public String toString() {
        return "RemainingAmountData{" +
                "studentData=" + studentData +
                ", remainingAmount=" + remainingAmount +
                ", isAsyncRunning=" + isAsyncRunning +
                ", isStudentFound=" + isStudentFound +
                '}';
    }
}
