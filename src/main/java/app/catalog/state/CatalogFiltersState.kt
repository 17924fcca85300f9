/*
 * Holds the catalog's chosen sort order and filter selections in memory. The sort type is exposed
 * only as read-only LiveData, while the filter lists are public and callers mutate them directly.
 * clearFilters puts everything back to its defaults. addMissingRangeFilters fills the range cache
 * from a listing's filters without touching entries that are already there.
 */
package app.catalog.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenImageFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogRangeFilterCacheItem
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.SortType

class CatalogFiltersState {

    /**
     * Starts at POPULARITY, the same value clearFilters restores.
     */
    private val mutableSortType = MutableLiveData(SortType.POPULARITY)

    val sortType: LiveData<SortType>
        get() = mutableSortType

    val imageFilters = mutableListOf<CatalogChosenImageFilter>()
    var checkboxFilters = mutableListOf<CatalogChosenCheckboxFilter>()
    var rangeFilters = mutableListOf<CatalogChosenRangeFilter>()
    val rangeFilterCache = mutableListOf<CatalogRangeFilterCacheItem>()

    fun clearFilters() {
        // Setting value on MutableLiveData must happen on the main thread, so clearFilters and
        // setSortType must be called there too.
        mutableSortType.value = SortType.POPULARITY
        imageFilters.clear()
        checkboxFilters.clear()
        rangeFilters.clear()
        rangeFilterCache.clear()
    }

    fun setSortType(type: SortType) {
        mutableSortType.value = type
    }

    /**
     * Only range filters are cached, and they are matched by code. For example, if the cache holds
     * "price" 0..100 and the listing has "price" 0..500 and "weight" 1..10, only "weight" is added
     * and "price" keeps 0..100.
     */
    fun addMissingRangeFilters(catalogListingBaseInfo: CatalogListingBaseInfo) {
        catalogListingBaseInfo
            .filters
            .filterIsInstance<CatalogRangeFilter>()
            .forEach { filter ->
                if (rangeFilterCache.none { filter.code == it.code }) {
                    rangeFilterCache.add(
                        CatalogRangeFilterCacheItem(filter.code, filter.min, filter.max)
                    )
                }
            }
    }

}
