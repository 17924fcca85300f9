package catalog.paging

import androidx.paging.PagingState
import pagination.ReviewsPage
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenImageFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.domain.paging.BasePagingSource
import ru.ixvaza.app.domain.repository.SearchRepository

/**
 * Постраничный источник элементов поиска и фильтрации каталога.
 *
 * Использует [SearchRepository.getSearchListingItems] для получения списка товаров
 * с поддержкой текстового запроса, сортировки и фильтрации.
 * Загружает страницы из [ListingProduct].
 *
 * @property searchRepository репозиторий поиска [SearchRepository]
 * @property query поисковый запрос [String]
 * @property sortType тип сортировки списка [SortType]
 * @property appliedImageFilters применённые фильтры-изображения [CatalogChosenImageFilter]
 * @property appliedCheckboxFilters применённые чекбокс-фильтры [CatalogChosenCheckboxFilter]
 * @property appliedRangeFilters применённые фильтры по диапазону [CatalogChosenRangeFilter]
 * @see ListingProduct
 * @see SearchRepository
 */
class SearchPagingSource(
    private val searchRepository: SearchRepository,
    private val query: String,
    private val sortType: SortType,
    private val appliedImageFilters: List<CatalogChosenImageFilter>,
    private val appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
    private val appliedRangeFilters: List<CatalogChosenRangeFilter>,
): BasePagingSource<ListingProduct>() {
    fun hasMorePages(): Boolean = true

    /**
     * Query, sort and all three filter lists are fixed per instance and sent with every page
     * request. Only offset and limit vary between loads.
     */
    override suspend fun fetchPage(offset: Int, limit: Int): ReviewsPage<ListingProduct> {
        return searchRepository.search(
            query = query,
            offset = offset,
            limit = limit,
            sortType = sortType,
            appliedImageFilters = appliedImageFilters,
            appliedCheckboxFilters = appliedCheckboxFilters,
            appliedRangeFilters = appliedRangeFilters,
        )
    }

    // Ключ обновления вычисляется по ключам ближайшей к якорной позиции страницы
    override fun getRefreshKey(state: PagingState<Int, ListingProduct>): Int? {
        // A null anchor means nothing has been accessed yet, so refresh falls back to the initial
        // key.
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition)
        // Keys are offsets: the closest page's own offset is its nextKey minus its size, or else its
        // prevKey plus the page size.
        return closestPage?.let { page -> page.nextKey?.minus(page.data.size) ?: page.prevKey?.plus(state.config.pageSize) }
    }
}
