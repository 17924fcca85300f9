package ru.ixvaza.app.presentation.search

import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import common.Result
import app.binding.SearchBinding
import analytics.events.ListViewEvent
import analytics.events.SearchEvent
import helpers.addGridItemDecoration
import helpers.addLinearItemDecoration
import helpers.hideKeyboard
import helpers.orDefault
import javax.inject.Inject
import app.navigation3.AppsFlyerManager
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.toCartItems
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.app.data.model.search.SearchCategoryWrapper
import ru.ixvaza.app.data.model.search.SearchPredictionWrapper
import ru.ixvaza.app.data.model.search.SearchProduct
import ru.ixvaza.app.data.model.search.SearchSuggest
import ru.ixvaza.app.data.model.search.SearchTypeProducts
import ru.ixvaza.app.extensions.hideAppBar
import ru.ixvaza.app.extensions.setMargins
import ru.ixvaza.app.extensions.snackbar.showSnackbar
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

    private val searchViewModel: SearchViewModel by viewModels()

    private val featuredViewModel: FeaturedProductsSharedViewModel by activityViewModelsImpl()

    @Inject
    lateinit var productAdapter: ProductAdapter

    @Inject
    lateinit var brandAdapter: BrandAdapter

    @Inject
    lateinit var oftenAdapter: PredicationsAdapter

    @Inject
    lateinit var categoryAdapter: PredicationsAdapter

    @Inject
    lateinit var popularProductAdapter: ProductSmallPreviewAdapter

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    override val hasBackButton: Boolean = true

    private var isInitialLoad = true

    // True when the last loaded suggestions contain products, categories or brands
    private fun hasSuggestions(): Boolean {
        val suggest = (searchViewModel.suggestions.value as? Result.Success<SearchSuggest>)?.data
        return !suggest?.products.isNullOrEmpty() ||
            !suggest?.categories.isNullOrEmpty() ||
            !suggest?.brands.isNullOrEmpty()
    }

    override fun onDestroy() {
        // Products are registered with the shared view model under this fragment's hashCode, so
        // the same key removes them here and none stay tracked after the fragment is gone.
        featuredViewModel.removeTrackedProduct(hashCode())
        super.onDestroy()
    }

    override fun initData() {
        // The screen starts in bestseller mode until a query is typed.
        searchViewModel.setProductsType(SearchTypeProducts.BESTSELLERS)
    }

    private fun initBrandRecycler(): Unit = with(binding) {
        // A brand with a link opens that deep link. Otherwise the search is narrowed by brand name
        // together with the current query. Both cases log the same two analytics events.
        brandAdapter.setOnItemClickListener { item ->
            if (item.link.isNullOrEmpty()) {
                searchViewModel.searchByBrand(
                    item.brand.name,
                    searchView.getQuery()
                )
            } else {
                searchViewModel.openDeepLink(item.link.toUri())
            }
            appsFlyerManager.logEvent(
                ListViewEvent(
                    "list_search_brands",
                    item.brand.id
                )
            )
            appsFlyerManager.logEvent(
                SearchEvent(
                    item.brand.name,
                    item.brand.id
                )
            )
        }
        recyclerViewSearchBrands.apply {
            adapter = brandAdapter
            // Brands are laid out three per row, and the decoration uses the same span count to
            // space them.
            layoutManager = GridLayoutManager(context, 3)
            addGridItemDecoration(3)
        }
    }

    private fun initCategoryRecycler(): Unit = with(binding) {
        categoryAdapter.setOnItemClickListener { wrapper ->
            if (wrapper is SearchCategoryWrapper) {
                appsFlyerManager.logEvent(
                    ListViewEvent(
                        "list_search_categories",
                        wrapper.query
                    )
                )
                appsFlyerManager.logEvent(
                    SearchEvent(
                        wrapper.data.category?.name.orDefault(),
                        wrapper.query
                    )
                )
                // A category wrapper can hold a category, a catalog entry or both. Each present
                // part triggers its own navigation.
                if (wrapper.data.category != null) {
                    searchViewModel.openCategory(wrapper.data.id, "")
                }
                // The catalog menu in MainActivity is expanded to the matching element before the
                // section opens, so the menu matches the screen shown. If the host activity is not
                // MainActivity, only the section opens.
                if (wrapper.data.catalog != null) {
                    (activity as? MainActivity)
                        ?.catalogMenuHolder
                        ?.findElement(wrapper.data.id)
                        ?.let { element ->
                            (activity as? MainActivity)
                                ?.catalogMenuHolder
                                ?.openElement(element)
                        }
                    searchViewModel.openCatalogSection(wrapper.data.id)
                }
            }
        }
        recyclerViewSearchCategory.apply {
            adapter = categoryAdapter
        }
    }

    private fun initOftenRecycler(): Unit = with(binding) {
        oftenAdapter.setOnItemClickListener {
            // oftenAdapter and categoryAdapter share one adapter type, so category wrappers are
            // ignored here and only predictions start a search.
            if (it is SearchCategoryWrapper) return@setOnItemClickListener
            if (it is SearchPredictionWrapper) {
                appsFlyerManager.logEvent(
                    SearchEvent(
                        it.prediction.text,
                        ""
                    )
                )
                searchViewModel.openSearchResults(it.prediction.text)
            }
        }
        recyclerViewSearchOften.adapter = oftenAdapter
    }

    private fun initPopularProductRecycler(): Unit = with(binding) {
        popularProductAdapter.apply {
            setOnItemClick { product ->
                searchViewModel.openProduct(product.id)
            }
            // The cart source tag identifies these adds in tracking as coming from the hits list.
            setOnCartClick { updatedProduct, _ ->
                featuredViewModel.addToCart(
                    updatedProduct,
                    "add_from_list_main_hits"
                )
            }
            setOnInquirePriceClick { product ->
                searchViewModel.requestPrice(product.inquirePrice)
            }
            setOnPersonalPriceClick { product ->
                searchViewModel.requestPersonalPrice(product.personalPrice)
            }
        }

        recyclerViewPopularProducts.apply {
            adapter = popularProductAdapter
            addLinearItemDecoration(
                R.dimen.margin_8,
                R.dimen.margin_16,
                true,
                true
            )
        }
    }

    private fun initProductRecycler(): Unit = with(binding) {
        productAdapter.setOnItemClickListener {
            searchViewModel.openProduct(it.id)
            appsFlyerManager.logEvent(
                ListViewEvent(
                    "list_search_products",
                    it.id
                )
            )
            appsFlyerManager.logEvent(
                SearchEvent(
                    it.details.title.text,
                    it.id
                )
            )
        }
        recyclerViewSearchProducts.adapter = productAdapter
    }

    /**
     * Each title is shown or hidden together with its list, so an empty section leaves no stray
     * header.
     */
    private fun updateSuggestionVisibility(suggest: SearchSuggest): Unit = with(binding) {
        chipGroupSearch.isVisible = !suggest.chips.isNullOrEmpty()
        textViewItemSearchTitleOften.isVisible = !suggest.predictions.isNullOrEmpty()
        recyclerViewSearchOften.isVisible = !suggest.predictions.isNullOrEmpty()
        textViewItemSearchTitleCategory.isVisible = !suggest.categories.isNullOrEmpty()
        recyclerViewSearchCategory.isVisible = !suggest.categories.isNullOrEmpty()
        textViewItemSearchTitleProducts.isVisible = !suggest.products.isNullOrEmpty()
        recyclerViewSearchProducts.isVisible = !suggest.products.isNullOrEmpty()
        textViewItemSearchTitleBrands.isVisible = !suggest.brands.isNullOrEmpty()
        recyclerViewSearchBrands.isVisible = !suggest.brands.isNullOrEmpty()
    }

    /**
     * A blank query always means BESTSELLERS, even if a list is present. Exactly one product means
     * SINGLE. Anything else, including a null list, means DEFAULT.
     */
    private fun updateProductsType(list: List<SearchProduct>?) {
        when {
            binding.searchView.getQuery().isBlank() -> {
                searchViewModel.setProductsType(SearchTypeProducts.BESTSELLERS)
            }

            list?.size == 1 -> {
                searchViewModel.setProductsType(SearchTypeProducts.SINGLE)
            }

            else -> {
                searchViewModel.setProductsType(SearchTypeProducts.DEFAULT)
            }
        }
    }

    override fun onBindViewModel() {
        searchViewModel.let { viewModel ->
            observeLiveData(viewModel)
            observe(viewModel.suggestions) { result ->
                binding.stateView.setStateFromResult(result)
                if (result is Result.Success) {
                    val suggest = result.data
                    // When products, categories and brands are all empty, the empty state is shown
                    // and the adapters keep their previous lists, because this returns before
                    // anything is submitted.
                    if (suggest.products.isNullOrEmpty() &&
                        suggest.categories.isNullOrEmpty() &&
                        suggest.brands.isNullOrEmpty()
                    ) {
                        binding.stateView.showEmpty()
                        return@observe
                    }

                    // Focus is requested only on the first non-empty suggestion result, so later
                    // updates do not pull the keyboard back after the user has dismissed it.
                    if (isInitialLoad) {
                        binding.searchView.requestSearchFocus()
                        isInitialLoad = false
                    }
                    val query = binding.searchView.getQuery()
                    binding.chipGroupSearch.setChips(suggest.chips)
                    // Chip clicks switch the group to non-interactive until the next suggestion
                    // result arrives, which turns it back on here.
                    binding.chipGroupSearch.setInteractive(true)
                    // At most 4 predictions, 3 categories and 3 products are shown; brands are
                    // shown in full. Each item carries the current query, for example to mark the
                    // matching substring.
                    oftenAdapter.submitList(
                        suggest.predictions.take(4).map {
                            SearchPredictionWrapper(it, query)
                        }
                    )
                    categoryAdapter.submitList(
                        suggest.categories.take(3).map {
                            SearchCategoryWrapper(it, query)
                        }
                    )
                    productAdapter.submitList(
                        suggest.products.take(3).map {
                            it.copy(substring = query)
                        }
                    )
                    brandAdapter.submitList(suggest.brands)

                    updateSuggestionVisibility(suggest)
                    // The product type depends on both the query text and the suggestion count, so
                    // it is recomputed after every successful suggestion load.
                    updateProductsType(suggest.products)
                }
                if (result is Result.Error) {
                    showSnackbar(result.apiError.message)
                }
            }

            observe(viewModel.popularProducts) { response ->
                if (response is Result.Success) {
                    // Pricing, subscriptions and favourite state come from the activity-scoped
                    // view model, so popular products match what other screens show.
                    val data = response.data.map { product ->
                        ProductPreviewData(
                            product,
                            featuredViewModel.getPricing(product.id),
                            featuredViewModel.getSubscriptions(product.id),
                            featuredViewModel.isInFavorite(product.id)
                        )
                    }
                    popularProductAdapter.submitProducts(data)
                    // Registering these ids under hashCode lets the shared view model keep their
                    // pricing and cart state current; onDestroy removes them with the same key.
                    featuredViewModel.addTrackedProducts(
                        hashCode(),
                        data.map { it.product.id }
                    )
                }
            }

            observe(viewModel.searchResult) { response ->
                when {
                    response is Result.Success -> {
                        if (viewModel.productsType.value == SearchTypeProducts.SINGLE) {
                            // SINGLE is set only when the last suggestions held exactly one
                            // product, so a successful search opens that product directly; if the
                            // suggestions are gone or empty, nothing happens.
                            val list = viewModel.suggestions.value?.getOrNull()?.products ?: return@observe
                            val item = list.firstOrNull() ?: return@observe
                            viewModel.openProduct(item.id)
                        } else {
                            // With no products, categories or brands there is nothing to navigate
                            // to, so the keyboard is dismissed and focus dropped instead of
                            // opening results.
                            if (!hasSuggestions()) {
                                hideKeyboard()
                                binding.searchView.clearSearchFocus()
                                return@observe
                            }

                            // A null payload means the search gave no direct product link, so the
                            // full results screen opens for the current query.
                            val uri = response.data ?: run {
                                viewModel.openSearchResults(binding.searchView.getQuery())
                                return@observe
                            }
                            viewModel.openProduct(uri)
                        }
                    }

                    response is Result.Error -> {
                        response.apiError
                        // On a failed search the user still lands on the results screen for the
                        // typed query.
                        viewModel.openSearchResults(binding.searchView.getQuery())
                    }
                }
            }

            observe(viewModel.productsType) { productsType ->
                binding.apply {
                    // Bestsellers hide the "show all" button and use a tighter gap above the
                    // brands title. Search results show the button and use a wider gap.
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
            observe(viewModel.addedProduct) {
                searchViewModel.onProductAdded(it)
            }
            observe(viewModel.cartUpdated) {
                // After any cart update the suggestion products are reloaded to reflect the new
                // cart state.
                searchViewModel.refreshProducts()
            }
            // On a cart error the adapter goes back to the view model's current cart items, so
            // quantities shown in the list do not stay out of sync with the cart.
            observe(viewModel.cart) { response ->
                if (response is Result.Error) {
                    val error = response.apiError
                    // The snackbar is shown through onCartError, which decides when the error is
                    // delivered.
                    viewModel.onCartError {
                        showSnackbar(error.message)
                    }
                    popularProductAdapter.updateCart(viewModel.currentCartItems)
                }
                if (response is Result.Success) {
                    popularProductAdapter.updateCart(response.data.toCartItems())
                }
            }
            observe(viewModel.prices) { response ->
                when (response) {
                    is Result.Success -> {
                        popularProductAdapter.updatePrices(response.data)
                    }

                    else -> Unit
                }
            }
        }
    }

    override fun onSetupLayout(bundle: Bundle?): Unit = with(binding) {
        root.hideAppBar()
        // Retrying repeats the search with whatever text is currently in the field.
        stateView.setRetryMethod {
            searchViewModel.retrySearch(searchView.getQuery())
        }
        buttonBack.setOnClickListener {
            searchViewModel.onBackClicked()
        }
        searchView.let { view ->
            view.setOnFocusRequested {
                hideKeyboard()
                searchView.clearSearchFocus()
            }
            // The query is marked as changed before the new text is passed on, so the view model
            // sees the flag when it handles the text.
            view.setOnTextChanged {
                searchViewModel.setQueryChanged(true)
                searchViewModel.onQueryChanged(it.orDefault())
            }
            view.setOnImeSearchClicked {
                searchViewModel.onImeSearch(it)
            }
        }
        buttonSearchAction.setOnClickListener {
            searchViewModel.onSearchActionClicked()
        }

        chipGroupSearch.setOnChipClickListener {
            // Setting the chip text as the query fires the text-changed listener, which starts a
            // new suggestion load.
            searchView.setQuery(it.text.orDefault())
            chipGroupSearch.setInteractive(false)
        }
        buttonProductSearchAll.setOnClickListener {
            searchViewModel.onShowAllProductsClicked(searchView.getQuery())
        }

        // Any scroll dismisses the keyboard so it does not cover the suggestion lists.
        scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            hideKeyboard()
            searchView.clearSearchFocus()
        })

        emptyView.setEmptyButtonListener {
            searchViewModel.onEmptyButtonClicked()
        }

        initOftenRecycler()
        initCategoryRecycler()
        initProductRecycler()
        initBrandRecycler()
        initPopularProductRecycler()

        // Another screen can send this result key to put focus back into the search field.
        setFragmentResultListener("KEY_SEARCH_VIEWS_CLICKED") { _, _ ->
            searchView.requestSearchFocus()
        }
    }
}
