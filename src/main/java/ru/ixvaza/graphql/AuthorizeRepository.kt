/*
 * Holds the app's sign-in and session state: it reads and writes flags and credentials in plain
 * and encrypted preference storage, and runs the GraphQL auth operations through Apollo inside the
 * base class's useRemoteRequestWithUserToken wrapper. Sign-in starts with sendOTP, which stores
 * the phone number and the server's token as pending registration data. It ends with loginViaOTP,
 * or with loginViaOpenId after getOpenIdCode. On success, each login saves the tokens and public
 * user id, clears the pending data and stamps the token update time. isSessionExpired measures
 * from that stamp, and isSignedInFlow follows the stored refresh token.
 */
package ru.ixvaza.graphql

import auth.AuthMapper
import auth.PrivilegesCache
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.google.gson.Gson
import config.AppConfig
import extensions.orDefault
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import models.LoginResult
import models.OpenIdResult
import models.SendOtpResult
import models.UserQrCode
import operations.LoginViaOpenIdMutation
import operations.LoginViaOtpMutation
import operations.OpenIdCodeQuery
import operations.SendOtpMutation
import operations.UserQrCodeQuery
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.graphql.model.OpenIdProvider
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.storage.data.RegistrationData
import ru.ixvaza.type.GuestScenarioStatusEnum
import web.WebCookieJar

