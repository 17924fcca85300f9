package ru.ixvaza.game.presentation.offer

import kotlinx.coroutines.flow.FlowCollector

import ru.ixvaza.game.presentation.offer.mvi.GameOfferEffect

/**
 * Turns one-shot effects into navigation callbacks; any effect other than OpenWebView and Dismiss
 * is ignored.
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
            GameOfferEffect.Dismiss -> dismiss()
            else -> Unit
        }
    }
}
