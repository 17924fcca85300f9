/*
 * Maps a fixed set of apps to their Android package names, held in appName, so callers can refer
 * to each app by constant.
 */
package ru.ixvaza.common.packages

enum class ApplicationPackages(val appName: String) {
    TELEGRAM(appName = "org.telegram.messenger"),
    TELEGRAM_X(appName = "org.thunderdog.challegram"),
    WHATSAPP(appName = "com.whatsapp"),
    WHATSAPP_FOR_BUSINESS(appName = "com.whatsapp.w4b"),
    INSTAGRAM(appName = "com.instagram.android"),
    VK(appName = "com.vkontakte.android"),
    FACEBOOK(appName = "com.facebook.katana"),
    YOUTUBE(appName = "com.google.android.youtube"),
}
