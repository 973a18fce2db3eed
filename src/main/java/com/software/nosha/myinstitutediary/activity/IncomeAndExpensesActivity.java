/*
 * Shows income and expense pages under two tabs on one pager, and opens on the tab the caller
 * names. Fragments are added to the pager adapter in a fixed order, income at 0 and expense at 1,
 * and the tab titles and the FLAG_NAME check use those same positions. Back and the Up arrow both
 * go to the main screen through AppUtilities.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.MyPagerAdapter;
import com.software.nosha.myinstitutediary.fragment.ExpenseFragment;
import com.software.nosha.myinstitutediary.fragment.IncomeFragment;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class IncomeAndExpensesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{

    private ViewPager pager;
    private TabLayout tabLayout;
    private MyPagerAdapter adapter;
    private Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_and_expenses);
        bundle = getIntent().getExtras();
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.income_and_expenses_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.income_and_expenses_tab_layout);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // Linking the tabs to the pager lets the tabs follow the adapter's pages and keeps tab and
        // page selection in step.
        tabLayout.setupWithViewPager(pager);

        adapter.addNewFragment(new IncomeFragment());
        adapter.addNewFragment(new ExpenseFragment());
        pager.setAdapter(adapter);

        // Titles are set by position after the pager has its adapter, so index 0 must stay the
        // income fragment and index 1 the expense fragment.
        tabLayout.getTabAt(0).setText("Income");
        tabLayout.getTabAt(1).setText("Expense");

        // opening the tab requested by the caller
        if (bundle != null){
            // matches needs the whole string to fit the pattern, so only the exact values income
            // or expense move the pager; any other value leaves it on its first page.
            if (bundle.getString("FLAG_NAME").matches("income")){
                pager.setCurrentItem(0);
            }
            else if (bundle.getString("FLAG_NAME").matches("expense")){
                pager.setCurrentItem(1);
            }
        }

        // The listener is added after the starting page is chosen, and its three callbacks do
        // nothing.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            AppUtilities.moveToActivity(IncomeAndExpensesActivity.this,
                    MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the Up arrow, opening the main screen.
        AppUtilities.moveToActivity(IncomeAndExpensesActivity.this,
                MainActivity.class);
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
