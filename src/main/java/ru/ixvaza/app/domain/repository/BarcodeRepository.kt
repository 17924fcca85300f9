/*
 * Looks up a single product by EAN or article id through an Apollo GraphQL query and maps the
 * result to a BarcodeProduct. The query runs inside loadData, which this class inherits from
 * BaseRepository along with accessToken and getCityId.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import app.mapper.BarcodeProductMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.barcode.GetProductFromBarcodeQuery
import ru.ixvaza.app.data.model.main.BarcodeProduct

class BarcodeRepository(
    private val apolloClient: ApolloClient,
    private val barcodeMapper: BarcodeProductMapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Either identifier may be null, and each one is passed through Input.optional. The city id
     * and the access token are always sent with the query.
     */
    suspend fun getProductByEanOrId(ean: String?, id: String?): BarcodeProduct {
        val response = loadData {
            apolloClient.query(
                GetProductFromBarcodeQuery(
                    ean = Input.optional(ean),
                    article = Input.optional(id),
                    token = accessToken,
                    cityId = getCityId()
                )
            ).await()
        }
        // Only the productV2 field of the response reaches the mapper.
        return barcodeMapper.mapProduct(response.productV2)
    }
}
