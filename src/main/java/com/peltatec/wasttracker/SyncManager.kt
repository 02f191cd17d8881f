package com.peltatec.wasttracker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.peltatec.wasttracker.db.AppDatabase
import com.peltatec.wasttracker.db.WaNumber
import com.peltatec.wasttracker.network.ApiClient
import com.peltatec.wasttracker.network.bean.NumberRequest
import com.peltatec.wasttracker.ui.home.HomeFragment
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Adds a tracked number: asks for the contacts permission, lets the user pick a contact, sends
 * its number to the server and keeps it on the device.
 */
class SyncManager private constructor() {
    private var activity: MainActivity? = null

    fun bindActivity(activity: MainActivity) {
        this.activity = activity
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(activity)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), MainActivity.getSecondRequestCode())
        }
    }

    fun onPermissionGranted(activity: MainActivity) {
        this.activity = activity
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), REQUEST_PICK_CONTACT)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val activity = activity ?: return
        val contact = data?.data
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK || contact == null) return
        val picked = activity.contentResolver.query(contact, arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) Pair(it.getString(0), it.getString(1) ?: "") else null } ?: return
        val number = picked.first?.filter { it.isDigit() || it == '+' }
        if (number.isNullOrEmpty()) return
        val nick = picked.second
        ApiClient.getLazyInstance().addNumber(NumberRequest(number, Locale.getDefault().country, nick, "")) { status ->
            if (status == null) return@addNumber
            AppPrefs.setQuotaCount(status.quotaCount)
            AppPrefs.setQuotaUsed(status.quotaUsed)
            // a refused number is not kept: the user is told the server's reason
            if (status.status != "ok") {
                Toast.makeText(activity, status.reason, Toast.LENGTH_LONG).show()
                return@addNumber
            }
            AppPrefs.setFirstAddNumber()
            GlobalScope.launch(Dispatchers.IO) {
                val dao = AppDatabase.getInstance(activity).getWaNumberDao()
                val saved = dao.findByNumber(number)
                if (saved == null) {
                    dao.insert(WaNumber(0, number, nick, true, status.status, System.currentTimeMillis()))
                } else {
                    saved.nickName = nick
                    dao.update(saved)
                }
                withContext(Dispatchers.Main) {
                    activity.updateNavHeader()
                    val host = activity.supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
                    (host?.childFragmentManager?.fragments?.firstOrNull() as? HomeFragment)?.onDataRefresh()
                }
            }
        }
    }

    companion object {
        private const val REQUEST_PICK_CONTACT = 10003
        private val manager = SyncManager()

        fun getInstance() = manager
    }
}
