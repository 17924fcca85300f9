/*
 * Maps the names the profile and stories code read to string resource ids of error texts and deep
 * links. Several names share one resource, so changing a resource changes every name mapped to it.
 */
package config

import ru.ixvaza.app.R

/** String resources under the names the profile code reads. */
object ProfileStrings {
    val notificationsSubscriptionError: Int = R.string.profile_notifications_subscription_error
    val saveEmailError: Int = R.string.profile_save_email_error
    // the profile's routes (ru.ixvaza.profile.profile.ProfileDestinations)
    val profileLink: Int = R.string.profile_deeplink_sign_in
    val profileWithFlagLink: Int = R.string.profile_deeplink_sign_in_first
    val profileWithOptionsLink: Int = R.string.profile_deeplink_sign_in_first
    val clearStackParam: Int = R.string.profile_deeplink_clear_stack
    val favoritesLink: Int = R.string.profile_deeplink_favorites
    val compareLink: Int = R.string.profile_deeplink_compare
    val ordersLink: Int = R.string.deeplink_orders
    val editLink: Int = R.string.profile_deeplink_edit
    val gameLink: Int = R.string.profile_deeplink_game
    val aboutLink: Int = R.string.profile_deeplink_about
    val helpLink: Int = R.string.profile_deeplink_help
    val supportLink: Int = R.string.profile_deeplink_feedback
    val paymentsLink: Int = R.string.profile_deeplink_consultant
    val addressesLink: Int = R.string.profile_deeplink_notifications_center
    val notificationsLink: Int = R.string.profile_deeplink_notifications
    val storyLink: Int = R.string.profile_deeplink_story
    // the routes a story's button opens (ru.ixvaza.stories.StoriesDestinations)
    val favoritesDeepLink: Int = R.string.profile_deeplink_favorites
    val ordersDeepLink: Int = R.string.deeplink_orders
    val orderDeepLink: Int = R.string.deeplink_order_detail
    val productDeepLink: Int = R.string.stories_deeplink_product
    /**
     * webViewDeepLink, webViewLink and webViewLinkWithParams all share this one template resource.
     */
    val webViewDeepLink: Int = R.string.deeplink_webview_template
    val webViewLink: Int = R.string.deeplink_webview_template
    val webViewLinkWithParams: Int = R.string.deeplink_webview_template
    // the product card by its article (SoldProductCardDestinations.openProduct)
    val PRODUCT: Int = R.string.sold_product_route_article
}
