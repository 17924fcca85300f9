/*
 * Fetches credit restrictions for an order through a GraphQL query and hands them out as coroutine
 * Deferred results. getOrderCredits builds the query from the stored token and user data, then
 * maps the order's items. getOrderCreditsDeferred runs that work in a private scope.
 * reloadOrderCredits cancels the job held in currentJob and replaces it with a new one.
 */
package ru.ixvaza.repo.orders

import com.apollographql.apollo3.ApolloClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import mappers.ProductMapper
import query.OrderCreditsQuery
import ru.ixvaza.common.model.product.v2.paylatercart.CreditRestrictionsV2
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class OrderCreditRepository(
	private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper,
	preferences: PreferencesStorage,
	encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(
	apolloClient,
	preferences,
	encryptedPreferences
) {
	/**
	 * Only reloadOrderCredits assigns this; getOrderCreditsDeferred reads it so it can return a
	 * job that is still active.
	 */
	private var currentJob: Deferred<CreditRestrictionsV2>? = null

	/**
	 * SupervisorJob keeps one failed request from cancelling the scope and the requests after it.
	 */
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

	private fun cancelJob()
	{
		currentJob?.cancel()
		currentJob = null
	}

	private suspend fun getOrderCredits(orderId: String): CreditRestrictionsV2 {
        // The token is refreshed before the query below reads accessTokenOrEmpty.
        if (accessTokenOrEmpty.isEmpty()) {
            updateAccessToken()
        }
		val orderCreditsResponse = executeRequest {
			apolloClient
				.query(
					OrderCreditsQuery(
						id = orderId,
						token = accessTokenOrEmpty,
						vendor = vendorName,
						publicUserId = publicUserIdOrEmpty,
						cityCodename = cityCode
					)
				)
				.execute()
		}

		return productMapper.toCreditRestrictions(orderCreditsResponse.order?.items)
	}

	fun getOrderCreditsDeferred(orderId: String): Deferred<CreditRestrictionsV2> {
		// Reuse the running request instead of starting another one
		if (currentJob != null && currentJob?.isActive == true) {
			return currentJob!!
		}
		return scope.async {
			getOrderCredits(orderId)
		}
	}

	fun reloadOrderCredits(orderId: String) {
		// Cancelling first sets currentJob to null, so the next call always starts and stores a
		// new request.
		cancelJob()
		currentJob = getOrderCreditsDeferred(orderId)
	}
}
