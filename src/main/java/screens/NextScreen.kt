/*
 * Supplies the navigation action that closes the card-binding flow.
 */
package screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.yandex.pay.base.R

/** After the binding result screen: the add-card flow closes, back to the card list that opened it. */
internal object NextScreen {
    /**
     * Carries no arguments, and a new directions object is made on each call.
     */
    fun create(): NavDirections = ActionOnlyNavDirections(R.id.ypay_action_binding_close)
}
