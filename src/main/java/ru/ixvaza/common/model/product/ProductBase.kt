/*
 * Defines the status, price and availability flags that products share, and derives a card state
 * from them. The extension functions in ProductBaseKt read these same members to decide which
 * price, credit and subscribe elements are shown.
 */
package ru.ixvaza.common.model.product

import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.ProductV2Status
import ru.ixvaza.common.model.product.v2.ProductV2StatusId
import ru.ixvaza.common.model.product.v2.card.ProductCardState

public interface ProductBase {
    public val status: ProductV2Status
    public val price: ProductV2Price
    public val isPreorderable: Boolean
    public val isPriceVisible: Boolean
    public val isSubscribable: Boolean
    public val isCartAvailable: Boolean

    /**
     * Sold-out status is checked first, so it wins over every flag. When the cart is available,
     * the result is always DEFAULT. If the cart is unavailable but both subscribable and
     * preorderable are true, none of the specific branches match and the result is also DEFAULT.
     */
    public fun getCardState(): ProductCardState =
        when {
            status.id == ProductV2StatusId.SOLD_OUT -> {
                ProductCardState.SOLD_OUT
            }

            !isCartAvailable && !isSubscribable && !isPreorderable -> {
                ProductCardState.NOT_AVAILABLE
            }

            !isCartAvailable && !isSubscribable && isPreorderable -> {
                ProductCardState.REQUEST_SELL_START
            }

            !isCartAvailable && isSubscribable && !isPreorderable -> {
                ProductCardState.SUBSCRIBE_ARRIVAL
            }

            else -> ProductCardState.DEFAULT
        }
}
