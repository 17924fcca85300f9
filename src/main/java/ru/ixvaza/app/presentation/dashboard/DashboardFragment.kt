/*
 * Renders the store's home dashboard: a loyalty summary, two auto-scrolling banner pagers, two
 * product pagers, category and brand grids, and news and blog lists. onBindViewModel subscribes to
 * Result2 streams from DashboardViewModel for section content, and to
 * FeaturedProductsSharedViewModel for favorites, compare, cart and price state shared by both
 * product pagers. onSetupLayout attaches the injected adapters and installs click callbacks, and
 * every callback forwards a navigation or list action to one of the two view models. Banner timers
 * advance the pagers every few seconds. onPause cancels them, and onResume restarts them for any
 * pager that already has items.
 */
package ru.ixvaza.app.presentation.dashboard

import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import analytics.events.ListViewEvent
import app.core.result.Result2
import app.core.result.ServerError
import app.extensions.addItemSpacing
import app.extensions.addItemSpacingWithEdges
import app.extensions.addPageMargins
import utils.normalizeSlug
import app.extensions.orDefaultInt
import app.extensions.setupPager
import app.navigation3.AppsFlyerManager
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.combineWithBundles
import ru.ixvaza.app.data.model.main.Banner
import ru.ixvaza.app.data.model.main.CodeKindType
import ru.ixvaza.app.data.model.main.Tag
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Brand
import ru.ixvaza.app.data.model.search.BrandData
import ru.ixvaza.app.data.model.user.UserBonusItem
import ru.ixvaza.app.data.model.user.UserLoyalty
import app.binding.DashboardBinding as FragmentDashboardBinding
import ru.ixvaza.app.extensions.doOnApplyWindowInsets
import ru.ixvaza.app.extensions.setPaddings
import ru.ixvaza.app.extensions.snackbar.alertSnackbar
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.dashboard.bannners.bottom.BottomBannerAdapter
import ru.ixvaza.app.presentation.dashboard.bannners.top.TopBannerAdapter
import ru.ixvaza.app.presentation.dashboard.news.NewsFeedAdapter
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.app.presentation.dashboard.tags.CategoriesAdapter
import ru.ixvaza.app.presentation.dashboard.technoblog.TechnoBlogAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.main.MainActivity
import ru.ixvaza.app.presentation.search.adapter.brands.BrandAdapter
import loyalty.LoyaltyOptionsAdapter
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Every lateinit adapter below must be injected before setup or observer code reads it, or Kotlin
 * throws UninitializedPropertyAccessException. Each pager, grid and list is wired to its own
 * field, so replacing one adapter affects only its section.
 */
class DashboardFragment : BaseFragment(R.layout.fragment_dashboard) {

    /**
     * The binding comes from the viewBinding delegate using DashboardBinding.bind, so it is only
     * usable while the fragment's view exists; the timer tasks and observers all reach views
     * through it.
     */
    private val binding by viewBinding(FragmentDashboardBinding::bind)
    private val dashboardViewModel: DashboardViewModel by viewModels()
    /**
     * Holds the favorites, compare, cart and price state that both product pagers render. Products
     * are registered with it through trackProducts under this fragment's hashCode, and onDestroy
     * removes them with the same key.
     */
    private val featuredProductsSharedViewModel:
        FeaturedProductsSharedViewModel by activityViewModelsImpl()

    val hasBottomNavigation: Boolean = true
    private val backgroundColorRes: Int = android.R.color.transparent

    /**
     * The status bar color is the transparent system color, and onSetupLayout pads the toolbar by
     * the system bar inset so its content starts below the status bar.
     */
    override fun getStatusBarColor(): Int = backgroundColorRes

    @Inject
    lateinit var loyaltyOptionsAdapter: LoyaltyOptionsAdapter

    @Inject
    lateinit var topBannerAdapter: TopBannerAdapter

    @Inject
    lateinit var bottomBannerAdapter: BottomBannerAdapter

    /**
     * Hits pager adapter. Every cart, favorite, compare and price update in onBindViewModel is
     * applied to this adapter and to newProductsAdapterMedium in the same step, so the two pagers
     * never show different states for one article.
     */
    @Inject
    lateinit var productMediumHitsAdapter: ProductMediumPreviewAdapter

    @Inject
    lateinit var newProductsAdapterMedium: ProductMediumPreviewAdapter

    @Inject
    lateinit var categoriesAdapter: CategoriesAdapter

    @Inject
    lateinit var brandsAdapter: BrandAdapter

    @Inject
    lateinit var newsFeedAdapter: NewsFeedAdapter

    @Inject
    lateinit var technoBlogAdapter: TechnoBlogAdapter

    @Inject
    lateinit var appsFlyerManager: AppsFlyerManager

