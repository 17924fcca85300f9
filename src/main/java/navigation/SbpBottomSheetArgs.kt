/*
 * Reads the SBP sheet's payment link and rejects any bundle that lacks it.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the SBP sheet: the payment link that GlobalDirections.sbpFragment puts under "url".
 */
data class SbpBottomSheetArgs(
    val link: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SbpBottomSheetArgs {
            // Sets the class loader before any read, as the other argument readers here do.
            bundle.classLoader = SbpBottomSheetArgs::class.java.classLoader
            // Two separate checks keep the cases apart: an absent url key and a url key holding
            // null each throw IllegalArgumentException with a message of its own.
            if (!bundle.containsKey("url"))
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            val link = bundle.getString("url")
                ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
            return SbpBottomSheetArgs(link)
        }
    }
}
