package graphs

import com.yandex.pay.base.R

/** The card input flows' own graphs: their screens' view models live as long as they do. */
internal object NavGraphIds {
    /** The continuous variant: the card input that goes on to the payment itself. */
    val cardInputGraph: Int = R.id.ypay_card_input_nav_graph

    /** The return variant: the card input that returns to the payment screen. */
    val returnVariantGraph: Int = R.id.ypay_return_variant_nav_graph
}
