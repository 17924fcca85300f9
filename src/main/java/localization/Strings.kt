package localization

import com.yandex.pay.base.R

/** String resources of the payment SDK's card binding, by the names its code reads. */
object Strings {
    val ypay_bind_card_by_nfc_hint: Int get() = R.string.ypay_bind_card_by_nfc_hint
}
