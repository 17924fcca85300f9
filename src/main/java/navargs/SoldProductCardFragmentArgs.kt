/*
 * Turns the purchase route's query strings into the sold product card's arguments.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The sold product card's arguments (the query of order_route_purchase, OrderDetailDestinations.purchaseDetail):
 * the purchase's id in its order, the order's id and the purchase's quantity.
 */
data class SoldProductCardFragmentArgs(
    val productArgs: String,
    val mainOrderNumber: String,
    val numberOrder: Int,
) : NavArgs {
    companion object {
        /**
         * qty arrives as text: "3" gives 3, while a missing, empty or non-numeric value such as
         * "3.0" gives 0. A missing purchaseId or orderId becomes an empty string.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SoldProductCardFragmentArgs = SoldProductCardFragmentArgs(
            bundle.getString("purchaseId").orEmpty(),
            bundle.getString("orderId").orEmpty(),
            bundle.getString("qty")?.toIntOrNull() ?: 0,
        )
    }
}
