/*
 * Reads the cancel screen's order id out of a navigation Bundle, failing with
 * IllegalArgumentException when "orderId" is absent or null.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The order that the cancel screen and its confirmation sheet are about ("orderId" of their deep links). */
data class CancelOrderArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CancelOrderArgs = CancelOrderArgs(
            bundle.getString("orderId") ?: throw IllegalArgumentException("Required argument \"orderId\" is missing")
        )
    }
}
