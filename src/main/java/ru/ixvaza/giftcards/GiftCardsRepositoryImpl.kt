/*
 * Serves gift card data: the card list comes straight from the service, while the FAQ is fetched
 * over GraphQL and mapped to the domain model.
 */
package ru.ixvaza.giftcards

import com.apollographql.apollo3.ApolloClient
import giftcardsdata.GiftCardsMapper
import giftcardsdata.GiftCardsRepository
import giftcardsdata.GiftCardsService
import graphqlqueries.FaqQuery
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class GiftCardsRepositoryImpl(
    private val giftCardsService: GiftCardsService,
    private val apolloClient: ApolloClient,
    private val mapper: GiftCardsMapper,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences), GiftCardsRepository {
    override suspend fun getGiftCards() = giftCardsService.getGiftCards()


    /**
     * Runs FaqQuery with publicUserIdOrEmpty and cityCode through the base repository's
     * executeRequest, then maps the response's FAQ fragment with the mapper.
     */
    override suspend fun getFAQ() = executeRequest {
        apolloClient.query(FaqQuery(publicUserIdOrEmpty, cityCode)).execute()
    }.faq.faqFragment.run(
        mapper::map
    )
}
