/*
 * Robolectric tests of which screen the app opens first: a fresh install shows
 * InstituteInfoActivity, an institute saved by AppTestSupport.setUpInstitute makes the next launch
 * open MainActivity, and a stored app password sends the launch to AppPasswordActivity instead.
 * The @After hook lets pending loads finish before the next test.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.software.nosha.myinstitutediary.database.external.user_data.model.InstInfoTableModel;
import com.software.nosha.myinstitutediary.database2.external.userData.table.InstInfoTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void finishLoads() throws InterruptedException {
        AppTestSupport.finishLoads();
    }

    @Test
    public void freshInstallOpensSetupThenHome() throws Exception {
        Activity first = AppTestSupport.launchApp();
        assertTrue(first instanceof InstituteInfoActivity);

        MainActivity home = AppTestSupport.setUpInstitute();
        // The saved name is read back from the table itself, not from the screen, so the test
        // checks what setup actually stored.
        assertEquals("City Grammar School", InstInfoTable.newInstance(home).loadData().getInstituteName());

        // A second launch, now with an institute row present, must go straight to the home screen.
        assertTrue(AppTestSupport.launchApp() instanceof MainActivity);
    }

    @Test
    public void savedPasswordOpensPasswordScreen() throws Exception {
        AppTestSupport.setUpInstitute();
        InstInfoTable table = InstInfoTable.newInstance(RuntimeEnvironment.getApplication());
        InstInfoTableModel info = table.loadData();
        // The password is set on the loaded row and written back with updateData, so every other
        // saved institute field stays as setup left it.
        info.setAppPassword("1234");
        table.updateData(info);

        assertTrue(AppTestSupport.launchApp() instanceof AppPasswordActivity);
    }
}
