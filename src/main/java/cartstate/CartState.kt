/*
 * Models the cart area as either a loading placeholder count or the full content.
 */
package cartstate

import cartprices.Amount
import cartprices.CartPriceInfo
import com.yandex.pay.base.api.CurrencyCode
import wm.CartHeader

/** What the payment sheet's cart shows: placeholders while loading, then its lines and total. */
sealed class CartState {
    data class Loading(val itemCount: Int) : CartState()

    /**
     * items is a var, so it can be reassigned on an existing Content, unlike the other fields.
     */
    data class Content(
        val header: CartHeader?,
        var items: List<CartPriceInfo>,
        val totalAmount: Amount,
        val currencyCode: CurrencyCode,
        val cashBack: CashBack?,
    ) : CartState()

    /** The cashback the payment earns, as shown. */
    data class CashBack(val text: String)
}
