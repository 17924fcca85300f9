/*
 * Shows a paged catalog section or search result list, where each product can be opened, added to
 * the cart, favorites or compare, or sent to a pay-later screen. loadInitialData starts loading
 * from the navigation arguments. onBindViewModel then observes two view models: the screen view
 * model supplies page data and section info, and the activity-shared featured view model supplies
 * prices, cart, favorites and compare state. When page data and a successful section info are both
 * present, fillListing wraps each product in a block, stacks the header blocks, inserts
 * registration and heading separators, and submits the result to the paging adapter. Adapter
 * callbacks and fragment results from other screens feed back into the two view models, and the
 * fragment's hashCode is the key under which its products are tracked in the shared model.
 */
package ru.ixvaza.app.presentation.catalog.listing

import android.os.Bundle
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import androidx.paging.insertHeaderItem
import androidx.paging.insertSeparators
import androidx.paging.map
import androidx.core.os.bundleOf
import app.extensions.addItemSpacingWithEdges
import app.extensions.orDefaultInt
import app.extensions.orDefaultString
import javax.inject.Inject
import loadstate.LoadStateAdapter as PagingLoadStateAdapter
import navigation.CatalogListingFragmentArgs
import app.core.result.ApiError
import app.core.result.Result2 as Result
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.catalog.filter.CatalogImageFilter
import ru.ixvaza.app.data.model.catalog.listing.CatalogListingBaseInfo
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingBannerBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingProductBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingRegisterBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchCategoriesBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingSearchTotalBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingTextBlock
import ru.ixvaza.app.data.model.catalog.listing.itemtypes.CatalogListingToolbarBlock
import ru.ixvaza.common.model.product.ListingProduct
import ru.ixvaza.app.data.model.main.product.ProductPreviewDataExpanded
import ru.ixvaza.common.model.product.toShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo.PayLaterStartType
import ru.ixvaza.common.model.product.SearchItemType
import app.binding.CatalogListingBinding as FragmentCatalogListingBinding
import ru.ixvaza.app.extensions.applyWindowInsets
import ru.ixvaza.app.extensions.snackbar.alertSnackbar
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.extensions.snackbar.infoSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl as activityViewModels
import ru.ixvaza.app.presentation.catalog.filters.main.CatalogFilterFragment
import ru.ixvaza.app.presentation.catalog.listing.paging.CatalogListingPagingAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.views.StateViewFlipper
import by.kirich1409.viewbindingdelegate.viewBinding

class CatalogListingFragment : BaseFragment(R.layout.fragment_catalog_listing) {

    companion object {
        const val PAGE_SIZE = 8
    }

    override val isBottomBarHidden = false

    /**
     * Renders every block type. Its click callbacks are wired in setupListing, and its toolbar,
     * price, cart, favorite and compare state is pushed from the observers in onBindViewModel.
     */
    @Inject
    lateinit var catalogListingAdapter: CatalogListingPagingAdapter

    private val binding by viewBinding(FragmentCatalogListingBinding::bind)

    private val catalogViewModel by viewModels<CatalogListingViewModel>()

    /**
     * Scoped to the activity, so its cart, favorites and compare state is shared beyond this
     * screen. Products are tracked there under this fragment's hashCode.
     */
    private val featuredViewModel: FeaturedProductsSharedViewModel by activityViewModels()

    private val navArgs by navArgs<CatalogListingFragmentArgs>()

    /**
     * Article of the last product whose subscribe-price button was pressed. It is read by the auth
     * bottom sheet result listener and stays null until such a click.
     */
    private var id: String? = null

    override fun onDestroy() {
        // Drops every product this fragment registered under its hashCode, so the shared model
        // stops tracking them once the screen is gone.
        featuredViewModel.removeTrackedProduct(this.hashCode())
        super.onDestroy()
    }

    /**
     * Sets articleCode and searchQuery before load() so both are already in place when loading
     * starts.
     */
    override fun loadInitialData() {
        catalogViewModel.articleCode = navArgs.url
        catalogViewModel.searchQuery = navArgs.searchQuery
        catalogViewModel.load()
    }

