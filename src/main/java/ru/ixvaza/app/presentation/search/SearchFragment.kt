/*
 * Runs a search screen that turns the typed query into suggestion sections (prediction chips,
 * frequent queries, categories, products, brands) and a list of popular products. Each text change
 * is passed to SearchViewModel; each suggestResult value then fills four adapters, toggles section
 * visibility and, from the product count, sets a search type whose observer restyles the product
 * header area. The keyboard search action goes through checkProduct, and checkProductResult
 * decides between opening an article and running a text search. Popular products are enriched from
 * the activity-scoped FeaturedProductsSharedViewModel, which tracks their articles under this
 * fragment's hashCode until onDestroy.
 */
package ru.ixvaza.app.presentation.search

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.core.result.Result2 as Result
import app.binding.SearchBinding
import analytics.events.ListViewEvent
import analytics.events.SearchEvent
import app.extensions.addItemSpacing
import app.extensions.addItemSpacingWithEdges
import ru.ixvaza.app.extensions.hideKeyboard
import extensions.orDefault
import javax.inject.Inject
import app.navigation3.AppsFlyerManager
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.app.data.model.search.SearchCategoryWrapper
import ru.ixvaza.app.data.model.search.SearchPredictionWrapper
import ru.ixvaza.app.data.model.search.SearchProduct
import ru.ixvaza.app.data.model.search.SearchSuggest
import ru.ixvaza.app.data.model.search.SearchTypeProducts
import ru.ixvaza.app.extensions.hideAppBar
import ru.ixvaza.app.extensions.setMargins
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.search.adapter.brands.BrandAdapter
import ru.ixvaza.app.presentation.search.adapter.predictions.PredicationsAdapter
import ru.ixvaza.app.presentation.search.adapter.products.ProductAdapter

class SearchFragment : BaseFragment(R.layout.fragment_search) {

    private val binding by viewBinding(SearchBinding::bind)

    companion object

    /**
     * Scoped to this fragment, so query, suggestion and type state live and die with the screen.
     */
    private val searchViewModel: SearchViewModel by viewModels()

    /**
     * Scoped to the activity, so it outlives this fragment; this is why tracked products are
     * released explicitly in onDestroy.
     */
    private val featuredViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()

    @Inject
    lateinit var productAdapter: ProductAdapter

    @Inject
    lateinit var brandAdapter: BrandAdapter

    /**
     * Shares its type with categoryAdapter: this instance receives SearchPredictionWrapper items,
     * and each click handler ignores the other wrapper type.
     */
    @Inject
    lateinit var oftenAdapter: PredicationsAdapter

    @Inject
    lateinit var categoryAdapter: PredicationsAdapter

    @Inject
    lateinit var popularProductAdapter: ProductSmallPreviewAdapter

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    override val showsBackButton: Boolean = true

    /**
     * Makes the keyboard open only on the first non-empty suggestion result, not on every later
     * refresh.
     */
    private var isInitialLoad = true

    // True when the last loaded suggestions contain products, categories or brands
    private fun hasSuggestions(): Boolean {
        // Reads the current LiveData value; if it is not a Success (loading, error or not yet
        // set), suggest is null, each check sees null as empty and the result is false.
        val suggest = (searchViewModel.suggestResult.value as? Result.Success<SearchSuggest>)?.value
        return !suggest?.products.isNullOrEmpty() ||
            !suggest?.category.isNullOrEmpty() ||
            !suggest?.getFilteredBrands().isNullOrEmpty()
    }

    override fun onDestroy() {
        // Uses the same hashCode key that trackProducts receives in the productsResult observer,
        // so the shared view model drops exactly this fragment's entries.
        featuredViewModel.removeTrackedProduct(hashCode())
        super.onDestroy()
    }

    override fun loadInitialData() {
        // Starts in BESTSELLERS mode; updateProductsType later keeps this mode while the query is
        // blank.
        searchViewModel.setSearchType(SearchTypeProducts.BESTSELLERS)
    }

    private fun initBrandRecycler(): Unit = with(binding) {
        // Brands with no zone slug start a search by brand name together with the current query;
        // the others open their slug as a deep link. Both paths then log a list event and a search
        // event.
        brandAdapter.onItemClick = { item ->
            if (item.brandZoneSlug.isNullOrEmpty()) {
                searchViewModel.submitSearch(
                    item.brand.name,
                    searchView.query
                )
            } else {
                searchViewModel.openDeepLink(item.brandZoneSlug.toUri())
            }
            appsFlyerManager.logModelEvent(
                ListViewEvent(
                    "list_search_brands",
                    item.brand.id
                )
            )
            appsFlyerManager.logModelEvent(
                SearchEvent(
                    item.brand.name,
                    item.brand.id
                )
            )
        }
        recyclerViewSearchBrands.apply {
            adapter = brandAdapter
            // Brands are laid out three per row.
            layoutManager = GridLayoutManager(context, 3)
            addItemSpacing(3)
        }
    }

