package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.api.Input
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.product.arrival.SubscribeToArrivalMutation
import input.FavoritesAvailabilitySubscriptionOptionsInput

class ArrivalRepository (
    private val encryptedPreferences: EncryptedPrefs,
    private val preferences: AppPrefs,
    private val apolloClient: ApolloClient
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Returns the stored email.
     */
    val userEmail get() = encryptedPreferences.userEmail

    /**
     * Returns the stored phone.
     */
    val userPhone get() = encryptedPreferences.userPhone

    /**
     * Sends a subscription request to notify the user of product arrival.
     *
     * @param article The article of the product to subscribe to.
     * @param bySms Whether to subscribe via SMS.
     * @param byEmail Whether to subscribe via Email.
     * @return The list of created subscription IDs.
     */
    suspend fun saveArrivalMethod(
        article: String,
        bySms: Boolean,
        byEmail: Boolean
    ): List<String>? {
        val inputOptions = FavoritesAvailabilitySubscriptionOptionsInput(
            sms = Input.optional(bySms),
            email = Input.optional(byEmail)
        )

        val response = loadData {
            apolloClient.mutate(
                SubscribeToArrivalMutation(
                    article = article,
                    cityId = getCityId(),
                    options = inputOptions,
                    publicUserId = getCachedPublicUserId(),
                    internalLocationId = getStoredCity(),
                    token = accessToken,
                )
            ).await()
        }

        // Returns null when any level of the response is missing, and an empty list when there are
        // no subscriptions.
        return response.favorites?.addAvailabilitySubscription?.list?.data?.map { it.id }
    }

}
