package com.peltatec.wasttracker.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.peltatec.wasttracker.widget.swipe.prefs.AppPrefs

/**
 * The app's background: a top-to-bottom gradient from the chosen main colour to its partner.
 */
object GradientProvider {
    private val gradientPairs = listOf(
        Pair(0xFF01786C.toInt(), 0xFF4DB6AC.toInt()),
        Pair(0xFF1565C0.toInt(), 0xFF64B5F6.toInt()),
        Pair(0xFF6A1B9A.toInt(), 0xFFBA68C8.toInt()),
        Pair(0xFFC62828.toInt(), 0xFFEF9A9A.toInt()),
        Pair(0xFFEF6C00.toInt(), 0xFFFFCC80.toInt()),
        Pair(0xFF37474F.toInt(), 0xFF90A4AE.toInt())
    )
    private var cachedGradient: Drawable? = null

    fun getInstance() = this

    fun getGradientPairs(): List<Pair<Int, Int>> = gradientPairs

    /** The colours the picker offers: the first colour of each pair. */
    fun getColors(): IntArray = gradientPairs.map { it.first }.toIntArray()

    fun getCurrentGradient(): Drawable {
        cachedGradient?.let { return it }
        val start = AppPrefs.mainBgColor
        // A colour picked outside the pairs fades to a lighter shade of itself.
        val end = gradientPairs.firstOrNull { it.first == start }?.second ?: lighter(start)
        val gradient = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(start, end))
        cachedGradient = gradient
        return gradient
    }

    fun clearCache() {
        cachedGradient = null
    }

    private fun lighter(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] *= 0.5f
        hsv[2] = 1f - (1f - hsv[2]) * 0.5f
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
