/*
 * Holds the session's cards result in a StateFlow that observers collect and that callers change
 * only by transforming the current value.
 */
package jj

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import wi.CardsUpdateResult

/** The session's copy of the user's cards. */
internal class CardsRepository {
    /**
     * Starts as Ok, so the size reads null until a result with items is stored.
     */
    private val mutableState = MutableStateFlow<CardsUpdateResult>(CardsUpdateResult.CardsUpdateResultOk)
    val state: StateFlow<CardsUpdateResult> = mutableState

    /** How many cards the session knows, null before they are loaded. */
    fun getCurrentCardsSize(): Int? = (state.value as? CardsUpdateResult.CardsUpdateResultItems)?.cards?.size

    /**
     * MutableStateFlow.update retries when another change lands first, so transform may run more
     * than once and should have no side effects.
     */
    fun update(transform: (CardsUpdateResult) -> CardsUpdateResult) = mutableState.update(transform)
}
