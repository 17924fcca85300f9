/*
 * Turns the product choice's query strings into typed arguments without ever throwing: a missing
 * orderId becomes empty, and each of exchange, refund and service is true only when its string
 * reads "true", ignoring case.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The product choice's order and the request's kind (the query of order_route_select: orderId, exchange, refund, service). */
data class SelectForRequestArgs(val orderId: String, val exchange: Boolean, val refund: Boolean, val service: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectForRequestArgs = SelectForRequestArgs(
            bundle.getString("orderId").orEmpty(),
            bundle.getString("exchange").toBoolean(),
            bundle.getString("refund").toBoolean(),
            bundle.getString("service").toBoolean(),
        )
    }
}
