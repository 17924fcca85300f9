/*
 * Exposes string resource ids under snake_case names, each matching the resource entry it reads.
 * Every member is a getter that reads R on access, so each call returns the current R value.
 */
package strings

import com.yandex.pay.base.R

/** String resources of the payment SDK's views, by the names its code reads. */
object CoreStrings {
    val yandex_pay_default_merchant: Int get() = R.string.yandex_pay_default_merchant
    val payment_error_network: Int get() = R.string.payment_error_network
    val ypay_cart_cart: Int get() = R.string.ypay_cart_cart
    val ypay_card_selection_button_title: Int get() = R.string.ypay_card_selection_button_title
    // The payment screen's rows (PaymentSnippetView).
    val yandex_pay_title: Int get() = R.string.yandex_pay_title
    val yandex_pay_logo_accessibility: Int get() = R.string.yandex_pay_logo_accessibility
    val yandex_pay_card: Int get() = R.string.yandex_pay_card
    val yandex_pay_loyalty_program: Int get() = R.string.yandex_pay_loyalty_program
    val yandex_pay_plus_points_limit_reached: Int get() = R.string.yandex_pay_plus_points_limit_reached
    // The payment screen (BasePaymentFragment).
    val ypay_avatar_content_description: Int get() = R.string.ypay_avatar_content_description
    val ypay_avatar_click_label: Int get() = R.string.ypay_avatar_click_label
    /**
     * The pay button has separate titles for its idle and loading states.
     */
    val ypay_payment_button_title: Int get() = R.string.ypay_payment_button_title
    val ypay_payment_button_title_loading: Int get() = R.string.ypay_payment_button_title_loading
    val ypay_billing_contact_button_title: Int get() = R.string.ypay_billing_contact_button_title
}
