/*
 * Holds one class row: its id, its name and an int position, with static strings giving a table
 * name and a column key for each field. It is a plain Serializable bean whose fields start at 0 or
 * null until set.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class ClassItem implements Serializable {
    public static final String TABLE_NAME = "classes_table";

    public static final String _ID = "_id";
    public static final String CLASS_NAME = "class_name";
    /**
     * CLASS_POSITION keys classPosition, an int kept apart from _id.
     */
    public static final String CLASS_POSITION = "class_position";

    private int _id;
    private String className;
    private int classPosition;


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassPosition() {
        return classPosition;
    }

    public void setClassPosition(int classPosition) {
        this.classPosition = classPosition;
    }

    @Override
    public String toString() {
        return "ClassItem{" +
                "_id=" + _id +
                ", className='" + className + '\'' +
                ", classPosition=" + classPosition +
                '}';
    }
}
