/*
 * Holds one item for a class exams tab: the class name and id, an icon value and the item text.
 * The no-arg constructor leaves the strings null and the ints 0 until the setters run. Other
 * classes in the same package can also reach the package-private fields directly.
 */
package com.software.nosha.myinstitutediary.model;

public class ClassExamsTabData {

    String ClassName;
    int ClassID;
    /**
     * Stored as given. The class does not check it.
     */
    int ItemIcon;
    String ItemText;

    public ClassExamsTabData(String ClassName, int ClassID, int ItemIcon, String ItemText) {
        this.ClassName = ClassName;
        this.ClassID = ClassID;
        this.ItemIcon = ItemIcon;
        this.ItemText = ItemText;
    }

    public ClassExamsTabData() {
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public int getItemIcon() {
        return ItemIcon;
    }

    public void setItemIcon(int ItemIcon) {
        this.ItemIcon = ItemIcon;
    }

    public String getItemText() {
        return ItemText;
    }

    public void setItemText(String ItemText) {
        this.ItemText = ItemText;
    }


}