    /**
     * Holds the current auto-scroll Timer, or null before the first start. A cancelled
     * java.util.Timer cannot schedule again, so each start builds a fresh Timer and replaces the
     * reference.
     */
    private var topBannerTimer: Timer? = null
    private var bottomBannerTimer: Timer? = null

    /**
     * Most Result2 observers below share one shape. A first when renders Success content, then a
     * second block skipped during Loading handles Error. A Loading emission therefore only changes
     * the state flipper and leaves the current content and visibility as they are.
     */
    override fun onBindViewModel() {
        dashboardViewModel.observeNavigationCommands()
        dashboardViewModel.onAuthorizationChanged()

        // One Success fills four sections at once: loyalty, both banner pagers, categories and
        // brands. An Error shows the cause's message in a snackbar whose offset is hostId passed
        // through orDefaultInt, with the bottom navigation bar height as the fallback.
        dashboardViewModel.initialData.observeLiveData { result ->
            binding.stateViewFlipperEmpty.setStateFromResult(result)
            val isLoading = result is Result2.Loading

            when (result) {
                is Result2.Success -> {
                    val data = result.value

                    updateLoyalty(data.userLoyalty)
                    updateBanners(data.topBanner, data.bottomBanner)
                    showCategories(data.tags)
                    showBrands(data.brands)
                }

                else -> Unit
            }
            if (!isLoading) {
                when (result) {
                    is Result2.Error -> {
                        errorSnackbar(
                            result.cause.message,
                            hostId.orDefaultInt(
                                resources.getDimensionPixelOffset(
                                    R.dimen.bottom_navigation_bar_height
                                )
                            )
                        )
                    }

                    is Result2.Success -> Unit

                    else -> Unit
                }
            }
        }

        // An Error hides the whole news block instead of showing a message, and the next Success
        // makes it visible again. The blog observer below follows the same rule for its own block.
        dashboardViewModel.newsFeed.observeLiveData { result ->
            with(binding.layoutDashboardNews) {
                stateViewFlipperArticles.setStateFromResult(result)
                val isLoading = result is Result2.Loading

                when (result) {
                    is Result2.Success -> {
                        val data = result.value

                        newsFeedAdapter.submitList(data)
                        layoutRoot.isVisible = true
                    }

                    else -> Unit
                }
                if (!isLoading) {
                    when (result) {
                        is Result2.Error -> {
                            result.cause
                            layoutRoot.isGone = true
                        }

                        is Result2.Success -> Unit

                        else -> Unit
                    }
                }
            }
        }

        dashboardViewModel.techBlog.observeLiveData { result ->
            with(binding.layoutDashboardTechnoBlog) {
                stateViewFlipperArticles.setStateFromResult(result)
                val isLoading = result is Result2.Loading

                when (result) {
                    is Result2.Success -> {
                        val data = result.value

                        technoBlogAdapter.submitList(data)
                        layoutRoot.isVisible = true
                    }

                    else -> Unit
                }
                if (!isLoading) {
                    when (result) {
                        is Result2.Error -> {
                            result.cause
                            layoutRoot.isGone = true
                        }

                        is Result2.Success -> Unit

                        else -> Unit
                    }
                }
            }
        }

        // On each Success the product list is rebuilt into preview cards, and its articles are
        // registered with the shared view model under this fragment's hashCode. That is the same
        // key removeTrackedProduct receives in onDestroy. An Error hides the whole new-products
        // row.
        dashboardViewModel.shortProducts.observeLiveData { result ->
            binding.run {
                stateViewFlipperNewProducts.setStateFromResult(result)
                val isLoading = result is Result2.Loading
                when (result) {
                    is Result2.Success -> {
                        val data = result.value
                        showNewProducts(data)
                        featuredProductsSharedViewModel.trackProducts(
                            this@DashboardFragment.hashCode(),
                            data.map { it.article }
                        )
                        linearLayoutNewProducts.isVisible = true
                    }

                    else -> Unit
                }
                if (!isLoading) {
                    when (result) {
                        is Result2.Error -> {
                            result.cause
                            linearLayoutNewProducts.isGone = true
                        }

                        is Result2.Success -> Unit

                        else -> Unit
                    }
                }
            }
        }

        // Same flow as the new-products observer, applied to the hits pager and its row. Both
        // lists are registered under the same hashCode key.
        dashboardViewModel.promoProducts.observeLiveData { result ->
            binding.run {
                stateViewFlipperSellHits.setStateFromResult(result)
                val isLoading = result is Result2.Loading
                when (result) {
                    is Result2.Success -> {
                        val data = result.value
                        showSellHits(data)
                        featuredProductsSharedViewModel.trackProducts(
                            this@DashboardFragment.hashCode(),
                            data.map { it.article }
                        )
                        linearLayoutSellHits.isVisible = true
                    }

                    else -> Unit
                }
                if (!isLoading) {
                    when (result) {
                        is Result2.Error -> {
                            result.cause
                            linearLayoutSellHits.isGone = true
                        }

                        is Result2.Success -> Unit

                        else -> Unit
                    }
                }
            }
        }

        // Routes the resolved entity by its type. PRODUCT opens the article by entityId, SECTION
        // opens the url in a browser, and UNKNOWN falls back to openWebLinkOrPending. A null value
        // in a Success does nothing at all.
        dashboardViewModel.codeKind.observeLiveData { result ->
            val isLoading = result is Result2.Loading

            when (result) {
                is Result2.Success -> {
                    val data = result.value

                    data?.let { kindData ->
                        kindData.entityType.let { codeKindType ->
                            when (codeKindType) {
                                CodeKindType.UNKNOWN -> dashboardViewModel.openWebLinkOrPending()
                                CodeKindType.PRODUCT ->
                                    dashboardViewModel.openArticle(kindData.entityId)

                                CodeKindType.SECTION ->
                                    dashboardViewModel.openUrlInBrowser(kindData.url)

                                // The catalog lookup runs only when the host activity is a
                                // MainActivity. If the URL matches no catalog item, nothing is
                                // saved as pending. openFeedUrl is called with the same URL in
                                // every case.
                                CodeKindType.DEPARTMENT -> {
                                    val foundCategory =
                                        (activity as? MainActivity)?.catalogDataManager?.findItemByUrl(kindData.url)

                                    if (foundCategory != null) {
                                        (activity as? MainActivity)?.catalogDataManager?.savePendingItem(foundCategory)
                                    }
                                    dashboardViewModel.openFeedUrl(kindData.url)
                                }

                                // MAIN and BROWSER links open nothing from here.
                                else -> Unit
                            }
                        }
                    }
                }

                else -> Unit
            }
            if (!isLoading) {
                when (result) {
                    is Result2.Error -> {
                        // A ServerError shows the fixed internet error string instead of the
                        // cause's message. Any other error falls back to openWebLinkOrPending, the
                        // same call an UNKNOWN type makes on success.
                        when (result.cause) {
                            is ServerError -> {
                                errorSnackbar(
                                    getString(R.string.error_internet_message),
                                    hostId.orDefaultInt(
                                        resources.getDimensionPixelOffset(
                                            R.dimen.bottom_navigation_bar_height
                                        )
                                    )
                                )
                            }

                            else -> {
                                dashboardViewModel.openWebLinkOrPending()
                            }
                        }
                    }

                    is Result2.Success -> Unit

                    else -> Unit
                }
            }
        }

        // The unauthorized card shows exactly when the user is not authorized, and it flips on
        // every emission.
        dashboardViewModel.authorized.observeLiveData { isAuthorized ->
            binding.layoutUnauthorized.cardViewUnauthorized.isVisible = !isAuthorized
        }

        // On Error, the snackbar is wrapped in runIfUnblocked, and both pagers are reset from
        // cartItems held by the shared view model. This returns every card to the last cart state
        // that view model holds. On Success, both pagers take the returned cart merged with
        // combineWithBundles.
        featuredProductsSharedViewModel.cartResultLive.observeLiveData { result ->
            val isLoading = result is Result2.Loading

            if (!isLoading) {
                when (result) {
                    is Result2.Error -> {
                        featuredProductsSharedViewModel.runIfUnblocked {
                            errorSnackbar(
                                result.cause.message,
                                hostId.orDefaultInt(
                                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                                )
                            )
                        }
                        productMediumHitsAdapter.updateCartStatuses(
                            featuredProductsSharedViewModel.cartItems
                        )
                        newProductsAdapterMedium.updateCartStatuses(
                            featuredProductsSharedViewModel.cartItems
                        )
                    }

                    is Result2.Success -> Unit

                    else -> Unit
                }
            }
            if (!isLoading) {
                when (result) {
                    is Result2.Success -> {
                        val data = result.value

                        newProductsAdapterMedium.updateCartStatuses(
                            data.combineWithBundles()
                        )
                        productMediumHitsAdapter.updateCartStatuses(
                            data.combineWithBundles()
                        )

                    }

                    else -> Unit
                }
            }
        }

        // Errors leave the prices already shown unchanged. Each Success pushes the returned price
        // data to both pagers.
        featuredProductsSharedViewModel.priceInfoLive
            .observeLiveData { result ->
                val isLoading = result is Result2.Loading

                if (!isLoading) {
                    when (result) {
                        is Result2.Error -> Unit

                        is Result2.Success -> {
                            val data = result.value

                            newProductsAdapterMedium.updatePrices(data)
                            productMediumHitsAdapter.updatePrices(data)
                        }

                        else -> Unit
                    }
                }
            }

        // A product emitted after being added to the cart opens through openProduct. The separate
        // add-to-cart event opens the web profile link.
        featuredProductsSharedViewModel.addedCartProductLive
            .observeLiveData {
                dashboardViewModel.openProduct(it)
            }

        featuredProductsSharedViewModel.addedToCartEventLive
            .observeLiveData {
                dashboardViewModel.openWebProfileLink()
            }

        // Same recovery as the cart observer. On Error, both pagers are reset from
        // favoriteItemsList held by the shared view model. On Success, they take the returned
        // favorites directly.
        featuredProductsSharedViewModel.favoritesResultLive.observeLiveData { result ->
            val isLoading = result is Result2.Loading

            if (!isLoading) {
                when (result) {
                    is Result2.Error -> {
                        featuredProductsSharedViewModel.runIfUnblocked {
                            errorSnackbar(
                                result.cause.message,
                                hostId.orDefaultInt(
                                    resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                                )
                            )
                        }

                        newProductsAdapterMedium.updateFavoritesStatuses(
                            featuredProductsSharedViewModel.favoriteItemsList
                        )
                        productMediumHitsAdapter.updateFavoritesStatuses(
                            featuredProductsSharedViewModel.favoriteItemsList
                        )
                    }

                    is Result2.Success -> Unit

                    else -> Unit
                }
            }

            if (!isLoading) {
                when (result) {
                    is Result2.Success -> {
                        val data = result.value

                        newProductsAdapterMedium.updateFavoritesStatuses(data)
                        productMediumHitsAdapter.updateFavoritesStatuses(data)
                    }

                    else -> Unit
                }
            }
        }

        // Mirrors the favorites observer, using compareItemsList on Error and the returned compare
        // list on Success.
        featuredProductsSharedViewModel.compareResultLive
            .observeLiveData { result ->
                val isLoading = result is Result2.Loading

                if (!isLoading) {
                    when (result) {
                        is Result2.Error -> {
                            featuredProductsSharedViewModel.runIfUnblocked {
                                errorSnackbar(
                                    result.cause.message,
                                    hostId.orDefaultInt(
                                        resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                                    )
                                )
                            }

                            newProductsAdapterMedium.updateCompareStatuses(
                                featuredProductsSharedViewModel.compareItemsList
                            )
                            productMediumHitsAdapter.updateCompareStatuses(
                                featuredProductsSharedViewModel.compareItemsList
                            )
                        }

                        is Result2.Success -> Unit

                        else -> Unit
                    }
                }

                if (!isLoading) {
                    when (result) {
                        is Result2.Success -> {
                            val data = result.value

                            newProductsAdapterMedium.updateCompareStatuses(data)
                            productMediumHitsAdapter.updateCompareStatuses(data)
                        }

                        else -> Unit
                    }
                }
            }

        // Confirms an added favorite. The snackbar action opens the web favourites link.
        featuredProductsSharedViewModel.addedFavoriteArticleLive
            .observeLiveData {
                alertSnackbar(
                    getString(R.string.favorites_added),
                    hostId.orDefaultInt(
                        resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                    ),
                    getString(R.string.move_action),
                    action = {
                        dashboardViewModel.openWebFavouritesLink()
                    },
                )
            }

        // The undo action re-adds the removed article with flash = false. The regular card toggle
        // calls addToFavorites without that argument.
        featuredProductsSharedViewModel.removedFavoriteArticleLive
            .observeLiveData { article ->

                alertSnackbar(
                    getString(R.string.favorites_removed),
                    hostId.orDefaultInt(
                        resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                    ),
                    getString(R.string.favorites_cancel),
                    action = {
                        featuredProductsSharedViewModel.addToFavorites(article, flash = false)
                    },
                )
            }

        // Confirms an article added to compare. The action button calls openWebLoyaltyLink.
        featuredProductsSharedViewModel.lastAddedCompareArticleLive
            .observeLiveData {

                alertSnackbar(
                    getString(R.string.compare_added),
                    hostId.orDefaultInt(
                        resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                    ),
                    getString(R.string.compare_compare),
                    action = {
                        dashboardViewModel.openWebLoyaltyLink()
                    },
                )
            }

        // Undo for compare, mirroring favorites: the removed article is re-added with flash =
        // false.
        featuredProductsSharedViewModel.removedCompareArticleLive
            .observeLiveData { article ->

                alertSnackbar(
                    getString(R.string.compare_removed),
                    hostId.orDefaultInt(
                        resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                    ),
                    getString(R.string.compare_cancel),
                    action = {
                        featuredProductsSharedViewModel.addToCompare(article, flash = false)
                    },
                )
            }
    }

