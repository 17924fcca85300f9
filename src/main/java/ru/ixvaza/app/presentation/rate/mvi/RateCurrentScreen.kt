/*
 * Lists the steps of the rating flow, one value per screen.
 */
package ru.ixvaza.app.presentation.rate.mvi

internal enum class RateCurrentScreen {
    OPEN,
    RATE,
    TEXT_FIELD,
    THANK_YOU,
    ERROR,
    ERROR_MESSAGE
}
