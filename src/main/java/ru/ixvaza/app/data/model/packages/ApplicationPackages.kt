/*
 * Maps each app constant to its Android package name, held in appName; for example, WHATSAPP maps
 * to com.whatsapp.
 */
package ru.ixvaza.app.data.model.packages

enum class ApplicationPackages(val appName: String) {
    TELEGRAM("org.telegram.messenger"),
    TELEGRAM_X("org.thunderdog.challegram"),
    WHATSAPP("com.whatsapp"),
    WHATSAPP_FOR_BUSINESS("com.whatsapp.w4b"),
    INSTAGRAM("com.instagram.android"),
    VK("com.vkontakte.android"),
    FACEBOOK("com.facebook.katana"),
    YOUTUBE("com.google.android.youtube")
}
