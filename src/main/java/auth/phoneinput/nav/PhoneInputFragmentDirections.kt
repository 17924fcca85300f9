/*
 * Builds NavDirections for the three exits from the phone-input fragment. Each factory in the
 * companion returns either a private data class that packs its fields into a Bundle or, for the
 * argument-free dashboard jump, an ActionOnlyNavDirections.
 */
package auth.phoneinput.nav

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class PhoneInputFragmentDirections {
    companion object {
        fun toSmsVerify(
            viewPosition: Int,
            authId: String,
            formattedPhone: String,
            isFirstLaunch: Boolean,
            navigateBack: Boolean
        ): NavDirections = ActionPhoneInputFragmentToSmsVerifyFragment(viewPosition, authId,
            formattedPhone, isFirstLaunch, navigateBack)

        fun toDashboardGraph(): NavDirections =
            ActionOnlyNavDirections(R.id.action_phoneInputFragment_to_dashboard_graph)

        fun toBlockedAccount(message: String) : NavDirections =
            ActionPhoneInputFragmentToBlockedAccountFragment(message)
    }

    /**
     * As a data class, two instances with equal fields compare equal; the action id is fixed and
     * only the Bundle contents vary.
     */
    private data class ActionPhoneInputFragmentToSmsVerifyFragment(
        val viewPosition: Int,
        val authId: String,
        val formattedPhone: String,
        val isFirstLaunch: Boolean,
        val navigateBack: Boolean
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_phoneInputFragment_to_smsVerifyFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changing one result does
                // not affect later reads. The keys must match the argument names the destination
                // reads, for example formattedPhone rather than phone.
                val __result = Bundle()
                __result.putInt("viewPosition", this.viewPosition)
                __result.putString("authId", this.authId)
                __result.putString("formattedPhone", this.formattedPhone)
                __result.putBoolean("isFirstLaunch", this.isFirstLaunch)
                __result.putBoolean("navigateBack", this.navigateBack)
                return __result
            }
    }

    private data class ActionPhoneInputFragmentToBlockedAccountFragment(val message: String) : NavDirections {

        override val actionId: Int
            get() = R.id.action_phoneInputFragment_to_blockedAccountFragment

        override val arguments: Bundle
            get() {
                val __result = Bundle()
                __result.putString("message", this.message)
                return __result
            }

    }
}
