/*
 * Looks up a product by its article through a GraphQL query and turns the nested response into a
 * ProductModel. The request runs inside the base repository's executeQuery. It combines the
 * caller's article with user id, city code and vendor values that are not passed in as parameters.
 */
package ru.ixvaza.profile.orders

import mappers.SoldProductMapper
import com.apollographql.apollo3.ApolloClient
import queries.ProductByArticleQuery
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

internal class SoldProductRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val soldProductMapper: SoldProductMapper,
    private val apolloClient: ApolloClient
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {
    /**
     * The result is whatever the mapper makes of the innermost find value, which is null when any
     * level of the response is missing.
     */
    suspend fun getProductByArticle(article: String): ProductModel? {
        return executeQuery {
            apolloClient.query(
                ProductByArticleQuery(
                    userPublicId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    article = article,
                    vendorAlias = vendorName
                )
            )
                .execute()
        }.product?.find?.find?.find.let {
            // The mapper is called even when no product was found
            soldProductMapper.map(it)
        }
    }
}
