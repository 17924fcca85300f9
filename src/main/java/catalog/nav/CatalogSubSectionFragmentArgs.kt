/*
 * Rebuilds the catalog sub-section screen's arguments from a navigation Bundle. Only name is
 * mandatory, and missing sectionId, groups, brands and isOpenFromRoot keys fall back to defaults.
 * A Bundle holding just name = "Shoes" yields an empty sectionId, null groups and brands, and
 * isOpenFromRoot false. Because this data class has array properties, its equals and hashCode
 * compare groups and brands by reference, not by content.
 */
package catalog.nav

import android.os.Bundle
import androidx.navigation.NavArgs
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection

data class CatalogSubSectionFragmentArgs(
  val name: String,
  val sectionId: String,
  val groups: Array<CatalogSection>?,
  val brands: Array<CatalogMenuBrand>?,
  val isOpenFromRoot: Boolean
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CatalogSubSectionFragmentArgs {
      bundle.classLoader = CatalogSubSectionFragmentArgs::class.java.classLoader
      val __name : String?
      if (bundle.containsKey("name")) {
        __name = bundle.getString("name")
        if (__name == null) {
          throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
      }
      val __sectionId : String?
      if (bundle.containsKey("sectionId")) {
        __sectionId = bundle.getString("sectionId")
        // A present key with a null value still fails here, even though an absent key is accepted.
        if (__sectionId == null) {
          throw IllegalArgumentException("Argument \"sectionId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __sectionId = ""
      }
      val __groups : Array<CatalogSection>?
      if (bundle.containsKey("groups")) {
        // Parcelable arrays come back typed as Parcelable, so each element is cast, and a wrong
        // element type throws ClassCastException. A key mapped to null leaves groups null.
        __groups = bundle.getParcelableArray("groups")?.map {
          it as CatalogSection
        }?.toTypedArray()
      } else {
        __groups = null
      }
      val __brands : Array<CatalogMenuBrand>?
      if (bundle.containsKey("brands")) {
        __brands = bundle.getParcelableArray("brands")?.map {
          it as CatalogMenuBrand
        }?.toTypedArray()
      } else {
        __brands = null
      }
      val __isOpenFromRoot : Boolean
      if (bundle.containsKey("isOpenFromRoot")) {
        __isOpenFromRoot = bundle.getBoolean("isOpenFromRoot")
      } else {
        __isOpenFromRoot = false
      }
      return CatalogSubSectionFragmentArgs(__name, __sectionId, __groups, __brands,
          __isOpenFromRoot)
    }
  }
}
