/*
 * Rebuilds the review screen's navigation arguments from a Bundle. Both "article" and "showDialog"
 * must be present, and the article must not be null, or an IllegalArgumentException is thrown.
 */
package app.productreview

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductReviewFragmentArgs(
    val article: String,
    val showDialog: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductReviewFragmentArgs {
            bundle.setClassLoader(ProductReviewFragmentArgs::class.java.classLoader)
            val __article : String?
            if (bundle.containsKey("article")) {
                __article = bundle.getString("article")
                // A key that is present but mapped to null is rejected like a missing key, because
                // the data class's article is non-null.
                if (__article == null) {
                    throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
            }
            val __showDialog : Boolean
            if (bundle.containsKey("showDialog")) {
                // This line runs only when the key exists, so getBoolean's default of false never
                // takes the place of a missing flag.
                __showDialog = bundle.getBoolean("showDialog")
            } else {
                throw IllegalArgumentException("Required argument \"showDialog\" is missing and does not have an android:defaultValue")
            }
            return ProductReviewFragmentArgs(__article, __showDialog)
        }
    }
}
