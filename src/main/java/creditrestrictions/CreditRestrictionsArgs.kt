/*
 * Rebuilds the credit restrictions sheet's arguments from the navigation bundle.
 */
package creditrestrictions

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.cart.model.CartCheckoutUI

/**
 * Arguments of the credit restrictions sheet (cart_graph's creditRestrictionsBottomSheet), as
 * CartScreens.restrictedProducts puts them: "isRestricted" and the "products" array.
 */
data class CreditRestrictionsArgs(
    val isRestricted: Boolean,
    val products: Array<CartCheckoutUI.RestrictedProduct>,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CreditRestrictionsArgs {
            bundle.classLoader = CreditRestrictionsArgs::class.java.classLoader
            // Only products is required; if it is absent, IllegalArgumentException is thrown.
            val products = requireNotNull(bundle.getParcelableArray("products")) { "Required argument \"products\" is missing" }
            return CreditRestrictionsArgs(
                bundle.getBoolean("isRestricted"),
                products.map { it as CartCheckoutUI.RestrictedProduct }.toTypedArray(),
            )
        }
    }
}
