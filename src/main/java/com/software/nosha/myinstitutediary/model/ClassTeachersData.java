/*
 * Holds one teacher's entry for a class: a row id, a teacher id, the teacher's and father's names,
 * the subjects taught and whether the teacher is in charge of the class. There is no constructor,
 * so the ids start at 0, the strings at null and the flag at false until the setters run.
 */
package com.software.nosha.myinstitutediary.model;

public class ClassTeachersData {
    /**
     * Kept separate from teacherID. The two ids are set independently and never checked against
     * each other.
     */
    private int _id;
    private int teacherID;
    private String teacherName;
    private String teachFatherName;
    /**
     * All subjects are held in a single string rather than a list.
     */
    private String teachingSubjects;
    private boolean isClassIncharge;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(int teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeachFatherName() {
        return teachFatherName;
    }

    public void setTeachFatherName(String teachFatherName) {
        this.teachFatherName = teachFatherName;
    }

    public String getTeachingSubjects() {
        return teachingSubjects;
    }

    public void setTeachingSubjects(String teachingSubjects) {
        this.teachingSubjects = teachingSubjects;
    }

    public boolean isClassIncharge() {
        return isClassIncharge;
    }

    public void setClassIncharge(boolean classIncharge) {
        isClassIncharge = classIncharge;
    }

    /**
     * String fields are wrapped in single quotes, so an unset name prints as 'null'.
     */
    @Override
    public String toString() {
        return "ClassTeachersData{" +
                "_id=" + _id +
                ", teacherID=" + teacherID +
                ", teacherName='" + teacherName + '\'' +
                ", teachFatherName='" + teachFatherName + '\'' +
                ", teachingSubjects='" + teachingSubjects + '\'' +
                ", isClassIncharge=" + isClassIncharge +
                '}';
    }
}
