/*
 * Loads analytics data for one product through an Apollo GraphQL query and turns the reply into a
 * ProductAnalyticItem. The city code and public user id come from state inherited from
 * BaseRepository.
 */
package ru.ixvaza.facade

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import queries.ProductAnalyticsQuery
import ru.ixvaza.facade.models.nativ.ProductAnalyticItem
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class AnalyticsRepository(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun getProductAnalyticsItem(loginId: String?): ProductAnalyticItem? {
        val response = safeCall {
            // A null loginId becomes Optional.Absent, so the variable is left out of the request
            // rather than sent as null.
            val productQuery = ProductAnalyticsQuery(
                Optional.presentIfNotNull(loginId),
                cityCode,
                publicUserIdOrEmpty
            )
            apolloClient.query(productQuery).execute()
        }

        // A missing product or productAnalytics falls through to the null return. A missing
        // article or brand becomes an empty string instead.
        response.product()?.productAnalytics()?.let {
            return ProductAnalyticItem(
                it.id(),
                it.title().value(),
                it.article()?.value().orEmpty(),
                it.brand()?.value().orEmpty(),
                it.popularity().value(),
                categoryCount = 1,
                category = it.categories().map {
                    it.name()
                }
            )
        }

        return null
    }

}
