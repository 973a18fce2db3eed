/*
 * Carries one class row (id, name and position) together with the table and column names it maps
 * to, as a Serializable object.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class ClassesTableModel implements Serializable {
    public static final String TABLE_NAME = "ClassesTable";

    public static final String _ID = "_ID";
    public static final String CLASS_NAME = "CLASS_NAME";
    public static final String CLASS_POSITION = "CLASS_POSITION";

    private int _id;
    private String className;
    /**
     * An int kept separate from _id, so a class's position can change without its id changing.
     */
    private int classPosition;

    public ClassesTableModel() {
    }

    /**
     * Sets all three values in one call, in the order _id, className, classPosition. The empty
     * constructor leaves them 0, null and 0 for the setters to fill.
     */
    public ClassesTableModel(int _id, String className, int classPosition) {
        this._id = _id;
        this.className = className;
        this.classPosition = classPosition;
    }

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
        return "ClassesTableModel{" +
                "_id=" + _id +
                ", className='" + className + '\'' +
                ", classPosition=" + classPosition +
                '}';
    }
}
