/*
 * Fetches the gift card nominals through BaseRepository's executeQuery wrapper and maps each one
 * with GiftCardsMapper.
 */
package giftcardsdata

import com.apollographql.apollo3.ApolloClient
import graphqlqueries.GiftCardNominalsQuery
import ru.ixvaza.giftcards.model.CardNominalDto
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

/** Loads the nominals gift cards are sold in, for the current city. */
class GiftCardsService(
    private val apolloClient: ApolloClient,
    private val mapper: GiftCardsMapper,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * The query is built with the cityCode inherited from BaseRepository. A null nominals list in
     * the answer yields an empty list instead of an error.
     */
    suspend fun getGiftCards(): List<CardNominalDto> = executeQuery {
        apolloClient.query(GiftCardNominalsQuery(cityCode)).execute()
    }.giftCardNominals.orEmpty().map(mapper::map)
}
