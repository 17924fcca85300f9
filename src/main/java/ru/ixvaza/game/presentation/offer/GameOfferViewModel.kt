package ru.ixvaza.game.presentation.offer

import androidx.lifecycle.viewModelScope
import gameinteractor.GameInteractor
import gameoffer.GameOfferAction
import gameoffer.GameOfferEffect
import gameoffer.GameOfferState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel

class GameOfferViewModel(
    private val gameInteractor: GameInteractor,
) : ComposeViewModel<GameOfferState, GameOfferEffect>(
    GameOfferState(),
) {

    init {
        // Game data is loaded once, off the main thread, when the view model is created; a null
        // result leaves the default state untouched.
        viewModelScope.launch(Dispatchers.IO) {
            gameInteractor.getGameData()
                ?.let { data ->
                    reduce {
                        // Only the offer fields are replaced; any other state fields keep their
                        // current values.
                        copy(
                            gameId = data.gameId,
                            logoUrl = data.logoUrl,
                            name = data.name,
                            description = data.description,
                            buttonText = data.buttonText,
                        )
                    }
                }
        }
    }

    private fun agree() {
        viewModelScope.launch {
            // The user is fetched at tap time and carried in the Agreed effect.
            val user = gameInteractor.getUser()
            effects.send(GameOfferEffect.Agreed(user))
        }
    }

    private fun refusal() {
        viewModelScope.launch {
            // The decline call finishes before Refused is sent, so the screen reacts only after
            // the offer was declined with the gameId current at that moment.
            gameInteractor.declineOffer(state.gameId)
            effects.send(GameOfferEffect.Refused)
        }
    }

    fun handleAction(action: GameOfferAction) {
        when (action) {
            GameOfferAction.Agree -> agree()
            GameOfferAction.Refuse -> refusal()
        }
    }
}