    /**
     * Shared product state is refreshed only if refreshIfMissing finds it missing, then the
     * dashboard content is requested.
     */
    override fun loadInitialData() {
        featuredProductsSharedViewModel.refreshIfMissing()
        dashboardViewModel.loadInitialInfo()
    }

    /**
     * Attaches adapters, pagers and click listeners only. No list data is submitted here; the
     * observers fill every section.
     */
    override fun onSetupLayout(bundle: Bundle?) {
        with(binding) {

            // Toolbar top padding is the system bar top inset plus margin_10. For example, a 72 px
            // status bar with a 30 px margin gives 102 px. The listener returns the insets it
            // received unchanged.
            stateViewFlipperEmpty.doOnApplyWindowInsets { _, insets, _ ->
                with(insets.getInsets(WindowInsetsCompat.Type.systemBars())) {
                    layoutToolbar.setPaddings(
                        top =
                            top + resources.getDimensionPixelSize(R.dimen.margin_10)
                    )
                }
                insets
            }

            buttonInnovationCenter.setOnClickListener {
                dashboardViewModel.openWebSupportLink()
            }

            innovationCenterBackgroundView.startBlinkAnimation()

            layoutUnauthorized.buttonUnauthorized.setOnClickListener {
                dashboardViewModel.openSearchScreen()
            }

            // Retry on the empty-state flipper repeats loadInitialInfo, the same request
            // loadInitialData sends.
            stateViewFlipperEmpty.setRetryMethod {
                dashboardViewModel.loadInitialInfo()
            }

            // Each setup call binds one section's adapter and installs its callbacks. Because the
            // observers only call submitList and the update methods, the callbacks stay in place
            // across reloads.
            setupLoyalty()

            setupBanners()

            setupSellHits()

            setupNewProducts()

            setupCategories()

            setupBrands()

            setupNewsFeed()

            setupTechnoBlog()

            setupSocialLinks()

            // The floating button opens the support screen, and the barcode icon opens the
            // scanner.
            dashboardFab.setOnClickListener {
                dashboardViewModel.openSupportScreen()
            }
            imageViewBarcodeScanner.setOnClickListener {
                dashboardViewModel.openBarcodeScanner()
            }

            searchView.onViewClicked = {
                dashboardViewModel.openCatalogScreen()
            }

        }
    }

