/*
 * Holds one row of PlanInfoTable. The static constants give the table and column names, and each
 * private field matches one of them. The accessors only copy values, with no checks. The start and
 * end times are millisecond longs that stay 0 until they are set. The two limit columns, their
 * fields and their accessors are all marked deprecated.
 */
package com.software.nosha.myinstitutediary.database.internal.settingsData.model;

public class PlanTableModel {
    public static final String TABLE_NAME = "PlanInfoTable";
    /**
     * Column name strings as they are used in the table; AppID is mixed case while the rest are
     * upper case, so these must be copied exactly.
     */
    public static final String APP_ID = "AppID";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String PLAN_SKU = "PLAN_SKU";
    /**
     * Start and end bounds are stored as millisecond counts in long columns, matching the long
     * fields below.
     */
    public static final String START_TIME_MS = "START_TIME_MS";
    public static final String END_TIME_MS = "END_TIME_MS";
    /**
     * The deprecated limit names are kept as constants alongside the active columns.
     */
    @Deprecated
    public static final String STUDENTS_LIMIT = "STUDENTS_LIMIT";
    @Deprecated
    public static final String EMPLOYEES_LIMIT = "EMPLOYEES_LIMIT";

    private String appID;
    private String planSku;
    private String deviceToken;
    private String orderID;
    /**
     * Both times default to 0 until set, so a model that was never filled reports a zero start and
     * end.
     */
    private long startTimeMs;
    private long endTimeMs;
    @Deprecated
    private int studentsLimit;
    @Deprecated
    private int employeesLimit;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getPlanSku() {
        return planSku;
    }

    public void setPlanSku(String planSku) {
        this.planSku = planSku;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }


    @Deprecated
    public int getStudentsLimit() {
        return studentsLimit;
    }

    @Deprecated
    public void setStudentsLimit(int studentsLimit) {
        this.studentsLimit = studentsLimit;
    }

    @Deprecated
    public int getEmployeesLimit() {
        return employeesLimit;
    }

    @Deprecated
    public void setEmployeesLimit(int employeesLimit) {
        this.employeesLimit = employeesLimit;
    }

    /**
     * Prints the six non-deprecated fields only; studentsLimit and employeesLimit are left out,
     * unlike OtherInfoTableModel, which prints its deprecated fields.
     */
    @Override
    public String toString() {
        return "PlanTableModel{" +
                "appID='" + appID + '\'' +
                ", planSku='" + planSku + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", orderID='" + orderID + '\'' +
                ", startTimeMs=" + startTimeMs +
                ", endTimeMs=" + endTimeMs +
                '}';
    }
}
