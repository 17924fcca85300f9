/*
 * Defines the game offer sheet's MVI contract: a state, two button actions and four one-shot
 * effects. The state's fields default to empty strings, id 0 and a bundled raw animation. Two of
 * the effects carry a value, a URL or a user.
 */
package ru.ixvaza.game.presentation.offer.mvi

import ru.ixvaza.app.R

/** The game offer sheet's state: the offer fields GameOfferViewModel copies from GameData, and its animation. */
data class GameOfferState(
    val gameId: Int = 0,
    val logoUrl: String = "",
    val name: String = "",
    val description: String = "",
    val buttonText: String = "",
    val animationRes: Int = R.raw.game_offer_animation,
)

/** The sheet's two buttons (GameOfferScreen). */
sealed interface GameOfferAction {
    object Agree : GameOfferAction
    object Refusal : GameOfferAction
}

/** One-shot results of GameOfferViewModel, handed to GameOfferActionCollector. */
sealed interface GameOfferEffect {
    data class OpenWebView(val url: String) : GameOfferEffect
    object Dismiss : GameOfferEffect
    data class Agreed(val user: String) : GameOfferEffect
    object Refused : GameOfferEffect
}
