/*
 * Robolectric tests of the stored plan row, covering the free plan that setup creates and the plan
 * brought back from purchase history after the app's private databases are deleted. Each test
 * drives the app through AppTestSupport, then reads PlanTable, the app's own database, and
 * PurchaseHistoryTable, which the tests treat as surviving a reinstall. A purchase is simulated by
 * filling BillingClient's static offeredSkuDetails and completedPurchases lists before tapping
 * through the services screens. Those lists are static and outlive a test, so the @After method
 * empties them.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.software.nosha.myinstitutediary.activity.ReportAndServicesActivity;
import com.software.nosha.myinstitutediary.activity.UpdateServicesActivity;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.PurchaseHistoryTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.feature.UserPlan;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

/** U1: the free plan that setup makes, and the plan restored when the app re-attaches its data. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * Robolectric's application context; every table here is opened on it, so all three tests read
     * and write the same stores.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void clearStore() throws InterruptedException {
        AppTestSupport.finishLoads();
        // Without this, a product or purchase added by buyOneMonth would still be offered to the
        // next test's billing screens.
        BillingClient.offeredSkuDetails.clear();
        BillingClient.completedPurchases.clear();
    }

    @Test
    public void setupStartsTheFreePlanInBothStores() throws Exception {
        AppTestSupport.setUpInstitute();

        PlanTableModel plan = PlanTable.newInstance(app).loadUniqueData();
        assertEquals(UserPlan.FREE_PLAN, plan.getPlanSku());
        assertEquals(Utilities.getDeviceID(app), plan.getAppID());
        // The expected end is the start of the same day one month ahead, e.g. setup on 15 March
        // gives the start of 15 April; Calendar.add clamps, so 31 January gives 28 or 29 February.
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        // Calendar.MONTH is zero-based, and it is passed to getStartOfDayTime as it stands.
        assertEquals(Utilities.getStartOfDayTime(nextMonth.get(Calendar.DAY_OF_MONTH),
                nextMonth.get(Calendar.MONTH), nextMonth.get(Calendar.YEAR)), plan.getEndTimeMs());
        // The free plan's caps are 150 students and 10 employees.
        assertEquals(150, plan.getStudentsLimit());
        assertEquals(10, plan.getEmployeesLimit());
        assertFalse(PlanTable.newInstance(app).isTimeExpired());

        // Setup writes exactly one history row, and its end time must match the plan row's.
        List<PlanTableModel> history = PurchaseHistoryTable.newInstance(app).loadAllData();
        assertEquals(1, history.size());
        assertEquals(plan.getEndTimeMs(), history.get(0).getEndTimeMs());
    }

    /** A reinstall loses the app's own data; the purchase history on shared storage brings the plan back. */
    @Test
    public void reattachRestoresTheBoughtPlan() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        buyOneMonth(home);
        assertEquals("one_month_services", PlanTable.newInstance(app).loadUniqueData().getPlanSku());

        // Only the private databases go, so a launch that lands on MainActivity rather than the
        // setup form shows the institute and plan were re-attached from shared storage.
        clearAppData();
        assertTrue(AppTestSupport.launchApp() instanceof MainActivity);

        PlanTableModel restored = PlanTable.newInstance(app).loadUniqueData();
        assertEquals("one_month_services", restored.getPlanSku());
        // The order ID comes from the fake Purchase JSON in buyOneMonth, so the restored row is
        // the bought one and not a fresh free plan.
        assertEquals("GPA.1234", restored.getOrderID());
        assertFalse(PlanTable.newInstance(app).isTimeExpired());
    }

    /** Setting up again does not renew the trial: the next launch puts the first free plan back. */
    @Test
    public void setupAgainKeepsTheFirstTrial() throws Exception {
        AppTestSupport.setUpInstitute();
        long firstStart = PlanTable.newInstance(app).loadUniqueData().getStartTimeMs();
        AppTestSupport.setUpInstitute();
        // A second setup writes a strictly later start time, so this needs at least one
        // millisecond to pass between the two calls.
        assertTrue(PlanTable.newInstance(app).loadUniqueData().getStartTimeMs() > firstStart);

        assertTrue(AppTestSupport.launchApp() instanceof MainActivity);
        // The launch replaces that newer start with the first one, so the trial is not renewed.
        assertEquals(firstStart, PlanTable.newInstance(app).loadUniqueData().getStartTimeMs());

        clearAppData();
        AppTestSupport.launchApp();
        // The first start survives even a full wipe of the private databases.
        assertEquals(firstStart, PlanTable.newInstance(app).loadUniqueData().getStartTimeMs());
    }

    /** Home → Report & Services → Update Services → buy, with the store giving one product and its purchase. */
    private void buyOneMonth(MainActivity home) throws Exception {
        // SkuDetails and Purchase parse these JSON strings; the productId must match in both so
        // the offered product and its completed purchase pair up.
        BillingClient.offeredSkuDetails.add(new SkuDetails("{\"productId\":\"one_month_services\",\"price\":\"$1.99\","
                + "\"price_currency_code\":\"USD\",\"title\":\"One month\",\"description\":\"One month of services\"}"));
        BillingClient.completedPurchases.add(new Purchase("{\"orderId\":\"GPA.1234\",\"productId\":\"one_month_services\","
                + "\"purchaseToken\":\"token-1\"}", "signature"));

        home.findViewById(R.id.institute_report_layout).performClick();
        ReportAndServicesActivity menu = AppTestSupport.followNext(home);
        // Row 1 of the Report & Services menu opens Update Services.
        row(menu.findViewById(R.id.rvMenus), 1).performClick();
        UpdateServicesActivity services = AppTestSupport.followNext(menu);
        // Lets the services screen finish loading the offered products before row 0, the only
        // product, is read.
        shadowOf(Looper.getMainLooper()).idle();
        row(services.findViewById(R.id.rvPurchases), 0).findViewById(R.id.bActivate).performClick();
        AppTestSupport.followNext(services);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders after measure and layout, so the list gets a
        // fixed 1080×1920 size first; without it findViewHolderForAdapterPosition returns null and
        // itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a reinstall does: the app's private databases go; shared storage stays. */
    private void clearAppData() {
        // Deletes each database the context lists; files on shared storage are untouched.
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
    }
}
