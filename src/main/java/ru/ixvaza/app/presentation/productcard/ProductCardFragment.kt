package ru.ixvaza.app.presentation.productcard

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebBackForwardList
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.button.MaterialButton
import app.binding.FragmentProductCardBinding
import app.extensions.addThousandDelimiter
import app.extensions.buildHighlightedText
import app.extensions.doOnLongClick
import app.extensions.getColorCompat
import app.extensions.getDimensionFromAttr
import app.extensions.isViewOnScreen
import app.extensions.localizedResources
import app.extensions.orDefault
import app.extensions.orFalse
import app.extensions.setAdapterQuickly
import app.extensions.setClickableSpan
import app.extensions.setStrikethroughText
import app.extensions.setupItemSpacing
import app.extensions.toImageUrl
import app.extensions.wrapHtml
import app.navigation3.AppsFlyerManager
import analytics.events.ContentViewEvent
import analytics.events.ListClickEvent
import analytics.events.ShareEvent
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.cart.toCartItems
import ru.ixvaza.app.data.model.compare.CompareItem
import ru.ixvaza.app.data.model.favorites.FavoritesItem
import ru.ixvaza.app.data.model.main.product.ProductLabelType
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.app.data.model.main.product.ShortProduct
import ru.ixvaza.app.data.model.productV2.ProductV2
import ru.ixvaza.app.data.model.productV2.ProductV2CreditType
import ru.ixvaza.app.data.model.productV2.ProductV2Label
import ru.ixvaza.app.data.model.productV2.ProductV2LabelItem
import ru.ixvaza.app.data.model.productV2.cardState
import ru.ixvaza.app.data.model.productV2.card.ProductCardState
import ru.ixvaza.app.data.model.productV2.description.ProductDescription
import ru.ixvaza.app.data.model.productV2.logistics.ProductLogistics
import ru.ixvaza.app.data.model.productV2.logistics.ProductLogisticsAdditional
import ru.ixvaza.app.data.model.productV2.logistics.ProductLogisticsItemCode
import ru.ixvaza.app.data.model.productV2.media.GalleryMediaTypeEnum
import ru.ixvaza.app.data.model.productV2.media.ProductV2GalleryItem
import ru.ixvaza.app.data.model.productV2.modifications.ProductModificationGroupWrapper
import ru.ixvaza.app.data.model.productV2.modifications.ProductV2Modifications
import ru.ixvaza.app.data.model.productV2.paylater.PayLaterStartInfo
import ru.ixvaza.app.data.model.productV2.toShortProduct
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.doOnApplyWindowInsets
import ru.ixvaza.app.extensions.setRippleBackground
import ru.ixvaza.app.extensions.snackbar.showErrorSnackbar
import ru.ixvaza.app.extensions.snackbar.showInfoSnackbar
import ru.ixvaza.app.extensions.snackbar.showWarningSnackbar
import ru.ixvaza.app.extensions.updateMargins
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModels
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.productcard.delivery.ProductDeliveryAdapter
import ru.ixvaza.app.presentation.productcard.listing.ProductImageAdapter
import ru.ixvaza.app.presentation.productcard.modifications.ModificationsAdapter
import ru.ixvaza.app.presentation.specifications.details.items.SpecificationsItemsAdapter
import ru.ixvaza.app.presentation.views.CustomAlertDialog
import ru.ixvaza.app.presentation.views.SpanClickTouchListener
import app.core.result.Result2
import app.di.productcard.ProductCardFragmentArgs

/**
 * Product card fragment.
 */
class ProductCardFragment : BaseFragment(R.layout.fragment_product_card) {

    private val binding: FragmentProductCardBinding by viewBinding(FragmentProductCardBinding::bind)

    private val viewModel by viewModels<ProductCardViewModel>()

    /**
     * Media page to restore once the gallery is laid out; -1 means nothing is pending. Any value
     * outside the gallery's index range is ignored.
     */
    private var sliderPosition = -1

    // Set when the city selection is opened, so the next product result does not reset the state view
    private var pendingReload = false

    private val sharedViewModel by activityViewModels<FeaturedProductsSharedViewModel>()

    lateinit var labelAdapter: LabelAdapter

    lateinit var productImageAdapter: ProductImageAdapter

    lateinit var modificationsAdapter: ModificationsAdapter

    lateinit var specificationsAdapter: SpecificationsItemsAdapter

    lateinit var bigBrotherAdapterMedium: ProductMediumPreviewAdapter

    lateinit var similarProductAdapter: ProductSmallPreviewAdapter

    lateinit var productDeliveryAdapter: ProductDeliveryAdapter

    lateinit var appsFlyerManager: AppsFlyerManager

    private var descriptionHash = 0

    private val navArgs by navArgs<ProductCardFragmentArgs>()

    private var webViewState: Bundle? = null

    override val statusBarColor: Int = android.R.color.transparent

