/*
 * Carries one expense entry, together with the table and column names it maps to, as a
 * Serializable object. The entry holds a receipt number, an optional staff id and amount type, a
 * time, an amount, two remark texts and an SMS outcome code. Sentinel constants mark fields that
 * do not apply and the all-types choice.
 */
package com.software.nosha.myinstitutediary.database.external.user_data.model;

import java.io.Serializable;

public class ExpenseTableModel implements Serializable {
    public static final String TABLE_NAME = "ExpenseTable";

    public static final String _ID = "_ID";
    public static final String RECEIPT_NUMBER = "RECEIPT_NUMBER";
    public static final String EMPLOY_ID = "EMPLOY_ID";
    public static final String AMOUNT_TYPE_INDEX = "AMOUNT_TYPE_INDEX";
    public static final String TIME_MS = "TIME_MS";
    public static final String AMOUNT = "AMOUNT";
    public static final String REMARKS = "REMARKS";
    public static final String REMARKS2 = "REMARKS2";
    public static final String SMS_SEND = "SMS_SEND";

    /**
     * -100 marks an expense with no amount type; it is kept apart from AMOUNT_TYPES_ALL, which is
     * -1, so "not applicable" and "all types" never collide.
     */
    public static final int AMOUNT_TYPE_INDEX_NOT_REQUIRED = -100;

    /**
     * The same -100 marker is used when no staff id applies. A new model holds 0 instead, so the
     * marker must be set explicitly.
     */
    public static final int EMPLOY_ID_NOT_REQUIRED = -100;

    public static final int AMOUNT_TYPES_ALL = -1;

    /**
     * Outcome codes for smsSend. An unset model holds 0, which reads as SMS_SEND_ERROR rather than
     * as not yet sent.
     */
    public final static int SMS_SEND_ERROR = 0;
    public final static int SMS_SEND_SUCCESSFULLY = 1;
    public final static int SMS_SEND_CANCELED = 2;

    private int _id;
    private int receiptNumber;
    private int employID;
    private int amountTypeIndex;
    private long timeMs;
    /**
     * A double, so amounts with fractions are kept as binary floating point, and sums over many
     * entries may pick up small rounding differences.
     */
    private double amount;
    private String remarks;
    /**
     * A second free-text remark with its own REMARKS2 column name.
     */
    private String remarks2;
    private int smsSend;


    public ExpenseTableModel() {
    }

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

    public String getRemarks2() {
        return remarks2;
    }

    public void setRemarks2(String remarks2) {
        this.remarks2 = remarks2;
    }

    public int getSmsSend() {
        return smsSend;
    }

    public void setSmsSend(int smsSend) {
        this.smsSend = smsSend;
    }

    @Override
    public String toString() {
        return "ExpenseTableModel{" +
                "_id=" + _id +
                ", receiptNumber=" + receiptNumber +
                ", employID=" + employID +
                ", amountTypeIndex=" + amountTypeIndex +
                ", timeMs=" + timeMs +
                ", amount=" + amount +
                ", remarks='" + remarks + '\'' +
                ", remarks2='" + remarks2 + '\'' +
                ", smsSend=" + smsSend +
                '}';
    }
}
