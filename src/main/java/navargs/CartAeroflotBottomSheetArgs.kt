/*
 * Holds the Aeroflot sheet's arguments and rebuilds them from its navigation bundle in fromBundle,
 * where missing keys yield 0, false and null instead of an error.
 */
package navargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions

/**
 * The Aeroflot sheet's arguments as CartScreens.relatedProducts puts them: the partner program's index
 * ("userBonus"), whether the program was switched on ("hasLoyaltyCard"), the cart's Aeroflot
 * restrictions and its related items with their parents.
 */
data class CartAeroflotBottomSheetArgs(
    val bonusDiscount: Int,
    val isRelatedItemsEdit: Boolean,
    val restrictions: CartAeroflotRestrictions?,
    val relatedItems: Array<RelatedItemPair>?,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CartAeroflotBottomSheetArgs {
            // The class loader is set before the parcelable reads so the bundle can unparcel this
            // app's classes.
            bundle.classLoader = CartAeroflotBottomSheetArgs::class.java.classLoader
            // getInt and getBoolean give 0 and false for absent keys. The array arrives with
            // Parcelable elements, so each is cast and copied into a typed array; a null array
            // stays null.
            return CartAeroflotBottomSheetArgs(
                bundle.getInt("userBonus"),
                bundle.getBoolean("hasLoyaltyCard"),
                BundleCompat.getParcelable(bundle, "restrictions", CartAeroflotRestrictions::class.java),
                BundleCompat.getParcelableArray(bundle, "relatedItems", RelatedItemPair::class.java)
                    ?.map { it as RelatedItemPair }?.toTypedArray(),
            )
        }
    }
}
