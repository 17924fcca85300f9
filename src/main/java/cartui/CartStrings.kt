package cartui

import ru.ixvaza.app.R

/**
 * The cart's own strings read through ResourcesRepository: authMessage is the site's sign-in page
 * that a guest is sent to from a row that needs an account.
 */
object CartStrings {
    val authMessage: Int = R.string.cart_auth_link
}
