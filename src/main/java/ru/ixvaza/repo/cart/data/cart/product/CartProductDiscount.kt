package ru.ixvaza.repo.cart.data.cart.product

/**
 * Amount is in the same integer units as cart prices.
 */
data class CartProductDiscount(
    /**
     * Сумма скидки
     */
    val amount: Int,
    /**
     * Название скидки
     */
    val name: String
)
