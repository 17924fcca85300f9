/*
 * Builds the navigation actions that leave the catalog categories screen, exposed through
 * companion functions. The listing action writes url, searchQuery and sectionTitle as strings
 * under matching keys into a new Bundle each time arguments is read. The search action carries no
 * arguments, and the categories action is delegated to CatalogDirections.catalogSubSection.
 */
package app.catalog.navigation

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.directions.CatalogDirections
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection

class CatalogCategoriesFragmentDirections {
  private data class ActionCatalogCategoriesFragmentToListingGraph(
    public val url: String,
    public val searchQuery: String,
    public val sectionTitle: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_catalogCategoriesFragment_to_listing_graph

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("searchQuery", this.searchQuery)
      result.putString("sectionTitle", this.sectionTitle)
      return result
    }
  }

  companion object {
    fun toListingGraph(
      url: String,
      searchQuery: String,
      sectionTitle: String
    ): NavDirections = ActionCatalogCategoriesFragmentToListingGraph(url, searchQuery, sectionTitle)

    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle, so the search graph starts with
     * no arguments.
     */
    fun toSearchGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_catalogCategoriesFragment_to_search_graph)

    /**
     * Passes the nullable groups and brands arrays and isOpenFromRoot unchanged to
     * CatalogDirections.
     */
    fun toCatalogCategories(
      name: String,
      sectionId: String,
      groups: Array<CatalogSection>?,
      brands: Array<CatalogMenuBrand>?,
      isOpenFromRoot: Boolean
    ): NavDirections = CatalogDirections.catalogSubSection(name, sectionId, groups, brands, isOpenFromRoot)
  }
}
