/*
 * Reports product views, section views and product list views to the backend as GraphQL mutations,
 * each run through the base repository's executeRequest with the user id (or empty) and the city
 * code added. Every response is discarded, so these calls exist only for their server-side effect.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo3.ApolloClient
import operations.ViewProductListMutation
import operations.ViewProductMutation
import operations.ViewSectionMutation
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class MindboxRepository(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    suspend fun sendViewProduct(productId: String) {
        executeRequest {
            apolloClient.mutation(
                ViewProductMutation(
                    productId,
                    publicUserIdOrEmpty,
                    cityCode
                )
            ).execute()
        }
    }

    suspend fun sendViewSectionEvent(viewCategory: String) {
        executeRequest {
            apolloClient.mutation(
                ViewSectionMutation(
                    viewCategory,
                    publicUserIdOrEmpty,
                    cityCode
                )
            ).execute()
        }
    }

    /**
     * The ids come as one string and are passed on unchanged; the mutation takes page before ids,
     * the reverse of this method's parameter order.
     */
    suspend fun sendViewProductList(ids: String, page: Int) {
        executeRequest {
            apolloClient.mutation(
                ViewProductListMutation(
                    page,
                    ids,
                    publicUserIdOrEmpty,
                    cityCode
                )
            ).execute()
        }
    }

}
