/*
 * Syncs the user's cards with the backend, with deleteCards set, and attaches bank logos to the
 * result. The logo request runs first and the sync second. Both card converters run only on a
 * successful sync, so parseResponse passes the already converted response through unchanged.
 */
package com.yandex.pay.base.network.usecases.cardbinding

import cards.SyncCardResponse
import com.yandex.pay.base.architecture.usecases.BackendUseCase
import com.yandex.pay.base.core.models.config.BaseConfig
import converters.BankLogosConverter
import converters.CardConverter
import converters.UserCardsConverter
import dto.CardSyncRequest
import params.CardSettingsSource
import sync.CardSyncApi
import pq.CoroutineDispatchers

internal class BackendSyncCardUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: CardSyncApi,
    private val userCardConverter: UserCardsConverter,
    private val cardConverter: CardConverter,
    private val bankLogosConverter: BankLogosConverter,
    config: BaseConfig,
) : BackendUseCase<CardSettingsSource, CardSyncRequest, SyncCardResponse, SyncCardResponse>(dispatchers) {

    override fun buildRequest(params: CardSettingsSource): CardSyncRequest = CardSyncRequest(
        syncBindingId = params,
        deleteCards = true,
    )

    override fun parseResponse(response: SyncCardResponse): SyncCardResponse = response

    override suspend fun performRequest(request: CardSyncRequest): Result<SyncCardResponse> {
        // A failed logo request falls back to an empty map instead of failing the sync.
        val bankLogos = api.getCards().getOrDefault(emptyMap()).map {
            // Each logo entry keeps its key and gets its value converted, so a two-entry map
            // yields two converted entries.
            it.key to bankLogosConverter.convert(it.value)
        }.toMap()
        // Only a successful sync is converted, and a failed sync Result passes through with its
        // error kept.
        return api.syncCards(request).map { response ->
            userCardConverter.convert(cardConverter.convert(response), bankLogos)
        }
    }
}
