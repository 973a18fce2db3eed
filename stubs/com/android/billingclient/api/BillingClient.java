/*
 * Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library), which is
 * not usable in this build. It reaches no store and answers as for a user who has paid nothing:
 * - startConnection: with no store to reach, setup finishes with BILLING_UNAVAILABLE, unless a
 *   test has given it products to offer, then with OK;
 * - querySkuDetailsAsync: OK with the offered products matching the asked SKUs (none by default);
 * - isFeatureSupported: OK;
 * - launchBillingFlow: OK with the completed purchase of that SKU if there is one, otherwise
 *   USER_CANCELED (the user did not pay) and no purchases;
 * - queryPurchases: the completed purchases (none by default);
 * - consumeAsync: OK for the token of a completed purchase, otherwise ITEM_NOT_OWNED.
 * Listener callbacks are posted to the main looper, as the real library answers asynchronously.
 * Tests can fill offeredSkuDetails and completedPurchases; nothing in the app fills them.
 * Both the old BillingResponse and the newer BillingResponseCode constants are here, as the
 * project uses both. Only the members the project calls are here.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    /** Test hook: the products the store offers. Starts empty. */
    public static final List<SkuDetails> offeredSkuDetails = new ArrayList<>();

    /** Test hook: the purchases the user has completed. Starts empty. */
    public static final List<Purchase> completedPurchases = new ArrayList<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int OK = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeatureType {
        String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final int responseCode = offeredSkuDetails.isEmpty() ? BillingResponse.BILLING_UNAVAILABLE : BillingResponse.OK;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(responseCode);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : offeredSkuDetails) {
            if (params.getSkusList() != null && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    public int isFeatureSupported(String feature) {
        return BillingResponse.OK;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = findPurchaseOfSku(params.getSku());
        final int responseCode = purchase != null ? BillingResponse.OK : BillingResponse.USER_CANCELED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(responseCode,
                            purchase != null ? Collections.singletonList(purchase) : null);
                }
            }
        });
        return responseCode;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(completedPurchases));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = BillingResponse.ITEM_NOT_OWNED;
        for (Purchase purchase : completedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                code = BillingResponse.OK;
                break;
            }
        }
        final int responseCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    private static Purchase findPurchaseOfSku(String sku) {
        for (Purchase purchase : completedPurchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
