package ru.ixvaza.game.presentation.offer

import kotlinx.coroutines.flow.FlowCollector

import ru.ixvaza.game.presentation.offer.mvi.GameOfferEffect

/**
 * Turns one-shot effects into navigation callbacks; a refusal dismisses the sheet like Dismiss, and
 * any effect other than OpenWebView, Dismiss and Refused is ignored.
 */
internal class GameOfferActionCollector(
    private val openWebView: (url: String) -> Unit,
    private val dismiss: () -> Unit
) : FlowCollector<GameOfferEffect> {
    override suspend fun emit(value: GameOfferEffect) = handleState(value)

    private fun handleState(effect: GameOfferEffect) {
        when (effect) {
            is GameOfferEffect.OpenWebView -> openWebView(effect.url)
            // Dismiss is matched by equality, not a type check, so it is a single object.
            GameOfferEffect.Dismiss, GameOfferEffect.Refused -> dismiss()
            else -> Unit
        }
    }
}