    private fun initCategoryRecycler(): Unit = with(binding) {
        // Only category wrappers react. The category and department checks are independent, so an
        // item with both set opens its URL and also opens the catalog section. If the activity is
        // not a MainActivity, the pending-item save is skipped but the section is still opened.
        categoryAdapter.onItemClick = { wrapper ->
            if (wrapper is SearchCategoryWrapper) {
                appsFlyerManager.logModelEvent(
                    ListViewEvent(
                        "list_search_categories",
                        wrapper.selection
                    )
                )
                appsFlyerManager.logModelEvent(
                    SearchEvent(
                        wrapper.item.category?.name.orDefault(),
                        wrapper.selection
                    )
                )
                if (wrapper.item.category != null) {
                    searchViewModel.openUrl(wrapper.item.searchSlug, "")
                }
                if (wrapper.item.department != null) {
                    (activity as? MainActivity)
                        ?.catalogDataManager
                        ?.findItemByUrl(wrapper.item.searchSlug)
                        ?.let { element ->
                            (activity as? MainActivity)
                                ?.catalogDataManager
                                ?.savePendingItem(element)
                        }
                    searchViewModel.openCatalogSection(wrapper.item.searchSlug)
                }
            }
        }
        recyclerViewSearchCategory.apply {
            adapter = categoryAdapter
        }
    }

    private fun initOftenRecycler(): Unit = with(binding) {
        // The label lets the category-wrapper case return early without running the prediction
        // branch.
        oftenAdapter.onItemClick = onItemClick@{
            if (it is SearchCategoryWrapper) return@onItemClick
            if (it is SearchPredictionWrapper) {
                appsFlyerManager.logModelEvent(
                    SearchEvent(
                        it.item.text,
                        ""
                    )
                )
                // Replaces the typed query with the tapped frequent query and searches by that
                // text.
                searchViewModel.searchByText(it.item.text)
            }
        }
        recyclerViewSearchOften.adapter = oftenAdapter
    }

    private fun initPopularProductRecycler(): Unit = with(binding) {
        popularProductAdapter.apply {
            setOnItemClick { product ->
                searchViewModel.openArticle(product.article)
            }
            // Only the updated product is used; it goes to the shared cart with a fixed source
            // tag, and the result arrives later through cartResultLive.
            setOnCartClick { updatedProduct, _ ->
                featuredViewModel.addShortProduct(
                    updatedProduct,
                    "add_from_list_main_hits"
                )
            }
            setOnInquirePriceClick { product ->
                searchViewModel.dialPhone(product.phoneHeaderForLink)
            }
            setOnPersonalPriceClick { product ->
                searchViewModel.openPrice(product.price)
            }
        }

        recyclerViewPopularProducts.apply {
            adapter = popularProductAdapter
            addItemSpacingWithEdges(
                R.dimen.margin_8,
                R.dimen.margin_16,
                true,
                true
            )
        }
    }

    private fun initProductRecycler(): Unit = with(binding) {
        productAdapter.onItemClick = {
            searchViewModel.openArticle(it.article)
            appsFlyerManager.logModelEvent(
                ListViewEvent(
                    "list_search_products",
                    it.article
                )
            )
            appsFlyerManager.logModelEvent(
                SearchEvent(
                    it.product.name.default,
                    it.article
                )
            )
        }
        recyclerViewSearchProducts.adapter = productAdapter
    }

    /**
     * Each title is shown together with its list and only when that list is non-empty; the chip
     * row depends on predictions alone.
     */
    private fun updateSuggestionVisibility(suggest: SearchSuggest): Unit = with(binding) {
        chipGroupSearch.isVisible = !suggest.predictions.isNullOrEmpty()
        textViewItemSearchTitleOften.isVisible = !suggest.often.isNullOrEmpty()
        recyclerViewSearchOften.isVisible = !suggest.often.isNullOrEmpty()
        textViewItemSearchTitleCategory.isVisible = !suggest.category.isNullOrEmpty()
        recyclerViewSearchCategory.isVisible = !suggest.category.isNullOrEmpty()
        textViewItemSearchTitleProducts.isVisible = !suggest.products.isNullOrEmpty()
        recyclerViewSearchProducts.isVisible = !suggest.products.isNullOrEmpty()
        textViewItemSearchTitleBrands.isVisible = !suggest.getFilteredBrands().isNullOrEmpty()
        recyclerViewSearchBrands.isVisible = !suggest.getFilteredBrands().isNullOrEmpty()
    }

