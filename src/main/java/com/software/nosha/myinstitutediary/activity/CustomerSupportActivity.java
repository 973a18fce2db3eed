/*
 * Shows a contact screen whose single button opens an email draft to support through
 * Utilities.sendEmailIntent. The toolbar Up arrow and the back key both fall through to the
 * default back behaviour.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CustomerSupportActivity extends AppCompatActivity implements View.OnClickListener {
    private Button bContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);

        Toolbar tbTopBar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(tbTopBar);
        getSupportActionBar().setTitle(getString(R.string.contact_us));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bContactUs = (Button) findViewById(R.id.bContactUs);
        bContactUs.setOnClickListener(this);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            moveToBackActivity();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    @Override
    public void onClick(View v) {
        onClickCustomerSupport(v);
    }


    /**
     * Calls super.onBackPressed directly because this class's onBackPressed routes here, and
     * calling the override would recurse without end.
     */
    private void moveToBackActivity() {
        super.onBackPressed();
    }

    /**
     * onClick forwards every click here, since the contact button is the only view given this
     * listener. The email gets a fixed subject and an empty body.
     */
    public void onClickCustomerSupport(View view) {
        Utilities.sendEmailIntent(CustomerSupportActivity.this,
                "support@mail.example", "Help Me", "");
    }
}