    override fun onBindViewModel() {
        bindBaseViewModel(viewModel)
        // The product result drives the whole upper card and the buy panel; the other sections
        // arrive through their own observers and may land in any order.
        observeResult(viewModel.product) { result ->
            if (pendingReload) {
                pendingReload = false
            } else {
                binding.stateViewFlipperProduct.setStateFromResult(result)
            }
            if (result is Result2.Success) {
                val loadedProduct = result.data
                // Registration is keyed by this fragment's hashCode, so the shared model can drop
                // every article of this screen together when the fragment is destroyed.
                sharedViewModel.registerProducts(hashCode(), listOf(loadedProduct.article))
                // Bind the copy that carries favourite, compare and cart flags, not the raw loaded
                // product.
                val product = sharedViewModel.fillStatuses(loadedProduct)
                appsFlyerManager.logEvent(ContentViewEvent(product))
                bindTopPart(product)
                bindBottomPart(product)
                bindReviews(product)
                bindPanelBuy(product)
                // Passing true lets the buy panel appear if the bottom part is already off screen.
                updateBottomPanelVisibility(true)
                // The listener reads the accessories value at click time, so a tap before
                // accessories load does nothing.
                binding.buttonAccessories.setOnClickListener {
                    viewModel.accessories.value?.dataOrNull()?.let { accessories ->
                        viewModel.openAccessories(product.article, product.name.title, accessories)
                    }
                }
                // Hide the whole specifications block when the list is empty; the adapter is still
                // given the empty list so old rows are cleared.
                binding.constraintLayoutSpecifications.isVisible = product.specifications.items.isNotEmpty()
                specificationsAdapter.setItems(product.specifications.items)
            }
            if (result is Result2.Error) {
                // Snackbars are offset by panelBuyOffset so they do not cover the buy panel.
                showErrorSnackbar(result.error.message, panelBuyOffset)
                updateBottomPanelVisibility(false)
            }
            if (result is Result2.Loading) {
                updateBottomPanelVisibility(false)
            }
        }

        observeResult(viewModel.description) { result ->
            if (result is Result2.Loading) {
                // The overlap stays over the description until the web view has finished and been
                // measured.
                binding.descriptionOverlapLayout.isVisible = true
            }
            if (result is Result2.Success) {
                val description = result.data
                binding.descriptionOverlapLayout.isVisible = true
                bindDescription(description)
                viewModel.setDescriptionRich(description.isRich)
            }
            if (result is Result2.Error) {
                binding.descriptionOverlapLayout.isVisible = false
                binding.linearLayoutDescription.isVisible = false
                binding.textViewProductDescription.isVisible = false
            }
        }

        observeResult(viewModel.descriptionLoaded) { result ->
            if (result is Result2.Success) {
                // Once the page has loaded, the measured web view height decides the layout.
                // Content shorter than the minimum hides the description text and block; taller
                // content removes the overlap and drops the minimum height so the block can shrink
                // to the content.
                if (binding.webViewProductDescription.measuredHeight <
                    resources.getDimensionPixelSize(R.dimen.webview_minimum_height)
                ) {
                    binding.textViewProductDescription.isVisible = false
                    binding.linearLayoutDescription.isVisible = false
                } else {
                    binding.descriptionOverlapLayout.isVisible = false
                    binding.linearLayoutDescription.minimumHeight = 0
                }
            }
        }

        observeResult(viewModel.modifications) { result ->
            binding.stateViewFlipperModifications.setStateFromResult(result)
            if (result is Result2.Success) {
                val modifications = result.data
                bindModifications(modifications)
                bindOlderBrother(modifications)
            }
            if (result is Result2.Error) {
                binding.stateViewFlipperModifications.isVisible = false
                binding.linearLayoutOlderBrother.isVisible = false
            }
        }

        observeResult(viewModel.accessories) { result ->
            if (result is Result2.Success) {
                if (result.data.isNotEmpty()) {
                    // Fade the accessories button in only when it goes from hidden to shown, so
                    // repeated results do not replay the animation.
                    if (!binding.buttonAccessories.isVisible) {
                        val animation = AnimationUtils.loadAnimation(context, R.anim.alpha_enter_anim_fast)
                        binding.buttonAccessories.startAnimation(animation)
                        binding.buttonAccessories.isVisible = true
                    }
                } else {
                    binding.buttonAccessories.isVisible = false
                }
            }
            if (result is Result2.Error) {
                // An accessories error hides the similar products block, not the accessories
                // button.
                binding.linearLayoutSimilarProducts.isVisible = false
            }
        }

        observeResult(viewModel.similarProducts) { result ->
            binding.stateViewFlipperSimilarProducts.setStateFromResult(result)
            if (result is Result2.Success) {
                bindSimilarProducts(result.data)
            }
            if (result is Result2.Error) {
                binding.linearLayoutSimilarProducts.isVisible = false
            }
        }

        observeResult(viewModel.location) { result ->
            if (result is Result2.Success) {
                val location = result.data
                binding.textViewLocation.text = location.cityName
                binding.textViewLocation.setOnClickListener {
                    // Mark the reload so the product observer keeps the current view once the city
                    // result comes back.
                    pendingReload = true
                    viewModel.selectCity()
                }
            }
        }

        observeResult(viewModel.logistics) { result ->
            binding.stateViewFlipperDelivery.setStateFromResult(result)
            if (result is Result2.Success) {
                val logistics = result.data
                binding.recyclerViewDelivery.isVisible = logistics.delivery.isNotEmpty()
                binding.textViewNoDelivery.isVisible = logistics.delivery.isEmpty()
                bindDelivery(logistics)
            }
        }

        observeResult(viewModel.logisticsAdditional) { result ->
            if (result is Result2.Success) {
                bindDeliveryAdditional(result.data)
            }
        }

        observeResult(viewModel.alreadyRated) {
            val message = getString(R.string.product_already_rated)
            showWarningSnackbar(message, panelBuyOffset, onDismiss = {})
        }

        observeResult(sharedViewModel.cartResult) { result ->
            if (result is Result2.Error) {
                val error = result.error
                // Put the bottom buy button back to its idle state so it does not keep spinning
                // after a failed add to cart.
                with(binding.productDetails) {
                    buttonProductBuy.setLoading(false)
                    buttonProductBuy.setInitial(true)
                }
                // The shared model decides through handleError whether this screen shows the
                // error.
                sharedViewModel.handleError { showErrorSnackbar(error.message, panelBuyOffset) }
            }
            if (result is Result2.Success) {
                val cartData = result.data
                bigBrotherAdapterMedium.setCartItems(cartData.toCartItems())
                similarProductAdapter.setCartItems(cartData.toCartItems())
                // The bottom button and the panel button both follow the cart status of the
                // current article.
                updateCartStatusBottom()
                updateCartStatusBuy()
            }
        }

        observeResult(sharedViewModel.favoritesResult) { result ->
            if (result is Result2.Error) {
                val error = result.error
                sharedViewModel.handleError { showErrorSnackbar(error.message, panelBuyOffset) }
                // On error the buttons and adapters are reset from the shared model's own lists,
                // so an optimistic toggle is rolled back.
                updateFavoriteState(
                    sharedViewModel.getFavoriteItems(),
                    viewModel.getCurrentArticle(navArgs.article)
                )
                bigBrotherAdapterMedium.setFavorites(sharedViewModel.getFavoriteItems())
                similarProductAdapter.setFavorites(sharedViewModel.getFavoriteItems())
            }
            if (result is Result2.Success) {
                val favorites = result.data
                updateFavoriteState(favorites, viewModel.getCurrentArticle(navArgs.article))
                bigBrotherAdapterMedium.setFavorites(favorites)
                similarProductAdapter.setFavorites(favorites)
            }
        }

        observeResult(sharedViewModel.compareResult) { result ->
            if (result is Result2.Error) {
                val error = result.error
                sharedViewModel.handleError { showErrorSnackbar(error.message, panelBuyOffset) }
                updateCompareState(
                    sharedViewModel.getCompareItems(),
                    viewModel.getCurrentArticle(navArgs.article)
                )
                bigBrotherAdapterMedium.setCompare(sharedViewModel.getCompareItems())
                similarProductAdapter.setCompare(sharedViewModel.getCompareItems())
            }
            if (result is Result2.Success) {
                val compareItems = result.data
                updateCompareState(compareItems, viewModel.getCurrentArticle(navArgs.article))
                bigBrotherAdapterMedium.setCompare(compareItems)
                similarProductAdapter.setCompare(compareItems)
            }
        }

        observeResult(sharedViewModel.pricesResult) { result ->
            if (result is Result2.Success) {
                val prices = result.data
                bigBrotherAdapterMedium.setPrices(prices)
                similarProductAdapter.setPrices(prices)
                // The view model is told that prices have arrived after the adapters have them.
                viewModel.onPricesLoaded()
            }
        }

        observeResult(sharedViewModel.favoriteAdded) {
            val message = getString(R.string.favorites_added)
            val actionText = getString(R.string.move_action)
            showInfoSnackbar(message, panelBuyOffset, actionText, onAction = { viewModel.openFavorites() })
        }

        observeResult(sharedViewModel.favoriteRemoved) { article ->
            val message = getString(R.string.favorites_removed)
            val actionText = getString(R.string.favorites_cancel)
            showInfoSnackbar(
                message,
                panelBuyOffset,
                actionText,
                onAction = { sharedViewModel.addToFavorites(article) }
            )
        }

        observeResult(sharedViewModel.compareAdded) {
            val message = getString(R.string.compare_added)
            val actionText = getString(R.string.compare_compare)
            showInfoSnackbar(message, panelBuyOffset, actionText, onAction = { viewModel.openCompare() })
        }

        observeResult(sharedViewModel.compareRemoved) { article ->
            val message = getString(R.string.compare_removed)
            val actionText = getString(R.string.compare_cancel)
            showInfoSnackbar(
                message,
                panelBuyOffset,
                actionText,
                onAction = { sharedViewModel.addToCompare(article) }
            )
        }

        observeResult(sharedViewModel.arrivalSubscribed) { viewModel.onArrivalSubscribed() }

        observeResult(sharedViewModel.productsChanged) {
            viewModel.onProductsChanged()
        }
    }

    /**
     * Unregister before the base call so the shared model stops tracking the articles this
     * instance registered.
     */
    override fun A0() {
        sharedViewModel.unregisterProducts(this.hashCode())
        super.A0()
    }

    override fun L0() {
        // Save the web view state into a new bundle kept on the fragment; setupWebView restores it
        // when the view is created again.
        binding.webViewProductDescription.saveState(Bundle().also { webViewState = it })
        super.L0()
    }

