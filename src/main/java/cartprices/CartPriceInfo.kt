/*
 * Models the payment sheet's cart lines as a sealed hierarchy whose three subclasses differ only
 * in the fixed Type each reports.
 */
package cartprices

import com.yandex.pay.base.api.CurrencyCode

/** An amount of money as a decimal string, e.g. "1500.00". */
data class Amount(val value: String)

/** A line of the payment sheet's cart: a product's price, or a discount or credit taken off the total. */
sealed class CartPriceInfo {
    abstract val label: String?
    abstract val amount: Amount
    abstract val currencyCode: CurrencyCode
    abstract val type: Type

    /** Lines are shown in this order: products, then discounts, then credits. */
    enum class Type { REGULAR, DISCOUNT, CREDIT }

    data class RegularPrice(override val label: String?, override val amount: Amount, override val currencyCode: CurrencyCode) : CartPriceInfo() {
        /**
         * type is a getter rather than a constructor property, so it takes no part in equals,
         * hashCode or copy. Lines of different subclasses are still unequal, because the generated
         * equals checks the class.
         */
        override val type get() = Type.REGULAR
    }

    data class DiscountedPrice(override val label: String?, override val amount: Amount, override val currencyCode: CurrencyCode) : CartPriceInfo() {
        override val type get() = Type.DISCOUNT
    }

    data class CreditedPrice(override val label: String?, override val amount: Amount, override val currencyCode: CurrencyCode) : CartPriceInfo() {
        override val type get() = Type.CREDIT
    }
}
