package com.software.nosha.myinstitutediary.model;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

/**
 * One service offered for purchase: the Google Play product, the period it would cover (start and
 * end times in milliseconds) and, once bought, the purchase made for it.
 */
public class PurchaseProductItem {

    private SkuDetails skuDetails;
    private long startTime;
    private long endTime;
    private Purchase purchase;

    public PurchaseProductItem() {
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        return "PurchaseProductItem{" +
                "skuDetails=" + skuDetails +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", purchase=" + purchase +
                '}';
    }
}
