/*
 * Drives a catalog or search product listing and keeps the chosen filters in the shared
 * catalogFilterManager, which is cleared when the view model is created and again in onCleared.
 * load() is the central path: it fetches the base info from one of three sources, publishes fast
 * filters, the filter count and the base info, and then starts the paging flow of products. The
 * filter-changing methods (chooseImageOption, resetFilters, applyFastFilter) edit the manager's
 * state and then call load(). The other methods hand router destinations to navigate, and some of
 * them first pass a site URL to deepLinkManager.
 */
package ru.ixvaza.app.presentation.catalog.listing

import androidx.paging.CombinedLoadStates
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingData
import app.extensions.orDefaultList
import app.catalog.state.CatalogFiltersState
import kotlinx.coroutines.Job
import app.navigation3.WebsiteUrlProvider
import navigation.SignalLiveData
import catalog.listing.navigation.CatalogListingRouter
import app.core.result.Result2
import ru.ixvaza.app.data.model.catalog.filter.CatalogCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilter
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilterOption
import ru.ixvaza.app.data.model.catalog.filter.CatalogRangeFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenCheckboxFilterOption
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenImageFilter
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenImageFilterOption
import ru.ixvaza.app.data.model.catalog.filter.chosen.CatalogChosenRangeFilter
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.FastFilter
import ru.ixvaza.app.data.model.catalog.listing.SortType
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchCategoriesBlock
import ru.ixvaza.app.data.model.main.CodeKindWrapper
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.app.domain.repository.CatalogRepository
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.domain.repository.SearchRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class CatalogListingViewModel(
    private val authorizeRepository: AuthorizeRepository,
    private val catalogRepository: CatalogRepository,
    private val searchRepository: SearchRepository,
    private val dashboardRepository: DashboardRepository,
    private val destinations: CatalogListingRouter,
    private val webViewLinkManager: WebsiteUrlProvider,
    private val deepLinkManager: DeepLinkManager,
    private val catalogFilterManager: CatalogFiltersState
) : BaseViewModel() {

    /**
     * Written only inside load(): success is set explicitly before the paging flow starts, and the
     * block also returns the same base info to launchLoadData.
     */
    private val baseInfoData = MutableLiveData<Result2<CatalogListingBaseInfo>>()
    val baseInfo: LiveData<Result2<CatalogListingBaseInfo>> = baseInfoData

    private val productsData = MutableLiveData<PagingData<ListingProduct>>()
    val products: LiveData<PagingData<ListingProduct>> = productsData

    /**
     * Fed from the paging adapter's CombinedLoadStates through setLoadState; it carries no data,
     * only the loading, error or success state.
     */
    private val loadStateData = MutableLiveData<Result2<Unit>>()
    val loadState: LiveData<Result2<Unit>> = loadStateData

    private val fastFiltersData = MutableLiveData<List<FastFilter>>()
    val fastFilters: LiveData<List<FastFilter>> = fastFiltersData

    /**
     * Carries the result of the code-kind lookup that openLink starts for a URL.
     */
    private val codeKindEvents = SignalLiveData<Result2<CodeKindWrapper>>()
    val codeKinds: LiveData<Result2<CodeKindWrapper>> = codeKindEvents

    /**
     * Number of applied filters shown to the user; load() takes it from the server's
     * requestedFilters or, when that is 0, counts it locally.
     */
    private val countData = MutableLiveData<Int>()
    val count: LiveData<Int> = countData

    private val refreshEvents = SignalLiveData<Unit>()
    val refresh: LiveData<Unit> = refreshEvents

    /** Asks the listing to rebuild its rows from the data it holds (e.g. after the cart changed). */
    private val updateListingEvents = SignalLiveData<Unit>()
    val updateListingEvent: LiveData<Unit> = updateListingEvents

    /**
     * Last URL passed to openLink; loadCatalog falls back to it when called without a URL.
     */
    private val urlData = MutableLiveData<String>()

    val sortType: LiveData<SortType> = catalogFilterManager.sortType

    /**
     * Cancelled at the start of every load(), so a slower earlier request cannot publish its
     * results after a newer one.
     */
    private var loadJob: Job? = null

    /**
     * Empty until the first load, and empty makes load() look the listing up by articleCode. After
     * each load it holds baseInfo.sectionId, so later loads use the id branch unless searchQuery
     * is set.
     */
    private var categoryId = ""
    /**
     * Read only by openArticle, as the fallback when the given article is null.
     */
    private var pendingArticle: String? = null
    var articleCode: String = ""
    var searchQuery: String = ""
    /**
     * Set after the first base info arrives, so server-side active filters are copied into the
     * manager once and later user changes are not overwritten.
     */
    private var initialLoadDone = false

    init {
        // The filter manager is shared state, so the listing starts with its filters cleared.
        catalogFilterManager.clearFilters()
    }

    // Marks fast filters whose options are already among the chosen checkbox filters
    private fun markChosenFastFilters(fastFilters: List<FastFilter>): List<FastFilter> {
        // For each filter of a fast filter, option codes of the chosen checkbox filter with the
        // same code are compared with the fast filter's options. Example: chosen "color" = [red,
        // blue] and fast filter options [red] intersect to {red}, so isActive becomes true. It is
        // only ever set to true here, and the same objects are mutated and returned.
        for (fastFilter in fastFilters) {
            val fastFilterFilters = fastFilter.catalog?.filters
            val catalogFilters = catalogFilterManager.checkboxFilters
            fastFilterFilters?.forEach { filter ->
                val chosenFilter = catalogFilters.firstOrNull { it.code == filter.code }
                val ids = chosenFilter?.options?.map { it.code }
                val res = ids?.intersect(
                    filter.options
                )?.isNotEmpty() == true
                if (res) {
                    fastFilter.isActive = true
                }
            }
        }
        return fastFilters
    }

    /**
     * Appends to the manager rather than replacing. Image and checkbox filters keep only options
     * whose value is true, which can leave an empty option list. Range filters copy from/to, and
     * any other filter type is skipped.
     */
    private fun applyChosenFilters(filters: List<CatalogFilter>) {
        for (filter in filters) {
            if (filter is CatalogImageFilter) {
                catalogFilterManager.imageFilters += CatalogChosenImageFilter(
                    code = filter.code,
                    options = filter.options.filter { it.value }.map {
                        CatalogChosenImageFilterOption(
                            code = it.code,
                            url = it.url
                        )
                    }.toMutableList()
                )
            } else if (filter is CatalogCheckboxFilter) {
                catalogFilterManager.checkboxFilters += CatalogChosenCheckboxFilter(
                    code = filter.code,
                    options = filter.options.filter { it.value }.map {
                        CatalogChosenCheckboxFilterOption(
                            code = it.code,
                            url = it.url
                        )
                    }.toMutableList()
                )
            } else if (filter is CatalogRangeFilter) {
                catalogFilterManager.rangeFilters += CatalogChosenRangeFilter(
                    code = filter.code,
                    from = filter.from,
                    to = filter.to
                )
            }
        }
    }

    fun chooseImageOption(
        filter: CatalogListingSearchCategoriesBlock,
        option: CatalogImageFilterOption
    ) {
        // Requires a non-empty imageFilters whose first entry is a CatalogImageFilter; otherwise
        // first() or the cast throws.
        val catalogFilterImage = filter.imageFilters.first() as CatalogImageFilter
        // Only one image option stays chosen: the previous image choices are dropped and replaced
        // by the tapped option.
        catalogFilterManager.imageFilters.clear()
        catalogFilterManager.imageFilters += CatalogChosenImageFilter(
            code = catalogFilterImage.code,
            options = mutableListOf(
                CatalogChosenImageFilterOption(
                    code = option.code,
                    url = option.url
                )
            )
        )
        catalogFilterManager.rangeFilterCache.clear()
        load()
    }

    fun setLoadState(loadState: CombinedLoadStates) {
        loadStateData.applyLoadState(loadState)
    }

    fun resetFilters() {
        catalogFilterManager.clearFilters()
        load()
    }

    /**
     * Fires the refresh signal, replaces any running request, then fetches base info and starts
     * paging with the current search query, category and filters.
     */
    fun load() {
        refreshEvents.value = Unit
        loadJob?.cancel()
        loadJob = baseInfoData.launchLoadData {
            val baseInfo = when {
                // A non-empty search query wins. Otherwise an empty categoryId means the first
                // load, looked up by articleCode as a URL. Otherwise the category id is used
                // together with the chosen filters.
                searchQuery.isNotEmpty() -> searchRepository.getSearchListingBaseInfoWithFilters(
                    query = searchQuery,
                    appliedImageFilters = catalogFilterManager.imageFilters,
                    appliedCheckboxFilters = catalogFilterManager.checkboxFilters,
                    appliedRangeFilters = catalogFilterManager.rangeFilters
                )
                categoryId.isEmpty() -> {
                    catalogRepository.getCatalogListingBaseInfoByUrl(directoryURL = articleCode)
                }
                else -> {
                    catalogRepository.getCatalogListingBaseInfoWithFilters(
                        directoryId = categoryId,
                        appliedCheckboxFilters = catalogFilterManager.checkboxFilters,
                        appliedRangeFilters = catalogFilterManager.rangeFilters
                    )
                }
            }
            fastFiltersData.value = markChosenFastFilters(baseInfo.tags)

            // The "category" checkbox filter is left out, as are inactive ones, before server
            // choices are adopted.
            val filters = baseInfo.filters
                .filterNot { it.code == "category" && it is CatalogCheckboxFilter }
                .filter { it.isActive() }
            // Active filters from the server are taken over only on the first load
            if (!initialLoadDone) {
                applyChosenFilters(filters)
                initialLoadDone = true
            }

            // Example with requestedFilters 0: chosen checkbox options color [red, blue] and brand
            // [x] plus one range filter give 2 + 1 + 1 = 4. Any non-zero server value is used as
            // is.
            countData.value =
                if (baseInfo.requestedFilters == 0)
                    catalogFilterManager.checkboxFilters.flatMap {
                        it.options.orDefaultList()
                    }.size + catalogFilterManager.rangeFilters.size
                else baseInfo.requestedFilters
            // From here on, later loads and the catalog paging flow below use the section id
            // returned by the server.
            categoryId = baseInfo.sectionId
            // The base info is published before the paging data: the listing fills its rows when
            // the paging data arrives and only if it already holds the base info.
            baseInfoData.value = Result2.success(baseInfo)
            // The paging source follows the same search-or-catalog choice as the base info,
            // sorting by the manager's sort type or POPULARITY when it has none. Only the search
            // source receives the image filters.
            productsData.launchPagingData {
                if (searchQuery.isNotEmpty()) {
                    searchRepository.searchPaged(
                        query = searchQuery,
                        sortType = catalogFilterManager.sortType.value ?: SortType.POPULARITY,
                        appliedImageFilters = catalogFilterManager.imageFilters,
                        appliedCheckboxFilters = catalogFilterManager.checkboxFilters,
                        appliedRangeFilters = catalogFilterManager.rangeFilters
                    )
                } else {
                    catalogRepository.getCatalogListingPagingFlow(
                        entityId = categoryId,
                        sortType = catalogFilterManager.sortType.value
                            ?: SortType.POPULARITY,
                        appliedCheckboxFilters = catalogFilterManager.checkboxFilters,
                        appliedRangeFilters = catalogFilterManager.rangeFilters
                    )
                }
            }
            baseInfo
        }
    }

    /** The cart changed: the listing's rows are rebuilt so that their cart buttons show it. */
    fun onCartRefresh() {
        updateListingEvents.value = Unit
    }

    fun openShortProduct(shortProduct: ShortProduct) {
        // Navigation methods below only map to a router destination; the ones that apply a deep
        // link first pass a site URL to deepLinkManager before opening the default catalog.
        navigate(destinations.productCard(shortProduct))
    }

    fun openArticle(article: String?) {
        // Falls back to pendingArticle, and to an empty string when both are null.
        navigate(destinations.arrival((article ?: pendingArticle).orEmpty()))
    }

    fun openBasket() {
        navigate(destinations.arrivalSuccess())
    }

    fun openCompare() {
        navigate(destinations.registrationGraph())
    }

    fun openFavorites() {
        navigate(destinations.barcodeScanner())
    }

    fun openLogin() {
        deepLinkManager.applyLink(url = webViewLinkManager.getCartUrl())
        navigate(destinations.defaultCatalog())
    }

    fun openUrl(url: String) {
        navigate(destinations.catalogListing(url))
    }

    fun openWebViewFavorites() {
        deepLinkManager.applyLink(url = webViewLinkManager.getFavoritesUrl())
        navigate(destinations.defaultCatalog())
    }

    fun openWebViewCompare() {
        deepLinkManager.applyLink(url = webViewLinkManager.getCompareUrl())
        navigate(destinations.defaultCatalog())
    }

    fun openSearch() {
        navigate(destinations.catalogFilter(articleCode, categoryId, searchQuery))
    }

    fun openLink(url: String) {
        // The URL is stored before the lookup so that loadCatalog can reuse it once codeKinds
        // reports the result.
        urlData.value = url
        codeKindEvents.launchLoadData {
            dashboardRepository.getCodeKind(url = url)
        }
    }

    override fun onCleared() {
        // The filter choices live in the shared manager, so they are cleared when this listing
        // goes away.
        catalogFilterManager.clearFilters()
    }

    fun openPayLater(
        product: ShortProduct,
        payLaterStartInfo: PayLaterStartInfo
    ) {
        navigate(
            destinations.payLaterGraph(
                product = product,
                shortPayLaterInfo = payLaterStartInfo
            )
        )
    }

    fun openPriceInfo(productV2Price: ProductV2Price) {
        navigate(destinations.payLaterPrice(productV2Price = productV2Price))
    }

    fun openPhone(phone: String) {
        navigate(destinations.dialPhone(phone))
    }

    fun openProductByArticle(article: String, quantity: Int = 0) {
        navigate(destinations.productImage(article, quantity))
    }

    fun openSupport() {
        navigate(destinations.search())
    }

    fun openAuth(
        isSmsVerify: Boolean,
        authId: String,
        phone: String,
        isFromRegistration: Boolean
    ) {
        navigate(destinations.smsVerify(isSmsVerify, authId, phone))
    }

    fun openDelivery(
        isFirstTime: Boolean
    ) {
        navigate(destinations.sortDialog(isFirstTime))
    }

    fun loadCatalog(url: String? = null) {
        // Uses the given URL, else the last one passed to openLink, else an empty string.
        deepLinkManager.applyLink(url ?: urlData.value.orEmpty())
        navigate(destinations.defaultCatalog())
    }

    fun isAuthorized(): Boolean = authorizeRepository.isAuthorized()

    fun addArticleToCart(article: String) {
        // Unauthorized users get the registration bottom sheet instead of opening the article.
        if (authorizeRepository.isAuthorized()) {
            openArticle(article)
        } else {
            navigate(destinations.registrationBottomSheet())
        }
    }

    fun applyFastFilter(filter: FastFilter) {
        // The caller's current isActive value decides the action: true adds the fast filter's
        // option codes (with empty URLs) to the matching chosen checkbox filter or creates one,
        // and false removes them.
        filter.catalog?.filters?.forEach { fastFilterFilter ->
            if (filter.isActive) {
                val filterForFastFilter =
                    catalogFilterManager.checkboxFilters.firstOrNull { it.code == fastFilterFilter.code }
                if (filterForFastFilter == null) {
                    catalogFilterManager.checkboxFilters += CatalogChosenCheckboxFilter(
                        code = fastFilterFilter.code,
                        options = fastFilterFilter.options.map {
                            CatalogChosenCheckboxFilterOption(
                                code = it,
                                url = ""
                            )
                        }.toMutableList()
                    )
                } else {
                    (filterForFastFilter.options as MutableList).addAll(fastFilterFilter.options.map {
                        CatalogChosenCheckboxFilterOption(
                            code = it,
                            url = ""
                        )
                    })
                }
            } else {
                // Removal covers every chosen checkbox filter: any option whose code appears among
                // any of the fast filter's option lists is dropped, whatever its filter code.
                catalogFilterManager.checkboxFilters.forEach { getFilter ->
                    (getFilter.options as MutableList).removeIf {
                        filter.catalog.filters.flatMap { filter -> filter.options }
                            .contains(it.code)
                    }
                }
                // Filters left with no options are removed so they no longer count or get sent
                // with requests.
                catalogFilterManager.checkboxFilters.removeIf { it.options.isEmpty() }
            }
        }
        // Reloads base info and paging with the changed filters.
        load()
    }

}