    override fun onBindViewModel() {
        val viewModel = catalogViewModel

        with(viewModel) {
            observeNavigationCommands(this)

            // Each sort change rewrites the toolbar label from the sort type's string resource and
            // its ascending flag.
            observeLiveData(sortType) {
                catalogListingAdapter.updateToolbar(getString(it.typeNameResId), it.isAsc)
            }

            // Any refresh signal puts the flipper into its loading state, whatever state it shows
            // now.
            observeLiveData(this.refresh) {
                binding.stateViewFlipper.setStateFromResult(Result.loading<Unit>())
            }

            // A paging Loading switches the flipper only away from ERROR, which is the retry path.
            // Loading a further page therefore leaves the visible list alone, while errors and
            // successes are always applied.
            observeLiveData(loadState) { result ->
                when (result) {
                    is Result.Loading -> {
                        if (binding.stateViewFlipper.state == StateViewFlipper.State.ERROR) binding.stateViewFlipper.setStateFromResult(
                            result
                        )
                    }
                    is Result.Error -> {
                        binding.stateViewFlipper.setStateFromResult(result)
                    }
                    is Result.Success -> {
                        binding.stateViewFlipper.setStateFromResult(result)
                    }
                }
            }

            // Only a failed section info is shown here. A success is read later by fillListing
            // through baseInfo.value.
            observeLiveData(baseInfo) { baseInfo ->
                when (baseInfo) {
                    is Result.Loading -> Unit
                    is Result.Error -> {
                        binding.stateViewFlipper.setStateFromResult(baseInfo)
                    }
                    is Result.Success -> Unit
                }
            }

            // If section info has not succeeded yet, getOrNull yields null and this page data is
            // not shown. fillListing is then reached again only through updateListingEvent or the
            // auth result listeners.
            observeLiveData(products) { pagingData ->
                baseInfo.value?.getOrNull()?.let { fillListing(it, pagingData) }
            }

            observeLiveData(fastFilters) { fastFilters ->
                catalogListingAdapter.updateToolbar(filters = fastFilters)
            }

            observeLiveData(count) { count ->
                catalogListingAdapter.updateToolbar(filterBadgeCount = count)
            }

            // On a failed cart call the adapter is reset to the shared model's current cartItems,
            // and the error goes through runIfUnblocked with a login action. On success the result
            // is merged with combineWithBundles before the statuses are updated.
            observeLiveData(featuredViewModel.cartResultLive) { result ->
                when (result) {
                    is Result.Loading -> Unit
                    is Result.Error -> {
                        catalogListingAdapter.updateCartStatuses(featuredViewModel.cartItems)
                        featuredViewModel.runIfUnblocked {
                            showApiErrorSnackbar(
                                result.cause,
                                R.string.product_error
                            ) { catalogViewModel.openLogin() }
                        }
                    }
                    is Result.Success -> catalogListingAdapter.updateCartStatuses(result.value.combineWithBundles())
                }
            }

            // Rebuilds the listing from the stored page data and section info, so the favorite,
            // compare and cart flags set in fillListing are read again from the shared model.
            observeLiveData(updateListingEvent) {
                products.value?.let { pagingData ->
                    baseInfo.value?.getOrNull()?.let { fillListing(it, pagingData) }
                }
            }

            val vm = featuredViewModel
            with(vm) {
                // Prices reach the adapter only on success; a failed price call leaves the shown
                // prices untouched.
                observeLiveData(priceInfoLive) { result ->
                    when (result) {
                        is Result.Loading -> Unit
                        is Result.Error -> Unit
                        is Result.Success -> catalogListingAdapter.updatePrices(result.value)
                    }
                }

                // On error the adapter's favorite ids are set back to the shared model's
                // favoriteItemsList, so the icons follow the stored list rather than the failed
                // change.
                observeLiveData(favoritesResultLive) { result ->
                    when (result) {
                        is Result.Loading -> Unit
                        is Result.Error -> {
                            featuredViewModel.runIfUnblocked {
                                showApiErrorSnackbar(
                                    result.cause,
                                    R.string.favorites_error
                                ) { catalogViewModel.openLogin() }
                            }
                            catalogListingAdapter.updateFavoriteIds(vm.favoriteItemsList.map { it.article })
                        }
                        is Result.Success -> catalogListingAdapter.updateFavoriteIds(result.value.map { it.article })
                    }
                }

                // Follows the favorites pattern: an error shows a snackbar, then restores compare
                // ids from compareItemsList.
                observeLiveData(compareResultLive) { result ->
                    when (result) {
                        is Result.Loading -> Unit
                        is Result.Error -> {
                            featuredViewModel.runIfUnblocked {
                                showApiErrorSnackbar(
                                    result.cause,
                                    R.string.compare_error
                                ) { catalogViewModel.openLogin() }
                            }
                            catalogListingAdapter.updateComparedIds(vm.compareItemsList.map { it.article })
                        }
                        is Result.Success -> catalogListingAdapter.updateComparedIds(result.value.map { it.article })
                    }
                }

                observeLiveData(cartResultLive) { result ->
                    when (result) {
                        is Result.Loading -> Unit
                        is Result.Error -> catalogListingAdapter.updateCartStatuses(vm.cartItems)
                        is Result.Success -> catalogListingAdapter.updateCartStatuses(result.value.combineWithBundles())
                    }
                }

                // The action opens the favorites web view. The anchor is computed the same way as
                // in showApiErrorSnackbar.
                observeLiveData(addedFavoriteArticleLive) {
                    this@CatalogListingFragment.infoSnackbar(
                        message = getString(R.string.favorites_added),
                        anchorViewId = hostId.orDefaultInt(
                            resources.getDimensionPixelOffset(
                                R.dimen.bottom_navigation_bar_height
                            )
                        ),
                        actionText = getString(R.string.move_action),
                        action = {
                            catalogViewModel.openWebViewFavorites()
                        })
                }

                // The cancel action re-adds the removed article, which is the observed value it.
                observeLiveData(removedFavoriteArticleLive) {
                    this@CatalogListingFragment.infoSnackbar(
                        message = getString(R.string.favorites_removed),
                        anchorViewId = hostId.orDefaultInt(
                            resources.getDimensionPixelOffset(
                                R.dimen.bottom_navigation_bar_height
                            )
                        ),
                        actionText = getString(R.string.favorites_cancel),
                        action = {
                            featuredViewModel.addToFavorites(it)
                        })
                }

                observeLiveData(lastAddedCompareArticleLive) {
                    this@CatalogListingFragment.infoSnackbar(
                        message = getString(R.string.compare_added),
                        anchorViewId = hostId.orDefaultInt(
                            resources.getDimensionPixelOffset(
                                R.dimen.bottom_navigation_bar_height
                            )
                        ),
                        actionText = getString(R.string.compare_compare),
                        action = {
                            catalogViewModel.openWebViewCompare()
                        })
                }

                // The cancel action re-adds the article to compare, mirroring the favorites undo.
                observeLiveData(removedCompareArticleLive) {
                    this@CatalogListingFragment.infoSnackbar(
                        message = getString(R.string.compare_removed),
                        anchorViewId = hostId.orDefaultInt(
                            resources.getDimensionPixelOffset(
                                R.dimen.bottom_navigation_bar_height
                            )
                        ),
                        actionText = getString(R.string.compare_cancel),
                        action = {
                            featuredViewModel.addToCompare(it)
                        })
                }

                // Each product added to the cart opens the short product screen for it.
                observeLiveData(addedCartProductLive) { product ->
                    viewModel.openShortProduct(product)
                }

                observeLiveData(cartDataLive) {
                    // Any change in cart data is forwarded to the screen view model.
                    catalogViewModel.onCartRefresh()
                }
            }
        }

    }

