/*
 * Reads credit restrictions off a checkout's credit button state. Every answer follows from
 * whether that state is Blocked, and the top-level functions either delegate to the object's
 * checks or mirror them.
 */
package ru.ixvaza.cart.model

/**
 * What keeps the cart from being bought on credit, as its checkout (CartCheckoutUI) holds it: the
 * credit button is blocked by a loyalty card or by products that can't be bought on credit.
 */
object CartRestrictions {

    fun hasCreditRestrictions(checkout: CartCheckoutUI): Boolean =
        checkout.creditButtonState is CartCheckoutUI.CreditButtonState.Blocked

    /**
     * Any state other than Blocked yields an empty list, never null.
     */
    fun restrictedProducts(checkout: CartCheckoutUI): List<CartCheckoutUI.RestrictedProduct> =
        (checkout.creditButtonState as? CartCheckoutUI.CreditButtonState.Blocked)?.restrictedProducts.orEmpty()
}

/**
 * Gives the same answer as hasCreditRestrictions: true exactly when the button state is Blocked.
 */
fun hasRestrictions(checkout: CartCheckoutUI): Boolean = CartRestrictions.hasCreditRestrictions(checkout)

/** Whether a loyalty card is among what blocks the credit. */
fun restrictionFlag(checkout: CartCheckoutUI): Boolean =
    (checkout.creditButtonState as? CartCheckoutUI.CreditButtonState.Blocked)?.hasLoyaltyRestriction == true

fun restrictedProducts(checkout: CartCheckoutUI): List<CartCheckoutUI.RestrictedProduct> =
    CartRestrictions.restrictedProducts(checkout)
