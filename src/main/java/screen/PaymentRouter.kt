/*
 * Lets the payment flow be started through a single call, with the implementation deciding how.
 */
package screen

/** The payment flow's container: [onStart] starts a payment. */
internal interface PaymentRouter {
    fun onStart()
}
