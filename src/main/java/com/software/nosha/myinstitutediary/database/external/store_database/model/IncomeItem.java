/*
 * Holds one income record as a mutable bean in which each private field has a plain getter and
 * setter with no validation, so any value, including a null string, is stored as given. The public
 * string constants, headed by TABLE_NAME, give one name per field for code that maps stored rows
 * to objects. The int constants give the values that the receipt type, amount type and SMS status
 * fields are compared against. Implementing Serializable lets a whole instance be written with
 * Java object serialization, which covers every field because none is transient.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class IncomeItem implements Serializable{

    /**
     * Stays 0 until set_id is called; nothing in this class generates or checks it.
     */
    private int _id;
    private int receiptNumber;
    private int studentID;
    private int amountTypeIndex;
    /**
     * Compared against the RECEIPT_TYPE_ constants below; a new instance starts at 0, which equals
     * RECEIPT_TYPE_AMOUNT_RECEIVED.
     */
    private int receiptType;
    private long timeMs;
    private double amount;
    private String remarks;
    private String classAndSecName;
    /**
     * Starts at 0, the same number as SMS_SEND_ERROR, so a freshly built item reads as that status
     * until setSmsSendStatus changes it.
     */
    private int smsSendStatus;

    public static final String TABLE_NAME = "income_table";

    public static final String _ID = "_id";
    public static final String RECEIPT_NUMBER = "receipt_number";
    public static final String STUDENT_ID = "student_id";
    public static final String AMOUNT_TYPE_INDEX = "amount_type_index";
    public static final String RECEIPT_TYPE = "receipt_type";
    public static final String TIME_MS = "time_ms";
    public static final String AMOUNT = "amount";
    public static final String REMARKS = "remarks";
    public static final String CLASS_AND_SECTION_NAME = "class_and_section_name";
    public static final String SMS_SEND_STATUS = "sms_send_status";

    /**
     * -1 lies outside the stored receipt types 0 and 1, so it can stand for every type without
     * clashing with a real value.
     */
    public static final int RECEIPT_TYPE_All = -1;
    public static final int RECEIPT_TYPE_AMOUNT_RECEIVED = 0;
    public static final int RECEIPT_TYPE_AMOUNT_REMAINING = 1;

    /**
     * The same -1 choice for amount types, which keeps it apart from any index of 0 or above.
     */
    public static final int AMOUNT_TYPES_ALL = -1;

    public static final int SMS_SEND_ERROR = 0;
    public static final int SMS_SEND_SUCCESSFULLY = 1;
    public static final int SMS_SEND_CANCELED = 2;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(int receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public int getStudentID() {
        return studentID;
    }

    public void setStudentID(int studentID) {
        this.studentID = studentID;
    }

    public int getAmountTypeIndex() {
        return amountTypeIndex;
    }

    public void setAmountTypeIndex(int amountTypeIndex) {
        this.amountTypeIndex = amountTypeIndex;
    }

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getClassAndSecName() {
        return classAndSecName;
    }

    public void setClassAndSecName(String classAndSecName) {
        this.classAndSecName = classAndSecName;
    }

    public int getSmsSendStatus() {
        return smsSendStatus;
    }

    public void setSmsSendStatus(int smsSendStatus) {
        this.smsSendStatus = smsSendStatus;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, so a null remarks prints as 'null'
     * inside the quotes.
     */
    @Override
    public String toString() {
        return  "IncomeItem{" +
                "_id=" + _id +
                ", receiptNumber=" + receiptNumber +
                ", studentID=" + studentID +
                ", amountTypeIndex=" + amountTypeIndex +
                ", receiptType=" + receiptType +
                ", timeMs=" + timeMs +
                ", amount=" + amount +
                ", remarks='" + remarks + '\'' +
                ", classAndSecName='" + classAndSecName + '\'' +
                ", smsSendStatus=" + smsSendStatus +
                '}';
    }

}
