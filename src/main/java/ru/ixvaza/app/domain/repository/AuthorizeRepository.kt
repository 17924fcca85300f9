/*
 * Wraps the GraphQL calls for OTP sign-in, OpenID sign-in, the push setting change and the user QR
 * code, and stores their results in two preference stores. Every network call runs through the
 * inherited loadData with the Apollo client. The two login calls write accessToken, refreshToken
 * and publicUserId and stamp tokenUpdatedTime, which isTokenRefreshDue later compares with an
 * interval that depends on the build. sendOTP saves the phone and authId so that the code step can
 * follow it. Plain preferences hold launch, OTP and remote-config flags, and encrypted ones hold
 * the token and the user's identity.
 */
package ru.ixvaza.app.domain.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import app.config.BuildVariant
import app.extensions.orDefaultString
import app.graphql.sendotp.SendOTPMutation
import com.apollographql.apollo.api.Input
import app.mapper.AuthMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.auth.ChangePushStatusMutation
import ru.ixvaza.app.auth.GetUserQrCodeQuery
import ru.ixvaza.app.auth.LoginViaOTPMutation
import ru.ixvaza.app.data.model.auth.AuthenticationId
import ru.ixvaza.app.data.model.auth.AuthenticationToken
import ru.ixvaza.app.data.model.auth.RegistrationData
import ru.ixvaza.app.data.model.auth.UserInfo
import ru.ixvaza.app.data.model.auth.UserQrCode
import app.core.result.CookieStore
import models.OpenIdResult
import ru.ixvaza.app.auth.LoginViaOpenIdMutation
import ru.ixvaza.app.auth.OpenIdCodeQuery
import ru.ixvaza.graphql.model.OpenIdProvider

/**
 * BaseRepository receives the client and both stores, and supplies loadData, accessToken,
 * refreshToken, publicUserId, location and getCityId, which are used below but not declared here.
 */
