/*
 * Visibility rules for parts of a product card. They are derived from the status id, the
 * availability flags and whether the display or fallback price is zero.
 */
@file:JvmName("ProductBaseKt")

package ru.ixvaza.common.model.product

import ru.ixvaza.common.model.product.v2.pickDisplayPrice
import ru.ixvaza.common.model.product.v2.pickFallbackPrice
import ru.ixvaza.common.model.product.v2.ProductV2StatusId

/**
 * Bonuses follow isShowPrice, except that a SOLD_OUT status always hides them.
 */
public fun ProductBase.isShowBonuses(): Boolean {
    return when (status.id) {
        ProductV2StatusId.SOLD_OUT -> false
        else -> isShowPrice
    }
}

public fun ProductBase.isShowCart(): Boolean {
    return isCartAvailable
}

public fun ProductBase.isShowCredit(): Boolean {
    return when (status.id) {
        ProductV2StatusId.IN_STOCK,
        ProductV2StatusId.PICKUP,
        ProductV2StatusId.SHOWCASE
        -> true

        else -> false
    }
}

public val ProductBase.isShowOldPrice: Boolean
    get() = when (status.id) {
        // Only the IN_STOCK, PICKUP and SHOWCASE statuses can show an old price, and only when the
        // main price is shown and the fallback price is non-zero.
        ProductV2StatusId.IN_STOCK,
        ProductV2StatusId.PICKUP,
        ProductV2StatusId.SHOWCASE -> isShowPrice && price.pickFallbackPrice() != 0

        else -> false
    }

public val ProductBase.isShowPrice: Boolean
    get() = isPriceVisible && price.pickDisplayPrice() != 0

public fun ProductBase.isShowSubscribe(): Boolean {
    // Returns true if either the subscribable or the preorderable flag is set.
    return isSubscribable || isPreorderable
}
