/*
 * Holds no state (Unit) and handles only the continue tap.
 */
package ru.ixvaza.profile.orders.presentation.responseScreen

import ru.ixvaza.compose.base.ComposeViewModel

/** The answer sheet's button closes it. */
class ResponseViewModel : ComposeViewModel<Unit>(Unit) {
    fun onAction(event: ResponseEvent) {
        // The single event always navigates up.
        when (event) {
            ResponseEvent.ContinueClicked -> navigateUp()
        }
    }
}

sealed class ResponseEvent {
    object ContinueClicked : ResponseEvent()
}
