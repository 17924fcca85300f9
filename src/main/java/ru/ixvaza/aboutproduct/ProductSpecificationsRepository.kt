/*
 * Fetches a product's specifications with an Apollo GraphQL query and maps them to ProductSpec.
 * The query sends the product id with publicUserIdOrEmpty and cityCode, both inherited from
 * BaseRepository, and is executed inside runRequest.
 */
package ru.ixvaza.aboutproduct

import queries.ProductSpecificationsQuery
import productinfo.ProductSpecMapper
import apollo.ApolloClient
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class ProductSpecificationsRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val productSpecMapper: ProductSpecMapper,
    private val apolloClient: ApolloClient
) : BaseRepository(
    apolloClient = apolloClient,
    preferences = preferences,
    encryptedPreferences = encryptedPreferences
) {
    suspend fun specificationsProduct(productId: String): ProductSpec? {
        val result = runRequest {
            apolloClient.query(
                ProductSpecificationsQuery(
                    productId = productId,
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode
                )
            ).execute()
        }
        // The safe call hands the mapper null when the response has no product.
        return productSpecMapper.map(result.product?.specifications)
    }
}
