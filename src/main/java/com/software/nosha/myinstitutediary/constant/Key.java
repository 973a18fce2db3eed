package com.software.nosha.myinstitutediary.constant;

/**
 * Keys and lists shared between screens.
 */
public class Key {

    /**
     * FLAG_NAME value that opens the help text of the institute info screen. It is compared with
     * String.matches, so it holds no regular expression characters.
     */
    public static final String FlagInstInfoScreenHelp = "FlagInstInfoScreenHelp";

    /**
     * Years as plain numbers, starting at 2017; the same list as AppConstant.YEARS_LIST.
     */
    public static final String[] YearsList = AppConstant.YEARS_LIST;

    /**
     * Months, January first; the same list as AppConstant.MONTHS_LIST.
     */
    public static final String[] MonthsList = AppConstant.MONTHS_LIST;

    /**
     * Index = EmployTableModel.EMPLOY_STATUS_LEAVED (0), EMPLOY_STATUS_AVAILABLE (1).
     */
    public static final String[] EmployStatus = {
            "Left",
            "Available"
    };
}
