/*
 * Rebuilds the pay-later screen's two required arguments from a navigation Bundle. fromBundle
 * checks "product" fully before "startInfo". For each one it requires the key to be present, the
 * type to be Parcelable or Serializable, and the value to be non-null, and it throws at the first
 * failure.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo

data class PayLaterFragmentArgs(
    val product: ShortProduct,
    val startInfo: PayLaterStartInfo
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayLaterFragmentArgs {
            // The Bundle needs the app's class loader to unparcel app classes such as
            // ShortProduct; without it, reading them can fail.
            bundle.classLoader = PayLaterFragmentArgs::class.java.classLoader
            // An absent key and a key holding null are reported differently: this check catches
            // absence, and the elvis on the next read catches null.
            if (!bundle.containsKey("product")) {
                throw IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ShortProduct::class.java) && !Serializable::class.java.isAssignableFrom(
                    ShortProduct::class.java
                )
            ) {
                throw UnsupportedOperationException(ShortProduct::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // The nullable cast throws ClassCastException if the key holds some other type.
                val product = bundle.get("product") as ShortProduct?
                    ?: throw IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.")
                if (!bundle.containsKey("startInfo")) {
                    throw IllegalArgumentException("Required argument \"startInfo\" is missing and does not have an android:defaultValue")
                } else if (!Parcelable::class.java.isAssignableFrom(PayLaterStartInfo::class.java) && !Serializable::class.java.isAssignableFrom(
                        PayLaterStartInfo::class.java
                    )
                ) {
                    throw UnsupportedOperationException(PayLaterStartInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    val startInfo = bundle.get("startInfo") as PayLaterStartInfo?
                        ?: throw IllegalArgumentException("Argument \"startInfo\" is marked as non-null but was passed a null value.")
                    return PayLaterFragmentArgs(product, startInfo)
                }
            }
        }
    }
}