    /**
     * Builds the displayed PagingData from products plus section info. It is called on new page
     * data, on updateListingEvent and after auth results, and each call rebuilds every block from
     * scratch. Because insertHeaderItem prepends, the final order in search mode is search total,
     * search categories, banner, toolbar, optional register block, then products; outside search
     * the first two are absent.
     */
    private fun fillListing(
        baseInfo: CatalogListingBaseInfo,
        pagingData: PagingData<ListingProduct>,
    ) {
        // Collects each product block as the map transform runs. It is non-empty only once at
        // least one product of a loaded page has been mapped, which gates the register block.
        val list = mutableListOf<CatalogListingBlock>()
        // The transform runs per loaded page, not once for the whole list, so tracking and flag
        // lookups happen as pages arrive.
        val items = pagingData.map<ListingProduct, CatalogListingBlock> {
            // Registers the article under this fragment's hashCode; onDestroy and the
            // filters-applied listener remove it under the same key.
            featuredViewModel.trackProducts(this.hashCode(), listOf(it.article))
            CatalogListingProductBlock(
                ProductPreviewDataExpanded(
                    listingProduct = featuredViewModel.attachPricesToListingProduct(
                        it
                    ),
                    isFavorite = featuredViewModel.isInFavorites(it.article),
                    isCompared = featuredViewModel.isInCompare(it.article),
                    cartStatus = featuredViewModel.getCartStatus(it.article)
                )
            ).apply {
                list.add(this)
            }
        }
            .insertHeaderItem(
                item = CatalogListingToolbarBlock(
                    getString(catalogViewModel.sortType.value?.typeNameResId ?: 0),
                    catalogViewModel.sortType.value?.isAsc ?: false,
                    countFilters = catalogViewModel.count.value ?: 0,
                    fastFilters = catalogViewModel.fastFilters.value.orEmpty(),
                    isSingleSized = baseInfo.totalItems == 1 && baseInfo.tags.isEmpty()
                )
            )
            .let { pagingDataItem ->
                baseInfo.banner?.let {
                    // The banner is prepended above the toolbar; with no banner the data passes
                    // through unchanged.
                    pagingDataItem.insertHeaderItem(
                        item = CatalogListingBannerBlock(
                            it
                        )
                    )
                } ?: pagingDataItem
            }
            .let { pagingDataItem ->
                if (navArgs.searchQuery.isNotEmpty()) {
                    // Only image filters from the section's filters go into the categories block.
                    // The block is inserted even when that list is empty.
                    val categories = baseInfo.filters.mapNotNull { it as? CatalogImageFilter }
                    pagingDataItem.insertHeaderItem(
                        item = CatalogListingSearchCategoriesBlock(
                            imageFilters = categories,
                        )
                    )
                } else pagingDataItem
            }
            .let { pagingDataItem ->
                if (navArgs.searchQuery.isNotEmpty()) {
                    // Added last, so it ends up at the very top of the list.
                    pagingDataItem.insertHeaderItem(
                        item = CatalogListingSearchTotalBlock(baseInfo.searchTotal)
                    )
                } else pagingDataItem
            }
            .insertSeparators { before: CatalogListingBlock?, _: CatalogListingBlock? ->
                // Registration block goes right after the toolbar
                if (baseInfo.canBuyFirstProduct && before is CatalogListingToolbarBlock && list.isNotEmpty()) {
                    // The register block appears only between the toolbar and the next item, only
                    // when canBuyFirstProduct is true, and only if personalBanner is non-null.
                    // This separator runs before fillListingBlock, so that function can see it as
                    // v1.
                    baseInfo.personalBanner?.let { CatalogListingRegisterBlock(it) }
                } else null
            }
            .insertSeparators { v1, v2 -> fillListingBlock(v1, v2, baseInfo) }
        // Submitted against the fragment lifecycle; each call replaces whatever data the adapter
        // showed before.
        catalogListingAdapter.submitData(lifecycle, items)
    }

