// Stand-in for Google Play Billing (com.android.billingclient:billing): plain stand-in, never takes payment.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases may be null. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
