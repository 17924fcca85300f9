/*
 * Rebuilds the pay-later screen's arguments from a navigation Bundle, reading every value as a
 * string. sum and count are parsed to Int and fall back to 0 when missing or not a number. The
 * other fields fall back to an empty string, so fromBundle never fails on a missing key.
 */
package orderargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The order's pay-later screen's arguments (pay_later_graph's payLaterOrderFragment, the query of order_route_pay_later
 * that OrderDetailDestinations.payLater fills): the order's sum and count of products, the buyer's phone, name and
 * e-mail, the order's id, the programme it is paid by and the Aeroflot participant number.
 */
data class PayLaterOrderArgs(
    val sum: Int,
    val count: Int,
    val phone: String,
    val name: String,
    val email: String,
    val orderId: String,
    val program: String,
    val card: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayLaterOrderArgs = PayLaterOrderArgs(
            bundle.getString("sum")?.toIntOrNull() ?: 0,
            bundle.getString("count")?.toIntOrNull() ?: 0,
            bundle.getString("phone").orEmpty(),
            bundle.getString("name").orEmpty(),
            bundle.getString("email").orEmpty(),
            bundle.getString("orderId").orEmpty(),
            bundle.getString("program").orEmpty(),
            bundle.getString("card").orEmpty(),
        )
    }
}
