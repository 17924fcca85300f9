/*
 * Lists the product label kinds, each paired with the lowercase string key held in type.
 */
package ru.ixvaza.app.data.model.main.product

enum class ProductLabelType(val type: String) {
    NEW("new"),
    DEFERRED_PAYMENT("deferred_payment"),
    SPECIAL_OFFER("special_offer"),
    DELIVERY("delivery"),
    CREDIT("credit"),
    UPGRADE("leasing"),
    PAYMENT("payment")
}