    /**
     * The loyalty list shows only the non-zero bonus kinds that updateLoyalty submits. The button
     * calls openMainWebLink.
     */
    private fun setupLoyalty() {
        with(binding) {
            layoutLoyalty.recyclerViewLoyalty.adapter = loyaltyOptionsAdapter

            layoutLoyalty.buttonLoyalty.setOnClickListener {
                dashboardViewModel.openMainWebLink()
            }
        }
    }

    /**
     * The top pager pages without transforms or margins, while the bottom pager gets page
     * transforms and margins. The indicator is attached to the top pager later, in updateBanners,
     * after its items are submitted.
     */
    private fun setupBanners() {
        with(binding) {
            with(viewPagerTopBanners) {

                setupPager(
                    adapter = topBannerAdapter
                )
            }

            with(viewPagerBottomBanners) {
                setupPager(
                    adapter = bottomBannerAdapter,
                    transformPages = true
                )
                addPageMargins()
            }
        }

        // A banner click logs a ListViewEvent typed list_main_banner_top with the banner id, then
        // passes the banner url to openPaymentLink. The bottom pager logs list_main_banner_mid
        // instead.
        topBannerAdapter.onItemClick = {
            appsFlyerManager.logModelEvent(
                ListViewEvent(type = "list_main_banner_top", article = it.id)
            )
            dashboardViewModel.openPaymentLink(it.url)
        }

        // onScrollStarted restarts the top timer and onScrollStopped cancels it. Because every
        // start cancels first, repeated callbacks leave at most one live timer per pager.
        topBannerAdapter.onScrollStarted = {
            startTopBannerTimer()
        }

        topBannerAdapter.onScrollStopped = {
            stopTopBannerTimer()
        }

        bottomBannerAdapter.onItemClick = {
            appsFlyerManager.logModelEvent(
                ListViewEvent(type = "list_main_banner_mid", article = it.id)
            )
            dashboardViewModel.openPaymentLink(it.url)
        }

        bottomBannerAdapter.onScrollStarted = {
            startBottomBannerTimer()
        }

        bottomBannerAdapter.onScrollStopped = {
            stopBottomBannerTimer()
        }
    }

