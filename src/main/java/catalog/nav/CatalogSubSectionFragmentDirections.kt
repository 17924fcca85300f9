/*
 * Supplies the two navigation actions that leave the catalog sub-section screen. One goes to the
 * listing and carries url, searchQuery and sectionTitle in a Bundle, and the other goes to the
 * search graph with no arguments.
 */
package catalog.nav

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.ixvaza.app.R

class CatalogSubSectionFragmentDirections private constructor() {
  private data class ActionCatalogSubSectionFragmentToCatalogListingFragment(
    val url: String,
    val searchQuery: String,
    val sectionTitle: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_catalogSubSectionFragment_to_catalogListingFragment

    /**
     * A new Bundle is built on each read, so changes to a returned Bundle do not affect later
     * reads.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("searchQuery", this.searchQuery)
        result.putString("sectionTitle", this.sectionTitle)
        return result
      }
  }

  companion object {
    fun toCatalogListing(
      url: String,
      searchQuery: String,
      sectionTitle: String
    ): NavDirections = ActionCatalogSubSectionFragmentToCatalogListingFragment(url, searchQuery,
        sectionTitle)

    /**
     * ActionOnlyNavDirections supplies only the action id, with an empty argument Bundle.
     */
    fun toCatalogSearchGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_catalogSubSectionFragment_to_search_graph)
  }
}
