/*
 * Exposes string resource ids from the SDK's R class under these property names, and each getter
 * simply returns the matching R.string field.
 */
package localization

import com.yandex.pay.base.R

/** String resources of the payment SDK's card binding, by the names its code reads. */
object Strings {
    val ypay_bind_card_by_nfc_hint: Int get() = R.string.ypay_bind_card_by_nfc_hint
    val total_amount: Int get() = R.string.total_amount
    val discount: Int get() = R.string.discount
    val credit: Int get() = R.string.credit
    val cart_cashback: Int get() = R.string.cart_cashback
}
