/*
 * Enumerates three possible outcomes a result can carry: restart, go to checkout, or ignore.
 */
package ru.ixvaza.cart.bottomsheet.aeroflot.mvi

enum class ResultType {
    RESTART_AEROFLOT,
    GO_TO_CHECKOUT,
    IGNORE,
}
