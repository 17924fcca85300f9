/*
 * Looks up a product by EAN or provider SKU with a GraphQL query. It sends the user id and city
 * code from the base repository along with the query, then maps the result.
 */
package ru.ixvaza.barcode

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import mappers.BarcodeMapper
import queries.ProductByEanOrIdQuery
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class BarcodeRepository(
  private val apolloClient: ApolloClient,
  private val barcodeMapper: BarcodeMapper,
  preferences: PreferencesStorage,
  encryptedPreferences: EncryptedPreferencesStorage,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

  /**
   * A null ean or sku becomes Optional.Absent, so that argument is left out of the query instead
   * of being sent as null.
   */
  suspend fun getProductByEanOrId(ean: String?, sku: String?) =
    barcodeMapper.map(
      executeRequest {
        // executeRequest runs the query, and only its productByEanOrId field is passed to
        // barcodeMapper.map.
        apolloClient.query(
          ProductByEanOrIdQuery(
            ean = Optional.presentIfNotNull(ean),
            providerSku = Optional.presentIfNotNull(sku),
            publicUserId = publicUserIdOrEmpty,
            cityCode = cityCode
          )
        ).execute()
      }.productByEanOrId
    )
}
