/*
 * Wraps the two actions that lead out of card binding as NavDirections without arguments: one to
 * the result screen and one back to the form.
 */
package ho

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.yandex.pay.base.R

/** The binding has ended (bound or failed): the add-card flow's result screen (BackedFeedBackFragment). */
internal object BindingResultScreen {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_binding_result)
}

/** The bank refused the card: back to the add-card form. */
internal object BindingFailureScreen {
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_binding_failure)
}
