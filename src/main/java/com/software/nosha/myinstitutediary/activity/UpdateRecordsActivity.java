/*
 * Shows the in-app plans offered through Google Play Billing and records completed purchases by
 * raising the stored student and employee limits. onCreate connects a BillingClient with this
 * activity as the purchases listener. A successful setup queries details for seven SKUs, and a
 * successful reply stores them in skuDetails and binds them to the list. A purchase click launches
 * the billing flow for the SKU at that list position, and results come back through
 * onPurchasesUpdated into updatePurchaseInDatabase. For each purchase, that method reloads the
 * plan row, adds the SKU's increments, saves the plan and its history, and writes an info and
 * event-log record. UpdatePlanInDatabase carries the same database steps inside an AsyncTask
 * behind a progress fragment.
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
import com.software.nosha.myinstitutediary.adapter.UpdatePlanRVAdapter;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.EventLogsTable;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.PurchaseHistoryTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.PlanTableModel;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.OtherInfoInternalTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.table.PlanTable;
import com.software.nosha.myinstitutediary.utilities.MyProgressFrag;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateRecordsActivity extends AppCompatActivity implements PurchasesUpdatedListener,
        UpdatePlanRVAdapter.OnPurchaseButtonClickListener {

    /**
     * The SKU query and both purchase switches key on these exact strings, so renaming one changes
     * both what is offered and which limit increment a purchase gets.
     */
    private final String PLAN_SKU_10_STUDENTS_5_TEACHERS = "purchase_10_students_5_teachers";
    private final String PLAN_SKU_100_STUDENTS_10_TEACHERS = "purchase_100_students_10_teachers";
    private final String PLAN_SKU_1000_STUDENTS_100_TEACHERS = "purchase_1000_students_100_teachers";
    private final String PLAN_SKU_25_TEACHERS = "purchase_25_teachers";
    private final String PLAN_SKU_350_STUDENTS_25_TEACHERS = "purchase_350_students_25_teachers";
    private final String PLAN_SKU_50_STUDENTS = "purchase_50_students";
    private final String PLAN_SKU_5000_STUDENTS_150_TEACHERS = "purchase_5000_students_150_teachers";

    /**
     * Stays null until the SKU query replies OK. The adapter is built from this list, so a click
     * position indexes it directly.
     */
    private List<SkuDetails> skuDetails = null;

    private boolean isOnline;

    private BillingClient mBillingClient;

    private UpdatePlanRVAdapter adapter;

    private RecyclerView rvPlans;
    private ProgressBar pbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        Crashlytics.setString("onCreate", "activity started");

        isOnline = Utilities.isOnline(this);

        rvPlans = findViewById(R.id.rvPlans);
        pbProgress = findViewById(R.id.pbProgress);

        setSupportActionBar((Toolbar) findViewById(R.id.tbTopBar));
        getSupportActionBar().setTitle("Update Records");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        connectWithGooglePlayServices();
    }

    private void connectWithGooglePlayServices() {
        Crashlytics.setString("connectWithGooglePlayServices", "Connecting with google play services.");

        // Passing this as the listener routes every purchase result to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                // Only an OK setup queries the plans; any other code leaves the progress bar
                // showing and the list empty. A disconnect does nothing and starts no reconnect.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    queryInAppPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryInAppPurchases() {
        Crashlytics.setString("queryInAppPurchases", "Getting Sku list from Play Store.");

        List<String> skuList = new ArrayList<>();
        skuList.add(PLAN_SKU_10_STUDENTS_5_TEACHERS);
        skuList.add(PLAN_SKU_100_STUDENTS_10_TEACHERS);
        skuList.add(PLAN_SKU_350_STUDENTS_25_TEACHERS);
        skuList.add(PLAN_SKU_1000_STUDENTS_100_TEACHERS);
        skuList.add(PLAN_SKU_5000_STUDENTS_150_TEACHERS);
        skuList.add(PLAN_SKU_50_STUDENTS);
        skuList.add(PLAN_SKU_25_TEACHERS);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // A failed reply or a null list leaves skuDetails null and the progress bar
                // visible.
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                    UpdateRecordsActivity.this.skuDetails = skuDetailsList;
                    Crashlytics.setString("onSkuDetailsResponse", UpdateRecordsActivity.this.skuDetails.size() + " Sku lists found from Play Store");

                    settingDataOnScreen();
                }
            }
        });
    }

    /**
     * Runs from the SKU response callback and replaces the progress bar with the plan list.
     */
    private void settingDataOnScreen() {
        pbProgress.setVisibility(View.GONE);

        rvPlans.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UpdatePlanRVAdapter(UpdateRecordsActivity.this, skuDetails);
        adapter.setOnPurchaseButtonClickListener(UpdateRecordsActivity.this);
        rvPlans.setAdapter(adapter);
    }

    @Override
    public void onPurchaseClick(int position) {
        // The billing flow starts only when isFeatureSupported returns OK for the feature type
        // named here; any other code shows the toast and nothing is bought.
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
        if (responseCode == BillingClient.BillingResponse.OK) {
            Utilities.myLogRed("Buy button pressed");

            // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku(skuDetails.get(position).getSku())
                    .setType(BillingClient.SkuType.INAPP)
                    .build();

            // The outcome arrives later, through onPurchasesUpdated, not as the return value here.
            mBillingClient.launchBillingFlow(this, flowParams);
        } else {
            Utilities.myToast(this, "Device not supported");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    private void moveToBackActivity() {
        // Calls super.onBackPressed directly, because onBackPressed is overridden to call this
        // method and would otherwise loop.
        super.onBackPressed();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A cancelled or failed purchase, or a null list, writes nothing to the database.
        if ((responseCode == BillingClient.BillingResponse.OK) && purchases != null)
        {
            updatePurchaseInDatabase(purchases);
        }
    }

    private void updatePurchaseInDatabase(List<Purchase> purchases) {
        Crashlytics.setString("updatePurchaseInDatabase", "Purchase was done. Saving data in database.");
        for (int row=0; row < purchases.size(); row++)
        {
            Purchase purchase = purchases.get(row);

            // The plan row is reloaded on each pass, so several purchases stack. For example,
            // starting at 10 students and 5 employees, purchase_50_students saves 60/5, and
            // purchase_25_teachers then loads 60/5 and saves 60/30.
            PlanTableModel planTableModel = PlanTable.newInstance(getApplicationContext()).loadUniqueData();

            // An unknown SKU leaves planIndex at -1. The second switch then matches no case and
            // the limits stay the same, but the SKU, token and order id are still saved.
            int planIndex = -1;
            int student_limit = planTableModel.getStudentsLimit();
            int employ_limit = planTableModel.getEmployeesLimit();

            switch (purchase.getSku()){
                case PLAN_SKU_10_STUDENTS_5_TEACHERS: planIndex = 0; break;
                case PLAN_SKU_100_STUDENTS_10_TEACHERS: planIndex = 1; break;
                case PLAN_SKU_1000_STUDENTS_100_TEACHERS: planIndex = 2; break;
                case PLAN_SKU_25_TEACHERS: planIndex = 3; break;
                case PLAN_SKU_350_STUDENTS_25_TEACHERS: planIndex = 4; break;
                case PLAN_SKU_50_STUDENTS: planIndex = 5; break;
                case PLAN_SKU_5000_STUDENTS_150_TEACHERS: planIndex = 6; break;
            }

            // Each case adds that plan's increments to the current limits. For example, 20
            // students and 5 employees plus purchase_100_students_10_teachers gives 120 and 15.
            switch (planIndex){
                case 0:
                    student_limit += 10;
                    employ_limit += 5;
                    break;
                case 1:
                    student_limit += 100;
                    employ_limit += 10;
                    break;
                case 2:
                    student_limit += 1000;
                    employ_limit += 100;
                    break;
                case 3:
                    student_limit += 0;
                    employ_limit += 25;
                    break;
                case 4:
                    student_limit += 350;
                    employ_limit += 25;
                    break;
                case 5:
                    student_limit += 50;
                    employ_limit += 0;
                    break;
                case 6:
                    student_limit += 5000;
                    employ_limit += 150;
                    break;
            }

            planTableModel.setAppID(Utilities.getDeviceID(getApplicationContext()));
            planTableModel.setPlanSku(purchase.getSku());
            planTableModel.setDeviceToken(purchase.getPurchaseToken());
            planTableModel.setOrderID(purchase.getOrderId());
            planTableModel.setStudentsLimit(student_limit);
            planTableModel.setEmployeesLimit(employ_limit);

            // The updated plan is saved to the plan table first, and the same model is then added
            // to the purchase history.
            PlanTable.newInstance(getApplicationContext()).saveUniqueData(planTableModel);
            PurchaseHistoryTable.newInstance(getApplicationContext()).saveData(planTableModel);
            Crashlytics.setString("updatePurchaseInDatabase", "Plan Data Saved: " + planTableModel.toString());

            // A fresh info record sets the time cheating index to 0, marks the database unblocked
            // and names the purchased SKU. It is saved to the internal info table and to the event
            // log.
            OtherInfoTableModel otherInfoTableModel = new OtherInfoTableModel();
            otherInfoTableModel.setCurrentTimeMs(System.currentTimeMillis());
            otherInfoTableModel.setTimeCheatingIndex(0);
            otherInfoTableModel.setDatabaseBlocked(false);
            otherInfoTableModel.setDescriptions(purchase.getSku() + " Plan was purchased");

            OtherInfoInternalTable.newInstance(getApplicationContext()).saveUniqueData(otherInfoTableModel);
            EventLogsTable.newInstance(getApplicationContext()).saveData(otherInfoTableModel);
            Crashlytics.setString("updatePurchaseInDatabase", "Other information Saved: " + otherInfoTableModel.toString());
        }
    }

    /**
     * Performs the same per-purchase steps as updatePurchaseInDatabase, on a background thread and
     * without Crashlytics strings. A progress fragment is shown before the work and dismissed
     * after it.
     */
    private class UpdatePlanInDatabase extends AsyncTask<List<Purchase>, Void, Void> {
        MyProgressFrag progressFrag;

        @Override
        protected void onPreExecute() {
            progressFrag = MyProgressFrag.newInstance("Updating", 0,
                    "Please wait", 0);
            progressFrag.show(getSupportFragmentManager(), "abc");
        }

        @Override
        protected Void doInBackground(List<Purchase>... params) {

            // Only the first argument is read; that list must not be null, because its size drives
            // the loop.
            List<Purchase> purchases = params[0];
            for (int row=0; row < purchases.size(); row++)
            {
                Purchase purchase = purchases.get(row);

                // As in updatePurchaseInDatabase, the plan row is reloaded on each pass, so
                // several purchases in one list add up.
                PlanTableModel planTableModel = PlanTable.newInstance(getApplicationContext()).loadUniqueData();

                int planIndex = -1;
                int student_limit = planTableModel.getStudentsLimit();
                int employ_limit = planTableModel.getEmployeesLimit();

                switch (purchase.getSku()){
                    case PLAN_SKU_10_STUDENTS_5_TEACHERS: planIndex = 0; break;
                    case PLAN_SKU_100_STUDENTS_10_TEACHERS: planIndex = 1; break;
                    case PLAN_SKU_1000_STUDENTS_100_TEACHERS: planIndex = 2; break;
                    case PLAN_SKU_25_TEACHERS: planIndex = 3; break;
                    case PLAN_SKU_350_STUDENTS_25_TEACHERS: planIndex = 4; break;
                    case PLAN_SKU_50_STUDENTS: planIndex = 5; break;
                    case PLAN_SKU_5000_STUDENTS_150_TEACHERS: planIndex = 6; break;
                }

                switch (planIndex){
                    case 0:
                        student_limit += 10;
                        employ_limit += 5;
                        break;
                    case 1:
                        student_limit += 100;
                        employ_limit += 10;
                        break;
                    case 2:
                        student_limit += 1000;
                        employ_limit += 100;
                        break;
                    case 3:
                        student_limit += 0;
                        employ_limit += 25;
                        break;
                    case 4:
                        student_limit += 350;
                        employ_limit += 25;
                        break;
                    case 5:
                        student_limit += 50;
                        employ_limit += 0;
                        break;
                    case 6:
                        student_limit += 5000;
                        employ_limit += 150;
                        break;
                }

                planTableModel.setAppID(Utilities.getDeviceID(getApplicationContext()));
                planTableModel.setPlanSku(purchase.getSku());
                planTableModel.setDeviceToken(purchase.getPurchaseToken());
                planTableModel.setOrderID(purchase.getOrderId());
                planTableModel.setStudentsLimit(student_limit);
                planTableModel.setEmployeesLimit(employ_limit);

                PlanTable.newInstance(getApplicationContext()).saveUniqueData(planTableModel);
                PurchaseHistoryTable.newInstance(getApplicationContext()).saveData(planTableModel);

                OtherInfoTableModel otherInfoTableModel = new OtherInfoTableModel();
                otherInfoTableModel.setCurrentTimeMs(System.currentTimeMillis());
                otherInfoTableModel.setTimeCheatingIndex(0);
                otherInfoTableModel.setDatabaseBlocked(false);
                otherInfoTableModel.setDescriptions(purchase.getSku() + " Plan was purchased");

                // The same info record goes to both the internal info table and the event log.
                OtherInfoInternalTable.newInstance(getApplicationContext()).saveUniqueData(otherInfoTableModel);
                EventLogsTable.newInstance(getApplicationContext()).saveData(otherInfoTableModel);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the fragment only after every purchase in the list has been written.
            progressFrag.dismiss();
        }
    }
}
