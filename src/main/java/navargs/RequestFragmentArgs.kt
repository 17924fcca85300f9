/*
 * Maps the request route's query values onto typed arguments; every value arrives as a string, the
 * four flags included.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The request form's arguments (the query of order_route_request): the order, its products' articles
 * and counts (comma-separated, paired by position), the request's kind and whether it is about a
 * single product opened straight from the order.
 */
data class RequestFragmentArgs(
    val orderNumber: String,
    val productIds: String,
    val productQuantities: String,
    val isExchange: Boolean,
    val isReturn: Boolean,
    val isRepair: Boolean,
    val isSingle: Boolean,
) : NavArgs {
    companion object {
        /**
         * The bundle keys differ from the property names: orderId, articles, counts, exchange,
         * refund, service and single. A flag is true only for the text "true" in any case, so "1"
         * gives false, and a missing key gives null, which also reads as false. Missing texts
         * become empty strings.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): RequestFragmentArgs = RequestFragmentArgs(
            bundle.getString("orderId").orEmpty(),
            bundle.getString("articles").orEmpty(),
            bundle.getString("counts").orEmpty(),
            bundle.getString("exchange").toBoolean(),
            bundle.getString("refund").toBoolean(),
            bundle.getString("service").toBoolean(),
            bundle.getString("single").toBoolean(),
        )
    }
}
