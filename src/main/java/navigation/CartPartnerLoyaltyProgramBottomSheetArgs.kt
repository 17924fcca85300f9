/*
 * Reads the partner programme sheet's single index from its navigation bundle.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The partner programme sheet's argument: the programme's index among the cart's partner programmes ("params"). */
data class CartPartnerLoyaltyProgramBottomSheetArgs(val params: Int) : NavArgs {
    companion object {
        /**
         * A missing params key reads as 0, the first programme, not as an error.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CartPartnerLoyaltyProgramBottomSheetArgs(bundle.getInt("params"))
    }
}
