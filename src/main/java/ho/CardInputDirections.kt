/*
 * Wraps the return variant's two navigation actions as NavDirections that carry no arguments: one
 * to its result screen and one to the bank's 3DS page.
 */
package ho

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.yandex.pay.base.R

/** The return variant's card is bound (or refused): its binding result screen (ReturnVariantFeedBackFragment). */
internal object ResultDirections {
    fun actionToResult(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_card_input_feedback)
}

/** The bank asks its 3DS confirmation of the return variant's card: its page, in the variant's graph. */
internal object Confirm3dsDirections {
    fun actionToConfirm3ds(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_card_input_confirm3ds)
}
