/*
 * Supplies OkHttp with cookies for each request and stores the cookies from each response in
 * encrypted preferences. Every request gets the stored PHPSESSID and TP_auth cookies when present,
 * plus a device UUID cookie, merged with the stored cookie list through mergeCookies. clearCookies
 * wipes both the encrypted store and the in-memory list.
 */
package app.core.result

import app.config.Endpoints
import app.extensions.mergeCookies
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieStore(
    private val encryptedPrefs: EncryptedPrefs,
    private val preferencesStorage: AppPrefs,
    private val endpointRepository: Endpoints
) : CookieJar {

    private val cookies = mutableListOf<Cookie>()

    override fun loadForRequest(
        url: HttpUrl
    ): List<Cookie> {
        val uuid = Cookie.Builder()
            .domain(endpointRepository.domainSuffix.takeLast(n = 1))
            .name("mindboxDeviceUUID")
            .value(preferencesStorage.mindboxUserUuid)
            .httpOnly()
            .secure()
            .build()
        // Either session cookie is null until a response has set it, and filterNotNull drops the
        // missing ones.
        val newCookies = mutableListOf<Cookie?>().apply {
            add(element = encryptedPrefs.phpSessionCookie)
            add(element = encryptedPrefs.tpAuthCookie)
            add(element = uuid)
        }

        return newCookies.filterNotNull().mergeCookies(newList = encryptedPrefs.cookies)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies.addAll(cookies)

        persistCookies(cookies)
    }

    fun clearCookies() {
        encryptedPrefs.clearAll()
        cookies.clear()
    }

    private fun persistCookies(newCookies: List<Cookie>) {
        // The two session cookies go to their own slots, so loadForRequest still sends them after
        // a later response assigns a cookie list that lacks them.
        newCookies.forEach { cookie ->
            when (cookie.name) {
                "PHPSESSID" -> encryptedPrefs.phpSessionCookie = cookie
                "TP_auth" -> encryptedPrefs.tpAuthCookie = cookie
            }
        }
        encryptedPrefs.cookies = newCookies
    }

    companion object
}
