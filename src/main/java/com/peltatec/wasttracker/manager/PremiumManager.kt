/*
 * Wraps the Play Billing client in a singleton that loads subscription product details, launches
 * purchase flows and turns completed purchases into a premium state. Purchases arrive through the
 * listener built into billingClient and go to handlePurchase. They are then sent to the backend
 * through ApiClient, and the backend's onFinished callback in PurchaseFinishedListener
 * acknowledges them with Play if needed, sets premium, stores flags and notifies registered
 * VipStateListeners. startConnection must succeed before queries work; on success it sets
 * acknowledged and runs checkSubscriptions. Product details are shared through the companion's
 * skuDetailsMap, which querySkuDetails fills and getSkuDetails reads.
 */
package com.peltatec.wasttracker.manager

import android.app.Activity
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.acknowledgePurchase
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.util.AnalyticsLogger
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumManager private constructor() {
    /**
     * The client is built with the application context, and its listener receives the outcomes of
     * flows started by launchBillingFlow. enablePendingPurchases lets pending purchases through,
     * but handlePurchase only proceeds for the PURCHASED state.
     */
    private var billingClient: BillingClient = BillingClient.newBuilder(MainApplication.getInstance())
        .setListener(object : PurchasesUpdatedListener {
            override fun onPurchasesUpdated(billingResult: BillingResult,  purchase: MutableList<Purchase>?) {
                //if item newly purchased
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
                    AnalyticsLogger.getInstance().logEvent("bill_ok", "purchase.size=" + purchase.size)
                    for ( purchase1 in purchase ) {
                        AnalyticsLogger.getInstance().logEvent("bill_ok", purchase1.skus.toString() + "_" + purchase1.purchaseState.toString() + ":" + purchase1.purchaseToken)
                        handlePurchase(purchase1)
                    }
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    //handle user cancel error
                    AnalyticsLogger.getInstance().logEvent("bill_cancel", "billinngResult.code=" + billingResult.responseCode)
                } else {
                    //handle other error
                    AnalyticsLogger.getInstance().logEvent("bill_error", "billinngResult.code=" + billingResult.responseCode)
                }
            }
        }).enablePendingPurchases()
        .build()
    /**
     * Tracks billing connection readiness: it becomes true after a successful setup and false on
     * disconnect. It says nothing about whether a purchase was acknowledged.
     */
    var acknowledged = false
    private var premium = false
    /**
     * Every list returned by querySkuDetails is appended here with addAll, and that method never
     * clears it.
     */
    private var skuDetailsList: MutableList<SkuDetails> = ArrayList()
    private var cachedSkuDetails: MutableList<SkuDetails> = ArrayList()

    private val loadedSkuDetails: MutableList<SkuDetails> = ArrayList()
    /**
     * addListener keeps this list free of duplicates and nulls; only unRegisterStateListener
     * empties it.
     */
    private var listeners: MutableList<VipStateListener> = ArrayList()

    companion object {
        const val SKU_TYPE = "sku_type"
        private const val week1Sku = "week_1_profile"
        private const val week2Sku = "week_2_profiles"
        private const val week3Sku = "week_3_profiles"
        private const val week4Sku = "week_4_profiles_2"
        private const val week5Sku = "week_5_profiles"
        private const val week6Sku = "week_6_profiles"
        private const val week7Sku = "week_7_profiles"
        private const val week8Sku = "week_8_profiles"
        private const val week9Sku = "week_9_profiles"
        private const val week10Sku = "week_10_profiles"

        private const val month1Sku = "month_1_profile"
        private const val month2Sku = "month_2_profiles"
        private const val month3Sku = "month_3_profiles"
        private const val month4Sku = "month_4_profiles"
        private const val month5Sku = "month_5_profiles"
        private const val month6Sku = "month_6_profiles"
        private const val month7Sku = "month_7_profiles"
        private const val month8Sku = "month_8_profiles"
        private const val month9Sku = "month_9_profiles"
        private const val month10Sku = "month_10_profiles"

        // All 20 ids are queried together as subscriptions; weekSkus and monthSkus split the same
        // ids into two groups of 10 for callers.
        private val allSkus = listOf(
            week1Sku, week2Sku, week3Sku, week4Sku, week5Sku, week6Sku, week7Sku, week8Sku, week9Sku, week10Sku,
            month1Sku, month2Sku, month3Sku, month4Sku, month5Sku, month6Sku, month7Sku, month8Sku, month9Sku, month10Sku
        )
        private val weekSkus = listOf(
            week1Sku, week2Sku, week3Sku, week4Sku, week5Sku,
            week6Sku, week7Sku, week8Sku, week9Sku, week10Sku
        )
        private val monthSkus = listOf(
            month1Sku, month2Sku, month3Sku, month4Sku, month5Sku,
            month6Sku, month7Sku, month8Sku, month9Sku, month10Sku
        )
        // Keyed by product id. Because it lives in the companion, it survives endConnection
        // dropping the instance.
        val skuDetailsMap: HashMap<String, SkuDetails> = HashMap()
        private var instance: PremiumManager? = null

        fun getWeek4Sku() = week4Sku

        fun getMonth1Sku() = month1Sku

        fun getMonth4Sku() = month4Sku

        fun  getInstance(): PremiumManager {
            return getOrCreateInstance()
        }

        // Creates the instance on first call. After endConnection nulls it, the next call builds a
        // new PremiumManager with a fresh, unconnected BillingClient.
        private fun getOrCreateInstance(): PremiumManager {
            if( instance == null ) {
                instance = PremiumManager()
            }
            return instance!!
        }
    }

    /**
     * The connection is closed only if the client is ready. Afterwards getInstance returns a new
     * object, so callers must call startConnection again on that one; this object's listeners are
     * not carried over.
     */
    fun endConnection() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }

        instance = null
    }

    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only OK is handled; any other setup code leaves acknowledged unchanged and skips
                // the subscription check.
                when(billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        acknowledged = true

                        checkSubscriptions()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                acknowledged = false
            }

        })
    }

    fun querySkuDetails(callback: SkuDetailsCallback) {
        // The cached path calls the callback synchronously on the caller's thread. The query path
        // calls it later from the billing response listener.
        if( cachedSkuDetails.size > 0 && loadedSkuDetails.size > 0 ) {
            callback.onSkuDetailsLoaded(cachedSkuDetails)
        } else {
            val billingParams = SkuDetailsParams.newBuilder().apply {
                setSkusList(allSkus)
                setType(BillingClient.SkuType.SUBS)
            }

            // The map is cleared before querying so that only ids from this response remain in it.
            // If the response list is null, the map stays empty and the callback is never invoked.
            skuDetailsMap.clear()

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    billingClient.querySkuDetailsAsync(billingParams.build(), object : SkuDetailsResponseListener {
                        override fun onSkuDetailsResponse(billingResult: BillingResult, detailsList: MutableList<SkuDetails>?) {
                            AnalyticsLogger.getInstance().logEvent("bill_query", billingResult.responseCode.toString())
                            if (detailsList != null) {
                                for (skuDetails in detailsList) {
                                    skuDetailsMap[skuDetails.sku] = skuDetails
                                }

                                skuDetailsList.addAll(detailsList)
                                callback.onSkuDetailsLoaded(detailsList)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Returns null until a querySkuDetails response has stored this id.
     */
    fun getSkuDetails(sku: String): SkuDetails? {
        return skuDetailsMap[sku]
    }

    fun getWeekSkus(): List<String> {
        return weekSkus
    }

    fun getMonthSkus(): List<String> {
        return monthSkus
    }

    /**
     * The returned code only reports whether the flow could start, and it is just logged; the
     * purchase result arrives later in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, skuDetail: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder().apply {
            setSkuDetails(skuDetail)
        }.build()

        val responseCode = billingClient.launchBillingFlow(activity, flowParams)

        AnalyticsLogger.getInstance().logEvent("bill_launch", responseCode.responseCode.toString())
    }


    /**
     * Tied to a single purchase and handed to ApiClient.subscribeGooglePlay as the completion
     * callback; the backend call must finish before any premium state is set.
     */
    private inner class PurchaseFinishedListener(private val purchase: Purchase) : ApiClient.SubscribeListener {
        override fun onFinished() {
            // An unacknowledged purchase is acknowledged with Play on the IO dispatcher. Only an
            // OK result switches to Main to update state. With any other code nothing is set, and
            // the JSON saved by handlePurchase stays in AppPrefs.
            if( !purchase.isAcknowledged ) {
                GlobalScope.launch(Dispatchers.IO) {
                    val acknowledge = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()

                    val responseCode = billingClient.acknowledgePurchase(acknowledge)

                    if( responseCode.responseCode == BillingClient.BillingResponseCode.OK ) {
                        GlobalScope.launch(Dispatchers.Main) {
                            AnalyticsLogger.getInstance().logEvent("premium_result", "ok")

                            setPremium(true)

                            AppPrefs.setPurchaseToken(purchase.purchaseToken)
                            AppPrefs.setVip(true)

                            MainApplication.getInstance().isVip = true

                            // Clears the purchase JSON that handlePurchase stored, but only after
                            // acknowledgement succeeded.
                            AppPrefs.setPurchaseJson("")

                            notifyListeners(isPremium())


                            Toast.makeText(
                                MainApplication.getInstance(),
                                R.string.become_vip_tip,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } else {
                // For an already acknowledged purchase, this path sets premium and notifies
                // listeners. It writes no token or VIP flag to AppPrefs and does not touch
                // MainApplication.isVip.
                GlobalScope.launch(Dispatchers.Main) {
                    setPremium(true)

                    notifyListeners(isPremium())


                    Toast.makeText(
                        MainApplication.getInstance(),
                        R.string.become_vip_tip,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    interface SkuDetailsCallback {
        fun onSkuDetailsLoaded(skuDetails: MutableList<SkuDetails>)
    }

    interface VipStateListener {
        fun onPremiumChanged(isPremium: Boolean)
    }

    /**
     * A null listener or one already present (by equals) is ignored, so repeated checkPremium
     * calls from the same activity register it once.
     */
    fun addListener(listener: VipStateListener?) {
        if( listener != null && !listeners.contains(listener) ) {
            listeners.add(listener)
        }
    }

    /** Connects to billing, which checks the subscriptions, and keeps the activity told of changes. */
    fun checkPremium(activity: MainActivity) {
        // The activity is registered as a VipStateListener and then billing setup starts.
        // Subscription checking happens asynchronously in onBillingSetupFinished, not before this
        // returns.
        addListener(activity)
        startConnection()
    }

    /** Whether tracking runs with the subscription's rights. */
    val monitorService: Boolean
        get() = premium

    fun unRegisterStateListener() {
        listeners.clear()
    }

    fun isPremium(): Boolean {
        return premium
    }

    fun setPremium(premium: Boolean) {
        this.premium = premium
    }

    /**
     * Called on the Main dispatcher from the purchase path, so listeners receive onPremiumChanged
     * on the main thread there.
     */
    fun notifyListeners(isVip: Boolean) {
        listeners.forEach {
            it.onPremiumChanged(isVip)
        }
    }

    fun checkSubscriptions() {
        // Runs inside onBillingSetupFinished, so the client is connected when it queries
        // subscription purchases.
        val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)

        // A returned subscription list clears the premium flag
        if( result != null && result.purchasesList != null ) {
            premium = false
        }
    }

    fun handlePurchase(purchase: Purchase) {
        // Purchases in states other than PURCHASED, such as pending ones, are only logged. The
        // JSON is saved before the backend call, so it remains stored if acknowledgement never
        // succeeds.
        if( purchase.purchaseState == Purchase.PurchaseState.PURCHASED ) {
            AppPrefs.setPurchaseJson(purchase.originalJson)

            consumePurchase(purchase.originalJson, PurchaseFinishedListener(purchase))
        } else {
            AnalyticsLogger.getInstance().logEvent("premium_error", purchase.originalJson)
        }
    }

    /**
     * Sends the purchase JSON to the backend through ApiClient.subscribeGooglePlay. No Play
     * consume call is made here; the listener's onFinished carries the flow on to acknowledgement.
     */
    fun consumePurchase(json: String, listener: ApiClient.SubscribeListener) {
        ApiClient.getLazyInstance().subscribeGooglePlay(json, listener)
    }
}
