/*
 * Sends product-search GraphQL queries and mutations through an Apollo client and hands each
 * response to mapper objects, so callers get mapped results rather than raw data. Every request
 * runs inside executeRequest from the base repository and carries the public user id and city code
 * that it supplies. The history mutations and the history query also carry the session key.
 * Applied image, checkbox and range filters are converted by catalogMapper before they go into a
 * query. Paged results come from a pager whose paging sources receive this repository, while
 * search returns a single page built from the main and alternative result items.
 */
package ru.ixvaza.search

import catalog.CatalogMapper
import catalog.ProductMapper
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import listing.PageResult
import mapping.SearchMapper
import paging.SearchPagingSource
import queries.CheckSearchProductQuery
import queries.ClearAllHistoryMutation
import queries.GetSearchFiltersQuery
import queries.GetSearchHistoryQuery
import queries.GetSearchInfoQuery
import queries.GetSearchListingBaseInfoQuery
import queries.RemoveQueryHistoryMutation
import queries.SaveQueryInHistoryMutation
import queries.SearchQuery
import ru.ixvaza.common.model.catalog.listing.SortType
import ru.ixvaza.common.model.product.SearchItemType
import ru.ixvaza.common.paging.createConfig
import ru.ixvaza.common.paging.createPager
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import kotlin.text.Regex

/**
 * The preference storages and the Apollo client are passed on to BaseRepository; the three mappers
 * are held here and never reassigned.
 */
