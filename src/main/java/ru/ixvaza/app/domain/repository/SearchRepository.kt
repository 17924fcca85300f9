/*
 * Runs product search over GraphQL through Apollo. It resolves numeric queries to a product
 * article, fetches suggestions, filter sets and listing summaries, and loads result pages either
 * directly or through a pager. Every request is wrapped in loadData and carries the accessToken
 * and getCityId values inherited from BaseRepository. Chosen filters are turned into query inputs
 * by CatalogMapper before sending, and the responses are turned into app models by the three
 * mappers. searchPaged hands this repository to a SearchPagingSource together with the query, sort
 * and filters.
 */
package ru.ixvaza.app.domain.repository

import app.mapper.CatalogMapper
import app.mapper.ProductV2Mapper
import app.mapper.SearchMapper
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import pagination.ReviewsPage
import app.extensions.orDefaultList
import catalog.paging.SearchPagingSource
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenImageFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.listing.CatalogFilters
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.SearchItemType
import ru.ixvaza.app.data.model.search.SearchSuggest
import ru.ixvaza.app.domain.paging.createPager
import ru.ixvaza.app.product.methods.HasProductQuery
import ru.ixvaza.app.search.SearchBaseInfoQuery
import ru.ixvaza.app.search.SearchFiltersQuery
import ru.ixvaza.app.search.SearchQuery
import ru.ixvaza.app.search.SearchSuggestsQuery

/**
 * Both preference objects go only to BaseRepository, while apolloClient is passed there and also
 * kept here for the queries below.
 */
