/*
 * Reacts to auth state changes in the given scope. When the user is unauthorized it asks the cards
 * initiator to trigger an update, and when authorized it updates the cards repository with an OK
 * result. Cancelling the returned Job ends the watch.
 */
package com.yandex.pay.base.data.middleware

import com.yandex.pay.base.core.usecases.cards.UpdateCardsInitiator
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import jj.CardsRepository
import lp.AuthFacade
import uk.Middleware
import kotlinx.coroutines.CoroutineScope
import wi.CardsUpdateResult

internal class TriggerUpdateMiddleware(
    private val authFacade: AuthFacade,
    private val cardsRepository: CardsRepository,
    private val updateCardsInitiator: UpdateCardsInitiator
) : Middleware {

    override fun bindOnScope(scope: CoroutineScope): Job {
        return authFacade.getAuthState()
            .onEach {
                // onEach handles each emission in turn, so repeated emissions of the same state
                // repeat the action.
                when (it) {
                    is AuthFacade.AuthState.AuthStateUnauthorized -> updateCardsInitiator.triggerUpdate()
                    is AuthFacade.AuthState.AuthStateAuthorized -> cardsRepository.update { CardsUpdateResult.CardsUpdateResultOk }
                }
            }
            .launchIn(scope)
    }
}
