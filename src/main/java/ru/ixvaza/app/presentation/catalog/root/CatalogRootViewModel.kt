/*
 * Publishes the catalog root menu as a Result in LiveData and turns user actions into navigation
 * destinations. load either asks the repository for the menu or republishes a list the caller
 * already holds. loadDepartment converts a department's groups into a two-level CatalogSection
 * tree before navigating. openLink passes the URL to DeepLinkManager and then navigates to the
 * default catalog destination.
 */
package ru.ixvaza.app.presentation.catalog.root

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.nav.CatalogDestinations as CatalogRootDestinations
import app.core.result.Result2 as Result
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import ru.ixvaza.app.data.model.catalog.CatalogSection
import ru.ixvaza.app.domain.repository.CatalogRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class CatalogRootViewModel(
    private val catalogRepository: CatalogRepository,
    private val catalogRootDestinations: CatalogRootDestinations,
    private val deepLinkManager: DeepLinkManager
) : BaseViewModel() {

    private val mutableResult = MutableLiveData<Result<List<CatalogMenuElement>?>>()
    val result: LiveData<Result<List<CatalogMenuElement>?>> = mutableResult

    fun load(items: List<CatalogMenuElement>?) {
        // Only an empty list triggers a repository request; a null list is published as is
        if (items?.isEmpty() == true) {
            mutableResult.launchLoadData { catalogRepository.getCatalogMenu() }
        } else {
            // Any non-empty list, e.g. five cached elements, becomes Success with those same five
            // elements.
            mutableResult.value = Result.Success(items)
        }
    }

    fun openRootSection() = navigate(catalogRootDestinations.internalDeepLinkDestination())

    fun openDefaultSection() = navigate(catalogRootDestinations.searchDestination())

    fun loadDepartment(element: CatalogMenuElement.CatalogMenuDepartment) {
        // Example: a department with 2 groups of 3 items yields 2 parent sections, each with an
        // empty url and entityId and 3 leaf children with no items.
        val groups = element.groups.map { group ->
            val elements = group.items.map {
                CatalogSection(
                    name = it.name,
                    url = it.url,
                    entityId = it.urlKind.entityId,
                    items = emptyList()
                )
            }
            CatalogSection(
                name = group.name,
                url = "",
                entityId = "",
                items = elements
            )
        }
        // Brands are passed through unchanged, beside the department's own name and url.
        navigate(catalogRootDestinations.menuCatalogDestination(element.name, element.url, groups, element.brands))
    }

    fun openLink(link: String) {
        // The URL is handed only to DeepLinkManager; the destination opened next receives no link
        // argument.
        deepLinkManager.applyLink(link)
        navigate(catalogRootDestinations.defaultCatalogDestination())
    }
}
