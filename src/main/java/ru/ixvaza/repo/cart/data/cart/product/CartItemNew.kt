package ru.ixvaza.repo.cart.data.cart.product

/**
 * One cart line. Price and discount are totals for the whole quantity, not per unit. Product is
 * nullable, so the line can exist without product details and consumers must handle null.
 */
data class CartItemNew(
    /**
     * Уникальный ид
     */
    val id: String,
    /**
     * Количество добавленных
     */
    val quantity: Int,
    /**
     * Сумма скидки для добавленных
     */
    val discount: Int,
    /**
     * Сумма за количество
     */
    val price: Int,
    val appliedDiscounts: List<CartProductDiscount>,
    val product: CartProduct?,
    val relatedItems: RelatedItems
) {

    /**
     * Items attached to a cart line; the available flag is carried separately from the list, so an
     * empty list alone does not say whether related items apply.
     */
    data class RelatedItems(
        val available: Boolean,
        val items: List<Item>,
    ) {

        /**
         * Price here is already net of discount and covers the quantity, unlike the per-unit price
         * in CartProduct.Price.
         */
        data class Item(
            /**
             * Ид товара
             */
            val id: String,
            /**
             * Артикул товара
             */
            val article: String,
            /**
             * Название товара
             */
            val name: String,
            /**
             * Сумма за количество с учетом скидки
             */
            val price: Int,
            /**
             * Сумма скидки
             */
            val discount: Int,
            /**
             * Количество
             */
            val quantity: Int,
            val images: List<CartProductImage>,
            val appliedDiscounts: List<CartProductDiscount>,
            val vipServices: List<CartProduct.VipService>
        )

    }

}
