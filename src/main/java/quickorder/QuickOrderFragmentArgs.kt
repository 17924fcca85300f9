/*
 * Reads the quick order sheet's product from its navigation bundle under the key shortProduct.
 */
package quickorder

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.common.model.product.ShortProduct

/** The quick order sheet's product, as AddToCartDirections.toQuickOrder puts it ("shortProduct"). */
data class QuickOrderFragmentArgs(val product: ShortProduct) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuickOrderFragmentArgs {
            // The bundle needs this class's loader to rebuild ShortProduct, and a missing product
            // throws IllegalArgumentException with the message below.
            bundle.classLoader = QuickOrderFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return QuickOrderFragmentArgs(requireNotNull(bundle.getParcelable<ShortProduct>("shortProduct")) {
                "Required argument \"shortProduct\" is missing"
            })
        }
    }
}
