/*
 * Builds navigation results as GiftSelection values for a web view host. Each method returns one
 * of four results: a forward screen transition, a chain of deep-link navigations, an activity
 * intent for another app, or a URL to open. Most methods only build values and keep no state. The
 * methods that check installed apps use the application's package manager, and the profile-related
 * chains read their deep-link URIs from string resources or from internalDeepLinkManager. Each
 * chain first pops the back stack up to and including a graph, then pushes its steps in order.
 * resolveIntentUrl and openInBrowser choose between launching an app intent and falling back to a
 * web URL.
 */
package ru.ixvaza.app.presentation.webview

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.navOptions
import applinks.appLinkDestination
import core.DeviceBrand
import core.ResourcesRepository
import deeplinks.InternalDeepLinkManager
import java.net.URISyntaxException
import logging.logError
import packagecheck.DefaultCardUseCase
import router.GiftSelection
import ru.ixvaza.app.R
import ru.ixvaza.common.packages.ApplicationPackages
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.sbp.model.BankAppWrapper
import screens.Screens

class WebViewDestinations(
    appContext: Application,
    private val context: Context,
    private val internalDeepLinkManager: InternalDeepLinkManager,
    private val resourcesRepository: ResourcesRepository,
) {

    /**
     * packageManager and resources come from the application, while notificationSettings reads the
     * package name from the separately injected context.
     */
    private val packageManager = appContext.packageManager
    private val resources = appContext.resources

    companion object

    fun catalog(): GiftSelection.Forward = GiftSelection.Forward(Screens.catalog())

    fun rules(): GiftSelection.Forward = GiftSelection.Forward(WebViewScreens.rulesScreen())

    fun support(): GiftSelection.Forward = GiftSelection.Forward(WebViewScreens.supportScreen())

    fun promo(): GiftSelection = GiftSelection.Forward(Screens.promo())

    fun productList(article: String): GiftSelection.Forward = GiftSelection.Forward(
        WebViewScreens.productListScreen(
            article,
            ScreenName.WEB_VIEW,
            blockType = BlockType.LIST_PRODUCT
        )
    )

    fun basket(): GiftSelection = GiftSelection.Forward(Screens.basket())

    fun offers(): GiftSelection.Forward = GiftSelection.Forward(Screens.offers())

    fun wallet(): GiftSelection = GiftSelection.Forward(Screens.wallet())

    fun urlScreen(url: String): GiftSelection = GiftSelection.Forward(WebViewScreens.urlScreen(url))

    /**
     * Opens the system notification settings page for the package of the injected context.
     */
    fun notificationSettings(): GiftSelection.ActivityIntent {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        return GiftSelection.ActivityIntent(intent)
    }

    fun externalPage(url: String): GiftSelection.Forward = GiftSelection.Forward(
        Screens.externalPage(
            url,
            showPageTitle = true
        )
    )

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the intent is launched from a context
     * that is not an activity.
     */
    fun dialPhone(uri: Uri): GiftSelection.ActivityIntent {
        val intent = Intent(
            Intent.ACTION_DIAL,
            uri
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return GiftSelection.ActivityIntent(intent)
    }

    fun resolveAppLink(application: ApplicationPackages, uri: String): GiftSelection =
        appLinkDestination(application, uri, packageManager)

    /**
     * The two middle screen arguments are always empty strings, and title may be null.
     */
    fun webViewTitled(url: String, title: String?): GiftSelection = GiftSelection.Forward(
        WebViewScreens.webViewTitledScreen(url, "", "", title)
    )

    /**
     * On Huawei devices the VIEW intent is pinned to the Huawei browser package when it is
     * installed; otherwise it stays unrestricted and the system picks a handler. On other devices
     * the selector limits resolution to apps in the browser category, while the original data URI
     * is still delivered. Every branch passes the url along with the intent.
     */
    fun openInBrowser(url: String): GiftSelection.ActivityIntent = if (DeviceBrand.isHuawei()) {
        if (isPackageInstalled("com.huawei.browser")) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .apply { setPackage("com.huawei.browser") }
            GiftSelection.ActivityIntent(i, url)
        } else {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            GiftSelection.ActivityIntent(i, url)
        }
    } else {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .apply { selector = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER) }
        GiftSelection.ActivityIntent(i, url)
    }

    fun bankApps(banks: List<BankAppWrapper>, qrCode: String, amount: Long): GiftSelection {
        return GiftSelection.Forward(
            Screens.bankApps(banks.toTypedArray(), amount, qrCode)
        )
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser titled with the share string, so the user picks
     * the receiving app each time.
     */
    fun share(link: String): GiftSelection {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, link)
        }
        val intent = Intent.createChooser(
            sendIntent,
            resources.getString(R.string.share)
        )
        return GiftSelection.ActivityIntent(intent)
    }

    fun webPage(url: String): GiftSelection.OpenUrl = GiftSelection.OpenUrl(url)

    fun webView(): GiftSelection = GiftSelection.Forward(WebViewScreens.webViewScreen(ScreenName.WEB_VIEW))

    fun webViewBack(): GiftSelection.Forward = GiftSelection.Forward(WebViewScreens.backScreen(true))

    fun webViewNoBack(): GiftSelection = GiftSelection.Forward(WebViewScreens.noBackScreen(false))

    /**
     * Navigates to profile first, popping up to and including profile_graph, and then to
     * favorites. Favorites therefore sits directly above a fresh profile entry, and back returns
     * to profile.
     */
    fun favorites(): GiftSelection = GiftSelection.NavigateChain(
        listOf(
            GiftSelection.Navigate(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
                navOptions { popUpTo(R.id.profile_graph) { inclusive = true } }
            ),
            GiftSelection.Navigate(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deep_link_favorites))).build()
            )
        )
    )

    fun mobileUrl(url: String): GiftSelection = webPage(url.replace("www.", "m."))

    /**
     * Uses the same two-step profile-then-target pattern as favorites, here ending on the
     * privileges deep link.
     */
    fun privileges(): GiftSelection = GiftSelection.NavigateChain(
        listOf(
            GiftSelection.Navigate(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
                navOptions { popUpTo(R.id.profile_graph) { inclusive = true } }
            ),
            GiftSelection.Navigate(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_privileges))).build()
            )
        )
    )

    /**
     * Unlike favorites, this pops up to nav_graph, and both requests come from
     * internalDeepLinkManager.
     */
    fun profileEdit(): GiftSelection = GiftSelection.NavigateChain(
        listOf(
            GiftSelection.Navigate(
                internalDeepLinkManager.profileRequest(),
                navOptions { popUpTo(R.id.nav_graph) { inclusive = true } }
            ),
            GiftSelection.Navigate(internalDeepLinkManager.profileEditRequest())
        )
    )

    fun orders(): GiftSelection = GiftSelection.NavigateChain(
        listOf(
            GiftSelection.Navigate(
                internalDeepLinkManager.profileRequest(),
                navOptions { popUpTo(R.id.nav_graph) { inclusive = true } }
            ),
            GiftSelection.Navigate(
                NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_orders))).build()
            )
        )
    )

    /**
     * Passes the two steps as separate arguments instead of a list, and the profile step pops up
     * to nav_graph.
     */
    fun compare(): GiftSelection = GiftSelection.NavigateChain(
        GiftSelection.Navigate(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_profile))).build(),
            navOptions { popUpTo(R.id.nav_graph) { inclusive = true } }
        ),
        GiftSelection.Navigate(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_compare))).build()
        )
    )

    /**
     * Builds three steps: profile, orders, then order detail, so back from the detail screen
     * passes through orders to profile. The detail URI is the resource template with "{orderId}"
     * replaced as-is; for example, orderId "42" turns ".../{orderId}" into ".../42".
     */
    fun orderDetail(orderId: String): GiftSelection {
        val profileDeeplink = GiftSelection.Navigate(
            internalDeepLinkManager.profileRequest(),
            navOptions { popUpTo(R.id.nav_graph) { inclusive = true } }
        )
        val ordersDeeplink = GiftSelection.Navigate(
            NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(R.string.deeplink_orders))).build()
        )
        val detailUri = Uri.parse(
            resourcesRepository
                .getString(R.string.deeplink_order_detail)
                .replace("{orderId}", orderId)
        )
        return GiftSelection.NavigateChain(
            listOf(
                profileDeeplink,
                ordersDeeplink,
                GiftSelection.Navigate(NavDeepLinkRequest.Builder.fromUri(detailUri).build())
            )
        )
    }

    fun resolveIntentUrl(url: String): GiftSelection = try {
        val intent: Intent? = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        intent?.addCategory(Intent.CATEGORY_BROWSABLE)
        intent?.component = null
        intent?.selector = null

        // Also covers a null intent or one with no package: both open the original url.
        if (intent?.getPackage() != null) {
            val packageName = intent.getPackage() as String
            val hasPkg: Boolean = isPackageInstalled(packageName)

            when {
                hasPkg -> GiftSelection.ActivityIntent(intent)
                intent.getStringExtra("browser_fallback_url") != null -> {
                    webPage(intent.getStringExtra("browser_fallback_url")!!)
                }
                else -> webPage(url)
            }
        } else {
            webPage(url)
        }
    } catch (e: URISyntaxException) {
        logError("Can't resolve intent:// " + e.toString())
        webPage(url)
    }

    /**
     * Returns the manager's default request, with no options for the back stack.
     */
    fun internalDeepLink(): GiftSelection.Navigate =
        GiftSelection.Navigate(internalDeepLinkManager.defaultRequest())

    /**
     * The manager turns the url into a navigation request.
     */
    fun deepLink(url: String): GiftSelection =
        GiftSelection.Navigate(internalDeepLinkManager.requestForUrl(url))

    /**
     * Delegates the check to DefaultCardUseCase, passing the MATCH_DEFAULT_ONLY flag.
     */
    fun isPackageInstalled(packageName: String): Boolean {
        return DefaultCardUseCase.isInstalled(
            packageManager,
            packageName,
            PackageManager.MATCH_DEFAULT_ONLY
        )
    }
}
