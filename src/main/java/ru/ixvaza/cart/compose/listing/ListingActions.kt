/*
 * Builds the per-row flags. create defaults the old price to clickable, so a caller passes false
 * only to turn that off.
 */
package ru.ixvaza.cart.compose.listing

/**
 * What a cart row lets the user do besides its own buttons: whether its old price opens the price
 * details (a product on its own does, one inside a bundle does not).
 */
object ListingActions {

    class ListingAction(val oldPriceClickable: Boolean)

    fun create(oldPriceClickable: Boolean = true): ListingAction = ListingAction(oldPriceClickable)
}
