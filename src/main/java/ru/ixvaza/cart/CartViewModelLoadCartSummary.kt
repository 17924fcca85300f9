/*
 * Awaits listings and restrictions, hands the listings to the view model, then returns a state
 * with the loader cleared and both stored.
 */
package ru.ixvaza.cart

import b30.ContactForm
import kotlinx.coroutines.Deferred
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions

internal suspend fun CartState.loadCartSummary(
    viewModel: CartViewModel,
    cartItems: Deferred<List<CartListing>>,
    restrictions: Deferred<CartAeroflotRestrictions>,
    checkoutForm: ContactForm
): CartState {
    val listings = cartItems.await()
    // Called before awaiting restrictions, so a failure there still leaves the items updated.
    viewModel.updateItems(listings)
    val restrictionsData = restrictions.await()
    return copy(
        loader = null,
        restrictions = restrictionsData,
        cartListings = listings,
        checkoutContactForm = checkoutForm
    )
}
