package ru.ixvaza.product.availability.model.shop

/**
 * Option of shop to get a product.
 *
 * Could be unknown, if such option [UNKNOWN].
 *
 */
enum class ShopOptionCode {
    /**
     * ShopOption parcels these by name, so renaming constants changes what is stored.
     */
    BUY_IN_SHOP, DELIVERY_FROM_SHOP, ONLY_ONLINE_PAYMENT, PICKUP, UNKNOWN
}
