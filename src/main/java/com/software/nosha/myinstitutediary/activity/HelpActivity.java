package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.Key;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Index of help topics, opened from the Help tile of the home screen. Tapping a topic opens
 * HelpDescriptionsActivity with the same FLAG_NAME (and layout position) that the screen itself
 * sends from its help button.
 */
public class HelpActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Topics of screens that nothing in the app opens (student promotion, update records) are left
     * out, though HelpDescriptionsActivity has text for them. The special package's help is on its
     * row of Report and Services.
     * Row i of R.array.help_topics opens the help page for HELP_FLAGS[i] at HELP_POSITIONS[i], so
     * the three lists must keep the same length and order.
     */
    private static final String[] HELP_FLAGS = {
            Key.FlagInstInfoScreenHelp,
            "FlagClassHelp",
            "classBasicTab",
            "classBasicTab",
            "classBasicTab",
            "classBasicTab",
            "classBasicTab",
            "classBasicTab",
            "classBasicTab",
            "classSMSTab",
            "classSMSTab",
            "classSMSTab",
            "classAddNewStudent",
            "studentStatus",
            "feeCard",
            "feeCardNewAmount",
            "addNewClassTeacher",
            "addNewClassPeriod",
            "instituteAddNewTeachers",
            "instituteAddNewManagementStaff",
            "instituteEmploySalaryBook",
            "instituteEmploySalaryBookNewAmount",
            "feeManager",
            "flagRemainingAmountHelp",
            "dailyIncomeReport",
            "salaryManager",
            "dailyExpenseReport",
            "addNewExpense",
            "flagInstituteReportHelp",
            "flagServicesHelp",
            "flagCustomerSupportHelp",
            "dataBackupHelp"
    };

    /**
     * Only the class tabs read the position; every other page ignores it.
     */
    private static final int[] HELP_POSITIONS = {
            0, 0, 0, 1, 2, 3, 4, 5, 6, 0, 1, 2, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private ListView lvHelpTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar tbTopBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tbTopBar);
        getSupportActionBar().setTitle(getString(R.string.tile_help));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvHelpTopics = (ListView) findViewById(R.id.lvHelpTopics);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.help_topics));
        lvHelpTopics.setAdapter(adapter);
        lvHelpTopics.setOnItemClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppUtilities.moveToActivity(this, HelpDescriptionsActivity.class,
                HELP_FLAGS[position], HELP_POSITIONS[position]);
    }
}
