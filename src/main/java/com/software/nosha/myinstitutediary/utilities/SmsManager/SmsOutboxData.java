/*
 * Holds one SMS outbox record as a mutable bean: each field has a plain getter and setter, and
 * toString prints all twelve fields. Nothing is checked or derived here, so callers must fill
 * every field themselves; unset numbers stay 0 and unset strings stay null.
 */
package com.software.nosha.myinstitutediary.utilities.SmsManager;

public class SmsOutboxData {
    /**
     * A long, unlike the int class, section and session values; it stays 0 until set_id is called.
     */
    private long _id;
    private int classID;
    private int sectionID;
    private int sessionIndex;
    private long personID;
    private int simIndex;
    /**
     * Kept as a String, so leading zeros or a plus sign survive as given.
     */
    private String mobileNumber;
    private String smsBody;
    /**
     * Both time fields are plain longs, and the class enforces no order between queueTime and
     * smsSendTime.
     */
    private long queueTime;
    private String javaClassName;
    private long smsSendTime;
    /**
     * Null until setSendResult is called, which toString then prints as sendResult='null'.
     */
    private String sendResult;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public int getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(int sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

    public long getPersonID() {
        return personID;
    }

    public void setPersonID(long personID) {
        this.personID = personID;
    }

    public int getSimIndex() {
        return simIndex;
    }

    public void setSimIndex(int simIndex) {
        this.simIndex = simIndex;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Stored exactly as passed, with no trimming or format check.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public long getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(long queueTime) {
        this.queueTime = queueTime;
    }

    public String getJavaClassName() {
        return javaClassName;
    }

    public void setJavaClassName(String javaClassName) {
        this.javaClassName = javaClassName;
    }

    public long getSmsSendTime() {
        return smsSendTime;
    }

    public void setSmsSendTime(long smsSendTime) {
        this.smsSendTime = smsSendTime;
    }

    public String getSendResult() {
        return sendResult;
    }

    public void setSendResult(String sendResult) {
        this.sendResult = sendResult;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not, so an unset
        // record prints mobileNumber='null' but personID=0. The whole smsBody is printed,
        // including any line breaks.
        return "SmsOutboxData{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", sessionIndex=" + sessionIndex +
                ", personID=" + personID +
                ", simIndex=" + simIndex +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", smsBody='" + smsBody + '\'' +
                ", queueTime=" + queueTime +
                ", javaClassName='" + javaClassName + '\'' +
                ", smsSendTime=" + smsSendTime +
                ", sendResult='" + sendResult + '\'' +
                '}';
    }
}