    /**
     * Функция добавления заголовка в соответствие с типом товара в списке:
     * товары в наличии или под заказом, а также основной товар в поиске и
     * похожие товары в поиске.
     * @param v1 item, after which separator will be inserted
     * @param v2 item, before which separator will be inserted
     * @return separator CatalogListingTextBlock or null (no separator)
     */
    private fun fillListingBlock(
        v1: CatalogListingBlock?,
        v2: CatalogListingBlock?,
        baseInfo: CatalogListingBaseInfo,
    ): CatalogListingTextBlock? {
        // Without a search query the heading marks where buyable products end and awaiting ones
        // begin.
        if (navArgs.searchQuery.isEmpty()) {
            // First trigger: the previous block is a product that can be bought.
            val condition1 =
                (v1 as? CatalogListingProductBlock)?.dataExpanded?.listingProduct?.canBuy == true
            // This is false only when v1 is the toolbar and canBuyFirstProduct is false, or v1 is
            // the register block and canBuyFirstProduct is true. In those cases the next item is
            // the first product.
            val noCanBuyData =
                (v1 !is CatalogListingToolbarBlock || baseInfo.canBuyFirstProduct) && (v1 !is CatalogListingRegisterBlock || !baseInfo.canBuyFirstProduct)
            // Example: toolbar, register, A(canBuy), B(canBuy), C(not). At register→A the first
            // product is checked but A can be bought, so there is no heading. At B→C a heading is
            // inserted with the second argument true. With canBuyFirstProduct false and a
            // non-buyable first product, toolbar→product gets the heading with the second argument
            // false.
            val condition2 =
                if (condition1 || !noCanBuyData) (v2 as? CatalogListingProductBlock)?.dataExpanded?.listingProduct?.canBuy == false
                else false
            return if (condition2) CatalogListingTextBlock(
                getString(R.string.catalog_awaiting),
                v1 !is CatalogListingToolbarBlock
            ) else null
        } else {
            // In search mode the same rule applies to MAIN followed by ALTERNATIVE search items,
            // and the alternatives heading is used instead.
            val condition1 =
                (v1 as? CatalogListingProductBlock)?.dataExpanded?.listingProduct?.searchItemType == SearchItemType.MAIN
            val noSearchData =
                (v1 !is CatalogListingToolbarBlock || baseInfo.canBuyFirstProduct) && (v1 !is CatalogListingRegisterBlock || !baseInfo.canBuyFirstProduct)
            val condition2 =
                if (condition1 || !noSearchData) (v2 as? CatalogListingProductBlock)?.dataExpanded?.listingProduct?.searchItemType == SearchItemType.ALTERNATIVE
                else false
            return if (condition2) CatalogListingTextBlock(
                getString(R.string.search_alternative_products),
                v1 !is CatalogListingToolbarBlock
            ) else null
        }
    }

