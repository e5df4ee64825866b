package com.android.billingclient.api;

import java.util.List;

/** Test-only access to the billing stand-in: the one place where a purchase can be owned. */
public class BillingStandIn {
    public static void own(String sku, String token) {
        BillingClient.owned.add(new Purchase(sku, BillingClient.SkuType.INAPP, token));
    }

    public static List<Purchase> owned() {
        return BillingClient.owned;
    }

    public static List<BillingFlowParams> flows() {
        return BillingClient.flows;
    }

    public static void reset() {
        BillingClient.owned.clear();
        BillingClient.flows.clear();
    }
}