class SearchRepository(
    preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val apolloClient: ApolloClient,
    private val searchMapper: SearchMapper,
    private val catalogMapper: CatalogMapper,
    private val productMapper: ProductMapper
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Resolves a typed query to a product slug by sending it as both an EAN-8 and an EAN-13
     * candidate; the result is the slug of the returned product, or null when the response has no
     * product.
     */
    suspend fun checkSearchProduct(query: String): String? {
        // Digit-only queries of a matching length are sent as product codes
        val optionalEAN8Query: Optional<String> =
            if (query.matches(Regex("[0-9]+"))) {
                // Lengths 4 through 9 inclusive count as the short code: "12345" is sent here,
                // while "123" or a 10-digit string falls through to the empty value.
                if (query.length >= 4 && query.length < 10) {
                    Optional.Present(query)
                } else {
                    Optional.Present("")
                }
            } else {
                // Any non-digit character, as in "milk 1l", leaves this slot empty, and the EAN-13
                // branch below treats it the same way.
                Optional.Present("")
            }
        val optionalEAN13Query: Optional<String> = if (query.matches(Regex("[0-9]+"))) {
            // Only exactly 13 digits fill the long-code slot, so a 5-digit query gives ean8 = the
            // query with ean13 empty, and a 13-digit query gives the reverse; the two length
            // ranges do not overlap, so no query fills both slots.
            if (query.length == 13) {
                Optional.Present(query)
            } else {
                Optional.Present("")
            }
        } else {
            Optional.Present("")
        }

        if (optionalEAN8Query.getOrNull() == null && optionalEAN13Query.getOrNull() == null) return null
        return executeRequest {
            // The city code goes in as the location argument here, while the other requests name
            // it cityCode.
            apolloClient.query(
                query = CheckSearchProductQuery(
                    ean8 = optionalEAN8Query,
                    ean13 = optionalEAN13Query,
                    publicUserId = publicUserIdOrEmpty,
                    location = cityCode
                )
            ).execute()
        }.product?.slug
    }

    /**
     * Clears history for the current user and session key in the current city; the mutation's
     * response is not used.
     */
    suspend fun clearAllHistory() {
        executeRequest {
            apolloClient.mutation(
                mutation = ClearAllHistoryMutation(
                    publicUserId = publicUserIdOrEmpty,
                    sessionKey = getSessionUuidKey(),
                    cityCode = cityCode
                )
            ).execute()
        }
    }

    /**
     * Converts the three applied-filter lists with catalogMapper, requests the filters available
     * for the query, and returns what catalogMapper.v makes of the catalogListing part of the
     * response.
     */
    suspend fun getSearchFilters(
        query: String,
        appliedImageFilters: List<FilterOptionImageItem>,
        appliedCheckboxFilters: List<CatalogListingAppliedCheckboxFilters>,
        appliedRangeFilters: List<FilterOptionRangeItem>
    ) = run {
        val imageFilters = catalogMapper.D(items = appliedImageFilters)
        val checkboxFilters = catalogMapper.B(items = appliedCheckboxFilters)
        val rangeFilters = catalogMapper.E(items = appliedRangeFilters)
        catalogMapper.v(
            data = executeRequest {
                apolloClient.query(
                    query = GetSearchFiltersQuery(
                        query = query,
                        appliedImageFilters = imageFilters,
                        appliedCheckboxFilters = checkboxFilters,
                        appliedRangeFilters = rangeFilters,
                        publicUserId = publicUserIdOrEmpty,
                        cityCode = cityCode
                    )
                ).execute()
            }.catalogListing
        )
    }

    /**
     * The whole history response, not a sub-field, is passed to searchMapper.a.
     */
    suspend fun getSearchHistory() = searchMapper.a(
        data = executeRequest {
            apolloClient.query(
                query = GetSearchHistoryQuery(
                    publicUserId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    sessionKey = getSessionUuidKey()
                )
            ).execute()
        }
    )

    /**
     * Only the getBlock field of the response is passed to searchMapper.h.
     */
    suspend fun getSearchInfo(query: String) = searchMapper.h(
        data = executeRequest {
            apolloClient.query(
                query = GetSearchInfoQuery(
                    query = query, publicUserId = publicUserIdOrEmpty, cityCode = cityCode
                )
            ).execute()
        }.getBlock
    )

    /**
     * Sends only the image filters, since checkbox and range filters are not part of this request;
     * total is fixed at 0.
     */
    suspend fun getSearchListingBaseInfo(
        query: String,
        appliedImageFilters: List<FilterOptionImageItem>
    ) = run {
        val imageFilters = catalogMapper.D(items = appliedImageFilters)
        catalogMapper.x(
            data = executeRequest {
                apolloClient.query(
                    query = GetSearchListingBaseInfoQuery(
                        query = query,
                        appliedFilters = imageFilters,
                        publicUserId = publicUserIdOrEmpty,
                        cityCode = cityCode
                    )
                ).execute()
            }.catalogListing,
            total = 0
        )
    }

    /**
     * Uses the same GetSearchFiltersQuery as getSearchFilters but maps the listing with
     * catalogMapper.z and passes a count of applied filters as total.
     */
    suspend fun getSearchListingBaseInfoWithFilters(
        query: String,
        appliedImageFilters: List<FilterOptionImageItem>,
        appliedCheckboxFilters: List<CatalogListingAppliedCheckboxFilters>,
        appliedRangeFilters: List<FilterOptionRangeItem>
    ): CatalogListingInfo {
        val imageFilters = catalogMapper.D(items = appliedImageFilters)
        val checkboxFilters = catalogMapper.B(items = appliedCheckboxFilters)
        val rangeFilters = catalogMapper.E(items = appliedRangeFilters)

        return catalogMapper.z(
            data = executeRequest {
                apolloClient.query(
                    query = GetSearchFiltersQuery(
                        query = query,
                        appliedImageFilters = imageFilters,
                        appliedCheckboxFilters = checkboxFilters,
                        appliedRangeFilters = rangeFilters,
                        publicUserId = publicUserIdOrEmpty,
                        cityCode = cityCode
                    )
                ).execute()
            }.catalogListing,
            total = checkboxFilters.flatMap {
                // Total counts every selected checkbox option id plus one per range filter:
                // checkbox entries with 2 and 3 ids and a single range filter give 2 + 3 + 1 = 6,
                // and null entries or null id lists count as 0.
                it?.filterOptionIds.orEmpty()
            }.size + rangeFilters.size
        )
    }

    /**
     * Builds a Pager with SEARCH_PAGE_SIZE pages and returns its flow; the factory lambda creates
     * a fresh SearchPagingSource each time the pager asks for one, passing this repository along
     * with the same query, sort and filters.
     */
    fun getSearchPagingData(
        query: String,
        sortType: SortType,
        appliedImageFilters: List<FilterOptionImageItem>,
        appliedCheckboxFilters: List<CatalogListingAppliedCheckboxFilters>,
        appliedRangeFilters: List<FilterOptionRangeItem>
    ) = createPager(
        config = createConfig(pageSize = SEARCH_PAGE_SIZE),
        pagingSourceFactory = {
            SearchPagingSource(
                repository = this,
                query = query,
                sortType = sortType,
                appliedImageFilters = appliedImageFilters,
                appliedCheckboxFilters = appliedCheckboxFilters,
                appliedRangeFilters = appliedRangeFilters
            )
        }
    ).flow

    /**
     * Removes a single query from history, keyed by user, session and city just as in
     * clearAllHistory.
     */
    suspend fun removeQueryHistory(query: String) {
        executeRequest {
            apolloClient.mutation(
                mutation = RemoveQueryHistoryMutation(
                    publicUserId = publicUserIdOrEmpty,
                    sessionKey = getSessionUuidKey(),
                    cityCode = cityCode,
                    query = query
                )
            ).execute()
        }
    }

    /**
     * Stores the query under the same user, session and city keys that getSearchHistory sends when
     * reading history back.
     */
    suspend fun saveQueryInHistory(query: String) {
        executeRequest {
            apolloClient.mutation(
                mutation = SaveQueryInHistoryMutation(
                    publicUserId = publicUserIdOrEmpty,
                    sessionKey = getSessionUuidKey(),
                    cityCode = cityCode,
                    query = query
                )
            ).execute()
        }
    }

    /**
     * Fetches one page of results starting at skip, with limit as the requested page size, and
     * wraps them in a PageResult.
     */
    suspend fun search(
        query: String,
        skip: Int,
        limit: Int,
        sortType: SortType,
        appliedImageFilters: List<FilterOptionImageItem>,
        appliedCheckboxFilters: List<CatalogListingAppliedCheckboxFilters>,
        appliedRangeFilters: List<FilterOptionRangeItem>
    ): PageResult<ProductListingItem> {
        val list = mutableListOf<ProductListingItem>()

        val imageFilters = catalogMapper.D(items = appliedImageFilters)
        val checkboxFilters = catalogMapper.B(items = appliedCheckboxFilters)
        val rangeFilters = catalogMapper.E(items = appliedRangeFilters)
        val sort = catalogMapper.I(type = sortType)

        executeRequest {
            // The mapped sort is wrapped in Optional.present, so the sort argument is included in
            // every search request; location is sent alongside cityCode.
            apolloClient.query(
                query = SearchQuery(
                    query = query,
                    skip = skip,
                    limit = limit,
                    sort = Optional.present(sort),
                    appliedFilters = imageFilters,
                    appliedCheckboxFilters = checkboxFilters,
                    appliedRangeFilters = rangeFilters,
                    publicUserId = publicUserIdOrEmpty,
                    cityCode = cityCode,
                    location = location
                ),
            ).execute()
        }.search.search?.result?.let { result ->
            result.main.orEmpty().forEach {
                // Main results are added first, in response order, each tagged
                // SearchItemType.MAIN; when the outer search, its nested search or its result is
                // null, nothing is added and the list stays empty.
                list.add(
                    element = productMapper.c(
                        data = it.main,
                        cityCode = "",
                        publicPrice = true,
                        searchItemType = SearchItemType.MAIN,
                    ),
                )
            }

            // Alternatives come after all main items and are tagged ALTERNATIVE, so a page always
            // lists main items ahead of alternatives.
            result.alternatives.orEmpty().forEach {
                list.add(
                    element = productMapper.c(
                        data = it.alternatives,
                        cityCode = "",
                        publicPrice = true,
                        searchItemType = SearchItemType.ALTERNATIVE,
                    ),
                )
            }
        }

        // A next page is assumed only when the combined count of main and alternative items equals
        // limit: with limit 20, 20 items give true and 13 items give false.
        return PageResult(
            data = list,
            isHasNextPage = list.size == limit
        )
    }

    companion object {
        /**
         * Page size passed to the pager config in getSearchPagingData.
         */
        private const val SEARCH_PAGE_SIZE = 20
    }

}
