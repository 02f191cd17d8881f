/*
 * Tests bundled library parts under Robolectric: the time-picker dialog's view bindings, a clip
 * path manager, a binder service interface with its stub and proxy, and DensityAdjuster. Each
 * piece is built directly with the application context, except the density check, which needs a
 * bare Activity.
 */
package com.peltatec.wasttracker

import android.app.Activity
import android.graphics.Path
import android.graphics.RectF
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.akexorcist.snaptimepicker.databinding.LayoutSnapTimePickerDialogBinding
import com.akexorcist.snaptimepicker.databinding.LayoutSnapTimePickerNumberItemBinding
import com.facebook.ppml.receiver.IReceiverService
import com.github.florent37.shapeofview.manager.ClipPathManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun snapTimePickerBindingsInflateAndReportAMissingView() {
        val dialog = LayoutSnapTimePickerDialogBinding.inflate(LayoutInflater.from(context))
        // The confirm button having the binding root as its root view shows that it lies inside
        // the inflated tree.
        assertSame(dialog.root, dialog.buttonConfirm.rootView)
        val parent = FrameLayout(context)
        // attachToParent true adds the item to parent during inflation.
        val item = LayoutSnapTimePickerNumberItemBinding.inflate(LayoutInflater.from(context), parent, true)
        assertSame(parent, item.root.parent)
        try {
            // An empty FrameLayout has none of the required child views, so bind throws, and the
            // message names the missing id by its resource name.
            LayoutSnapTimePickerDialogBinding.bind(FrameLayout(context))
            fail()
        } catch (e: NullPointerException) {
            assertTrue(e.message!!, e.message!!.startsWith("Missing required view with ID: ") && e.message!!.endsWith("id/button_cancel"))
        }
    }

    @Test
    fun clipPathManagerBuildsItsPathOnlyWithACreator() {
        val manager = ClipPathManager()
        manager.setupClipLayout(100, 50)
        // With no creator, setupClipLayout leaves the shadow path empty and asks for no bitmap.
        assertTrue(manager.shadowConvexPath!!.isEmpty)
        assertFalse(manager.requiresBitmap())
        manager.setClipPathCreator(object : ClipPathManager.ClipPathCreator {
            override fun requiresBitmap() = true
            override fun createClipPath(width: Int, height: Int) =
                Path().apply { addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW) }
        })
        manager.setupClipLayout(100, 50)
        val bounds = RectF()
        // The mask is the path the creator built in the last setupClipLayout call, 100 by 50, so
        // its bounds come out as exactly that rectangle.
        manager.createMask(0, 0).computeBounds(bounds, true)
        assertEquals(RectF(0f, 0f, 100f, 50f), bounds)
        assertTrue(manager.requiresBitmap())
    }

    @Test
    fun receiverServiceIsLocalInProcessAndProxiedAcrossProcesses() {
        val local = object : IReceiverService.Stub() {
            // attachInterface registers the stub under DESCRIPTOR, so asInterface finds it through
            // queryLocalInterface and hands it back unchanged.
            init { attachInterface(this, DESCRIPTOR) }
            override fun sendBundle(bundle: Bundle?) = 1
            override fun asBinder() = this
        }
        assertSame(local, IReceiverService.Stub.asInterface(local))

        val remote = object : Binder() {
            // A null local interface makes asInterface treat the binder as remote and wrap it in a
            // proxy.
            override fun queryLocalInterface(descriptor: String): IInterface? = null
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // The fake remote side reads the parcel in the order the proxy writes it: the
                // interface token, a presence flag, then the Bundle. It replies with no exception
                // and twice n, so 21 comes back as 42.
                data.enforceInterface(DESCRIPTOR)
                val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                reply!!.writeNoException()
                reply.writeInt(bundle!!.getInt("n") * 2)
                return true
            }
        }
        val proxy = IReceiverService.Stub.asInterface(remote)
        assertNotSame(remote, proxy)
        assertEquals(42, proxy.sendBundle(Bundle().apply { putInt("n", 21) }))
    }

    @Test
    fun densityIsRescaledTo360DpAcrossTheScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DensityAdjuster.adjustDensity(activity, activity.application)
        val metrics = activity.resources.displayMetrics
        // Density becomes width / 360 on both the activity's and the application's resources, so
        // 360 dp spans the screen. For example, 1080 px gives density 3.0 and densityDpi 480.
        assertEquals(metrics.widthPixels / 360f, metrics.density, 0.0001f)
        assertEquals(metrics.widthPixels / 360f, activity.application.resources.displayMetrics.density, 0.0001f)
        assertEquals((160 * metrics.density).toInt(), metrics.densityDpi)
    }

    companion object {
        /**
         * This must equal the token the stub and proxy write and check, or enforceInterface
         * rejects the call.
         */
        const val DESCRIPTOR = "com.facebook.ppml.receiver.IReceiverService"
    }
}
