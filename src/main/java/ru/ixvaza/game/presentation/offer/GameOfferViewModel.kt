/*
 * Loads a game offer once on creation, publishes it as state, and turns the user's agree or refuse
 * action into a one-shot effect for the screen. handleAction dispatches to agree or refusal, and
 * each runs a suspend interactor call before sending its effect, so the effect arrives only after
 * that call returns.
 */
package ru.ixvaza.game.presentation.offer

import androidx.lifecycle.viewModelScope
import interactor.GameInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import ru.ixvaza.game.presentation.offer.mvi.GameOfferAction
import ru.ixvaza.game.presentation.offer.mvi.GameOfferEffect
import ru.ixvaza.game.presentation.offer.mvi.GameOfferState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.ixvaza.compose.base.ComposeViewModel

class GameOfferViewModel(
    private val gameInteractor: GameInteractor,
) : ComposeViewModel<GameOfferState>(
    GameOfferState(),
) {

    // The state and effects as GameOfferScreen collects them.
    val state: StateFlow<GameOfferState> get() = mutableState
    /**
     * Without this name the getter would compile to getEffects, which clashes on the JVM with the
     * inherited getEffects() it calls.
     */
    @get:JvmName("gameOfferEffects")
    val effects: Flow<GameOfferEffect> get() = getEffects().filterIsInstance()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // If getData returns null, state keeps its defaults.
            gameInteractor.getData()
                ?.let { data ->
                    reduce {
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
            val user = gameInteractor.getUser()
            mutableEffects.send(GameOfferEffect.Agreed(user))
        }
    }

    private fun refusal() {
        viewModelScope.launch {
            // Reads gameId from current state; until the init load has reduced it, this is the
            // GameOfferState() default.
            gameInteractor.dontShowAgain(stateValue.gameId)
            mutableEffects.send(GameOfferEffect.Refused)
        }
    }

    fun handleAction(action: GameOfferAction) {
        when (action) {
            GameOfferAction.Agree -> agree()
            GameOfferAction.Refusal -> refusal()
        }
    }
}
