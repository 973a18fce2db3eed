/*
 * Carries one student record as a mutable bean: ids for class and section, roll number, gender,
 * session and status codes, a status-change time, admission and birth dates as longs, and String
 * details such as names, contact data, fee and three free-form extras. Upper-case string constants
 * give a table name and one key for each of the 22 fields, while int constants define the gender,
 * status, sort and class-type codes. Getters and setters only store and return values; no range or
 * null check runs anywhere. All fields are primitives or Strings, so serialization keeps the whole
 * record.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class StudentsTableModel implements Serializable {

    public static final String TABLE_NAME = "StudentsInfo";
    public static final String _ID = "_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_ID = "SECTION_ID";
    /**
     * Key names don't always mirror field names: classRollNumber uses CLASS_ROLL_NO and name uses
     * STUDENT_NAME, so look up the constant rather than deriving it from the field.
     */
    public static final String CLASS_ROLL_NO = "CLASS_ROLL_NO";
    public static final String GENDER_INDEX = "GENDER_INDEX";
    public static final String SESSION_INDEX = "SESSION_INDEX";
    public static final String STUDENT_STATUS_INDEX = "STUDENT_STATUS_INDEX";
    /**
     * The key text ends in MSS, unlike the constant's own name, so code must use this constant
     * instead of typing the name out.
     */
    public static final String STATUS_CHANGED_TIME_MS = "STATUS_CHANGED_TIME_MSS";
    public static final String STUDENT_STATUS_REMARKS = "STUDENT_STATUS_REMARKS";
    public static final String ADMISSION_DATE = "ADMISSION_DATE";
    public static final String DATE_OF_BIRTH = "DATE_OF_BIRTH";
    public static final String REGISTRATION_NUMBER = "REGISTRATION_NUMBER";
    public static final String STUDENT_NAME = "STUDENT_NAME";
    public static final String FATHER_NAME = "FATHER_NAME";
    public static final String RELIGION = "RELIGION";
    public static final String NATIONALITY = "NATIONALITY";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String ADDRESS = "ADDRESS";
    public static final String MONTHLY_FEE = "MONTHLY_FEE";
    public static final String OTHER_INFO_1 = "OTHER_INFO_1";
    public static final String OTHER_INFO_2 = "OTHER_INFO_2";
    public static final String OTHER_INFO_3 = "OTHER_INFO_3";

    /**
     * Codes for genderIndex. The field starts at 0, so a student whose gender was never set reads
     * as GENDER_MALE.
     */
    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    /**
     * No field of this class holds a sort choice; these codes are only defined here for use
     * alongside the model.
     */
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_ROLL_NUMBER = 1;

    /**
     * Codes for studentStatusIndex. A new instance starts at 0, STATUS_AVAILABLE_IN_CLASS, until
     * set. STATUS_ALL is -1, apart from the stored codes 0 to 2, so it can't collide with a real
     * status.
     */
    public static final int STATUS_ALL = -1;
    public static final int STATUS_AVAILABLE_IN_CLASS = 0;
    public static final int STATUS_STRUCK_OFF = 1;
    public static final int STATUS_LEAVED_WITH_CERTIFICATE = 2;
    /**
     * No field here stores a class type. These values 0 to 2 overlap the status and gender codes,
     * so a bare int doesn't show which set it comes from; compare it only against the set it was
     * taken from.
     */
    public static final int CLASS_TYPE_BOYS_AND_GIRLS = 0;
    public static final int CLASS_TYPE_BOYS = 1;
    public static final int CLASS_TYPE_GIRLS = 2;

    private int _id;
    private int classID;
    private int sectionID;
    private int classRollNumber;
    private int genderIndex;
    private int sessionIndex;
    private int studentStatusIndex;
    /**
     * This and the two date fields are longs starting at 0; nothing converts them, and toString
     * prints them as raw numbers.
     */
    private long statusChangedTimeMs;
    private String studentStatusRemarks;
    private long admissionDate;
    private long dateOfBirth;
    private String registrationNumber;
    private String name;
    private String fatherName;
    private String religion;
    private String nationality;
    private String mobileNumber;
    private String address;
    /**
     * Kept as a String, unlike the double amount in IncomeTableModel, so arithmetic needs a parse
     * first; any text, including null, is stored as given.
     */
    private String monthlyFee;
    /**
     * Three free-form Strings with no fixed meaning in this class; each is stored and returned
     * unchanged.
     */
    private String otherInfo1;
    private String otherInfo2;
    private String otherInfo3;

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

    public int getClassRollNumber() {
        return classRollNumber;
    }

    public void setClassRollNumber(int classRollNumber) {
        this.classRollNumber = classRollNumber;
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

    public int getStudentStatusIndex() {
        return studentStatusIndex;
    }

    public void setStudentStatusIndex(int studentStatusIndex) {
        this.studentStatusIndex = studentStatusIndex;
    }

    public long getStatusChangedTimeMs() {
        return statusChangedTimeMs;
    }

    public void setStatusChangedTimeMs(long statusChangedTimeMs) {
        this.statusChangedTimeMs = statusChangedTimeMs;
    }

    public String getStudentStatusRemarks() {
        return studentStatusRemarks;
    }

    public void setStudentStatusRemarks(String studentStatusRemarks) {
        this.studentStatusRemarks = studentStatusRemarks;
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

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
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

    public String getMonthlyFee() {
        return monthlyFee;
    }

    public void setMonthlyFee(String monthlyFee) {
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
     * Lists all 22 fields in declaration order; String fields are quoted, and an unset one prints
     * as 'null'.
     */
    @Override
    public String toString() {
        return "StudentsTableModel{" +
                "_id=" + _id +
                ", classID=" + classID +
                ", sectionID=" + sectionID +
                ", classRollNumber=" + classRollNumber +
                ", genderIndex=" + genderIndex +
                ", sessionIndex=" + sessionIndex +
                ", studentStatusIndex=" + studentStatusIndex +
                ", statusChangedTimeMs=" + statusChangedTimeMs +
                ", studentStatusRemarks='" + studentStatusRemarks + '\'' +
                ", admissionDate=" + admissionDate +
                ", dateOfBirth=" + dateOfBirth +
                ", registrationNumber='" + registrationNumber + '\'' +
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
