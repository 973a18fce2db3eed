package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.software.nosha.myinstitutediary.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Static page about the app, opened from the About Us tile of the home screen. Its text comes from
 * the layout.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar tbTopBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tbTopBar);
        getSupportActionBar().setTitle(getString(R.string.tile_about_us));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
}
