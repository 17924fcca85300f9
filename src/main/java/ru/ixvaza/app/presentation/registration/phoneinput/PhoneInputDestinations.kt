/*
 * Builds the navigation targets that the phone input screen can open, each wrapped as a
 * GiftSelection value. Route values carry a route string from PhoneInputRoutes or
 * WebViewDestination, and the settings target is an ActivityRoute that holds a system Settings
 * intent. The only state is the injected WebViewLinkManager, which is asked for the personal data
 * URL on every personalDataDestination call.
 */
package ru.ixvaza.app.presentation.registration.phoneinput

import android.content.Intent
import android.provider.Settings
import androidx.navigation.navOptions
import links.WebViewLinkManager
import navigation.GiftSelection
import ru.ixvaza.common.navigation.applySlideVerticalAnim
import webview.WebViewDestination

/**
 * Класс, создающий инструкции для навигации из экрана ввода номера телефона
 */
internal class PhoneInputDestinations(private val webViewLinkManager: WebViewLinkManager) {

    /**
     * Страница с текстом
     */
    fun messageDestination(message: String) = GiftSelection.Route(
        route = PhoneInputRoutes.message(message),
    )

    /**
     * Страница с текстом по умолчанию
     */
    fun defaultMessageDestination() = GiftSelection.Route(
        route = PhoneInputRoutes.default(),
    )

    /**
     * Страница с обязательством обработки данных
     */
    fun personalDataDestination() = GiftSelection.Route(
        route = WebViewDestination.createRoute(
            url = webViewLinkManager.personalDataUrl(),
            loadOnNullFullScreen = true,
        ),
        navOptions = navOptions {
            // This is the only destination here that passes navOptions, so the vertical slide
            // animation applies to the personal data web page and not to the other routes.
            applySlideVerticalAnim()
        },
    )

    /**
     * Страница настроек
     */
    fun settingsDestination() = GiftSelection.ActivityRoute(Intent(Settings.ACTION_SETTINGS))

    /**
     * Экран с проверкной авторизации
     */
    fun authDestination(isRegistration: Boolean, authType: Int, authId: String, phone: String, isTinkoff: Boolean) = GiftSelection.Route(
        route = PhoneInputRoutes.auth(authType, authId, phone, isRegistration, isTinkoff),
    )

}
