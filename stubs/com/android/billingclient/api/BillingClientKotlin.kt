// Stand-in for Google Play Billing (com.android.billingclient:billing): plain stand-in, never takes payment.
// (billing-ktx coroutine extension)
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCancellableCoroutine { cont ->
        acknowledgePurchase(params) { result -> if (cont.isActive) cont.resume(result) }
    }
