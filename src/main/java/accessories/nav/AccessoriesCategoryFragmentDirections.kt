/*
 * Builds the navigation action from the accessories category screen to the accessories list,
 * packing a ProductAccessories plus section and article strings into a Bundle. The private data
 * class holds the values, and only the companion factory creates it, so callers see a plain
 * NavDirections.
 */
package accessories.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import ru.ixvaza.app.R
import ru.ixvaza.common.model.product.v2.accessories.ProductAccessories

class AccessoriesCategoryFragmentDirections private constructor() {
  private data class ActionAccessoriesCategoryFragmentToAccessoriesListFragment(
    val accessories: ProductAccessories?,
    val sectionId: String = "",
    val article: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_accessoriesCategoryFragment_to_accessoriesListFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // This chooses Parcelable or Serializable by inspecting the ProductAccessories class at
        // runtime on every read of arguments. A null accessories value is stored as null either
        // way.
        if (Parcelable::class.java.isAssignableFrom(ProductAccessories::class.java)) {
          result.putParcelable("accessories", this.accessories as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ProductAccessories::class.java)) {
          result.putSerializable("accessories", this.accessories as Serializable?)
        } else {
          // This branch is reached only when ProductAccessories implements neither interface, and
          // reading arguments then throws.
          throw UnsupportedOperationException(ProductAccessories::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("sectionId", this.sectionId)
        result.putString("article", this.article)
        return result
      }
  }

  companion object {
    fun toAccessoriesList(
      accessories: ProductAccessories?,
      sectionId: String = "",
      article: String = ""
    ): NavDirections =
        ActionAccessoriesCategoryFragmentToAccessoriesListFragment(accessories, sectionId,
        article)
  }
}
