/*
 * Plural ids; callers pass a count to pick the right quantity form.
 */
package resources

import ru.ixvaza.app.R

/** Plural resources under the names the Compose screens use. */
object Plurals {
    val giftsAvailable: Int = R.plurals.cart_gifts_available
    val giftsRemaining: Int = R.plurals.cart_gifts_remaining
}
