/*
 * Holds string resource ids only, not text; each value must be resolved to a string where it is
 * used.
 */
package cartui

import ru.ixvaza.app.R

/**
 * The cart's own strings read through ResourcesRepository: authMessage is the site's sign-in page
 * that a guest is sent to from a row that needs an account.
 */
object CartStrings {
    val authMessage: Int = R.string.cart_auth_link

    /** The about-loyalty sheet's page: its path on the site and the web view's deep link it opens in. */
    val loyaltyPath: Int = R.string.cart_loyalty_path
    val webViewDeepLinkFormat: Int = R.string.cart_web_view_deeplink
}
