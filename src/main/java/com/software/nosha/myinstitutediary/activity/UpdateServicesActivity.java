/*
 * Sells service-plan extensions through Google Play Billing and records the bought plan. On create
 * it shows a support dialog, connects a BillingClient and, once setup succeeds, queries six in-app
 * SKUs. It turns them into list items in a fixed duration order, each with start and end times,
 * and shows them in a RecyclerView. A row click stores the chosen item in userProductItem and
 * launches the purchase flow. Play reports back through onPurchasesUpdated, which saves the first
 * purchase through UserPlan and opens the report screen, or, for an item already owned, consumes
 * it and relaunches the flow. Billing steps are written to an event log with a running step
 * number.
 */
package com.software.nosha.myinstitutediary.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.adapter.UpdateServiceAdapter;
import com.software.nosha.myinstitutediary.database.external.purchase_database.table.EventLogsTable;
import com.software.nosha.myinstitutediary.database.internal.settingsData.model.OtherInfoTableModel;
import com.software.nosha.myinstitutediary.feature.UserPlan;
import com.software.nosha.myinstitutediary.model.PurchaseProductItem;
import com.software.nosha.myinstitutediary.utilities.MyAlertDialog;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdateServicesActivity extends AppCompatActivity implements PurchasesUpdatedListener, UpdateServiceAdapter.OnPurchaseButtonClickListener {


    /**
     * Product IDs sent to Google Play. queryInAppPurchases asks for these six, and setAdapterData
     * keeps only results whose SKU equals one of them.
     */
    private static final String SKU_1_MONTH_SERVICES = "one_month_services";
    private static final String SKU_2_MONTHS_SERVICES = "two_months_services";
    private static final String SKU_3_MONTHS_SERVICES = "three_months_services";
    private static final String SKU_6_MONTHS_SERVICES = "six_months_services";
    private static final String SKU_1_YEAR_SERVICES = "one_year_services";
    private static final String SKU_100_YEARS_SERVICES = "hundred_years_services";

    /**
     * Built and connected in connectWithGooglePlayServices with this activity as its
     * PurchasesUpdatedListener, so every purchase result arrives in onPurchasesUpdated.
     */
    private BillingClient mBillingClient;
    private RecyclerView rvPurchases;
    private UpdateServiceAdapter adapter;
    /**
     * Set in onPurchaseClick and read by the later billing callbacks (updateNewPurchase,
     * prepareSkuForRepurchase), so a row must be clicked before those callbacks can use it.
     */
    private PurchaseProductItem userProductItem = null;
    /**
     * Please-wait dialog, shown while a purchase is saved or an owned item is consumed, and
     * dismissed when that work ends.
     */
    private AlertDialog dialog;

    private LinearLayout llOtherPayMethod;
    private LinearLayout llJazzCash;
    private LinearLayout llEasypaisa;
    private ProgressBar pbProgress;
    /**
     * Running counter that myLogFile prefixes to each log line. It starts at zero for each new
     * activity instance.
     */
    private int logStep = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_services);

        Toolbar toolbar = findViewById(R.id.tbTopBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Update Services");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The result of this check is not used here; the screen goes on loading either way.
        Utilities.isOnline(this);

        // Views must be found before the billing callbacks, which may toggle pbProgress and
        // llOtherPayMethod.
        initUIElements();
        // Builds the support dialog and shows it straight away, so it appears each time this
        // screen is created.
        setPurchaseErrorDialog();
        connectWithGooglePlayServices();
        setOnClickListeners();
    }


    /**
     * Both local pay-method rows lead to the same second screen; only the log text differs.
     */
    private void setOnClickListeners(){
        llJazzCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.myLogBlack("JazzCash");
                moveToUpdateService2();
            }
        });

        llEasypaisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.myLogBlack("Easypaisa");
                moveToUpdateService2();
            }
        });
    }


    private void moveToUpdateService2(){
        Intent intent = new Intent(this, UpdateServices2Activity.class);
        startActivity(intent);
    }


    private void setPurchaseErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("If you are facing problem in purchase then contact our customer support center.");
        builder.setPositiveButton("Customer Support", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(UpdateServicesActivity.this, CustomerSupportActivity.class);
                startActivity(intent);
            }
        });
        builder.setNeutralButton("Cancel", null);

        builder.create().show();


    }

    private void initUIElements() {
        llOtherPayMethod = findViewById(R.id.llOtherPayMethod);

        llJazzCash = findViewById(R.id.llJazzCash);
        llEasypaisa = findViewById(R.id.llEasypaisa);

        rvPurchases = findViewById(R.id.rvPurchases);
        pbProgress = findViewById(R.id.pbProgress);

        dialog = Utilities.createPleaseWaitDialog(this);

        pbProgress.setVisibility(View.VISIBLE);
        rvPurchases.setVisibility(View.GONE);
    }

    private void connectWithGooglePlayServices() {
        // Passing this as the listener routes purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // Only a successful setup goes on to query SKUs. On any other code a toast is
                // shown, and the progress bar stays visible because only settingDataOnScreen hides
                // it.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    queryInAppPurchases();
                } else {
                    Utilities.myToast(getApplicationContext(), getString(R.string.billing_response_error));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; no reconnection is attempted here.
                Utilities.myLogBlue("onBillingServiceDisconnected()");
                myLogFile("onBillingServiceDisconnected() [Disconnected with google play services]");
            }
        });
    }

    private void queryInAppPurchases() {
        List<String> skuList = new ArrayList<>();

        skuList.add(SKU_1_MONTH_SERVICES);
        skuList.add(SKU_2_MONTHS_SERVICES);
        skuList.add(SKU_3_MONTHS_SERVICES);
        skuList.add(SKU_6_MONTHS_SERVICES);
        skuList.add(SKU_1_YEAR_SERVICES);
        skuList.add(SKU_100_YEARS_SERVICES);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // All six are queried as one-time in-app products, not subscriptions.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        List<SkuDetails> userInAppPurchases = skuDetailsList;
                        // A failed query or a null list leaves the screen on the spinner, because
                        // settingDataOnScreen is skipped.
                        if (responseCode == BillingClient.BillingResponse.OK &&
                                userInAppPurchases != null) {
                            settingDataOnScreen(userInAppPurchases);
                        }
                    }
                });
    }

    /**
     *
     * @param inAppList purchase items returned by Google Play
     */
    private void settingDataOnScreen(List<SkuDetails> inAppList) {

        // Swaps the spinner for the list now that data exists.
        pbProgress.setVisibility(View.GONE);
        rvPurchases.setVisibility(View.VISIBLE);
        rvPurchases.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UpdateServiceAdapter(this, setAdapterData(inAppList));
        // Registers this activity so a row's purchase button calls onPurchaseClick.
        adapter.setOnPurchaseButtonClickListener(this);
        rvPurchases.setAdapter(adapter);

    }

    /**
     *
     * @param inAppList contains all purchase items list
     * @return sorted list in our desired order.
     */
    private List<PurchaseProductItem> setAdapterData(List<SkuDetails> inAppList) {
        // The currency of the first returned product stands for the whole list, so this needs at
        // least one entry.
        String userCurrencyCode = inAppList.get(0).getPriceCurrencyCode();
        Utilities.myLogBlack("Payment Country Code: %s", inAppList.get(0).getPriceCurrencyCode());

        // When that currency matches the pakistan_currency_code string resource, the extra
        // pay-method row is revealed; otherwise it keeps its layout visibility.
        if (userCurrencyCode.equals(getString(R.string.pakistan_currency_code))){
            llOtherPayMethod.setVisibility(View.VISIBLE);
        }

        List<PurchaseProductItem> productItems = new ArrayList<>();
        // One shared start time for every item, so all plans begin at the same instant.
        long todayTime = System.currentTimeMillis();


        // Six passes over the list, one per SKU, build the result in a fixed order (1, 2, 3, 6 and
        // 12 months, then 100 years) whatever order Play returned. Unknown SKUs are dropped, and a
        // repeated SKU would be added once per occurrence.
        for (int i = 0; i < inAppList.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem();
            if (inAppList.get(i).getSku().equals(SKU_1_MONTH_SERVICES)) {
                Calendar calendar = Calendar.getInstance();
                // End time is one month plus two extra days from now. Calendar clamps the day when
                // the month is shorter, so a purchase on day 31 moving into a 30-day month lands
                // on day 30, then two days on gives the 2nd of the month after.
                calendar.add(Calendar.MONTH, 1);
                calendar.add(Calendar.DAY_OF_MONTH, 2);

                productItem.setSkuDetails(inAppList.get(i));
                productItem.setStartTime(todayTime);
                productItem.setEndTime(calendar.getTimeInMillis());
                productItems.add(productItem);
            }
        }
        for (int i = 0; i < inAppList.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem();
            if (inAppList.get(i).getSku().equals(SKU_2_MONTHS_SERVICES)) {
                Calendar calendar = Calendar.getInstance();
                // Two months plus two extra days.
                calendar.add(Calendar.MONTH, 2);
                calendar.add(Calendar.DAY_OF_MONTH, 2);

                productItem.setSkuDetails(inAppList.get(i));
                productItem.setStartTime(todayTime);
                productItem.setEndTime(calendar.getTimeInMillis());
                productItems.add(productItem);
            }
        }
        for (int i = 0; i < inAppList.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem();
            if (inAppList.get(i).getSku().equals(SKU_3_MONTHS_SERVICES)) {
                Calendar calendar = Calendar.getInstance();
                // Three months plus two extra days.
                calendar.add(Calendar.MONTH, 3);
                calendar.add(Calendar.DAY_OF_MONTH, 2);

                productItem.setSkuDetails(inAppList.get(i));
                productItem.setStartTime(todayTime);
                productItem.setEndTime(calendar.getTimeInMillis());
                productItems.add(productItem);
            }
        }
        for (int i = 0; i < inAppList.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem();
            if (inAppList.get(i).getSku().equals(SKU_6_MONTHS_SERVICES)) {
                Calendar calendar = Calendar.getInstance();
                // Six months plus two extra days.
                calendar.add(Calendar.MONTH, 6);
                calendar.add(Calendar.DAY_OF_MONTH, 2);

                productItem.setSkuDetails(inAppList.get(i));
                productItem.setStartTime(todayTime);
                productItem.setEndTime(calendar.getTimeInMillis());
                productItems.add(productItem);
            }
        }
        for (int i = 0; i < inAppList.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem();
            if (inAppList.get(i).getSku().equals(SKU_1_YEAR_SERVICES)) {
                Calendar calendar = Calendar.getInstance();
                // Twelve months plus seven extra days, a longer margin than the shorter plans get.
                calendar.add(Calendar.MONTH, 12);
                calendar.add(Calendar.DAY_OF_MONTH, 7);

                productItem.setSkuDetails(inAppList.get(i));
                productItem.setStartTime(todayTime);
                productItem.setEndTime(calendar.getTimeInMillis());
                productItems.add(productItem);
            }
        }
        for (int i = 0; i < inAppList.size(); i++) {
            PurchaseProductItem productItem = new PurchaseProductItem();
            if (inAppList.get(i).getSku().equals(SKU_100_YEARS_SERVICES)) {
                Calendar calendar = Calendar.getInstance();
                // A hundred years; adding zero days leaves the date unchanged.
                calendar.add(Calendar.YEAR, 100);
                calendar.add(Calendar.DAY_OF_MONTH, 0);

                productItem.setSkuDetails(inAppList.get(i));
                productItem.setStartTime(todayTime);
                productItem.setEndTime(calendar.getTimeInMillis());
                productItems.add(productItem);
            }
        }

        return productItems;
    }

    @Override
    public void onPurchaseClick(int position, PurchaseProductItem item) {
        myLogFile("onPurchaseClick() [%s]", item.toString());
        // Remembered here because the purchase result comes back asynchronously in
        // onPurchasesUpdated without saying which list row it was for.
        userProductItem = item;
        int responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);

        // The purchase flow starts only when this feature check returns OK; any other code shows
        // the not-supported dialog instead.
        if (responseCode == BillingClient.BillingResponse.OK) {
            myLogFile("onPurchaseClick() [Displaying purchase dialog.]");

            launchBillingDialog(userProductItem.getSkuDetails());
        } else {
            myLogFile("onPurchaseClick() [Purchase was not supported.]");

            showDialogPurchaseWasNotSupported();
        }
    }

    /**
     * Launches the Google Play purchase flow.
     *
     * @param item product to purchase
     */
    private void launchBillingDialog(SkuDetails item) {
        // The flow is built from the SkuDetails returned by the query, not from a raw SKU string.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(item)
                .build();

        // The result is not handled here; Play answers through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(this, flowParams);
    }


    /**
     * listener of automatic purchase finish
     *
     * @param responseCode billing response code
     * @param purchases purchases made, may be null
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        myLogFile("onPurchasesUpdated() called... [responseCode = %d]", responseCode);

        // Success needs both an OK code and a non-null list; OK with a null list falls to the
        // final else and is only logged.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            updateNewPurchase(purchases);

        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            myLogFile("onPurchasesUpdated() [ BillingResponse.USER_CANCELED ] ");

        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            // An owned in-app item cannot be bought again until it is consumed, so this path
            // consumes it and then restarts the flow.
            myLogFile("onPurchasesUpdated() [ BillingResponse.ITEM_ALREADY_OWNED ] ");

            prepareSkuForRepurchase();

        } else {
            myLogFile("onPurchasesUpdated() [ else ] [ responseCode = %d ] ", responseCode);
        }

    }

    /**
     * Each step sits in its own try so a failure in one (a dialog after the window is gone, a null
     * or empty list) is logged and the next step still runs.
     */
    private void updateNewPurchase(List<Purchase> purchaseList) {
        try {
            dialog.show();
        } catch (Exception e){
            myLogFile("updateNewPurchase()- [ Exception (show dialog) = %s ]", e.getMessage());
        }

        try {
            myLogFile("updateNewPurchase()- [ Response = OK ] [ purchase size = %d ]", purchaseList.size());
        } catch (Exception e){
            myLogFile("updateNewPurchase()- [ Exception (file log) = %s ]", e.getMessage());
        }
        try {
            // Only the first purchase in the list is attached to the clicked item; any others are
            // ignored.
            userProductItem.setPurchase(purchaseList.get(0));
        } catch (Exception e){
            myLogFile("updateNewPurchase()- [ Exception (save user product) = %s ]", e.getMessage());
        }
        updateServicesInDatabase(userProductItem);
    }

    private void updateServicesInDatabase(PurchaseProductItem userProductItem) {
        Utilities.myLogBlue("12: updateServicesInDatabase");
        // Saves the SKU, token and order ID from the Play purchase together with the start and end
        // times computed in setAdapterData. For example, the one-month item stores an end time one
        // month plus two days after the list was built.
        UserPlan.updateUserPlan(this, userProductItem.getPurchase().getSku(),
                userProductItem.getPurchase().getPurchaseToken(),
                userProductItem.getPurchase().getOrderId(),
                userProductItem.getStartTime(),
                userProductItem.getEndTime());

        // The wait dialog is closed only after the plan is saved, then the user is sent to the
        // report screen.
        dialog.dismiss();
        Utilities.myToast(getApplicationContext(), "Services Updated Successfully");
        Intent intent = new Intent(this, InstituteReportActivity.class);
        startActivity(intent);
    }


    /**
     * Needs userProductItem set by onPurchaseClick, since it matches the owned purchase against
     * that item's SKU.
     */
    private void prepareSkuForRepurchase() {
        try {
            dialog.show();
        } catch (Exception e){
            myLogFile("prepareSkuForRepurchase() [ Exception (show dialog) = %s ]", e.getMessage());
        }

        // Synchronous query of the purchases Play already knows for in-app products.
        Purchase.PurchasesResult userPurchases =
                mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

        String purchaseToken = null;
        myLogFile("prepareSkuForRepurchase() [ user purchases list = %s ]", userPurchases.toString());

        // Takes the token of the first purchase whose SKU matches the clicked item and stops
        // searching.
        for (int i = 0; i < userPurchases.getPurchasesList().size(); i++) {
            if (userPurchases.getPurchasesList().get(i)
                    .getSku().equals(userProductItem.getSkuDetails().getSku())) {
                purchaseToken = userPurchases.getPurchasesList().get(i).getPurchaseToken();
                myLogFile("prepareSkuForRepurchase() [ purchase token found = %s ]", purchaseToken);
                break;
            }
        }

        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken) {
                myLogFile("prepareSkuForRepurchase()-onConsumeResponse() [ responseCode = %d ] [ purchaseToken = %s ] ",
                        responseCode, purchaseToken);

                // Dismissed for every response code, before deciding whether to retry.
                dialog.dismiss();

                // After a successful consume the item can be bought again, so the same flow is
                // relaunched.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    myLogFile("prepareSkuForRepurchase()-onConsumeResponse() [ BillingResponse.OK ]");

                    launchBillingDialog(userProductItem.getSkuDetails());

                } else if (responseCode == BillingClient.BillingResponse.ITEM_NOT_OWNED) {
                    myLogFile("prepareSkuForRepurchase()-onConsumeResponse() [ BillingResponse.ITEM_NOT_OWNED ]");

                    launchBillingDialog(userProductItem.getSkuDetails());

                } else {
                    myLogFile("prepareSkuForRepurchase()-onConsumeResponse() [ else ] [ responseCode = %d ]", responseCode);
                }
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper, which the Calligraphy library
        // needs for its font settings to apply to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow behaves like the back key, and the call still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            moveToBackActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        moveToBackActivity();
    }

    /**
     * Calls super.onBackPressed directly; calling onBackPressed here would re-enter the override
     * above and never return.
     */
    private void moveToBackActivity() {
        super.onBackPressed();
    }


    /**
     * Formats the message, prefixes the step number and stores it as one event-log row. The third
     * call with "onPurchaseClick() [%s]" and an item would store "3: onPurchaseClick() [...]".
     */
    private void myLogFile(String format, Object... args) {
        logStep++;
        // An English locale keeps digits in %d arguments in Western form whatever the device
        // language is.
        String message = String.format(new Locale("en"), format, args);

        String step = String.format(new Locale("en"), "%d: %s", logStep, message);

        OtherInfoTableModel otherInfoTableModel = new OtherInfoTableModel();

        // Each row also records the current time, sets the time-cheating index to zero and the
        // blocked flag to false, while the formatted step goes into the description.
        otherInfoTableModel.setCurrentTimeMs(System.currentTimeMillis());
        otherInfoTableModel.setTimeCheatingIndex(0);
        otherInfoTableModel.setDatabaseBlocked(false);
        otherInfoTableModel.setDescriptions(step);
        EventLogsTable.newInstance(getApplicationContext()).saveData(otherInfoTableModel);
    }


    private void showDialogPurchaseWasNotSupported() {

        // Negative and neutral buttons do nothing beyond what MyAlertDialog itself does; only the
        // positive button opens customer support.
        MyAlertDialog alertDialog = new MyAlertDialog(this, "Device not supported",
                "Your device do not support purchase. Please contact our customer support center.",
                true, "Cancel", "Customer Support", null);

        alertDialog.setOnButtonsClickListener(new MyAlertDialog.OnAlertDialogButtonClick() {
            @Override
            public void onPositiveButtonClick() {
                Intent intent = new Intent(UpdateServicesActivity.this, CustomerSupportActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
        alertDialog.show();
    }
}
