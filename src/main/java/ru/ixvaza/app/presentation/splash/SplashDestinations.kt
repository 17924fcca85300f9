/*
 * Builds the navigation targets that the splash flow can hand off, each returned as a
 * GiftSelection value: a Screen, a single Navigate, a Chain of Navigate steps, an IntentLaunch or
 * an External url. Deep links come either from internalDeepLinkManager or from URI strings read
 * through resourcesRepository and parsed at call time. Every Chain here lists its steps in order,
 * and its first step pops up to nav_graph inclusively, so the back stack is cleared before later
 * steps push their screens on top. Each method builds a fresh value and the class keeps no mutable
 * state.
 */
package ru.ixvaza.app.presentation.splash

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import fx.AppLinks
import g30.ResourcesRepository
import p50.InternalDeepLinkManager
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.navigation.defaultAnimations
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import s30.GiftSelection
import s30.normalize

/**
 * Набор навигационных переходов.
 *
 * Переходы разбиты на два вида:
 * - Экраны ([GiftSelection.Screen]).
 * - Навигации по графу — через [internalDeepLinkManager].
 *
 * Для составных переходов, очищающих бэкстек, используется [GiftSelection.Chain].
 */
internal class SplashDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val internalDeepLinkManager: InternalDeepLinkManager,
) {

    /**
     * Wraps the AppLinks web screen for url and forwards animation, which defaults to true.
     */
    fun web(url: String, animation: Boolean = true) = GiftSelection.Screen(
        AppLinks.web(url, animation = animation),
    )

    /**
     * Resets the stack to the root link, then opens the article with ScreenName.DEEP_LINKS and
     * BlockType.LIST_PRODUCT passed as its source markers; without the first step the article
     * would be pushed over whatever stack the splash left behind.
     */
    fun article(article: String): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.rootLink(),
                navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
            ),
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.articleLink(article, ScreenName.DEEP_LINKS, BlockType.LIST_PRODUCT),
            ),
        ),
    )

    /**
     * Plain screen target; unlike the Chain methods it carries no stack options here.
     */
    fun updates(): GiftSelection.Screen = GiftSelection.Screen(AppLinks.updates())

    /**
     * Runs url through normalize before building the in-app web link, leaves title and
     * previousScreen empty, and uses defaultAnimations for its NavOptions.
     */
    fun openUrl(url: String): GiftSelection = GiftSelection.Navigate(
        deeplink = internalDeepLinkManager.webUrl(title = "", url = url.normalize(), previousScreen = ""),
        navOptions = defaultAnimations(),
    )

    /**
     * Three steps: main with the stack cleared, the orders screen from the deeplink_orders
     * resource, then the sold product for purchaseId with the fixed arguments "-" and 1, so orders
     * sits directly beneath the product screen.
     */
    fun soldProduct(purchaseId: String) = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_orders))).build(),
            ),
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.soldProductLink(purchaseId, "-", 1),
            ),
        ),
    )

    /**
     * A single Navigate that still clears the stack through its own popUpTo; isOpenPromo is always
     * true and only isSwitch comes from the caller.
     */
    fun home(isSwitch: Boolean) = GiftSelection.Navigate(
        deeplink = internalDeepLinkManager.homeLink(isOpenPromo = true, isSwitch = isSwitch),
        navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
    )

    /**
     * Clears the stack to main, then opens profile editing above it.
     */
    fun profileEdit(): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.profileEditLink(),
            ),
        ),
    )

    /**
     * The url argument is passed as postType, not as a page address; searchQuery is forwarded
     * unchanged.
     */
    fun search(url: String, searchQuery: String = ""): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.rootLink(),
                navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
            ),
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.searchLink(
                    postType = url,
                    searchQuery = searchQuery,
                    previousScreen = "",
                ),
            ),
        )
    )

    /**
     * Same reset to root as article, followed by the tab link.
     */
    fun mainScreen(): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.rootLink(),
                navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build(),
            ),
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.tabLink(),
            ),
        )
    )

    /**
     * The favorites URI is read from a string resource on every call rather than built by
     * internalDeepLinkManager.
     */
    fun favorites(): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_favorites))).build(),
            ),
        )
    )

    /**
     * Despite the method name, the second step opens the target built by catalogLink.
     */
    fun compare(): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.catalogLink(),
            ),
        )
    )

    /**
     * Builds a request straight from the given Uri with no NavOptions, so nothing is popped from
     * the stack.
     */
    fun deepLink(link: Uri) = GiftSelection.Navigate(deeplink = NavDeepLinkRequest.Builder.fromUri(link).build())

    /**
     * Opens the store details page with ACTION_VIEW; for packageName "ru.ixvaza.app" the query
     * ends in id=ru.ixvaza.app.
     */
    fun rateApp(packageName: String): GiftSelection = GiftSelection.IntentLaunch(
        intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")),
    )

    /**
     * Main with the stack cleared, then the URI from the deeplink_privileges resource.
     */
    fun privileges(): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_privileges))).build(),
            ),
        ),
    )

    /**
     * Same as the first two steps of soldProduct, ending on the orders screen.
     */
    fun orders(): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_orders))).build(),
            ),
        ),
    )

    /**
     * Every "{orderId}" in the deeplink_order_detail template is replaced, so orderId "42" fills
     * the placeholder with 42; if the template lacks it, the string passes through unchanged.
     */
    fun order(orderId: String): GiftSelection = GiftSelection.Chain(
        listOf(
            GiftSelection.Navigate(
                deeplink = internalDeepLinkManager.mainLink(),
                navOptions = navOptions { popUpTo(R.id.nav_graph) { inclusive = true } },
            ),
            GiftSelection.Navigate(
                deeplink = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_orders))).build(),
            ),
            GiftSelection.Navigate(
                deeplink = NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_order_detail).replace("{orderId}", orderId))).build(),
            ),
        ),
    )

    fun help(): GiftSelection.Screen = GiftSelection.Screen(
        screen = SplashScreens.help(),
    )

    fun onboarding(): GiftSelection.Screen = GiftSelection.Screen(
        screen = SplashScreens.onboarding(),
    )

    /**
     * Forwards isOther to SplashScreens.auth under the name isOtherUser.
     */
    fun auth(isOther: Boolean): GiftSelection.Screen = GiftSelection.Screen(
        screen = SplashScreens.auth(isOtherUser = isOther),
    )

    /**
     * Forwards resetPin to SplashScreens.welcome as isResetPin.
     */
    fun welcome(resetPin: Boolean): GiftSelection.Screen = GiftSelection.Screen(
        screen = SplashScreens.welcome(isResetPin = resetPin),
    )

    /**
     * Keeps url as given; unlike openUrl it does not call normalize.
     */
    fun externalLink(url: String): GiftSelection.External = GiftSelection.External(url)

    companion object
}
