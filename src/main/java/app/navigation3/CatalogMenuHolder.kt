/*
 * Keeps the current catalog menu list and one pending element in memory. The pending element is
 * handed out once and then cleared, and URL lookups normalize both sides before comparing.
 */
package app.navigation3

import app.config.Endpoints
import app.extensions.normalizeUrl
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import ru.ixvaza.app.domain.repository.CatalogRepository

class CatalogMenuHolder(
    private val endpointRepository: Endpoints,
    private val catalogRepository: CatalogRepository
) {
    private var pendingItem: CatalogMenuElement? = null
    var catalogItems = listOf<CatalogMenuElement>()
        private set

    /**
     * A second call returns null until savePendingItem stores a new element.
     */
    fun takePendingItem(): CatalogMenuElement? {
        val item = pendingItem
        pendingItem = null
        return item
    }

    /**
     * Returns the earliest match in list order, or null when the list is empty or nothing matches.
     */
    fun findItemByUrl(url: String): CatalogMenuElement? {
        for (item in catalogItems) {
            if (item.url.normalizeUrl() == url.normalizeUrl()) {
                return item
            }
        }
        return null
    }

    fun updateCatalogItems(catalogItemList: List<CatalogMenuElement>) {
        catalogItems = catalogItemList
    }

    fun savePendingItem(newItem: CatalogMenuElement) {
        pendingItem = newItem
    }
}
