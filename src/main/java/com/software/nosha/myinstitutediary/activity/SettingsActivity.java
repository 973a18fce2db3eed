/*
 * Shows the settings menu as a list of four titled entries. Tapping an entry opens the matching
 * screen, chosen by its list position, while both back and up always open the main activity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.SettingsMenuAdapter;
import com.software.nosha.myinstitutediary.model.SettingsMenuData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{

    private ListView SettingsMenuList;
    private SettingsMenuAdapter adapter;

    private ArrayList<SettingsMenuData> data;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        SettingsMenuList = (ListView) findViewById(R.id.settings_list_menu);

        data = new ArrayList<>();
        adapter = new SettingsMenuAdapter(this, data);

        // These positions must match the cases in onItemClick, so reordering or inserting entries
        // here also changes which screen each tap opens.
        data.add(0, new SettingsMenuData("Default Session", "This session will be appear at sessions list by default"));
        data.add(1, new SettingsMenuData("Password", "Make a password on app and income and expense."));
        data.add(2, new SettingsMenuData("Change Institute Info", "Change your institute name, principal name, and other information"));
        data.add(3, new SettingsMenuData("Data Backup", "Save an other copy of your data on second location"));

        SettingsMenuList.setAdapter(adapter);
        SettingsMenuList.setOnItemClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context with Calligraphy so that its custom font settings apply to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // No menu is inflated, so the toolbar shows only the up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            // Up opens the main activity instead of simply finishing this screen.
            AppUtilities.moveToActivity(this, MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // The superclass is not called, so back always opens the main activity instead of the
        // default finish.
        AppUtilities.moveToActivity(this, MainActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Any position outside 0–3 does nothing.
        switch (position)
        {
            case 0:
                AppUtilities.moveToActivity(SettingsActivity.this, ChangeDefaultSessionActivity.class);
                break;

            case 1:
                AppUtilities.moveToActivity(SettingsActivity.this, ChangePasswordActivity.class);
                break;

            case 2:
                AppUtilities.moveToActivity(SettingsActivity.this, ChangeInstituteInfoActivity.class);
                break;

            case 3:
                // The backup entry opens a help description screen, passing the key
                // "dataBackupHelp", and does not start a backup itself.
                AppUtilities.moveToActivity(SettingsActivity.this, HelpDescriptionsActivity.class, "dataBackupHelp");
                break;
        }
    }
}
