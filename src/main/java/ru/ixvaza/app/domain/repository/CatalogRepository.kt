/*
 * Fetches catalog data through Apollo GraphQL queries and turns the responses into app models
 * using CatalogMapper and ProductV2Mapper. Each suspend method builds a query from its arguments
 * plus accessToken and getCityId() from the base repository, runs it inside loadData, and maps
 * fields of the returned data. Chosen checkbox and range filters are first converted to query
 * inputs by the mapper, so the base info, listing and filter queries all receive filters in the
 * same form. Paged listings come from getCatalogListingPagingFlow, which wraps a
 * CatalogPagingSource that is given this repository.
 */
package ru.ixvaza.app.domain.repository

import app.extensions.orDefaultInt
import app.extensions.orDefaultList
import app.extensions.orDefaultString
import app.extensions.toDepartmentCode
import app.mapper.CatalogMapper
import app.mapper.ProductV2Mapper
import pagination.ReviewsPage
import catalog.paging.CatalogPagingSource
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import androidx.paging.PagingData
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import kotlinx.coroutines.flow.Flow
import ru.ixvaza.app.catalog.methods.CatalogFiltersQuery
import ru.ixvaza.app.catalog.methods.CatalogListingBaseInfoByUrlQuery
import ru.ixvaza.app.catalog.methods.CatalogListingBaseInfoQuery
import ru.ixvaza.app.catalog.methods.CatalogListingBaseInfoWithFiltersQuery
import ru.ixvaza.app.catalog.methods.CatalogListingPagingItemsQuery
import ru.ixvaza.app.catalog.methods.CatalogMenuQuery
import ru.ixvaza.app.catalog.methods.GetCatalogDepartmentQuery
import ru.ixvaza.app.data.model.catalog.CatalogMenuElement
import ru.ixvaza.app.data.model.catalog.CatalogSubSection
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.listing.CatalogFilters
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.domain.paging.createPager

/**
 * Holds the Apollo client and both mappers; preferences are only forwarded to BaseRepository,
 * which supplies loadData, accessToken and getCityId.
 */
