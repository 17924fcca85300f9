/*
 * Defines the single navigation command from the product card to the SMS verification sheet. The
 * companion factory wraps its three inputs in a private NavDirections, whose arguments getter
 * writes them to a new Bundle under fixed keys on each read.
 */
package app.navigation.directions

import android.os.Bundle
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

public class ProductCardDirections {
    private data class ActionProductCardFragmentToSmsVerifyBottomSheetFragment(
        val isFirstLaunch: Boolean,
        val authId: String,
        val formattedPhone: String
    ) : NavDirections {
        override val actionId: Int
                get() = R.id.action_productCardFragment_to_smsVerifyBottomSheetFragment

        override val arguments: Bundle
            @Suppress("DEPRECATION", "RedundantSuppression")
            get() {
                val result = Bundle()
                result.putBoolean("isFirstLaunch", this.isFirstLaunch)
                result.putString("authId", this.authId)
                result.putString("formattedPhone", this.formattedPhone)
                return result
            }
    }

    /**
     * This companion has no actions property, so callers invoke
     * ProductCardDirections.smsVerifyBottomSheet(...) directly.
     */
    public companion object ProductCardActions {
        public fun smsVerifyBottomSheet(
            isFirstLaunch: Boolean,
            authId: String,
            formattedPhone: String
        ): NavDirections = ActionProductCardFragmentToSmsVerifyBottomSheetFragment(
            isFirstLaunch, authId, formattedPhone)
    }
}
