/*
 * Is a sealed choice, so handlers must cover a count, hidden and unavailable.
 */
package qn

/** Yandex Plus points shown for a payment: a count, hidden, or not available. */
sealed interface PlusPointsState {
    data class Value(val points: Int) : PlusPointsState
    object Hidden : PlusPointsState
    object Unavailable : PlusPointsState
}
