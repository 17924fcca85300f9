/*
 * Rebuilds the specifications screen's arguments from a Bundle, where "article" is required. A
 * missing key or a null value throws IllegalArgumentException instead of producing an instance.
 */
package app.specifications

import android.os.Bundle
import androidx.navigation.NavArgs

data class SpecificationsFragmentArgs(
    val article: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SpecificationsFragmentArgs {
            bundle.setClassLoader(SpecificationsFragmentArgs::class.java.classLoader)
            val __article : String?
            if (bundle.containsKey("article")) {
                __article = bundle.getString("article")
                // A present key mapped to null is rejected in the same way as a missing one,
                // because article is non-null.
                if (__article == null) {
                    throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
            }
            return SpecificationsFragmentArgs(__article)
        }
    }
}
