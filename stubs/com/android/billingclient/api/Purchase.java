// Stand-in for the Play Billing Library 1.x (com.android.billingclient:billing): an owned purchase.
package com.android.billingclient.api;

import java.util.List;

/**
 * Built from sku, type and token, unlike the library's Purchase, which parses JSON and a
 * signature.
 */
public class Purchase {
    private final String sku;
    private final String purchaseToken;
    final String type;

    Purchase(String sku, String type, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
