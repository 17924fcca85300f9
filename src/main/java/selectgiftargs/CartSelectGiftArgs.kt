/*
 * Reads the select-gift sheet's parcelable screen arguments from a navigation bundle.
 */
package selectgiftargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import ru.ixvaza.cart.bottomsheet.gifts.selectgift.CartSelectGiftScreenArgs

/** The select-gift sheet's arguments: what CartDestinations.selectGift puts under "args". */
data class CartSelectGiftArgs(val args: CartSelectGiftScreenArgs) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CartSelectGiftArgs {
            // The class loader is set before reading, so the bundle can unmarshal the parcelable
            // class.
            bundle.classLoader = CartSelectGiftArgs::class.java.classLoader
            // Throws IllegalArgumentException when the key is missing or holds no value of that
            // class.
            val args = BundleCompat.getParcelable(bundle, "args", CartSelectGiftScreenArgs::class.java)
                ?: throw IllegalArgumentException("Required argument \"args\" is missing")
            return CartSelectGiftArgs(args)
        }
    }
}
