/*
 * Rebuilds the accessories list screen's arguments from a Bundle. The accessories key must be
 * present, though its value may be null. sectionId and article are optional and become empty
 * strings when absent. A string key that is present but holds null throws
 * IllegalArgumentException. The Parcelable/Serializable check runs on the ProductAccessories class
 * each time fromBundle is called.
 */
package garnorex

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories

data class AccessoriesListFragmentArgs(
    public val accessories: ProductAccessories?,
    public val sectionId: String,
    public val article: String
) : NavArgs {

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): AccessoriesListFragmentArgs {
            bundle.setClassLoader(AccessoriesListFragmentArgs::class.java.getClassLoader())
            val __accessories : ProductAccessories?
            if (bundle.containsKey("accessories")) {
                // The check inspects the declared class, not the stored value, so a value of some
                // other type passes here and fails at the cast below with ClassCastException.
                if (Parcelable::class.java.isAssignableFrom(ProductAccessories::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProductAccessories::class.java)) {
                    // A stored null yields null accessories, which the nullable property accepts.
                    __accessories = bundle.get("accessories") as ProductAccessories?
                } else {
                    throw UnsupportedOperationException(ProductAccessories::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accessories\" is missing and does not have an android:defaultValue")
            }
            val __sectionId : String
            if (bundle.containsKey("sectionId")) {
                // The Elvis throw separates a key present with null from a missing key: only the
                // missing key takes the empty default below.
                __sectionId = bundle.getString("sectionId") ?: throw
                        IllegalArgumentException("Argument \"sectionId\" is marked as non-null but was passed a null value.")
            } else {
                // For example, a bundle holding only "accessories" yields empty strings for both
                // sectionId and article.
                __sectionId = ""
            }
            val __article : String
            if (bundle.containsKey("article")) {
                __article = bundle.getString("article") ?: throw
                        IllegalArgumentException("Argument \"article\" is marked as non-null but was passed a null value.")
            } else {
                __article = ""
            }
            return AccessoriesListFragmentArgs(__accessories, __sectionId, __article)
        }
    }
}
