/*
 * Builds the help screen's navigation targets as GiftSelection values. Web pages go through the
 * encoded web view deep link, the profile graph is reached by id, notification settings and the
 * dashboard go through deep links, and other apps get a view intent. link and webView lead to the
 * same place.
 */
package helpnavigation

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import app.navigation3.DeepLinkFactory
import config.ProfileStrings
import navigation.GiftSelection
import ru.ixvaza.app.R
import ru.ixvaza.common.packages.ApplicationPackages
import url.UrlHelper

/** Where the help screen leads (ru.ixvaza.help.presentation.HelpViewModel). */
class Destinations(
    private val resourcesRepository: ResourcesRepository,
    private val deepLinkFactory: DeepLinkFactory,
) {
    /** A help page of the site, in the app's web view. */
    fun link(url: String): GiftSelection = webView(url)

    /**
     * The url is encoded with UrlHelper before it fills the web view link's first placeholder,
     * followed by three false arguments.
     */
    fun webView(url: String): GiftSelection = GiftSelection.Link(NavDeepLinkRequest.Builder.fromUri(
        Uri.parse(resourcesRepository.getStringWithArgs(ProfileStrings.webViewLink, UrlHelper.encode(url), false, false, false))
    ).build())

    fun profile(): GiftSelection = GiftSelection.Navigate(R.id.profile_graph)

    /** The notification settings; [section] is not used by that screen. */
    fun settings(section: String?): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(ProfileStrings.notificationsLink))).build()
    )

    fun main(): GiftSelection = GiftSelection.Link(deepLinkFactory.dashboardLink())

    /** The link opened in the named app, or in a browser tab when that app is absent. */
    fun app(app: ApplicationPackages, url: String): GiftSelection = GiftSelection.OpenExternal(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.appName), fallbackUrl = url
    )
}
