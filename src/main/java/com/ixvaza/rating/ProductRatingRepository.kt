/*
 * Fetches a product's aggregate rating together with its review reaction summary over GraphQL, and
 * submits a user's rating for a product. Both requests run inside the inherited executeRequest
 * wrapper. Both also carry the public user id (or empty) and the city code from inherited helpers,
 * so the server can tailor the response to that user and city. Raw query data is turned into
 * domain models by ProductMapper, and the two results are combined into one ProductRatingAllInfo.
 */
package com.ixvaza.rating

import com.apollographql.apollo3.ApolloClient
import graphql.ProductRatingQuery
import graphql.RateProductMutation
import mapper.ProductMapper
import ru.ixvaza.common.model.product.v2.rating.ProductRating
import ru.ixvaza.common.model.product.v2.rating.ProductRatingAllInfo
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.reviews.ProductReviewsInfo

class ProductRatingRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {


    suspend fun getProductRatingAllInfo(productId: String): ProductRatingAllInfo {
        val data = executeRequest {
            apolloClient.query(
                query = ProductRatingQuery(
                    productId = productId,
                    userId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode()
                )
            ).execute()
        }
        // The safe-call chain hands null to the mapper whenever the product, its rating or the
        // aggregate is missing, so the mapper decides what an absent rating becomes.
        val productRating: ProductRating = productMapper.toProductRating(data.product?.rating?.aggregate)
        val productReviewsInfo: ProductReviewsInfo = productMapper.toProductReviewsInfo(data.product?.reaction?.aggregate)
        return ProductRatingAllInfo(
            productRating = productRating,
            productReviewsInfo = productReviewsInfo
        )
    }

    suspend fun sendRatingProduct(
        productId: String,
        rating: Int,
    ): String? {
        val data = executeRequest {
            apolloClient.mutation(
                mutation = RateProductMutation(
                    productId = productId,
                    rating = rating,
                    userId = getPublicUserIdOrEmpty(),
                    cityCode = getCityCode()
                )
            ).execute()
        }
        // Returns the nickname attached to the user's rating in the mutation response, or null if
        // any link in that chain is absent.
        return data.product?.rating?.user?.nickName
    }

}
