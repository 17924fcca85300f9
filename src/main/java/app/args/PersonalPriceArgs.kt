/*
 * Rebuilds the personal price sheet's single navigation argument from its Bundle.
 */
package app.args

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.common.model.product.v2.ProductV2Price

/**
 * Arguments of the personal price sheet (nav_graph's personalPriceDialog): the product's price,
 * passed under the "price" key by GlobalDirections.personalPriceDialog.
 */
data class PersonalPriceArgs(val productV2: ProductV2Price) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PersonalPriceArgs {
            // The class loader is set before getParcelable so the bundle can recreate the
            // ProductV2Price.
            bundle.classLoader = PersonalPriceArgs::class.java.classLoader
            // A missing or null price throws IllegalArgumentException through requireNotNull,
            // carrying the given message.
            val price = requireNotNull(bundle.getParcelable<ProductV2Price>("price")) { "Required argument \"price\" is missing" }
            return PersonalPriceArgs(price)
        }
    }
}
