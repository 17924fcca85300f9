/*
 * Rebuilds the accessories sheet's arguments from a navigation Bundle and fails at once when any
 * key is absent.
 */
package accessories

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.common.model.product.ShortProduct

/** The accessories sheet's arguments, as ProductCardDirections.toAccessoriesDialog puts them. */
data class AccessoriesDialogFragmentArgs(
    val article: String,
    val nameFull: String,
    val accessories: Array<ShortProduct>,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccessoriesDialogFragmentArgs {
            // Set before reading, so the Parcelable array can be unmarshalled with this module's
            // classes.
            bundle.classLoader = AccessoriesDialogFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException with its message. Every array element
            // is cast to ShortProduct, so an element of any other type throws ClassCastException.
            return AccessoriesDialogFragmentArgs(
                article = requireNotNull(bundle.getString("article")) { "Required argument \"article\" is missing" },
                nameFull = requireNotNull(bundle.getString("nameFull")) { "Required argument \"nameFull\" is missing" },
                accessories = requireNotNull(bundle.getParcelableArray("accessories")) { "Required argument \"accessories\" is missing" }
                    .map { it as ShortProduct }.toTypedArray(),
            )
        }
    }
}
