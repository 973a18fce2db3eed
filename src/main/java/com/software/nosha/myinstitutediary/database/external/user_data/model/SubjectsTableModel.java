/*
 * Holds one subject tied to a class: a row id, the class id and the subject name, with a table
 * name and one key per field. Unlike the other models here its keys are lower camel case and match
 * the field names, so CLASS_ID is "classID", not "CLASS_ID".
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class SubjectsTableModel implements Serializable {

    public static final String TABLE_NAME = "ClassSubjects";
    public static final String _ID = "_id";
    public static final String CLASS_ID = "classID";
    public static final String SUBJECT_NAME = "subjectName";

    private int _id;
    private int classID;
    private String subjectName;

    /**
     * Sets all three fields at once; the no-arg form leaves _id and classID at 0 and subjectName
     * null.
     */
    public SubjectsTableModel(int _id, int classID, String subjectName) {
        this._id = _id;
        this.classID = classID;
        this.subjectName = subjectName;
    }

    public SubjectsTableModel() {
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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    @Override
    public String toString() {
        return "SubjectsTableModel{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }
}
