/*
 * Holds institute details as a mutable bean: institute and principal names, two phone numbers kept
 * as Strings, an app password string, a latitude and longitude pair, a default session index and a
 * further number string. Upper-case string constants give a table name and one key per field.
 * Unlike the other models here it has no _ID key or id field, so nothing in an instance identifies
 * a particular row; any choice of which stored record it maps to is left to the caller. Fields are
 * primitives or Strings, so serialization keeps all of them.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class InstInfoTableModel implements Serializable {
    public static final String TABLE_NAME = "InstInfoTable";

    public static final String INSTITUTE_NAME = "INSTITUTE_NAME";
    public static final String PRINCIPAL_NAME = "PRINCIPAL_NAME";
    /**
     * Phone numbers are kept as Strings, so leading zeros or a leading plus sign survive as typed,
     * and no format check runs when they are set.
     */
    public static final String PRINCIPAL_MOBILE_NUMBER = "PRINCIPAL_MOBILE_NUMBER";
    public static final String OFFICE_NUMBER = "OFFICE_NUMBER";
    public static final String APP_PASSWORD = "APP_PASSWORD";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String DEFAULT_SESSION_INDEX = "DEFAULT_SESSION_INDEX";
    public static final String REC_MOB_NUM = "REC_MOB_NUM";

    private String instituteName;
    private String principalName;
    private String principalMobileNumber;
    private String officeNumber;
    private String appPassword;
    /**
     * Both coordinates start at 0.0 until set, so an instance built without them reports the point
     * 0.0, 0.0 rather than an empty value.
     */
    private double latitude;
    private double longitude;
    /**
     * A plain int that starts at 0, so an unset instance gives session index 0.
     */
    private int defaultSessionIndex;
    private String recMobNum;

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalMobileNumber() {
        return principalMobileNumber;
    }

    public void setPrincipalMobileNumber(String principalMobileNumber) {
        this.principalMobileNumber = principalMobileNumber;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDefaultSessionIndex() {
        return defaultSessionIndex;
    }

    public void setDefaultSessionIndex(int defaultSessionIndex) {
        this.defaultSessionIndex = defaultSessionIndex;
    }

    public String getRecMobNum() {
        return recMobNum;
    }

    public void setRecMobNum(String recMobNum) {
        this.recMobNum = recMobNum;
    }

    /**
     * The output is labelled InstituteInfo, not with the class name, so anything matching this
     * text must expect that label; String fields are quoted and print 'null' when unset.
     */
    @Override
    public String toString() {
        return "InstituteInfo{" +
                "instituteName='" + instituteName + '\'' +
                ", principalName='" + principalName + '\'' +
                ", principalMobileNumber='" + principalMobileNumber + '\'' +
                ", officeNumber='" + officeNumber + '\'' +
                ", appPassword='" + appPassword + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", defaultSessionIndex=" + defaultSessionIndex +
                ", recMobNum='" + recMobNum + '\'' +
                '}';
    }
}
