package com.peltatec.wasttracker.network

import android.provider.Settings
import android.util.Log
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.network.bean.DeviceBody
import com.peltatec.wasttracker.network.bean.GpRequest
import com.peltatec.wasttracker.network.bean.NumberRequest
import com.peltatec.wasttracker.util.AppActions
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's server. The device registers once and sends its token with every later call.
 */
class ApiClient private constructor(baseUrl: String) {
    interface AppsListener {
        fun onAppsLoaded(appsResponse: AppsResponse)
    }

    interface SubscribeListener {
        fun onFinished()
    }

    private interface Service {
        @POST("api/device")
        fun register(@Body body: DeviceBody): Single<TokenResponse>

        @POST("api/push")
        fun sendPushToken(@Header("device") device: String, @Body body: Map<String, String>): Single<SubscribeResponse>

        @GET("api/status")
        fun status(@Header("device") device: String): Observable<NumberStatusResponse>

        @POST("api/number")
        fun addNumber(@Header("device") device: String, @Body body: NumberRequest): Single<NumberStatusResponse>

        @GET("api/track")
        fun tracks(@Header("device") device: String, @Query("number") number: String): Single<List<TrackItem>>

        @GET("api/apps")
        fun apps(): Single<AppsResponse>

        @POST("api/subscribe/google_play")
        fun subscribeGooglePlay(@Header("device") device: String, @Body body: GpRequest): Single<SubscribeResponse>
    }

    private val service = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(Service::class.java)

    /** The registration in flight, shared by the calls that wait for it; the token is kept in AppPrefs. */
    private var registration: Single<String>? = null

    @Synchronized
    private fun device(): Single<String> {
        val saved = AppPrefs.deviceId
        if (!saved.isNullOrEmpty()) return Single.just(saved)
        registration?.let { return it }
        val app = MainApplication.getInstance()
        val androidId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val body = DeviceBody(AppActions.getVersionName(app) ?: "", MainApplication.signatureMd5, androidId, "", app.packageName)
        return service.register(body)
            .map { it.token!!.also { token -> AppPrefs.setDeviceId(token) } }
            .doFinally { synchronized(this) { registration = null } }
            .cache().also { registration = it }
    }

    fun sendPushToken(token: String) {
        device().flatMap { service.sendPushToken(it, mapOf("token" to token)) }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { Log.w(TAG, "push token not sent", it) })
    }

    fun getSubStatus(observer: Observer<NumberStatusResponse>) {
        device().flatMapObservable { service.status(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /** Adds a number to the account; the answer (null on failure) arrives on the main thread. */
    fun addNumber(request: NumberRequest, onResult: (NumberStatusResponse?) -> Unit) {
        device().flatMap { service.addNumber(it, request) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { Log.w(TAG, "number not added", it); onResult(null) })
    }

    /** The number's status changes, oldest first; null on failure, on the main thread. */
    fun getTracks(number: String, onResult: (List<TrackItem>?) -> Unit) {
        device().flatMap { service.tracks(it, number) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult(it) }, { Log.w(TAG, "tracks not loaded", it); onResult(null) })
    }

    fun fetchApps(listener: AppsListener) {
        service.apps().subscribeOn(Schedulers.io())
            .subscribe({ listener.onAppsLoaded(it) }, { Log.w(TAG, "apps not loaded", it) })
    }

    /** Hands a Google Play purchase (its JSON) to the server, which extends the expiry. */
    fun subscribeGooglePlay(json: String, listener: SubscribeListener) {
        val purchase = JSONObject(json)
        val request = GpRequest(
            purchase.optString("orderId"), purchase.optString("packageName"), purchase.optString("productId"),
            purchase.optLong("purchaseTime"), purchase.optInt("purchaseState"), purchase.optString("purchaseToken"),
            purchase.optBoolean("autoRenewing"), purchase.optBoolean("acknowledged")
        )
        device().flatMap { service.subscribeGooglePlay(it, request) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                it.expiredTime?.toLongOrNull()?.let { seconds -> AppPrefs.setExpiredTime(seconds * 1000) }
                listener.onFinished()
            }, { Log.w(TAG, "purchase not sent", it) })
    }

    companion object {
        private const val TAG = "ApiClient"
        private var instance: ApiClient? = null

        /** The server address is the system property wamonitor.server.url, else R.string.server_url. */
        @Synchronized
        fun getLazyInstance(): ApiClient = instance ?: ApiClient(
            System.getProperty("wamonitor.server.url") ?: MainApplication.getInstance().getString(R.string.server_url)
        ).also { instance = it }
    }
}
