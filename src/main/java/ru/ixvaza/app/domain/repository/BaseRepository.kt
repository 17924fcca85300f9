/*
 * Wraps Apollo GraphQL calls for the repositories built on it and keeps session values in
 * preferences. Tokens and the public user id live in the encrypted store, and the saved location
 * lives in plain preferences. Every request goes through loadData. It turns a GraphQL error into a
 * thrown Exception carrying JSON, or, on an UNAUTHORIZED code, calls updateAccessToken and repeats
 * the request once.
 */
package ru.ixvaza.app.domain.repository

import app.core.result.ClientError
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import app.publicuser.GeneratePublicUserIdMutation
import auth.UpdateAccessTokenMutation
import com.google.gson.Gson
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.api.Error
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import ru.ixvaza.app.data.model.auth.Location

open class BaseRepository(
    private val apolloClient: ApolloClient,
    private val preferences: AppPrefs,
    private val encryptedPreferences: EncryptedPrefs
) {

    var refreshToken: String?
        get() = encryptedPreferences.refreshToken
        set(value) {
            encryptedPreferences.refreshToken = value
        }

    /**
     * Reads back as an empty string, not null, when no token is stored.
     */
    var accessToken: String
        get() = encryptedPreferences.token.orEmpty()
        set(value) {
            encryptedPreferences.token = value
        }

    /**
     * Reads back as an empty string when nothing is stored, so the getter never yields null
     * despite the nullable type.
     */
    var publicUserId: String?
        get() = encryptedPreferences.publicUserId.orEmpty()
        set(value) {
            encryptedPreferences.publicUserId = value
        }

    var location: Location?
        get() = preferences.userSavedLocation
        set(value) {
            preferences.userSavedLocation = value
        }

    suspend fun updateAccessToken(): String {
        // Refresh without handling UNAUTHORIZED again, otherwise this would recurse
        val newAccessToken = loadData(false) {
            apolloClient.mutate(
                UpdateAccessTokenMutation(Input.fromNullable(refreshToken))
            )
                .await()
        }.updateAccessToken
        accessToken = newAccessToken
        // Records the refresh moment as epoch milliseconds.
        preferences.tokenUpdatedTime = System.currentTimeMillis()
        return newAccessToken
    }

    suspend fun getPublicUserId(): String {
        val response = loadData {
            // Sends the current access token and the city from getCityId; the result is also
            // stored in publicUserId.
            apolloClient.mutate(GeneratePublicUserIdMutation(accessToken, getCityId()))
                .await()
        }

        return response
            .generatePublicUserId
            .also { publicUserId = it }
    }

    /**
     * Falls back from the saved location to the subdomain id, then to DEFAULT_CITY_CODE, so a
     * city id is always returned.
     */
    fun getCityId(): String {
        return preferences.userSavedLocation?.id
            ?: preferences.subdomainModel?.id?.toString()
            ?: DEFAULT_CITY_CODE
    }

    /**
     * The id of the user's stored city (the saved location, else as getCityId falls back).
     */
    fun getStoredCity(): String = getCityId()

    /**
     * The public user id kept from the last generatePublicUserId, without asking the server again.
     */
    fun getCachedPublicUserId(): String = publicUserId.orEmpty()

    /**
     * Runs block, looks only at the first GraphQL error and returns non-null data; null data ends
     * in an Exception with no message.
     */
    suspend fun <T> loadData(
        shouldHandleRefresh: Boolean = true,
        block: suspend () -> Response<T>
    ): T {
        val response = block()
        val error = response.errors?.firstOrNull()
        var data: T?
        if (error?.extractErrorCode() == "UNAUTHORIZED" && shouldHandleRefresh) {
            accessToken = updateAccessToken()
            // Only the retried response's data is used; its errors are not read.
            data = block().data
        } else {
            // Example: an error with code NOT_FOUND becomes an Exception whose message is a
            // ClientError serialized as JSON with that code and the error's message.
            if (error != null) throw Exception(
                Gson().toJson(
                    ClientError(
                        code = error.extractErrorCode(),
                        message = error.message
                    )
                )
            )
            data = response.data
        }
        return if (data != null) data else throw Exception()
    }

    /**
     * Reads the "code" string inside the "extensions" custom attribute; a null error, a missing
     * entry, or a value that is not a LinkedHashMap or String gives an empty string.
     */
    private fun Error?.extractErrorCode() =
        (this?.customAttributes?.entries?.firstOrNull { it.key == "extensions" }?.value as? LinkedHashMap<*, *>)?.get(
            "code"
        ) as? String ?: ""

    companion object {
        const val DEFAULT_CITY_CODE = "38178"
        /** City group for a search phrase: null searches every city. */
        val cityGroupId: Int? = null
        val NULL_VOID: Void? = null
    }
}