    override fun loadInitialData() {
        // Set the article before reloadAll, because every load reads the current article from the
        // view model.
        viewModel.setCurrentArticle(navArgs.article)
        reloadAll()
        // Set after the loads are started; bindTopPart applies it once the gallery has a page at
        // that index.
        sliderPosition = navArgs.sliderPosition
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        setupGeneral()
        setupTopPart()
        setupSpecifications()
        setupModifications()
        setupOlderBrother()
        setupWebView()
        setupSimilarProducts()
        // The media viewer sends back its last page so the gallery can reopen on it.
        setFragmentResultListener("keySliderPositionKey") { _, bundle ->
            if (bundle.containsKey("keySliderPositionValue")) {
                sliderPosition = bundle.getInt("keySliderPositionValue")
            }
        }
        setFragmentResultListener("CITY_REQUEST_KEY") { _, bundle ->
            if (bundle.getBoolean("CITY_IS_SET")) {
                viewModel.onCityChanged(viewModel.getCurrentArticle(navArgs.article))
            } else {
                // The city screen closed without a choice: report success so the flipper leaves
                // its loading state, which pendingReload had left untouched.
                binding.stateViewFlipperProduct.setStateFromResult(Result2.success(Unit))
            }
        }
        setFragmentResultListener("RATE_PRODUCT_SUCCESS") { _, _ ->
            viewModel.loadProduct(viewModel.getCurrentArticle(navArgs.article))
        }
        setFragmentResultListener("ARRIVAL_SUCCESS_KEY") { _, _ ->
            sharedViewModel.reloadArrivals()
            viewModel.onArrivalSubscribed()
        }
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { _, bundle ->
            if (bundle.containsKey("REGISTRATION_BOTTOM_SHEET_AUTH_ID") &&
                bundle.containsKey("REGISTRATION_BOTTOM_SHEET_PHONE")
            ) {
                val authId = bundle.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID").orDefault()
                val phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE").orDefault()
                viewModel.onRegistrationSuccess(false, authId, phone, true)
            }
        }
        setFragmentResultListener("request_auth_bottom_sheet_success") { _, _ ->
            viewModel.onAuthorizationSuccess(viewModel.getCurrentArticle(navArgs.article))
        }
        // Reload the product only when the sign-in was started from rating, passing the extra
        // flag; other sign-in types are handled elsewhere.
        setFragmentResultListener("request_auth_success") { _, _ ->
            if (viewModel.authorizationType == ProductCardDestinations.ProductCardAuthorizationType.Rate) {
                val product = viewModel.product.value?.dataOrNull()
                if (product != null) {
                    viewModel.loadProduct(product.article, true)
                }
            }
        }
        setFragmentResultListener("VIDEO_PLAYER_RESULT_KEY") { _, bundle ->
            if (bundle.containsKey("VIDEO_SLIDER_POSITION")) {
                // Jump to the page the video player came back on, without animation.
                binding.viewPagerProductMedia.setCurrentItem(bundle.getInt("VIDEO_SLIDER_POSITION"), false)
            }
        }
        setFragmentResultListener("KEY_BADGE_DESCRIPTION_CLICK") { _, bundle ->
            if (bundle.containsKey("KEY_BADGE_DESCRIPTION_CLICK_ITEM")) {
                val labelItem = bundle.getParcelable<ProductV2LabelItem>("KEY_BADGE_DESCRIPTION_CLICK_ITEM")
                val label = bundle.getParcelable<ProductV2Label>("KEY_BADGE_DESCRIPTION_ITEM")
                val result = viewModel.product.value
                if (result is Result2.Success) {
                    // A label item with no id does nothing. Credit and deferred-payment labels
                    // open the pay-later screen on that item; all other labels open the item's
                    // link.
                    if (!labelItem?.id.isNullOrEmpty() && labelItem != null) {
                        if (label?.type != ProductLabelType.CREDIT &&
                            label?.type != ProductLabelType.DEFERRED_PAYMENT
                        ) {
                            viewModel.openLink(labelItem.link)
                        } else {
                            viewModel.openPayLater(
                                result.data.toShortProduct(),
                                PayLaterStartInfo(
                                    PayLaterStartInfo.PayLaterStartType.OPEN_SPECIFIC_ITEM,
                                    labelItem.id
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupGeneral() {
        with(binding) {
            // Top insets push the menu below the status bar and the scroll content below both the
            // status bar and the action bar height.
            coordinatorLayout.doOnApplyWindowInsets { _, insets, _ ->
                val actionBarSize = requireContext().getDimensionFromAttr(android.R.attr.actionBarSize)
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                constraintLayoutMenu.updateMargins(top = systemBars.top)
                nestedScrollView.updatePadding(top = systemBars.top + actionBarSize)
                insets
            }
            buttonBack.setOnClickListener { viewModel.navigateBack() }
            buttonCompare.setButtonAnimation(R.raw.compare_white_animation)
            buttonFavorites.setButtonAnimation(R.raw.favorites_white_animation)
            // The button's own checked state is ignored; the shared model's lists decide whether
            // to add or remove.
            buttonCompare.setOnClickListener { _: Boolean ->
                if (!sharedViewModel.isInCompare(viewModel.getCurrentArticle(navArgs.article))) {
                    sharedViewModel.addToCompare(viewModel.getCurrentArticle(navArgs.article))
                } else {
                    sharedViewModel.removeFromCompare(viewModel.getCurrentArticle(navArgs.article))
                }
            }
            buttonFavorites.setOnClickListener { _: Boolean ->
                if (!sharedViewModel.isInFavorites(viewModel.getCurrentArticle(navArgs.article))) {
                    sharedViewModel.addToFavorites(viewModel.getCurrentArticle(navArgs.article))
                } else {
                    sharedViewModel.removeFromFavorites(viewModel.getCurrentArticle(navArgs.article))
                }
            }
            buttonShare.setOnClickListener(::onShareProductClick)
            stateViewFlipperProduct.setRetryMethod { reloadAll() }
            // Panel visibility and bottom padding are worked out again on each scroll step.
            nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                updateBuyPanelOnScroll()
            })
        }
    }

    /**
     * The favourite and compare buttons are set first from cached lists, so they are right before
     * any load returns; after that every section of the card is requested for the current article.
     */
    private fun reloadAll() {
        with(viewModel) {
            val article = getCurrentArticle(navArgs.article)
            updateFavoriteState(sharedViewModel.getFavoriteItems(), article)
            updateCompareState(sharedViewModel.getCompareItems(), article)
            loadProduct(article)
            loadDescription(article)
            loadAccessories(article)
            loadSimilarProducts(article)
            loadModifications(article)
            loadLogistics(article)
            loadLogisticsAdditional(article)
            loadLocation()
        }
    }

    private fun updateFavoriteState(favorites: List<FavoritesItem>, article: String) {
        binding.buttonFavorites.setChecked(favorites.map { it.article }.contains(article))
    }

    private fun updateCompareState(compareProductIds: List<CompareItem>, article: String) {
        binding.buttonCompare.setChecked(compareProductIds.map { it.article }.contains(article))
    }

    private fun updateBottomPanelVisibility(requestLayout: Boolean) {
        with(binding) {
            val hasPrice = viewModel.product.value?.dataOrNull()?.hasPrice
            // The panel can show only for a product with a price that is not in the NOT_AVAILABLE
            // state.
            if (hasPrice.orFalse() &&
                viewModel.product.value?.dataOrNull()?.cardState() != ProductCardState.NOT_AVAILABLE
            ) {
                // It also needs the bottom part to be laid out (height not 0) and scrolled off
                // screen; passing false always hides it.
                viewProductPanelBuy.root.isVisible = requestLayout &&
                    !nestedScrollView.isViewOnScreen(viewFlipperProductBottomPart) &&
                    viewFlipperProductBottomPart.height != 0
                return
            }
            viewProductPanelBuy.root.isVisible = false
        }
    }

    private fun updateBuyPanelOnScroll() {
        with(binding) {
            val scrollView = nestedScrollView
            val product = viewModel.product.value?.dataOrNull()
            val hasPrice = product?.hasPrice
            if (hasPrice.orFalse() &&
                viewModel.product.value?.dataOrNull()?.cardState() != ProductCardState.NOT_AVAILABLE
            ) {
                // The floating panel shows exactly when the in-page bottom part is out of view.
                setBuyPanelVisible(!scrollView.isViewOnScreen(viewFlipperProductBottomPart))
                // Keep the end of the content reachable above the buy panel
                if (viewProductPanelBuy.root.isVisible &&
                    scrollView.paddingBottom <= viewProductPanelBuy.root.height
                ) {
                    scrollView.updatePadding(
                        bottom = viewProductPanelBuy.root.height +
                            scrollView.resources.getDimensionPixelOffset(R.dimen.margin_48)
                    )
                }
                return
            }
            viewProductPanelBuy.root.isVisible = false
            // With no panel, the padding returns to the plain 48dp, written only when it differs.
            if (scrollView.paddingBottom != scrollView.resources.getDimensionPixelOffset(R.dimen.margin_48)) {
                scrollView.updatePadding(bottom = scrollView.resources.getDimensionPixelOffset(R.dimen.margin_48))
            }
        }
    }

    private fun bindDescription(description: ProductDescription) {
        with(binding) {
            if (!description.hasDescription) {
                textViewProductDescription.isVisible = false
                linearLayoutDescription.isVisible = false
            } else {
                textViewProductDescription.isVisible = true
                linearLayoutDescription.isVisible = true
                // Reload the web view only when the description content has changed
                val hashCode = description.html.hashCode()
                if (hashCode != descriptionHash) {
                    webViewProductDescription.loadDataWithBaseURL(
                        viewModel.baseUrl,
                        description.html.wrapHtml(),
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null
                    )
                    descriptionHash = hashCode
                }
                // The "more" link waits until the card's height is applied and shows only for rich
                // descriptions.
                cardViewDescription.setOnHeightApplied {
                    textViewDescriptionMore.isVisible = description.isRich
                }
                if (!description.isRich) {
                    // Plain descriptions use a flat, borderless layout and repaint the web view
                    // background to the main colour once the page has loaded.
                    webViewProductDescription.setWebViewClient(object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            context?.let {
                                webViewProductDescription.setBackgroundColor(ContextCompat.getColor(it, R.color.main))
                            }
                        }

                        // Returning true keeps link taps from navigating inside the description
                        // view.
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                            true
                    })
                    cardViewDescription.radius = 0f
                    linearLayoutDescription.background = null
                    linearLayoutDescription.updateMargins(left = 0)
                    webViewProductDescription.updateMargins(
                        left = resources.getDimensionPixelSize(R.dimen.margin_16)
                    )
                } else {
                    cardViewDescription.radius = resources.getDimensionPixelSize(R.dimen.radius_16).toFloat()
                    // Rich descriptions keep the rounded card and the framed background, and their
                    // margin moves from the web view to the container.
                    webViewProductDescription.setWebViewClient(object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                            true
                    })
                    linearLayoutDescription.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_product_description)
                    linearLayoutDescription.updateMargins(
                        left = resources.getDimensionPixelSize(R.dimen.margin_16)
                    )
                    webViewProductDescription.updateMargins(left = 0)
                }
                textViewDescriptionMore.setOnClickListener {
                    viewModel.openDescription(description.html, description.isRich)
                }
                buttonDescriptionMore.setOnClickListener {
                    viewModel.openDescription(description.html, description.isRich)
                }
            }
        }
    }

    private fun bindTopPart(product: ProductV2) {
        with(binding) {
            textViewProductArticle.text = getString(R.string.product_card_code, product.article)
            textViewProductArticle.doOnLongClick(withVibration = true) {
                showInfoSnackbar(getString(R.string.copy_text_msg), panelBuyOffset)
            }
            // The top labels show at most three.
            labelAdapter.setItems(product.labels.take(3))
            val images = product.media.images.map { it.image }
            val pano = product.media.panoramas.map { it.image }
            val galleryItems = mutableListOf<ProductV2GalleryItem?>()
            galleryItems.addAll(
                (images + pano).filter { it.url.isNotEmpty() }.map {
                    ProductV2GalleryItem(it.url.toImageUrl(), GalleryMediaTypeEnum.IMAGE)
                }
            )
            // Only the first 3D image becomes a gallery page; when there is none a null is added
            // and filtered out below. A tap on it opens all 3D URLs joined by ';'.
            galleryItems.add(
                product.media.threeDImages.map {
                    ProductV2GalleryItem(it.url, GalleryMediaTypeEnum.THREED)
                }.firstOrNull()
            )
            // Video pages show a thumbnail built from the video id and keep the id for playback.
            galleryItems.addAll(
                product.media.videos.map { productVideo ->
                    ProductV2GalleryItem(
                        getString(R.string.youtube_thumbnail_link, productVideo.id),
                        GalleryMediaTypeEnum.VIDEO,
                        productVideo.id
                    )
                }
            )
            val previousList = productImageAdapter.items
            val newList = galleryItems.filterNotNull()
            // Restore the pending page only when it is inside the new list; the move waits for
            // layout and then clears the position so it runs once.
            if (sliderPosition <= newList.size - 1 && sliderPosition >= 0) {
                viewPagerProductMedia.doOnLayout {
                    viewPagerProductMedia.setCurrentItem(sliderPosition, false)
                    sliderPosition = -1
                }
            }

            // The adapter is replaced only when the new list has a URL the current one lacks, so
            // the same gallery does not reset the pager.
            if (!previousList.map { it.url }.containsAll(newList.map { it.url })) {
                productImageAdapter.setItems(newList)
            }

            productImageAdapter.setOnItemClick { position, item ->
                when (item.type) {
                    GalleryMediaTypeEnum.THREED ->
                        viewModel.open3dView(product.media.threeDImages.joinToString(";") { it.url })

                    GalleryMediaTypeEnum.IMAGE -> openMediaGallery(position)

                    // A video without an id opens the media gallery instead.
                    GalleryMediaTypeEnum.VIDEO ->
                        item.videoId?.let { viewModel.openVideo(it, viewPagerProductMedia.currentItem) }
                            ?: openMediaGallery(position)

                    else -> Unit
                }
            }
            indicatorProductMedia.attachTo(viewPagerProductMedia)
            textViewProductArticle2.text = product.availability.title
            with(linearLayoutReviews) {
                // The reviews row is hidden only when there are neither ratings nor reviews; it is
                // clickable and rippled only when there are reviews.
                isVisible = !(product.rating.distribution.total == 0 && product.reviewsInfo.count == 0)
                if (product.reviewsInfo.count > 0) {
                    setRippleBackground()
                } else {
                    background = null
                }
                setOnClickListener {
                    if (product.reviewsInfo.count > 0) {
                        viewModel.openReviews(product.article)
                    }
                }
            }
            with(textViewReviewsCount) {
                text = if (product.reviewsInfo.count > 0) {
                    setTextColor(requireContext().getColorCompat(R.color.blue))
                    requireContext().localizedResources()
                        .getQuantityString(R.plurals.reviews, product.reviewsInfo.count, product.reviewsInfo.count)
                } else {
                    setTextColor(requireContext().getColorCompat(R.color.main))
                    resources.getString(R.string.reviews_zero)
                }
            }
            ratingProgress.setProgress(product.rating.average.toFloat())
            ratingProgress.setText(product.rating.average.toString())
            imageViewBrand.setColorFilter(
                ContextCompat.getColor(requireContext(), product.availability.type.colorId),
                PorterDuff.Mode.SRC_IN
            )
            // A full name may contain HTML and comes with a details line; otherwise the short name
            // is used, then the title, and the details line is hidden.
            if (product.name.fullName.isNotEmpty()) {
                textViewProductName.text = Html.fromHtml(product.name.fullName, 0)
                textViewProductDetails.text = product.name.details
            } else {
                val hasShortName = product.name.shortName.isNotEmpty()
                textViewProductName.text =
                    if (hasShortName) {
                        product.name.shortName
                    } else {
                        product.name.title
                    }
                textViewProductDetails.isVisible = false
            }
            textViewProductName.doOnLongClick {
                showInfoSnackbar(getString(R.string.copy_text_msg), panelBuyOffset)
            }
            textViewProductDetails.doOnLongClick {
                showInfoSnackbar(getString(R.string.copy_text_msg), panelBuyOffset)
            }
        }
    }

    private fun bindBottomPart(product: ProductV2) {
        // Every panel control is reset to its default first, because each state turns on only its
        // own controls.
        resetPanelBuy()
        // The flipper child index has to match the layout order: 0 default, 1 not available, 2
        // price request, 3 arrival subscription.
        when (product.cardState()) {
            ProductCardState.DEFAULT -> {
                //Обычный товар
                bindBottomPartDefault(product)
                binding.viewFlipperProductBottomPart.displayedChild = 0
            }

            ProductCardState.REQUEST_SELL_START -> {
                //Сообщить о поступлении
                bindInquirePrice(product)
                binding.viewFlipperProductBottomPart.displayedChild = 2
            }

            ProductCardState.SUBSCRIBE_ARRIVAL -> {
                //Подписка
                bindSubscribe(product)
                binding.viewFlipperProductBottomPart.displayedChild = 3
            }

            ProductCardState.NOT_AVAILABLE -> {
                //Товар закончился
                bindNotAvailable(product)
                binding.viewFlipperProductBottomPart.displayedChild = 1
            }

            else -> Unit
        }
    }

    private fun resetPanelBuy() {
        with(binding.viewProductPanelBuy) {
            buttonSubscribe.isVisible = false
            buttonInquirePrice.isVisible = false
            linearLayoutPrice.isVisible = true
            linearLayoutProductButtons.isVisible = true
            buttonProductBuy.isVisible = false
            textViewProductNotAvailable.isVisible = false
            buttonProductInquireArrival.isVisible = false
        }
    }

    private fun bindPanelBuy(product: ProductV2) {
        with(binding.viewProductPanelBuy) {
            if (!product.hasPrice) {
                root.isVisible = false
            } else {
                val currentPrice: Int
                val oldPrice: Int
                // The shown price is chosen in this order: a special price against the base price;
                // otherwise a personal price for a signed-in user against the old price when there
                // is one, or against the base price; otherwise the base price against the old
                // price. A zero value means the price is absent.
                if (product.price.special == 0) {
                    if (product.price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        currentPrice = product.price.personal
                        oldPrice = product.price.old
                    } else if (product.price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        currentPrice = product.price.personal
                        oldPrice = product.price.base
                    } else {
                        currentPrice = product.price.base
                        oldPrice = product.price.old
                    }
                } else {
                    currentPrice = product.price.special
                    oldPrice = product.price.base
                }
                bindPanelPrices(currentPrice, oldPrice)
                buttonProductGooglePay.isVisible = false
                with(buttonProductBuy) {
                    isVisible = product.canBuy
                    setOnClickListener {
                        // The special-price checkbox in the bottom part also decides which price
                        // the panel's purchase uses.
                        sharedViewModel.addToCart(
                            product.toShortProduct(),
                            "add_from_pdp",
                            binding.productDetails.specialPriceCheckBox.isChecked
                        )
                        // The spinner shows only while the button is in its initial, not-in-cart
                        // state.
                        if (buttonProductBuy.stateInitial) {
                            setLoading(true)
                        }
                    }
                }
                updateCartStatusBuy()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindBottomPartDefault(product: ProductV2) {
        with(binding.productDetails) {
            bindSpecialPrice(product)
            //GooglePay
            buttonProductGooglePay.isVisible = false
            //Купить
            with(buttonProductBuy) {
                isVisible = product.canBuy
                setOnClickListener {
                    sharedViewModel.addToCart(
                        product.toShortProduct(),
                        "add_from_pdp",
                        specialPriceCheckBox.isChecked
                    )
                    if (buttonProductBuy.stateInitial) {
                        setLoading(true)
                    }
                }
            }
            //Цена
            linearLayoutPrice.isVisible = product.hasPrice
            //Кнопки
            linearLayoutProductButtons.isVisible = buttonProductBuy.visibility != View.GONE
            //Кредит
            with(buttonProductBuyBestCredit) {
                isVisible = product.canBuy
                // The credit button's text, target and visibility follow the credit type; any
                // other type hides it.
                when (product.credit.type) {
                    ProductV2CreditType.CREDIT -> {
                        text = getString(R.string.product_action_credit, product.credit.amount.addThousandDelimiter())
                        setOnClickListener {
                            viewModel.openPayLater(
                                product.toShortProduct(),
                                PayLaterStartInfo(PayLaterStartInfo.PayLaterStartType.OPEN_CREDIT_TAB)
                            )
                        }
                    }

                    ProductV2CreditType.DEFERRED_PAYMENT -> {
                        text = getString(
                            R.string.product_action_deferred_payment,
                            product.credit.amount.addThousandDelimiter()
                        )
                        setOnClickListener {
                            viewModel.openPayLater(
                                product.toShortProduct(),
                                PayLaterStartInfo(PayLaterStartInfo.PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB)
                            )
                        }
                    }

                    ProductV2CreditType.LEASING -> {
                        // Leasing adds the product to the cart with its own source tag instead of
                        // opening pay-later.
                        text = getString(R.string.product_action_upgrade, product.credit.amount.addThousandDelimiter())
                        setOnClickListener {
                            sharedViewModel.addToCart(
                                product.toShortProduct(),
                                "add_with_leasing",
                                specialPriceCheckBox.isChecked
                            )
                        }
                    }

                    else -> isVisible = false
                }
            }

            // Clear any leftover spinner when the bottom part is bound again.
            if (buttonProductBuy.stateInitial) {
                buttonProductBuy.setLoading(false)
            }

            constraintLayoutProductOrderWarning.isVisible = product.isPreorder || product.hasDeliveryRestriction
            viewProductWarningDivider.isVisible = product.isPreorder && product.hasDeliveryRestriction
            groupProductWarningDelivery.isVisible = product.hasDeliveryRestriction
            groupProductWarningPreorder.isVisible = product.isPreorder
            // The guest personal-price offer shows only to signed-out users when there is no
            // special price and the product can be bought.
            constraintLayoutProductPersonalPriceGuest.isVisible =
                !viewModel.isAuthorized() && product.price.special == 0 && product.canBuy

            with(personalPriceGuestText) {
                val spannableString = SpannableString(getString(R.string.product_card_personal_offer_guest))
                spannableString.setClickableSpan(
                    getString(R.string.product_card_personal_offer_guest_clickable),
                    requireContext().getColorCompat(R.color.blue)
                ) {
                    viewModel.requestAuthorization(ProductCardDestinations.ProductCardAuthorizationType.PersonalPrice)
                }
                // The span is clickable only through this touch listener.
                setOnTouchListener(SpanClickTouchListener(spannableString))
                text = spannableString
            }
            // The signed-in offer needs a personal price as well, with no special price.
            cardViewProductPersonalPriceAuth.isVisible = viewModel.isAuthorized() &&
                product.price.personal != 0 && product.price.special == 0 && product.canBuy
            with(personalPriceAuthText) {
                val spannableString = SpannableString(getString(R.string.product_card_personal_offer))
                spannableString.setClickableSpan(
                    getString(R.string.product_card_personal_offer_clickable),
                    requireContext().getColorCompat(R.color.blue)
                ) {
                    viewModel.openPersonalPrice(product.price)
                }
                setOnTouchListener(SpanClickTouchListener(spannableString))
                text = spannableString
            }
            // The divider shows when any block below the price is visible, so these visibilities
            // must be set before it.
            viewBottomPriceDivider.isVisible = constraintLayoutProductPersonalPriceGuest.isVisible ||
                cardViewProductPersonalPriceAuth.isVisible ||
                buttonProductBuyBestCredit.isVisible ||
                constraintLayoutProductOrderWarning.isVisible
            updateCartStatusBottom()
        }
    }

    private fun bindSpecialPrice(product: ProductV2) {
        with(binding.productDetails) {
            constraintSpecialPrice.isVisible = product.price.special != 0
            val currentPrice: Int
            val oldPrice: Int
            val bonus: Int
            if (product.price.special != 0) {
                currentPrice = product.price.special
                oldPrice = product.price.base
                bonus = product.bonuses.special
            } else {
                if (product.price.personal != 0 && product.price.special == 0 &&
                    viewModel.isAuthorized() && product.price.old != 0
                ) {
                    currentPrice = product.price.personal
                    oldPrice = product.price.old
                } else if (product.price.personal != 0 && product.price.special == 0 && viewModel.isAuthorized()) {
                    currentPrice = product.price.personal
                    oldPrice = product.price.base
                } else {
                    currentPrice = product.price.base
                    oldPrice = product.price.old
                }
                bonus = product.bonuses.base
            }
            bindSpecialPriceBlock(currentPrice, oldPrice, bonus)
            // Ticking the box selects the special price. Unticking falls back through the same
            // personal, base and old order as the first bind, and the floating panel is updated to
            // match.
            specialPriceCheckBox.isChecked = product.price.special != 0
            specialPriceCheckBox.setOnCheckedChangeListener { _, isChecked ->
                val price = product.price
                val mainPrice: Int
                val previousPrice: Int
                if (!isChecked) {
                    if (price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        bindSpecialPriceBlock(product.price.personal, product.price.old, product.bonuses.base)
                        mainPrice = product.price.personal
                        previousPrice = product.price.old
                    } else if (product.price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        bindSpecialPriceBlock(product.price.personal, product.price.base, product.bonuses.base)
                        mainPrice = product.price.personal
                        previousPrice = product.price.base
                    } else {
                        bindSpecialPriceBlock(product.price.base, product.price.old, product.bonuses.base)
                        mainPrice = product.price.base
                        previousPrice = product.price.old
                    }
                } else {
                    bindSpecialPriceBlock(price.special, product.price.base, product.bonuses.special)
                    mainPrice = product.price.special
                    previousPrice = product.price.base
                }
                bindPanelPrices(mainPrice, previousPrice)
            }
        }
    }

    private fun bindNotAvailable(product: ProductV2) {
        with(binding.productInquireArrival) {
            constraintSpecialPrice.isVisible = product.price.special != 0
            val currentPrice: Int
            val oldPrice: Int
            val bonus: Int
            if (product.price.special != 0) {
                currentPrice = product.price.special
                oldPrice = product.price.base
                bonus = product.bonuses.special
            } else {
                if (product.price.personal != 0 && product.price.special == 0 &&
                    viewModel.isAuthorized() && product.price.old != 0
                ) {
                    currentPrice = product.price.personal
                    oldPrice = product.price.old
                } else if (product.price.personal != 0 && product.price.special == 0 && viewModel.isAuthorized()) {
                    currentPrice = product.price.personal
                    oldPrice = product.price.base
                } else {
                    currentPrice = product.price.base
                    oldPrice = product.price.old
                }
                bonus = product.bonuses.base
            }
            bindNotAvailablePriceBlock(currentPrice, oldPrice, bonus)
            // Same price rules as the default bottom part, on the not-available layout.
            checkBoxSpecialPrice.isChecked = product.price.special != 0
            checkBoxSpecialPrice.setOnCheckedChangeListener { _, isChecked ->
                val price = product.price
                val mainPrice: Int
                val previousPrice: Int
                if (!isChecked) {
                    if (price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        bindNotAvailablePriceBlock(product.price.personal, product.price.old, product.bonuses.base)
                        mainPrice = product.price.personal
                        previousPrice = product.price.old
                    } else if (product.price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        bindNotAvailablePriceBlock(product.price.personal, product.price.base, product.bonuses.base)
                        mainPrice = product.price.personal
                        previousPrice = product.price.base
                    } else {
                        bindNotAvailablePriceBlock(product.price.base, product.price.old, product.bonuses.base)
                        mainPrice = product.price.base
                        previousPrice = product.price.old
                    }
                } else {
                    bindNotAvailablePriceBlock(price.special, product.price.base, product.bonuses.special)
                    mainPrice = product.price.special
                    previousPrice = product.price.base
                }
                bindPanelPrices(mainPrice, previousPrice)
            }
        }
        // Set after resetPanelBuy has hidden it.
        binding.viewProductPanelBuy.textViewProductNotAvailable.isVisible = true
    }

    private fun bindInquirePrice(product: ProductV2) {
        // The price request is sent from both the bottom part and the floating panel.
        binding.productInquirePrice.buttonInquirePrice.setOnClickListener {
            viewModel.inquirePrice(product.productId)
        }
        with(binding.viewProductPanelBuy) {
            buttonInquirePrice.isVisible = true
            buttonInquirePrice.setOnClickListener {
                viewModel.inquirePrice(product.productId)
            }
            linearLayoutPrice.isVisible = false
            linearLayoutProductButtons.isVisible = false
        }
    }

    private fun bindSubscribe(product: ProductV2) {
        with(binding.productPrice) {
            subscribeButton.setOnClickListener {
                viewModel.subscribeToArrival(product.article)
            }
        }
        with(binding.viewProductPanelBuy) {
            buttonSubscribe.isVisible = true
            buttonSubscribe.setOnClickListener {
                viewModel.subscribeToArrival(product.article)
            }
            //Убираем лишнее
            linearLayoutPrice.isVisible = true
            linearLayoutProductButtons.isVisible = false
        }
        with(binding.productPrice) {
            // Same price rules as the default bottom part, on the subscription layout.
            constraintSpecialPrice.isVisible = product.price.special != 0
            val currentPrice: Int
            val oldPrice: Int
            val bonus: Int
            if (product.price.special != 0) {
                currentPrice = product.price.special
                oldPrice = product.price.base
                bonus = product.bonuses.special
            } else {
                if (product.price.personal != 0 && product.price.special == 0 &&
                    viewModel.isAuthorized() && product.price.old != 0
                ) {
                    currentPrice = product.price.personal
                    oldPrice = product.price.old
                } else if (product.price.personal != 0 && product.price.special == 0 && viewModel.isAuthorized()) {
                    currentPrice = product.price.personal
                    oldPrice = product.price.base
                } else {
                    currentPrice = product.price.base
                    oldPrice = product.price.old
                }
                bonus = product.bonuses.base
            }
            bindSubscribePriceBlock(currentPrice, oldPrice, bonus)
            specialPriceCheckBox.isChecked = product.price.special != 0
            specialPriceCheckBox.setOnCheckedChangeListener { _, isChecked ->
                val price = product.price
                val mainPrice: Int
                val previousPrice: Int
                if (!isChecked) {
                    if (price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        bindSubscribePriceBlock(product.price.personal, product.price.old, product.bonuses.base)
                        mainPrice = product.price.personal
                        previousPrice = product.price.old
                    } else if (product.price.personal != 0 && product.price.special == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        bindSubscribePriceBlock(product.price.personal, product.price.base, product.bonuses.base)
                        mainPrice = product.price.personal
                        previousPrice = product.price.base
                    } else {
                        bindSubscribePriceBlock(product.price.base, product.price.old, product.bonuses.base)
                        mainPrice = product.price.base
                        previousPrice = product.price.old
                    }
                } else {
                    bindSubscribePriceBlock(price.special, product.price.base, product.bonuses.special)
                    mainPrice = product.price.special
                    previousPrice = product.price.base
                }
                bindPanelPrices(mainPrice, previousPrice)
            }
        }
    }

    private fun bindSpecialPriceBlock(currentPrice: Int, oldPrice: Int, bonus: Int): TextView {
        with(binding.productDetails) {
            with(oldPriceText) {
                setStrikethroughText(getString(R.string.price_rub_symbol_template, oldPrice.addThousandDelimiter()))
                // A zero old price hides the struck-out line; the text is still set.
                isVisible = oldPrice != 0
            }
            currentPriceText.text =
                getString(R.string.price_rub_symbol_template, currentPrice.addThousandDelimiter())
            return bonusesText.apply {
                // The plural form is chosen from the raw bonus count, while the shown number has
                // delimiters; zero bonuses hide the line.
                text = resources.getQuantityString(R.plurals.added_bonuses, bonus, bonus.addThousandDelimiter())
                isVisible = bonus != 0
            }
        }
    }

    private fun bindNotAvailablePriceBlock(currentPrice: Int, oldPrice: Int, bonus: Int): TextView {
        with(binding.productInquireArrival) {
            with(textViewOldPrice) {
                setStrikethroughText(getString(R.string.price_rub_symbol_template, oldPrice.addThousandDelimiter()))
                isVisible = oldPrice != 0
            }
            textViewCurrentPrice.text =
                getString(R.string.price_rub_symbol_template, currentPrice.addThousandDelimiter())
            return textViewBonuses.apply {
                text = resources.getQuantityString(R.plurals.added_bonuses, bonus, bonus.addThousandDelimiter())
                isVisible = bonus != 0
            }
        }
    }

    private fun bindSubscribePriceBlock(currentPrice: Int, oldPrice: Int, bonus: Int): TextView {
        with(binding.productPrice) {
            with(oldPriceText) {
                setStrikethroughText(getString(R.string.price_rub_symbol_template, oldPrice.addThousandDelimiter()))
                isVisible = oldPrice != 0
            }
            currentPriceText.text =
                getString(R.string.price_rub_symbol_template, currentPrice.addThousandDelimiter())
            return bonusesText.apply {
                text = resources.getQuantityString(R.plurals.added_bonuses, bonus, bonus.addThousandDelimiter())
                isVisible = bonus != 0
            }
        }
    }

    private fun bindPanelPrices(currentPrice: Int, oldPrice: Int): TextView {
        with(binding.viewProductPanelBuy) {
            textViewPrice.text = getString(R.string.price_rub_symbol_template, currentPrice.addThousandDelimiter())
            return textViewOldPrice.apply {
                setStrikethroughText(getString(R.string.price_rub_symbol_template, oldPrice.addThousandDelimiter()))
                isVisible = oldPrice != 0
            }
        }
    }

    private fun setBuyPanelVisible(visible: Boolean) {
        with(binding.viewProductPanelBuy.root) {
            // Showing slides the panel up; hiding plays the down animation. Both animate only on a
            // real change of state.
            if (visible && !isVisible) {
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_up_anim)
                startAnimation(animation)
                isVisible = visible
                return
            }
            if (!visible && isVisible) {
                val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.up_down_anim)
                startAnimation(animation)
            }
            isVisible = visible
        }
    }

    private fun updateCartStatusBottom() {
        with(binding.productDetails) {
            // Other cart states leave the button unchanged.
            when (sharedViewModel.getCartStatus(viewModel.getCurrentArticle(navArgs.article))) {
                CartStatusEnum.IN_CART -> {
                    buttonProductBuy.setLoading(false)
                    buttonProductBuy.setInitial(false)
                }

                CartStatusEnum.NOT_IN_CART -> {
                    buttonProductBuy.setLoading(false)
                    buttonProductBuy.setInitial(true)
                }

                else -> Unit
            }
        }
    }

    private fun updateCartStatusBuy() {
        with(binding.viewProductPanelBuy) {
            when (sharedViewModel.getCartStatus(viewModel.getCurrentArticle(navArgs.article))) {
                CartStatusEnum.IN_CART -> {
                    buttonProductBuy.setLoading(false)
                    buttonProductBuy.setInitial(false)
                }

                CartStatusEnum.NOT_IN_CART -> {
                    buttonProductBuy.setLoading(false)
                    buttonProductBuy.setInitial(true)
                }

                else -> Unit
            }
        }
    }

    private fun bindReviews(product: ProductV2) {
        val s = binding.reviewSummary
        val rating = product.rating
        val reviewsInfo = product.reviewsInfo
        // Share of reviews that recommend the product, truncated to a whole percent: 17 of 20
        // gives 85. When count is 0 the float division yields NaN and toInt() turns it into 0, so
        // the recommended title stays hidden.
        val recommended = (reviewsInfo.recommendedCount.toFloat() / reviewsInfo.count * 100).toInt()
        // A signed-in user who can no longer rate counts as having reviewed. A pending review
        // request opens the form, or is cleared when the review is already done.
        val isReviewDone = viewModel.isAuthorized() && !rating.canRate
        if (product.shouldOpenReview && !isReviewDone) {
            viewModel.openReviewForm(product.article)
        } else if (product.shouldOpenReview) {
            viewModel.clearReviewRequest()
        }
        // With no ratings the empty state is shown; its button is disabled only for a signed-out
        // user with a product that is rateable and already reviewed.
        if (rating.distribution.total < 1) {
            binding.groupReviewsStateFull.isVisible = false
            binding.groupReviewsStateEmpty.isVisible = true
            binding.reviewButtonEmpty.run {
                setOnClickListener {
                    onReviewsWriteClick(product)
                }
                isEnabled = !(rating.canRate && reviewsInfo.isReviewed && !viewModel.isAuthorized())
            }
        } else {
            binding.groupReviewsStateFull.isVisible = true
            binding.groupReviewsStateEmpty.isVisible = false
            binding.reviewSummary.root.setOnClickListener {
                viewModel.openReviews(product.article)
            }
            binding.layoutReviewsAll.setOnClickListener {
                viewModel.openReviews(product.article)
            }
            binding.layoutReviewsAll.isVisible = reviewsInfo.count > 0
            s.progressViewReviewProduct.setProgress(rating.average.toFloat())
            s.progressViewReviewProduct.setText(rating.average.toString())
            s.progressViewReviewProduct.doOnLayout {
                s.progressViewReviewProduct.animateProgress()
            }
            // Each star bar is scaled to the total number of ratings, for example 3 five-star
            // ratings out of 12 fill a quarter of the bar.
            s.rateOneProgress.setMaxProgress(rating.distribution.total)
            s.rateOneProgress.setProgress(rating.distribution.one)
            s.rateTwoProgress.setMaxProgress(rating.distribution.total)
            s.rateTwoProgress.setProgress(rating.distribution.two)
            s.rateThreeProgress.setMaxProgress(rating.distribution.total)
            s.rateThreeProgress.setProgress(rating.distribution.three)
            s.rateFourProgress.setMaxProgress(rating.distribution.total)
            s.rateFourProgress.setProgress(rating.distribution.four)
            s.rateFiveProgress.setMaxProgress(rating.distribution.total)
            s.rateFiveProgress.setProgress(rating.distribution.five)
            s.allRatingText.text = s.root.resources.getQuantityString(
                R.plurals.rating,
                rating.distribution.total,
                rating.distribution.total
            )
            s.buttonReview.run {
                setOnClickListener {
                    onReviewsWriteClick(product)
                }
                // Same enabling rule as the empty-state button, written with De Morgan's law.
                isEnabled = !rating.canRate || !reviewsInfo.isReviewed || viewModel.isAuthorized()
            }
            // Invisible rather than gone, so the space stays reserved while the "already done"
            // text shows.
            s.buttonReview.isInvisible = isReviewDone
            s.textViewReviewAlreadyDone.isVisible = isReviewDone
            // The recommendation line is shown only from 80 percent up; 79 or lower hides it while
            // its text is still set.
            s.textViewReviewRecommendedTitle.isVisible = recommended >= 80
            s.textViewReviewRecommendedTitle.text = requireContext().buildHighlightedText(
                "$recommended%",
                s.root.resources.getString(R.string.review_recommend)
            )
        }
    }

    private fun onReviewsWriteClick(product: ProductV2) {
        // Signed-out users are asked to sign in first; a confirmed sign-in started from here comes
        // back through the request_auth_success listener.
        if (viewModel.isAuthorized()) {
            viewModel.openReviewForm(product.article)
        } else {
            showRateDialog()
        }
    }

    private fun showRateDialog() {
        CustomAlertDialog.Builder(requireContext())
            .setMessage(R.string.rate_product_dialog_description)
            .setPositiveButton(R.string.rate_product_dialog_ok) { dialog, _ ->
                viewModel.requestAuthorization(ProductCardDestinations.ProductCardAuthorizationType.Rate)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.rate_product_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun bindSimilarProducts(list: List<ShortProduct>) {
        binding.textViewSimilarProductsTitle.text = getString(
            if (list.size > 1) R.string.similar_products else R.string.similar_product
        )
        binding.linearLayoutSimilarProducts.isVisible = list.isNotEmpty()
        // Similar products are registered under the same key so their statuses stay current.
        sharedViewModel.registerProducts(hashCode(), list.map { it.article })
        similarProductAdapter.setItems(
            list.filter { it.isAvailable }.map { product ->
                ProductPreviewData(
                    product,
                    sharedViewModel.isInFavorites(product.article),
                    sharedViewModel.isInCompare(product.article),
                    sharedViewModel.getCartStatus(product.article)
                )
            }
        )
    }

    private fun bindModifications(modifications: ProductV2Modifications) {
        modificationsAdapter.setItems(
            modifications.groups.map {
                ProductModificationGroupWrapper(it, viewModel.getCurrentArticle(navArgs.article))
            }
        )
        // Visibility uses isNotEmpty here, while bindOlderBrother uses isBlank and runs right
        // after, so a whitespace-only title ends up hidden.
        binding.linearLayoutOlderBrother.isVisible = modifications.olderBrother.title.isNotEmpty()
    }

    private fun bindOlderBrother(modifications: ProductV2Modifications) {
        if (modifications.olderBrother.title.isBlank()) {
            binding.linearLayoutOlderBrother.isVisible = false
            return
        }
        binding.linearLayoutOlderBrother.isVisible = true
        sharedViewModel.registerProducts(hashCode(), listOf(modifications.olderBrother.article))
        bigBrotherAdapterMedium.setItems(
            listOf(
                ProductPreviewData(
                    modifications.olderBrother,
                    sharedViewModel.isInFavorites(modifications.olderBrother.article),
                    sharedViewModel.isInCompare(modifications.olderBrother.article),
                    sharedViewModel.getCartStatus(modifications.olderBrother.article)
                )
            )
        )
    }

    private fun bindDelivery(productLogistics: ProductLogistics): MaterialButton = with(binding) {
        // Ixvaza pickup points go first, then the other pickup points, then delivery options
        val pickupPoints = productLogistics.pickup.partition { it.code == ProductLogisticsItemCode.PICKUP_IXVAZA }
        // Partitioning keeps the original order within each group.
        val listDeliveryPoint = pickupPoints.first + pickupPoints.second + productLogistics.delivery
        recyclerViewDelivery.adapter = productDeliveryAdapter
        productDeliveryAdapter.apply {
            // Only the first three options show until the "more" button is tapped.
            setItems(listDeliveryPoint.take(3))
            // Only the two pickup codes react to a tap; the boolean marks the second kind.
            setOnItemClick { item ->
                if (item.code == ProductLogisticsItemCode.PICKUP_IXVAZA) {
                    viewModel.openPickupPoints(
                        viewModel.getCurrentArticle(navArgs.article),
                        false,
                        productDetails.specialPriceCheckBox.isChecked,
                        item
                    )
                }
                if (item.code == ProductLogisticsItemCode.PICKUP_BOXBERRY) {
                    viewModel.openPickupPoints(
                        viewModel.getCurrentArticle(navArgs.article),
                        true,
                        productDetails.specialPriceCheckBox.isChecked,
                        item
                    )
                }
            }
        }
        buttonMoreDelivery.apply {
            // Shown only beyond three options; the count covers the rest, for example 5 options
            // give "2 more".
            isVisible = listDeliveryPoint.size > 3
            text = resources.getQuantityString(
                R.plurals.more_delivery_options,
                listDeliveryPoint.size - 3,
                listDeliveryPoint.size - 3
            )
            setOnClickListener {
                productDeliveryAdapter.setItems(listDeliveryPoint)
                isVisible = false
            }
        }
    }

    private fun bindDeliveryAdditional(additional: ProductLogisticsAdditional) {
        productDeliveryAdapter.setAdditional(additional)
    }

    private fun openMediaGallery(position: Int) {
        // The media lists are rebuilt here with empty URLs dropped after conversion, so positions
        // line up with the gallery only if every item has a URL.
        val media = viewModel.product.value?.dataOrNull()?.media ?: return
        viewModel.openMediaGallery(
            position,
            media.images.map { it.image.url.toImageUrl() }.filter { it.isNotEmpty() },
            media.panoramas.map { it.image.url.toImageUrl() }.filter { it.isNotEmpty() },
            media.videos.map { it.id },
            media.threeDImages.map { it.url }
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(): WebBackForwardList? {
        with(binding) {
            with(webViewProductDescription.settings) {
                javaScriptEnabled = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
            }
            // Consuming long clicks stops text selection in the description.
            webViewProductDescription.setOnLongClickListener { true }
            // A null result means there was no saved state to restore.
            return webViewState?.let { webViewProductDescription.restoreState(it) }
        }
    }

    private fun setupTopPart() {
        with(binding) {
            labelAdapter.setCompact(false)
            labelAdapter.setClickable(true)
            recyclerViewLabels.adapter = labelAdapter
            labelAdapter.setOnLabelClick { label ->
                viewModel.onLabelClick(label)
            }
            viewPagerProductMedia.setAdapterQuickly(productImageAdapter)
        }
    }

    private fun setupSpecifications() {
        binding.recyclerViewSpecifications.adapter = specificationsAdapter
        binding.buttonSpecifications.setOnClickListener {
            viewModel.openSpecifications(viewModel.getCurrentArticle(navArgs.article))
        }
    }

    private fun setupModifications() {
        with(binding) {
            recyclerViewModifications.adapter = modificationsAdapter
            stateViewFlipperModifications.setRetryMethod {
                viewModel.loadModifications(viewModel.getCurrentArticle(navArgs.article))
            }
            modificationsAdapter.setOnModificationClick { article ->
                if (viewModel.getCurrentArticle(navArgs.article) != article) {
                    sliderPosition = 0
                    viewPagerProductMedia.setCurrentItem(0, false)
                    viewModel.setCurrentArticle(article)
                    binding.stateViewFlipperProduct.setStateFromResult(Result2.loading())
                    reloadAll()
                }
            }
        }
    }

    private fun setupOlderBrother() {
        binding.recyclerViewBigBrother.adapter = bigBrotherAdapterMedium
        // The cart button is hidden on this card.
        bigBrotherAdapterMedium.setCartButtonVisible(false)
        bigBrotherAdapterMedium.setOnProductClick { shortProduct ->
            appsFlyerManager.logEvent(ListClickEvent("list_detail_big_brother", shortProduct.article))
            viewModel.openProduct(shortProduct.article)
        }
        bigBrotherAdapterMedium.setOnCartClick { shortProduct, _ ->
            sharedViewModel.addToCart(shortProduct, "add_from_list_big_brother")
        }
        // isChecked is the state before the tap, so false means add and true means remove.
        bigBrotherAdapterMedium.setOnFavoriteClick { product, isChecked ->
            if (!isChecked) {
                sharedViewModel.addToFavorites(product.article)
            } else {
                sharedViewModel.removeFromFavorites(product.article)
            }
        }
        bigBrotherAdapterMedium.setOnCompareClick { product, isChecked ->
            if (!isChecked) {
                sharedViewModel.addToCompare(product.article)
            } else {
                sharedViewModel.removeFromCompare(product.article)
            }
        }
        bigBrotherAdapterMedium.setOnExtraClick { shortProduct ->
            viewModel.openProductExtra(shortProduct.extra)
        }
    }

    private fun setupSimilarProducts() {
        with(binding) {
            recyclerViewSimilarProducts.adapter = similarProductAdapter
            recyclerViewSimilarProducts.setupItemSpacing(isHorizontal = true, hasEdgeSpacing = true)
        }
        similarProductAdapter.setOnProductClick { shortProduct ->
            appsFlyerManager.logEvent(ListClickEvent("list_detail_similar", shortProduct.article))
            viewModel.openProduct(shortProduct.article)
        }
        similarProductAdapter.setOnCartClick { product, _ ->
            sharedViewModel.addToCart(product, "add_from_list_detail_similar")
        }
        similarProductAdapter.setOnFavoriteClick { product, isChecked ->
            if (!isChecked) {
                sharedViewModel.addToFavorites(product.article)
            } else {
                sharedViewModel.removeFromFavorites(product.article)
            }
        }
        similarProductAdapter.setOnCompareClick { product, isChecked ->
            if (!isChecked) {
                sharedViewModel.addToCompare(product.article)
            } else {
                sharedViewModel.removeFromCompare(product.article)
            }
        }
        similarProductAdapter.setOnInquireClick { product ->
            viewModel.inquirePrice(product.productId)
        }
        similarProductAdapter.setOnExtraClick { shortProduct ->
            viewModel.openProductExtra(shortProduct.extra)
        }
    }

    private fun onShareProductClick(it: View) {
        appsFlyerManager.logEvent(ShareEvent(viewModel.getCurrentArticle(navArgs.article)))
        viewModel.shareProduct()
    }

    /**
     * Distance to lift snackbars so they clear the buy panel: the panel height plus an 8dp gap
     * while the panel is visible, and 0 while it is hidden, since the visibility flag is turned
     * into 1 or 0 and multiplies the sum.
     */
    private val panelBuyOffset: Int
        get() = Extensions.toInt(binding.viewProductPanelBuy.root.isVisible) *
            (binding.viewProductPanelBuy.root.height + resources.getDimensionPixelSize(R.dimen.margin_8))

    companion object
}
