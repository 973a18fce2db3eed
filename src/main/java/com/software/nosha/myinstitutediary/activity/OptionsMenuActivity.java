/*
 * Builds a single options screen with a header and up to sixteen tappable rows, chosen by the
 * FLAG_NAME extra of the launching intent. onCreate binds and clears every view through
 * initScreen, then dispatches on the flag to one option method. That method loads its record from
 * the intent or from a database table, fills the header through setHeading, and reveals rows by
 * index through setSettingsItem. Each row's click listener either starts a call or SMS through
 * Utilities, or opens another activity with class id, class name, object id and a flag. The option
 * methods share the view fields and depend on initScreen having run first: rows they don't enable
 * stay hidden, and header labels they pass as null stay blank.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassPeriodsTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassTeachersTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassPeriodTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassTeachersTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.ClassWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.EmployTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.HomeWorkTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.StudentsTable;
import com.software.nosha.myinstitutediary.database2.external.userData.table.SubjectsTable;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One activity instance serves one flag: initScreen is called only from onCreate, so showing a
 * different menu means launching the activity again with new extras.
 */
public class OptionsMenuActivity extends AppCompatActivity {
    /**
     * Extras of the launching intent, read once in onCreate and passed to the option methods that
     * need several keys from it.
     */
    private Bundle bundle;
    /**
     * Header views are looked up once in initScreen and then filled by setHeading; the option
     * methods may later hand headingIcon to AppUtilities.setObjectPicture along with a loaded
     * image.
     */
    private TextView headingTitle;
    private TextView headingDescription;
    private TextView headingTopLeft;
    private TextView headingTopCenter;
    private TextView headingTopRight;
    private ImageView headingIcon;

