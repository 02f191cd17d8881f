// Stand-in for Google Play Billing (com.android.billingclient:billing): plain stand-in, never takes payment.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    /** skuDetailsList may be null. */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
