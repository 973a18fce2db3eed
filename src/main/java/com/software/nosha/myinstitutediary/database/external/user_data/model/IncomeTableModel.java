/*
 * Carries one income receipt as a mutable bean: receipt number, student id, an amount-type index,
 * a receipt-type code, a time value, the amount, remarks, a class-and-section label and an SMS
 * status code. Upper-case string constants name a table and one key per field, and the int
 * constants give the codes that receiptType and smsSend take, plus -1 values standing apart from
 * those codes. All fields are primitives or Strings, so Java serialization keeps an instance
 * intact.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class IncomeTableModel implements Serializable {

    public static final String TABLE_NAME = "IncomeTable";
    public static final String _ID = "_ID";
    public static final String RECEIPT_NUMBER = "RECEIPT_NUMBER";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String TIME_MS = "TIME_MS";
    public static final String AMOUNT_TYPE_INDEX = "AMOUNT_TYPE_INDEX";
    public static final String AMOUNT = "AMOUNT";
    public static final String REMARKS = "REMARKS";
    public static final String CLASS_AND_SECTION_NAME = "CLASS_AND_SECTION_NAME";
    public static final String SMS_SEND = "SMS_SEND";
    public static final String RECEIPT_TYPE = "RECEIPT_TYPE";
    /**
     * Codes for receiptType. Because the int field starts at 0, a new instance reads as
     * RECEIPT_TYPE_AMOUNT_RECEIVED until setReceiptType runs. RECEIPT_TYPE_All is -1, apart from
     * both stored codes 0 and 1, so it can't be mistaken for either.
     */
    public static final int RECEIPT_TYPE_AMOUNT_RECEIVED = 0;
    public static final int RECEIPT_TYPE_AMOUNT_REMAINING = 1;
    public static final int RECEIPT_TYPE_All = -1;

    /**
     * Also -1, the same value as RECEIPT_TYPE_All, but named for the amount-type index rather than
     * the receipt type.
     */
    public static final int AMOUNT_TYPES_ALL = -1;

    /**
     * Codes for smsSend. The field starts at 0, so an instance whose status was never set reads as
     * SMS_SEND_ERROR; there is no separate unset value.
     */
    public static final int SMS_SEND_ERROR = 0;
    public static final int SMS_SEND_SUCCESSFULLY = 1;
    public static final int SMS_SEND_CANCELED = 2;
    private int _id;
    private int receiptNumber;
    private int studentID;
    private int amountTypeIndex;
    private int receiptType;
    private long timeMs;
    /**
     * Held as a double, so toString prints it with Java's double formatting; an amount set to 1500
     * shows as 1500.0.
     */
    private double amount;
    private String remarks;
    private String classAndSectionName;
    private int smsSend;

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

    public String getClassAndSectionName() {
        return classAndSectionName;
    }

    public void setClassAndSectionName(String classAndSectionName) {
        this.classAndSectionName = classAndSectionName;
    }

    public int getSmsSend() {
        return smsSend;
    }

    public void setSmsSend(int smsSend) {
        this.smsSend = smsSend;
    }

    /**
     * Quotes only the two String fields; a null remarks or label prints as 'null'.
     */
    @Override
    public String toString() {
        return "IncomeTableModel{" +
                "_id=" + _id +
                ", receiptNumber=" + receiptNumber +
                ", studentID=" + studentID +
                ", amountTypeIndex=" + amountTypeIndex +
                ", receiptType=" + receiptType +
                ", timeMs=" + timeMs +
                ", amount=" + amount +
                ", remarks='" + remarks + '\'' +
                ", classAndSectionName='" + classAndSectionName + '\'' +
                ", smsSend=" + smsSend +
                '}';
    }
}
