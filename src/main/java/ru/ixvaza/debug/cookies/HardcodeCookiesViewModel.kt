/*
 * Debug view model that shows four editable cookie rows and writes them back to storage. Init
 * reads the stored session, user id, auth cookie and city id into a state map keyed 0 to 3. Edit
 * actions replace one row in that map. On save, each row is read by its fixed index into the
 * matching store, and then the interactor is asked to apply the cookies.
 */
package ru.ixvaza.debug.cookies

import androidx.lifecycle.viewModelScope
import debug.DebugInteractor
import debugcookies.CookieItem
import debugcookies.ViewAction
import debugcookies.ViewEffect
import debugcookies.ViewState
import kotlinx.coroutines.launch
import network.CookieEndpointProvider
import okhttp3.Cookie
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

internal class HardcodeCookiesViewModel(
    private val encryptedPreferencesStorage: EncryptedPreferencesStorage,
    private val preferences: PreferencesStorage,
    private val cookieEndpointProvider: CookieEndpointProvider,
    private val debugInteractor: DebugInteractor,
) : ComposeViewModel<ViewState, ViewAction, ViewEffect>(ViewState()) {

    /**
     * Any missing stored value becomes an empty string, so every row always starts with a non-null
     * value.
     */
    init {
        val p = encryptedPreferencesStorage.getPhpSessionCookie()?.value.orEmpty()
        val u = encryptedPreferencesStorage.getPublicUserId().orEmpty()
        val t = encryptedPreferencesStorage.getTpAuthCookie()?.value.orEmpty()
        // Falls back to a fixed city id when neither a saved location nor a subdomain is known
        val city = preferences.getUserSavedLocation()?.id
            ?: preferences.getSubdomainModel()?.id?.toString()
            ?: "36966"

        viewModelScope.launch {
            reduce {
                stateValue.copy(
                    cookies = mapOf(
                        0 to CookieItem("PHPSESSID", p),
                        1 to CookieItem("user_public_id", u),
                        2 to CookieItem("TP_auth", t),
                        3 to CookieItem("tp_city_id", city),
                    ),
                )
            }
        }
    }

    override fun onAction(action: ViewAction) {
        when (action) {
            is ViewAction.CookieKeyChanged -> {
                viewModelScope.launch {
                    // A new map is built and set through reduce, so the previous state map is
                    // never changed in place.
                    val map = stateValue.cookies.toMutableMap()
                    // Throws if the id is not one of 0 to 3, the only keys that init creates.
                    val item = map[action.id]!!
                    map[action.id] = CookieItem(action.key, item.value)
                    reduce { stateValue.copy(cookies = map) }
                }
            }

            is ViewAction.CookieValueChanged -> {
                viewModelScope.launch {
                    val map = stateValue.cookies.toMutableMap()
                    val item = map[action.id]!!
                    map[action.id] = CookieItem(item.key, action.value)
                    reduce { stateValue.copy(cookies = map) }
                }
            }

            ViewAction.SaveClicked -> {
                val cookies = stateValue.cookies

                encryptedPreferencesStorage.setPhpSessionCookie(
                    Cookie.Builder()
                        .domain(cookieEndpointProvider.cookieDomain().drop(1))
                        .name("PHPSESSID")
                        .value(cookies[0]?.value.orEmpty())
                        .secure()
                        .httpOnly()
                        .build(),
                )

                // Unlike the cookies, a missing row here passes null rather than an empty string.
                encryptedPreferencesStorage.setPublicUserId(cookies[1]?.value)
                encryptedPreferencesStorage.setTpAuthCookie(
                    Cookie.Builder()
                        .domain(cookieEndpointProvider.cookieDomain().drop(1))
                        .name("TP_auth")
                        .value(cookies[2]?.value.orEmpty())
                        .secure()
                        .httpOnly()
                        .build(),
                )

                // If no location was saved, this passes null, so a city id that came from the
                // subdomain or the fallback is not saved.
                preferences.setUserSavedLocation(
                    preferences.getUserSavedLocation()?.copy(
                        id = cookies[3]?.value.orEmpty(),
                    ),
                )

                // This runs only after all four values above have been written.
                viewModelScope.launch {
                    // runCatching keeps a failure in applyCookies from ending the coroutine. The
                    // same effect is sent whether the call succeeds or fails.
                    val result = runCatching { debugInteractor.applyCookies() }
                    if (result.isSuccess) {
                        mutableEffects.trySend(ViewEffect.ShowSaveResult)
                    }
                    if (result.exceptionOrNull() != null) {
                        mutableEffects.trySend(ViewEffect.ShowSaveResult)
                    }
                }
            }
        }
    }

    internal companion object
}
