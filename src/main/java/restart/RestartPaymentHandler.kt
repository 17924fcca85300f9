/*
 * Wraps a single Router.popTo call with the destination id its caller passes.
 */
package restart

import fp.Router

/** Starts the payment over: back to [startDestination] (the payment screen), dropping what was opened after it. */
internal class RestartPaymentHandler(private val router: Router) {
    operator fun invoke(startDestination: Int) {
        router.popTo(startDestination)
    }
}
