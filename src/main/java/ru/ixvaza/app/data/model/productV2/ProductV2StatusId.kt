/*
 * Stock states of a product, parcelled by name inside ProductV2Status.
 */
package ru.ixvaza.app.data.model.productV2

enum class ProductV2StatusId {
    COMING_SOON,
    IN_STOCK,
    NOT_AVAILABLE,
    PICKUP,
    PREORDER,
    SHOWCASE,
    UNDER_ORDER
}
