/*
 * Holds the eight fields that AppUtilities.decodeSkuDescription splits out of a "~"-separated
 * product description, in this order: device ID, start time, end time, student record count,
 * employee record count, update-or-replace code, receive-amount code and extra text. This class
 * does no parsing or checking of its own, and its setters accept any value.
 */
package com.software.nosha.myinstitutediary.model;

import com.android.billingclient.api.SkuDetails;

public class SkuDescriptionDecode {

    public static final String FOR_ALL_DEVICES = "All";

    /**
     * decodeSkuDescription parses updateOrReplace with Integer.parseInt and never compares it with
     * these codes, so any int can end up in that field.
     */
    public  static final int REPLACE_DATA = 0;
    public  static final int UPDATE_DATA = 1;
    public static final int DATA_IS_NOT_AVAILABLE = -1;

    /**
     * receiveAmount is parsed the same way, so values other than 0 or 1 are not rejected.
     */
    public static final int RECEIVE_AMOUNT_FALSE = 0;
    public static final int RECEIVE_AMOUNT_TRUE = 1;

    private String deviceID;
    /**
     * Both values come from Long.parseLong on the second and third fields, and nothing checks that
     * startTime is not later than endTime.
     */
    private long startTime, endTime;
    private int studentRecords, employRecords;
    private int updateOrReplace;
    private int receiveAmount;
    private String extraInfoStr;
    /**
     * decodeSkuDescription never sets this field, so it stays null until a caller passes a value
     * to setSkuDetails.
     */
    private SkuDetails skuDetails = null;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStudentRecords() {
        return studentRecords;
    }

    public void setStudentRecords(int studentRecords) {
        this.studentRecords = studentRecords;
    }

    public int getEmployRecords() {
        return employRecords;
    }

    public void setEmployRecords(int employRecords) {
        this.employRecords = employRecords;
    }

    public int getUpdateOrReplace() {
        return updateOrReplace;
    }

    public void setUpdateOrReplace(int updateOrReplace) {
        this.updateOrReplace = updateOrReplace;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getExtraInfoStr() {
        return extraInfoStr;
    }

    public void setExtraInfoStr(String extraInfoStr) {
        this.extraInfoStr = extraInfoStr;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /**
     * The decoder logs this string, so skuDetails shows as "null" in that log line.
     */
    @Override
    public String toString() {
        return "SkuDescriptionDecode{" +
                "deviceID='" + deviceID + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", studentRecords=" + studentRecords +
                ", employRecords=" + employRecords +
                ", updateOrReplace=" + updateOrReplace +
                ", receiveAmount=" + receiveAmount +
                ", extraInfoStr='" + extraInfoStr + '\'' +
                ", skuDetails=" + skuDetails +
                '}';
    }
}
