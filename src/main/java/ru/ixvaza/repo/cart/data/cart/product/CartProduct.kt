package ru.ixvaza.repo.cart.data.cart.product

/**
 * Catalogue data for a cart line. Nullable brand and section may be absent; list fields may be
 * empty.
 */
data class CartProduct(
    /**
     * Ид товара
     */
    val id: String,
    /**
     * Артикул
     */
    val article: String,
    /**
     * Имя товара
     */
    val name: String,
    /**
     * Название бренда
     */
    val brand: String?,
    /**
     * True если товар услуга
     */
    val isService: Boolean,
    /**
     * True если товар VIP услуга
     */
    val isVipService: Boolean,
    /**
     * Изображения товара
     */
    val images: List<CartProductImage>,
    /**
     * Цена товара
     */
    val price: Price,
    /**
     * Информация о секции
     */
    val section: Section?,
    /**
     * Хлебные крошки для отображение связки Основной раздел/Под раздел
     */
    val breadcrumbs: List<String>,
    val url: String,
    /**
     * Список доступных услуг для товара
     */
    val vipServices: List<VipService>
) {
    /**
     * Only price is required; oldPrice and marketingPrice are null when the product has no
     * previous or discounted price, so display code must fall back to price.
     */
    data class Price(
        /**
         * Цена
         */
        val price: Int,
        /**
         * Старая цена
         */
        val oldPrice: Int?,
        /**
         * Цена со скидкой
         */
        val marketingPrice: Int?
    )

    /**
     * Slug is a url fragment, not a full address.
     */
    data class Section(
        /**
         * Ид раздела
         */
        val id: String,
        /**
         * Имя раздела
         */
        val name: String,
        /**
         * Часть url раздела
         */
        val slug: String
    )

    /**
     * Products listed here are CartProductWithoutService, which has no vipServices field, so
     * services never nest inside services.
     */
    data class VipService(
        /**
         * Информация о разделе
         */
        val section: Section,
        /**
         * Список товаров доступных для услуги
         */
        val products: List<CartProductWithoutService>
    )
}
