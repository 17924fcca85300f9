package strings

import com.yandex.pay.base.R

/** String resources of the payment SDK's views, by the names its code reads. */
object CoreStrings {
    val yandex_pay_default_merchant: Int get() = R.string.yandex_pay_default_merchant
    val payment_error_network: Int get() = R.string.payment_error_network
    val ypay_cart_cart: Int get() = R.string.ypay_cart_cart
    val ypay_card_selection_button_title: Int get() = R.string.ypay_card_selection_button_title
}
