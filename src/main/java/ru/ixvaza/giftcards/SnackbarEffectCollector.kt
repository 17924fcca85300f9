/*
 * Collects GiftCardsEffect values from a flow and shows a ShowAlert's message through the given
 * TPSnackbarHostState; every other effect is ignored.
 */
package ru.ixvaza.giftcards

import contract.GiftCardsEffect
import kotlinx.coroutines.flow.FlowCollector
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState

internal class SnackbarEffectCollector(
    private val snackbarHostState: TPSnackbarHostState,
) : FlowCollector<GiftCardsEffect> {

    override suspend fun emit(value: GiftCardsEffect) {
        handleEffect(value)
    }

    /**
     * Because emit suspends until this returns, the next effect is not handled until the snackbar
     * call resumes.
     */
    private suspend fun handleEffect(effect: GiftCardsEffect) {
        when (effect) {
            is GiftCardsEffect.ShowAlert ->
                snackbarHostState.showAlertSnackbarWithDefaults(
                    effect.message,
                    null,
                )

            else -> Unit
        }
    }
}
