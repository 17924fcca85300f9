/*
 * Fetches catalog data over GraphQL through Apollo and turns the responses into domain models with
 * CatalogMapper and ProductMapper. Every query runs inside the execute wrapper inherited from
 * BaseRepository and carries the public user id and city code that the base class reads from the
 * preference storages. Listing-related calls first convert the applied checkbox, range and
 * dropdown filters into query inputs. Two of them then decide whether the search text or the
 * fallback text is sent. The paging flow pulls its pages through CatalogPagingSource, which holds
 * this repository and the same filter arguments.
 */
package ru.ixvaza.catalog

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import extensions.orZero
import inputs.IdInput
import mappers.CatalogMapper
import mappers.ProductMapper
import pagination.PageResult
import queries.CatalogDepartmentQuery
import queries.CatalogFiltersQuery
import queries.CatalogListingItemsQuery
import queries.CatalogListingWithFiltersQuery
import queries.CatalogMenuQuery
import queries.WebViewCacheHolder
import ru.ixvaza.common.model.catalog.CatalogSubSection
import ru.ixvaza.common.model.catalog.listing.CheckboxFilter
import ru.ixvaza.common.model.catalog.listing.DropdownFilter
import ru.ixvaza.common.model.catalog.listing.RangeFilter
import ru.ixvaza.common.model.catalog.listing.SortType
import ru.ixvaza.common.paging.createConfig
import ru.ixvaza.common.paging.createPager
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

/**
 * apolloClient is kept as a property for building queries and is also handed to BaseRepository
 * together with both storages, which serve the user id and city code lookups.
 */
