package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.software.nosha.myinstitutediary.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Opened from the JazzCash and Easypaisa rows of UpdateServicesActivity (shown only for PKR
 * prices). It only tells how to pay outside Google Play; it grants nothing and changes no plan.
 */
public class UpdateServices2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_services2);

        Toolbar toolbar = findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.other_pay_method_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
