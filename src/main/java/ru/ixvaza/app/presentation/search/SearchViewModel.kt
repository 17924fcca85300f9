/*
 * Backs the search screen. It loads popular products on creation and turns typed text into
 * debounced suggestion requests. A submitted query goes to a product card by article, a product
 * list, or a built search URL, chosen by the current search type. Text enters through updateQuery
 * and waits in a state flow for a 500 ms pause. getSearchInfo then cancels the previous request,
 * so only the newest suggestions reach suggestResult. Navigation goes through navigate with
 * targets from destinations, sometimes after a link is stored in deepLinkManager.
 */
package ru.ixvaza.app.presentation.search

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.core.result.Result2 as Result

import extensions.orDefault

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import app.navigation3.WebsiteUrlProvider

import navigation.SignalLiveData

import navigation.Destinations

import app.config.Endpoints
import app.config.ResourcesRepository

import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.app.data.model.search.SearchSuggest
import ru.ixvaza.app.data.model.search.SearchTypeProducts
import ru.ixvaza.app.domain.repository.DashboardRepository
import ru.ixvaza.app.domain.repository.SearchRepository
import ru.ixvaza.app.managers.DeepLinkManager
import ru.ixvaza.app.presentation.base.BaseViewModel

class SearchViewModel(
    private val searchRepository: SearchRepository,
    private val dashboardRepository: DashboardRepository,
    private val destinations: Destinations,
    private val resourcesRepository: ResourcesRepository,
    private val webViewLinkManager: WebsiteUrlProvider,
    private val deepLinkManager: DeepLinkManager,
    private val endpointRepository: Endpoints,
) : BaseViewModel() {

    companion object

    // Job для отмены предыдущего поиска
    private var searchJob: Job? = null

    private val _suggestResult = MutableLiveData<Result<SearchSuggest>>()
    val suggestResult: LiveData<Result<SearchSuggest>> = _suggestResult

    private val _productsResult = MutableLiveData<Result<List<ShortProduct>>>()
    val productsResult: LiveData<Result<List<ShortProduct>>> = _productsResult

    private val _typeResult = MutableLiveData<SearchTypeProducts>()
    val typeResult: LiveData<SearchTypeProducts> = _typeResult

    private val _checkProductResult = SignalLiveData<Result<String?>>()
    val checkProductResult: LiveData<Result<String?>> = _checkProductResult

    /**
     * Starts as null, so the collector first receives null and searches with query.orDefault(). A
     * StateFlow drops a value equal to the current one, so setting the same text twice triggers no
     * new search.
     */
    private val _queryFlow = MutableStateFlow<String?>(null)

    private var searchEnabled = true


    /**
     * The popular products load at once; the collector below runs for as long as viewModelScope
     * lives.
     */
    init {
        getPopularProduct()
        // Поиск запускается только после паузы во вводе
        viewModelScope.launch {
            // Typing "a" at 0 ms and "ab" at 200 ms searches only "ab", at about 700 ms.
            _queryFlow
                .debounce(500)
                .collect { query ->
                    getSearchInfo(query.orDefault())
                }
        }

    }

    private fun getPopularProduct() {
        _productsResult.launchLoadData {
            dashboardRepository.getPopularProducts()
        }
    }

    fun submitSearch(brand: String, query: String) {
        // With no type set yet, the value is null and falls to openSearch.
        when (typeResult.value) {
            SearchTypeProducts.SINGLE -> {
                // Opens the first suggested product's article; with no suggestions loaded or no
                // products, nothing happens.
                suggestResult.value?.getOrNull()
                    ?.products
                    ?.firstOrNull()
                    ?.article
                    ?.let { openArticle(it) }
            }
            SearchTypeProducts.DEFAULT -> openUrl(brand, query)
            // Bestsellers pass the brand both as the url and as the query.
            SearchTypeProducts.BESTSELLERS -> openUrl(brand, brand)
            else -> openSearch(brand, query)
        }
    }

    private fun openSearch(url: String, query: String) {
        // The url parameter holds the brand here and becomes filter_vendor.
        val uriBuilder = endpointRepository.endpointUriBuilder()
        uriBuilder.appendPath("search")
        uriBuilder.appendQueryParameter("filter_vendor", url)
        // A blank query falls back to the brand: brand "x" with query " " gives q=x.
        uriBuilder.appendQueryParameter(
            "q",
            query.orDefault().takeIf { it.isNotBlank() } ?: url,
        )
        uriBuilder.appendQueryParameter(
            "strategy",
            "vectors_extended,zero_queries"
        )
        val uri = uriBuilder.build()
        // The built URI travels through the deep link manager; only the original query goes to the
        // results destination.
        openSearchUri(uri, query)
    }

    fun openHome() {
        // The link is stored before navigating, so it is already set when home opens.
        deepLinkManager.setDeepLink(webViewLinkManager.mainPageUrl())
        navigate(destinations.home())
    }


    fun openMainScreen() {
        navigate(destinations.mainScreen())
    }

    fun openUrl(url: String, query: String) {
        navigate(destinations.productList(url, query))
    }

    fun openPrice(productV2Price: ProductV2Price) {
        navigate(destinations.productPrice(productV2Price))
    }

    fun dialPhone(phone: String) {
        navigate(destinations.phoneCall(phone))
    }

    fun openArticle(article: String) {
        navigate(destinations.productByArticle(article))
    }

    fun searchByText(query: String) {
        // Uses an empty Uri, so the product list gets only the typed query.
        openUri(Uri.EMPTY, query)
    }

    fun openWebUrl(url: String) {
        navigate(destinations.webView(url))
    }

    fun openSearchUri(url: Uri, query: String = "") {
        deepLinkManager.setDeepLink(url.toString())
        navigate(destinations.searchResults(query))
    }

    fun setSearchEnabled(enabled: Boolean) {
        searchEnabled = enabled
    }

    fun updateQuery(query: String) {
        _queryFlow.value = query
    }

    fun setSearchType(type: SearchTypeProducts) {
        _typeResult.value = type
    }

    fun checkProduct(query: String) {
        _checkProductResult.launchLoadData {
            searchRepository.checkSearchProduct(query)
        }
    }

    fun getSearchInfo(query: String) {
        // Without this, a slower earlier response could overwrite newer suggestions.
        searchJob?.cancel() // отменяем предыдущий

        // Keeps the returned Job so the next call can cancel it.
        searchJob = _suggestResult.launchLoadData(false) {
            searchRepository.getSearchInfo(query)
        }
    }

    fun openProduct(shortProduct: ShortProduct) {
        navigate(destinations.productCard(shortProduct))
    }

    private fun openUri(uri: Uri, query: String) {
        val url = uri.toString()
        navigate(destinations.productList(url, query))
    }

    fun submitQuery(query: String) {
        // Unlike submitSearch, every type other than SINGLE, including none, goes to the product
        // list by text.
        if (_typeResult.value == SearchTypeProducts.SINGLE) {
            suggestResult.value?.getOrNull()
                ?.products
                ?.firstOrNull()
                ?.article
                ?.let { openArticle(it) }
        } else {
            // Reached even when SINGLE has no suggestion? No: only for non-SINGLE types; a SINGLE
            // type without products does nothing.
            searchByText(query)
        }

    }

    fun openBasket() {
        navigate(destinations.basket())
    }

    fun openDeepLink(uri: Uri) {
        navigate(destinations.resolveUri(uri))
    }

    /** The catalog's subsection of [url]; the fragment has put its menu item into the catalog's holder first. */
    fun openCatalogSection(url: String) {
        navigate(destinations.catalogSection(url))
    }

    /** The barcode scanner, from the search field's action button. */
    fun onSearchActionClicked() {
        navigate(destinations.barcode())
    }

    /** Reloads the popular products, e.g. after the cart changed. */
    fun refreshProducts() {
        getPopularProduct()
    }
}
