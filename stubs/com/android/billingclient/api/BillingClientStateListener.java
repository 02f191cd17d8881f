// Stand-in for Google Play Billing (com.android.billingclient:billing): plain stand-in, never takes payment.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
