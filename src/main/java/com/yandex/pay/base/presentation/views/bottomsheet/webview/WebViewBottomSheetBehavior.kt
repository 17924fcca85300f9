/*
 * Bottom sheet behavior whose interception depends on the direction of each move while a
 * BottomSheetWebView has enabled it. Down events record the Y and go to the base behavior. Upward
 * moves are never intercepted, which leaves them to the web view. Downward moves and all other
 * actions reach the base behavior, which may take them to drag the sheet.
 */
package com.yandex.pay.base.presentation.views.bottomsheet.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.yandex.pay.base.presentation.views.bottomsheet.coordinator.YPayBottomSheetBehavior

/**
 * A subclass of [com.yandex.pay.base.presentation.views.bottomsheet.coordinator.YPayBottomSheetBehavior]
 * that, while touch interception is enabled, does not hand upward move events to the base behavior.
 */
internal class WebViewBottomSheetBehavior<T : View> : YPayBottomSheetBehavior<T> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var lastTouchY = 0f
    /**
     * Set by BottomSheetWebView when it is given this behavior and cleared when it detaches; while
     * false, every event goes straight to the base behavior.
     */
    private var isTouchInterceptEnabled = false

    fun setTouchInterceptEnabled(flag: Boolean) {
        isTouchInterceptEnabled = flag
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: T,
        event: MotionEvent
    ): Boolean {

        if (isTouchInterceptEnabled) {
            val result = when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchY = event.y
                    super.onInterceptTouchEvent(parent, child, event)
                }
                MotionEvent.ACTION_MOVE -> {
                    // True when the finger is above the previous point; an unchanged Y counts as a
                    // downward move and goes to the base behavior.
                    val isUpScroll = lastTouchY - event.y > 0
                    if (isUpScroll) {
                        lastTouchY = event.y
                        false
                    } else {
                        lastTouchY = event.y
                        super.onInterceptTouchEvent(parent, child, event)
                    }
                }
                else -> {
                    super.onInterceptTouchEvent(parent, child, event)
                }
            }
            return result
        } else {
            return super.onInterceptTouchEvent(parent, child, event)
        }
    }
}