    override fun onSetupLayout(bundle: Bundle?) {
        val binding = binding
        // The empty state's button leaves the screen.
        binding.emptyContainer.setEmptyButtonListener { catalogViewModel.goBack() }

        binding.root.applyWindowInsets()

        // Retry reloads the whole screen through the view model, not only the failed page.
        binding.stateViewFlipper.setRetryMethod {
            catalogViewModel.load()
        }

        setupToolbar()
        setupListing()

        // A sort change reloads through refreshListing inside a lifecycleScope coroutine.
        setFragmentResultListener("keySortApplied") { _, _ ->
            lifecycleScope.launch {
                refreshListing()
            }
        }
        // Tracked products are dropped before reloading, so only products from the new filtered
        // pages get tracked again.
        setFragmentResultListener(CatalogFilterFragment.KEY_FILTERS_APPLIED) { _, _ ->
            featuredViewModel.removeTrackedProduct(this.hashCode())
            catalogViewModel.load()
        }

        // Refreshes favorites in the shared model and then opens the basket.
        setFragmentResultListener("ARRIVAL_SUCCESS_KEY") { _, _ ->
            featuredViewModel.getFavorites()
            catalogViewModel.openBasket()
        }
        // Both the auth id and the phone keys must be present, otherwise the result is ignored.
        // Missing values are replaced by orDefaultString.
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { _, bundle ->
            if (!bundle.containsKey("REGISTRATION_BOTTOM_SHEET_AUTH_ID")) return@setFragmentResultListener
            if (!bundle.containsKey("REGISTRATION_BOTTOM_SHEET_PHONE")) return@setFragmentResultListener
            with(catalogViewModel) {
                openAuth(
                    isSmsVerify = false,
                    authId = bundle.getString(
                        "REGISTRATION_BOTTOM_SHEET_AUTH_ID"
                    ).orDefaultString(),
                    phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE").orDefaultString(),
                    isFromRegistration = true
                )
            }
        }

        // Opens the article stored in id by the last subscribe-price click, then rebuilds the
        // listing so flags are read again after login.
        setFragmentResultListener("request_auth_bottom_sheet_success") { _, _ ->
            catalogViewModel.openArticle(id)
            (catalogViewModel.products.value)?.let {
                catalogViewModel.baseInfo.value?.getOrNull()?.let { data ->
                    fillListing(
                        data,
                        it
                    )
                }
            }
        }

        // Rebuilds the listing from the stored data only if both page data and a successful
        // section info exist.
        setFragmentResultListener("request_auth_success") { _, _ ->
            (catalogViewModel.products.value)?.let {
                catalogViewModel.baseInfo.value?.getOrNull()?.let { data ->
                    fillListing(
                        data,
                        it
                    )
                }
            }
        }
    }

