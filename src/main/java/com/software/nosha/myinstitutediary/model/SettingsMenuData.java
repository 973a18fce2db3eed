/*
 * Holds the main and secondary text of one settings menu entry. Both strings start null with the
 * no-arg constructor, or take the constructor's arguments as given.
 */
package com.software.nosha.myinstitutediary.model;

public class SettingsMenuData {

    private String MainText;
    private String SubText;

    public SettingsMenuData(String MainText, String SubText) {
        this.MainText = MainText;
        this.SubText = SubText;
    }

    public SettingsMenuData() {
    }

    public String getMainText() {
        return MainText;
    }

    public void setMainText(String mainText) {
        this.MainText = mainText;
    }

    public String getSubText() {
        return SubText;
    }

    public void setSubText(String subText) {
        this.SubText = subText;
    }
}
