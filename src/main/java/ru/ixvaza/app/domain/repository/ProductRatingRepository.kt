/*
 * Fetches a product's rating and review summary in one GraphQL query and submits a user's numeric
 * mark for an article. Both calls run through BaseRepository's loadData with the access token and
 * city id. ProductV2Mapper turns the query's fragments into the common ProductRatingAllInfo model.
 */
package ru.ixvaza.app.domain.repository

import app.mapper.ProductV2Mapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import ru.ixvaza.common.model.product.v2.rating.ProductRatingAllInfo
import ru.ixvaza.app.product.rating.AddRatingProductMutation
import ru.ixvaza.app.product.rating.GetProductRatingAllInfoQuery

class ProductRatingRepository(
	preferences: AppPrefs,
	encryptedPreferences: EncryptedPrefs,
	private val apolloClient: ApolloClient,
	private val productMapper: ProductV2Mapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {
	
	suspend fun getProductRatingAllInfo(
		article: String
	): ProductRatingAllInfo = loadData {
		apolloClient.query(
			GetProductRatingAllInfoQuery(
				article = article,
				token = accessToken,
				cityId = getCityId()
			)
		).await()
	}.productV2.run {
		// If productV2 is null, `this` is null, so both mappers receive null. A
		// ProductRatingAllInfo is still built from whatever they return.
		ProductRatingAllInfo(
			ratingInfo = productMapper.mapRating(this?.rating?.fragments?.apiProductRating),
			reviewInfo = productMapper.mapReviewsInfo(this?.reviews?.fragments?.apiProductReviews)
		)
	}
	
	/**
	 * Returns the addRating error message, or null when the response carries none.
	 */
	suspend fun sendRatingProduct(
		article: String,
		rating: Int
	): String? = loadData {
		apolloClient.mutate(
			AddRatingProductMutation(
				article = article,
				mark = rating,
				token = accessToken,
				cityId = getCityId()
			)
		).await()
	}.product?.addRating?.error?.message
}
