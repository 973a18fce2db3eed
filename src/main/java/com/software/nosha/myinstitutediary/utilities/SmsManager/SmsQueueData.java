/*
 * Gives queue rows a typed carrier: get/set pairs over private fields with no checks, plus a
 * toString that shows every field and wraps the three strings in single quotes.
 */
package com.software.nosha.myinstitutediary.utilities.SmsManager;

/**
 * Plain mutable holder for one queue row: an sms waiting to be sent. It has the fields of
 * SmsOutboxData without the send time and result, and an int id, the id deleteFromQueue(int)
 * takes. A class, section, session or person id of -1 means "not given".
 */
public class SmsQueueData {
    /**
     * Stays 0 until set_id is called, so an instance built here and never stored reports id 0.
     */
    private int _id;
    /**
     * A new instance starts with 0 here and in the section, session and person ids, not -1, so a
     * caller that means "not given" must set -1 itself.
     */
    private int classID;
    private int sectionID;
    private int sessionIndex;
    private int personID;
    private int simIndex;
    private String mobileNumber;
    private String smsBody;
    /**
     * Held as a long while every other number is an int; nothing here fixes its unit, so readers
     * must use whatever unit the writer used.
     */
    private long queueTime;
    private String javaClassName;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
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

    public int getPersonID() {
        return personID;
    }

    public void setPersonID(int personID) {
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

    @Override
    public String toString() {
        // Unset strings print as null, because string concatenation renders a null reference as
        // the text null; ints print as 0 unless set.
        return "SmsQueueData{" +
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
                '}';
    }
}