class AuthorizeRepository(
    private val apolloClient: ApolloClient,
    private val userPrefs: AppPrefs,
    private val securePrefs: EncryptedPrefs,
    private val webCookieJar: CookieStore,
    private val authMapper: AuthMapper,
    appInfoRepository: BuildVariant
) : BaseRepository(
    apolloClient,
    userPrefs,
    securePrefs
) {
    private val buildVariant: BuildVariant = appInfoRepository
    /**
     * Computed once at construction, so a later saveUserInfo that writes mindboxId does not change
     * what isMindboxIdSet returns; -1 counts as unset, the same as mindboxIdOrMinusOne's fallback.
     */
    private var mindboxIdSet: Boolean = securePrefs.mindboxId != null && securePrefs.mindboxId != -1

    companion object {
        /**
         * City id sent when no subdomain or location id is known.
         */
        private const val DEFAULT_CITY_CODE = "38178"
        /**
         * 3 days is 3 × 24 × 3,600,000 ms = 259,200,000; 10 minutes is 600,000 ms.
         */
        private const val TOKEN_REFRESH_INTERVAL_3_DAYS = 259_200_000L
        private const val TOKEN_REFRESH_INTERVAL_10_MINUTES = 600_000L
    }

    /**
     * Touches only plain preferences; tokens and the encrypted user fields are left as they are.
     */
    fun resetOtpState() {
        userPrefs.isFirstAppLaunch = false
        userPrefs.hasRegGeoInteracted = false
        userPrefs.updateDialogShowTime = 0L
    }

    /**
     * The id is stored as an Int, the same field that mindboxIdOrMinusOne and the
     * construction-time check read.
     */
    private fun saveUserInfo(userInfo: UserInfo) {
        securePrefs.apply {
            mindboxId = userInfo.id.toInt()
            userName = userInfo.name
            userLastName = userInfo.lastName
            userPhone = userInfo.phone
            userEmail = userInfo.email
        }
    }

    /**
     * A null token and an empty token both count as absent.
     */
    fun hasToken(): Boolean = !securePrefs.token.isNullOrEmpty()

    /** Signed in: the same as holding an access token. */
    fun isAuthorized(): Boolean = hasToken()

    /** The city the user has chosen (or the one kept by the old settings), or null before the first choice. */
    val martAddressInfo: Any? get() = userPrefs.userSavedLocation ?: userPrefs.subdomainModel

    // The signed-in user's phone, name and e-mail, as the order detail reads them.
    val userPhone: String get() = securePrefs.userPhone.orEmpty()
    val userName: String get() = securePrefs.userName.orEmpty()
    val userEmail: String get() = securePrefs.userEmail.orEmpty()

    fun hasRefreshToken(): Boolean = !securePrefs.refreshToken.isNullOrEmpty()

    /** A signed-in user has given a phone (the gift cards' checkout asks for it), as the second copy has it. */
    fun hasPhoneNumber(): Boolean = hasRefreshToken()

    /**
     * Onboarding is not required while a web auth cookie is stored.
     */
    fun isOnboardingRequired(): Boolean = when {
        // A stored cookie wins even when isFirstAppLaunch is still true.
        securePrefs.tpAuthCookie != null -> false
        else -> userPrefs.isFirstAppLaunch
    }

    /**
     * Locally this only resets the OTP-related flags; web cookies are dropped only when the caller
     * asks.
     */
    fun logout(clearWebCookies: Boolean) {
        resetOtpState()
        if (clearWebCookies) {
            webCookieJar.clearCookies()
        }
    }

    fun setFirstAppLaunch(value: Boolean) {
        userPrefs.isFirstAppLaunch = value
    }

    fun setMindboxUuid(value: String) {
        userPrefs.mindboxUserUuid = value
    }

    suspend fun sendOTP(phone: String): AuthenticationId {
        // Uses the subdomain id as text when one is present, e.g. id 12 becomes "12"; otherwise
        // the default code is used.
        val cityId = if (userPrefs.subdomainModel?.id != null) userPrefs.subdomainModel?.id.toString() else DEFAULT_CITY_CODE
        // Like both login calls, this passes shouldHandleRefresh = false, whereas changePushStatus
        // and getUserQrCode use loadData's default.
        return loadData(shouldHandleRefresh = false) { apolloClient.mutate(SendOTPMutation(phone, cityId, accessToken)).await() }
            .let(authMapper::toAuthenticationId)
            .also {
                // Keeps the request time, the phone and the server's authId, which otpPhoneRequest
                // returns later.
                userPrefs.otpPhoneRequestedData = (RegistrationData(System.currentTimeMillis(), phone, it.authId))
            }
    }

    suspend fun loginViaOTP(
        phoneNumber: String,
        authId: String,
        code: String
    ): AuthenticationToken {
        val response = loadData(shouldHandleRefresh = false) {
            // A missing or empty publicUserId is passed as null, not as an empty string.
            val publicUserIdInput = Input.optional(publicUserId.orEmpty().ifEmpty { null })
            apolloClient.mutate(
                LoginViaOTPMutation(
                    phone = phoneNumber,
                    authId = authId,
                    code = code,
                    isMobileApp = Input.optional(true),
                    cityId = getCityId(),
                    token = accessToken,
                    publicUserId = publicUserIdInput,
                )
            ).await()
        }
        // Tokens and the update time are stored only when the response carries a login object; the
        // mapper below is still called with a null value.
        response.loginViaOTP?.let {
            accessToken = it.token
            refreshToken = it.refreshToken
            publicUserId = it.publicUserId
            userPrefs.tokenUpdatedTime = System.currentTimeMillis()
        }
        return authMapper.toAuthenticationToken(response.loginViaOTP)
    }

    /** The OpenID code the server issues for a sign-in with [provider]; its nonce goes to [loginViaOpenId]. */
    suspend fun getOpenIdCode(provider: OpenIdProvider): OpenIdResult {
        // Chooses the city the same way as sendOTP, subdomain id first and then the default.
        val cityId = if (userPrefs.subdomainModel?.id != null) userPrefs.subdomainModel?.id.toString() else DEFAULT_CITY_CODE
        val openIdCode = loadData(shouldHandleRefresh = false) {
            apolloClient.query(OpenIdCodeQuery(authMapper.mapOpenIdProvider(provider), publicUserId.orEmpty(), cityId, accessToken)).await()
        }.openIdCode
        // Any field missing from the response becomes an empty string instead of failing.
        return OpenIdResult(
            openIdCode?.clientId.orEmpty(),
            openIdCode?.codeChallenge.orEmpty(),
            openIdCode?.state.orEmpty(),
            openIdCode?.nonce.orEmpty(),
            openIdCode?.redirectUri.orEmpty(),
        )
    }

    /** Signs in with the provider's [token] and the [nonce] of its OpenID code; tokens are stored as after loginViaOTP. */
    suspend fun loginViaOpenId(token: String, nonce: String, type: OpenIdProvider): AuthenticationToken {
        val response = loadData(shouldHandleRefresh = false) {
            apolloClient.mutate(
                LoginViaOpenIdMutation(
                    openIdToken = token,
                    provider = authMapper.mapOpenIdProvider(type),
                    nonce = nonce,
                    publicUserId = Input.optional(publicUserId.orEmpty().ifEmpty { null }),
                    cityId = getCityId(),
                    token = accessToken,
                )
            ).await()
        }
        // Stores the tokens in the same order as loginViaOTP, so isTokenRefreshDue measures from
        // this moment.
        response.loginViaOpenId?.let {
            accessToken = it.token
            refreshToken = it.refreshToken
            publicUserId = it.publicUserId
            userPrefs.tokenUpdatedTime = System.currentTimeMillis()
        }
        // Built directly, not through the mapper; a null login object yields two empty strings.
        return AuthenticationToken(
            refreshToken = response.loginViaOpenId?.refreshToken.orEmpty(),
            token = response.loginViaOpenId?.token.orEmpty(),
        )
    }

    fun saveRemoteConfig(
        isRemoteConfigOverridden: Boolean,
        isPushEnabled: Boolean,
        isLogsEnabled: Boolean,
        isHelloMessageEnabled: Boolean,
        isRateDialogEnabled: Boolean,
        updateVersion: String,
        hardUpdateVersion: String
    ) {
        // Each argument is copied into the matching local-config preference, overwriting what was
        // there before.
        userPrefs.apply {
            isRemoteConfigOverriden = isRemoteConfigOverridden
            localConfigPushEnabled = isPushEnabled
            localConfigLogsEnabled = isLogsEnabled
            localConfigHelloScreen = isHelloMessageEnabled
            localConfigUpdateVersion = updateVersion
            localConfigCriticalUpdateVersion = hardUpdateVersion
            localConfigRate = isRateDialogEnabled
        }
    }

    /**
     * Null until sendOTP has saved a request.
     */
    fun otpPhoneRequest(): RegistrationData? = userPrefs.otpPhoneRequestedData

    suspend fun changePushStatus(isEnabled: Boolean): UserInfo {
        val response = loadData {
            // The city here comes from location rather than subdomainModel, falling back to the
            // same default.
            apolloClient.mutate(ChangePushStatusMutation(isEnabled, accessToken, location?.id ?: DEFAULT_CITY_CODE)).await()
        }
        val userInfo = authMapper.toUserInfo(response.changePushStatus)
        // Saving overwrites the stored id, name, last name, phone and e-mail with the server's
        // reply.
        saveUserInfo(userInfo)
        return userInfo
    }

    fun isMindboxIdSet(): Boolean = mindboxIdSet

    /**
     * -1 stands in when no id has been stored.
     */
    fun mindboxIdOrMinusOne(): Int = securePrefs.mindboxId ?: -1

    fun userNameOrDefault(): String = securePrefs.userName.orDefaultString()

    fun userPhoneOrDefault(): String = securePrefs.userPhone.orDefaultString()

    suspend fun getUserQrCode(): UserQrCode =
        loadData { apolloClient.query(GetUserQrCodeQuery(accessToken, getCityId())).await() }
            .let(authMapper::toUserQrCode)

    /**
     * Strictly greater than the interval. For a release build whose token was updated 4 days ago,
     * 345,600,000 > 259,200,000, so a refresh is due. A debug build whose token was updated 5
     * minutes ago gives 300,000 < 600,000, so it is not.
     */
    fun isTokenRefreshDue(): Boolean {
        val tokenUpdatedTime = userPrefs.tokenUpdatedTime
        return ((System.currentTimeMillis() - tokenUpdatedTime) >
                (if (buildVariant.isRelease) {
                    TOKEN_REFRESH_INTERVAL_3_DAYS
                } else {
                    TOKEN_REFRESH_INTERVAL_10_MINUTES
                }))
    }
}
