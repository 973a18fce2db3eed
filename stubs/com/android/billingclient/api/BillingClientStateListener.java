/*
 * Stand-in for com.android.billingclient.api (Google Play Billing Library), which is not usable
 * in this build. It reaches no store. See BillingClient for what it does.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