class CatalogRepository(
    private val apolloClient: ApolloClient,
    private val productMapper: ProductMapper,
    private val catalogMapper: CatalogMapper,
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Returns null when the response carries no department; otherwise the department is mapped
     * into a CatalogSubSection.
     */
    suspend fun getCatalogDepartment(departmentId: String): CatalogSubSection? {
        val response: CatalogDepartmentQuery.Data = execute(
            apolloClientCall = {
                apolloClient.query(
                    CatalogDepartmentQuery(
                        IdInput.of(departmentId),
                        publicUserId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode()
                    )
                ).execute()
            }
        )

        val department = response.department ?: return null
        return with(catalogMapper) {
            department.toSubSection()
        }
    }

    /**
     * Loads listing info for one section with no filters, so filtersAppliedCount is fixed at 0;
     * toListingInfo also receives a null listing or info and must handle it.
     */
    suspend fun getCatalogListingBaseInfo(sectionId: String): CatalogListingBaseInfo {
        val response: WebViewCacheHolder.Data = execute(
            apolloClientCall = {
                apolloClient.query(
                    WebViewCacheHolder(
                        id = sectionId,
                        publicUserId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode()
                    )
                ).execute()
            }
        )

        return with(catalogMapper) {
            response.listing?.info.toListingInfo(
                filtersAppliedCount = 0
            )
        }
    }

    suspend fun getCatalogListingBaseInfoWithFilters(
        searchText: String?,
        fallbackText: String?,
        appliedCheckboxFilters: List<CheckboxFilter>,
        appliedRangeFilters: List<RangeFilter>,
        appliedDropdownFilters: List<DropdownFilter>
    ): CatalogListingBaseInfo {
        val checkboxFilters = catalogMapper.mapCheckboxFilters(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.mapRangeFilters(appliedRangeFilters)
        val dropdownFilters = catalogMapper.mapDropdownFilters(appliedDropdownFilters)

        // Without structural filters a non-empty fallback text takes the place of the search text
        val hasStructuralFilters = checkboxFilters.isNotEmpty() ||
                rangeFilters.isNotEmpty() ||
                dropdownFilters.isNotEmpty()
        // Example: searchText "shoes" with fallbackText "boots" and no filters drops the search
        // text, so "boots" is sent as fallback; add one checkbox filter and "shoes" is kept.
        val validatedSearchText = searchText.takeIf { hasStructuralFilters || fallbackText.isNullOrEmpty() }
        // The fallback text is sent only when there is no search text
        val validatedFallbackText = fallbackText.takeIf {
            // A fallback is also suppressed whenever a non-empty search text survived the rule
            // above, so the query never receives both texts at once.
            it != null && validatedSearchText.isNullOrEmpty()
        }

        val response: CatalogListingWithFiltersQuery.Data = execute(
            apolloClientCall = {
                apolloClient.query(
                    CatalogListingWithFiltersQuery(
                        searchText = Optional.presentIfNotNull(validatedSearchText),
                        fallbackSearchText = Optional.presentIfNotNull(validatedFallbackText),
                        filtersSearch = checkboxFilters,
                        filtersRange = rangeFilters,
                        filtersDropdown = dropdownFilters,
                        publicUserId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode()
                    )
                ).execute()
            }
        )

        val info = response.listing?.info

        // Counts each checked value inside every checkbox filter, plus one per range filter and
        // one per dropdown filter. Example: checkbox filters with 3 and 1 checked values plus one
        // range filter give 5. A null checkbox entry adds nothing.
        val checkboxCount = checkboxFilters
            .flatMap { it?.filterValueQueryIdChecks.orEmpty() }
            .size + rangeFilters.size + dropdownFilters.size

        return with(catalogMapper) {
            info.toListingInfo(checkboxCount)
        }
    }

    /**
     * Loads one page of products: offset becomes skip and limit becomes take. The single sortType
     * is split into a sorting field and a sorting order for the query.
     */
    suspend fun getCatalogListingItems(
        searchText: String?,
        fallbackText: String?,
        offset: Int,
        limit: Int,
        sortType: SortType,
        appliedCheckboxFilters: List<CheckboxFilter>,
        appliedRangeFilters: List<RangeFilter>,
        appliedDropdownFilters: List<DropdownFilter>
    ): PageResult<Product> {
        val checkboxFilters = catalogMapper.mapCheckboxFilters(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.mapRangeFilters(appliedRangeFilters)
        val dropdownFilters = catalogMapper.mapDropdownFilters(appliedDropdownFilters)
        val sortField = catalogMapper.mapSortingField(sortType)
        val sortOrder = catalogMapper.mapSortingOrder(sortType)

        val hasStructuralFilters = checkboxFilters.isNotEmpty() ||
                rangeFilters.isNotEmpty() ||
                dropdownFilters.isNotEmpty()
        // Applies the same search versus fallback selection as
        // getCatalogListingBaseInfoWithFilters, so items and listing info are requested with
        // matching text.
        val validatedSearchText = searchText.takeIf { hasStructuralFilters || fallbackText.isNullOrEmpty() }
        // The fallback text is sent only when there is no search text
        val validatedFallbackText = fallbackText.takeIf {
            it != null && validatedSearchText.isNullOrEmpty()
        }

        val response: CatalogListingItemsQuery.Data = execute(
            apolloClientCall = {
                apolloClient.query(
                    CatalogListingItemsQuery(
                        searchText = Optional.presentIfNotNull(validatedSearchText),
                        fallbackSearchText = Optional.presentIfNotNull(validatedFallbackText),
                        skip = offset,
                        take = limit,
                        sortingField = sortField,
                        sortingOrder = sortOrder,
                        filtersSearch = checkboxFilters,
                        filtersRange = rangeFilters,
                        filtersDropdown = dropdownFilters,
                        publicUserId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode(),
                        brandName = getVendorName()
                    )
                ).execute()
            }
        )

        // The listing cursor is passed to every product mapping, falling back through orEmpty when
        // absent. hasMorePages is true only when exactly limit items came back. Example: limit 20
        // with 20 items gives true, 13 items gives false. Missing edges give an empty list and
        // false. A final page that happens to be full leads to one more request.
        return response.listing?.cursor.let { cursor ->
            PageResult(
                items = response.listing?.edges?.items
                    ?.map { edge -> with(productMapper) { edge.product.toProduct(cursor.orEmpty()) } }
                    .orEmpty(),
                hasMorePages = response.listing?.edges?.items?.size == limit
            )
        }
    }

    /**
     * Builds a Pager from createConfig(pageSize) and exposes its flow. The factory lambda creates
     * a fresh CatalogPagingSource each time it is invoked. Every such source gets the same
     * captured search text, sort and filter lists, so new criteria need a new flow.
     */
    fun getCatalogListingPagingFlow(
        searchText: String?,
        fallbackText: String?,
        sortType: SortType,
        appliedCheckboxFilters: List<CheckboxFilter>,
        appliedRangeFilters: List<RangeFilter>,
        appliedDropdownFilters: List<DropdownFilter>,
        pageSize: Int = 20
    ) =
        createPager(
            config = createConfig(pageSize),
            pagingSourceFactory = {
                CatalogPagingSource(
                    repository = this,
                    searchText = searchText,
                    fallbackText = fallbackText,
                    sortType = sortType,
                    appliedCheckboxFilters = appliedCheckboxFilters,
                    appliedRangeFilters = appliedRangeFilters,
                    appliedDropdownFilters = appliedDropdownFilters
                )
            }
        ).flow

    /**
     * The whole response is handed to the mapper, which builds the menu.
     */
    suspend fun getCatalogMenu(): CatalogMenu {
        val response: CatalogMenuQuery.Data = execute(
            apolloClientCall = {
                apolloClient.query(
                    CatalogMenuQuery(
                        publicUserId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode()
                    )
                ).execute()
            }
        )

        return with(catalogMapper) {
            response.toMenu()
        }
    }

    /**
     * Unlike the listing calls, searchText goes to the query as given, with no fallback selection.
     * The filters come back together with the number of products that match the current selection.
     */
    suspend fun getFilters(
        searchText: String?,
        appliedCheckboxFilters: List<CheckboxFilter>,
        appliedRangeFilters: List<RangeFilter>,
        appliedDropdownFilters: List<DropdownFilter>
    ): CatalogFilters {
        val checkboxFilters = catalogMapper.mapCheckboxFilters(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.mapRangeFilters(appliedRangeFilters)
        val dropdownFilters = catalogMapper.mapDropdownFilters(appliedDropdownFilters)

        val response: CatalogFiltersQuery.Data = execute(
            apolloClientCall = {
                apolloClient.query(
                    CatalogFiltersQuery(
                        searchText = searchText,
                        filtersSearch = checkboxFilters,
                        filtersRange = rangeFilters,
                        filtersDropdown = dropdownFilters,
                        publicUserId = getPublicUserIdOrEmpty(),
                        cityCode = getCityCode()
                    )
                ).execute()
            }
        )
        val filters = response.listing?.filters
        // A missing total, summary or count becomes 0 through orZero before it is passed to the
        // mapper.
        val availableProductsCount = response.listing?.total?.summary?.count
        return with(catalogMapper) {
            filters.toFilters(
                availableProductsCount = availableProductsCount.orZero(),
            )
        }
    }

    companion object
}
