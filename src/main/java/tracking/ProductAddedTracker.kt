/*
 * Hands d a message with the added item's productId; the tracker keeps no state.
 */
package tracking

import action.CartAction
import logging.d

/**
 * Reports a product put into the cart from the cart screen (its accessories); here it is written
 * to the log.
 */
class ProductAddedTracker {

    fun track(item: CartAction.AddToCart) = d("cart: product ${item.productId} added")
}
