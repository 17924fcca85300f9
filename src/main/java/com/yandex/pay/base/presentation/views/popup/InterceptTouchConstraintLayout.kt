/*
 * A ConstraintLayout that hands every event reaching onInterceptTouchEvent to an optional
 * listener, then returns the default decision. Watching touches this way never takes them from
 * child views.
 */
package com.yandex.pay.base.presentation.views.popup

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

public class InterceptTouchConstraintLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
        // Holds only one listener; setInterceptTouchListener replaces any earlier one.
        private var interceptTouchListener: ((MotionEvent) -> Unit)? = null

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            interceptTouchListener?.invoke(event)
            return super.onInterceptTouchEvent(event)
        }

        public fun setInterceptTouchListener(onListen: (MotionEvent) -> Unit) {
            interceptTouchListener = onListen
        }
    }
