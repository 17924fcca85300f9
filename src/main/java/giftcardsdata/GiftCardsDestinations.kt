/*
 * Turns the gift cards screen's destinations into GiftSelection links. Each method picks a string
 * resource and fills its placeholders through ResourcesRepository, then wraps the parsed URI in a
 * deep link request. The card sheet reuses the web view link with the site's gift cards address.
 * The payment sheet reuses the cart link, so both sheets lead to ordinary screens.
 */
package giftcardsdata

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider
import config.ProfileStrings
import navigation.GiftSelection
import ru.ixvaza.app.R
import url.UrlHelper

/** Where the gift cards screen leads: sign-in, its confirmation, the cart, the site's pages. */
class GiftCardsDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val websiteUrlProvider: WebsiteUrlProvider,
) {
    fun authorization(): GiftSelection = link(R.string.favorites_deeplink_sign_in)

    fun authConfirmation(authId: String, phone: String): GiftSelection =
        link(R.string.favorites_deeplink_auth, authId, phone, false)

    fun cart(): GiftSelection = link(R.string.favorites_deeplink_cart)

    /**
     * The address is encoded with UrlHelper before it fills the web view link's first placeholder,
     * followed by three false arguments.
     */
    fun webView(url: String): GiftSelection =
        link(ProfileStrings.webViewLink, UrlHelper.encode(url), false, false, false)

    /** The card sheet and the payment sheet are the site's gift cards page in the web view. */
    fun cardSheet(): GiftSelection = webView(websiteUrlProvider.giftCardsLink())

    fun paymentSheet(): GiftSelection = cart()

    /**
     * The args are spread positionally into getStringWithArgs, so each caller must pass them in
     * the order of its resource's placeholders.
     */
    private fun link(uri: Int, vararg args: Any): GiftSelection = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getStringWithArgs(uri, *args))).build()
    )
}
