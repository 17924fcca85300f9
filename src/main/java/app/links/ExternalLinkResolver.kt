package app.links

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import app.extensions.resolveViewIntent
import logging.Logger
import navigation.NavigationCommand
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import java.net.URISyntaxException
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.packages.ApplicationPackages

class ExternalLinkResolver(
    appContext: Application,
    private val context: Context,
    private val internalDeepLinkManager: DeepLinkFactory,
) {

    /**
     * Used only for the share chooser title.
     */
    private val resources = appContext.resources
    private val packageManager: PackageManager = appContext.packageManager

    /**
     * getPackageInfo throws for an unknown package, and any exception here counts as not
     * installed.
     */
    private fun isPackageInstalled(packageName: String, flags: Int) = try {
        packageManager.getPackageInfo(packageName, flags)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Delegates wholly to the resolveViewIntent extension with this resolver's package manager.
     */
    fun resolveApplicationPackage(packages: ApplicationPackages, url: String): NavigationCommand {
        return packages.resolveViewIntent(url, packageManager)
    }

    fun createInternalDeepLink(): NavigationCommand.DirectionCommand {
        return NavigationCommand.DirectionCommand(internalDeepLinkManager.barcodeDeepLink())
    }

    fun createMainScreenLink(): NavigationCommand {
        return NavigationCommand.NavigateCommand(GlobalDirections.dashboardGraph())
    }

    fun createWebViewLink(url: String): NavigationCommand {
        return NavigationCommand.NavigateCommand(WebViewDirections.actionToListingGraph(url, "", ""))
    }

    fun createDefaultLink(): NavigationCommand {
        return NavigationCommand.NavigateCommand(WebViewDirections.actionToCitiesGraph(false))
    }

    fun createPlaceholderLink(): NavigationCommand {
        return NavigationCommand.NavigateCommand(GlobalDirections.splashFragment("", false))
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the dial intent be started from a context that is not an
     * Activity.
     */
    fun createDialLink(uri: Uri): NavigationCommand.IntentCommand {
        return NavigationCommand.IntentCommand(
            Intent(Intent.ACTION_DIAL, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun createWebUrlLink(url: String): NavigationCommand.ExternalUrlCommand {
        return NavigationCommand.ExternalUrlCommand(url = url)
    }

    fun createMobileLink(url: String): NavigationCommand {
        return createWebUrlLink(url.replace("www.", "m."))
    }

    /**
     * Four outcomes: a named, installed package gives an IntentCommand; a named but missing
     * package gives the browser_fallback_url extra, or the original url without it; no package or
     * a parse failure gives the original url as a web link.
     */
    fun resolveIntentUrl(url: String): NavigationCommand {
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // Adding BROWSABLE and clearing component and selector means the parsed intent can
            // resolve only by its action, data and package, never to a component named inside the
            // URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // Intents without a package skip the installed check and fall through to the web link
            // at the end.
            if (intent?.`package` != null) {
                return if (isPackageInstalled(intent.`package`!!, PackageManager.MATCH_DEFAULT_ONLY)) {
                    NavigationCommand.IntentCommand(intent)
                } else {
                    intent.getStringExtra(FALLBACK_URL)?.let {
                        createWebUrlLink(it)
                    } ?: createWebUrlLink(url)
                }
            }
        } catch (e: URISyntaxException) {
            // Only URISyntaxException is caught and logged; execution then reaches the plain web
            // link below, while other exceptions propagate.
            Logger.error("Can't resolve intent:// $e")
        }
        return createWebUrlLink(url)
    }

    fun createDeepLink(url: String): NavigationCommand {
        return NavigationCommand.DirectionCommand(internalDeepLinkManager.photoViewerLink(url))
    }

    fun createNotificationSettingsLink(): NavigationCommand.IntentCommand {
        return NavigationCommand.IntentCommand(Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            // Settings reads EXTRA_APP_PACKAGE to open the notification page of this app rather
            // than a general list.
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        })
    }

    fun createArticleLink(article: String): NavigationCommand {
        return NavigationCommand.NavigateCommand(WebViewDirections.actionToProductCardGraph(article = article))
    }

    fun createNewsLink(): NavigationCommand {
        return NavigationCommand.NavigateCommand(GlobalDirections.newsAction())
    }

    fun createUrlLink(url: String): NavigationCommand {
        return NavigationCommand.NavigateCommand(WebViewDirections.actionToRedirectFragment(url))
    }

    fun createFirstLaunchLink(): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(WebViewDirections.actionToRegistrationGraph(true))
    }

    fun createPlainLink(url: String): NavigationCommand.NavigateCommand {
        return NavigationCommand.NavigateCommand(GlobalDirections.plainAction(url))
    }

    fun createSearchLink(): NavigationCommand {
        return NavigationCommand.NavigateCommand(WebViewDirections.actionToSearchGraph())
    }

    fun createShareLink(link: String): NavigationCommand {
        val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, link)
        }
        // createChooser makes the system show its picker every time, titled with R.string.share,
        // instead of reusing a default share target.
        val shareIntent = Intent.createChooser(sendIntent, resources.getString(R.string.share))
        return NavigationCommand.IntentCommand(shareIntent)
    }

    private companion object {
        /**
         * Key of the string extra read in resolveIntentUrl when the target package is not
         * installed.
         */
        private const val FALLBACK_URL = "browser_fallback_url"
    }
}
