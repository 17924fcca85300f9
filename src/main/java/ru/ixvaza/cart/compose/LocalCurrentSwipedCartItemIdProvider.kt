package ru.ixvaza.cart.compose

/**
 * Provides the value of the currently swiped cart item
 */
internal object LocalCurrentSwipedCartItemIdProvider : () -> String? {
    /**
     * Read on every call, never cached.
     */
    override fun invoke(): String? = swipedCartItemId
}
