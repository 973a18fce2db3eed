/*
 * Models one section linked to a class through classID, as a mutable bean with plain getters and
 * setters that is Serializable for Java object serialization. Its constants give the table and
 * field names plus sentinel values for class and section.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class SectionItem implements Serializable {

    private int _Id;
    private int classID;
    private String sectionName;

    public static final String TABLE_NAME = "sections_table";

    public static final String _ID = "_id" ;
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_NAME = "section_name";

    public static final int NO_CLASS_ID_REQUIRED = 0;
    public static final String NO_SECTION = "";
    public static final String GENERAL_SECTION = "general";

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
        return "SectionItem{" +
                "_Id=" + _Id +
                ", classID=" + classID +
                ", sectionName='" + sectionName + '\'' +
                '}';
    }

}
