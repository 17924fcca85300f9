/*
 * Refreshes the stored card list each time the update initiator emits, but only while the user is
 * authorized. For each signal it loads user cards, settings and bank logos concurrently. It
 * converts them using the configured theme and the settings' locale, then writes the result into
 * the cards repository. The collection runs in the scope given to bindOnScope and stops when the
 * returned Job is cancelled.
 */
package com.yandex.pay.base.data.middleware

import lp.AuthFacade
import wi.CardsUpdateResult
import cardusecases.GetBankLogosUseCase
import cardusecases.GetUserCardsUseCase
import com.yandex.pay.base.core.models.config.BaseConfig
import com.yandex.pay.base.core.usecases.cards.UpdateCardsInitiator
import com.yandex.pay.base.core.usecases.settings.AwaitSettingsUseCase
import converter.UserCardsConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import uk.Middleware
import jj.CardsRepository

internal class UpdateCardsMiddleware(
    private val updateCardsInitiator: UpdateCardsInitiator,
    private val authFacade: AuthFacade,
    private val cardsRepository: CardsRepository,
    private val getUserCardsUseCase: GetUserCardsUseCase,
    private val getBankLogosUseCase: GetBankLogosUseCase,
    private val awaitSettingsUseCase: AwaitSettingsUseCase,
    private val userCardsConverter: UserCardsConverter,
    private val config: BaseConfig
) : Middleware {

    override fun bindOnScope(scope: CoroutineScope): Job {
        return updateCardsInitiator.getUpdates()
            .filter {
                // The check runs on each emission, so a signal that arrives while logged out is
                // dropped rather than held back for later.
                authFacade.isAuthorized()
            }
            .onEach {
                val cards = getCards()

                cardsRepository.update {
                    CardsUpdateResult.CardsUpdateResultItems(cards)
                }
            }
            .launchIn(scope)
    }

    /**
     * All three loads start before any await, so they run concurrently, and coroutineScope makes
     * getCards return only once all of them finish.
     */
    private suspend fun getCards() = coroutineScope {
        val userCardsJob = async { getUserCardsUseCase.run(Unit) }
        val userSettingsJob = async { awaitSettingsUseCase(Unit) }
        val bankLogosJob = async { getBankLogosUseCase.run(Unit) }

        // If the card load fails, getOrDefault gives an empty list instead of aborting the update;
        // logos fall back to an empty map the same way.
        val userCards = userCardsJob.await().getOrDefault(emptyList())

        // The locale is null when no settings are returned.
        val locale = userSettingsJob.await()?.getLocale()

        val bankLogos = bankLogosJob.await().getOrDefault(emptyMap())

        userCardsConverter.convertUserCards(
            userCards, bankLogos, config.theme, locale,
        )
    }
}
