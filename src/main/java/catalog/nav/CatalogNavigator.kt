/*
 * Turns catalog navigation requests into NavigateCommand objects, each wrapping a NavDirections
 * from the global, catalog or sub-section direction sets. Callers pass Lists, which are copied
 * into arrays because the direction factories take arrays. Every method builds a new command on
 * each call and keeps no state between calls.
 */
package catalog.nav

import app.navigation.directions.CatalogDirections
import app.navigation.directions.GlobalDirections
import app.navigation3.DeepLinkFactory
import navigation.NavigationCommand.NavigateCommand
import ru.ixvaza.app.data.model.catalog.CatalogMenuBrand
import ru.ixvaza.app.data.model.catalog.CatalogSection

class CatalogNavigator internal constructor(private val internalDeepLinkManager: DeepLinkFactory) {

    fun toCatalogRoot() = NavigateCommand(GlobalDirections.actions.catalogGraph())

    fun toCatalogMenu(
        depName: String,
        sections: List<CatalogSection>
    ) = NavigateCommand(
        CatalogDirections.actions.catalogCategories(
            depName,
            sections.toTypedArray()
        )
    )

    /**
     * The sub-section destination receives the department's id as well as its name, plus both the
     * sections and the brands.
     */
    fun toCatalogSubSection(
        depName: String,
        depId: String,
        sections: List<CatalogSection>,
        brands: List<CatalogMenuBrand>
    ) = NavigateCommand(
        CatalogDirections.actions.catalogSubSection(
            depName,
            depId,
            sections.toTypedArray(),
            brands.toTypedArray()
        )
    )

    /**
     * The search query is always sent as an empty string, and only the url and title vary.
     */
    fun toCatalogListing(url: String, title: String) =
        NavigateCommand(CatalogSubSectionFragmentDirections.toCatalogListing(url, "", title))

    fun toCatalogSearchGraph() =
        NavigateCommand(CatalogSubSectionFragmentDirections.toCatalogSearchGraph())
}
