/*
 * Holds string resource ids, not the strings themselves, so the caller resolves each template with
 * its own resources and fills in the arguments.
 */
package destinations

import ru.ixvaza.app.R

/**
 * The deep link templates the cart's destinations fill in (CartDestinations), as string
 * resources of the app.
 */
object StringIds {
    /**
     * Unlike the other entries, this resource id has no cart_ prefix.
     */
    val product_details_deeplink: Int = R.string.deep_link_to_product_card
    val paylater_deeplink: Int = R.string.cart_paylater_deeplink
    val web_view_deeplink: Int = R.string.cart_web_view_deeplink
    val about_link: Int = R.string.cart_about_link
    val bonus_info_deeplink: Int = R.string.cart_bonus_info_deeplink
    val loyalty_link: Int = R.string.cart_loyalty_link
    val order_info_link: Int = R.string.cart_order_info_link
    val favorites_deeplink: Int = R.string.cart_favorites_deeplink
    val favorites_follow_up_deeplink: Int = R.string.cart_favorites_follow_up_deeplink
}
