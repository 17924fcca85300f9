/*
 * Action-only directions with no arguments for the payment flow's 3-DS step and its result;
 * navigating with them needs these action ids in the current graph.
 */
package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

/** The payment flow's 3-DS confirmation, opened when the bank asks for it. */
internal object Payment3dDirections {
    fun actionToPayment3dFragment(): NavDirections = ActionOnlyNavDirections(R.id.ypay_payment_3ds_destination)
}

/** The payment's result, opened when the payment ends. */
internal object TransactionResultDirections {
    fun actionToTransactionResultFragment(): NavDirections = ActionOnlyNavDirections(R.id.ypay_payment_result_destination)
}
