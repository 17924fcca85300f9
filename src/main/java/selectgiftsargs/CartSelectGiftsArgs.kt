/*
 * Reads the select-gifts sheet's parcelable screen arguments from a navigation bundle.
 */
package selectgiftsargs

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import ru.ixvaza.cart.bottomsheet.gifts.selectgifts.CartSelectGiftsScreenArgs

/** The select-gifts sheet's arguments: what CartDestinations.selectGifts puts under "args". */
data class CartSelectGiftsArgs(val bundle: CartSelectGiftsScreenArgs) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CartSelectGiftsArgs {
            // The class loader is set before reading, so the bundle can unmarshal the parcelable
            // class.
            bundle.classLoader = CartSelectGiftsArgs::class.java.classLoader
            // Throws IllegalArgumentException when "args" is missing or holds no value of that
            // class. The property is named bundle but holds these screen args.
            val args = BundleCompat.getParcelable(bundle, "args", CartSelectGiftsScreenArgs::class.java)
                ?: throw IllegalArgumentException("Required argument \"args\" is missing")
            return CartSelectGiftsArgs(args)
        }
    }
}
