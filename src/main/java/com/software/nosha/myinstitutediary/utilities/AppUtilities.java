package com.software.nosha.myinstitutediary.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.EventLogsTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.model.SkuDescriptionDecode;

import java.io.File;
import java.util.Locale;

public class AppUtilities {

    public static final String PICTURE_EXTENSION = ".jpeg";

    /* Move from one Activity to another Activity */
    public static void moveToActivity(Context context, Class<?> source) {
        Intent intent = new Intent(context, source);
        context.startActivity(intent);
    }

    /* Move from one Activity to another Activity passing class information from
     * one to another activity*/
    public static void moveToActivity(Context context, Class<?> source, int classID, String className) {
        // The key strings must match exactly what the started Activity reads.
        Intent intent = new Intent(context, source);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("CLASS_ID",classID);
        context.startActivity(intent);
    }

    /* Move from one Activity to another Activity passing class information and
     * position from one to another activity*/
    public static void moveToActivity(Context context, Class<?> source, int classID, String className, int layoutPositionNumber) {
        Intent intent = new Intent(context, source);
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        // The same value goes under both "layoutPositionNumber" and "objectID", so a receiver
        // reading either key gets it.
        intent.putExtra("layoutPositionNumber", layoutPositionNumber);
        intent.putExtra("objectID", layoutPositionNumber);
        context.startActivity(intent);
    }

    /* Move from one Activity to another Activity passing flag and class information
     * from one to another activity*/
    public static void moveToActivity(Context context, Class<?> source, String flagName, int classID, String className) {
        Intent intent = new Intent(context, source);
        intent.putExtra("FLAG_NAME", flagName);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("CLASS_ID",classID);
        context.startActivity(intent);
    }

    /* Move from one Activity to another Activity passing flag, class information
     * and position from one to another activity*/
    public static void moveToActivity(Context context, Class<?> source, String flagName, int classID, String className, int layoutPositionNumber) {
        Intent intent = new Intent(context, source);
        intent.putExtra("FLAG_NAME", flagName);
        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);
        intent.putExtra("layoutPositionNumber", layoutPositionNumber);
        intent.putExtra("objectID", layoutPositionNumber);
        context.startActivity(intent);
    }

    /* Move from one Activity to another Activity passing information from
     * one to another activity*/
    public static void moveToActivity(Context context, Class<?> source, String flagName) {
        Intent intent = new Intent(context, source);
        intent.putExtra("FLAG_NAME", flagName);
        context.startActivity(intent);
    }

    /* Move from one Activity to another Activity passing information from
     * one to another activity*/
    public static void moveToActivity(Context context, Class<?> source, String flagName, int objectID) {
        Intent intent = new Intent(context, source);
        intent.putExtra("FLAG_NAME", flagName);
        // objectID is also stored under "layoutPositionNumber", so receivers reading either key
        // see the same number.
        intent.putExtra("layoutPositionNumber", objectID);
        intent.putExtra("objectID",objectID);
        context.startActivity(intent);
    }

/* Move from one Activity to another Activity passing two flags with their object IDs
 * and class information from one to another activity*/
    @SuppressWarnings("unused")
    public static void MoveToActivitySpecial(Context context, Class<?> source, String firstFlagName, int firstObjectID, String secondFlagName, int secondObjectID, int classID, String className) {
        Intent intent = new Intent(context, source);

        // The first pair is sent twice, under the generic "FLAG_NAME"/"objectID" keys and under
        // "firstFlagName"/"firstObjectID", so a receiver reading only the generic keys still gets
        // the first pair.
        intent.putExtra("FLAG_NAME", firstFlagName);
        intent.putExtra("objectID", firstObjectID);

        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);

        intent.putExtra("firstFlagName", firstFlagName);
        intent.putExtra("firstObjectID", firstObjectID);
        intent.putExtra("secondFlagName", secondFlagName);
        intent.putExtra("secondObjectID", secondObjectID);

        context.startActivity(intent);
    }

