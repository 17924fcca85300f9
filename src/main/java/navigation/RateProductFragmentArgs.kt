/*
 * Reads the rated product's article from the rating sheet's bundle.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The rating sheet's argument, as ProductCardDirections.toRateProduct puts it. */
data class RateProductFragmentArgs(val article: String) : NavArgs {
    companion object {
        /**
         * A missing or null article throws IllegalArgumentException, so the sheet cannot open
         * without one.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): RateProductFragmentArgs =
            RateProductFragmentArgs(requireNotNull(bundle.getString("article")) { "Required argument \"article\" is missing" })
    }
}
