/*
 * Reports the installed package's version and launches other apps for sharing, chat, the group
 * link and feedback mail. Every launch goes through start, which starts the intent from the
 * application context and logs a warning instead of throwing when no activity can handle it.
 * contactSupport launches nothing when the stored group URL is null or empty.
 */
package com.peltatec.wasttracker.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs

object AppActions {
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName

    fun getVersionCode(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from API 28; older releases have the int versionCode,
        // widened to Long so both branches give the same decimal string, e.g. 12 becomes "12".
        @Suppress("DEPRECATION")
        return (if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()).toString()
    }

    /** Opens the chat app (pkg) on a chat with the number, with the message typed in. */
    fun openWhatsAppLink(number: String, content: String, pkg: String) {
        // The number and the text are both percent-encoded, so spaces, plus signs or an ampersand
        // in the message cannot break the query. setPackage limits the intent to that package, so
        // when it is missing start logs the failure instead of opening another app.
        val uri = Uri.parse("https://api.whatsapp.com/send?phone=" + Uri.encode(number) + "&text=" + Uri.encode(content))
        start(Intent(Intent.ACTION_VIEW, uri).setPackage(pkg))
    }

    fun shareApp() {
        val app = MainApplication.getInstance()
        val text = app.getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=" + app.packageName)
        start(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }

    /** Joins the VIP group. */
    fun contactSupport() {
        val url = AppPrefs.vipGroupUrl
        if (!TextUtils.isEmpty(url)) start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun sendFeedbackEmail() {
        val app = MainApplication.getInstance()
        // SENDTO with a mailto URI limits the choice to mail apps; the subject is the app name, a
        // space, then the version name.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + app.getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, app.getString(R.string.app_name) + " " + getVersionName(app))
        start(intent)
    }

    private fun start(intent: Intent) {
        try {
            // The application context is not an activity, so starting from it needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
            MainApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Log.w("AppActions", "no app for $intent", e)
        }
    }
}
