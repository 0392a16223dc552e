/*
 * A ViewPager that catches any exception thrown while handling or intercepting a touch event, and
 * reports the event as unhandled instead.
 */
package cn.lorvetro.fairy.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class ReaderViewpager : ViewPager {
    constructor(context : Context,attrs:AttributeSet) : super(context,attrs)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: Exception) {
            // Returning false marks the event as not consumed.
            return false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            return false
        }
    }
}
