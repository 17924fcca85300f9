/*
 * Holds the session's cashback in a StateFlow that changes only by transforming its current value.
 */
package kj

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import xi.Cashback

/** The cashback the payment server offers for the session's payment, null while none is known. */
internal class CashbackRepository {
    private val state = MutableStateFlow<Cashback?>(null)

    fun observeCashback(): StateFlow<Cashback?> = state

    /**
     * Atomic; transform may rerun if another update lands first, and it may return null to clear
     * the cashback.
     */
    fun update(transform: (Cashback?) -> Cashback?) = state.update(transform)
}
