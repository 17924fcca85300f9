/*
 * A single-callback contract that the container implements.
 */
package checkout

/** The one-button payment's container: [onCheckoutClick] starts a payment. */
internal interface PaymentRouter {
    fun onCheckoutClick()
}
