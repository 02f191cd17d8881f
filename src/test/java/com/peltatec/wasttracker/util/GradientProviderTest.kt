/*
 * Checks that GradientProvider builds its gradient from the main background colour in AppPrefs and
 * caches it until clearCache. A colour from the predefined pairs takes that pair's second colour
 * as its end. Any other colour fades to a lighter version of itself.
 */
package com.peltatec.wasttracker.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradientProviderTest {
    /**
     * The cast assumes the provider returns a GradientDrawable.
     */
    private fun colors() = (GradientProvider.getCurrentGradient() as GradientDrawable).colors!!

    @Test
    fun gradientFollowsTheMainColourOnceTheCacheIsCleared() {
        GradientProvider.clearCache()
        val (blue, lightBlue) = GradientProvider.getGradientPairs()[1]
        AppPrefs.setMainBgColor(blue)
        // Clearing the cache after setting the colour makes the next call read the new colour.
        GradientProvider.clearCache()
        val gradient = GradientProvider.getCurrentGradient()
        assertArrayEquals(intArrayOf(blue, lightBlue), colors())

        AppPrefs.setMainBgColor(0xFF808000.toInt())
        // While the cache is set, the same drawable object is returned even though the colour has
        // changed.
        assertSame(gradient, GradientProvider.getCurrentGradient())
        GradientProvider.clearCache()
        // a colour outside the pairs fades to a lighter shade of itself
        val (start, end) = colors().toList()
        assertEquals(0xFF808000.toInt(), start)
        // Starting from 0x808000, the end colour has red and green above 0x80 and blue above 0.
        assertTrue(Color.red(end) > 0x80 && Color.green(end) > 0x80 && Color.blue(end) > 0)
    }
}
