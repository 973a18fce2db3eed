/*
 * Shows one class's screens as two swipeable tabs, a basics page and an SMS page, under a toolbar
 * titled with the class name from the launching intent. onCreate reads the intent extras, fills
 * the pager adapter, labels the tabs and picks the starting page from a flag. The up arrow and the
 * back key share one routine that first returns to the first tab and only then leaves for the
 * classes list, while a menu item jumps to the main screen.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.software.nosha.myinstitutediary.MainActivity;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.MyPagerAdapter;
import com.software.nosha.myinstitutediary.fragment.ClassBasicsFragment;
import com.software.nosha.myinstitutediary.fragment.ClassSMSFragment;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ClassModulesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private int classId;
    private String className;

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private TabLayout tabLayout;
    private String flagName;

    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_class);

        // The launching intent must carry extras; the bundle and FLAG_NAME are used without null
        // checks, so a missing flag would fail at the matches call.
        bundle = this.getIntent().getExtras();
        flagName = bundle.getString("FLAG_NAME");
        classId = bundle.getInt("CLASS_ID");
        className = bundle.getString("CLASS_NAME");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(className);
        pager=(ViewPager)findViewById(R.id.school_class_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.school_class_tab_layout);
        tabLayout.setupWithViewPager(pager);

        adapter=new MyPagerAdapter(getSupportFragmentManager());

        // Insertion order fixes the page indices, 0 for basics and 1 for SMS, which the tab
        // labels, the flag choice and the back routine all rely on.
        adapter.addNewFragment(new ClassBasicsFragment());
        adapter.addNewFragment(new ClassSMSFragment());

        pager.setAdapter(adapter);
        // Tabs are labelled only after the adapter is attached, because setupWithViewPager builds
        // one tab per adapter page.
        tabLayout.getTabAt(0).setText("Basic");
        tabLayout.getTabAt(1).setText("SMS");

        // matches treats the flag as a regex over the whole string; any other value leaves the
        // pager on its default page 0.
        if(flagName.matches("classBasicTab"))
            pager.setCurrentItem(0);
        else
            if(flagName.matches("classSMSTab"))
                pager.setCurrentItem(1);

        tabLayout.addOnTabSelectedListener(this);
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.home_button_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            MoveToBackActivity();
        else
        if(item.getItemId()==R.id.home_screen)
            AppUtilities.moveToActivity(this, MainActivity.class);
    // The superclass result is returned even when an item was handled above.
    return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        MoveToBackActivity();
    }

    /**
     * From tab 1, back selects tab 0, which also moves the linked pager; only from tab 0 does it
     * open the classes list.
     */
    private void MoveToBackActivity()
    {
        if(tabLayout.getSelectedTabPosition() == 0)
            AppUtilities.moveToActivity(this, ClassesListActivity.class);
        else
            tabLayout.getTabAt(0).select();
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
