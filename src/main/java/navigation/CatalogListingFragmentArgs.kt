/*
 * Holds the listing's url, search query and section title, each defaulting to an empty string.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The catalog listing's arguments, under the keys its callers' directions write. */
data class CatalogListingFragmentArgs(
  val url: String = "",
  val searchQuery: String = "",
  val sectionTitle: String = ""
) : NavArgs {
  companion object {
    /**
     * A missing key falls back to empty text, so fromBundle never throws; Destinations.productList
     * writes all three keys, with sectionTitle empty.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): CatalogListingFragmentArgs = CatalogListingFragmentArgs(
      url = bundle.getString("url") ?: "",
      searchQuery = bundle.getString("searchQuery") ?: "",
      sectionTitle = bundle.getString("sectionTitle") ?: ""
    )
  }
}
