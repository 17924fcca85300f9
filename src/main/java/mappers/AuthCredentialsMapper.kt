/*
 * Wraps the auth SDK token's string value into the app's Credentials.
 */
package mappers

import com.yandex.authsdk.YandexAuthToken
import credentials.Credentials
import tp.AuthToken

internal fun YandexAuthToken.toAuthCredentials(): Credentials = Credentials(AuthToken(value))
