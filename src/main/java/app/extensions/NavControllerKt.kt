package app.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import logging.Logger
import ru.ixvaza.app.presentation.navigation.defaultNavOptions

/**
 * Переход на [NavDirections] если этот NavDirection есть в списке допустимых переходов
 */
fun NavController.navigateIfPresent(direction: NavDirections, navOptions: NavOptions?) {
    // getAction also resolves actions declared on the parent graphs, so a direction that is not
    // reachable from the current destination is skipped silently instead of throwing.
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction, navOptions) }
}

/**
 * Переход по [NavDeepLinkRequest] в графе навигации с дефолтными настройками [getDefaultNavOptions]
 * @return результат перехода - true, false
 */
fun NavController.tryNavigateDeepLinkWithDefaultOptions(
        deepLinkRequest: NavDeepLinkRequest): Boolean {
    // Any exception from navigate, for example a request with no matching deep link in the graph,
    // is logged and reported as false instead of crashing.
    var success = false
    try {
        navigate(deepLinkRequest, defaultNavOptions)
        success = true
    } catch (e: Exception) {
        Logger.log("Wrong deeplink request: $deepLinkRequest")
    }
    return success
}

/**
 * Переход по [NavDeepLinkRequest] в графе навигации.
 * Используется для обработки переходов по кастомным [NavOptions].
 * @return результат перехода - true, false
 */
fun NavController.tryNavigateDeepLink(
        deepLinkRequest: NavDeepLinkRequest, navOptions: NavOptions?): Boolean {
    // Same as the default-options variant, but navOptions may be null, which leaves the options
    // from the graph in effect.
    var success = false
    try {
        navigate(deepLinkRequest, navOptions)
        success = true
    } catch (e: Exception) {
        Logger.log("Wrong deeplink request: $deepLinkRequest")
    }
    return success
}
