/*
 * Two action-only directions of the continuous card input flow, neither carrying arguments; the
 * navigation graph must contain these action ids, or navigating with them throws.
 */
package destinations

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.yandex.pay.base.R

/** The continuous variant's binding failed: its binding result screen (FeedBackFragment). */
internal object CardBindingResultDirections {
    fun action(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_card_input_binding_result)
}

/** The continuous variant's card is bound: its graph closes, on to the payment screen with the new card. */
internal object CardInputResultDirections {
    fun action(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_card_input_result)
}
