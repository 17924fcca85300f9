package ru.ixvaza.repo.cart.data.cart.product

/**
 * Flattened product without vipServices, brand or section, used inside VipService to keep the
 * structure non-recursive.
 */
data class CartProductWithoutService(
    /**
     * Ид товара
     */
    val id: String,
    /**
     * Артикул товара
     */
    val article: String,
    /**
     * Относительный путь до товара
     */
    val url: String,
    /**
     * True если товар услуга
     */
    val isService: Boolean,
    /**
     * True если товар VIP услуга
     */
    val isVipService: Boolean,
    /**
     * Название товара
     */
    val name: String,
    /**
     * Цена
     */
    val price: Int,
    /**
     * Список изображений
     */
    val images: List<CartProductImage>,
    /**
     * Хлебные крошки для отображение связки Основной раздел/Под раздел
     */
    val breadcrumbs: List<String>
)
