/*
 * Ways an item is added to the cart, each with a fixed string value.
 */
package ru.ixvaza.facade.models.nativ

enum class AddToCartType(val value: String) {
    ONE_CLICK("one_click"),
    PRODUCT_CARD("productCard"),
    BASKET_WITH_INPUT("addFromBasketWithInput"),
    CREDIT("addFromCredit")
}
