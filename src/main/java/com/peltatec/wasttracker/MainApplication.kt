package com.peltatec.wasttracker

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.afollestad.materialdialogs.MaterialDialog
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.ad.AppOpenManager
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import java.security.MessageDigest

class MainApplication : Application() {
    private var premium = false
    private lateinit var appOpenManager: AppOpenManager

    var isVip: Boolean
        get() = AppPrefs.isVip()
        set(value) = AppPrefs.setVip(value)

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A stored VIP state carries premium over to the next start.
        premium = isVip
        appOpenManager = AppOpenManager(this)
    }

    /** The activity in front, as the app-open ad manager tracks it. */
    val topActivity: Activity?
        get() = appOpenManager.activities.lastOrNull { !it.isFinishing }

    fun isPremium() = premium

    fun setPremium(premium: Boolean) {
        this.premium = premium
    }

    fun isAdFree() = premium

    fun isPatternLockEnabled() = AppPrefs.isOpenPatternLock()

    fun setPatternLockEnabled(enabled: Boolean) = AppPrefs.setOpenPatternLock(enabled)

    /**
     * Leaving the lock screen unverified offers only to leave the app, over the activity that is
     * left underneath.
     */
    fun showExitDialog() {
        val host = topActivity ?: return
        MaterialDialog(host).show {
            cancelable(false)
            title(R.string.app_name)
            message(R.string.exit_app_message)
            positiveButton(R.string.exit_app) { host.finishAffinity() }
        }
    }

    companion object {
        private lateinit var instance: MainApplication

        fun getInstance(): MainApplication = instance

        val vipState: MainApplication
            get() = instance

        /** MD5 of the app's signing certificate, in hex; empty when the package has none. */
        val signatureMd5: String
            get() {
                val pm = instance.packageManager
                val signatures = if (Build.VERSION.SDK_INT >= 28) {
                    pm.getPackageInfo(instance.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo?.apkContentsSigners
                } else {
                    @Suppress("DEPRECATION")
                    pm.getPackageInfo(instance.packageName, PackageManager.GET_SIGNATURES).signatures
                }
                val cert = signatures?.firstOrNull() ?: return ""
                return MessageDigest.getInstance("MD5").digest(cert.toByteArray())
                    .joinToString("") { "%02x".format(it) }
            }
    }
}
