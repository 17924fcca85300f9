/*
 * Gathers the compare screens' navigation targets: string resource ids of deep links, action and
 * destination ids, and a builder of the category screen's link request. The ids are resolved into
 * strings or routes by the screens that read them, and several names share one resource.
 */
package compare

import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import ru.ixvaza.app.R

/** The links the compare screens' destinations open (string resources of compare_graph and the catalog). */
object DeepLinks {
    /** The sign-in sheet ("search" in the destinations' names; the flag it is formatted with is not in the link). */
    val SEARCH: Int = R.string.favorites_deeplink_sign_in
    /**
     * The home link; MAIN_COMPARE points at the same resource.
     */
    val HOME: Int = R.string.deep_link_to_dashboard_graph
    /** A catalog section's listing: two empty format slots, then the section's name and id. */
    val SECTION: Int = R.string.compare_deeplink_section
    /** The compare products screen's links (its destinations' FilialUrls): sign-in sheet, home, product card, continued registration, arrival subscription. */
    val COMPARE_AUTH: Int = R.string.favorites_deeplink_sign_in
    val COMPARE_SEARCH: Int = R.string.favorites_deeplink_sign_in
    val MAIN_COMPARE: Int = R.string.deep_link_to_dashboard_graph
    val PRODUCT: Int = R.string.deep_link_to_product_card
    val CONTINUE_REGISTRATION: Int = R.string.favorites_deeplink_auth
    val PRODUCT_DETAILS: Int = R.string.favorites_deeplink_subscription
}

/** The compare products screen's sheets: the personal price and the add-to-cart sheet (the app's global actions). */
object CompareScreenIds {
    val PRICE_INFO: Int = R.id.action_global_personalPriceDialog
    val SHORT_PRODUCT: Int = R.id.action_global_to_add_to_cart_graph
}

/** The compare products screen of a category (compare_graph). */
object CategoryRoutes {
    /**
     * Both id and name are URI-encoded, so a slash or ampersand in them stays inside its own path
     * segment or query value; for example the name "A&B" becomes "A%26B".
     */
    fun of(id: String, name: String): NavDeepLinkRequest = NavDeepLinkRequest.Builder
        .fromUri(Uri.parse("ixvaza://compare/category/${Uri.encode(id)}?name=${Uri.encode(name)}"))
        .build()
}

object DestinationIds {
    /**
     * The compare categories screen's destination id.
     */
    val CATEGORIES: Int = R.id.compareCategoriesFragment
}
