/*
 * Builds each target as a deep link request wrapped in GiftSelection.Link. Site pages and the cart
 * go through webLink, which puts the page's address, passed through UrlHelper.encode, into the web
 * view deep link string. History and the game are deep link strings read from resources as they
 * are.
 */
package e80

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import app.config.ResourcesRepository
import app.navigation3.WebsiteUrlProvider
import config.ProfileStrings
import navigation.GiftSelection
import resources.R
import url.UrlHelper

/**
 * Where the privileges screen leads: its history (profile_graph), the cart, the game and the site's
 * loyalty pages in the web view.
 */
class PrivilegesDestinations(
    private val resourcesRepository: ResourcesRepository,
    private val websiteUrlProvider: WebsiteUrlProvider,
) {
    fun webLink(link: String): GiftSelection.Link = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(
            Uri.parse(resourcesRepository.getStringWithArgs(ProfileStrings.webViewLink, UrlHelper.encode(link), false, false, false))
        ).build()
    )

    fun partners(): GiftSelection.Link = sitePage(R.string.privileges_partners_path)

    fun coupons(): GiftSelection.Link = sitePage(R.string.privileges_coupons_path)

    fun rules(): GiftSelection.Link = sitePage(R.string.privileges_rules_path)

    fun cart(): GiftSelection.Link = webLink(websiteUrlProvider.getCartUrl())

    fun game(): GiftSelection.Link = link(ProfileStrings.gameLink)

    fun history(): GiftSelection.Link = link(R.string.privileges_deeplink_history)

    /**
     * Joins the main page URL and the path string with nothing between them, so any slash between
     * the two must come from one of the strings.
     */
    private fun sitePage(path: Int) = webLink(websiteUrlProvider.mainPageUrl() + resourcesRepository.getString(path))

    private fun link(id: Int) = GiftSelection.Link(
        NavDeepLinkRequest.Builder.fromUri(Uri.parse(resourcesRepository.getString(id))).build()
    )
}
