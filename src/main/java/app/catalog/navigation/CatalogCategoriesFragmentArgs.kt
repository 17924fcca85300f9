/*
 * Rebuilds the catalog categories screen's arguments from a Bundle. fromBundle reads the required
 * "name" string and "groups" parcelable array, and returns the data class. A missing key or a null
 * value for either one throws IllegalArgumentException.
 */
package app.catalog.navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.app.data.model.catalog.CatalogSection

data class CatalogCategoriesFragmentArgs(
  val name: String,
  val groups: Array<CatalogSection>
): NavArgs {
  companion object {
    @JvmStatic
    @SuppressWarnings("unchecked", "deprecation")
    fun fromBundle(bundle: Bundle): CatalogCategoriesFragmentArgs {
      // The class loader is set before any read so that the Bundle can unparcel CatalogSection
      // objects when the array is fetched.
      bundle.classLoader = CatalogCategoriesFragmentArgs::class.java.classLoader
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __groups : Array<CatalogSection>?
      if (bundle.containsKey("groups")) {
        val __array = bundle.getParcelableArray("groups")
        if (__array != null) {
          // Each element is cast to CatalogSection. An element of another type throws
          // ClassCastException, not IllegalArgumentException.
          __groups = Array(__array.size) {__array[it] as CatalogSection}
        } else {
          __groups = null
        }
        if (__groups == null) {
          throw IllegalArgumentException("Argument \"groups\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groups\" is missing and does not have an android:defaultValue")
      }
      return CatalogCategoriesFragmentArgs(__name, __groups)
    }
  }
}
