/*
 * Fetches a product's specifications by article with one GraphQL query that also sends the access
 * token and city id. The possibly null specifications block is then mapped into
 * ProductSpecifications.
 */
package ru.ixvaza.app.domain.repository

import app.mapper.ProductSpecificationMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import ru.ixvaza.app.data.model.specifications.ProductSpecifications
import ru.ixvaza.app.specifications.ProductNewSpecQuery

class ProductSpecificationsRepository(
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs,
    private val productSpecMapper: ProductSpecificationMapper,
    private val apolloClient: ApolloClient
) : BaseRepository(
    apolloClient,
    preferences,
    encryptedPreferences
) {
    /**
     * If productV2 is missing, null is passed straight to the mapper.
     */
    suspend fun specificationsProduct(productArticle: String): ProductSpecifications =
        productSpecMapper.toProductSpecifications(loadData { apolloClient.query(ProductNewSpecQuery(productArticle, accessToken, getCityId())).await() }.productV2?.specifications)
}
