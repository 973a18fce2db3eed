/*
 * Carries the institute's settings as one mutable bean of seven private fields, each with a getter
 * and setter that store the argument unchanged, matched by seven name constants under TABLE_NAME.
 * Unlike the other models here it has no id field, so nothing in the class tells one instance from
 * another. It implements Serializable, and since no field is transient every value travels with a
 * serialized instance.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class InstituteInfo implements Serializable {

    private String instituteName;
    private String prinName;
    /**
     * Phone numbers are held as String rather than a number, so leading zeros or a plus sign are
     * kept exactly as typed.
     */
    private String prinMobNumber;
    private String officeNumber;
    private String appPassword;
    /**
     * The only int field, so it reads 0 until set; nothing here checks it against any range of
     * session indexes.
     */
    private int defSessionIndex;
    private String recMobNum;

    /**
     * TABLE_NAME and the name constants below are compile-time constants, so classes that use them
     * need recompiling to pick up a changed string.
     */
    public static final String TABLE_NAME = "inst_info_table";
    public static final String INSTITUTE_NAME = "institute_name";
    public static final String PRINCIPAL_NAME = "principal_name";
    public static final String PRINCIPAL_MOBILE_NUMBER = "principal_mobile_number";
    public static final String OFFICE_NUMBER = "office_number";
    public static final String APP_PASSWORD = "app_password";
    public static final String DEFAULT_SESSION_INDEX = "default_session_index";
    public static final String REC_MOB_NUM = "rec_mob_num";

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getPrinName() {
        return prinName;
    }

    public void setPrinName(String prinName) {
        this.prinName = prinName;
    }

    public String getPrinMobNumber() {
        return prinMobNumber;
    }

    public void setPrinMobNumber(String prinMobNumber) {
        this.prinMobNumber = prinMobNumber;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public String getAppPassword() {
        return appPassword;
    }

    public void setAppPassword(String appPassword) {
        this.appPassword = appPassword;
    }

    public int getDefSessionIndex() {
        return defSessionIndex;
    }

    public void setDefSessionIndex(int defSessionIndex) {
        this.defSessionIndex = defSessionIndex;
    }

    public String getRecMobNum() {
        return recMobNum;
    }

    public void setRecMobNum(String recMobNum) {
        this.recMobNum = recMobNum;
    }

    @Override
    public String toString() {
        return  "InstituteInfo{" +
                "instituteName='" + instituteName + '\'' +
                ", prinName='" + prinName + '\'' +
                ", prinMobNumber='" + prinMobNumber + '\'' +
                ", officeNumber='" + officeNumber + '\'' +
                ", appPassword='" + appPassword + '\'' +
                ", defSessionIndex=" + defSessionIndex +
                ", recMobNum='" + recMobNum + '\'' +
                '}';
    }

}
