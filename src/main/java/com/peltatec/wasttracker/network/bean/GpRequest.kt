/*
 * Carries the fields of one purchase record. All eight are required and mutable, and equality
 * compares every field.
 */
package com.peltatec.wasttracker.network.bean

data class GpRequest(
    var orderId: String,
    var pacakgeName: String,
    var productId: String,
    var purchaseTime: Long,
    var purchaseState: Int,
    var purchaseToken: String,
    var autoRenewing: Boolean,
    var acknowledged: Boolean,
)
