/*
 * Reads the filter screen's arguments out of a navigation Bundle, mapping the "entityId" key to
 * categoryId.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The filter screen's arguments, under the keys CatalogListingRouter.catalogFilter writes: the
 * listing's url, its section ("entityId") and search query; the chosen filters come from the
 * listing's shared filter state.
 */
data class CatalogFilterFragmentArgs(
  val url: String = "",
  val categoryId: String = "",
  val searchQuery: String = ""
) : NavArgs {
  companion object {
    /**
     * A missing or null key yields an empty string, so all three fields are always non-null.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): CatalogFilterFragmentArgs = CatalogFilterFragmentArgs(
      url = bundle.getString("url") ?: "",
      categoryId = bundle.getString("entityId") ?: "",
      searchQuery = bundle.getString("searchQuery") ?: ""
    )
  }
}
