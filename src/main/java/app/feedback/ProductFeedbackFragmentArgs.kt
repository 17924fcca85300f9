/*
 * Reads the required non-null "article" text argument from a navigation Bundle into a data class.
 */
package app.feedback

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductFeedbackFragmentArgs(
    val article: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductFeedbackFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = ProductFeedbackFragmentArgs::class.java.classLoader

            // An absent key fails here with IllegalArgumentException from require.
            require(bundle.containsKey("article")) { "Required argument \"article\" is missing and does not have an android:defaultValue" }

            // A present key that holds null fails separately, just below.
            val article = bundle.getString("article")
                ?: throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")

            return ProductFeedbackFragmentArgs(article)
        }
    }
}
