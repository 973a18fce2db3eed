/*
 * Describes one student as a mutable bean of twenty-two private fields, each with a getter and
 * setter that store the value as given, with no checks between fields. The string constants under
 * TABLE_NAME give one name per field. The int constant groups give the codes that genderIndex and
 * stdStatusIndex take, plus a sentinel for all statuses and two sort codes. classID and sectionID
 * hold plain int values rather than references to objects, so keeping them consistent is left to
 * callers. Serializable covers every field, none being transient.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class StudentItem implements Serializable {

    private int _id;
    private int classID;
    /**
     * A plain int; nothing here ties it to classID, so a section id belonging to another class is
     * stored without complaint.
     */
    private int sectionID;
    /**
     * An int, so a roll number containing letters cannot be held, and uniqueness within a class is
     * not checked here.
     */
    private int classRollNum;
    /**
     * Meant to hold GENDER_MALE or GENDER_FEMALE, but the setter accepts any int, and a new
     * student starts at 0, which equals GENDER_MALE.
     */
    private int genderIndex;
    /**
     * A bare int index, like InstituteInfo's defSessionIndex; nothing in this class says what list
     * it indexes into.
     */
    private int sessionIndex;
    /**
     * Takes the STATUS_ codes; the default 0 equals STATUS_AVAILABLE_IN_CLASS, so a student whose
     * status was never set reads as still in class.
     */
    private int stdStatusIndex;
    /**
     * Stored independently of stdStatusIndex, since setStdStatusIndex does not touch it, so a
     * status change needs both setters called.
     */
    private long statusChTimeMs;
    private String stdStatusRemarks;
    /**
     * Dates are held as a long, not a date object, and read 0 when never set.
     */
    private long admissionDate;
    private long dateOfBirth;
    /**
     * Kept as a String, so any text, including letters and separators, can be stored.
     */
    private String regNumber;
    private String name;
    private String fatherName;
    private String religion;
    private String nationality;
    private String mobileNumber;
    private String address;
    private double monthlyFee;
    /**
     * Three free-text slots with no fixed meaning in this class; each has its own name constant.
     */
    private String otherInfo1;
    private String otherInfo2;
    private String otherInfo3;

    public static final String TABLE_NAME = "student_info_table";
    /**
     * Each name constant below pairs with the field of similar name, though some strings differ
     * from the Java names, such as RELIGION being student_religion.
     */
    public static final String _ID = "_id";
    public static final String CLASS_ID = "class_id";
    public static final String SECTION_ID = "section_id";
    public static final String CLASS_ROLL_NO = "class_roll_no";
    public static final String GENDER_INDEX = "gender_index";
    public static final String SESSION_INDEX = "session_index";
    public static final String STUDENT_STATUS_INDEX = "student_status_index";
    public static final String STATUS_CHANGED_TIME_MS = "status_changed_time_ms";
    public static final String STUDENT_STATUS_REMARKS = "student_status_remarks";
    public static final String ADMISSION_DATE = "admission_date";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String REGISTRATION_NUMBER = "reg_number";
    public static final String STUDENT_NAME = "student_name";
    public static final String FATHER_NAME = "father_name";
    public static final String RELIGION = "student_religion";
    public static final String NATIONALITY = "student_nationality";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String ADDRESS = "student_address";
    public static final String MONTHLY_FEE = "monthly_fee";
    public static final String OTHER_INFO_1 = "other_info_1";
    public static final String OTHER_INFO_2 = "other_info_2";
    public static final String OTHER_INFO_3 = "other_info_3";

    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    /**
     * These three codes correspond to no field in this class; they sit here beside the other
     * student constants.
     */
    public static final int CLASS_TYPE_BOYS_AND_GIRLS = 0;
    public static final int CLASS_TYPE_BOYS = 1;
    public static final int CLASS_TYPE_GIRLS = 2;

    public static final int STATUS_AVAILABLE_IN_CLASS = 0;
    public static final int STATUS_STRUCK_OFF = 1;
    public static final int STATUS_LEAVED_WITH_CERTIFICATE = 2;

    /**
     * -1 sits outside the status codes 0 to 2, so it can stand for every status at once.
     */
    public static final int STATUS_ALL = -1;

    /**
     * Sort codes which, like the CLASS_TYPE_ group, match no field here.
     */
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_ROLL_NUMBER = 1;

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

    public int getClassRollNum() {
        return classRollNum;
    }

    public void setClassRollNum(int classRollNum) {
        this.classRollNum = classRollNum;
    }

    public int getGenderIndex() {
        return genderIndex;
    }

    public void setGenderIndex(int genderIndex) {
        this.genderIndex = genderIndex;
    }

    public int getSessionIndex() {
        return sessionIndex;
    }

    public void setSessionIndex(int sessionIndex) {
        this.sessionIndex = sessionIndex;
    }

    public int getStdStatusIndex() {
        return stdStatusIndex;
    }

    public void setStdStatusIndex(int stdStatusIndex) {
        this.stdStatusIndex = stdStatusIndex;
    }

    public long getStatusChTimeMs() {
        return statusChTimeMs;
    }

    public void setStatusChTimeMs(long statusChTimeMs) {
        this.statusChTimeMs = statusChTimeMs;
    }

    public String getStdStatusRemarks() {
        return stdStatusRemarks;
    }

    public void setStdStatusRemarks(String stdStatusRemarks) {
        this.stdStatusRemarks = stdStatusRemarks;
    }

    public long getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(long admissionDate) {
        this.admissionDate = admissionDate;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getMonthlyFee() {
        return monthlyFee;
    }

    public void setMonthlyFee(double monthlyFee) {
        this.monthlyFee = monthlyFee;
    }

    public String getOtherInfo1() {
        return otherInfo1;
    }

    public void setOtherInfo1(String otherInfo1) {
        this.otherInfo1 = otherInfo1;
    }

    public String getOtherInfo2() {
        return otherInfo2;
    }

    public void setOtherInfo2(String otherInfo2) {
        this.otherInfo2 = otherInfo2;
    }

    public String getOtherInfo3() {
        return otherInfo3;
    }

    public void setOtherInfo3(String otherInfo3) {
        this.otherInfo3 = otherInfo3;
    }

    /**
     * Prints each field in declaration order with strings inside quotes, so a null name shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return  "StudentItem{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", classRollNum=" + classRollNum +
                ", genderIndex=" + genderIndex +
                ", sessionIndex=" + sessionIndex +
                ", stdStatusIndex=" + stdStatusIndex +
                ", statusChTimeMs=" + statusChTimeMs +
                ", stdStatusRemarks='" + stdStatusRemarks + '\'' +
                ", admissionDate=" + admissionDate +
                ", dateOfBirth=" + dateOfBirth +
                ", regNumber='" + regNumber + '\'' +
                ", name='" + name + '\'' +
                ", fatherName='" + fatherName + '\'' +
                ", religion='" + religion + '\'' +
                ", nationality='" + nationality + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", address='" + address + '\'' +
                ", monthlyFee='" + monthlyFee + '\'' +
                ", otherInfo1='" + otherInfo1 + '\'' +
                ", otherInfo2='" + otherInfo2 + '\'' +
                ", otherInfo3='" + otherInfo3 + '\'' +
                '}';
    }

}
