/*
 * Builds the pay-later screen's steps as GiftSelection values, sending outside pages through the
 * web view deep link.
 */
package navigation

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider
import destinations.StringIds
import routing.UrlUtils

/** Where the order's pay-later screen leads (PayLaterOrderViewModel): the site's help on credits, a page in the web view, back. */
class PayLaterDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val websiteUrlProvider: WebsiteUrlProvider,
) {
    /**
     * The help url comes from WebsiteUrlProvider and goes through webView like any other page.
     */
    fun creditInfo(): GiftSelection = webView(websiteUrlProvider.helpLink())

    /**
     * The url is encoded first so that it fills one argument of the web_view_deeplink template;
     * the three false values are passed to the template as they are.
     */
    fun webView(url: String): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(StringIds.web_view_deeplink, UrlUtils.encode(url), false, false, false))
        ).build()
    )

    fun close(): GiftSelection = GiftSelection.Back
}
