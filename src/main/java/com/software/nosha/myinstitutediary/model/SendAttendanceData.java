/*
 * Bundles what is needed to send one attendance SMS: the student, their attendance record, the
 * institute info and the message body. It implements Serializable, so Java serialization writes
 * every non-null field. That fails with NotSerializableException if any of those objects' types is
 * not serializable.
 */
package com.software.nosha.myinstitutediary.model;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;

import java.io.Serializable;

public class SendAttendanceData implements Serializable{

    private StudentsTableModel studentData;
    private ClassAttendanceTableModel attendanceData;
    private InstInfoTableModel instInfoData;
    /**
     * Stored exactly as given. Nothing here builds or checks the text.
     */
    private String smsBody;

    public SendAttendanceData() {
    }

    public StudentsTableModel getStudentData() {
        return studentData;
    }

    public void setStudentData(StudentsTableModel studentData) {
        this.studentData = studentData;
    }

    public ClassAttendanceTableModel getAttendanceData() {
        return attendanceData;
    }

    public void setAttendanceData(ClassAttendanceTableModel attendanceData) {
        this.attendanceData = attendanceData;
    }

    public InstInfoTableModel getInstInfoData() {
        return instInfoData;
    }

    public void setInstInfoData(InstInfoTableModel instInfoData) {
        this.instInfoData = instInfoData;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    /**
     * Three newlines follow the closing brace, so one object printed after another leaves blank
     * lines between them.
     */
    @Override
    public String toString() {
        return "SendAttendanceData{" +
                "studentData=" + studentData +
                ", attendanceData=" + attendanceData +
                ", instInfoData=" + instInfoData +
                ", smsBody='" + smsBody + '\'' +
                '}' + '\n' + '\n' + '\n';
    }
}
