package ru.ixvaza.facade.models.common

/**
 * value is the string sent as the add-to-cart method; it keeps its own spelling, so ADDFROMCREDIT
 * sends camel case.
 */
enum class AddToCartMethod(val value: String) {
    PLUS("plus"),                   // список товаров, плюсик добавил
    CART_INPUT("cart_input"),        // экран добавления с помощью кода
    /**
     * Shares a screen with CART_INPUT; only the value sent tells the two apart.
     */
    CART_DROPDOWN("cart_dropdown"),    // экран добавления с помощью кода
    PRODUCT("product"),                   // карта товара, добавил на карте товара
    PRODUCT_FLOAT("product_float"),    // карта товара, добавил через полосу плавающей кнопки (появляется при скролле вниз)
    ADDFROMCREDIT("addFromCredit")
}
