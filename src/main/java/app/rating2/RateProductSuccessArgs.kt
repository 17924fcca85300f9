/*
 * Holds the article and mark passed to the rating success screen and rebuilds them from a
 * navigation Bundle. fromBundle throws IllegalArgumentException if either key is missing or if the
 * article is null.
 */
package app.rating2

import android.os.Bundle
import androidx.navigation.NavArgs

data class RateProductSuccessArgs(
    val article: String,
    val mark: Int,
) : NavArgs {

    override fun toString(): String {
        return "RateProductSuccessFragmentArgs(article=$article, mark=$mark)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RateProductSuccessArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = RateProductSuccessArgs::class.java.classLoader
            val __article : String?
            if (bundle.containsKey("article")) {
                __article = bundle.getString("article")
                if (__article == null) {
                    throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
            }
            val __mark : Int
            if (bundle.containsKey("mark")) {
                // containsKey is checked first because getInt returns 0 for an absent key, and
                // that 0 would pass as a mark.
                __mark = bundle.getInt("mark")
            } else {
                throw IllegalArgumentException("Required argument \"mark\" is missing and does not have an android:defaultValue")
            }
            return RateProductSuccessArgs(__article, __mark)
        }
    }
}
