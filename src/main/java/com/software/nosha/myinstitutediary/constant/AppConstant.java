package com.software.nosha.myinstitutediary.constant;

import android.content.Context;

/**
 * Fixed lists shown in the spinners, and the keys of the encrypted databases.
 * Every list is indexed by position: the spinner position is what gets stored in the database
 * (session, status, gender, amount type, day, period number), so the order of an existing list
 * must never change. New entries may only be added at the end.
 */
public class AppConstant {

    /**
     * Key of the old user database (data.db.encrypt) and of the store database.
     */
    private static final String DATABASE_PASSWORD = "MyInstituteDiary#UserData#2017";

    /**
     * Key of the purchase database (data4.db.encrypt).
     */
    private static final String DATABASE_PASSWORD_2 = "MyInstituteDiary#PurchaseData#2018";

    /**
     * Academic sessions. Index 0 is the session that starts in 2016, so the session of a year
     * is at (year - 2016). The position is stored as SESSION_INDEX and DEFAULT_SESSION_INDEX.
     */
    public static final String[] SESSIONS_DATA = {
            "2016-2017",
            "2017-2018",
            "2018-2019",
            "2019-2020",
            "2020-2021",
            "2021-2022",
            "2022-2023",
            "2023-2024",
            "2024-2025",
            "2025-2026",
            "2026-2027",
            "2027-2028",
            "2028-2029",
            "2029-2030",
            "2030-2031",
            "2031-2032",
            "2032-2033",
            "2033-2034",
            "2034-2035",
            "2035-2036",
            "2036-2037",
            "2037-2038",
            "2038-2039",
            "2039-2040",
            "2040-2041",
            "2041-2042",
            "2042-2043",
            "2043-2044",
            "2044-2045",
            "2045-2046",
            "2046-2047",
            "2047-2048",
            "2048-2049",
            "2049-2050"
    };

    /**
     * Index = StudentsTableModel.STATUS_AVAILABLE_IN_CLASS (0), STATUS_STRUCK_OFF (1),
     * STATUS_LEAVED_WITH_CERTIFICATE (2).
     */
    public static final String[] STUDENT_STATUS_DATA = {
            "Available in Class",
            "Struck Off",
            "Left with Certificate"
    };

    /**
     * Index = StudentsTableModel.SORT_BY_NAME (0), SORT_BY_ROLL_NUMBER (1).
     */
    public static final String[] SORT_TYPE_DATA = {
            "Sort by Name",
            "Sort by Roll No."
    };

    /**
     * Index = StudentsTableModel.GENDER_MALE (0), GENDER_FEMALE (1).
     */
    public static final String[] STUDENT_GENDER_TYPES = {
            "Boy",
            "Girl"
    };

    /**
     * Student search: 0 searches by name, any other position by registration number.
     */
    public static final String[] SEARCH_BY_DATA = {
            "Name",
            "Registration No."
    };

    /**
     * Employee gender, index = stored genderIndex.
     */
    public static final String[] EMPLOY_GENDER_TYPE = {
            "Male",
            "Female"
    };

    /**
     * Fee card amount types, index = income AMOUNT_TYPE_INDEX. Index 1 (monthly fee) is the
     * default selection of the fee screens.
     */
    public static final String[] FEE_CARD_AMOUNT_TYPES = {
            "Admission Fee",
            "Monthly Fee",
            "Exam Fee",
            "Annual Fund",
            "Other"
    };

    /**
     * Salary book payment types, index = expense AMOUNT_TYPE_INDEX. Index 0 must stay the monthly
     * salary: the salary manager looks for AMOUNT_TYPE_INDEX 0.
     */
    public static final String[] SALARY_BOOK_PAYMENT_TYPES = {
            "Monthly Salary",
            "Advance Salary",
            "Bonus",
            "Other"
    };

    /**
     * Years as plain numbers (parsed with Integer.parseInt). The list starts at 2017, so the
     * position of a year is (year - 2017).
     */
    public static final String[] YEARS_LIST = {
            "2017",
            "2018",
            "2019",
            "2020",
            "2021",
            "2022",
            "2023",
            "2024",
            "2025",
            "2026",
            "2027",
            "2028",
            "2029",
            "2030",
            "2031",
            "2032",
            "2033",
            "2034",
            "2035",
            "2036",
            "2037",
            "2038",
            "2039",
            "2040",
            "2041",
            "2042",
            "2043",
            "2044",
            "2045",
            "2046",
            "2047",
            "2048",
            "2049",
            "2050"
    };

    /**
     * Months, January first, so the position equals Calendar.MONTH.
     */
    public static final String[] MONTHS_LIST = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };

    /**
     * Days of the week, Sunday first, so the position equals Calendar.DAY_OF_WEEK - 1. The
     * position is stored as DAY_INDEX.
     */
    public static final String[] DAYS_OF_WEEK = {
            "Sunday",
            "Monday",
            "Tuesday",
            "Wednesday",
            "Thursday",
            "Friday",
            "Saturday"
    };

    /**
     * Period numbers. The position is stored as PERIOD_NUMBER and shown as the number, so each
     * label equals its position.
     */
    public static final String[] PERIOD_NUMBERS = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"
    };

    /**
     * Key of the old user database and of the store database.
     */
    public static String getDatabasePassword(Context context) {
        return DATABASE_PASSWORD;
    }

    /**
     * Key of the purchase database.
     */
    public static String getDatabasePassword2(Context context) {
        return DATABASE_PASSWORD_2;
    }
}
