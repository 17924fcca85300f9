/*
 * Builds the custom HTTP request headers and the user-agent string. The headers getter builds a
 * fresh map on every read, so token, city and user-id changes show up in the next request. Missing
 * tokens and a missing public user id are sent as empty strings rather than being left out.
 */
package app.navigation3

import android.os.Build
import app.prefs.EncryptedPrefs
import ru.ixvaza.app.domain.repository.AuthorizeRepository

class RequestHeaders(
    private val encryptedPreferences: EncryptedPrefs,
    private val authorizeRepository: AuthorizeRepository
) {


    val headers: Map<String, String>
        get() = mapOf(
            "TP-MOBILE-APP" to "android",
            "TP-CITY-ID" to authorizeRepository.getCityId(),
            "TP-AUTH" to (encryptedPreferences.refreshToken ?: "").toString(),
            "TP-PHPSESSID" to (encryptedPreferences.token ?: "").toString(),
            "TP-PUBLIC-USER-ID" to (authorizeRepository.publicUserId.orEmpty())
        )

    companion object {
        // Keeps only the part of the version before the first hyphen: "2.2.6" has none, so it
        // stays whole, while a suffixed form would lose its suffix. The result has the form
        // name/version (Android; sdk), for example "(Android; 34)" on SDK 34.
        fun userAgent(): String {
            var androidVersionName: String
            androidVersionName = try {
                "2.2.6".split("-")[0]
            } catch (ex: Exception) {
                "2.2.6"
            }

            val androidSdkString = Build.VERSION.SDK_INT.toString()

            return "examplecorp-onlinestore-mobileapp-android/$androidVersionName (Android; $androidSdkString)"
        }
    }
}
