/*
 * Lists in-app packages from Google Play Billing that are meant for this device and applies a
 * chosen package to the locally stored plan. onCreate sets up the toolbar, finds the views, then
 * connects the billing client. On a successful connection it queries seven fixed SKU ids, decodes
 * each returned description into a SkuDescriptionDecode, keeps the ones for this device or for
 * "All", and shows them in a RecyclerView. A tap either starts the Play purchase flow, whose
 * result comes back through onPurchasesUpdated, or applies the package straight away. Applying a
 * package rewrites the plan row, appends purchase history, saves a fresh other-info row and logs
 * an event. skuFilteredData is written by the query callback and read by the click and purchase
 * callbacks, so those depend on the query having finished.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.crashlytics.android.Crashlytics;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.SpecialPackageAdapter;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.EventLogsTable;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.PurchaseHistoryTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.OtherInfoInternalTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.model.SkuDescriptionDecode;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SpecialPackageActivity extends AppCompatActivity implements
        PurchasesUpdatedListener, SpecialPackageAdapter.OnPurchaseButtonClickListener {

    /**
     * Product ids sent together in one details query; only the entries the store returns reach the
     * list.
     */
    private static final String SKU_SPECIAL_PACKAGE_1 = "special_package_1";
    private static final String SKU_SPECIAL_PACKAGE_2 = "special_package_2";
    private static final String SKU_SPECIAL_PACKAGE_3 = "special_package_3";
    private static final String SKU_SPECIAL_PACKAGE_4 = "special_package_4";
    private static final String SKU_SPECIAL_PACKAGE_5 = "special_package_5";
    private static final String SKU_SPECIAL_PACKAGE_6 = "special_package_6";
    private static final String SKU_SPECIAL_PACKAGE_7 = "special_package_7";

    /**
     * Built in connectWithGooglePlayServices with this activity as purchase listener; it is then
     * used for the details query, the feature check and launching the purchase flow.
     */
    private BillingClient mBillingClient;
    private ProgressBar pbProgress;
    private RecyclerView rvSpecialPackage;
    /**
     * Packages shown on screen, in adapter order, so an adapter position indexes straight into
     * this list; it is null until the first successful details response.
     */
    private List<SkuDescriptionDecode> skuFilteredData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_package);
        Crashlytics.setString("onCreate", "activity started");
        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setTitle("Special Package");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utilities.isOnline(SpecialPackageActivity.this);
        initUIElements();
        // Views must be found first, because the query callback hides pbProgress and sets the
        // adapter on rvSpecialPackage.
        connectWithGooglePlayServices();
    }

    private void initUIElements()
    {
        pbProgress = findViewById(R.id.pbProgress);
        rvSpecialPackage = findViewById(R.id.rvSpecialPackage);
    }

    private void connectWithGooglePlayServices()
    {
        Crashlytics.setString("connectWithGooglePlayServices", "Connecting with google play services.");
        // setListener(this) routes completed purchases to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponseCode int billingResponseCode) {
                // Only a successful setup leads to the query; on any other code the list is never
                // filled and the progress bar stays visible.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    queryInAppPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryInAppPurchases()
    {
        Crashlytics.setString("queryInAppPurchases", "Getting Sku list from Play Store.");
        List<String> skuList = new ArrayList<> ();
        skuList.add(SKU_SPECIAL_PACKAGE_1);
        skuList.add(SKU_SPECIAL_PACKAGE_2);
        skuList.add(SKU_SPECIAL_PACKAGE_3);
        skuList.add(SKU_SPECIAL_PACKAGE_4);
        skuList.add(SKU_SPECIAL_PACKAGE_5);
        skuList.add(SKU_SPECIAL_PACKAGE_6);
        skuList.add(SKU_SPECIAL_PACKAGE_7);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@BillingClient.BillingResponseCode int responseCode,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        if (responseCode == 0 && skuDetailsList != null)
                        {
                            // A new list per response, so a repeated response replaces the shown
                            // packages instead of adding to them.
                            skuFilteredData = new ArrayList<> ();
                            Crashlytics.setString("onSkuDetailsResponse", skuDetailsList.size() + " Sku lists found from Play Store");
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                // The description text carries the package terms (times, record
                                // counts, replace mode, device id); the SkuDetails is attached so
                                // the SKU can be read back when purchasing and saving.
                                SkuDescriptionDecode decode = AppUtilities.decodeSkuDescription
                                        (skuDetailsList.get(i).getDescription());
                                decode.setSkuDetails(skuDetailsList.get(i));
                                Crashlytics.setString("onSkuDetailsResponse", skuDetailsList.get(i).toString());
                                String deviceID = Utilities.getDeviceID(SpecialPackageActivity.this);
                                String skuAppID = decode.getDeviceID();
                                Crashlytics.setString("onSkuDetailsResponse", "Device ID: " + deviceID);
                                // A package is kept when its device id equals this device's id or
                                // is the literal "All"; for example one marked "All" appears on
                                // every device, while one carrying another device's id is skipped.
                                if (skuAppID.equals(deviceID) || skuAppID.equals("All"))
                                {
                                    Crashlytics.setString("onSkuDetailsResponse", "Adding in data: " + decode.toString());
                                    skuFilteredData.add(decode);
                                    // The progress bar goes away as soon as at least one package
                                    // is kept.
                                    pbProgress.setVisibility(View.GONE);
                                }
                            }
                            // Runs even when nothing matched, which shows an empty list.
                            settingDataOnScreen();
                        }
                    }
                });
    }

    private void settingDataOnScreen()
    {
        // The adapter gets the same list reference, and this activity is the click listener, so
        // taps arrive in onPurchaseClick with that list's position.
        SpecialPackageAdapter adapter = new SpecialPackageAdapter(this, skuFilteredData);
        adapter.setOnPurchaseButtonClickListener(this);
        rvSpecialPackage.setAdapter(adapter);
        rvSpecialPackage.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is handled the same way as the back key.
        if (item.getItemId() == android.R.id.home)
            moveToBackActivity();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * Calls super directly because onBackPressed is overridden to call this method; calling the
     * overridden one here would recurse.
     */
    private void moveToBackActivity() {
        super.onBackPressed();
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponseCode int responseCode, List<Purchase> purchases) {
        // Only an OK result with a purchase list is handled; cancelled or failed purchases change
        // nothing.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            int index = -1; // Find Index of Purchased App.
            // Only the first purchase in the list is used.
            String purchasedSKU = purchases.get(0).getSku(); // Getting SKU
            Crashlytics.setString("onPurchasesUpdated", purchasedSKU + " Item was purchased.");
            // Linear search by SKU string; for example if purchasedSKU is "special_package_3" and
            // it sits second in the filtered list, index becomes 1.
            for (int i = 0; i < skuFilteredData.size(); i++)
            {
                if (skuFilteredData.get(i).getSkuDetails().getSku().equals(purchasedSKU))
                {
                    index = i;
                    break;
                }
            }
            // Passing the purchase stores its token and order id in the plan instead of the
            // placeholder values.
            updateDataInDatabase(skuFilteredData.get(index), purchases.get(0));
        }
    }

    @Override
    public void onPurchaseClick(final int position) {
        // A receive amount of 1 sends the user through Play billing; any other value grants the
        // package directly with no purchase, so the plan gets the extra info string as order id
        // and "NIL" as token.
        if (skuFilteredData.get(position).getReceiveAmount() == 1)
        {
            // The purchase flow is launched only when this feature check returns OK; otherwise the
            // user just sees a toast.
            int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
            if (responseCode == BillingClient.BillingResponseCode.OK)
            {
                BillingFlowParams billingFlowParamsBuilder;
                billingFlowParamsBuilder = BillingFlowParams.newBuilder().setSku(skuFilteredData.get(position).
                        getSkuDetails().getSku()).setType(BillingClient.SkuType.INAPP).build();
                // The outcome is delivered asynchronously to onPurchasesUpdated, not returned
                // here.
                mBillingClient.launchBillingFlow(this, billingFlowParamsBuilder);
            }
            else
            {
                Utilities.myToast(this, "Device not supported");
            }
        }
        else
        {
            updateDataInDatabase(skuFilteredData.get(position), null);
        }
    }

    // Class for updating database for purchased data application
    private class UpdateDataInDatabase extends AsyncTask<Object, Void, Void>
    {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, around the background database
         * work.
         */
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", 0, "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(Object... data) {
            // Expects two arguments in this order: the decoded package, then the Purchase, which
            // may be null for a direct grant.
            SkuDescriptionDecode decode = (SkuDescriptionDecode) data[0];
            Purchase purchases = (Purchase) data[1];
            PlanTableModel planModel = PlanTable.newInstance(SpecialPackageActivity.this).loadUniqueData();
            {
                // A value of -1 in any decoded field means leave that plan field unchanged.
                if (decode.getStartTime() != -1)
                    planModel.setStartTimeMs(decode.getStartTime());
                if (decode.getEndTime() != -1)
                    planModel.setEndTimeMs(decode.getEndTime());
                if (decode.getStudentRecords() != -1)
                {
                    // Replace mode 0 overwrites the limit, any other value adds to it; with a
                    // stored limit of 50 and 20 records, mode 0 gives 20 and mode 1 gives 70.
                    if (decode.getUpdateOrReplace() == 0)
                        planModel.setStudentsLimit(decode.getStudentRecords());
                    else
                        planModel.setStudentsLimit(planModel.getStudentsLimit() + decode.getStudentRecords());
                }
                if (decode.getEmployRecords() != -1)
                {
                    if (decode.getUpdateOrReplace() == 0)
                        planModel.setEmployeesLimit(decode.getEmployRecords());
                    else
                        planModel.setEmployeesLimit(planModel.getEmployeesLimit() + decode.getEmployRecords());
                }
                if (purchases != null) {
                    planModel.setDeviceToken(purchases.getPurchaseToken());
                    planModel.setOrderID(purchases.getOrderId());
                }
                else {
                    planModel.setOrderID(decode.getExtraInfoStr());
                    planModel.setDeviceToken("NIL");
                }
                planModel.setAppID(Utilities.getDeviceID(SpecialPackageActivity.this));
                planModel.setPlanSku(decode.getSkuDetails().getSku());
                PlanTable.newInstance(SpecialPackageActivity.this).saveUniqueData(planModel);
                PurchaseHistoryTable.newInstance(SpecialPackageActivity.this).saveData(planModel);
                // This loads the stored other-info row and edits it, so fields not set below keep
                // their saved values.
                OtherInfoTableModel otherModel = OtherInfoInternalTable.newInstance(SpecialPackageActivity.this).loadUniqueData();
                {
                    // Resets the time stamp, the time cheating index and the blocked flag after a
                    // purchase.
                    otherModel.setCurrentTimeMs(System.currentTimeMillis());
                    otherModel.setTimeCheatingIndex(0);
                    otherModel.setDatabaseBlocked(false);
                    otherModel.setDescriptions("New Purchase: " + decode.getSkuDetails().getSku());
                    OtherInfoInternalTable.newInstance(SpecialPackageActivity.this).saveUniqueData(otherModel);
                    EventLogsTable.newInstance(SpecialPackageActivity.this).saveData(otherModel);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            progressFrag.dismiss();
        }
    }

    /**
     * Performs the same plan update as the background task, but synchronously on the caller's
     * thread and without the progress dialog.
     */
    private void updateDataInDatabase(SkuDescriptionDecode skuDescriptionDecode, Purchase purchase)
    {
        Crashlytics.setString("updateDataInDatabase", "Purchased Item: " + skuDescriptionDecode.toString());
        // The single plan row is loaded, changed and saved back, and the same model is also
        // appended to purchase history.
        PlanTableModel planModel = PlanTable.newInstance(this).loadUniqueData();
        if (skuDescriptionDecode.getStartTime() != -1)
            planModel.setStartTimeMs(skuDescriptionDecode.getStartTime());
        if (skuDescriptionDecode.getEndTime() != -1)
            planModel.setEndTimeMs(skuDescriptionDecode.getEndTime());
        if (skuDescriptionDecode.getStudentRecords() != -1)
        {
            if (skuDescriptionDecode.getUpdateOrReplace() == 0)
                planModel.setStudentsLimit(skuDescriptionDecode.getStudentRecords());
            else
                planModel.setStudentsLimit(planModel.getStudentsLimit() + skuDescriptionDecode.getStudentRecords());
        }
        if (skuDescriptionDecode.getEmployRecords() != -1)
        {
            if (skuDescriptionDecode.getUpdateOrReplace() == 0)
                planModel.setEmployeesLimit(skuDescriptionDecode.getEmployRecords());
            else
                planModel.setEmployeesLimit(planModel.getEmployeesLimit() + skuDescriptionDecode.getEmployRecords());
        }
        if (purchase != null) {
            planModel.setDeviceToken(purchase.getPurchaseToken());
            planModel.setOrderID(purchase.getOrderId());
        }
        else {
            planModel.setOrderID(skuDescriptionDecode.getExtraInfoStr());
            // "NIL" marks a plan granted without a Play purchase token.
            planModel.setDeviceToken("NIL");
        }
        planModel.setAppID(Utilities.getDeviceID(SpecialPackageActivity.this));
        planModel.setPlanSku(skuDescriptionDecode.getSkuDetails().getSku());
        PlanTable.newInstance(SpecialPackageActivity.this).saveUniqueData(planModel);
        PurchaseHistoryTable.newInstance(SpecialPackageActivity.this).saveData(planModel);
        Crashlytics.setString("updateDataInDatabase", "Plan Data Saved: " + planModel.toString());
        // A new model is built here rather than loaded, so any field not set below keeps whatever
        // the constructor gives before it replaces the stored row.
        OtherInfoTableModel otherModel = new OtherInfoTableModel();
        otherModel.setCurrentTimeMs(System.currentTimeMillis());
        otherModel.setTimeCheatingIndex(0);
        otherModel.setDatabaseBlocked(false);
        otherModel.setDescriptions("New Purchase: " + skuDescriptionDecode.getSkuDetails().getSku());
        OtherInfoInternalTable.newInstance(SpecialPackageActivity.this).saveUniqueData(otherModel);
        // The same model is also appended to the event log, giving one entry per applied package.
        EventLogsTable.newInstance(SpecialPackageActivity.this).saveData(otherModel);
        Crashlytics.setString("updateDataInDatabase", "Other Information Saved: " + otherModel.toString());
    }
}
