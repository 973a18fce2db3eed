/*
 * Holds one section of a class: a row id, the class id it belongs to and the section name, with a
 * table name and upper-case keys for each field. It adds GENERAL_SECTION, "General", and a
 * class-id constant alongside, and offers three constructors that set none, two or all three
 * fields.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class SectionsTableModel implements Serializable {
    public static final String TABLE_NAME = "SectionsTable";
    public static final String _ID = "_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_NAME = "SECTION_NAME";
    public static final String NO_SECTION = "";
    /**
     * Equal to 0, the default of classID, so the no-arg constructor leaves an instance already
     * carrying this value.
     */
    public static final int NO_CLASS_ID_REQUIRED = 0;
    public static final String GENERAL_SECTION = "General";
    private int _Id;
    private int classID;
    private String sectionName;

    public SectionsTableModel() {
    }

    /**
     * Leaves _Id at its default 0; only the three-argument form sets the id as well.
     */
    public SectionsTableModel(int classID, String sectionName) {
        this.classID = classID;
        this.sectionName = sectionName;
    }

    public SectionsTableModel(int _Id, int classID, String sectionName) {
        this._Id = _Id;
        this.classID = classID;
        this.sectionName = sectionName;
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

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public String toString() {
        return "SectionsTableModel{" +
                "_Id=" + _Id +
                ", classID=" + classID +
                ", sectionName='" + sectionName + '\'' +
                '}';
    }
}
