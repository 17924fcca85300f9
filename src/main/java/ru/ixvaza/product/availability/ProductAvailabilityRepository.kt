/*
 * Fetches availability for one product over GraphQL and turns the response into a
 * ProductAvailability model. The query also carries the public user id and city code, which come
 * from the base repository built on the two preference stores.
 */
package ru.ixvaza.product.availability

import ax.ProductAvailabilityQuery
import g80.ProductAvailabilityMapper
import o8.ApolloClient
import p8.Optional
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.product.availability.model.ProductAvailability
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class ProductAvailabilityRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val apolloClient: ApolloClient,
    private val availabilityMapper: ProductAvailabilityMapper,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Runs the query inside runRequest and awaits it, so the caller suspends until the response
     * arrives; the mapper then builds the returned model from it.
     */
    suspend fun getProductAvailability(productId: String): ProductAvailability {
        val response = runRequest {
            apolloClient
                .query(ProductAvailabilityQuery(Optional.Present(productId), getPublicUserIdOrEmpty(), getCityCode()))
                .await()
        }
        return availabilityMapper.map(response)
    }

}
