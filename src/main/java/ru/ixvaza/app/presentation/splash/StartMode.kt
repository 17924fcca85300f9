/*
 * Lists the initial routes that SplashViewModel's start-mode check can choose.
 */
package ru.ixvaza.app.presentation.splash

enum class StartMode {
    MAIN,
    REGISTRATION,
    CITY_SUGGEST,
}
