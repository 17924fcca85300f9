/*
 * Holds the payment sheet's destination ids and its graph's resource id for the navigation
 * component to start from.
 */
package ii

import ru.ixvaza.app.R

/** Start screens of the payment sheet (YPayActivity): signed in, and the sign-in of each pay flow. */
internal object NavArgs {
    val DEFAULT_DESTINATION: Int = R.id.ypay_payment_destination
    val NATIVE_DESTINATION: Int = R.id.ypay_auth_destination
    val WEB_DESTINATION: Int = R.id.ypay_checkout_destination
    /** Where a payment starts over: the payment screen. */
    val rsVariant: Int = R.id.ypay_payment_destination
    /**
     * Holds the same id as DEFAULT_DESTINATION and rsVariant, so all three name one screen.
     */
    val DEFAULT: Int = R.id.ypay_payment_destination
}

/** The payment sheet's root graph; the component adds its screens to it. */
internal object NavGraphs {
    /**
     * An R.xml resource id rather than an R.navigation one.
     */
    val ROOT: Int = R.xml.ypay_root_graph
}