class SearchRepository(
    preferences: AppPrefs,
    encryptedPreferences: EncryptedPrefs,
    private val apolloClient: ApolloClient,
    private val searchMapper: SearchMapper,
    private val catalogMapper: CatalogMapper,
    private val productMapper: ProductV2Mapper,
) : BaseRepository(
    apolloClient = apolloClient,
    preferences = preferences,
    encryptedPreferences = encryptedPreferences,
) {
    companion object;

    /**
     * Returns the article of a product matched by barcode or article number, or null. For example,
     * "4600000000000" (13 digits) is sent as an EAN, "12345" as an article number, and
     * "1234567890" (10 digits) or "12a45" returns null.
     */
    suspend fun checkSearchProduct(query: String): String? {
        // Digits only: 13 characters are looked up as an EAN, 4 to 9 as an article number
        val ean =
            Input.optional<String>(if (query.matches("[0-9]+".toRegex()) && query.length == 13) query else null)
        // The two length ranges never overlap, so at most one of the two inputs carries a value.
        val articul =
            Input.optional<String>(if (query.matches("[0-9]+".toRegex()) && query.length in 4..9) query else null)

        // Queries that fit neither pattern return before any network request is made.
        if (articul.value == null && ean.value == null) return null

        // The result is also null when the server reports no productV2 for the given code.
        return loadData {
            apolloClient.query(HasProductQuery(articul, ean, accessToken, getCityId())).await()
        }.productV2?.article
    }

    /**
     * Sends the query with all three kinds of chosen filters and maps response.search into the
     * filter set shown for these results.
     */
    suspend fun getSearchFilters(
        query: String,
        appliedImageFilters: List<CatalogChosenImageFilter>,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): CatalogFilters {
        val imageFilters = catalogMapper.toImageFilterInputs(appliedImageFilters)
        val checkboxFilters = catalogMapper.toCheckboxFilterInputs(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.toRangeFilterInputs(appliedRangeFilters)

        val response = loadData {
            apolloClient.query(
                SearchFiltersQuery(
                    query = query,
                    imageFilters = imageFilters,
                    checkboxFilters = checkboxFilters,
                    rangeFilters = rangeFilters,
                    token = accessToken,
                    cityId = getCityId(),
                )
            ).await()
        }

        return catalogMapper.toSearchFilters(response.search)
    }

    /**
     * Fetches suggestions for the typed text and maps response.searchSuggests into a
     * SearchSuggest.
     */
    suspend fun getSearchInfo(query: String): SearchSuggest {
        val response = loadData {
            apolloClient.query(SearchSuggestsQuery(query, accessToken, getCityId())).await()
        }

        return searchMapper.toSearchSuggest(response.searchSuggests)
    }

    suspend fun getSearchListingBaseInfo(
        query: String,
        appliedImageFilters: List<CatalogChosenImageFilter>,
    ): CatalogListingBaseInfo {
        // Only image filters are part of this request, so chosen checkbox and range filters do not
        // affect the returned info.
        val filters = catalogMapper.toImageFilterInputs(appliedImageFilters)

        val response = loadData {
            apolloClient.query(SearchBaseInfoQuery(
                query = query,
                imageFilters = filters,
                token = accessToken,
                cityId = getCityId(),
            )).await()
        }

        return catalogMapper.toBaseListingInfo(response?.search, 0)
    }

    /**
     * Sends the same SearchFiltersQuery as getSearchFilters but maps the result into listing info.
     * Image filters are sent but not counted: checkbox inputs with 3 and 1 options plus one range
     * filter give requestedFilters = 3 + 1 + 1 = 5.
     */
    suspend fun getSearchListingBaseInfoWithFilters(
        query: String,
        appliedImageFilters: List<CatalogChosenImageFilter>,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): CatalogListingBaseInfo {
        val imageFilters = catalogMapper.toImageFilterInputs(appliedImageFilters)
        val checkboxFilters = catalogMapper.toCheckboxFilterInputs(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.toRangeFilterInputs(appliedRangeFilters)

        val response = loadData {
            apolloClient.query(
                SearchFiltersQuery(
                    query = query,
                    imageFilters = imageFilters,
                    checkboxFilters = checkboxFilters,
                    rangeFilters = rangeFilters,
                    token = accessToken,
                    cityId = getCityId(),
                )
            ).await()
        }

        // Every chosen checkbox option and every range filter counts as one applied filter
        return catalogMapper.toFiltersListingInfo(
            response?.search,
            requestedFilters = checkboxFilters.sumOf { it?.options.orDefaultList().size } +
                    rangeFilters.size
        )
    }

    /**
     * Each paging source captures the query, sort and filters given here, so a change to any of
     * them needs a new call and a new flow.
     */
    fun searchPaged(
        query: String,
        sortType: SortType,
        appliedImageFilters: List<CatalogChosenImageFilter>,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ) = createPager {
        SearchPagingSource(
            searchRepository = this,
            query = query,
            sortType = sortType,
            appliedImageFilters = appliedImageFilters,
            appliedCheckboxFilters = appliedCheckboxFilters,
            appliedRangeFilters = appliedRangeFilters,
        )
    }.flow

    /**
     * Loads one page starting at offset and asks for at most limit products, honouring the sort
     * and all three kinds of filters.
     */
    suspend fun search(
        query: String,
        offset: Int,
        limit: Int,
        sortType: SortType,
        appliedImageFilters: List<CatalogChosenImageFilter>,
        appliedCheckboxFilters: List<CatalogChosenCheckboxFilter>,
        appliedRangeFilters: List<CatalogChosenRangeFilter>,
    ): ReviewsPage<ListingProduct> {
        val imageFilters = catalogMapper.toImageFilterInputs(appliedImageFilters)
        val checkboxFilters = catalogMapper.toCheckboxFilterInputs(appliedCheckboxFilters)
        val rangeFilters = catalogMapper.toRangeFilterInputs(appliedRangeFilters)
        val sorting = catalogMapper.toSortingInput(sortType)

        val response = loadData {
            apolloClient.query(SearchQuery(
                query = query,
                offset = offset,
                limit = limit,
                sortBy = Input.fromNullable(sorting),
                imageFilters = imageFilters,
                checkboxFilters = checkboxFilters,
                rangeFilters = rangeFilters,
                token = accessToken,
                cityId = getCityId(),
            )).await()
        }

        // Products is null when the response has no products or no data, and each list then counts
        // as empty through orDefaultList.
        val products = response.search.products?.data
        // Relevant products are tagged MAIN and alternative products ALTERNATIVE, so the caller
        // can tell the two groups apart in one list.
        val mainProducts = products?.relevant.orDefaultList().map {
            productMapper.mapListingProduct(it.fragments.apiListingProduct, "", true, SearchItemType.MAIN)
        }
        val alternativeProducts = products?.alternative.orDefaultList().map {
            productMapper.mapListingProduct(it.fragments.apiListingProduct, "", true, SearchItemType.ALTERNATIVE)
        }

        // Relevant products come first. The page-size check below counts both groups together, so
        // a limit of 20 with 15 relevant and 5 alternative products counts as a full page.
        val newProducts = mainProducts + alternativeProducts

        // A full page means more results may follow
        return ReviewsPage(newProducts, newProducts.size == limit)
    }
}
