package cartmapper

import cartdomain.CartInfo
import cartstate.CartState

/** The cart screen's content for a cart; the screen's default title is used. */
fun CartInfo.toCartState(): CartState.Content = CartState.Content(
    header = null,
    items = items,
    totalAmount = total,
    currencyCode = currencyCode,
    cashBack = null,
)
