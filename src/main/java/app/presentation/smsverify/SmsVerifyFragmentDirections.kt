/*
 * Maps each navigation action leaving the SMS verification screen to a NavDirections value.
 * Actions without arguments use ActionOnlyNavDirections with a resource id. The blocked-account
 * action carries a message, so a private data class packs it into a Bundle.
 */
package app.presentation.smsverify

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

object SmsVerifyFragmentDirections {
    val actions: SmsVerifyActions = SmsVerifyActions()

    class SmsVerifyActions {
        fun popBack(): NavDirections = ActionOnlyNavDirections(R.id.action_smsVerifyFragment_pop)

        fun toDashboardGraph(): NavDirections = ActionOnlyNavDirections(R.id.action_smsVerifyFragment_to_dashboard_graph)

        fun toBlockedAccount(
            message: String,
        ): NavDirections = ActionToBlockedAccount(message)
    }

    private data class ActionToBlockedAccount(private val message: String) : NavDirections {

        override val actionId: Int get() = R.id.action_smsVerifyFragment_to_blockedAccountFragment

        /**
         * A new Bundle is built on every access, so changes a caller makes to the returned Bundle
         * never reach the next read.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("message", message)
            return result
        }

        override fun toString() = "ActionSmsVerifyFragmentToBlockedAccountFragment(message=$message)"
    }
}
