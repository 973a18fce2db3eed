/*
 * Stand-in for com.android.billingclient.api (Google Play Billing Library), which is not usable
 * in this build. It reaches no store. See BillingClient for what it does.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.sku = skuDetails.getSku();
            return this;
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        // Only in-app products exist in the stand-in, so the type is not kept.
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
