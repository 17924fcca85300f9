package ru.ixvaza.repo.cart.data.cart.product

/**
 * retinaSrc is optional; callers fall back to src when it is null.
 */
data class CartProductImage(
    /**
     * Ссылка на изображение
     */
    val src: String,
    /**
     * Ссылка на изображение в высоком качестве
     */
    val retinaSrc: String?
)
