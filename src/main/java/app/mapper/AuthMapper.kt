/*
 * Converts GraphQL auth responses into the app's auth models and maps OpenID providers to schema
 * strings; it holds no state, and null inputs or fields become empty strings instead of errors.
 */
package app.mapper

import app.extensions.orDefaultString
import app.graphql.sendotp.SendOTPMutation
import ru.ixvaza.app.auth.ChangePushStatusMutation
import ru.ixvaza.app.auth.GetUserQrCodeQuery
import ru.ixvaza.app.auth.LoginViaOTPMutation
import ru.ixvaza.app.data.model.auth.AuthenticationId
import ru.ixvaza.app.data.model.auth.AuthenticationToken
import ru.ixvaza.app.data.model.auth.UserInfo
import ru.ixvaza.app.data.model.auth.UserQrCode
import ru.ixvaza.graphql.model.OpenIdProvider
import ru.ixvaza.type.OpenIdProviderEnum

class AuthMapper {

    fun toAuthenticationId(apiAuthId: SendOTPMutation.Data?): AuthenticationId {
        // A null response or a null sendOTP field both give an empty id.
        return AuthenticationId(apiAuthId?.sendOTP.orEmpty())
    }

    fun toAuthenticationToken(apiAuthToken: LoginViaOTPMutation.LoginViaOTP?): AuthenticationToken {
        // Each token falls back on its own, so one can be empty while the other is set.
        return AuthenticationToken(
            refreshToken = apiAuthToken?.refreshToken.orEmpty(),
            token = apiAuthToken?.token.orEmpty(),
        )
    }

    fun toUserInfo(apiUserInfo: ChangePushStatusMutation.ChangePushStatus?): UserInfo {
        return UserInfo(
            email = apiUserInfo?.email.orEmpty(),
            id = apiUserInfo?.id.orEmpty(),
            lastName = apiUserInfo?.lastName.orEmpty(),
            login = apiUserInfo?.login.orEmpty(),
            name = apiUserInfo?.name.orEmpty(),
            phone = apiUserInfo?.phone.orEmpty(),
        )
    }

    /**
     * Unlike the other mappers this needs non-null data; isUpdated always starts false here.
     */
    fun toUserQrCode(apiQrCode: GetUserQrCodeQuery.Data): UserQrCode {
        return UserQrCode(
            default = apiQrCode.user?.accessQR?.default_.orDefaultString(),
            isUpdated = false
        )
    }

    /** The schema's name of an OpenID provider. */
    fun mapOpenIdProvider(provider: OpenIdProvider): String = when (provider) {
        // With no else branch, this compiles only while every OpenIdProvider case is listed.
        OpenIdProvider.Yandex -> OpenIdProviderEnum.YANDEXID.rawValue
        OpenIdProvider.TBankId -> OpenIdProviderEnum.TBANKID.rawValue
    }
}