    /**
     * Connects the adapter, its load-state footer, spacing and empty view, and routes every item
     * callback to one of the two view models.
     */
    private fun setupListing() = with(binding) {
        // The footer's retry calls the adapter's own retry, which repeats only the failed page
        // load.
        emptyRecyclerViewListing.adapter =
            catalogListingAdapter.withLoadStateFooter(PagingLoadStateAdapter { catalogListingAdapter.retry() })

        // Bottom padding is applied once the root has been laid out: the value from
        // hostId.orDefaultInt plus margin_20.
        root.doOnLayout {
            emptyRecyclerViewListing.updatePadding(
                bottom = hostId.orDefaultInt(
                    resources.getDimensionPixelOffset(
                        R.dimen.bottom_navigation_bar_height
                    )
                )
                        + resources.getDimensionPixelOffset(R.dimen.margin_20)
            )
        }

        emptyRecyclerViewListing.addItemSpacingWithEdges()

        emptyRecyclerViewListing.emptyView = emptyContainer
        // Header blocks alone still count as empty. The empty view shows whenever the adapter
        // snapshot holds no product block.
        emptyRecyclerViewListing.emptyViewVisibleCondition = {
            catalogListingAdapter.snapshot().filterIsInstance<CatalogListingProductBlock>().isEmpty()
        }

        val adapter = catalogListingAdapter
        with(adapter) {
            // Every combined paging load state goes to the view model, which produces the
            // loadState observed in onBindViewModel.
            addLoadStateListener { loadState ->
                catalogViewModel.setLoadState(loadState)
            }
            onProductClick = { product ->
                catalogViewModel.openProductByArticle(product.article, product.imageSliderPosition)
            }
            // The cart button adds a short product through the shared model with a fixed source
            // tag; the second callback argument is ignored.
            onCartClick = { product, _ ->
                featuredViewModel.addShortProduct(
                    product.toShortProduct(),
                    "add_from_list_main_new"
                )
            }
            // isAdded reports the current state, so true removes the product from favorites and
            // false adds it.
            onFavoritesClick = { product, isAdded ->
                if (!isAdded) {
                    featuredViewModel.addToFavorites(
                        product.article,
                    )
                } else {
                    featuredViewModel.removeFromFavorites(
                        product.article,
                    )
                }
            }
            onCompareClick = { product, isAdded ->
                if (!isAdded) {
                    featuredViewModel.addToCompare(
                        product.article,
                    )
                } else {
                    featuredViewModel.removeFromCompare(
                        product.article,
                    )
                }
            }
            // All product articles currently in the adapter snapshot are tracked before the credit
            // type is checked, so tracking happens even when the click is ignored.
            onCreditClick = onCreditClick@{ product, typeCredit ->
                featuredViewModel.trackProducts(
                    this@CatalogListingFragment.hashCode(),
                    adapter.snapshot().items.filterIsInstance<CatalogListingProductBlock>()
                        .mapNotNull { it.dataExpanded?.listingProduct?.article })
                // CREDIT opens the credit tab and DEFERRED_PAYMENT the deferred payment tab. Any
                // other type returns from the labelled lambda without navigating.
                val paylaterType = when (typeCredit) {
                    ProductV2CreditType.CREDIT -> PayLaterStartType.OPEN_CREDIT_TAB
                    ProductV2CreditType.DEFERRED_PAYMENT -> PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB
                    else -> return@onCreditClick
                }
                catalogViewModel.openPayLater(
                    product.toShortProduct(), PayLaterStartInfo(paylaterType)
                )
            }
            onInquirePriceClick = { product ->
                catalogViewModel.openPhone(product.phoneHeaderForLink)
            }
            // Remembers the article for the auth bottom sheet result before adding it to the cart.
            onSubscribePriceClick = { product ->
                id = product.article
                catalogViewModel.addArticleToCart(product.article)
            }
            onPersonalPriceClick = { product ->
                catalogViewModel.openPriceInfo(product.price)
            }
            onBannerClick = {
                catalogViewModel.openLink(it.url)
            }
            onFilterClick = {
                catalogViewModel.openSearch()
            }
            onRegisterClick = {
                catalogViewModel.openCompare()
            }
            onFastFilterClick = {
                catalogViewModel.applyFastFilter(it)
            }
            // Jumps to the top first, because choosing a category reloads the list under the
            // header blocks.
            onSearchCategoryClick = { categories, id ->
                binding.emptyRecyclerViewListing.scrollToPosition(0)
                catalogViewModel.chooseImageOption(categories, id)
            }
            onSearchCategoryCloseClick = {
                catalogViewModel.resetFilters()
            }
            onViewTypeClick = { type ->
                setViewMode(type)
            }
            onSortTypeClick = {
                catalogViewModel.openDelivery(false)
            }
        }
    }