    /**
     * The adapter's width and margin flags are set before setupPager attaches it, so the pager is
     * built with them in place. The new-products pager is configured the same way.
     */
    private fun setupSellHits() {
        with(binding) {
            with(viewPagerHits) {

                productMediumHitsAdapter.nearFullWidth = false

                productMediumHitsAdapter.marginsEnabled = true

                setupPager(
                    adapter = productMediumHitsAdapter,
                    transformPages = true
                )
                addPageMargins()
            }
        }

        // The personal price click opens the price details for that card's price.
        productMediumHitsAdapter.onPersonalPriceClick = {
            dashboardViewModel.openPriceDetails(it.price)
        }

        // isAdded is the card's current favorite state, so the click toggles it: a product not yet
        // added is added, and one already added is removed. The compare callback below follows the
        // same rule with isCompare.
        productMediumHitsAdapter.onFavoritesClick = { data, isAdded ->
            if (!isAdded) {
                featuredProductsSharedViewModel.addToFavorites(
                    article = data.article,
                )
            } else {
                featuredProductsSharedViewModel.removeFromFavorites(
                    article = data.article,
                )
            }
        }

        productMediumHitsAdapter.onCompareClick = { data, isCompare ->
            if (!isCompare) {
                featuredProductsSharedViewModel.addToCompare(
                    article = data.article,
                )
            } else {
                featuredProductsSharedViewModel.removeFromCompare(
                    article = data.article,
                )
            }
        }

        // addType labels the source list for the cart request. This pager sends
        // add_from_list_main_hits, and the new-products pager sends add_from_list_main_new.
        productMediumHitsAdapter.onCartClick = { data, status ->

            featuredProductsSharedViewModel.addShortProduct(
                shortProduct = data,
                addType = "add_from_list_main_hits",
            )
        }

        // The analytics event carries the item's id, while navigation opens by its article field.
        productMediumHitsAdapter.onItemClick = {
            appsFlyerManager.logModelEvent(
                ListViewEvent(type = "list_main_hits", article = it.id)
            )
            dashboardViewModel.openArticle(it.article)
        }
    }