    private fun updateProductsType(list: List<SearchProduct>?) {
        // Branch order matters: a blank query forces BESTSELLERS even if one product came back.
        // With a query, exactly one product gives SINGLE; a null list or any other size gives
        // DEFAULT. For example, query "x" with 1 product gives SINGLE, and with 5 products gives
        // DEFAULT.
        when {
            binding.searchView.query.isBlank() -> {
                searchViewModel.setSearchType(SearchTypeProducts.BESTSELLERS)
            }

            list?.size == 1 -> {
                searchViewModel.setSearchType(SearchTypeProducts.SINGLE)
            }

            else -> {
                searchViewModel.setSearchType(SearchTypeProducts.DEFAULT)
            }
        }
    }

    override fun onBindViewModel() {
        searchViewModel.let { viewModel ->
            observeNavigationCommands(viewModel)
            // The state view is updated from every result first. A success whose products,
            // categories and filtered brands are all empty shows the empty state and returns
            // before the adapters or type are touched, so the previous lists stay in place, even
            // when predictions or frequent queries are present.
            observeLiveData(viewModel.suggestResult) { result ->
                binding.stateView.setStateFromResult(result)
                if (result is Result.Success) {
                    val suggest = result.value
                    if (suggest.products.isNullOrEmpty() &&
                        suggest.category.isNullOrEmpty() &&
                        suggest.getFilteredBrands().isNullOrEmpty()
                    ) {
                        binding.stateView.showEmpty()
                        return@observeLiveData
                    }

                    if (isInitialLoad) {
                        binding.searchView.showKeyboard()
                        isInitialLoad = false
                    }
                    // The query is read once, and the same value is attached as the selection to
                    // every wrapper and product copy in this pass.
                    val query = binding.searchView.query
                    binding.chipGroupSearch.setChips(suggest.predictions)
                    // Turns the chips back on after a chip tap switched them off in onSetupLayout.
                    binding.chipGroupSearch.setInteractive(true)
                    // Sections are trimmed to 4 frequent queries, 3 categories and 3 products;
                    // brands are passed untrimmed.
                    oftenAdapter.submitList(
                        suggest.often.take(4).map {
                            SearchPredictionWrapper(it, query)
                        }
                    )
                    categoryAdapter.submitList(
                        suggest.category.take(3).map {
                            SearchCategoryWrapper(it, query)
                        }
                    )
                    productAdapter.submitList(
                        suggest.products.take(3).map {
                            it.copy(selection = query)
                        }
                    )
                    brandAdapter.submitList(suggest.getFilteredBrands())

                    updateSuggestionVisibility(suggest)
                    // Receives the untrimmed list, so 7 returned products give DEFAULT even though
                    // only 3 are displayed.
                    updateProductsType(suggest.products)
                }
                if (result is Result.Error) {
                    errorSnackbar(result.cause.message)
                }
            }

            // Non-success results are ignored. Each product is combined with its price,
            // favourites, compare and cart state from the shared view model, and its articles are
            // then registered for tracking under this fragment's key.
            observeLiveData(viewModel.productsResult) { response ->
                if (response is Result.Success) {
                    val data = response.value.map { product ->
                        ProductPreviewData(
                            featuredViewModel.attachPricesToShortProduct(product),
                            featuredViewModel.isInFavorites(product.article),
                            featuredViewModel.isInCompare(product.article),
                            featuredViewModel.getCartStatus(product.article)
                        )
                    }
                    popularProductAdapter.updateItems(data)
                    featuredViewModel.trackProducts(
                        hashCode(),
                        data.map { it.shortProduct.article }
                    )
                }
            }

            // The outcome depends on the current type. In SINGLE, the first product of the current
            // suggestions is opened, and nothing happens if none exist. Otherwise, with no
            // suggestions the keyboard and focus are dropped; a null value falls back to a text
            // search; a non-null value is opened as an article. Any error also falls back to a
            // text search with the current query.
            observeLiveData(viewModel.checkProductResult) { response ->
                when {
                    response is Result.Success -> {
                        if (viewModel.typeResult.value == SearchTypeProducts.SINGLE) {
                            val list = viewModel.suggestResult.value?.getOrNull()?.products ?: return@observeLiveData
                            val item = list.firstOrNull() ?: return@observeLiveData
                            viewModel.openArticle(item.article)
                        } else {
                            if (!hasSuggestions()) {
                                hideKeyboard()
                                binding.searchView.resetFocus()
                                return@observeLiveData
                            }

                            val uri = response.value ?: run {
                                viewModel.searchByText(binding.searchView.query)
                                return@observeLiveData
                            }
                            viewModel.openArticle(uri)
                        }
                    }

                    response is Result.Error -> {
                        response.cause
                        viewModel.searchByText(binding.searchView.query)
                    }
                }
            }

            // BESTSELLERS and the two query-driven types use the same product title but different
            // brand-title top margins (12 versus 24) and different visibility for the search-all
            // button; any other value leaves the views as they are.
            observeLiveData(viewModel.typeResult) { productsType ->
                binding.apply {
                    when (productsType) {
                        SearchTypeProducts.BESTSELLERS -> {
                            textViewItemSearchTitleProducts.text = getString(R.string.search_product_title)
                            textViewItemSearchTitleBrands.setMargins(
                                top = resources.getDimensionPixelOffset(R.dimen.margin_12)
                            )

                            buttonProductSearchAll.isVisible = false
                        }

                        SearchTypeProducts.SINGLE, SearchTypeProducts.DEFAULT -> {
                            textViewItemSearchTitleProducts.text = getString(R.string.search_product_title)
                            textViewItemSearchTitleBrands.setMargins(
                                top = resources.getDimensionPixelOffset(R.dimen.margin_24)
                            )
                            buttonProductSearchAll.isVisible = true
                        }

                        else -> Unit
                    }
                }
            }
        }

        featuredViewModel.let { viewModel ->
            observeLiveData(viewModel.addedCartProductLive) {
                // After an add to the cart, the shared view model reports the product, and this
                // screen navigates to it.
                searchViewModel.openProduct(it)
            }
            observeLiveData(viewModel.cartDataLive) {
                // Any change in cart data makes the search view model reload its products.
                searchViewModel.refreshProducts()
            }
            // On error, the snackbar appears only if runIfUnblocked runs the block, while cart
            // badges are always reset from the shared view model's cart items. On success, the
            // returned cart is first combined with bundles.
            observeLiveData(viewModel.cartResultLive) { response ->
                if (response is Result.Error) {
                    val error = response.cause
                    viewModel.runIfUnblocked {
                        errorSnackbar(error.message)
                    }
                    popularProductAdapter.updateCartStatuses(viewModel.cartItems)
                }
                if (response is Result.Success) {
                    popularProductAdapter.updateCartStatuses(response.value.combineWithBundles())
                }
            }
            observeLiveData(viewModel.priceInfoLive) { response ->
                when (response) {
                    is Result.Success -> {
                        // Only successful price updates reach the adapter; loading and error
                        // states leave the current prices unchanged.
                        popularProductAdapter.updatePrices(response.value)
                    }

                    else -> Unit
                }
            }
        }
    }