    private fun setupToolbar() = with(binding) {
        linearLayoutSearchView.visibility =
            if (navArgs.searchQuery.isNotEmpty()) View.VISIBLE else View.GONE
        // A search query shows the search bar and hides the toolbar; with no query it is the other
        // way round.
        toolbarCatalogListing.visibility = if (navArgs.searchQuery.isNotEmpty()) View.GONE else View.VISIBLE

        searchBackButton.setOnClickListener {
            catalogViewModel.goBack()
        }

        searchView.onViewClicked = {
            setFragmentResult("KEY_SEARCH_VIEWS_CLICKED", bundleOf())
            catalogViewModel.goBack()
        }

        barcodeScannerButton.setOnClickListener {
            catalogViewModel.openFavorites()
        }

        // Задаем actionBar
        toolbarCatalogListing.setNavigationOnClickListener {
            catalogViewModel.goBack()
        }
        // Returns true for every item, so each menu click counts as handled, even for ids other
        // than actionSearch.
        toolbarCatalogListing.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.actionSearch -> {
                    catalogViewModel.openSupport()
                }
            }
            true
        }
        // Outside search the toolbar shows the section title; in search the query is put back into
        // the search view.
        if (navArgs.searchQuery.isEmpty()) {
            toolbarCatalogListing.title = navArgs.sectionTitle
        } else {
            searchView.query = navArgs.searchQuery
        }
    }

    private fun refreshListing() {
        catalogViewModel.load()
    }

    /**
     * Picks the snackbar from the error type: Unauthorized asks to log in and Forbidden asks to
     * verify. Any other error shows messageRes. All three attach authAction, which every caller
     * here sets to open login.
     */
    private fun showApiErrorSnackbar(error: ApiError, messageRes: Int, authAction: () -> Unit) {
        // The anchor comes from hostId, with the bottom bar height dimension passed as the
        // orDefaultInt default.
        val anchor = hostId.orDefaultInt(
            resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
        )
        when (error) {
            is ApiError.Unauthorized -> {
                infoSnackbar(
                    message = getString(R.string.please_login_message),
                    anchorViewId = anchor,
                    actionText = getString(R.string.fragment_catalog_listing_login_error_text),
                    action = authAction
                )
            }
            is ApiError.Forbidden -> {
                alertSnackbar(
                    message = getString(R.string.please_verify_message),
                    anchorViewId = anchor,
                    actionText = getString(R.string.controller_address_detail_verify),
                    action = authAction
                )
            }
            else -> {
                errorSnackbar(
                    message = getString(messageRes),
                    anchorViewId = anchor,
                    actionText = getString(R.string.favorites_cancel),
                    action = authAction
                )
            }
        }
    }

}
