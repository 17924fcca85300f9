/*
 * A spinner whose running state is its visibility: start shows it, and stop hides it with GONE.
 */
package com.yandex.pay.base.presentation.views.loader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** The sheet's spinner: hidden until [start], hidden again by [stop]. */
public class PaymentLoaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
        visibility = View.GONE
    }

    /**
     * Only VISIBLE counts, so a view set INVISIBLE from outside reports not running.
     */
    public fun isRunning(): Boolean = visibility == View.VISIBLE

    public fun start() {
        visibility = View.VISIBLE
    }

    public fun stop() {
        visibility = View.GONE
    }
}
