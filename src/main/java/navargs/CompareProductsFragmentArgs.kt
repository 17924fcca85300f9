/*
 * Rebuilds the compare screen's category alias and name from its navigation bundle.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The compare products screen's arguments (compare_graph's ixvaza://compare/category/{categoryAlias}?name={categoryName}). */
data class CompareProductsFragmentArgs(
    val categoryAlias: String,
    val categoryName: String,
) : NavArgs {
    companion object {
        /**
         * A missing or null key becomes an empty string, so fromBundle never throws here.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompareProductsFragmentArgs = CompareProductsFragmentArgs(
            bundle.getString("categoryAlias").orEmpty(),
            bundle.getString("categoryName").orEmpty(),
        )
    }
}
