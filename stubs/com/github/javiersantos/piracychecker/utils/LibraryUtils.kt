// Stand-in for LibraryUtils of PiracyChecker (com.github.javiersantos:piracychecker), which the registry does not
// serve; kept under the obfuscated name the app calls: the app's signing signatures as Base64 SHA-1 digests.
@file:JvmName("LibraryUtils")

package com.github.javiersantos.piracychecker.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import java.security.MessageDigest

/** The app's APK signatures, each as Base64 (NO_WRAP) of its SHA-1 digest; empty when none can be read. */
fun d(context: Context): Array<String> {
    val signatures: Array<Signature>? = try {
        val pm = context.packageManager
        if (Build.VERSION.SDK_INT >= 28) {
            val info = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signing = info.signingInfo
            when {
                signing == null -> null
                signing.hasMultipleSigners() -> signing.apkContentsSigners
                else -> signing.signingCertificateHistory
            }
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
    val sha1 = MessageDigest.getInstance("SHA-1")
    return signatures.orEmpty().map { Base64.encodeToString(sha1.digest(it.toByteArray()), Base64.NO_WRAP) }
        .toTypedArray()
}
