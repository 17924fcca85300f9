/*
 * Holds the layout ids of the payment SDK's screens, each read once when the object loads.
 */
package ji

import ru.ixvaza.app.R

/** Layouts of the payment SDK's screens. */
internal object LayoutIds {
    val fragmentCart: Int = R.layout.ypay_fragment_cart
    val cardListHeader: Int = R.layout.ypay_card_list_header
    val authFragment: Int = R.layout.ypay_fragment_auth
    val ypay_fragment_payment: Int = R.layout.ypay_fragment_payment
    val ypay_fragment_payment_result: Int = R.layout.ypay_fragment_payment_result
}
