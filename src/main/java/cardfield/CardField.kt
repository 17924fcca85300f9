package cardfield

import com.yandex.pay.base.R

/** Strings of the payment form under the names its views read. */
object CardField {
    /** The legal text under the pay button; its annotated part ("license_agreement_link") opens the terms. */
    val bs_card_field_public_offer: Int get() = R.string.bs_card_field_public_offer
}
