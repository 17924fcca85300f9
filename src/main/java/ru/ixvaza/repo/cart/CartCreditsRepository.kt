/*
 * Keeps a single cart credit-restrictions request that runs on a background coroutine scope and
 * can be shared, cancelled or restarted. getCartCredits performs the actual query,
 * getCartCreditDeferred hands out a Deferred for it, and restartCartCreditDeferred is the only
 * path that stores a Deferred in cartCreditsDeferred. Callers that want later calls to reuse one
 * request must call restartCartCreditDeferred first.
 */
package ru.ixvaza.repo.cart

import com.apollographql.apollo3.ApolloClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import mappers.ProductMapper
import query.CartCreditsQuery
import ru.ixvaza.common.model.product.v2.paylatercart.CreditRestrictionsV2
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class CartCreditsRepository(
    private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Set only by restartCartCreditDeferred and cleared by cancelCartCreditDeferred; a finished or
     * cancelled value is ignored by getCartCreditDeferred.
     */
    private var cartCreditsDeferred: Deferred<CreditRestrictionsV2>? = null
    /**
     * SupervisorJob means one failed request does not cancel the scope or other requests started
     * in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private suspend fun getCartCredits(): CreditRestrictionsV2 {
        // With no access token, a public user id is taken or requested first so the query has a
        // user identifier.
        if (accessTokenOrEmpty.isEmpty()) takeOrRequestPublicUserId()
        // When the response has no cart or no creditRestrictions, an empty restrictions object is
        // returned instead of null.
        return executeRequest {
            apolloClient.query(
                CartCreditsQuery(
                    accessToken = accessTokenOrEmpty,
                    userId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    vendor = vendorName
                )
            ).execute()
        }.cart?.creditRestrictions ?: CreditRestrictionsV2(emptyList())
    }

    fun cancelCartCreditDeferred() {
        cartCreditsDeferred?.cancel()
        cartCreditsDeferred = null
    }

    // Returns the stored request while it is active, otherwise starts a new one without storing it
    fun getCartCreditDeferred(): Deferred<CreditRestrictionsV2> {
        return cartCreditsDeferred?.takeIf { it.isActive }
            ?: scope.async { getCartCredits() }
    }

    fun restartCartCreditDeferred() {
        // Cancelling first leaves the field null, so the next call always starts a fresh request,
        // which is then stored.
        cancelCartCreditDeferred()
        cartCreditsDeferred = getCartCreditDeferred()
    }
}
