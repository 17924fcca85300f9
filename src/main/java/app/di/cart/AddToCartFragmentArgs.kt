/*
 * Rebuilds the add-to-cart screen's required ShortProduct argument from a Bundle, reading the same
 * "shortProduct" key that AddToCartDirections writes.
 */
package app.di.cart

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.common.model.product.ShortProduct

data class AddToCartFragmentArgs(
    val shortProduct: ShortProduct
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddToCartFragmentArgs {
            // The bundle needs the app's class loader before it can unmarshal a ShortProduct
            // stored as Parcelable or Serializable.
            bundle.classLoader = AddToCartFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("shortProduct")) {
                throw IllegalArgumentException("Required argument \"shortProduct\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ShortProduct::class.java) && !Serializable::class.java.isAssignableFrom(
                    ShortProduct::class.java
                )) {
                throw UnsupportedOperationException(
                    "${ShortProduct::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // An absent key has already thrown above. A key that is present but holds null
                // passes this cast and is rejected by the null check that follows.
                val shortProduct = bundle.get("shortProduct") as ShortProduct?

                if (shortProduct == null) {
                    throw IllegalArgumentException("Argument \"shortProduct\" is marked as non-null but was passed a null value.")
                } else {
                    return AddToCartFragmentArgs(shortProduct)
                }
            }
        }
    }
}