    override fun onSetupLayout(bundle: Bundle?): Unit = with(binding) {
        root.hideAppBar()
        // Retry reloads search info for whatever query is currently typed.
        stateView.setRetryMethod {
            searchViewModel.getSearchInfo(searchView.query)
        }
        buttonBack.setOnClickListener {
            searchViewModel.goBack()
        }
        searchView.let { view ->
            view.onFocusRequested = {
                hideKeyboard()
                searchView.resetFocus()
            }
            // A null text becomes the default value before it reaches the view model, and
            // searching is re-enabled on every change.
            view.onTextChanged = {
                searchViewModel.setSearchEnabled(true)
                searchViewModel.updateQuery(it.orDefault())
            }
            // The result of this check arrives in the checkProductResult observer.
            view.onImeSearchClicked = {
                searchViewModel.checkProduct(it)
            }
        }
        buttonSearchAction.setOnClickListener {
            searchViewModel.onSearchActionClicked()
        }

        // Writes the chip title into the query and disables the chips until the next successful
        // suggestion result turns them back on.
        chipGroupSearch.onChipClickListener = {
            searchView.query = it.title.toString()
            chipGroupSearch.setInteractive(false)
        }
        buttonProductSearchAll.setOnClickListener {
            searchViewModel.searchByText(searchView.query)
        }

        // Any scroll of the content closes the keyboard and clears the search focus.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            hideKeyboard()
            searchView.resetFocus()
        })

        emptyView.setEmptyButtonListener {
            searchViewModel.openMainScreen()
        }

        // Click handlers are attached here, before any observer submits data to these adapters.
        initOftenRecycler()
        initCategoryRecycler()
        initProductRecycler()
        initBrandRecycler()
        initPopularProductRecycler()

        // When the "KEY_SEARCH_VIEWS_CLICKED" fragment result is delivered, the keyboard is opened
        // again.
        setFragmentResultListener("KEY_SEARCH_VIEWS_CLICKED") { _, _ ->
            searchView.showKeyboard()
        }
    }
}