    /**
     * Mirrors setupSellHits for the new-products pager. Only the analytics type and addType labels
     * differ.
     */
    private fun setupNewProducts() {
        with(binding) {
            with(viewPagerNewProducts) {
                newProductsAdapterMedium.nearFullWidth = false

                newProductsAdapterMedium.marginsEnabled = true

                setupPager(newProductsAdapterMedium, transformPages = true)
                addPageMargins()
            }
        }

        newProductsAdapterMedium.onPersonalPriceClick = {
            dashboardViewModel.openPriceDetails(it.price)
        }

        newProductsAdapterMedium.onFavoritesClick = { data, isAdded ->
            if (!isAdded) {
                featuredProductsSharedViewModel.addToFavorites(
                    article = data.article,
                )
            } else {
                featuredProductsSharedViewModel.removeFromFavorites(
                    article = data.article,
                )
            }
        }

        newProductsAdapterMedium.onCompareClick = { data, isCompare ->
            if (!isCompare) {
                featuredProductsSharedViewModel.addToCompare(
                    article = data.article,
                )
            } else {
                featuredProductsSharedViewModel.removeFromCompare(
                    article = data.article,
                )
            }
        }

        newProductsAdapterMedium.onCartClick = { data, status ->

            featuredProductsSharedViewModel.addShortProduct(
                shortProduct = data,
                addType = "add_from_list_main_new",
            )
        }

        newProductsAdapterMedium.onItemClick = {
            appsFlyerManager.logModelEvent(
                ListViewEvent(type = "list_main_new", article = it.id)
            )
            dashboardViewModel.openArticle(it.article)
        }
    }

    /**
     * Categories lay out with two-column spacing. A click logs the tag's name as the event article
     * and opens its link in the app after normalizeSlug.
     */
    private fun setupCategories() {
        with(binding) {
            with(recyclerViewCategories) {
                adapter = categoriesAdapter

                addItemSpacing(columnCount = 2)
            }
        }

        categoriesAdapter.onItemClick = {
            appsFlyerManager.logModelEvent(
                ListViewEvent(type = "list_main_categories", article = it.name)
            )
            dashboardViewModel.openUrlInApp(it.link.normalizeSlug())
        }
    }

    /**
     * Brands use three-column spacing. The event logs the brand id, while navigation opens the
     * brand's slug through openWebSlugLink.
     */
    private fun setupBrands() {
        with(binding) {
            with(recyclerViewBrands) {
                adapter = brandsAdapter

                addItemSpacing(columnCount = 3)
            }
        }

        brandsAdapter.onItemClick = {
            appsFlyerManager.logModelEvent(
                ListViewEvent(type = "list_main_brands", article = it.brand.id)
            )
            dashboardViewModel.openWebSlugLink(it.brand.slug)
        }
    }

    /**
     * News items get spacing with dividers before the first item and after the last. An item click
     * passes its url to openPaymentLink, and the "all" row calls openWebNotificationsLink.
     */
    private fun setupNewsFeed() {
        with(binding.layoutDashboardNews) {
            recyclerViewArticles.adapter = newsFeedAdapter

            recyclerViewArticles.addItemSpacingWithEdges(
                showFirstVerticalDivider = true,
                showLastVerticalDivider = true
            )
        }

        newsFeedAdapter.onItemClick = {
            dashboardViewModel.openPaymentLink(it.url)
        }

        binding.layoutDashboardNews.layoutArticlesAll.setOnClickListener {
            dashboardViewModel.openWebNotificationsLink()
        }
    }

