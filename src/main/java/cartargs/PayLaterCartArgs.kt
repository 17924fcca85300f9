/*
 * Reads the pay-later screen's arguments from a bundle in which every value, numbers included,
 * arrives as a string.
 */
package cartargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The cart's pay-later screen's arguments (pay_later_graph's payLaterCartFragment, the query of cart_paylater_deeplink
 * that CartDestinations.payLater fills): the cart's total and discount, the buyer's phone, name and e-mail, the
 * Aeroflot participant number.
 */
data class PayLaterCartArgs(
    val total: Int,
    val discount: Int,
    val phone: String,
    val name: String,
    val email: String,
    val aeroflot: String,
) : NavArgs {
    companion object {
        /**
         * Never throws: a missing or non-numeric total or discount becomes 0 ("12a" gives 0, "350"
         * gives 350), and a missing text becomes an empty string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayLaterCartArgs = PayLaterCartArgs(
            bundle.getString("total")?.toIntOrNull() ?: 0,
            bundle.getString("discount")?.toIntOrNull() ?: 0,
            bundle.getString("phone").orEmpty(),
            bundle.getString("name").orEmpty(),
            bundle.getString("email").orEmpty(),
            bundle.getString("aeroflot").orEmpty(),
        )
    }
}
