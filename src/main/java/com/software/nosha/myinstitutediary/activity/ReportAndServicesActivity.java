/*
 * Shows a list of report and service screens and routes the adapter's row taps and help taps by
 * index. onItemClick maps each index to a target screen, and onHelpClick opens
 * HelpDescriptionsActivity with a flag for the same row. Both the back button and the toolbar up
 * arrow go through moveToBackActivity to MainActivity.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.ReportAndServicesAdapter;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Menu screen whose rows open the institute report, service updates, customer support and the
 * special package, each with a help entry.
 */
public class ReportAndServicesActivity extends AppCompatActivity
        implements ReportAndServicesAdapter.OnItemClickListener{

    private RecyclerView rvMenus;
    private ReportAndServicesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_and_upgrade);
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setTitle("Report and Services");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvMenus = (RecyclerView) findViewById(R.id.rvMenus);
        rvMenus.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAndServicesAdapter(ReportAndServicesActivity.this);
        // The activity registers itself as the listener, so row taps and help-icon taps arrive as
        // the two index callbacks below.
        adapter.setOnItemClickListener(ReportAndServicesActivity.this);
        rvMenus.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so the custom fonts apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow uses the same route as the back button, so both lead to MainActivity.
        if(item.getItemId() == android.R.id.home)
            moveToBackActivity();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }
    private void moveToBackActivity(){
        AppUtilities.moveToActivity(ReportAndServicesActivity.this, MainActivity.class);
    }

    @Override
    public void onItemClick(int index) {
        // Indexes must follow the adapter's row order: 0 report, 1 update services, 2 customer
        // support, 3 special package. Any other index does nothing.
        switch (index){
            case 0:
                startActivity(new Intent(this, InstituteReportActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, UpdateServicesActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, CustomerSupportActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, SpecialPackageActivity.class));
                break;
        }
    }

    @Override
    public void onHelpClick(int index) {
        // The flag selects the help text HelpDescriptionsActivity shows.
        switch (index){
            // Help indexes follow the same row order as onItemClick. Any index outside 0 to 3
            // starts nothing.
            case 0:
                // The intent declared in this case is reused by the later cases, because all cases
                // of a switch share one scope.
                Intent intent = new Intent(this, HelpDescriptionsActivity.class);
                intent.putExtra("FLAG_NAME", "flagInstituteReportHelp");
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, HelpDescriptionsActivity.class);
                intent.putExtra("FLAG_NAME", "flagServicesHelp");
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, HelpDescriptionsActivity.class);
                intent.putExtra("FLAG_NAME", "flagCustomerSupportHelp");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, HelpDescriptionsActivity.class);
                intent.putExtra("FLAG_NAME", "flagSpecialPackageHelp");
                startActivity(intent);
                break;
        }
    }
}
