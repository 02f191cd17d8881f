/*
 * Checks the network client against the local test server for three things: the trial expiry, the
 * apps list and a Google Play subscription. Each helper passes the client a listener, then blocks
 * in TestServer.waitFor until the callback has set a local variable. The asserts therefore run
 * only after the reply has arrived. The order matters: status, then apps, then two subscribes with
 * the same token, then status again.
 */
package com.peltatec.wasttracker.network

import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * Turns the callback call into a plain return value: onNext stores the response, and onError
     * fails the test with the cause attached.
     */
    private fun status(api: ApiClient): NumberStatusResponse {
        var result: NumberStatusResponse? = null
        api.getSubStatus(object : Observer<NumberStatusResponse> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: NumberStatusResponse) { result = t }
            override fun onError(e: Throwable) { throw AssertionError(e) }
            override fun onComplete() {}
        })
        TestServer.waitFor { result != null }
        return result!!
    }

    private fun subscribe(api: ApiClient, token: String) {
        var finished = false
        // Only the purchase token changes between calls, so the repeated-token check below depends
        // on this helper alone.
        api.subscribeGooglePlay(
            """{"orderId":"GPA.1","packageName":"p","productId":"week_4_profiles_2","purchaseTime":1,"purchaseState":0,"purchaseToken":"$token","autoRenewing":true,"acknowledged":false}""",
            object : ApiClient.SubscribeListener { override fun onFinished() { finished = true } })
        TestServer.waitFor { finished }
    }

    @Test
    fun trialExpiryAppsListAndAGooglePlaySubscriptionComeFromTheServer() {
        TestServer.start()
        val api = ApiClient.getLazyInstance()
        // expiredTime is in seconds; multiplying by 1000 gives milliseconds, the unit of
        // System.currentTimeMillis.
        val trialEnd = status(api).expiredTime.toLong() * 1000
        // The trial must end one day (86,400,000 ms) from now, with one minute of slack.
        assertTrue(Math.abs(System.currentTimeMillis() + 24 * 3600_000L - trialEnd) < 60_000)

        var apps: AppsResponse? = null
        api.fetchApps(object : ApiClient.AppsListener { override fun onAppsLoaded(appsResponse: AppsResponse) { apps = appsResponse } })
        TestServer.waitFor { apps != null }
        assertEquals(listOf("Status Saver", "Chat Cleaner"), apps!!.dataList!!.map { it.name })

        // a weekly purchase moves the expiry on by seven days, once per purchase token
        subscribe(api, "token-1")
        // One weekly purchase adds 7 * 24 * 3600_000 = 604,800,000 ms to the trial end.
        assertEquals(trialEnd + 7 * 24 * 3600_000L, AppPrefs.expiredTime)
        subscribe(api, "token-1")
        // The repeated token adds nothing, and a fresh status read from the server confirms it.
        assertEquals(trialEnd + 7 * 24 * 3600_000L, status(api).expiredTime.toLong() * 1000)
    }
}
