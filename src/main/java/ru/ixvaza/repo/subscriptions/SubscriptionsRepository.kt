/*
 * Keeps a local store of product subscriptions in step with a GraphQL server. Each of the four
 * network methods (add, get, remove, update) runs one Apollo operation through executeRequest,
 * turns the items in the response into stored entries with its own mapper function, drops entries
 * with no types, and saves the result to SubscriptionsStorage. The mutations take the list the
 * server sends back as the new stored state rather than editing the stored list locally.
 * observeSubscriptions reads from that same storage, and clearSubscriptions empties it.
 */
package ru.ixvaza.repo.subscriptions

import ax.AddSubscriptionMutation
import ax.GetSubscriptionsQuery
import ax.RemoveSubscriptionMutation
import ax.UpdateSubscriptionMutation

import gb0.SubscriptionSettingsInput

import com.apollographql.apollo3.api.Optional

import com.apollographql.apollo3.ApolloClient

import pa0.SubscriptionsStorage

import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class SubscriptionsRepository(
    private val encryptedPreferences: EncryptedPreferencesStorage,
    preferences: PreferencesStorage,
    private val apolloClient: ApolloClient,
    private val productsSubscriptionMapper: ProductsSubscriptionMapper,
    private val productSubscriptionsStorage: SubscriptionsStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * These getters have no backing field, so every read asks encryptedPreferences for the flow
     * again; this one gives the user email flow.
     */
    val encryptedPreferencesFlow get() = encryptedPreferences.userEmailFlow
    /**
     * Despite its name, this gives the user phone flow.
     */
    val encryptedPreferencesUpdates get() = encryptedPreferences.userPhoneFlow

    suspend fun addSubscription(article: String, pushEnabled: Boolean, emailEnabled: Boolean) {

        // Both settings are sent as present values, so the server always gets an explicit push and
        // email choice, even when it is false.
        val response = executeRequest {
            apolloClient.mutation(
                AddSubscriptionMutation(
                    article = article,
                    cityCode = cityCode,
                    settings = SubscriptionSettingsInput(
                        isPush = Optional.present(pushEnabled),
                        isEmail = Optional.present(emailEnabled)
                    ),
                    condition = getCurrentCondition(),
                    include = includeParams,
                    priceType = cityCode
                )
            ).execute()
        }
        // If any link in this chain is null, the list becomes empty and that empty list is still
        // saved, replacing whatever was stored before.
        val subscriptionList = response.data?.subscriptions?.products?.items?.map {
            productsSubscriptionMapper.mapAddItem(it)
        }?.filter {
            // Entries whose types list is empty are dropped. For example, three returned items
            // with one empty types list leave two saved entries.
            it.types.isNotEmpty()
        } ?: emptyList()
        productSubscriptionsStorage.save(subscriptionList)
    }

    fun clearSubscriptions() {

        // Only the local storage is cleared; the server is not contacted.
        productSubscriptionsStorage.clear()
    }

    // Returns whatever the storage reports after saving the fetched list
    suspend fun getSubscriptions() = run {

        val response = executeRequest {
            apolloClient.query(
                GetSubscriptionsQuery(
                    include = includeParams,
                    cityCode = cityCode
                )
            ).execute()
        }
        // The query returns the subscriptions list directly, not wrapped in products.items as in
        // the mutation responses, so it has its own mapper.
        val subscriptionList = response.data?.subscriptions?.map {
            productsSubscriptionMapper.mapQueryItem(it)
        }?.filter {
            it.types.isNotEmpty()
        } ?: emptyList()
        productSubscriptionsStorage.save(subscriptionList)
    }

    /**
     * Returns the storage's observable view, which changes whenever one of the methods above
     * saves.
     */
    fun observeSubscriptions() = productSubscriptionsStorage.observe()

    suspend fun removeSubscription(article: String, ) {

        val response = executeRequest {
            apolloClient.mutation(
                RemoveSubscriptionMutation(
                    article = article,
                    cityCode = cityCode,
                    condition = getCurrentCondition(),
                    include = includeParams,
                    priceType = cityCode
                )
            ).execute()
        }
        // Removal reads the list from removeSubscription.subscriptions, which is nested one level
        // differently from the add response.
        val subscriptionList = response.data?.removeSubscription?.subscriptions?.items?.map {
            productsSubscriptionMapper.mapRemoveItem(it)
        }?.filter {
            it.types.isNotEmpty()
        } ?: emptyList()
        productSubscriptionsStorage.save(subscriptionList)
    }

    suspend fun updateSubscription(
        article: String,
        pushEnabled: Boolean,
        emailEnabled: Boolean
    ) {

        val response = executeRequest {

            apolloClient.mutation(
                UpdateSubscriptionMutation(
                    article = article,
                    cityCode = cityCode,
                    condition = getCurrentCondition(),
                    include = includeParams,
                    priceType = cityCode,
                    settings = SubscriptionSettingsInput(
                        isPush = Optional.present(pushEnabled),
                        isEmail = Optional.present(emailEnabled)
                    )
                )
            ).execute()
        }
        // Same save-what-the-server-returns flow as removal, with the update mapper.
        val subscriptionList = response.data?.updateSubscription?.subscriptions?.items?.map {
            productsSubscriptionMapper.mapUpdateItem(it)
        }?.filter {
            it.types.isNotEmpty()
        } ?: emptyList()
        productSubscriptionsStorage.save(subscriptionList)
    }
}
