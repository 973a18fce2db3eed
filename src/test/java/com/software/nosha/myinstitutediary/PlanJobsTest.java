/*
 * Robolectric tests of paid plans. They fill the static offeredSkuDetails and completedPurchases
 * lists on BillingClient, open a purchase screen from home or directly, press a row's buy button
 * and check what PlanTable and OtherInfoInternalTable then hold. The two lists are shared by every
 * test, so the @After method empties them, and a test reopens its screen after changing them. Rows
 * are found by forcing a RecyclerView layout, and the main looper is idled after clicks so that
 * billing callbacks, toasts and activity starts have run before the checks.
 */
package com.software.nosha.myinstitutediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.software.nosha.myinstitutediary.activity.InstituteReportActivity;
import com.software.nosha.myinstitutediary.activity.ReportAndServicesActivity;
import com.software.nosha.myinstitutediary.activity.SpecialPackageActivity;
import com.software.nosha.myinstitutediary.activity.UpdateRecordsActivity;
import com.software.nosha.myinstitutediary.activity.UpdateServices2Activity;
import com.software.nosha.myinstitutediary.activity.UpdateServicesActivity;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.OtherInfoInternalTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    /**
     * One day in milliseconds, 86,400,000; the long literal keeps 90 days and more from
     * overflowing int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @After
    public void clearStore() throws InterruptedException {
        AppTestSupport.finishLoads();
        // Both lists are static and outlive a test, so they are cleared here or a later test would
        // see earlier offers and purchases.
        BillingClient.offeredSkuDetails.clear();
        BillingClient.completedPurchases.clear();
    }

    // U2: with the stand-in as it is, the screen says billing is unavailable; with a product and
    // a completed purchase, the app's own purchase handling stores the plan.
    @Test
    public void reportTileUpdateServicesBuysPlan() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        UpdateServicesActivity services = openUpdateServices(home);
        // With nothing offered, the screen reports a billing error by toast and shows an empty
        // purchase list.
        assertEquals(services.getString(R.string.billing_response_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) services.findViewById(R.id.rvPurchases)).getChildCount());

        offer("one_month_services", "USD", "1 Month Services", "One month");
        BillingClient.completedPurchases.add(purchase("one_month_services", "GPA.0001", "token-1"));
        // The screen is reopened so it picks up the product and purchase just added to the lists.
        services = openUpdateServices(home);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        // The expected end is now plus one calendar month plus two days; the one-minute tolerance
        // below absorbs the gap between this clock reading and the app's own.
        end.add(Calendar.DAY_OF_MONTH, 2);
        // The product is the only offer, so it is row 0, and its Activate button starts the
        // purchase.
        press(row(services, R.id.rvPurchases, 0), R.id.bActivate);

        PlanTableModel plan = PlanTable.newInstance(services).loadUniqueData();
        assertEquals("one_month_services", plan.getPlanSku());
        assertEquals("token-1", plan.getDeviceToken());
        assertEquals("GPA.0001", plan.getOrderID());
        assertEquals(end.getTimeInMillis(), plan.getEndTimeMs(), 60000);
        assertEquals("Services Updated Successfully", ShadowToast.getTextOfLatestToast());
        // After the plan is stored, the screen moves on to the institute report.
        assertStarted(services, InstituteReportActivity.class);
    }

    // U2 error path: a product offered but not paid for (the stand-in answers USER_CANCELED)
    // leaves the free plan as it was.
    @Test
    public void unpaidPurchaseKeepsFreePlan() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        PlanTableModel before = PlanTable.newInstance(home).loadUniqueData();
        // No purchase is added to completedPurchases, so pressing Activate completes nothing.
        offer("one_year_services", "USD", "1 Year Services", "One year");
        UpdateServicesActivity services = openUpdateServices(home);
        press(row(services, R.id.rvPurchases, 0), R.id.bActivate);

        PlanTableModel after = PlanTable.newInstance(home).loadUniqueData();
        assertEquals("Free", after.getPlanSku());
        // The free plan's end time must not move, which shows nothing was written for the unpaid
        // product.
        assertEquals(before.getEndTimeMs(), after.getEndTimeMs());
    }

    // U3: prices in PKR show the JazzCash and Easypaisa rows, each opening UpdateServices2Activity;
    // other currencies hide them.
    @Test
    public void pkrPricesOfferOtherPaymentMethods() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        offer("one_month_services", "USD", "1 Month Services", "One month");
        UpdateServicesActivity services = openUpdateServices(home);
        assertEquals(View.GONE, services.findViewById(R.id.llOtherPayMethod).getVisibility());

        // Offers are cleared first so the PKR product replaces the USD one instead of joining it.
        BillingClient.offeredSkuDetails.clear();
        offer("one_month_services", "PKR", "1 Month Services", "One month");
        services = openUpdateServices(home);
        // Only a PKR price makes the other payment methods appear.
        assertEquals(View.VISIBLE, services.findViewById(R.id.llOtherPayMethod).getVisibility());
        services.findViewById(R.id.llJazzCash).performClick();
        // followNext takes the JazzCash start, so the Easypaisa start below is the next one
        // recorded.
        UpdateServices2Activity other = AppTestSupport.followNext(services);
        assertEquals(other.getString(R.string.other_pay_method_title), other.getSupportActionBar().getTitle());
        services.findViewById(R.id.llEasypaisa).performClick();
        assertStarted(services, UpdateServices2Activity.class);
    }

    // U4: the Special Package row (whose help button was already there) lists the packages meant for this device (or for all) and a
    // completed purchase stores the plan its description gives.
    @Test
    public void specialPackagePurchaseStoresDecodedPlan() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        PlanTableModel free = PlanTable.newInstance(home).loadUniqueData();
        long end = System.currentTimeMillis() + 90 * DAY_MS;
        String device = Utilities.getDeviceID(home);
        // The description is split on "~": the first field names the device the package is for,
        // the third is the end time in milliseconds, and the fourth and fifth are added to the
        // student and employee limits. This first offer names another device, so it must not be
        // listed.
        offer("special_package_1", "USD", "Other device", "samsung.0000000000000000~-1~" + end + "~50~5~1~1~x");
        offer("special_package_2", "USD", "For this device", device + "~-1~" + end + "~50~5~1~1~x");
        BillingClient.completedPurchases.add(purchase("special_package_2", "GPA.0002", "token-2"));

        home.findViewById(R.id.institute_report_layout).performClick();
        ReportAndServicesActivity menu = AppTestSupport.followNext(home);
        // Row 3 of the report menu is the Special Package entry; its help button opens a screen
        // with FLAG_NAME set to that package's help flag.
        row(menu, R.id.rvMenus, 3).findViewById(R.id.ibItemHelp).performClick();
        assertEquals("flagSpecialPackageHelp", shadowOf(menu).getNextStartedActivity().getStringExtra("FLAG_NAME"));
        row(menu, R.id.rvMenus, 3).performClick();
        SpecialPackageActivity special = AppTestSupport.followNext(menu);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = special.findViewById(R.id.rvSpecialPackage);
        // Only the package whose description starts with this device's id is listed, so one of the
        // two offers remains.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("For this device", ((TextView) row(special, R.id.rvSpecialPackage, 0).findViewById(R.id.tvName)).getText().toString());
        press(row(special, R.id.rvSpecialPackage, 0), R.id.bActivate);

        PlanTableModel plan = PlanTable.newInstance(special).loadUniqueData();
        assertEquals("special_package_2", plan.getPlanSku());
        assertEquals("token-2", plan.getDeviceToken());
        assertEquals("GPA.0002", plan.getOrderID());
        // A special package keeps the free plan's start time and takes its end time straight from
        // the description, with no extra days added.
        assertEquals(free.getStartTimeMs(), plan.getStartTimeMs());
        assertEquals(end, plan.getEndTimeMs());
        // The description's 50 students and 5 employees are added to the free plan's limits rather
        // than replacing them.
        assertEquals(free.getStudentsLimit() + 50, plan.getStudentsLimit());
        assertEquals(free.getEmployeesLimit() + 5, plan.getEmployeesLimit());
        assertEquals("New Purchase: special_package_2",
                OtherInfoInternalTable.newInstance(special).loadUniqueData().getDescriptions());
    }

    // U5: nothing in the app opens UpdateRecordsActivity; started directly, a completed purchase
    // adds the pack's records to the plan.
    @Test
    public void updateRecordsPurchaseAddsLimits() throws Exception {
        MainActivity home = AppTestSupport.setUpInstitute();
        PlanTableModel free = PlanTable.newInstance(home).loadUniqueData();
        offer("purchase_100_students_10_teachers", "USD", "100 Students", "100 students and 10 teachers");
        BillingClient.completedPurchases.add(purchase("purchase_100_students_10_teachers", "GPA.0003", "token-3"));

        // No screen in the app opens this activity, so it is built and set up directly.
        UpdateRecordsActivity records = Robolectric.buildActivity(UpdateRecordsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pack is the only offer, so it is row 0, and this screen's buy button is bPurchase
        // rather than bActivate.
        press(row(records, R.id.rvPlans, 0), R.id.bPurchase);

        PlanTableModel plan = PlanTable.newInstance(records).loadUniqueData();
        assertEquals("purchase_100_students_10_teachers", plan.getPlanSku());
        assertEquals("token-3", plan.getDeviceToken());
        // A record pack leaves the end time alone and only raises the limits, by 100 students and
        // 10 employees.
        assertEquals(free.getEndTimeMs(), plan.getEndTimeMs());
        assertEquals(free.getStudentsLimit() + 100, plan.getStudentsLimit());
        assertEquals(free.getEmployeesLimit() + 10, plan.getEmployeesLimit());
        assertEquals("purchase_100_students_10_teachers Plan was purchased",
                OtherInfoInternalTable.newInstance(records).loadUniqueData().getDescriptions());
    }

    /**
     * Reaches the update-services screen the way a user does: the report tile, then row 1 of its
     * menu.
     */
    private static UpdateServicesActivity openUpdateServices(MainActivity home) throws Exception {
        home.findViewById(R.id.institute_report_layout).performClick();
        ReportAndServicesActivity menu = AppTestSupport.followNext(home);
        row(menu, R.id.rvMenus, 1).performClick();
        UpdateServicesActivity services = AppTestSupport.followNext(menu);
        // Idles so the screen's billing setup and any toast it posts have run before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return services;
    }

    /** The item view of a RecyclerView row, laid out as the screen shows it. */
    private static View row(Activity activity, int listId, int position) {
        // Idles first so an adapter filled by a posted callback has its items before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        // Measures and lays the list out at a fixed 1080 by 1920 so its layout manager binds the
        // visible rows; a row that does not fit in that height would not exist and fails the
        // assertion below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, item);
        return item;
    }

    private static void press(View row, int buttonId) {
        // Idles after the click so the purchase flow and the table writes it posts finish before
        // the caller reads the plan.
        row.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Activity activity, Class<?> expected) {
        // getNextStartedActivity consumes the intent, so each call checks the next start after the
        // one already read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    private static void offer(String sku, String currency, String title, String description) throws Exception {
        // Builds a product from the JSON keys SkuDetails reads; every product is priced at 1.00,
        // and only the currency, title and description vary between tests.
        BillingClient.offeredSkuDetails.add(new SkuDetails(new JSONObject().put("productId", sku)
                .put("price", "1.00").put("price_currency_code", currency).put("title", title)
                .put("description", description).toString()));
    }

    private static Purchase purchase(String sku, String orderId, String token) throws Exception {
        // Builds a completed purchase from its JSON; the product id ties it to an offer, and the
        // order id and token are what the plan table is checked to store.
        return new Purchase(new JSONObject().put("productId", sku).put("orderId", orderId)
                .put("purchaseToken", token).toString(), "");
    }
}
