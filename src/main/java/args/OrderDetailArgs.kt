/*
 * Reads the order detail screen's orderId from a navigation Bundle; a missing or null value throws
 * IllegalArgumentException rather than falling back to a default.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The order of the order detail screen ("orderId" of ixvaza://orders/{orderId}). */
data class OrderDetailArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDetailArgs = OrderDetailArgs(
            bundle.getString("orderId") ?: throw IllegalArgumentException("Required argument \"orderId\" is missing")
        )
    }
}
