/*
 * Reads the payment sheet's required orderId from its Bundle; if it is missing or null,
 * IllegalArgumentException is thrown instead of using a default.
 */
package arguments

import android.os.Bundle
import androidx.navigation.NavArgs

/** The order whose payment method the payment sheet changes ("orderId" of its deep link). */
data class OrderPaymentArgs(val orderId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderPaymentArgs = OrderPaymentArgs(
            bundle.getString("orderId") ?: throw IllegalArgumentException("Required argument \"orderId\" is missing")
        )
    }
}
