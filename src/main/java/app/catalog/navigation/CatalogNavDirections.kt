/*
 * Wraps catalog destinations in NavigationCommand.NavigateCommand, so callers issue navigation as
 * commands instead of handling NavDirections themselves.
 */
package app.catalog.navigation

import app.navigation.directions.CatalogDirections
import navigation.NavigationCommand
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection

class CatalogNavDirections {
    /**
     * The lists become arrays because catalogSubSection takes arrays. isOpenFromRoot is left out,
     * so that function's default is used.
     */
    fun openCategories(
        depName: String,
        depId: String,
        sections: List<CatalogSection>,
        brands: List<CatalogMenuBrand>,
    ) = NavigationCommand.NavigateCommand(
        CatalogDirections.catalogSubSection(depName, depId, sections.toTypedArray(), brands.toTypedArray())
    )

    /**
     * Passes an empty searchQuery, and the title becomes sectionTitle.
     */
    fun openUrl(url: String, title: String) =
        NavigationCommand.NavigateCommand(
            CatalogCategoriesFragmentDirections.toListingGraph(url = url, searchQuery = "", sectionTitle = title)
        )

    fun toSearchGraph() = NavigationCommand.NavigateCommand(CatalogCategoriesFragmentDirections.toSearchGraph())
}