    /**
     * The blog reuses the article-list layout the news section uses, so its title text is set
     * here. Items open by code through openWebSlugLinkAlt, and the "all" row calls
     * openWebOrdersLink.
     */
    private fun setupTechnoBlog() {
        with(binding.layoutDashboardTechnoBlog) {

            textViewArticlesTitle.text = getString(R.string.dashboard_techno_blog)

            recyclerViewArticles.adapter = technoBlogAdapter

            recyclerViewArticles.addItemSpacingWithEdges(
                showFirstVerticalDivider = true,
                showLastVerticalDivider = true
            )
        }

        technoBlogAdapter.onItemClick = {
            dashboardViewModel.openWebSlugLinkAlt(it.code)
        }

        binding.layoutDashboardTechnoBlog.layoutArticlesAll.setOnClickListener {
            dashboardViewModel.openWebOrdersLink()
        }
    }

    /**
     * Each social icon passes its page string resource to the matching view model call.
     */
    private fun setupSocialLinks() {
        with(binding) {
            imageViewTelegram.setOnClickListener {
                dashboardViewModel.openTelegram(
                    getString(R.string.main_telegram_page)
                )
            }

            imageViewVk.setOnClickListener {
                dashboardViewModel.openVk(
                    getString(R.string.main_vk_page)
                )
            }

            imageViewYoutube.setOnClickListener {
                dashboardViewModel.openYoutube(
                    getString(R.string.main_youtube_page)
                )
            }
        }
    }

    /**
     * Each card's price, favorite, compare and cart state is read from the shared view model when
     * the list is submitted. Later changes reach the cards through the update calls in the
     * observers, not through a new submitList.
     */
    private fun showSellHits(data: List<ShortProduct>) {
        productMediumHitsAdapter.submitList(
            data.map { product ->
                ProductPreviewData(
                    shortProduct = featuredProductsSharedViewModel.attachPricesToShortProduct(product),
                    isFavorite = featuredProductsSharedViewModel.isInFavorites(product.article),
                    isCompared = featuredProductsSharedViewModel.isInCompare(product.article),
                    cartStatus = featuredProductsSharedViewModel.getCartStatus(product.article),
                )
            }
        )
    }

    /**
     * Builds the new-products cards the same way as showSellHits.
     */
    private fun showNewProducts(data: List<ShortProduct>) {
        newProductsAdapterMedium.submitList(
            data.map { product ->
                ProductPreviewData(
                    shortProduct = featuredProductsSharedViewModel.attachPricesToShortProduct(product),
                    isFavorite = featuredProductsSharedViewModel.isInFavorites(product.article),
                    isCompared = featuredProductsSharedViewModel.isInCompare(product.article),
                    cartStatus = featuredProductsSharedViewModel.getCartStatus(product.article),
                )
            }
        )
    }

    /**
     * The "all" listener is set again on every Success, and each call replaces the previous one,
     * so only one listener is ever active.
     */
    private fun showCategories(data: List<Tag>) {
        categoriesAdapter.submitList(data)

        binding.layoutCategoriesAll.setOnClickListener {
            dashboardViewModel.openMapScreen()
        }
    }

    /**
     * Each brand is wrapped in BrandData with null as its second argument before submission. The
     * "all" row calls openWebCartLink.
     */
    private fun showBrands(data: List<ProductV2Brand>) {
        brandsAdapter.submitList(
            data.map { BrandData(it, null) }
        )

        binding.layoutBrandsAll.setOnClickListener {
            dashboardViewModel.openWebCartLink()
        }
    }

    /**
     * A null loyalty hides the block. Otherwise, missing totals count as DEFAULT_INT. For example,
     * bonusCard 150, gifts absent and coupons 60 sum to 210, which reaches the threshold of 200,
     * so the block shows and the list holds two items with the zero entry dropped. A sum of 199
     * hides the block, but the list is still submitted.
     */
    private fun updateLoyalty(loyalty: UserLoyalty?) {
        if (loyalty != null) {
            binding.layoutLoyalty.badge.setBadgeText(loyalty.progress.currentLevel.name)

            val bonusOptions = arrayOf(
                UserBonusItem(
                    getString((R.string.loyalty_bonuses)),
                    loyalty.totals?.bonusCard ?: DEFAULT_INT
                ),
                UserBonusItem(
                    getString(R.string.loyalty_certificates),
                    loyalty.totals?.gifts ?: DEFAULT_INT
                ),
                UserBonusItem(
                    getString(R.string.loyalty_coupons),
                    loyalty.totals?.coupons ?: DEFAULT_INT
                )
            )

            // The loyalty block is shown only once the user has enough bonuses in total.
            bonusOptions.sumOf { it.bonusCount }.let { allBonusesCount ->
                binding.layoutLoyalty.constraintLayoutLoyalty.run {
                    isVisible = allBonusesCount >= DASHBOARD_BONUSES_THRESHOLD
                }

                loyaltyOptionsAdapter.submitList(
                    bonusOptions.filter { it.bonusCount != 0 }
                )
            }
        } else {
            binding.layoutLoyalty.constraintLayoutLoyalty.isGone = true
        }
    }

