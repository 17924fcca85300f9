/*
 * Lists the status identifiers; ProductV2Status parcels them by constant name.
 */
package ru.ixvaza.common.model.product.v2

enum class ProductV2StatusId {
    COMING_SOON,
    FIND_PRICE,
    IN_STOCK,
    NOT_AVAILABLE,
    PICKUP,
    PREORDER,
    SHOWCASE,
    UNDER_ORDER,
    SOLD_OUT
}
