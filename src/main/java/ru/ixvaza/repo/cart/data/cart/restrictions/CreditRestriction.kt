package ru.ixvaza.repo.cart.data.cart.restrictions

import ru.ixvaza.repo.cart.data.cart.product.CartProductImage

/**
 * Ограничение по рассрочке
 *
 * @property isCreditButtonAvailable Доступность кнопки рассрочки
 * @property restrictedProducts Товары, ограничивающие использование рассрочки
 * @property hasLoyaltyRestriction Ограничение по лояльности
 */
data class CreditRestriction(
    val isCreditButtonAvailable: Boolean,
    val hasLoyaltyRestriction: Boolean,
    val restrictedProducts: List<RestrictedProduct>
) {
    /**
     * One cart line that blocks the credit option; cartItemId ties it back to the cart entry, and
     * price is a whole Int.
     */
    data class RestrictedProduct(
        val cartItemId: String,
        val name: String,
        val images: List<CartProductImage>,
        val price: Int
    )
}
