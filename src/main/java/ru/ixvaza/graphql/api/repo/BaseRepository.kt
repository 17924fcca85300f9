/*
 * Base class for repositories that run Apollo GraphQL operations and keep session identifiers in
 * encrypted preferences. Each request goes through loadData, which turns GraphQL errors into
 * exceptions and, on an UNAUTHORIZED error code, refreshes the token through updateAccessToken and
 * repeats the call once. Token refresh and public user id creation each run under a shared mutex
 * from locks. The other members read or write the stored token, refresh token, public user id and
 * location, derive the city code and clear the Apollo normalized cache.
 */
package ru.ixvaza.graphql.api.repo

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Error
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.cache.normalized.apolloStore
import com.google.gson.Gson
import errors.GeneralError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locks.accessTokenMutex
import locks.publicUserIdMutex
import mutation.PublicUserIdMutation
import mutation.RefreshTokenMutation
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.Location
import ru.ixvaza.type.VendorNameEnum

abstract class BaseRepository(
    private val apolloClient: ApolloClient,
    private val preferences: PreferencesStorage,
    private val encryptedPreferences: EncryptedPreferencesStorage,
) {
    companion object {
        /**
         * loadData compares this against the string under CODE_KEY in a GraphQL error's
         * extensions.
         */
        const val UNAUTHORIZED_CODE = "UNAUTHORIZED"
        const val CODE_KEY = "code"

        const val DEFAULT_CITY_CODE = "36966"

        const val LOCATIONS_MAIN = 1
        val LOCATIONS_ALL = null
    }

    /**
     * Present only while the preference's only-mode flag is set; otherwise Absent, so the argument
     * is left out of the operation.
     */
    val vendorName: Optional<VendorNameEnum>
        get() = if (preferences.isSberOnlyModeActive) {
            Optional.Present(VendorNameEnum.SBERCREDIT)
        } else {
            Optional.Absent
        }


    /** favorites: the extra product fields a subscription answer includes (none beyond id, article and channels). */
    val includeParams: Optional<List<String>>
        get() = Optional.Absent

    /** favorites: the product condition a subscription is for (none: the server's default). */
    fun getCurrentCondition(): Optional<String> = Optional.Absent

    suspend fun <T : Operation.Data> loadData(
        canRefresh: Boolean = true,
        repoCall: suspend () -> ApolloResponse<T>
    ): T {
        val firstExecution = repoCall.invoke()
        val firstError = firstExecution.errors?.firstOrNull()
        // Only the first error decides the branch. With canRefresh false, as inside
        // updateAccessToken, an UNAUTHORIZED error falls through to the throwing branch, so a
        // failing refresh cannot trigger another refresh.
        return if (firstError?.getErrorCode() == UNAUTHORIZED_CODE && canRefresh) {
            val newToken = updateAccessToken()
            saveAccessToken(newToken)
            // The call is repeated once with the new token; errors from this second run are not
            // inspected, and a null data still throws.
            repoCall.invoke().let {
                it.data ?: throw Exception()
            }
        } else if (firstError != null) {
            // The message is the JSON of a GeneralError holding the code, message and extensions,
            // so callers can parse it back.
            throw Exception(
                Gson().toJson(
                    GeneralError(
                        firstError.getErrorCode(),
                        firstError.message,
                        firstError.extensions,
                    )
                )
            )
        } else {
            firstExecution.data ?: throw Exception()
        }
    }

    /** loadData under the names the repositories call it by. */
    suspend fun <T : Operation.Data> executeRequest(repoCall: suspend () -> ApolloResponse<T>): T = loadData(repoCall = repoCall)
    suspend fun <T : Operation.Data> executeQuery(repoCall: suspend () -> ApolloResponse<T>): T = loadData(repoCall = repoCall)

    /**
     * A null error, a missing code or a non-String code all give an empty code, which never equals
     * UNAUTHORIZED_CODE.
     */
    private fun Error?.getErrorCode(): String =
        this?.extensions?.get(CODE_KEY) as? String ?: ""

    fun savePublicUserId(token: String?) {
        encryptedPreferences.setPublicUserId(token)
    }

    fun saveRefreshToken(token: String?) {
        encryptedPreferences.setRefreshToken(token)
    }

    fun saveAccessToken(token: String) {
        encryptedPreferences.setToken(token)
    }

    fun saveLocation(location: Location?) {
        preferences.saveUserSavedLocation(location)
    }

    /**
     * Reads the stored public user id first and takes the mutex only when it is empty; the second
     * read inside the lock means a caller that waited gets the id saved by the one that ran
     * getPublicUserId, instead of requesting another.
     */
    protected suspend fun takeOrRequestPublicUserId() = accessTokenOrEmpty.let { storedId ->
        if (storedId.isNotEmpty()) {
            storedId
        } else {
            val mutex = publicUserIdMutex
            mutex.lock()
            try {
                accessTokenOrEmpty.ifEmpty {
                    val token = getPublicUserId()
                    token
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Reads the public user id from encrypted storage, empty when none is saved.
     */
    val accessTokenOrEmpty: String
        get() = encryptedPreferences.getPublicUserId() ?: ""

    suspend fun updateAccessToken(): String {
        // Clears the stored token so that the check below sees it as empty and a refresh is made.
        saveAccessToken("")
        val mutex = accessTokenMutex
        mutex.lock()
        try {
            // A caller that waited on the mutex may find a token already saved by the one before
            // it and returns that instead of refreshing.
            if (publicUserIdOrEmpty == "") {
                val token = loadData(canRefresh = false) {
                    val result = apolloClient.mutation(
                        RefreshTokenMutation(
                            refreshToken = Optional.Present(refreshToken)
                        )
                    ).execute()
                    result
                }.accessToken
                saveAccessToken(token)
                // Records when the token was last refreshed, as epoch milliseconds.
                preferences.tokenUpdatedTime = System.currentTimeMillis()
                return token
            } else {
                return publicUserIdOrEmpty
            }
        } finally {
            mutex.unlock()
        }
    }

    suspend fun clearWebApiCache(): Boolean {
        // The normalized cache is cleared on the IO dispatcher, and its Boolean result is
        // returned.
        return withContext(Dispatchers.IO) {
            apolloClient.apolloStore.clearAll()
        }
    }

    /**
     * Uses the saved location's id first, then the subdomain model's id, then DEFAULT_CITY_CODE.
     */
    val cityCode: String
        get() =
            preferences.userSavedLocation?.id ?: preferences.getSubdomainModel()?.getId()?.toString()
            ?: DEFAULT_CITY_CODE


    /**
     * Runs with refresh enabled and saves the returned id as the public user id before returning
     * it.
     */
    suspend fun getPublicUserId(): String {
        return loadData {
            apolloClient.mutation(
                PublicUserIdMutation(
                    existedPublicUserId = publicUserIdOrEmpty,
                    cityCode = cityCode
                )
            ).execute()
        }.publicUserId.let {
            savePublicUserId(it)
            it
        }
    }

    val accessToken: String?
        get() = encryptedPreferences.getPublicUserId()

    val refreshToken: String?
        get() = encryptedPreferences.getRefreshToken()


    /**
     * Reads the stored token, not the public user id; getPublicUserId sends it as
     * existedPublicUserId.
     */
    val publicUserIdOrEmpty: String
        get() = encryptedPreferences.getToken() ?: ""

    val location: Location?
        get() = preferences.userSavedLocation
}
