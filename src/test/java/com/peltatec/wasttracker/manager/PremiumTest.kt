package com.peltatec.wasttracker.manager

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.free.freddie.group.wastatustrack.R
import com.google.android.material.navigation.NavigationView
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * Only the message of each log entry under the analytics tag is kept, in logged order.
     */
    private fun events() = ShadowLog.getLogsForTag("analytics").map { it.msg }

    private fun header(main: MainActivity) = main.findViewById<NavigationView>(R.id.nav_view)!!

    /** Test-only: the store completes a purchase, which the stand-in never does by itself. */
    private fun completePurchase(productId: String, token: String) {
        // Two private fields are reached by reflection: PremiumManager's billing client, then that
        // client's purchase listener.
        val client = PremiumManager::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(PremiumManager.getInstance())
        val listener = BillingClient::class.java.getDeclaredField("purchasesUpdatedListener").apply { isAccessible = true }.get(client) as PurchasesUpdatedListener
        // The purchase is not yet acknowledged, and the package name matches the app's, as a store
        // purchase for this app would be.
        val json = """{"orderId":"GPA.7","packageName":"com.free.freddie.group.wastatustrack","productId":"$productId","purchaseTime":1,"purchaseState":0,"purchaseToken":"$token","autoRenewing":true,"acknowledged":false}"""
        // The listener gets an OK result with the single purchase, as if the store had finished
        // the flow.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(Purchase(json, "sig")))
    }

    @Test
    fun premiumScreenListsSkusAndAPurchaseMakesTheUserVip() {
        val main = TestServer.launchMain()
        main.onNavigationItemSelected(header(main).menu.findItem(R.id.nav_vip))
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is PremiumFragment2 }
        val premium = main.supportFragmentManager.fragments.last() as PremiumFragment2
        // The tab bar shows and the SKU pages exist only after the products load.
        TestServer.waitFor { premium.tab.visibility == View.VISIBLE && premium.childFragmentManager.fragments.isNotEmpty() }
        val week = premium.childFragmentManager.fragments.filterIsInstance<SkuFragment>().first()
        TestServer.waitFor { week.mRecyclerView.childCount > 0 }
        val first = week.mRecyclerView.getChildAt(0)
        // The first weekly SKU's name ends with a space, and the test matches it exactly.
        assertEquals("Weekly - 1 profile ", first.findViewById<TextView>(R.id.sku_name)!!.text.toString())
        assertEquals("$0.99", first.findViewById<TextView>(R.id.sku_price)!!.text.toString())
        assertEquals("$1.99", first.findViewById<TextView>(R.id.sku_origin_price)!!.text.toString())

        // the stand-in store takes no payment: the flow ends unpaid
        first.findViewById<View>(R.id.card_view)!!.performClick()
        // Tapping a SKU starts the billing flow, and the app logs a bill_cancel event when the
        // flow ends unpaid.
        TestServer.waitFor { events().any { it.startsWith("bill_cancel") } }
        // An unpaid flow leaves the user non-premium.
        assertFalse(MainApplication.getInstance().isPremium())

        completePurchase("week_1_profile", "token-vip")
        // Handling the purchase may finish on a later looper pass, so the test polls for premium.
        TestServer.waitFor { MainApplication.getInstance().isPremium() }
        assertTrue(AppPrefs.isVip())
        assertEquals(View.VISIBLE, premium.mPremiumView.visibility)
        assertEquals(View.VISIBLE, header(main).getHeaderView(0).findViewById<ImageView>(R.id.nav_premium)!!.visibility)
        assertTrue(header(main).getHeaderView(0).findViewById<TextView>(R.id.expire_time_tv)!!.text.startsWith("VIP until"))
        // For a VIP, the reward plan item is hidden in the drawer.
        assertFalse(header(main).menu.findItem(R.id.nav_reward_plan).isVisible)
        // The toolbar swaps the premium action for the compare action.
        assertTrue(main.mToolbar.menu.findItem(R.id.action_compare).isVisible && !main.mToolbar.menu.findItem(R.id.action_premium).isVisible)
    }

    @Test
    fun threePlanScreenSelectsWeeklyAndSubscribesToTheChosenPlan() {
        val main = TestServer.launchMain()
        val plans = PremiumFragment()
        // The three-plan screen is added directly on the back stack, since no menu item leads to
        // it in this test.
        main.supportFragmentManager.beginTransaction().add(R.id.root_layout, plans).addToBackStack("premium").commit()
        TestServer.waitFor { plans.isAdded && plans.mLoadingView.visibility == View.GONE }
        // Once loading ends, weekly is selected by default and its price is shown.
        assertTrue(plans.mWeekPremiumView.isSelected)
        assertEquals("$4.99", plans.mPriceView.text.toString())

        plans.mMonthPremiumView.performClick()
        // Selecting one plan clears the other two.
        assertTrue(plans.mMonthPremiumView.isSelected && !plans.mWeekPremiumView.isSelected && !plans.mMonth1PremiumView.isSelected)
        // The chosen product is private and is read by reflection, then compared with the product
        // looked up by the month-4 SKU.
        val selected = PremiumFragment::class.java.getDeclaredField("selectedProduct").apply { isAccessible = true }.get(plans)
        assertEquals(plans.findProductBySku(PremiumManager.getMonth4Sku()), selected)
        plans.clickSubscribe()
        // Subscribing logs the launch result code 0, which is OK in Play Billing, and then the
        // unpaid flow ends with bill_cancel.
        TestServer.waitFor { events().contains("bill_launch: 0") && events().any { it.startsWith("bill_cancel") } }
    }
}
