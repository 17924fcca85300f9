/*
 * Exposes the one-button payment's two navigation targets as ActionOnlyNavDirections, which carry
 * only an id and an empty argument bundle.
 */
package navparams

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

/** The one-button payment's 3-DS confirmation, opened when the bank asks for it. */
internal object OneButtonPaymentGraphNavParams {
    fun confirm3DS(): NavDirections = ActionOnlyNavDirections(R.id.confirm3ds_graph)
}

/** The one-button payment's summary: the payment's result. */
internal object OneButtonPaymentSummaryNavParams {
    fun summary(): NavDirections = ActionOnlyNavDirections(R.id.ypay_payment_result_destination)
}
