/*
 * Turns the pay-later screen's targets into navigation selections. Back is a fixed value, while
 * the web page and the cart are deep links read from resource strings and parsed into navigation
 * requests.
 */
package paylaternavigation

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import destinations.StringIds
import navigation.GiftSelection
import ru.ixvaza.app.R
import routing.UrlUtils

/** Where the cart's pay-later screen leads (PayLaterCartViewModel): back, a page of the site in the web view, the cart. */
class Destinations(private val resourcesRepository: ResourcesRepository) {
    fun back(): GiftSelection = GiftSelection.Back

    /**
     * The url is encoded before it goes into the template, so its own slashes and query stay one
     * argument.
     */
    fun webPage(url: String): GiftSelection = link(StringIds.web_view_deeplink, UrlUtils.encode(url), false, false, false)

    fun cart(): GiftSelection = link(R.string.favorites_deeplink_cart)

    private fun link(uri: Int, vararg args: Any): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getStringWithArgs(uri, *args))).build()
    )
}
