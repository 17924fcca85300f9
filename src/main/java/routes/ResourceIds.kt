/*
 * String resource ids of deep link templates. Several names differ from their resource names; for
 * example, listingDeepLink reads the profile's sign-in-first link.
 */
package routes

import ru.ixvaza.app.R

/** The string resources of the routes the innovation listing opens (InnovationListingDestinations). */
object ResourceIds {
    val listingDeepLink: Int = R.string.profile_deeplink_sign_in_first
    val resourceDeepLink: Int = R.string.innovation_deeplink_cart
    val favoritesRootDeepLink: Int = R.string.profile_deeplink_favorites
    val favoritesDeepLink: Int = R.string.deep_link_favorites
    val productDeepLink: Int = R.string.stories_deeplink_product
    val authDeepLink: Int = R.string.innovation_deeplink_auth
    val articleDeepLink: Int = R.string.deep_link_to_product_card
    val updatingDeepLink: Int = R.string.innovation_deeplink_updating
    /**
     * urlDeepLink shares the web view template with the order routes' webRoute.
     */
    val urlDeepLink: Int = R.string.deeplink_webview_template
}
