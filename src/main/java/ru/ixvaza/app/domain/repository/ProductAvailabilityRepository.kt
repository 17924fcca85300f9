/*
 * Fetches where one product is available for the user's city through a GraphQL query and maps the
 * response into a ProductAvailability domain object.
 */
package ru.ixvaza.app.domain.repository

import app.mapper.ApiDomainMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.product.shops.methods.GetProductAvailabilityQuery

class ProductAvailabilityRepository(
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs,
    private val apolloClient: ApolloClient,
    private val availabilityMapper: ApiDomainMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun getProductAvailability(productId: String): ProductAvailability =
        loadData {
            // The query takes the product id as an optional input, together with the access token
            // and city id inherited from BaseRepository, so results follow the current session and
            // city.
            apolloClient.query(GetProductAvailabilityQuery(Input.fromNullable(productId), accessToken, getCityId())
            )
                .await()
        }.let { with(availabilityMapper) { it.mapProductAvailability() } }

}
