/*
 * Kinds of shop, including a separate UNKNOWN value.
 */
package ru.ixvaza.product.availability.model.shop

/**
 * Shop type.
 *
 */
enum class ShopType {
    JURA, KIBERMARKET, IXVAZA, TVOYDOM, IXVAZA_ON_SALE_POINT, UNKNOWN
}