/* Move from one Activity to another Activity passing three flags with their object IDs
 * and class information from one to another activity*/

    @SuppressWarnings("unused")
    public static void MoveToActivitySpecial(Context context, Class<?> source, String firstFlagName, int firstObjectID, String secondFlagName, int secondObjectID, String thirdFlagName, int thirdObjectID, int classID, String className) {
        Intent intent = new Intent(context, source);
        intent.putExtra("FLAG_NAME", firstFlagName);
        intent.putExtra("objectID", firstObjectID);


        intent.putExtra("CLASS_ID", classID);
        intent.putExtra("CLASS_NAME", className);

        intent.putExtra("firstFlagName", firstFlagName);
        intent.putExtra("firstObjectID", firstObjectID);
        intent.putExtra("secondFlagName", secondFlagName);
        intent.putExtra("secondObjectID", secondObjectID);
        intent.putExtra("thirdFlagName", thirdFlagName);
        intent.putExtra("thirdObjectID", thirdObjectID);

        context.startActivity(intent);
    }

    public static void setObjectPicture(byte[] image, ImageView imageView) {
        if (image != null) {
            // Glide loads asynchronously, so the picture may appear after this method returns.
            Glide.with(imageView.getContext())
                    .load(image)
                    .centerCrop()
                    .into(imageView);
        } else {
            // Only this fallback changes the scale type. An ImageView reused after it keeps
            // FIT_CENTER when Glide later loads into it.
            imageView.setImageResource(R.drawable.default_picture_icon);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Unlike the byte[] version, this sets the bitmap at once and never touches the scale type.
     */
    public static void setObjectPicture(Bitmap image, ImageView imageView) {
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            imageView.setImageResource(R.drawable.default_picture_icon);
        }
    }

    /* Customizable autocomplete textview for searching */
    @Deprecated
    public static AutoCompleteTextView findView(View v, View clearButton) {

        /* AutoCompleteTextView takes user input */
        final AutoCompleteTextView findViewValue = (AutoCompleteTextView) v;
        /* Clear button takes user click */
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* Clicking the clear button clears the associated text view */
                findViewValue.requestFocus();
                // Focus moves to the field before it is emptied, so the user can type again
                // straight away.
                findViewValue.setText("");
            }
        });
        return findViewValue;
    }

    public static AutoCompleteTextView findView(Activity v, int autoCompleteTextViewId, int clearButtonId) {

        /* AutoCompleteTextView takes user input */
        final AutoCompleteTextView findViewValue = v.findViewById(autoCompleteTextViewId);
        /* Clear button takes user click */

        ImageButton clearImageButton = v.findViewById(clearButtonId);
        // findViewById returns null when the id is not in the layout, so a wrong clearButtonId
        // throws NullPointerException here.
        clearImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* Clicking the clear button clears the associated text view */
                findViewValue.requestFocus();
                findViewValue.setText("");
            }
        });
        return findViewValue;
    }

    public static AutoCompleteTextView findViewFrag(View v, int AutoCompleteTextViewId, int clearButtonId) {

        /* AutoCompleteTextView takes user input */
        final AutoCompleteTextView findViewValue = v.findViewById(AutoCompleteTextViewId);
        /* Clear button takes user click */

        ImageButton clearImageButton = v.findViewById(clearButtonId);
        // A clearButtonId missing from v's layout gives null and a NullPointerException here.
        clearImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /* Clicking the clear button clears the associated text view */
                findViewValue.requestFocus();
                findViewValue.setText("");
            }
        });
        return findViewValue;
    }

    /* Using EXTERNAL_STORAGE in Android SDK */
    public static String getStudentsPictureDir() {
        try {
            File directoryStudents = new File(Environment.getExternalStoragePublicDirectory("MyInstituteDiary") + "/Pictures");
            // This runs on every save, load and delete, so the folders are checked each time.
            if (!directoryStudents.exists()) directoryStudents.mkdir();
            File directoryStudentsPictures = new File(directoryStudents.getAbsolutePath() +"/Students");
            if (!directoryStudentsPictures.exists()) directoryStudentsPictures.mkdir();

            /* Log Entry */
            Utilities.myLogBlue("Student's Picture Folder: %s", directoryStudentsPictures.getAbsolutePath());
            return directoryStudentsPictures.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    public static String getEmployeesPictureDir() {
        // Unlike getStudentsPictureDir, exceptions here reach the caller.
        File directoryEmployees = new File(Environment.getExternalStoragePublicDirectory("MyInstituteDiary") + "/Pictures");
        if (!directoryEmployees.exists()) directoryEmployees.mkdir();
        File directoryEmployeesPictures = new File(directoryEmployees.getAbsolutePath() +"/Staffs");
        if (!directoryEmployeesPictures.exists()) directoryEmployeesPictures.mkdir();

        /* Log Entry */
        Utilities.myLogBlue("Employees Picture Folder: %s", directoryEmployeesPictures.getAbsolutePath());

        return directoryEmployeesPictures.getAbsolutePath();
    }

    /* Student's Picture - Save or Update */
    public static void saveOrUpdateStudentImage(Activity activity, int studentID) {
        MyBitmap.saveCachePictureInExternalStorage(activity, getStudentsPictureDir(), String.valueOf(studentID));
    }

    /* Student's Picture - Load Picture regarding the studentID */
    public static byte[] loadStudentImage(int studentID) {
        // Must build the same path as deleteStudentImage: dir + "/" + id + ".jpeg". For example,
        // id 42 gives ".../Pictures/Students/42.jpeg".
        return MyBitmap.loadPictureFromExternalStorage(getStudentsPictureDir() + "/" + String.valueOf(studentID) + PICTURE_EXTENSION);
    }

    public static void deleteStudentImage(int studentID) {
        String path = AppUtilities.getStudentsPictureDir();
        String picName = String.valueOf(studentID) + AppUtilities.PICTURE_EXTENSION;
        String totalPath = path + "/" + picName;
        File fileToDelete = new File(totalPath);

        // The result is ignored. For a missing file, delete returns false without throwing.
        fileToDelete.delete();
    }

    /* Employees's Picture - Save or Update */
    public static void saveOrUpdateEmployImage(Activity activity, int employID) {
        MyBitmap.saveCachePictureInExternalStorage(activity, getEmployeesPictureDir(), String.valueOf(employID));
    }

    /* Employees's Picture - Load Picture regarding the employID */
    public static byte[] loadEmployImage(int employID) {
        // Employee pictures live under "Staffs", apart from student pictures, so equal IDs do not
        // collide.
        return MyBitmap.loadPictureFromExternalStorage(getEmployeesPictureDir() + "/" + String.valueOf(employID) + PICTURE_EXTENSION);
    }

    public static void deleteEmployImage(int employID) {
        String path = AppUtilities.getEmployeesPictureDir();
        String picName = String.valueOf(employID) + AppUtilities.PICTURE_EXTENSION;
        String totalPath = path + "/" + picName;
        File fileToDelete = new File(totalPath);

        // A missing file is not an error. The false result is dropped.
        fileToDelete.delete();
    }

    /**
     * Expects at least eight fields in the order listed below, and ignores any past the eighth.
     * Example: "All~100~200~50~10~1~0~x" gives deviceID "All", startTime 100, endTime 200,
     * studentRecords 50, employRecords 10, updateOrReplace 1, receiveAmount 0 and extraInfoStr
     * "x".
     */
    public static SkuDescriptionDecode decodeSkuDescription(String productDecode) {

        /*
        myDeviceInfo
        startTime,
        endTime,
        studentRecords,
        employRecords,
        updateOrReplace,
        receiveAmount,
        extraInfoStr
        */

        Crashlytics.setString("SkuDescriptionDecode", productDecode);

        // split drops trailing empty strings. An empty last field ("...~1~0~") leaves only seven
        // entries, and arr[7] then throws ArrayIndexOutOfBoundsException. "~" is not a regex
        // metacharacter, so it needs no escaping.
        String[] arr = productDecode.split("~");

        String myDeviceInfo = arr[0];

        // Non-numeric or out-of-range text in fields 1 to 6 throws NumberFormatException, which
        // nothing here catches.
        long startTime = Long.parseLong(arr[1]);
        long endTime = Long.parseLong(arr[2]);

        int studentRecords = Integer.parseInt(arr[3]);
        int employRecords = Integer.parseInt(arr[4]);

        int updateOrReplace = Integer.parseInt(arr[5]);
        int receiveAmount = Integer.parseInt(arr[6]);
        String extraInfoStr = arr[7];

        // skuDetails is left unset here and stays null.
        SkuDescriptionDecode myObject = new SkuDescriptionDecode();
        myObject.setDeviceID(myDeviceInfo);
        myObject.setStartTime(startTime);
        myObject.setEndTime(endTime);
        myObject.setStudentRecords(studentRecords);
        myObject.setEmployRecords(employRecords);
        myObject.setUpdateOrReplace(updateOrReplace);
        myObject.setReceiveAmount(receiveAmount);
        myObject.setExtraInfoStr(extraInfoStr);

        Utilities.myLogRed("Decoded sku descriptions [%s]", myObject.toString());
        return  myObject;
    }

    public static void myLogFile(Context context, String stringFormat, Object... input) {
        // A fixed English locale keeps numbers formatted the same whatever the device language.
        String message = String.format(new Locale("en"), stringFormat, input);
        OtherInfoTableModel otherInfoTableModel = new OtherInfoTableModel();
        otherInfoTableModel.setCurrentTimeMs(System.currentTimeMillis());
        // Every entry written here gets timeCheatingIndex 0 and databaseBlocked false, whatever
        // the caller passes.
        otherInfoTableModel.setTimeCheatingIndex(0);
        otherInfoTableModel.setDatabaseBlocked(false);
        otherInfoTableModel.setDescriptions(message);

        EventLogsTable.newInstance(context).saveData (otherInfoTableModel);
    }

    /**
     * Returns null, not "Fail", when totalPassingMarks exceeds totalMaxMarks or totalObtainedMarks
     * exceeds totalMaxMarks. With totalMaxMarks 100 and totalPassingMarks 40, a score of 40 gives
     * "Pass", 39 gives "Fail" and 101 gives null, so callers must handle null.
     */
    public static String  examsResult(int totalMaxMarks, int totalPassingMarks, int totalObtainedMarks) {
        if (totalPassingMarks <= totalMaxMarks) {
            if ((totalObtainedMarks >= totalPassingMarks) && (totalObtainedMarks <= totalMaxMarks)) {
                return "Pass";

            } else if ((totalObtainedMarks < totalPassingMarks) && (totalObtainedMarks <= totalMaxMarks)) {
                return "Fail";
            }
        }
        return null;
    }
}
