/*
 * Represents one subject tied to a class by the int classID, as a mutable Serializable bean with
 * plain getters and setters and name constants for its table and fields.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class SubjectItem implements Serializable {

    private int _id;
    private int classID;
    /**
     * Any String is kept as given; nothing here trims it or checks it against other subjects of
     * the same class.
     */
    private String subjectName;

    public static final String TABLE_NAME = "subjects_table";

    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SUBJECT_NAME = "subject_name";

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
        return  "SubjectItem{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }

}