class CatalogRepository(
    private val apolloClient: ApolloClient,
    private val productMapper: ProductV2Mapper,
    private val catalogMapper: CatalogMapper,
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Получение помощью Graphql подкатегории товаров по [subSectionCode]
     */
    suspend fun getCatalogDepartment(subSectionCode: String): CatalogSubSection? {
        // The department code is derived from subSectionCode with toDepartmentCode before it goes
        // into the query.
        val data = loadData {
            apolloClient.query(
                GetCatalogDepartmentQuery(
                    subSectionCode.toDepartmentCode(),
                    accessToken,
                    getCityId())
            ).await()
        }
        // Returns null when the response has no departmentV2, so callers must handle a missing
        // subsection.
        return data.departmentV2?.let(catalogMapper::toSubSection)
    }

    /**
     * Получение базовой информации каталога по [directoryId]
     */
    suspend fun getCatalogListingBaseInfo(directoryId: String): CatalogListingBaseInfo {
        val data = loadData {
            apolloClient.query(
                CatalogListingBaseInfoQuery(
                    directoryId,
                    accessToken,
                    getCityId())
            ).await()
        }
        // No filters are sent here, so the applied-filter count passed to the mapper is 0.
        return catalogMapper.toListingBaseInfo(data.catalog?.fragments?.apiListingBaseInfo, 0)
    }

    /**
     * Получение базовой информации каталога по [directoryURL]
     */
    suspend fun getCatalogListingBaseInfoByUrl(directoryURL: String): CatalogListingBaseInfo {
        val data = loadData {
            apolloClient.query(
                CatalogListingBaseInfoByUrlQuery(
                    directoryURL,
                    accessToken,
                    getCityId())
            ).await()
        }
        // Same mapping as the id-based lookup, also with an applied-filter count of 0, because
        // only the catalog URL differs.
        return catalogMapper.toListingBaseInfo(data.catalog?.fragments?.apiListingBaseInfo, 0)
    }

    /**
     * Получение базовой информации каталога по [directoryId]
     */
    suspend fun getCatalogListingBaseInfoWithFilters(
        directoryId: String,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): CatalogListingBaseInfo {
        // The converted inputs are reused both for the query and for counting applied filters
        // below.
        val checkboxFilters = catalogMapper.toCheckboxFilterInputs(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.toRangeFilterInputs(appliedRangeFilters)

        val data = loadData {
            apolloClient.query(
                CatalogListingBaseInfoWithFiltersQuery(
                    directoryId,
                    checkboxFilters,
                    rangeFilters,
                    accessToken,
                    getCityId(),
                )
            ).await()
        }
        // The applied-filter count is every checkbox option plus one per range filter; for
        // example, checkbox filters with 3 and 1 options and one range filter give 3 + 1 + 1 = 5.
        // A null checkbox entry or null options contribute through orDefaultList.
        return catalogMapper.toListingBaseInfo(
            data.catalog?.fragments?.apiListingBaseInfo,
            checkboxFilters.flatMap { checkboxFilter ->
                checkboxFilter?.options.orDefaultList()
            }.size + rangeFilters.size,
        )
    }

    /**
     * Получение списка товаров каталога по [directoryId]
     */
    suspend fun getCatalogListingItems(
        directoryId: String,
        page: Int,
        perPage: Int,
        sortType: SortType,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): ReviewsPage<ListingProduct> {
        val checkboxFilters = catalogMapper.toCheckboxFilterInputs(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.toRangeFilterInputs(appliedRangeFilters)
        // A single SortType is split into the sorting field and the sorting order that the query
        // expects.
        val sortingField = catalogMapper.toSortingField(sortType)
        val sortingOrder = catalogMapper.toSortingOrder(sortType)
        val data = loadData {
            apolloClient.query(
                CatalogListingPagingItemsQuery(
                    directoryId,
                    page,
                    perPage,
                    sortingField,
                    sortingOrder,
                    checkboxFilters,
                    rangeFilters,
                    accessToken,
                    getCityId(),
                )
            ).await()
        }
        // The catalog title is passed to every mapped product, with orDefaultString used when the
        // title is missing.
        val title = data.catalog?.title
        // The second argument is true only when the page came back full. With perPage 20,
        // receiving 20 items gives true, 13 items gives false, and missing products compare null
        // with 20, giving false.
        return ReviewsPage(
            data.catalog?.products
                ?.data
                ?.map { productMapper.mapListingProduct(it.fragments.apiListingProduct, title.orDefaultString()) }
                .orDefaultList(),
            data.catalog?.products
                ?.data
                ?.size == perPage,
        )
    }

    /**
     * Получение списка товаров каталога по [entityId]
     */
    fun getCatalogListingPagingFlow(
        entityId: String,
        sortType: SortType,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): Flow<PagingData<ListingProduct>> {
        // Passes this repository and the sort and filter choices to CatalogPagingSource;
        // createPager supplies the pager, and its flow is returned.
        return createPager { CatalogPagingSource(this, entityId, sortType, appliedCheckboxFilters, appliedRangeFilters) }.flow
    }

    /**
     * Получение основного меню каталога
     */
    suspend fun getCatalogMenu(): List<CatalogMenuElement> {
        val data = loadData {
            // CACHE_AND_NETWORK lets Apollo answer from its cache as well as from the network for
            // the menu query.
            apolloClient.query(CatalogMenuQuery(accessToken, getCityId()))
                .toBuilder()
                .responseFetcher(ApolloResponseFetchers.CACHE_AND_NETWORK)
                .build()
                .await()
        }
        return catalogMapper.toMenuElements(data)
    }

    /**
     * Получение фильтров каталога по [directoryId]
     */
    suspend fun getFilters(
        directoryId: String,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): CatalogFilters {
        val checkboxFilters = catalogMapper.toCheckboxFilterInputs(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.toRangeFilterInputs(appliedRangeFilters)
        val data = loadData {
            // Sends the same filter inputs as the listing queries, so the filter data matches the
            // current selection.
            apolloClient.query(CatalogFiltersQuery(directoryId, checkboxFilters, rangeFilters, accessToken, getCityId())).await()
        }

        // The product total comes from pagination and falls back through orDefaultInt when
        // pagination or total is absent.
        return catalogMapper.toFiltersResult(
            data.catalog?.filters,
            data.catalog?.products?.pagination?.total.orDefaultInt()
        )
    }
}
