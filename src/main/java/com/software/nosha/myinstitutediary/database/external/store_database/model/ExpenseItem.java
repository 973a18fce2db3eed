/*
 * Holds one expense entry: a receipt number, the employee it concerns, an amount type code, a time
 * value, the amount, remarks and an SMS send status. Static strings give a table name and a column
 * key per field. The int constants mark not-required and all values for the employee and the
 * amount type, plus three SMS outcomes. It is a plain Serializable bean with Java's default field
 * values.
 */
package com.software.nosha.myinstitutediary.database.external.store_database.model;

import java.io.Serializable;

public class ExpenseItem implements Serializable {


    public static final String TABLE_NAME = "expense_table";

    public static final String _ID = "_id";
    public static final String RECEIPT_NUMBER = "receipt_number";
    public static final String EMPLOY_ID = "employ_id";
    public static final String AMOUNT_TYPE_INDEX = "amount_type_index";
    public static final String SMS_SEND_STATUS = "sms_send_status";
    public static final String TIME_MS = "time_ms";
    public static final String AMOUNT = "amount";
    public static final String REMARKS = "remarks";



    /**
     * -100 marks that no employee applies. It differs from AMOUNT_TYPES_ALL (-1), so the
     * not-required and all values never collide.
     */
    public static final int EMPLOY_ID_NOT_REQUIRED = -100;

    public static final int AMOUNT_TYPES_ALL = -1;
    /**
     * This is the same -100 not-required value as EMPLOY_ID_NOT_REQUIRED, kept apart from the -1
     * all value above.
     */
    public static final int AMOUNT_TYPE_INDEX_NOT_REQUIRED = -100;


    /**
     * The status codes are 0, 1 and 2. Because smsSendStatus starts at 0, a new item reads as
     * SMS_SEND_ERROR until it is set.
     */
    public static final int SMS_SEND_ERROR = 0;
    public static final int SMS_SEND_SUCCESSFULLY = 1;
    public static final int SMS_SEND_CANCELED = 2;


    private int _id;
    private int receiptNumber;
    private int employID;
    private int amountTypeIndex;
    private long timeMs;
    /**
     * The amount is a double, so a value such as 99.5 keeps its fraction, while receiptNumber is a
     * whole int.
     */
    private double amount;
    private String remarks;
    private int smsSendStatus;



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

    public int getEmployID() {
        return employID;
    }

    public void setEmployID(int employID) {
        this.employID = employID;
    }

    public int getAmountTypeIndex() {
        return amountTypeIndex;
    }

    public void setAmountTypeIndex(int amountTypeIndex) {
        this.amountTypeIndex = amountTypeIndex;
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

    public int getSmsSendStatus() {
        return smsSendStatus;
    }

    public void setSmsSendStatus(int smsSendStatus) {
        this.smsSendStatus = smsSendStatus;
    }

    @Override
    public String toString() {
        return "ExpenseItem{" +
                "_id=" + _id +
                ", receiptNumber=" + receiptNumber +
                ", employID=" + employID +
                ", amountTypeIndex=" + amountTypeIndex +
                ", timeMs=" + timeMs +
                ", amount=" + amount +
                ", remarks='" + remarks + '\'' +
                ", smsSendStatus=" + smsSendStatus +
                '}';
    }
}
