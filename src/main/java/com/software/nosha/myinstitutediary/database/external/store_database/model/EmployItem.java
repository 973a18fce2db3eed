/*
 * Holds one staff member's record: status and type codes, a status remark, a gender code, a job
 * description, a joining date, personal and contact details, qualification, experience, teaching
 * subjects, salary and three free-text slots. Static strings give a table name and a column key
 * per field. The int constants name the status and type codes, plus -1 values that mean all. It is
 * a plain Serializable bean, so every field starts at 0, 0L, 0.0 or null until a setter runs.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class EmployItem implements Serializable {

    public static final String TABLE_NAME = "employ_table";

    /**
     * Some keys carry an employ_ prefix (name, religion, address) while others do not, so use
     * these constants rather than retyping the column strings.
     */
    public static final String _ID = "_id";
    public static final String EMPLOY_STATUS_INDEX = "employ_status_index";
    public static final String EMPLOY_STATUS_REMARKS = "employ_status_remarks";
    public static final String EMPLOY_TYPE_INDEX = "employ_type_index";
    public static final String GENDER_INDEX = "gender_index";
    public static final String JOB_DESCRIPTION = "job_description";
    public static final String JOINING_DATE = "joining_date";
    public static final String NAME = "employ_name";
    public static final String FATHER_NAME = "father_name";
    public static final String NIC_NUMBER = "nic_number";
    public static final String DATE_OF_BIRTH = "date_of_birth";
    public static final String RELIGION = "employ_religion";
    public static final String NATIONALITY = "nationality";
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String ADDRESS = "employ_address";
    public static final String QUALIFICATION = "qualification";
    public static final String EXPERIENCE = "experience";
    public static final String TEACHING_SUBJECTS = "teaching_subjects";
    public static final String SALARY = "salary";
    public static final String OTHER_INFO_1 = "other_info_1";
    public static final String OTHER_INFO_2 = "other_info_2";
    public static final String OTHER_INFO_3 = "other_info_3";



    /**
     * Status is an int code: 0 is EMPLOY_STATUS_LEAVED and 1 is EMPLOY_STATUS_AVAILABLE. A new
     * item, whose field starts at 0, therefore reads as EMPLOY_STATUS_LEAVED until it is set.
     */
    public static final int EMPLOY_STATUS_LEAVED = 0;
    public static final int EMPLOY_STATUS_AVAILABLE = 1;

    /**
     * Type codes are 0 for EMPLOY_TYPE_TEACHER and 1 for EMPLOY_TYPE_MANAGEMENT_STAFF.
     * EMPLOY_TYPE_ALL is -1, outside both, and a new item defaults to the teacher code 0.
     */
    public static final int EMPLOY_TYPE_TEACHER = 0;
    public static final int EMPLOY_TYPE_MANAGEMENT_STAFF = 1;
    public static final int EMPLOY_TYPE_ALL = -1;

    /**
     * Gender has only this all value named; genderIndex itself has no named codes here.
     */
    public static final int EMPLOY_GENDER_ALL = -1;



    /**
     * The field is spelled _Id with a capital I, as in ClassTeachItem, but its column key _ID is
     * still "_id".
     */
    private int _Id;
    private int employStatusIndex;
    private int employTypeIndex;
    /**
     * Free-text remarks kept beside the status code, under their own key EMPLOY_STATUS_REMARKS.
     */
    private String employStatusRemarks;
    private int genderIndex;
    private String jobDescription;
    /**
     * joiningDate and dateOfBirth are held as long values, while the other personal details are
     * strings.
     */
    private long joiningDate;
    private String name;
    private String fatherName;
    /**
     * Identity and phone numbers are strings, so any leading zeros or dashes stay as typed.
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
     * Teaching subjects are one free-text string, not a list.
     */
    private String teachingSubjects;
    /**
     * Salary is a double, so it can hold fractions and carries the usual binary rounding of
     * doubles.
     */
    private double salary;
    /**
     * Three spare string slots, each with its own column key, OTHER_INFO_1 to OTHER_INFO_3.
     */
    private String otherInfo1;
    private String otherInfo2;
    private String otherInfo3;


    /**
     * Getters and setters pass values straight through with no checks, so codes outside the named
     * constants are accepted.
     */
    public int get_Id() {
        return _Id;
    }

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

    public double getSalary() {
        return salary;
    }

    public void setSalary(double salary) {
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


    /**
     * Every field is listed. Salary is wrapped in quotes like the strings, so 1500.0 prints as
     * salary='1500.0'.
     */
    @Override
    public String toString() {
        return "EmployItem{" +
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
