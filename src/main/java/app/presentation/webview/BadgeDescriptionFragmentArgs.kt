/*
 * Parses the badge description screen's single argument, a ProductV2Label, out of a navigation
 * Bundle via fromBundle and the shared parser. The app's class loader is set on the Bundle first,
 * so parcelled values can be unmarshalled with the app's own classes.
 */
package app.presentation.webview

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.common.model.product.v2.ProductV2Label

data class BadgeDescriptionFragmentArgs(
    val badge: ProductV2Label
) : NavArgs {

    companion object {
        @JvmField
        val Factory = BadgeDescriptionArgsParser()

        @JvmStatic
        fun fromBundle(bundle: Bundle): BadgeDescriptionFragmentArgs =
            Factory.createFromBundle(bundle)
    }

    class BadgeDescriptionArgsParser {
        fun createFromBundle(bundle: Bundle): BadgeDescriptionFragmentArgs {
            bundle.classLoader = BadgeDescriptionFragmentArgs::class.java.classLoader

            if (!bundle.containsKey("badge"))
                throw IllegalArgumentException("Required argument \"badge\" is missing and does not have an android:defaultValue")

            // This test looks at the class, not the stored value, so it gives the same result on
            // every call. If ProductV2Label is neither Parcelable nor Serializable, every parse
            // fails with UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(ProductV2Label::class.java) ||
                Serializable::class.java.isAssignableFrom(ProductV2Label::class.java)
            ) {

                val badge = bundle.get("badge")
                if (badge == null)
                    throw IllegalArgumentException("Argument \"badge\" is marked as non-null but was passed a null value.")
                // The cast throws ClassCastException if the key holds some other type.
                return BadgeDescriptionFragmentArgs(badge as ProductV2Label)

            } else
                throw UnsupportedOperationException(
                    ProductV2Label::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
        }
    }
}