class AuthorizeRepository(
    private val apolloClient: ApolloClient,
    private val preferences: PreferencesStorage,
    private val encryptedPreferences: EncryptedPreferencesStorage,
    private val webCookieJar: WebCookieJar,
    private val authMapper: AuthMapper,
    private val gson: Gson,
    private val privilegesCache: PrivilegesCache,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Evaluated once when the repository is built: true only if an id is stored and it is not -1,
     * the same value getUserId returns when none is stored.
     */
    private var hasSession: Boolean = encryptedPreferences.getMindboxId() != null && encryptedPreferences.getMindboxId() != -1

    companion object {
        private const val EXPIRE_SESSION_TIME_DELTA = 600000L // 10 min
        private const val EXPIRE_SESSION_TIME_DELTA_DEBUG = 3 * 24 * 60 * 60 * 1000L // 3 days
    }

    private fun saveOtpPhoneRequest(registrationData: RegistrationData) {
        saveOtpPhoneRequestedData(registrationData)
    }

    private fun saveOtpPhoneRequestedData(registrationData: RegistrationData?) {
        preferences.saveOtpPhoneRequestedData(registrationData)
    }

    fun clearRegistrationData() {
        saveOtpPhoneRequestedData(null)
    }

    fun getHasSession(): Boolean {
        return hasSession
    }

    /**
     * Returns -1 when nothing is stored, which is also the value hasSession treats as having no
     * session.
     */
    fun getUserId() = encryptedPreferences.getMindboxId() ?: -1

    fun getAccessToken2(): String? = preferences.getMindboxUserUuid()

    fun setAccessToken(value: String) = preferences.setMindboxUserUuid(value)

    fun isNotificationPermissionShown(): Boolean = preferences.getNotificationPermissionShown()

    fun setNotificationsEnabled(isShown: Boolean) = preferences.setNotificationPermissionShown(isShown)

    fun getRegistrationData() = preferences.getOtpPhoneRequestedData()

    fun setSessionFlag(shown: Boolean) = preferences.setFirstAppLaunch(shown)

    fun getGuestScenarioStatus(): GuestScenarioStatusEnum? {
        val status = preferences.getUserDiscountCouponStatus2()
        // The stored string is parsed by enum constant name; an empty or unknown name makes
        // valueOf throw, and runCatching turns that into a null result.
        return runCatching {
            GuestScenarioStatusEnum.valueOf(status)
        }.getOrNull()
    }

    /**
     * A null status is written as an empty string rather than removing the stored value.
     */
    fun setGuestScenarioStatus(guestScenarioStatusEnum: GuestScenarioStatusEnum?) =
        preferences.setUserDiscountCouponStatus(guestScenarioStatusEnum?.name ?: "")

    fun getAccessTokenSecret(): String = encryptedPreferences.getUserEmail().orDefault()

    fun getRefreshToken2(): String = encryptedPreferences.getUserName().orDefault()

    fun getIdToken(): String = encryptedPreferences.getUserPhone().orDefault()

    fun isSessionExpired(): Boolean {
        // The session counts as expired once more time than the window has passed since the last
        // login stamp. For example, in a release build a stamp 660000 ms old exceeds the 600000 ms
        // window, so this returns true; in a debug build the same stamp is still inside the
        // three-day window.
        return System.currentTimeMillis() - preferences.getTokenUpdatedTime() > if (AppConfig.isDebug()) {
            EXPIRE_SESSION_TIME_DELTA_DEBUG
        } else {
            EXPIRE_SESSION_TIME_DELTA
        }
    }

    suspend fun getOpenIdCode(provider: OpenIdProvider): OpenIdResult {
        // Uses the saved subdomain's id when there is one, otherwise a fixed fallback id string.
        val subdomainsId = if (preferences.getSubdomainModel()?.id != null) {
            preferences.getSubdomainModel()?.id.toString()
        } else {
            "36966"
        }
        val data = useRemoteRequestWithUserToken(shouldForceRefresh = false) {
            apolloClient.mutation(
                OpenIdCodeQuery(
                    authMapper.mapOpenIdProvider(provider),
                    getPublicUserIdOrEmpty(),
                    subdomainsId
                )
            )
                .execute()
        }
        // A missing openIdCode or missing field is replaced through orDefault, so the result
        // object is built even from an empty response.
        val openIdCode = data.openIdCode
        return OpenIdResult(
            openIdCode?.clientId.orDefault(),
            openIdCode?.codeChallenge.orDefault(),
            openIdCode?.state.orDefault(),
            openIdCode?.nonce.orDefault(),
            openIdCode?.redirectUri.orDefault()
        )
    }

    suspend fun sendOTP(phone: String, recaptchaToken: String?): SendOtpResult {
        val subdomainsId = if (preferences.getSubdomainModel()?.id != null) {
            preferences.getSubdomainModel()?.id.toString()
        } else {
            "36966"
        }
        val data = useRemoteRequestWithUserToken(shouldForceRefresh = false) {
            apolloClient.mutation(
                SendOtpMutation(
                    phone, Optional.presentIfNotNull(recaptchaToken), subdomainsId, getPublicUserIdOrEmpty()
                )
            ).execute()
        }
        // The mapped result supplies the token that is stored with the phone number and the
        // current time. getRegistrationData can read this record back until a successful login
        // clears it.
        val result = authMapper.mapSendOtp(data)
        saveOtpPhoneRequest(RegistrationData(System.currentTimeMillis(), phone, result.token))
        return result
    }

    suspend fun loginViaOTP(phone: String, otpCode: String, token: String): LoginResult {
        val data = useRemoteRequestWithUserToken(shouldForceRefresh = false) {
            // The token is loaded inside the request block. An empty token is sent as an explicit
            // null (Optional.Present(null)) rather than being left out of the request.
            val accessToken = loadAccessToken()
            val response = apolloClient.mutation(
                LoginViaOtpMutation(
                    phone, otpCode, token, getCityCode(), getPublicUserIdOrEmpty(),
                    Optional.Present(accessToken.ifEmpty { null }),
                )
            ).execute()
            // The local Apollo store is cleared right after the mutation and before the response
            // is handed back, so data cached under the previous identity is not reused.
            deleteApolloStore()
            response
        }
        val login = data.loginViaOtp
        // When the server returns no login object, nothing is saved, and the null is passed
        // straight to the mapper.
        if (login != null) {
            saveAccessToken(login.accessToken)
            saveRefreshToken(login.refreshToken)
            savePublicUserId(login.id)

            clearRegistrationData()
            val timeMS = System.currentTimeMillis()
            // This timestamp is the reference point isSessionExpired measures from.
            preferences.setTokenUpdatedTime(timeMS)
        }
        return authMapper.mapLoginViaOtp(login)
    }

    suspend fun loginViaOpenId(
        token: String,
        nonce: String,
        type: OpenIdProvider,
    ): LoginResult {
        val data = useRemoteRequestWithUserToken(shouldForceRefresh = false) {
            val response = apolloClient.mutation(
                LoginViaOpenIdMutation(
                    token,
                    authMapper.mapOpenIdProvider(type),
                    Optional.Present(getAccessToken().ifEmpty { null }),
                    nonce,
                    getPublicUserIdOrEmpty(),
                    getCityCode()
                )
            )
                .execute()
            // Same cache clearing as in loginViaOTP, done inside the request block before the
            // response is returned.
            deleteApolloStore()
            response
        }
        val login = data.loginViaOpenId
        if (login != null) {
            saveAccessToken(login.accessToken)
            saveRefreshToken(login.refreshToken)
            savePublicUserId(login.id)

            clearRegistrationData()
            val timeMS = System.currentTimeMillis()
            preferences.setTokenUpdatedTime(timeMS)
        }
        return authMapper.mapLoginViaOpenId(login)
    }

    fun logoutSavingConfig(saveConfig: Boolean) {
        // The preference reset always runs. The Apollo store and web cookies are cleared only when
        // saveConfig is true, and runBlocking blocks the calling thread until the suspend deletion
        // finishes.
        resetPreferences()
        if (saveConfig) {
            runBlocking {
                deleteApolloStore()
            }
            webCookieJar.clear()
        }
    }

    /**
     * Возвращает поток для Флоу<Boolean>, который false если пользователь не авторизован и true
     * при обратной ситуации. Обанаруживает изменение статуса пользователя.
     */
    fun isSignedInFlow(): Flow<Boolean> =
        encryptedPreferences.refreshTokenFlow.map {
            // A non-empty refresh token counts as signed in, and each new token value emitted by
            // the storage flow is mapped again.
            it.isNotEmpty()
        }

    /**
     * Вернет true в том случае, если пользователь никогда не входил в аккаунт на устройстве.
     */
    fun isGuestMode(): Boolean {
        // A stored auth cookie means the user has signed in before, so guest mode is off whatever
        // the first-launch flag says.
        if (encryptedPreferences.getTpAuthCookie() != null) {
            return false
        }

        return preferences.isFirstAppLaunch()
    }

    suspend fun getUserQrCode(): UserQrCode {
        // Unlike the other remote calls here, this one leaves shouldForceRefresh at the wrapper's
        // default.
        val data = useRemoteRequestWithUserToken {
            apolloClient.query(
                UserQrCodeQuery(
                    getPublicUserIdOrEmpty(), getCityCode()
                )
            ).execute()
        }
        return authMapper.mapUserQrCode(data)
    }

    fun hasStoredKey(): Boolean =
        !encryptedPreferences.getToken().isNullOrEmpty()

    fun hasPhoneNumber(): Boolean =
        !encryptedPreferences.getRefreshToken().isNullOrEmpty()

    private fun resetPreferences() {
        // Only these three UI and launch flags are reset here; tokens and ids in encrypted storage
        // are left as they are.
        preferences.setFirstAppLaunch(false)
        preferences.setHasRegGeoInteracted(false)
        preferences.setUpdateDialogShowTime(0)
    }

}