    /**
     * Submits both banner lists, attaches the indicator to the top pager, then starts both timers.
     * Each start cancels any running timer, so repeated Success emissions do not stack timers.
     */
    private fun updateBanners(
        topBanner: Banner,
        bottomBanner: Banner
    ) {
        topBannerAdapter.submitList(topBanner.items)
        binding.indicator.attachToPager(binding.viewPagerTopBanners)
        bottomBannerAdapter.submitList(bottomBanner.items)

        startTopBannerTimer()
        startBottomBannerTimer()
    }

    // Scrolls the banners on a timer, wrapping back to the first one after the last.
    private fun startTopBannerTimer() {
        // java.util.Timer runs the task on its own background thread. The page change is therefore
        // posted to the pager, which runs it on the UI thread. The first run comes after
        // BANNER_TIMER_DELAY, and later runs follow every BANNER_TIMER_INTERVAL.
        with(binding) {
            stopTopBannerTimer()
            topBannerTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        val list = topBannerAdapter.currentList
                        if (list.isNotEmpty()) {
                            viewPagerTopBanners.post {

                                // The size is read again inside post, in case the list changed
                                // after the background check. Example: with 3 banners at index 2,
                                // 2 + 1 < 3 is false, so the pager wraps to 0; at index 0 it moves
                                // to 1.
                                viewPagerTopBanners.currentItem =
                                    if (viewPagerTopBanners.currentItem + 1 < topBannerAdapter.currentList.size) {
                                        viewPagerTopBanners.currentItem + 1
                                    } else {
                                        0
                                    }
                            }
                        }
                    }
                }, BANNER_TIMER_DELAY, BANNER_TIMER_INTERVAL)
            }
        }
    }

    /**
     * Mirrors startTopBannerTimer for the bottom pager, with the same delay, interval and wrap to
     * 0 after the last banner.
     */
    private fun startBottomBannerTimer() {
        with(binding) {
            stopBottomBannerTimer()
            bottomBannerTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        val list = bottomBannerAdapter.currentList
                        if (list.isNotEmpty()) {
                            viewPagerBottomBanners.post {

                                viewPagerBottomBanners.currentItem =
                                    if (viewPagerBottomBanners.currentItem + 1 < bottomBannerAdapter.currentList.size) {
                                        viewPagerBottomBanners.currentItem + 1
                                    } else {
                                        0
                                    }
                            }
                        }
                    }
                }, BANNER_TIMER_DELAY, BANNER_TIMER_INTERVAL)
            }
        }
    }

    /**
     * cancel stops future runs but keeps the reference. Starting again replaces it with a new
     * Timer, since a cancelled one cannot schedule again.
     */
    private fun stopTopBannerTimer() {
        topBannerTimer?.cancel()
    }

    private fun stopBottomBannerTimer() {
        bottomBannerTimer?.cancel()
    }

    /**
     * Both timers stop while the fragment is not resumed, so no page change is posted to a paused
     * screen.
     */
    override fun onPause() {
        super.onPause()

        stopTopBannerTimer()
        stopBottomBannerTimer()
    }

    /**
     * A timer restarts only for a pager that already holds items. An item count equal to
     * DEFAULT_INT (zero) means no banners have arrived yet, and updateBanners starts the timer
     * once they do.
     */
    override fun onResume() {
        super.onResume()

        if (topBannerAdapter.itemCount != DEFAULT_INT) {
            startTopBannerTimer()
        }
        if (bottomBannerAdapter.itemCount != DEFAULT_INT) {
            startBottomBannerTimer()
        }
    }

    /**
     * Removes the products registered under this fragment's hashCode, the same key trackProducts
     * received, before the superclass finishes destruction.
     */
    override fun onDestroy() {
        featuredProductsSharedViewModel.removeTrackedProduct(hashCode())

        super.onDestroy()
    }

    companion object {
        const val MAX_VISIBLE_ITEMS = 8

        /**
         * Zero serves two purposes here: the empty item count checked in onResume and the fallback
         * for missing loyalty totals.
         */
        private const val DEFAULT_INT = 0
        /**
         * Minimum summed bonus count, across bonuses, certificates and coupons, required to show
         * the loyalty block.
         */
        private const val DASHBOARD_BONUSES_THRESHOLD = 200
        /**
         * Both values are in milliseconds: the first auto-scroll comes 5 s after a start, and each
         * later one follows 5 s after the previous.
         */
        private const val BANNER_TIMER_DELAY = 5000L
        private const val BANNER_TIMER_INTERVAL = 5000L
    }
}
