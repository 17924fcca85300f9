/*
 * Shows each favorites effect from a flow as a snackbar, with a success snackbar carrying an
 * optional action and an error snackbar carrying only the message.
 */
package ru.ixvaza.favorites

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import presentation.FavoritesEffect
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

class FavoritesEffectCollector(
    private val scope: CoroutineScope,
    private val snackbarHostState: TPSnackbarHostState
) : FlowCollector<FavoritesEffect> {
    override suspend fun emit(value: FavoritesEffect) {
        handleState(value)
    }

    suspend fun handleState(state: FavoritesEffect) {
        // Each branch launches its own coroutine in the given scope, so a suspending snackbar call
        // does not keep emit from returning to the flow.
        when (state) {
            is FavoritesEffect.Success -> scope.launch {
                snackbarHostState.showSuccessSnackbarWithDefaults(
                    message = state.message,
                    actionLabel = state.actionLabel,
                    action = state.onAction
                )
            }

            is FavoritesEffect.Error -> scope.launch {
                snackbarHostState.showErrorSnackbarWithDefaults(state.message)
            }
        }
    }
}
