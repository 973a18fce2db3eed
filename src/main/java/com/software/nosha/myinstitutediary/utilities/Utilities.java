/*
 * Static helpers shared by the app's screens: input checks that return either STRING_FIELD_OK or a
 * user-facing message, English-locale date and time formatting built on Calendar, intents for
 * calls, SMS, email, sharing and the market app, and small dialog, toast, keyboard and window
 * helpers. The (day, month, year) overloads fill a Calendar and then pass its milliseconds to the
 * matching millisecond formatter, so both give the same text for the same moment. Months are
 * Calendar's zero-based indexes throughout. The only shared mutable state is the static logNumber
 * counter, which both myLogSeries overloads advance.
 */
package com.software.nosha.myinstitutediary.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utilities {

    /**
     * Success sentinel returned by the isValid* checks; any other return value is a message meant
     * to be shown to the user, so callers must compare against this constant rather than test for
     * an empty string.
     */
    public static final String STRING_FIELD_OK = "StringOK";
    /**
     * Returned by isCorrectPassword whenever the two inputs are not an equal pair.
     */
    public static final String STRING_FIELD_ERROR = "StringError";

    public static void checkSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.getSimState();
        tm.getCallState();
    }

    /**
     * Returns true when an active network is connected or still connecting. Otherwise it shows an
     * "Internet Not Available" dialog on the given activity before returning false, so callers
     * need no message of their own. getActiveNetworkInfo returns null when no network is active,
     * which takes the dialog branch.
     */
    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        new AlertDialog.Builder(activity).setTitle("Alert!")
                .setMessage("Internet Not Available")
                .setPositiveButton("OK", null).show();
        return false;
    }

    /**
     * True when the entered date is today or later, compared field by field with the current date.
     * Calendar.MONTH is zero-based, so enteredMonth must be 0 to 11. If today is day 15 of month 2
     * in year Y: (15, 2, Y) is true, (14, 2, Y) is false, (1, 3, Y) is true, and any date in Y - 1
     * is false.
     */
    public static boolean isValidDate(int enteredDay, int enteredMonth, int enteredYear) {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DATE);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        if(enteredYear==currentYear){
            if(enteredMonth==currentMonth){
                return enteredDay>=currentDay;
            }else{
                return enteredMonth>currentMonth;
            }
        }else{
            return  enteredYear>currentYear;
        }
    }

    /**
     * Checks run in order and the first failure wins. The positions of '@' and '.' are not
     * checked, only that each appears somewhere. target must be non-null, because isEmpty is
     * called on it directly.
     */
    public static String isValidEmail(String target) {
        if(target.isEmpty()){
            return "Empty Email Not Allowed";
        }
        if(target.contains(" ")){
            return "Invalid Email";
        }
        if(!target.contains("@")){
            return "Invalid Email";
        }
        if(!target.contains(".")){
            return "Invalid Email";
        }
        if(target.contains("'")){
            return "' is not allowed";
        }
        return STRING_FIELD_OK;
    }
    /**
     * allow decides whether an empty string passes. Forbidden characters are tested one at a time
     * in the order below, so the message names the first one on that list, not the first one in
     * the string: "12 3-4" reports the blank space. Characters not on the list, such as '+' or
     * digits, pass.
     */
    public static String isValidPhoneNumber(String target, boolean allow) {
        if(target.isEmpty()&&allow){
            return STRING_FIELD_OK;
        }else if(target.isEmpty()&&!allow){
            return "Empty field not allowed";
        }

        if(target.contains(" ")){
            return "blank space is not allowed";
        }
        if(target.contains("*")){
            return "* is not allowed";
        }
        if(target.contains("#")){
            return "# is not allowed";
        }
        if(target.contains(".")){
            return ". is not allowed";
        }
        if(target.contains(",")){
            return ", is not allowed";
        }
        if(target.contains("(")){
            return "( is not allowed";
        }
        if(target.contains(")")){
            return ") is not allowed";
        }
        if(target.contains("/")){
            return "/ is not allowed";
        }
        if(target.contains("\\")){
            return "\\ is not allowed";
        }
        if(target.contains("N")){
            return "N is not allowed";
        }
        if(target.contains("-")){
            return "- is not allowed";
        }
        if(target.contains(";")){
            return "; is not allowed";
        }
        // The 9-character minimum is the same length as the tail that isPhoneNumberMatched
        // compares.
        if(target.length()<9){
            return "Invalid Phone Number";
        }
        return STRING_FIELD_OK;
    }

    /**
     * returns true if last 9 digit of both number matched
     *
     * */
    public static boolean isPhoneNumberMatched(String testNumber, String msgAddress){
        // Only the last 9 characters are compared, so "+8801712345678" and "01712345678" match on
        // "712345678". A number shorter than 9 characters, such as a short code, is compared whole.
        int substringBeginIndex = Math.max(0, testNumber.length()-9);
        int substringEndIndex = testNumber.length();

        String subNumber1 = testNumber.substring(substringBeginIndex, substringEndIndex);
        // Logged at error level on every call, so matching many numbers produces one log line per
        // number.
        Utilities.myLogRed("%s Sub number: %s",testNumber, subNumber1);

        substringBeginIndex = Math.max(0, msgAddress.length()-9);
        substringEndIndex = msgAddress.length();
        String subNumber2 = msgAddress.substring(substringBeginIndex, substringEndIndex);
        Utilities.myLogRed("%s Sub number: %s",msgAddress, subNumber2);

        // compareTo is 0 only for identical strings, so this is a case-sensitive equality test on
        // the two tails.
        return  subNumber1.compareTo(subNumber2)==0?true:false;

    }
    /**
     * The empty check fires only when notEmpty is false: passing false rejects "", while passing
     * true lets "" through to the later checks, which it passes.
     */
    public static String isValidInput(String target, boolean notEmpty) {
        if(!notEmpty&&target.isEmpty()){
            return "Empty field not allowed";
        }
        // trim removes leading and trailing characters up to ' ', so comparing it with the input
        // detects outer spaces, tabs or newlines: " abc" is rejected, while "a b" passes.
        String initialInput = target.toString();
        String trimmedInput = target.trim();
        if(!trimmedInput.equals(initialInput)){
            return "space(s) is not allowed at start or end";
        }
        if(target.contains("'")){
            return "' is not allowed";
        }
        return STRING_FIELD_OK;
    }
    /**
     * Accepts whatever Double.parseDouble accepts, including "1e3", "NaN", "Infinity" and values
     * with surrounding whitespace. A null argument throws NullPointerException, which is not
     * caught here.
     */
    public static boolean isDecimal(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    /**
     * Empty handling works as in isValidInput, with false meaning an empty value is rejected.
     * After the trim check, any inner ' ' is also rejected; inner tabs are not.
     */
    public static String isValidRegistration(String target, boolean notEmpty) {
        if(!notEmpty&&target.isEmpty()){
            return "Empty field not allowed";
        }
        String initialInput = target.toString();
        String trimmedInput = target.trim();
        if(!trimmedInput.equals(initialInput)){
            return "space(s) is not allowed at start or end";
        }
        if(target.contains(" ")){
            return "blank space is not allowed";
        }
        return STRING_FIELD_OK;
    }

    /**
     * Returns a pair of strings. Element 0 holds eight random digits and element 1 is derived from
     * digits 2, 3, 6 and 7 of it, so element 1 can be recomputed from element 0. For example,
     * digits 1 2 3 4 5 6 7 8 give "12345678" and "2", "3", 2*3+6*7 = 48, "6", "7", which is
     * "234867". The middle term ranges from 0 to 162, so element 1 is 5 to 7 characters long.
     */
    public static String[] getActivationKey() {
        String[] generatedKeys = {"", ""};
        SecureRandom random = new SecureRandom();
        // nextInt(10) yields 0 to 9 inclusive, so each value is exactly one decimal digit.
        int i1 = (random.nextInt(10) + 0);
        int i2 = (random.nextInt(10) + 0);
        int i3 = (random.nextInt(10) + 0);
        int i4 = (random.nextInt(10) + 0);
        int i5 = (random.nextInt(10) + 0);
        int i6 = (random.nextInt(10) + 0);
        int i7 = (random.nextInt(10) + 0);
        int i8 = (random.nextInt(10) + 0);

        generatedKeys[0] = String.format("%d%d%d%d%d%d%d%d", i1, i2, i3, i4, i5, i6, i7, i8);
        generatedKeys[1] = String.format("%d%d%d%d%d", i2, i3, i2 * i3 + i6 * i7, i6, i7);

        return generatedKeys;
    }

    /**
     * Debug-level log under the tag "MyLog". String.format uses the device's default locale and
     * throws on a format string that does not match its arguments.
     */
    public static void myLogBlack(String log, Object... arg) {
        String logstring = String.format(log, arg);
        Log.d("MyLog", logstring);
    }
    /**
     * Same as myLogBlack but at error level, which logcat shows in red.
     */
    public static void myLogRed(String log, Object... arg) {
        String logstring = String.format(log, arg);
        Log.e("MyLog", logstring);
    }
    /**
     * Same as myLogBlack but at warning level.
     */
    public static void myLogBlue(String log, Object... arg) {
        String logstring = String.format(log, arg);
        Log.w("MyLog", logstring);
    }
    /**
     * Static, so numbering continues across every caller for the life of the process until the
     * isFirstLine overload resets it.
     */
    private static int logNumber = 0;

    /**
     * Increments before formatting, so the first call after the class loads prints "1: ...". For
     * example, ("x=%d", 5) logs "1: x=5".
     */
    public static void myLogSeries(String log, Object... arg) {
        ++logNumber;
        // The English locale keeps digits ASCII even when the device locale uses other numerals.
        String logstring = String.format(new Locale("en"), log, arg);
        logstring = String.format(new Locale("en"), "%d: %s", logNumber, logstring);
        Log.d("MyLog", logstring);
    }

    /**
     * When isFirstLine is true, the counter restarts at 1 instead of advancing, which marks the
     * start of a new numbered series.
     */
    public static void myLogSeries(boolean isFirstLine, String log, Object... arg) {
        if (isFirstLine) {
            logNumber = 1;
        } else {
            ++logNumber;
        }
        String logstring = String.format(new Locale("en"), log, arg);
        logstring = String.format(new Locale("en"), "%d: %s", logNumber, logstring);
        Log.d("MyLog", logstring);

    }

    /**
     * <uses-permission android:name="android.permission.CALL_PHONE"/>
     */
    public static void phoneCallIntent(Activity mainActivity, String phoneNumber) {
        // Without CALL_PHONE, the method only requests the permission (request code 0) and returns
        // without calling. The result arrives at the activity's permission callback, and the
        // caller must invoke this again after the grant.
        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.CALL_PHONE}, 0);

        } else {
            String uriString = "tel: " + phoneNumber;
            // ACTION_CALL starts the call directly instead of opening the dialer.
            Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse(uriString));
            mainActivity.startActivity(intentCall);
        }
    }

    public static void sendSMSIntent(Activity mainActivity, String phoneNumber, String message1, String message2, String message3,
                                     String message4, String message5) {
        // SMS
        String uriString = String.format("smsto:%s", phoneNumber);
        // Layout is message1 and message2 on their own lines, a blank line, then message3,
        // message4 and message5, one per line.
        String message = String.format("%s\n%s\n\n%s\n%s\n%s", message1, message2, message3, message4, message5);
        // ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient and "sms_body"
        // text filled in. The user still sends the message.
        Intent intentSendSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
        intentSendSMS.putExtra("sms_body", message);
        mainActivity.startActivity(intentSendSMS);
    }

    public static void sendSMSIntent(Activity mainActivity, String phoneNumber, String message) {
        // SMS
        String uriString = String.format("smsto:%s", phoneNumber);
        Intent intentSendSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
        intentSendSMS.putExtra("sms_body", message);
        mainActivity.startActivity(intentSendSMS);
    }

    public static void sendSMSIntent(Activity mainActivity, List<String> recipientNumbers, String message) {
        // SMS
        String numbersSemiColon = "";
        // Each number is followed by ';', so ["a", "b"] gives "smsto:a;b;", and an empty list
        // gives just "smsto:".
        for (int i = 0; i < recipientNumbers.size(); i++) {
            numbersSemiColon += recipientNumbers.get(i) + ";";
        }
        String uriString = String.format("smsto:%s", numbersSemiColon);
        Intent intentSendSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriString));
        intentSendSMS.putExtra("sms_body", message);
        mainActivity.startActivity(intentSendSMS);
    }

    /**
     * getCurrentFocus returns null when no view has focus. The resulting NullPointerException is
     * caught and logged, so in that case the call simply does nothing.
     */
    public static void hideScreenKeyboard(Activity mainActivity) {

        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            myLogRed("Exception: %s", ex.getMessage());
        }
    }

    public static void shareThisAppIntent(Activity mainActivity, String appNameStr, String appShareMessage) {
        // Started directly, without a chooser. If no app handles text/plain ACTION_SEND,
        // ActivityNotFoundException reaches the caller.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appNameStr);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, appShareMessage);
        mainActivity.startActivity(sharingIntent);
    }

    public static void sendEmailIntent(final Activity context, String mailTo, String subject, String
            emailtext) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps. Uri.fromParts encodes
        // the address part.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mailTo, null));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailtext);
        // The chooser titled "Send email" is shown each time, instead of falling straight to a
        // default app.
        context.startActivity(Intent.createChooser(emailIntent, "Send email"));
    }

    /**
     * Returns true when the stored flag for objectKey in "FirstTimeDatabase.val" loads as false,
     * and writes true under that key in the same step. Later calls with the same key therefore
     * return false as long as the saved value is read back.
     */
    public static boolean isFirstTime(Context context, String objectKey) {
        boolean ret = false;
        MyStorage storage = new MyStorage(context, "FirstTimeDatabase.val");
        if (!storage.loadBooleanValue(objectKey)) {
            storage.saveValue(objectKey, true, false);
            ret = true;
        }
        return ret;
    }

    public static String getDeviceID(Context context) {
        // Combines the lower-cased manufacturer with the Settings.Secure ANDROID_ID, for example
        // "maker.<id>".
        final String deviceID = Build.MANUFACTURER.toLowerCase() + "." + Settings.Secure.getString
                (context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return deviceID;
    }

    /**
     * Two equal empty strings give "", two equal non-empty strings give password1, and every other
     * pair reaches the final return. For example, ("ab", "ab") gives "ab", while ("ab", "ac") and
     * ("", "x") give STRING_FIELD_ERROR.
     */
    public static String isCorrectPassword(String password1, String password2) {
        if (password1.compareTo(password2) == 0 && password1.isEmpty() && password2.isEmpty()) {
            return "";
        } else if (password1.compareTo(password2) == 0 && !password1.isEmpty() && !password2.isEmpty()) {
            return password1;
        } else if (password1.compareTo(password2) != 0 && !password1.isEmpty() && !password2.isEmpty()) {
        }
        return STRING_FIELD_ERROR;
    }

    /**
     * Not cancelable, so back presses and outside taps do not dismiss it. It is returned unshown:
     * the caller calls show() and later dismiss().
     */
    public static AlertDialog createPleaseWaitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please wait...");
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Pins the activity to its current orientation, for example during a long task. Any value
     * other than portrait, including undefined, is pinned as landscape.
     */
    public static void lockScreenOrientation(Activity activity) {
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void releaseScreenOrientation(Activity activity) {
        // Hands rotation back to the sensor. SCREEN_ORIENTATION_SENSOR follows the device even
        // when the user has locked rotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public static String getCurrentDateAndTimeString() {
        long currentTimeMs = System.currentTimeMillis();
        return getDateAndTimeString(currentTimeMs);
    }

    /**
     * String.matches treats its argument as a regular expression that must cover the whole string.
     * These names contain no regex symbols, so it acts as a case-sensitive equals. Results are
     * Calendar's zero-based constants: "Mar" and "March" give 2, and "march" gives -1.
     */
    public static int getMonthIndex(String m) {
        String[] monthNames = {"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};

        String[] monthShortNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        if (m.matches(monthNames[0]) || m.matches(monthShortNames[0])) {

            return Calendar.JANUARY;
        } else if (m.matches(monthNames[1]) || m.matches(monthShortNames[1])) {

            return Calendar.FEBRUARY;
        } else if (m.matches(monthNames[2]) || m.matches(monthShortNames[2])) {

            return Calendar.MARCH;
        } else if (m.matches(monthNames[3]) || m.matches(monthShortNames[3])) {

            return Calendar.APRIL;
        } else if (m.matches(monthNames[4]) || m.matches(monthShortNames[4])) {

            return Calendar.MAY;
        } else if (m.matches(monthNames[5]) || m.matches(monthShortNames[5])) {

            return Calendar.JUNE;
        } else if (m.matches(monthNames[6]) || m.matches(monthShortNames[6])) {

            return Calendar.JULY;
        } else if (m.matches(monthNames[7]) || m.matches(monthShortNames[7])) {

            return Calendar.AUGUST;
        } else if (m.matches(monthNames[8]) || m.matches(monthShortNames[8])) {

            return Calendar.SEPTEMBER;
        } else if (m.matches(monthNames[9]) || m.matches(monthShortNames[9])) {

            return Calendar.OCTOBER;
        } else if (m.matches(monthNames[10]) || m.matches(monthShortNames[10])) {

            return Calendar.NOVEMBER;
        } else if (m.matches(monthNames[11]) || m.matches(monthShortNames[11])) {

            return Calendar.DECEMBER;
        } else return -1;
    }

    /**
     * Formats in the device's time zone as "Tue, 9 Apr, Y (2:05 PM)". Seconds are not part of the
     * output.
     */
    public static String getDateAndTimeString(long timeInMS) {
        String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        String[] days = {
                "Sun", "Mon", "Tue", "Wed",
                "Thu", "Fri", "Sat"};
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeInMS);
        // Calendar.HOUR runs from 0 to 11, so 0 (midnight or noon) is shown as "12".
        String hour = current.get(Calendar.HOUR) == 0 ? "12" : String.valueOf(current.get(Calendar.HOUR));
        // Pads single-digit minutes, so 5 becomes "05".
        String minute = current.get(Calendar.MINUTE) < 10 ? String.format(new Locale("en"), "0%d", current.get(Calendar.MINUTE)) : String.valueOf(current.get(Calendar.MINUTE));
        String seconds = current.get(Calendar.SECOND) < 10 ? String.format(new Locale("en"), "0%d", current.get(Calendar.SECOND)) : String.valueOf(current.get(Calendar.SECOND));
        String halfdayString = current.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
        return String.format(new Locale("en"), "%s, %d %s, %d (%s:%s %s)",
                days[current.get(Calendar.DAY_OF_WEEK) - 1], current.get(Calendar.DAY_OF_MONTH),
                shortMonthNames[current.get(Calendar.MONTH)], current.get(Calendar.YEAR),
                hour, minute, halfdayString);
    }

    /**
     * Calendar.getInstance starts at the current moment, so the output keeps the current time of
     * day. Calendar is lenient by default, so an overflowing day rolls forward: (31, 1, Y) lands
     * in March.
     */
    public static String getDateAndTimeString(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return getDateAndTimeString(calendar.getTimeInMillis());
    }

    /**
     * Formats as "9 Apr, Y", with no weekday, no time and no zero padding.
     */
    public static String getDateString(long timeInMS) {
        String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeInMS);

        return String.format(new Locale("en"), "%d %s, %d",
                current.get(Calendar.DAY_OF_MONTH),
                shortMonthNames[current.get(Calendar.MONTH)],
                current.get(Calendar.YEAR));
    }

    public static String getDateString(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return getDateString(calendar.getTimeInMillis());
    }

    /**
     * Formats as "Tue, 9 Apr, Y", the same date part as getDateAndTimeString without the time in
     * brackets.
     */
    public static String getDayAndCompleteDate(long timeInMS) {
        String[] days = {
                "Sun", "Mon", "Tue", "Wed",
                "Thu", "Fri", "Sat"};
        String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeInMS);
        return String.format(new Locale("en"), "%s, %d %s, %d",
                days[current.get(Calendar.DAY_OF_WEEK) - 1],
                current.get(Calendar.DAY_OF_MONTH),
                shortMonthNames[current.get(Calendar.MONTH)],
                current.get(Calendar.YEAR));
    }

    public static String getDayAndCompleteDate(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return getDayAndCompleteDate(calendar.getTimeInMillis());
    }

    // month: 0, 1, 2, 3 and so on
    // get correct millisecond of a day
    public static long getStartOfDayTime(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        // set(year, month, day, h, m, s) leaves milliseconds unchanged from the current time, so
        // they are cleared here; otherwise the start would drift by up to 999 ms.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEndOfDayTime(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // 23:59:59.999 local time is the last millisecond of the day, so a range check can use <=
        // against this value.
        calendar.set(year, month, day, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static long[] getStartEndOfDay(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStarts = calendar.getTimeInMillis();
        // Reuses the same Calendar: this set overwrites every field the first one wrote, so the
        // start value is already captured above.
        calendar.set(year, month, day, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long dayEnds = calendar.getTimeInMillis();
        return new long[]{dayStarts, dayEnds};
    }

    /**
     * Returns "h:mm AM/PM" using the same 12-hour rules as getDateAndTimeString. It formats with
     * the device's default locale instead of English, so its digits follow that locale.
     */
    public static String getHourMinuteString(long timeInMS) {
        String[] shortMonthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        String[] days = {
                "Sun", "Mon", "Tue", "Wed",
                "Thu", "Fri", "Sat"};
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeInMS);
        String hour = current.get(Calendar.HOUR) == 0 ? "12" : String.valueOf(current.get(Calendar.HOUR));
        String minute = current.get(Calendar.MINUTE) < 10 ? String.format("0%d", current.get(Calendar.MINUTE)) : String.valueOf(current.get(Calendar.MINUTE));
        String seconds = current.get(Calendar.SECOND) < 10 ? String.format("0%d", current.get(Calendar.SECOND)) : String.valueOf(current.get(Calendar.SECOND));
        String halfdayString = current.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
        return String.format("%s:%s %s", hour, minute, halfdayString);
    }

    public static String getDayOfWeek(long startTime) {
        // The empty entry at index 0 lets Calendar's 1-based DAY_OF_WEEK (1 = Sunday) index the
        // array directly.
        String[] days = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return days[calendar.get(Calendar.DAY_OF_WEEK)];
    }

    /**
     * Returns {day of month, zero-based month, year, day of week with 1 = Sunday}.
     */
    public static int[] getDateMonthIndexYearDay(long timeInMS) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(timeInMS);
        int yyyy = current.get(Calendar.YEAR);
        int mm = current.get(Calendar.MONTH);
        int dd = current.get(Calendar.DATE);
        int day = current.get(Calendar.DAY_OF_WEEK);
        return new int[]{dd, mm, yyyy, day};
    }

    /**
     * Keeps the current time of day and uses lenient rollover, like the formatting overloads. For
     * a midnight value, use getStartOfDayTime.
     */
    public static long getTimeMs(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.getTimeInMillis();
    }

    public static long[] getStartEndOfMonth(int month, int year) {
        // Midnight at the start of day 1 of the month, with milliseconds zeroed.
        long start = getStartOfDayTime(1, month, year);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.add(Calendar.MONTH, 1);
        // The end is one millisecond before the next month starts, so it lands on 23:59:59.999 of
        // the last day, matching the day-end bound. Calendar.add
        // carries month 11 over into January of year + 1.
        long end = calendar.getTimeInMillis() - 1;
        return new long[]{start, end};
    }
    /**
     * Short toast centred on the screen instead of at the default bottom position.
     */
    public static void myToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void rateThisAppIntent(Activity context, String appPackageName) {
        // The market: scheme is handled by the store app. When no app handles it, the exception
        // below shows a toast instead of crashing.
        String marketUrl = "market://details?id=" + appPackageName;
        Uri uri = Uri.parse(marketUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    public static class DateAndTime {

        // returns -1 when the date does not fit the format
        public static long stringDateToMillisecond(String stringDate, String stringFormat) {
            // The English locale lets month and day names such as "Apr" parse regardless of the
            // device locale. SimpleDateFormat is lenient by default and parses from the start of
            // the string.
            SimpleDateFormat sdf = new SimpleDateFormat(stringFormat, new Locale("en"));
            Date d = null;
            try {
                d = sdf.parse(stringDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (d != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(d.getTime());
                return calendar.getTimeInMillis();
            }
            Log.d("MyLog", "Format error...");
            return -1;
        }
    }

    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // Multiplies by the display density and rounds. At density 2.0, 16 dp gives 32 px; at
        // density 1.5, 15 dp gives 22.5, which rounds to 23.
        int px = Math.round(dp * r.getDisplayMetrics().density);
        return px;
    }

    public static int pxToDp(final Context context,int px) {
        // density is a float, so the division keeps its fraction before rounding: 23 px at 1.5
        // gives 15.33, which rounds to 15 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidthPixel() {
        // Resources.getSystem() needs no Context and reports the system display metrics.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixel() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void showDialogMessage(Context context, String title, String message, String buttonName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means the button just dismisses the dialog.
        builder.setPositiveButton(buttonName, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void clearFragmentBackStack(AppCompatActivity context) {
        FragmentManager fm = context.getSupportFragmentManager();
        // popBackStack is asynchronous, so the entry count would not drop during the loop. The
        // count is read once and one pop is queued per entry.
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            fm.popBackStack();
        }
    }
    /**
     * Converts a 24-hour hour and minute into 12-hour text: (0, 5) gives "12:05 AM", (13, 30)
     * gives "1:30 PM" and (12, 0) gives "12:00 PM".
     */
    public static String getTimeString(int hh, int mm){
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hh);
        c.set(Calendar.MINUTE, mm);
        String hour = c.get(Calendar.HOUR)==0?"12":String.valueOf(c.get(Calendar.HOUR));
        String minute = c.get(Calendar.MINUTE)<10? String.format(new Locale("en"),"0%d",c.get(Calendar.MINUTE)):String.valueOf(c.get(Calendar.MINUTE));
        String halfdayString =c.get(Calendar.AM_PM)==0?"AM":"PM";
        return String.format(new Locale("en"),"%s:%s %s",hour,minute,halfdayString);
    }

    /**
     * Translucent status bar on KITKAT (Android 4.4.x),
     * translucent and transparent status bar on Lollipop (Android 5.x) and later.
     * transparentToolbar(this, true);
     */

    public static void transparentToolbar(Activity mActivity, boolean on) {

        // KitKat only (API 19 to 20): sets or clears the translucent status flag according to on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window win = mActivity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }

        // On KitKat and later, the layout flags are applied whatever on is, so the content is laid
        // out behind the status bar in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mActivity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Lollipop and later toggle the same translucent flag, and additionally set the status bar
        // color to transparent whatever on is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = mActivity.getWindow();
            WindowManager.LayoutParams winParams = w.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            w.setAttributes(winParams);
            mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
