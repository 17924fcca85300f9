package catalog.paging

import androidx.paging.PagingState
import pagination.ReviewsPage
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.domain.paging.BasePagingSource
import ru.ixvaza.app.domain.repository.CatalogRepository

/**
 * Постраничный источник элементов каталога.
 *
 * Использует [CatalogRepository.getCatalogListingItems] для получения списка товаров.
 * Загружает страницы из [ListingProduct] с поддержкой сортировки и фильтрации.
 *
 * @property catalogRepository репозиторий каталога для получения данных [CatalogRepository]
 * @property entityId идентификатор сущности каталога [String]
 * @property sortType тип сортировки списка [SortType]
 * @property appliedCheckboxFilters применённые чекбокс-фильтры [CatalogChosenCheckboxFilter]
 * @property appliedRangeFilters применённые фильтры по диапазону [CatalogChosenRangeFilter]
 * @see ListingProduct
 * @see CatalogRepository
 */
class CatalogPagingSource(
    private val catalogRepository: CatalogRepository,
    private val entityId: String,
    private val sortType: SortType,
    private val appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
    private val appliedRangeFilters: List<CatalogChosenRangeFilter>,
) : BasePagingSource<ListingProduct>() {
    fun hasMorePages(): Boolean = true

    /**
     * Each source is built for one entity, sort and filter set, so changing any of them needs a
     * new source rather than a mutated one.
     */
    override suspend fun fetchPage(offset: Int, limit: Int): ReviewsPage<ListingProduct> {
        return catalogRepository.getCatalogListingItems(
            directoryId = entityId,
            page = offset,
            perPage = limit,
            sortType = sortType,
            appliedCheckboxFilters = appliedCheckboxFilters,
            appliedRangeFilters = appliedRangeFilters,
        )
    }

    // Ключ обновления вычисляется по ключам ближайшей к якорной позиции страницы
    override fun getRefreshKey(state: PagingState<Int, ListingProduct>): Int? {
        // Before any item has been accessed there is no anchor, and null makes the refresh start
        // from the initial key.
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition)
        // Keys are offsets: the closest page's own offset is its nextKey minus its size, or else its
        // prevKey plus the page size.
        return closestPage?.let { page -> page.nextKey?.minus(page.data.size) ?: page.prevKey?.plus(state.config.pageSize) }
    }
}
