/*
 * Loads the user's cards through api, converts them and keeps only card payment methods that have
 * not expired.
 */
package com.yandex.pay.base.network.usecases.cards

import com.yandex.pay.base.architecture.usecases.SimpleBackendUseCase
import iq.UserCardsRequest
import jp.StartTrxUseCase
import kl.CardsConverter
import pq.CoroutineDispatchers
import sp.CardsResponse
import xi.Card

internal class BackendGetUserCardsUseCase(
    dispatchers: CoroutineDispatchers,
    private val cardsConverter: CardsConverter,
    private val api: StartTrxUseCase,
) : SimpleBackendUseCase<CardsResponse, List<Card>>(dispatchers) {

    /**
     * A null cards list yields an empty list, and entries the converter maps to null are dropped,
     * so three responses with one unconvertible card and one expired card leave one card.
     */
    override fun convertResponse(response: CardsResponse): List<Card> = response
        .cards
        ?.mapNotNull(cardsConverter::convert)
        ?.filterIsInstance(Card.PaymentMethod.CardPaymentMethod::class.java)
        ?.filterNot(Card.PaymentMethod.CardPaymentMethod::isExpired)
        .orEmpty()

    override suspend fun performRequest(): Result<CardsResponse> {
        return api.getUserCards(startTrxBody = UserCardsRequest())
    }
}
