/*
 * Keeps the signed-in user's profile, notification settings and stories in step between the
 * GraphQL server and local storage. Every query and mutation goes through executeRequest with the
 * stored token and city code. Mapped results are written to encrypted preferences and to the
 * stories and privileges caches, and getCachedProfile later reads the profile back without any
 * network call. Two pieces of in-memory state steer calls: needsRefresh gates refreshUserProfile
 * until markNeedsRefresh or saveEmail sets it again, and notificationsJob lets overlapping
 * getNotifications calls share one request. logout unlinks push, clears cookies, calls the server
 * and only then wipes the tokens and stored data.
 */
package ru.ixvaza.profile.profile

import android.webkit.CookieManager
import cache.PrivilegesCache
import cache.StoriesCache
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.fetchPolicy
import com.google.gson.Gson
import config.ProfileStrings
import app.core.result.CookieStore
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import mapper.ProfileMapper
import model.UserProfile
import operations.ChangeUserInfoMutation
import operations.DeleteAccountMutation
import operations.LogoutMutation
import operations.NotificationsQuery
import operations.SetEmailNotificationsMutation
import operations.SetPushNotificationsMutation
import operations.StoriesQuery
import operations.UserProfileQuery
import app.config.ResourcesRepository
import ru.ixvaza.common.model.notifications.Notifications
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.graphql.model.loyalty.UserLoyaltyV2
import ru.ixvaza.remote_config.RemoteConfigHandler
import ru.ixvaza.remote_config.domain.FeatureFlags
import app.navigation3.MindboxPushHandler
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class ProfileRepository constructor(
    private val apolloClient: ApolloClient,
    preferences: PreferencesStorage,
    val encryptedPreferences: EncryptedPreferencesStorage,
    private val profileMapper: ProfileMapper,
    private val storiesCache: StoriesCache,
    private val privilegesCache: PrivilegesCache,
    private val gson: Gson,
    private val remoteConfigHandler: RemoteConfigHandler,
    private val pushNotificationManager: MindboxPushHandler,
    private val webCookieJar: CookieStore,
    private val resourcesRepository: ResourcesRepository
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * In-flight notifications request, reused only while still active; a completed one is not
     * returned again.
     */
    private var notificationsJob: Deferred<Notifications>? = null
    /**
     * Starts true, so the first refreshUserProfile after construction always queries the server.
     */
    private var needsRefresh = true

    /**
     * Inner so it can read resourcesRepository and use the localized error text as its message.
     */
    private inner class NotificationsSubscriptionException :
        Exception(resourcesRepository.getString(ProfileStrings.notificationsSubscriptionError))

    /**
     * Built only from encrypted preferences, so it reflects the last saved profile. Privileges are
     * always empty here because they live in privilegesCache. A missing Mindbox id turns into the
     * text "null".
     */
    fun getCachedProfile() = with(encryptedPreferences) {
        UserProfile(
            id = this.getMindboxId().toString(),
            name = this.getUserName().orEmpty(),
            lastName = this.getUserLastName().orEmpty(),
            secondName = this.getUserSecondName().orEmpty(),
            email = this.getUserEmail().orEmpty(),
            phone = this.getUserPhone().orEmpty(),
            loyalty = this.getUserLoyalty().parseLoyalty(),
            activeOrderCount = this.getActiveOrderCount() ?: 0,
            isEmployee = this.getUserIsEmployee() ?: false,
            companiesAvailable = this.getCompaniesAvailable() ?: false,
            privileges = emptyList()
        )
    }

    /**
     * Gson turns the stored text "null" back into null, so an absent loyalty survives a round trip
     * through serializeLoyalty.
     */
    private fun String?.parseLoyalty(): UserLoyaltyV2? {
        if (this == null) return null
        return gson.fromJson(this, UserLoyaltyV2::class.java)
    }

    private fun saveProfileToPreferences(profile: UserProfile) {
        with(encryptedPreferences) {
            with(profile) {
                // The id is stored as an Int, so a non-numeric id makes toInt throw before any
                // field is written.
                setMindboxId(id = id.toInt())
                setUserName(name = name)
                setUserLastName(lastName = lastName)
                setUserSecondName(name = secondName)
                setUserEmail(email = email)
                setUserPhone(phone = phone)
                setUserLoyalty(loyalty = loyalty.serializeLoyalty())
                setActiveOrderCount(activeOrderCount)
                setUserIsEmployee(isEmployee)
                setCompaniesAvailable(companiesAvailable)
            }
        }
    }

    /**
     * A null loyalty is written as the text "null" rather than left unset.
     */
    private fun UserLoyaltyV2?.serializeLoyalty(): String = gson.toJson(this)

    suspend fun logout() {
        // Clear Android WebView cookies.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        val mindboxId = encryptedPreferences.getMindboxId()

        // Tell Mindbox to unlink the customer from this device.
        if (mindboxId != null && mindboxId != -1) {
            withContext(Dispatchers.IO) {
                pushNotificationManager.logoutCustomer(mindboxId.toString())
            }
        }

        // Read here because the token must still be available when logoutOnServer runs below.
        val authToken = publicUserIdOrEmpty
        // Clear the in-memory session cookies.
        webCookieJar.clearCookies()

        // Run the server-side logout, then wipe local auth state.
        withContext(Dispatchers.IO) { logoutOnServer(authToken) }

        // Local auth state is cleared only after logoutOnServer returns; the request sends the token read
        // before clearCookies, which wipes the encrypted prefs that hold it. If it throws, the local state is kept.
        withContext(Dispatchers.IO) {
            clearAuthState()
            clearAppData()
        }
    }

    suspend fun getNotifications(): Notifications {
        notificationsJob?.let {
            // Only overlapping callers share the job. Once it has finished, the code falls through
            // and sends a new query.
            if (it.isActive) return it.await()
        }

        return coroutineScope {
            // The job is stored before it is awaited, so a second caller arriving during the
            // request awaits the same result.
            async {
                val response = executeRequest {
                    return@executeRequest apolloClient.query(
                        NotificationsQuery(
                            authToken = publicUserIdOrEmpty,
                            cityCode = cityCode
                        )
                    ).execute()
                }
                // A null preferences or groups value makes both channels resolve to UNKNOWN.
                val notificationsGroups = response.preferences?.groups
                Notifications(
                    email = resolveNotificationStatus(
                        groups = notificationsGroups,
                        groupCode = "email",
                        channelCode = "Email"
                    ),
                    push = resolveNotificationStatus(
                        groups = notificationsGroups,
                        groupCode = "push",
                        channelCode = "Push"
                    )
                )
            }.also { notificationsJob = it }.await()
        }
    }

    /**
     * Обновляет профиль с сервера, сохраняет в кеш (приватные prefs)
     *
     * @param force форсирует обновление с сервера
     */
    suspend fun refreshUserProfile(force: Boolean = needsRefresh): Boolean {
        // When needsRefresh is false, the call returns false without a query, even if force is
        // true.
        if (!needsRefresh) return false

        val response = executeRequest {
            val query = apolloClient.query(
                UserProfileQuery(
                    cityCode = cityCode,
                    authToken = publicUserIdOrEmpty
                )
            )

            // With force, the fetch policy is NetworkOnly. Otherwise the client's default policy
            // is used, which may answer from the normalized cache.
            return@executeRequest (if (force) query.fetchPolicy(FetchPolicy.NetworkOnly) else query).execute()
        }

        // If the mapper returns null, nothing is cached, yet the flag below is still cleared and
        // true is returned.
        val profile = profileMapper.map(response.userProfile)
        profile?.let { // cache profile
            saveProfileToPreferences(profile = it)
        }
        profile?.loyalty?.let { // cache loyalty
            privilegesCache.saveLoyalty(loyalty = it)
        }
        profile?.privileges?.let { // cache privileges
            privilegesCache.saveOffers(privileges = it)
        }

        // Reached only after executeRequest returns. If it throws, the flag stays set and the next
        // call tries again.
        needsRefresh = false
        return true
    }

    suspend fun refreshUserStories(force: Boolean) {
        // With the flag off, no request is made and storiesCache keeps whatever it held.
        if (!remoteConfigHandler.isFlagEnabled(FeatureFlags.STORIES_ENABLED)) return

        val response = executeRequest {
            val query = apolloClient.query(
                StoriesQuery(
                    cityCode = cityCode,
                    authToken = publicUserIdOrEmpty
                )
            )
            // Same fetch-policy choice as refreshUserProfile, but here nothing gates the request
            // except the feature flag.
            return@executeRequest (if (force) query.fetchPolicy(FetchPolicy.NetworkOnly) else query)
                .execute()
        }

        val stories = profileMapper.mapStories(response)
        // cache stories
        storiesCache.save(stories)
    }

    /**
     * An empty lastName, secondName or email becomes an absent Optional, so that field is left out
     * of the mutation. For example, lastName "" sends no lastName, while name is always sent.
     */
    suspend fun changeUserInfo(name: String, lastName: String, secondName: String, email: String): Boolean {
        val response = executeRequest {
            return@executeRequest apolloClient.mutation(
                ChangeUserInfoMutation(
                    authToken = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    name = name,
                    lastName = Optional.presentIfNotNull(lastName.ifEmpty { null }),
                    secondName = Optional.presentIfNotNull(secondName.ifEmpty { null }),
                    email = Optional.presentIfNotNull(email.ifEmpty { null })
                )
            ).execute()
        }

        val result = response.changeUserInfo

        if (result?.success == true) {
            // cache data
            encryptedPreferences.apply {
                // The local cache stores the arguments exactly as passed, including empty strings
                // whose fields were left out of the request.
                setUserName(name = name)
                setUserLastName(lastName = lastName)
                setUserSecondName(name = secondName)
                setUserEmail(email = email)
            }
            return true
        }

        return false
    }

    /**
     * Reuses ChangeUserInfoMutation with the cached name, or an empty name if none is stored. The
     * email is always sent, even when empty.
     */
    suspend fun saveEmail(email: String): Boolean {
        val response = executeRequest {
            return@executeRequest apolloClient.mutation(
                ChangeUserInfoMutation(
                    authToken = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    name = encryptedPreferences.getUserName().orEmpty(),
                    email = Optional.present(email)
                )
            ).execute()
        }

        val result = response.changeUserInfo
        return (result?.success == true).also {
            if (it) {
                // Makes the next refreshUserProfile query the server again instead of returning
                // false.
                markNeedsRefresh()
                encryptedPreferences.setUserEmail(email = email)
            }
        }
    }

    suspend fun setEmailNotifications(enabled: Boolean) {
        val response = executeRequest {
            apolloClient.mutation(
                SetEmailNotificationsMutation(
                    authToken = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    on = enabled
                )
            ).execute()
        }
        // A null result counts as failure. The shared notifications job is not reset, so callers
        // use refreshNotifications to see the new state.
        if (response.setEmailNotifications?.success != true) throw NotificationsSubscriptionException()
    }

    suspend fun setPushNotifications(enabled: Boolean) {
        val response = executeRequest {
            apolloClient.mutation(
                SetPushNotificationsMutation(
                    authToken = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    on = enabled
                )
            ).execute()
        }
        if (response.setPushNotifications?.success != true) throw NotificationsSubscriptionException()
    }

    suspend fun deleteAccount(password: String): Boolean {
        val response = executeRequest {
            apolloClient.mutation(
                DeleteAccountMutation(
                    authToken = publicUserIdOrEmpty,
                    password = password
                )
            ).execute()
        }
        // Returns the server's flag as is and leaves local tokens and preferences untouched.
        return response.deleteAccount
    }

    private fun resolveNotificationStatus(
        groups: List<NotificationsQuery.Group>?,
        groupCode: String,
        channelCode: String
    ): Notifications.Status {
        // Codes are matched exactly and the first match wins. For example, group "push" with
        // channel "Push" yields ENABLED or DISABLED, and any missing level yields UNKNOWN.
        val channel = groups?.firstOrNull { it.code == groupCode }
            ?.channels
            ?.firstOrNull { it.channelCode == channelCode }
            ?: return Notifications.Status.UNKNOWN
        return if (channel.active) Notifications.Status.ENABLED else Notifications.Status.DISABLED
    }

    /** Drops the shared notifications request, so the next getNotifications queries the server anew. */
    fun refreshNotifications() {
        notificationsJob = null
    }

    fun markNeedsRefresh() {
        needsRefresh = true
    }

    // logout's steps: the server ends the session of the stored token, then the tokens and the
    // user's stored data are dropped here.
    private suspend fun logoutOnServer(authToken: String) {
        executeRequest { apolloClient.mutation(LogoutMutation(authToken = authToken)).execute() }
    }

    private fun clearAuthState() {
        saveAccessToken("")
        saveRefreshToken(null)
        savePublicUserId(null)
    }

    /**
     * Erases all encrypted preferences, including the cached profile fields that getCachedProfile
     * reads.
     */
    private fun clearAppData() = encryptedPreferences.clear()

    companion object

}
