/*
 * Lets a WebView inside a bottom sheet share vertical drags with a nested-scrolling parent and
 * with WebViewBottomSheetBehavior. Each gesture starts a vertical nested scroll on down. Every
 * move is offered to the parent before and after the page's own scroll, and the nested scroll
 * stops on up, cancel or pointer changes, all through NestedScrollingChildHelper. The
 * overScrolledAtTop flag, set from move deltas and from overScrollBy, decides whether the parent
 * is told not to intercept. setBottomSheetBehavior must be called for the behavior's filtering of
 * moves to apply, and detaching from the window undoes it.
 */
package com.yandex.pay.base.presentation.views.bottomsheet.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

internal class BottomSheetWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(context, attrs, defStyleAttr, defStyleRes), NestedScrollingChild {

    /**
     * Every NestedScrollingChild call below forwards here; the helper keeps the current
     * nested-scrolling parent between startNestedScroll and stopNestedScroll.
     */
    private val nestedScrollingHelper = NestedScrollingChildHelper(this)
    /**
     * Scratch arrays reused across moves; index 1 holds the vertical amount the parent reported as
     * consumed, or the view's shift in the window.
     */
    private val consumed = IntArray(2)
    private val offsetInWindow = IntArray(2)

    /**
     * Y of the previous event in view coordinates, moved back by what the parent consumed so that
     * later deltas do not count it twice.
     */
    private var lastTouchY = 0
    /**
     * Total vertical amount the parent has consumed since the last ACTION_DOWN; it is added to
     * each incoming event so the WebView sees a steady finger position.
     */
    private var nestedOffsetY = 0
    /**
     * True when the finger pulls down with the page at or near its top, meaning the sheet rather
     * than the page should take the drag.
     */
    private var overScrolledAtTop = false

    private var scope: CoroutineScope? = null
    private var bottomSheetBehavior: WebViewBottomSheetBehavior<*>? = null

    init {
        // Goes through the override below, so the helper, not WebView, holds the flag.
        isNestedScrollingEnabled = true
    }

    /**
     * Turns on the behavior's filtering of upward moves for as long as this view stays attached.
     */
    fun setBottomSheetBehavior(bottomSheetBehavior: WebViewBottomSheetBehavior<*>) {
        this.bottomSheetBehavior = bottomSheetBehavior
        bottomSheetBehavior.setTouchInterceptEnabled(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        scope = CoroutineScope(
            SupervisorJob(null).plus(Dispatchers.Main)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Detaching undoes setBottomSheetBehavior: the sheet is made draggable again and stops
        // filtering moves.
        scope?.let { scope -> scope.cancel(null) }
        bottomSheetBehavior?.setDraggable(true)
        bottomSheetBehavior?.setTouchInterceptEnabled(false)
        scope = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result: Boolean
        val trackedEvent = MotionEvent.obtain(event)
        val action: Int = event.getActionMasked()
        // Each gesture starts with no accumulated parent offset.
        if (action == MotionEvent.ACTION_DOWN) nestedOffsetY = 0

        val y: Int = event.getY().toInt()
        // The original event is shifted here, while trackedEvent, copied before the shift, is the
        // event passed to the WebView on moves.
        event.offsetLocation(0f, nestedOffsetY.toFloat())
        when (event.getActionMasked()) {
            MotionEvent.ACTION_DOWN -> {
                if (!overScrolledAtTop) {
                    val parent = getParent()
                    // On a fresh down the parent is not allowed to intercept, so the WebView
                    // receives the gesture.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    overScrolledAtTop = false
                }
                lastTouchY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                result = super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up, that is, when the content should scroll down.
                var deltaY = lastTouchY - y
                // Example: lastTouchY 500 and y 520 give deltaY -20; with scrollY 5 the page is at
                // the top, so the parent is left free to intercept and drag the sheet.
                if (deltaY <= 0 && scrollY < 10) {
                    overScrolledAtTop = true
                } else {
                    val parent = getParent()
                    parent?.requestDisallowInterceptTouchEvent(true)
                    overScrolledAtTop = false
                }
                // The parent gets the first chance to take part of the move.
                if (dispatchNestedPreScroll(0, deltaY, offsetInWindow, consumed)) {
                    deltaY -= offsetInWindow[1]
                    trackedEvent.offsetLocation(0f, consumed[1].toFloat())
                    nestedOffsetY += consumed[1]
                }
                lastTouchY = y - consumed[1]
                val oldY = scrollY
                // This is the part of deltaY the page can take without going above 0. Example:
                // scrollY 30 and deltaY -50 give max(0,-20)-30 = -30 scrolled and -20 left over,
                // which is reported to the parent as unconsumed.
                val scrolledByMe = Math.max(0, oldY + deltaY) - oldY
                val unconsumedScroll = deltaY - scrolledByMe
                if (dispatchNestedScroll(0, scrolledByMe, 0, unconsumedScroll, consumed)) {
                    lastTouchY -= consumed[1]
                    trackedEvent.offsetLocation(0f, consumed[1].toFloat())
                    nestedOffsetY += consumed[1]
                }
                result = super.onTouchEvent(trackedEvent)
                trackedEvent.recycle()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_POINTER_DOWN,
            MotionEvent.ACTION_POINTER_UP -> {
                // Ends the nested scroll so the parent is released and the next down starts fresh.
                stopNestedScroll()
                overScrolledAtTop = false
                result = super.onTouchEvent(event)
            }
            else -> {
                // Other actions are not passed to the WebView and are reported as unhandled.
                result = false
            }
        }

        return result
    }

    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
        maxOverScrollY: Int, isTouchEvent: Boolean
    ): Boolean {
        // A pull of more than 40 px past the top while at scroll 0 marks the drag for the sheet;
        // any other overscroll clears the mark.
        overScrolledAtTop = (scrollY == 0 && deltaY < -40)
        return super.overScrollBy(
            deltaX, deltaY, scrollX, scrollY, scrollRangeX,
            scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent
        )
    }

    // Nested Scrolling override
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled)
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingHelper.isNestedScrollingEnabled()
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return nestedScrollingHelper.startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll()
    }

    override fun hasNestedScrollingParent(): Boolean {
        return nestedScrollingHelper.hasNestedScrollingParent()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

}
