/*
 * Typed arguments for the product card destination, compared by value. fromBundle requires a
 * non-null "article" string and throws IllegalArgumentException otherwise. It reads
 * "imagePosition" when present and uses 0 when it is absent.
 */
package app.di.productcard

import android.os.Bundle
import androidx.navigation.NavArgs

class ProductCardFragmentArgs(
    val article: String,
    val imagePosition: Int,
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductCardFragmentArgs) return false
        if (article != other.article) return false
        if (imagePosition != other.imagePosition) return false
        return true
    }

    /**
     * Int.hashCode() is the value itself, so article "" with imagePosition 3 gives 31 * 0 + 3 = 3.
     */
    override fun hashCode(): Int {
        var result = article.hashCode()
        result = 31 * result + imagePosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProductCardFragmentArgs(article=$article, imagePosition=$imagePosition)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductCardFragmentArgs {
            // Sets the class loader before any read so that unparcelling the bundle uses this
            // class's loader.
            bundle.setClassLoader(ProductCardFragmentArgs::class.java.classLoader)
            val article: String?
            if (bundle.containsKey("article")) {
                article = bundle.getString("article")
                    ?: throw IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"article\" is missing and does not have an android:defaultValue")
            }
            // Missing positions default to 0. DashboardDirections' product-card action never sets
            // this key.
            val imagePosition = if (bundle.containsKey("imagePosition")) {
                bundle.getInt("imagePosition")
            } else {
                0
            }
            return ProductCardFragmentArgs(article, imagePosition)
        }
    }
}
