/*
 * start stores the given flow in current and stop resets it to null; the private setter leaves
 * these two as its only writers.
 */
package rq

import com.yandex.pay.presentation.main.PayFlow

/** The pay flow (native sheet or web checkout) of the running session. */
internal class BoltTypeHolder {
    var current: PayFlow? = null
        private set

    fun start(payFlow: PayFlow) {
        current = payFlow
    }

    fun stop() {
        current = null
    }
}
