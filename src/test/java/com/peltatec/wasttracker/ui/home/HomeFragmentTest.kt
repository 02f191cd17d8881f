/*
 * Covers the home list of tracked numbers: adding one from a picked contact, the server refusing
 * it over quota, opening a number's history by tap, and comparing two selected numbers. The nested
 * Contacts provider stands in for the phone's contacts, so a picked uri resolves to the number and
 * name encoded in its path. Rows are read from the RecyclerView's attached children. The stored
 * count is read straight from the wa_number table, so it can be checked apart from what is shown.
 */
package com.peltatec.wasttracker.ui.home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.free.freddie.group.wastatustrack.R
import com.peltatec.wasttracker.MainActivity
import com.peltatec.wasttracker.MainApplication
import com.peltatec.wasttracker.TestServer
import com.peltatec.wasttracker.adapter.WaFriendBean
import com.peltatec.wasttracker.db.AppDatabase
import com.peltatec.wasttracker.ui.histroy.HistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /** The phone's contacts: one contact per uri, /contacts/<number>/<name>. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Projection, selection and sort are ignored. A uri with fewer than three path segments
         * throws IndexOutOfBoundsException.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME)).apply { addRow(arrayOf(uri.pathSegments[1], uri.pathSegments[2])) }
        /**
         * Only query is used; writes change nothing and report null or zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Only rows currently attached to the list are returned, not every adapter item.
     */
    private fun rows(home: HomeFragment) = (0 until home.mRecyclerView.childCount).map { home.mRecyclerView.getChildAt(it) }

    private fun numbersShown(home: HomeFragment) = rows(home).map { it.findViewById<TextView>(R.id.number_text)!!.text.toString() }

    /**
     * This assumes the contacts permission is already granted, so clickAddNumber goes straight to
     * an ACTION_PICK activity.
     */
    private fun pickContact(main: MainActivity, number: String, name: String) {
        TestServer.home(main).clickAddNumber()
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/contacts/$number/$name")))
    }

    private fun storedCount(main: MainActivity): Int {
        var count = -1
        // The count runs on a worker thread, and join() waits for it to finish. If the query
        // throws, the thread dies and -1 is returned.
        Thread {
            AppDatabase.getInstance(main).openHelper.readableDatabase.query("SELECT COUNT(*) FROM wa_number").use { it.moveToFirst(); count = it.getInt(0) }
        }.apply { start(); join() }
        return count
    }

    @Test
    fun pickedContactIsAddedOnceAndListedFromTheServer() {
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        val main = TestServer.launchMain()
        val home = TestServer.home(main)
        assertEquals(View.VISIBLE, home.mEmptyCardBtn.visibility)

        // the contacts permission is asked first
        home.clickAddNumber()
        // The first click asks for READ_CONTACTS only.
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The permission result is passed in with the request code the activity exposes. The pick
        // activity that follows is answered on the next line.
        main.onRequestPermissionsResult(MainActivity.getSecondRequestCode(), arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://com.android.contacts/contacts/+86 138-0000-0001/Ann")))
        // The picked "+86 138-0000-0001" must be listed without its spaces and dashes.
        TestServer.waitFor { numbersShown(home) == listOf("+8613800000001") }
        assertEquals(View.GONE, home.mEmptyCardBtn.visibility)
        assertEquals(1, storedCount(main))

        pickContact(main, "+8613800000001", "Ann")
        // Picking the same number again leaves one stored row. Waiting for the refresh to end
        // keeps the next pick from overlapping it.
        TestServer.waitFor { storedCount(main) == 1 && !home.mRefresLayout.isRefreshing }
        pickContact(main, "+8613800000002", "Bob")
        TestServer.waitFor { numbersShown(home) == listOf("+8613800000001", "+8613800000002") }
        assertEquals(2, storedCount(main))
        // The header shows the used count against a quota of 3.
        assertEquals("Numbers: 2 of 3", main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)!!
            .getHeaderView(0).findViewById<TextView>(R.id.quota_info)!!.text.toString())

        // over the quota the server refuses: the number is not kept and its reason is shown
        TestServer.addNumber("+8613800000003", "Cy")
        pickContact(main, "+8613800000004", "Dan")
        TestServer.waitFor { ShadowToast.getTextOfLatestToast() == "no quota left" }
        TestServer.waitFor { !home.mRefresLayout.isRefreshing }
        assertFalse(numbersShown(home).contains("+8613800000004"))
        assertEquals(2, storedCount(main))

        // a tap on a closed row's status opens the number's history
        val status = rows(home)[0].findViewById<View>(R.id.status_text)!!
        assertTrue(status.isShown)
        val at = IntArray(2).also { status.getLocationInWindow(it) }
        val list = IntArray(2).also { home.mRecyclerView.getLocationInWindow(it) }
        // Window coordinates of the status view minus those of the list give a point relative to
        // the list; adding half the view's size puts it at the centre. For example, a view at 40
        // inside a list at 10, 100 px wide, gives 30 + 50 = 80.
        val x = at[0] - list[0] + status.width / 2f
        val y = at[1] - list[1] + status.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down then up are sent through the list itself, so the tap passes through the
            // RecyclerView's touch handling.
            home.mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is HistoryFragment }
        assertEquals("+8613800000001", main.supportFragmentManager.fragments.last().requireArguments().getString("number"))
    }

    @Test
    fun twoSelectedNumbersAreComparedAndBackLeavesSelection() {
        // Premium is set before the activity launches.
        MainApplication.getInstance().setPremium(true)
        val main = TestServer.launchMain()
        val home = TestServer.home(main)
        TestServer.addNumber("+8613800000001", "Ann")
        TestServer.addNumber("+8613800000002", "Bob")
        // The numbers were added after launch, so the list is refreshed explicitly.
        home.onDataRefresh()
        TestServer.waitFor { rows(home).size == 2 }

        shadowOf(main).clickMenuItem(R.id.action_compare)
        assertEquals(View.VISIBLE, home.mBottomBar.visibility)
        rows(home)[0].findViewById<View>(R.id.number_surface)!!.performClick()
        // back leaves selection mode and keeps the activity
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(View.GONE, home.mBottomBar.visibility)
        // Back clears the selection as well as hiding the bar.
        assertFalse(home.hasSelectedItems())

        shadowOf(main).clickMenuItem(R.id.action_compare)
        rows(home).forEach { it.findViewById<View>(R.id.number_surface)!!.performClick() }
        // The clicks mark the checkboxes, which must all be set before comparing.
        TestServer.waitFor { rows(home).all { it.findViewById<android.widget.CheckBox>(R.id.select_box)!!.isChecked } }
        home.clickCompareBtn()
        TestServer.waitFor { main.supportFragmentManager.fragments.last() is HistoryFragment }
        val args = main.supportFragmentManager.fragments.last().requireArguments()
        // Both numbers and nicknames are passed as arguments to HistoryFragment.
        assertEquals(listOf("+8613800000001", "Ann", "+8613800000002", "Bob"),
            listOf("number", "nick", "extra_one", "extra_two").map { args.getString(it) })
        // a number is one item in a set whatever its other fields hold
        assertEquals(1, hashSetOf(WaFriendBean("+8613800000001", status = "online"), WaFriendBean("+8613800000001", nickName = "Ann")).size)
    }
}
