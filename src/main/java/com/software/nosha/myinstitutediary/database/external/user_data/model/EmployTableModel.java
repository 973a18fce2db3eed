/*
 * Carries one staff member's record, together with the table and column names it maps to, as a
 * Serializable object. Status, type and gender are int codes, with constants for the known values
 * and -1 for all. Dates are long values, and most personal details, salary included, are free
 * text. Getters and setters copy values unchecked, and toString prints every field.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class EmployTableModel implements Serializable {

    public final static String TABLE_NAME = "Employ";

    /**
     * Column names here are mostly camelCase, but the key is spelled _Id and NAME maps to Name
     * with a capital N, so use these constants rather than typed copies.
     */
    public final static String _ID = "_Id";
    public final static String EMPLOY_STATUS_INDEX = "employStatusIndex";
    public final static String EMPLOY_TYPE_INDEX = "employTypeIndex";
    public final static String EMPLOY_STATUS_REMARKS = "employStatusRemarks";
    public final static String GENDER_INDEX = "genderIndex";
    /**
     * Maps to the column StaffDescription, not jobDescription; the field jobDescription holds its
     * value.
     */
    public final static String JOB_DESCRIPTION = "StaffDescription";
    public final static String JOINING_DATE = "joiningDate";
    public static final String NAME = "Name";
    public final static String FATHER_NAME = "fatherName";
    public final static String NIC_NUMBER = "nicNumber";
    public final static String DATE_OF_BIRTH = "dateOfBirth";
    public final static String RELIGION = "religion";
    public final static String NATIONALITY = "nationality";
    public final static String MOBILE_NUMBER = "mobileNumber";
    public final static String ADDRESS = "address";
    public final static String QUALIFICATION = "qualification";
    public final static String EXPERIENCE = "experience";
    public final static String TEACHING_SUBJECTS = "teachingSubjects";
    public final static String SALARY = "salary";
    public final static String OTHER_INFO_1 = "otherInfo1";
    public final static String OTHER_INFO_2 = "otherInfo2";
    public final static String OTHER_INFO_3 = "otherInfo3";

    /**
     * Codes for employStatusIndex: 1 means available and 0 means left. A new model's default of 0
     * therefore reads as EMPLOY_STATUS_LEAVED until it is set.
     */
    public final static int EMPLOY_STATUS_AVAILABLE = 1;
    public final static int EMPLOY_STATUS_LEAVED = 0;

    /**
     * A gender code of -1 stands for all genders; this model defines no constants for single
     * genders.
     */
    public final static int EMPLOY_GENDER_ALL = -1;

    /**
     * EMPLOY_TYPE_ALL, which is -1, lies outside the two real types, 0 for teacher and 1 for
     * management staff, so it can be told apart from either. A new model's default type of 0 means
     * teacher.
     */
    public final static int EMPLOY_TYPE_ALL = -1;
    public final static int EMPLOY_TYPE_TEACHER = 0;
    public final static int EMPLOY_TYPE_MANAGEMENT_STAFF = 1;

    private int _Id;
    private int employStatusIndex;
    private int employTypeIndex;
    /**
     * Free text beside employStatusIndex; nothing in the model ties it to a particular status.
     */
    private String employStatusRemarks;
    private int genderIndex;
    private String jobDescription;
    /**
     * joiningDate and dateOfBirth are longs rather than Date objects, so the model carries no time
     * zone or format; an unset date holds 0.
     */
    private long joiningDate;
    private String name;
    private String fatherName;
    /**
     * Held as text like the mobile number, so leading zeros and separators stay as entered.
     */
    private String nicNumber;
    private long dateOfBirth;
    private String religion;
    private String nationality;

    private String mobileNumber;
    private String address;
    private String qualification;
    private String experience;
    /**
     * Teaching subjects in one String, separate from the subjects kept in ClassTeachersTableModel;
     * nothing here links the two.
     */
    private String teachingSubjects;
    /**
     * Salary is a String, so it stays as entered and must be parsed before any arithmetic; a
     * non-numeric entry is not rejected here.
     */
    private String salary;


    /**
     * Three spare free-text fields with matching otherInfo1 to otherInfo3 column names.
     */
    private String otherInfo1;
    private String otherInfo2;
    private String otherInfo3;

    public EmployTableModel() {
    }

    /**
     * get_Id and set_Id keep the _Id spelling of the column constant, unlike the get_id of most
     * other models.
     */
    public int get_Id() { return _Id; }

    public void set_Id(int _Id) {
        this._Id = _Id;
    }

    public int getEmployStatusIndex() {
        return employStatusIndex;
    }

    public void setEmployStatusIndex(int employStatusIndex) {
        this.employStatusIndex = employStatusIndex;
    }

    public int getEmployTypeIndex() {
        return employTypeIndex;
    }

    public void setEmployTypeIndex(int employTypeIndex) {
        this.employTypeIndex = employTypeIndex;
    }

    public String getEmployStatusRemarks() {
        return employStatusRemarks;
    }

    public void setEmployStatusRemarks(String employStatusRemarks) {
        this.employStatusRemarks = employStatusRemarks;
    }

    public int getGenderIndex() {
        return genderIndex;
    }

    public void setGenderIndex(int genderIndex) {
        this.genderIndex = genderIndex;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public long getJoiningDate() {
        return joiningDate;
    }

    public void setJoiningDate(long joiningDate) {
        this.joiningDate = joiningDate;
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

    public String getNicNumber() {
        return nicNumber;
    }

    public void setNicNumber(String nicNumber) {
        this.nicNumber = nicNumber;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getTeachingSubjects() {
        return teachingSubjects;
    }

    public void setTeachingSubjects(String teachingSubjects) {
        this.teachingSubjects = teachingSubjects;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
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

    @Override
    public String toString() {
        // Prints every field, personal details and salary included, with text fields in single
        // quotes and unset text shown as null.
        return "EmployTableModel{" +
                "_Id=" + _Id +
                ", employStatusIndex=" + employStatusIndex +
                ", employTypeIndex=" + employTypeIndex +
                ", employStatusRemarks='" + employStatusRemarks + '\'' +
                ", genderIndex=" + genderIndex +
                ", jobDescription='" + jobDescription + '\'' +
                ", joiningDate=" + joiningDate +
                ", name='" + name + '\'' +
                ", fatherName='" + fatherName + '\'' +
                ", nicNumber='" + nicNumber + '\'' +
                ", dateOfBirth=" + dateOfBirth +
                ", religion='" + religion + '\'' +
                ", nationality='" + nationality + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", address='" + address + '\'' +
                ", qualification='" + qualification + '\'' +
                ", experience='" + experience + '\'' +
                ", teachingSubjects='" + teachingSubjects + '\'' +
                ", salary='" + salary + '\'' +
                ", otherInfo1='" + otherInfo1 + '\'' +
                ", otherInfo2='" + otherInfo2 + '\'' +
                ", otherInfo3='" + otherInfo3 + '\'' +
                '}';
    }
}