    /**
     * Sixteen rows matching settings_menu_item_0 to settings_menu_item_15 in the layout.
     * setSettingsItem selects one by index, while the option methods attach listeners to the
     * fields by name, so the index and the field must agree.
     */
    private TextView settingsItem0, settingsItem1, settingsItem2, settingsItem3, settingsItem4,
            settingsItem5, settingsItem6, settingsItem7, settingsItem8, settingsItem9,
            settingsItem10, settingsItem11, settingsItem12, settingsItem13, settingsItem14,
            settingsItem15;
    /**
     * Copy of the FLAG_NAME extra, read in onCreate and used only by the attendance check that
     * follows the dispatch chain.
     */
    private String flagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initScreen looks up views, and setSupportActionBar comes before
        // getSupportActionBar so the title and up arrow apply to this toolbar.
        setContentView(R.layout.activity_settings_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// add back arrow button to activity
        getSupportActionBar().setTitle("Options Menu");

        // Callers must launch this activity with extras that contain a FLAG_NAME string, because
        // every branch below reads from this bundle and from that flag.
        bundle = getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");

        // initScreen runs before any option method so every row starts hidden and all header text
        // starts blank; each option method then reveals only the rows it fills.
        initScreen();
        // String.matches tests the whole string against a regular expression, and these flags
        // contain no metacharacters, so each test is an exact, case-sensitive comparison. Only the
        // first matching branch runs. For example, FLAG_NAME "classTimeTable" fails the first five
        // tests and calls classTimeTableOptions with CLASS_ID, CLASS_NAME and objectID.
        if (bundle.getString("FLAG_NAME").matches("FlagClassOptionsMenu")) {
            classItemOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"));

        } else if (bundle.getString("FLAG_NAME").matches("flagClassStudentMenu")) {
            // The whole bundle is handed over because classStudentOptions reads the flag, class id
            // and class name itself.
            classStudentOptions(bundle);

        } else if (bundle.getString("FLAG_NAME").matches("searchStudent")) {
            // The student arrives as a serialized StudentsTableModel extra rather than an id, and
            // the secondFlagName extra is forwarded unchanged to the destinations this menu opens.
            searchStudentOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    (StudentsTableModel) getIntent().getSerializableExtra("StudentData"),
                    bundle.getString("secondFlagName"));

        } else if (bundle.getString("FLAG_NAME").matches("classSubjects")) {
            // In the class-scoped branches, objectID is the row id of the subject, class teacher,
            // period, class work or home work record that the option method loads.
            classSubjectOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    bundle.getInt("objectID"));

        } else if (bundle.getString("FLAG_NAME").matches("classTeachers")) {
            classTeacherOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    bundle.getInt("objectID"));

        } else if (bundle.getString("FLAG_NAME").matches("classTimeTable")) {
            classTimeTableOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    bundle.getInt("objectID"));

        } else if (bundle.getString("FLAG_NAME").matches("flagClassWorkMenu")) {
            classWorkOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    bundle.getInt("objectID"));

        } else if (bundle.getString("FLAG_NAME").matches("flagHomeWorkMenu")) {
            homeWorkOptions(bundle.getInt("CLASS_ID"), bundle.getString("CLASS_NAME"),
                    bundle.getInt("objectID"));

        } else if (bundle.getString("FLAG_NAME").matches("instituteTeachers")) {
            // The flag itself is passed on. teacherOptions and managementStaffOptions forward it
            // to Salary Book, Delete and Change Status, and remainingAmountOptions forwards it to
            // Fee Card.
            teacherOptions(bundle.getInt("objectID"), bundle.getString("FLAG_NAME"));

        } else if (bundle.getString("FLAG_NAME").matches("instituteManagementStaff")) {
            managementStaffOptions(bundle.getInt("objectID"), bundle.getString("FLAG_NAME"));

        } else if (bundle.getString("FLAG_NAME").matches("feeManager")) {
            // feeManagerOptions also receives the flag, but its Fee Card row sends the fixed
            // FlagFeeCollection.
            feeManagerOptions(bundle.getInt("objectID"), bundle.getString("FLAG_NAME"));

        } else if (bundle.getString("FLAG_NAME").matches("flagRemainingAmountActivity")) {
            remainingAmountOptions(bundle.getInt("objectID"), bundle.getString("FLAG_NAME"));

        } else if (bundle.getString("FLAG_NAME").matches("salaryManager")) {
            // Only the employee id is passed here; the single row it builds sends the fixed flag
            // salaryManager.
            salaryMangerOptions(bundle.getInt("objectID"));
        }


        // This check sits outside the chain and uses compareTo, where 0 means the strings are
        // equal. No flag in the chain equals "flagClassAttendStdMenu", so for that flag only this
        // branch builds the screen. A flag that matches neither leaves the blank header and the
        // hidden rows from initScreen.
        if (flagName.compareTo("flagClassAttendStdMenu") == 0) {
            classAttendanceStdOptions(bundle);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the font library apply fonts to views
        // inflated from this context. This has to happen here, before setContentView inflates the
        // layout.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added here, so the toolbar shows its title and the up arrow enabled in
        // onCreate.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the normal back handling, so it returns to the screen that
        // launched this one; super is still called afterwards for every item.
        if (item.getItemId() == android.R.id.home) {// back arrow button on the top of the activity
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Kept as the default, so the back key simply finishes this screen.
        super.onBackPressed();
    }

    /**
     * Binds every header and row view and resets them to a known state: header text empty, no
     * header image, and all sixteen rows empty and GONE. It must run after setContentView, because
     * findViewById searches the inflated layout.
     */
    private void initScreen() {
        headingTitle = (TextView) findViewById(R.id.heading_title_text);
        headingDescription = (TextView) findViewById(R.id.heading_description);
        headingTopLeft = (TextView) findViewById(R.id.heading_top_left_text);
        headingTopRight = (TextView) findViewById(R.id.heading_top_right_text);
        headingTopCenter = (TextView) findViewById(R.id.heading_top_center_text);
        headingIcon = (ImageView) findViewById(R.id.heading_icon);

        // Header text is cleared here because setHeading overwrites the description and the top
        // labels only when it is given a non-null value.
        headingTitle.setText("");
        headingDescription.setText("");
        headingTopLeft.setText("");
        headingTopRight.setText("");
        headingTopCenter.setText("");
        // The icon is cleared too; the option methods set a drawable through setHeading, and some
        // then pass headingIcon to setObjectPicture.
        headingIcon.setImageBitmap(null);

        settingsItem0 = (TextView) findViewById(R.id.settings_menu_item_0);
        settingsItem1 = (TextView) findViewById(R.id.settings_menu_item_1);
        settingsItem2 = (TextView) findViewById(R.id.settings_menu_item_2);
        settingsItem3 = (TextView) findViewById(R.id.settings_menu_item_3);
        settingsItem4 = (TextView) findViewById(R.id.settings_menu_item_4);
        settingsItem5 = (TextView) findViewById(R.id.settings_menu_item_5);
        settingsItem6 = (TextView) findViewById(R.id.settings_menu_item_6);
        settingsItem7 = (TextView) findViewById(R.id.settings_menu_item_7);
        settingsItem8 = (TextView) findViewById(R.id.settings_menu_item_8);
        settingsItem9 = (TextView) findViewById(R.id.settings_menu_item_9);
        settingsItem10 = (TextView) findViewById(R.id.settings_menu_item_10);
        settingsItem11 = (TextView) findViewById(R.id.settings_menu_item_11);
        settingsItem12 = (TextView) findViewById(R.id.settings_menu_item_12);
        settingsItem13 = (TextView) findViewById(R.id.settings_menu_item_13);
        settingsItem14 = (TextView) findViewById(R.id.settings_menu_item_14);
        settingsItem15 = (TextView) findViewById(R.id.settings_menu_item_15);

        settingsItem0.setText("");
        settingsItem1.setText("");
        settingsItem2.setText("");
        settingsItem3.setText("");
        settingsItem4.setText("");
        settingsItem5.setText("");
        settingsItem6.setText("");
        settingsItem7.setText("");
        settingsItem8.setText("");
        settingsItem9.setText("");
        settingsItem10.setText("");
        settingsItem11.setText("");
        settingsItem12.setText("");
        settingsItem13.setText("");
        settingsItem14.setText("");
        settingsItem15.setText("");

        // GONE rather than INVISIBLE, so unused rows take no space and the visible rows sit
        // together.
        settingsItem0.setVisibility(View.GONE);
        settingsItem1.setVisibility(View.GONE);
        settingsItem2.setVisibility(View.GONE);
        settingsItem3.setVisibility(View.GONE);
        settingsItem4.setVisibility(View.GONE);
        settingsItem5.setVisibility(View.GONE);
        settingsItem6.setVisibility(View.GONE);
        settingsItem7.setVisibility(View.GONE);
        settingsItem8.setVisibility(View.GONE);
        settingsItem9.setVisibility(View.GONE);
        settingsItem10.setVisibility(View.GONE);
        settingsItem11.setVisibility(View.GONE);
        settingsItem12.setVisibility(View.GONE);
        settingsItem13.setVisibility(View.GONE);
        settingsItem14.setVisibility(View.GONE);
        settingsItem15.setVisibility(View.GONE);
    }

    /**
     * Fills the header. headingIconRes is a drawable resource id. The title is always set and
     * given the class_name.ttf font from assets. The description and the three top labels are
     * written only when not null, so passing null keeps the blank text from initScreen. The
     * parameters shadow the view fields of the same names, hence the this. prefix on every view.
     */
    private void setHeading(int headingIconRes, String headingTitle, String headingDescription,
                            String headingTopLeft, String headingTopCenter,
                            String headingTopRight) {
        // The typeface is created from assets on every call, and createFromAsset throws if the
        // font asset cannot be loaded.
        Typeface typeFont = Typeface.createFromAsset(getAssets(), "fonts/class_name.ttf");
        this.headingIcon.setImageResource(headingIconRes);

        this.headingTitle.setText(headingTitle);
        this.headingTitle.setTypeface(typeFont);

        if (headingDescription != null)
            this.headingDescription.setText(headingDescription);

        if (headingTopLeft != null)
            this.headingTopLeft.setText(headingTopLeft);

        if (headingTopCenter != null)
            this.headingTopCenter.setText(headingTopCenter);

        if (headingTopRight != null)
            this.headingTopRight.setText(headingTopRight);
    }

    /**
     * Shows row itemNumber with iconRes drawn to the left of its text. Valid indexes are 0 to 15;
     * any other number matches no case and does nothing. For example,
     * setSettingsItem(R.drawable.delete_red, 6, "Delete") puts the red delete icon on
     * settingsItem6, sets its text to Delete and makes it VISIBLE.
     */
    private void setSettingsItem(int iconRes, int itemNumber, String item) {
        switch (itemNumber) {
            case 0:
                // The four arguments are the left, top, right and bottom drawables, and 0 means
                // none, so only a left icon is set, sized to its intrinsic bounds.
                this.settingsItem0.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem0.setText(item);
                this.settingsItem0.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.settingsItem1.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem1.setText(item);
                this.settingsItem1.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.settingsItem2.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem2.setText(item);
                this.settingsItem2.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.settingsItem3.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem3.setText(item);
                this.settingsItem3.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.settingsItem4.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem4.setText(item);
                this.settingsItem4.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.settingsItem5.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem5.setText(item);
                this.settingsItem5.setVisibility(View.VISIBLE);
                break;
            case 6:
                this.settingsItem6.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem6.setText(item);
                this.settingsItem6.setVisibility(View.VISIBLE);
                break;
            case 7:
                this.settingsItem7.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem7.setText(item);
                this.settingsItem7.setVisibility(View.VISIBLE);
                break;
            case 8:
                this.settingsItem8.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem8.setText(item);
                this.settingsItem8.setVisibility(View.VISIBLE);
                break;
            case 9:
                this.settingsItem9.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem9.setText(item);
                this.settingsItem9.setVisibility(View.VISIBLE);
                break;
            case 10:
                this.settingsItem10.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem10.setText(item);
                this.settingsItem10.setVisibility(View.VISIBLE);
                break;
            case 11:
                this.settingsItem11.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem11.setText(item);
                this.settingsItem11.setVisibility(View.VISIBLE);
                break;
            case 12:
                this.settingsItem12.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem12.setText(item);
                this.settingsItem12.setVisibility(View.VISIBLE);
                break;
            case 13:
                this.settingsItem13.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem13.setText(item);
                this.settingsItem13.setVisibility(View.VISIBLE);
                break;
            case 14:
                this.settingsItem14.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem14.setText(item);
                this.settingsItem14.setVisibility(View.VISIBLE);
                break;
            case 15:
                this.settingsItem15.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
                this.settingsItem15.setText(item);
                this.settingsItem15.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Menu for a student picked from class attendance. The student comes from the StudentData
     * serializable extra, not from the database, so the header shows the values the previous
     * screen put in the intent. The bundle parameter supplies CLASS_ID and CLASS_NAME for the
     * Attendance and Status destinations.
     */
    private void classAttendanceStdOptions(final Bundle bundle) {
        final StudentsTableModel studentData =
                (StudentsTableModel) getIntent().getSerializableExtra("StudentData");

        setHeading(R.drawable.default_picture_icon, studentData.getName(),
                studentData.getFatherName(), null, null, null);
        // After setHeading installs the default picture, headingIcon is passed to setObjectPicture
        // with the image loaded for this student's id.
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(studentData.get_id()), headingIcon);

        // Four rows at indexes 0 to 3; the listeners below go on settingsItem0 to settingsItem3 in
        // the same order.
        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        setSettingsItem(R.drawable.attendance_blue, 2, "Attendance");
        setSettingsItem(R.drawable.change_status_blue, 3, "Status");

        // Call dials the mobile number held in the captured student model, read when the row is
        // tapped.
        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, studentData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Institute details are read from InstInfoTable when the row is tapped, not when
                // the menu is built. They supply the institute name, principal name and the two
                // numbers passed to the SMS helper along with the placeholder message.
                InstInfoTableModel instInfo =
                        InstInfoTable.newInstance(OptionsMenuActivity.this).loadData();
                Utilities.sendSMSIntent(OptionsMenuActivity.this,
                        studentData.getMobileNumber(), instInfo.getInstituteName(),
                        "Write message here...", instInfo.getPrincipalName(),
                        instInfo.getPrincipalMobileNumber(), instInfo.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the helper calls elsewhere, an explicit Intent carries the whole student
                // as a Serializable extra next to the class id and name. FLAG_NAME is the same
                // flagClassAttendStdMenu this menu was opened with.
                Intent intent = new Intent(OptionsMenuActivity.this, StdAttendanceActivity.class);
                intent.putExtra("FLAG_NAME", "flagClassAttendStdMenu");
                intent.putExtra("CLASS_ID", bundle.getInt("CLASS_ID"));
                intent.putExtra("CLASS_NAME", bundle.getString("CLASS_NAME"));
                intent.putExtra("StudentData", studentData);
                startActivity(intent);
            }
        });

        settingsItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status receives only the student id under STUDENT_ID, not the serialized model.
                Intent intent = new Intent(OptionsMenuActivity.this, StudentStatusActivity.class);
                intent.putExtra("FLAG_NAME", "flagClassAttendStdMenu");
                intent.putExtra("CLASS_ID", bundle.getInt("CLASS_ID"));
                intent.putExtra("CLASS_NAME", bundle.getString("CLASS_NAME"));
                intent.putExtra("STUDENT_ID", studentData.get_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Menu for a class row. The class id and name come straight from the extras and are the only
     * data shown and forwarded, with no database read. The two rows open the class form with
     * editClassForm and the delete screen with FlagDeleteClass.
     */
    private void classItemOptions(final int classID, final String className) {
        setHeading(R.drawable.class_icon, className, null, null, null, null);
        setSettingsItem(R.drawable.edit_blue, 0, "Edit Class");
        setSettingsItem(R.drawable.delete_red, 1, "Delete Class");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, AddNewClassActivity.class,
                        "editClassForm", classID, className);
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        "FlagDeleteClass", classID, className);
            }
        });
    }

    /**
     * Menu for a student within a class. The flag, class id and class name are copied into finals
     * so the anonymous listeners can capture them. The local flagName shadows the field, holds the
     * same value, flagClassStudentMenu, and is forwarded to every destination except Call and SMS.
     */
    private void classStudentOptions(final Bundle bundle) {
        final String flagName = bundle.getString("FLAG_NAME");
        final int classID = bundle.getInt("CLASS_ID");
        final String className = bundle.getString("CLASS_NAME");

        final StudentsTableModel studentData =
                (StudentsTableModel) getIntent().getSerializableExtra("StudentData");

        // The top-left and top-right labels get prefixes: with registration number 105 and roll
        // number 7 they read "Reg# 105" and "Roll# 7". The top-centre label stays blank because
        // null is passed.
        setHeading(R.drawable.default_picture_icon, studentData.getName(),
                studentData.getFatherName(), "Reg# " + studentData.getRegistrationNumber(),
                null, "Roll# " + studentData.getClassRollNumber());
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(studentData.get_id()), headingIcon);

        // Seven rows at indexes 0 to 6, each paired with the listener on the field of the same
        // index below.
        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        setSettingsItem(R.drawable.fee_card_blue, 2, "Fee Card");
        setSettingsItem(R.drawable.attendance_blue, 3, "Attendance");
        setSettingsItem(R.drawable.edit_blue, 4, "Admission Form");
        setSettingsItem(R.drawable.change_status_blue, 5, "Change Status");
        setSettingsItem(R.drawable.delete_red, 6, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, studentData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstInfoTableModel instInfo =
                        InstInfoTable.newInstance(OptionsMenuActivity.this).loadData();
                Utilities.sendSMSIntent(OptionsMenuActivity.this, studentData.getMobileNumber(),
                        instInfo.getInstituteName(), "Write your message here",
                        instInfo.getPrincipalName(), instInfo.getPrincipalMobileNumber(),
                        instInfo.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // moveToActivity receives the flag, class id, class name and student id. The
                // Admission Form, Change Status and Delete rows pass the same list, so only the
                // target class changes.
                AppUtilities.moveToActivity(OptionsMenuActivity.this, StudentFeeCardActivity.class,
                        flagName, classID, className, studentData.get_id());
            }
        });

        settingsItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attendance again uses an explicit Intent so the full StudentsTableModel travels
                // as a Serializable extra.
                Intent intent = new Intent(OptionsMenuActivity.this, StdAttendanceActivity.class);
                intent.putExtra("CLASS_ID", classID);
                intent.putExtra("CLASS_NAME", className);
                intent.putExtra("StudentData", studentData);
                intent.putExtra("FLAG_NAME", flagName);
                startActivity(intent);
            }
        });

        settingsItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, AddNewStdActivity.class,
                        flagName, classID, className, studentData.get_id());
            }
        });

        settingsItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, StudentStatusActivity.class,
                        flagName, classID, className, studentData.get_id());
            }
        });

        settingsItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        flagName, classID, className, studentData.get_id());
            }
        });
    }

    /**
     * Menu for a student reached from search. It builds the same header and seven rows as
     * classStudentOptions, but the student model and the forwarded flag come in as parameters, and
     * destinations are given "searchStudent" as their flag.
     */
    private void searchStudentOptions(final int classID, final String className,
                                      final StudentsTableModel studentData,
                                      final String flagName) {
        setHeading(R.drawable.default_picture_icon, studentData.getName(),
                studentData.getFatherName(), "Reg# " + studentData.getRegistrationNumber(),
                null, "Roll# " + studentData.getClassRollNumber());
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(studentData.get_id()), headingIcon);

        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        setSettingsItem(R.drawable.fee_card_blue, 2, "Fee Card");
        setSettingsItem(R.drawable.attendance_blue, 3, "Attendance");
        setSettingsItem(R.drawable.edit_blue, 4, "Admission Form");
        setSettingsItem(R.drawable.change_status_blue, 5, "Change Status");
        setSettingsItem(R.drawable.delete_red, 6, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, studentData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstInfoTableModel instInfo =
                        InstInfoTable.newInstance(OptionsMenuActivity.this).loadData();
                Utilities.sendSMSIntent(OptionsMenuActivity.this, studentData.getMobileNumber(),
                        instInfo.getInstituteName(), "Write your message here",
                        instInfo.getPrincipalName(), instInfo.getPrincipalMobileNumber(),
                        instInfo.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MoveToActivitySpecial gets the flag searchStudent, the student id, the forwarded
                // flag, -1, and the class id and name. The Admission Form, Change Status and
                // Delete rows pass the same list and differ only in target class.
                AppUtilities.MoveToActivitySpecial(OptionsMenuActivity.this,
                        StudentFeeCardActivity.class, "searchStudent",
                        studentData.get_id(), flagName, -1, classID, className);
            }
        });

        settingsItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attendance carries the serialized student plus secondFlagName, so the attendance
                // screen receives both flags under separate keys.
                Intent intent = new Intent(OptionsMenuActivity.this, StdAttendanceActivity.class);
                intent.putExtra("FLAG_NAME", "searchStudent");
                intent.putExtra("StudentData", studentData);
                intent.putExtra("CLASS_ID", classID);
                intent.putExtra("CLASS_NAME", className);
                intent.putExtra("secondFlagName", flagName);
                startActivity(intent);
            }
        });

        settingsItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.MoveToActivitySpecial(OptionsMenuActivity.this, AddNewStdActivity.class, "searchStudent",
                        studentData.get_id(), flagName, -1, classID, className);
            }
        });

        settingsItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.MoveToActivitySpecial(OptionsMenuActivity.this, StudentStatusActivity.class, "searchStudent",
                        studentData.get_id(), flagName, -1, classID, className);
            }
        });

        settingsItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.MoveToActivitySpecial(OptionsMenuActivity.this, DeleteDataActivity.class, "searchStudent",
                        studentData.get_id(), flagName, -1, classID, className);
            }
        });
    }

    /**
     * Menu for a teacher assigned to a class. ObjectID is the row id in ClassTeachersTable; that
     * record gives the teacher id used to load the employee record whose name, father name and
     * photo fill the header. Both database reads finish before any view is filled.
     */
    private void classTeacherOptions(final int ClassID, final String className, final int ObjectID) {
        ClassTeachersTableModel classTeacher = new ClassTeachersTable(this).loadSingleRecord(ObjectID);
        EmployTableModel teacherData = new EmployTable(this).loadSingleEmployRecord(classTeacher.getTeacherID());

        String subjects;
        // A class in-charge gets its subjects wrapped: subjects "Math, English" with
        // getIsClassIncharge() == 1 become "Class Incharge(Math, English)". Any other value shows
        // the subjects as stored.
        if (classTeacher.getIsClassIncharge() == 1)
            subjects = String.format("Class Incharge(%s)", classTeacher.getSubjects());
        else
            subjects = classTeacher.getSubjects();

        setHeading(R.drawable.default_picture_icon, teacherData.getName(),
                teacherData.getFatherName(), null, null, subjects);
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(teacherData.get_Id()), headingIcon);

        setSettingsItem(R.drawable.delete_red, 0, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes ObjectID, the class-teacher row id rather than the employee id,
                // together with classTeachers as the flag.
                AppUtilities.moveToActivity(OptionsMenuActivity.this,
                        DeleteDataActivity.class, "classTeachers", ClassID, className, ObjectID);
            }
        });

    }

    /**
     * Menu for one subject of a class. The subject record is read by objectID only to get its name
     * for the title, and the single Delete row forwards classSubjects with the class id, class
     * name and subject id.
     */
    private void classSubjectOptions(final int ClassID, final String className, final int objectID) {
        setHeading(R.drawable.subject_icon,
                SubjectsTable.newInstance(this).loadSingleRecord(objectID).getSubjectName(), null, null,
                null, null);

        setSettingsItem(R.drawable.delete_red, 0, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        "classSubjects", ClassID, className, objectID);
            }
        });
    }

    private void classTimeTableOptions(final int classID, final String className,
                                       final int objectID) {
        // The period record supplies the title and description: period number 3 with subject
        // Physics shows "Period 3" above "Physics".
        ClassPeriodsTableModel periodData =
                ClassPeriodTable.newInstance(this).loadSinglePeriod(objectID);
        setHeading(R.drawable.class_time_table_icon, "Period " + periodData.getPeriodNumber(),
                periodData.getSubjectName(), null, null, null);

        setSettingsItem(R.drawable.delete_red, 0, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        "classTimeTable", classID, className, objectID);
            }
        });
    }

    /**
     * Class work menu. The title is the subject name and the description is the class work text
     * from the record loaded by objectID; Delete forwards flagClassWorkMenu, the same flag that
     * opened this menu.
     */
    private void classWorkOptions(final int classID, final String className,
                                  final int objectID) {
        ClassWorkTableModel classWork = ClassWorkTable.newInstance(this).loadSingleItem(objectID);
        setHeading(R.drawable.class_work_icon, classWork.getSubjectName(),
                classWork.getClassWork(), null, null, null);

        setSettingsItem(R.drawable.delete_red, 0, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        "flagClassWorkMenu", classID, className, objectID);
            }
        });
    }

    /**
     * Home work menu, parallel to classWorkOptions but reading HomeWorkTable and showing the home
     * work text under the subject_icon header image.
     */
    private void homeWorkOptions(final int classID, final String className,
                                  final int objectID) {
        HomeWorkTableModel homeWork = HomeWorkTable.newInstance(this).loadSingleItem(objectID);
        setHeading(R.drawable.subject_icon, homeWork.getSubjectName(),
                homeWork.getHomeWork(), null, null, null);

        setSettingsItem(R.drawable.delete_red, 0, "Delete");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        "flagHomeWorkMenu", classID, className, objectID);
            }
        });
    }

    // FEE MANAGER OPTIONS
    private void feeManagerOptions(final int ObjectID, final String flagName) {
        // Institute info is read once while the menu is built and captured by the SMS listener, as
        // remainingAmountOptions also does. The class, search and staff menus instead read it
        // inside the listener on each tap.
        final InstInfoTableModel instData = InstInfoTable.newInstance(this).loadData();
        // ObjectID is a student row id here; it loads the student record and is also passed
        // directly to loadStudentImage.
        final StudentsTableModel studentData = new StudentsTable(this).loadSingleRecord(ObjectID);

        setHeading(R.drawable.default_picture_icon, studentData.getName(),
                studentData.getFatherName(), null, null, null);
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(ObjectID), headingIcon);

        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        setSettingsItem(R.drawable.fee_card_blue, 2, "Fee Card");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, studentData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.sendSMSIntent(OptionsMenuActivity.this, studentData.getMobileNumber(),
                        instData.getInstituteName(), "Write your message here",
                        instData.getPrincipalName(), instData.getPrincipalMobileNumber(),
                        instData.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fee Card sends the fixed flag FlagFeeCollection with only the student id and no
                // class data.
                AppUtilities.moveToActivity(OptionsMenuActivity.this, StudentFeeCardActivity.class,
                        "FlagFeeCollection", ObjectID);
            }
        });
    }

    // REMAINING AMOUNT OPTIONS
    private void remainingAmountOptions(final int objectID, final String flagName) {
        // Builds the same header and three rows as feeManagerOptions from a student row id, again
        // reading institute info up front for the SMS listener.
        final InstInfoTableModel instData = InstInfoTable.newInstance(this).loadData();
        final StudentsTableModel studentData = new StudentsTable(this).loadSingleRecord(objectID);

        setHeading(R.drawable.default_picture_icon, studentData.getName(),
                studentData.getFatherName(), null, null, null);
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(objectID), headingIcon);

        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        setSettingsItem(R.drawable.fee_card_blue, 2, "Fee Card");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, studentData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.sendSMSIntent(OptionsMenuActivity.this, studentData.getMobileNumber(),
                        instData.getInstituteName(), "Write your message here",
                        instData.getPrincipalName(), instData.getPrincipalMobileNumber(),
                        instData.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the incoming flag, flagRemainingAmountActivity, is forwarded instead of the
                // fixed FlagFeeCollection.
                AppUtilities.moveToActivity(OptionsMenuActivity.this, StudentFeeCardActivity.class,
                        flagName, objectID);
            }
        });
    }

    // TEACHER OPTIONS
    private void teacherOptions(final int ObjectID, final String FlagName) {
        // Menu for an institute teacher. The employee record comes from loadSingleTeacherRecord by
        // ObjectID, and its teaching subjects fill the top-right label. FlagName is
        // instituteTeachers here.
        final EmployTableModel teacherData =
                EmployTable.newInstance(this).loadSingleTeacherRecord(ObjectID);

        setHeading(R.drawable.default_picture_icon, teacherData.getName(),
                teacherData.getFatherName(), null, null, teacherData.getTeachingSubjects());
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(teacherData.get_Id()), headingIcon);

        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        // Six rows, with Delete at index 4 ahead of Change Status at 5; the listener on each field
        // below must match the label given to that index.
        setSettingsItem(R.drawable.edit_blue, 2, "Info");
        setSettingsItem(R.drawable.fee_card_blue, 3, "Salary Book");
        setSettingsItem(R.drawable.delete_red, 4, "Delete");
        setSettingsItem(R.drawable.change_status_blue, 5, "Change Status");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, teacherData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstInfoTableModel instInfo =
                        InstInfoTable.newInstance(OptionsMenuActivity.this).loadData();
                Utilities.sendSMSIntent(OptionsMenuActivity.this, teacherData.getMobileNumber(),
                        instInfo.getInstituteName(), "Write your message here",
                        instInfo.getPrincipalName(), instInfo.getPrincipalMobileNumber(),
                        instInfo.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info opens the teacher form with its own flag, instituteEditTeacherRecord, while
                // the next three rows forward FlagName and ObjectID unchanged.
                AppUtilities.moveToActivity(OptionsMenuActivity.this, AddNewTeacherActivity.class,
                        "instituteEditTeacherRecord", ObjectID);
            }
        });

        settingsItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, SalaryBookActivity.class,
                        FlagName, ObjectID);
            }
        });

        settingsItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        FlagName, ObjectID);
            }
        });

        settingsItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, EmployStatusActivity.class,
                        FlagName, ObjectID);
            }
        });
    }

    // MANAGEMENT STAFF OPTIONS
    private void managementStaffOptions(final int ObjectID, final String FlagName) {
        // Same menu as teacherOptions, but the record comes from loadSingleManagementStaffRecord,
        // so teacherData holds a staff member here. Info opens AddNewManagementStaff with
        // instituteEditManagementStaffRecord, and FlagName is instituteManagementStaff.
        final EmployTableModel teacherData = EmployTable.newInstance(this)
                .loadSingleManagementStaffRecord(ObjectID);

        setHeading(R.drawable.default_picture_icon, teacherData.getName(),
                teacherData.getFatherName(), null, null, teacherData.getTeachingSubjects());
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(teacherData.get_Id()), headingIcon);

        setSettingsItem(R.drawable.call_blue, 0, "Call");
        setSettingsItem(R.drawable.sms_blue, 1, "SMS");
        setSettingsItem(R.drawable.edit_blue, 2, "Info");
        setSettingsItem(R.drawable.fee_card_blue, 3, "Salary Book");
        setSettingsItem(R.drawable.delete_red, 4, "Delete");
        setSettingsItem(R.drawable.change_status_blue, 5, "Change Status");

        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.phoneCallIntent(OptionsMenuActivity.this, teacherData.getMobileNumber());
            }
        });

        settingsItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstInfoTableModel instInfo =
                        InstInfoTable.newInstance(OptionsMenuActivity.this).loadData();
                Utilities.sendSMSIntent(OptionsMenuActivity.this, teacherData.getMobileNumber(),
                        instInfo.getInstituteName(), "Write your message here",
                        instInfo.getPrincipalName(), instInfo.getPrincipalMobileNumber(),
                        instInfo.getOfficeNumber());
            }
        });

        settingsItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this,
                        AddNewManagementStaff.class, "instituteEditManagementStaffRecord", ObjectID);
            }
        });

        settingsItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, SalaryBookActivity.class,
                        FlagName, ObjectID);
            }
        });

        settingsItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, DeleteDataActivity.class,
                        FlagName, ObjectID);
            }
        });

        settingsItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, EmployStatusActivity.class,
                        FlagName, ObjectID);
            }
        });
    }

    // SALARY MANAGER OPTION
    private void salaryMangerOptions(final int objectID) {
        // Salary manager menu. The employee is loaded with loadSingleTeacherRecord, and the only
        // row, Salary Book, sends the fixed flag salaryManager with the employee id.
        EmployTableModel teacher = EmployTable.newInstance(this).loadSingleTeacherRecord(objectID);
        setHeading(R.drawable.default_picture_icon, teacher.getName(), teacher.getFatherName(),
                null, null, null);
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(teacher.get_Id()), headingIcon);

        setSettingsItem(R.drawable.fee_card_blue, 0, "Salary Book");
        settingsItem0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtilities.moveToActivity(OptionsMenuActivity.this, SalaryBookActivity.class,
                        "salaryManager", objectID);
            }
        });
    }

}
