/*
 * An optional listener, replaced or cleared with null through the setter, is called from the
 * interception step and has no say over where events go.
 */
package com.peltatec.wasttracker.whatsweb

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Reports touch events to a listener before the children get them, without intercepting them.
 */
class TouchInterceptView : FrameLayout {

    private var interceptListener: View.OnTouchListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The listener's return value is ignored. Android stops calling this method for the rest of a
     * gesture once a child requests that interception be disallowed, so the listener misses those
     * events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        interceptListener?.onTouch(this, ev)
        return false
    }

    fun setOnInterceptTouchListener(listener: View.OnTouchListener?) {
        interceptListener = listener
    }
}
