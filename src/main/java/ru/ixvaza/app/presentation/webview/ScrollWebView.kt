/*
 * Provides a WebView that reports every scroll change to one optional listener and can give the
 * largest vertical scroll offset. The listener is set and read through the accessor pair, and the
 * scroll callback forwards to it after the platform's own handling.
 */
package ru.ixvaza.app.presentation.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ScrollWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    /**
     * Holds at most one listener of the nested interface, which is separate from the platform's
     * View.OnScrollChangeListener.
     */
    private var scrollListener: OnScrollChangeListener? = null

    init {
        init(context, attrs)
    }

    private fun init(context: Context, set: AttributeSet?) = with(context) {
    }

    fun getMaxScrollPosition(): Int {
        // The total content height minus the visible height: a range of 3000 with a height of 1000
        // gives 2000. This is negative when the content is shorter than the view.
        return computeVerticalScrollRange() - height
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // The platform handling runs before the listener is told, and nothing is forwarded while
        // no listener is set.
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    fun getOnScrollChangeListener(): OnScrollChangeListener? {
        return scrollListener
    }

    fun setOnScrollChangeListener(listener: OnScrollChangeListener?) {
        // Replaces any earlier listener. Passing null stops forwarding.
        scrollListener = listener
    }

    interface OnScrollChangeListener {
        fun onScrollChanged(
            v: WebView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        )
    }
}
