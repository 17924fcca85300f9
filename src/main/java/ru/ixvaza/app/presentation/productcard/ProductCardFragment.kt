/*
 * Shows one product's detail screen by combining a screen-scoped ProductCardViewModel, which loads
 * the product, description, modifications, accessories, similar items, delivery and city, with an
 * activity-scoped FeaturedProductsSharedViewModel that holds cart, favorites, compare and price
 * state shared across screens. onSetupLayout wires adapters, the WebView and fragment-result
 * listeners, loadInitialData stores the article and fires every load through reloadAll, and
 * onBindViewModel routes each result into a bind method. A product result fills the top part, the
 * bottom part chosen by ProductCardState, the reviews block and a sticky buy panel shown while the
 * bottom part is off screen. Fields carry the pending gallery position, description hash and saved
 * WebView state between calls.
 */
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
import app.extensions.formatPrice as addThousandDelimiter
import app.extensions.buildStyledText as buildHighlightedText
import app.extensions.addCopyTextClipboard
import app.extensions.getCompatColor as getColorCompat
import app.extensions.getDimensionFromAttr
import app.extensions.isViewVisible as isViewOnScreen
import app.extensions.getLocalizedResources as localizedResources
import extensions.orDefault
import extensions.orFalse
import app.extensions.setupPager as setAdapterQuickly
import app.extensions.setClickableSpan
import app.extensions.setStrikethroughText
import app.extensions.addItemSpacingWithEdges
import utils.toImageUrl
import app.extensions.wrapHtml
import app.navigation3.AppsFlyerManager
import analytics.events.ContentViewEvent
import analytics.events.ListClickEvent
import analytics.events.ShareEvent
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.cart.CartStatusEnum
import ru.ixvaza.app.data.model.compare.CompareItem
import ru.ixvaza.app.data.model.favorites.FavoritesItem
import ru.ixvaza.common.model.product.ProductLabelType
import ru.ixvaza.app.data.model.main.product.ProductPreviewData
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2LabelItem
import ru.ixvaza.common.model.product.v2.card.ProductCardState
import ru.ixvaza.common.model.product.v2.description.ProductDescription
import ru.ixvaza.common.model.product.v2.logistics.ProductLogistics
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsAdditional
import ru.ixvaza.common.model.product.v2.logistics.ProductLogisticsItemCode
import ru.ixvaza.common.model.product.v2.media.GalleryMediaTypeEnum
import ru.ixvaza.common.model.product.v2.media.ProductV2GalleryItem
import ru.ixvaza.common.model.product.v2.modifications.ProductModificationGroupWrapper
import ru.ixvaza.common.model.product.v2.modifications.ProductV2Modifications
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.common.model.product.v2.toShortProduct
import ru.ixvaza.app.extensions.Extensions
import ru.ixvaza.app.extensions.doOnApplyWindowInsets
import ru.ixvaza.app.extensions.setRippleBackground
import ru.ixvaza.app.extensions.snackbar.errorSnackbar
import ru.ixvaza.app.extensions.snackbar.alertSnackbar
import ru.ixvaza.app.extensions.snackbar.infoSnackbar
import ru.ixvaza.app.extensions.snackbar.warningSnackbar
import ru.ixvaza.app.extensions.setMargins as updateMargins
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.base.activityViewModelsImpl
import ru.ixvaza.app.presentation.badgedescription.BadgeDescriptionFragment
import ru.ixvaza.app.presentation.cities.list.CitiesListFragment
import ru.ixvaza.app.presentation.dashboard.label.LabelAdapter
import ru.ixvaza.app.presentation.dashboard.product.medium.ProductMediumPreviewAdapter
import ru.ixvaza.app.presentation.dashboard.product.small.ProductSmallPreviewAdapter
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import ru.ixvaza.app.presentation.gallery.videoplayer.VideoPlayerFragment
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

    /**
     * Bound to the fragment's view, so it is only usable while the view exists; onDestroyView
     * reads it before calling super for that reason.
     */
    private val binding: FragmentProductCardBinding by viewBinding(FragmentProductCardBinding::bind)

    /**
     * Screen-scoped view model that owns the product, description, descriptionShow, modifications,
     * accessories, similar, location and delivery results observed in onBindViewModel, and the
     * current article returned by getArticle.
     */
    private val viewModel by viewModels<ProductCardViewModel>()

    /**
     * Gallery page to jump to on the next bindTopPart, with -1 meaning none. It is seeded from
     * navArgs.imagePosition, replaced by the slider fragment result, or set to 0 when another
     * modification is picked, and bindTopPart resets it to -1 once the jump is applied so later
     * product results leave the pager where the user put it.
     */
    private var sliderPosition = -1

    // Set when the city selection is opened, so the next product result does not reset the state view
    private var pendingReload = false

    /**
     * Activity-scoped, so the cart, favorites, compare and price state, together with the products
     * tracked under this fragment's hashCode, are shared with other screens of the same activity.
     */
    private val sharedViewModel : FeaturedProductsSharedViewModel by activityViewModelsImpl()

    /**
     * This and the adapters and manager below must be assigned before onSetupLayout runs, because
     * the setup methods attach them at once; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var labelAdapter: LabelAdapter

    /**
     * Backs the media pager; bindTopPart compares its current items by URL against the new gallery
     * so an unchanged gallery does not reset the pager.
     */
    lateinit var productImageAdapter: ProductImageAdapter

    /**
     * Receives the modification groups wrapped with the current article; its click callback, set
     * in setupModifications, switches the whole screen to another article.
     */
    lateinit var modificationsAdapter: ModificationsAdapter

    /**
     * Shows product.shortSpecifications.short; the surrounding block is hidden when that list is
     * empty.
     */
    lateinit var specificationsAdapter: SpecificationsItemsAdapter

    /**
     * Receives a single-item list holding the modifications' bigBrother product, and gets the same
     * cart, favorites, compare and price updates as the similar-products adapter.
     */
    lateinit var bigBrotherAdapterMedium: ProductMediumPreviewAdapter

    /**
     * Receives only the similar products whose isCartAvailable is true, each paired with its
     * favorites, compare and cart state from the shared view model.
     */
    lateinit var similarProductAdapter: ProductSmallPreviewAdapter

    /**
     * One instance reused for every delivery result: bindDelivery attaches it and sets its items
     * and click handler, while bindDeliveryAdditional pushes additional info into it.
     */
    lateinit var productDeliveryAdapter: ProductDeliveryAdapter

    /**
     * Logs a ContentViewEvent for each successful product result, a ListClickEvent for clicks in
     * the bigBrother and similar lists, and a ShareEvent when sharing.
     */
    lateinit var appsFlyerManager: AppsFlyerManager

    /**
     * hashCode of the last HTML string loaded into the description WebView; bindDescription
     * reloads the page only when a new result's hash differs, so repeated description results with
     * the same HTML keep the loaded page.
     */
    private var descriptionHash = 0

    /**
     * The article argument is always passed through viewModel.getArticle before use, and
     * imagePosition seeds sliderPosition in loadInitialData.
     */
    private val navArgs by navArgs<ProductCardFragmentArgs>()

    /**
     * Filled in onDestroyView and restored in setupWebView; it lives on the fragment rather than
     * the view, so it survives the view being destroyed and recreated while the fragment instance
     * stays.
     */
    private var webViewState: Bundle? = null

    /**
     * Transparent so the content draws under the status bar; setupGeneral applies the system-bar
     * insets to the menu and scroll view itself.
     */
    override fun getStatusBarColor(): Int = android.R.color.transparent

    /**
     * Registers every observer; each handler checks the Result2 subtype and only touches the views
     * that belong to its block.
     */
    override fun onBindViewModel() {
        bindViewModel(viewModel)
        // While pendingReload is set, one product result is consumed without touching
        // secondaryStateFlipper and the flag is cleared, so the flipper only follows the results
        // after that.
        observeLiveData(viewModel.product) { result ->
            if (pendingReload) {
                pendingReload = false
            } else {
                binding.secondaryStateFlipper.setStateFromResult(result)
            }
            if (result is Result2.Success) {
                val loadedProduct = result.value
                // Registers the article under this fragment's hashCode; similar and bigBrother
                // articles use the same key, and onDestroy removes them all with it.
                sharedViewModel.trackProducts(hashCode(), listOf(loadedProduct.article))
                // From here on the product carries prices merged in by the shared view model;
                // every bind call below receives this merged value, not the raw result.
                val product = sharedViewModel.attachPricesToProductV2(loadedProduct)
                appsFlyerManager.logModelEvent(ContentViewEvent(product))
                // Order matters: bindBottomPart resets the panel and binds the state-specific
                // layout, bindPanelBuy then fills panel prices and the buy button, and
                // updateBottomPanelVisibility runs last because it reads the product back from
                // viewModel.product and the bottom part's measured height.
                bindTopPart(product)
                bindBottomPart(product)
                bindReviews(product)
                bindPanelBuy(product)
                updateBottomPanelVisibility(true)
                // The listener reads the latest accessories result when tapped, so it does nothing
                // until accessories have loaded successfully.
                binding.buttonAccessories.setOnClickListener {
                    viewModel.accessories.value?.getOrNull()?.let { accessories ->
                        viewModel.navigateToProductList(product.article, product.name.full, accessories)
                    }
                }
                // The block is hidden for an empty short specification list, but the list is still
                // submitted so the adapter is cleared.
                binding.constraintLayoutSpecifications.isVisible = product.shortSpecifications.short.isNotEmpty()
                specificationsAdapter.submitList(product.shortSpecifications.short)
            }
            if (result is Result2.Error) {
                // An error shows the cause message and hides the sticky panel; the previously
                // bound product views are left as they were.
                errorSnackbar(result.cause.message)
                updateBottomPanelVisibility(false)
            }
            if (result is Result2.Loading) {
                // Loading hides the panel too, until the next Success lets
                // updateBottomPanelVisibility decide again.
                updateBottomPanelVisibility(false)
            }
        }

        // Loading and Success both show the overlap layout over the description; an Error hides
        // the overlay, the description layout and the description text view.
        observeLiveData(viewModel.description) { result ->
            if (result is Result2.Loading) {
                binding.descriptionOverlapLayout.isVisible = true
            }
            if (result is Result2.Success) {
                val description = result.value
                binding.descriptionOverlapLayout.isVisible = true
                bindDescription(description)
                // Hands isRichContent to the view model; the descriptionShow observer below later
                // decides whether the overlay is removed or the block hidden.
                viewModel.initDescriptionShowSequence(description.isRichContent)
            }
            if (result is Result2.Error) {
                binding.descriptionOverlapLayout.isVisible = false
                binding.linearLayoutDescription.isVisible = false
                binding.textViewProductDescription.isVisible = false
            }
        }

        observeLiveData(viewModel.descriptionShow) { result ->
            if (result is Result2.Success) {
                // Compares the WebView's measured height with the webview_minimum_height
                // dimension. Below it the description text and layout are hidden; otherwise the
                // overlay goes and the minimum height is dropped to 0 so the layout wraps the
                // page. A WebView that has not been measured yet reports 0 and so falls into the
                // hidden branch.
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

        // The modifications flipper follows the result; Success binds both the groups and the
        // bigBrother block, an Error hides both.
        observeLiveData(viewModel.modifications) { result ->
            binding.stateViewFlipperModifications.setStateFromResult(result)
            if (result is Result2.Success) {
                val modifications = result.value
                bindModifications(modifications)
                bindOlderBrother(modifications)
            }
            if (result is Result2.Error) {
                binding.stateViewFlipperModifications.isVisible = false
                binding.linearLayoutOlderBrother.isVisible = false
            }
        }

        observeLiveData(viewModel.accessories) { result ->
            if (result is Result2.Success) {
                if (result.value.isNotEmpty()) {
                    // The fade-in only runs on the hidden-to-visible change, so repeated non-empty
                    // results do not replay the animation; an empty list hides the button.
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
                // An accessories error hides the accessories button, not the similar products
                // block.
                binding.buttonAccessories.isVisible = false
            }
        }

        // The similar flipper follows the result; an Error hides the whole similar-products block.
        observeLiveData(viewModel.similar) { result ->
            binding.stateViewFlipperSimilar.setStateFromResult(result)
            if (result is Result2.Success) {
                bindSimilarProducts(result.value)
            }
            if (result is Result2.Error) {
                binding.linearLayoutSimilarProducts.isVisible = false
            }
        }

        observeLiveData(viewModel.location) { result ->
            if (result is Result2.Success) {
                val location = result.value
                // Shows the city name; tapping it sets pendingReload before calling
                // navigateToLogin, so the next product result leaves secondaryStateFlipper
                // untouched.
                binding.textViewCurrentCity.text = location.name
                binding.textViewCurrentCity.setOnClickListener {
                    pendingReload = true
                    viewModel.navigateToLogin()
                }
            }
        }

        observeLiveData(viewModel.delivery) { result ->
            binding.stateViewFlipperDelivery.setStateFromResult(result)
            if (result is Result2.Success) {
                val logistics = result.value
                // Visibility of the list and of the no-delivery text follows logistics.delivery
                // only; pickup points are merged into the list later by bindDelivery but do not
                // count here.
                binding.recyclerViewDelivery.isVisible = logistics.delivery.isNotEmpty()
                binding.textViewNoDelivery.isVisible = logistics.delivery.isEmpty()
                bindDelivery(logistics)
            }
        }

        observeLiveData(viewModel.deliveryAdditional) { result ->
            if (result is Result2.Success) {
                // Forwarded to the same adapter instance that bindDelivery fills.
                bindDeliveryAdditional(result.value)
            }
        }

        // The emitted value is ignored; every emission shows the already-rated warning.
        observeLiveData(viewModel.alreadyRated) {
            val message = getString(R.string.product_already_rated)
            warningSnackbar(message)
        }

        observeLiveData(sharedViewModel.cartResultLive) { result ->
            if (result is Result2.Error) {
                // On a failed add to cart the error snackbar is shown only through runIfUnblocked
                // on the shared view model.
                val error = result.cause
                // Put the bottom and the panel buy buttons back to their idle state so they do not
                // keep spinning after a failed add to cart.
                with(binding.productStateDefault) {
                    buyButton.setLoading(false)
                    buyButton.applyState(true)
                }
                with(binding.productPanelBuy) {
                    buyButton.setLoading(false)
                    buyButton.applyState(true)
                }
                sharedViewModel.runIfUnblocked { errorSnackbar(error.message) }
            }
            if (result is Result2.Success) {
                val cartData = result.value
                // Success refreshes cart status on both list adapters and on both buy buttons;
                // updateCartStatusBottom and updateCartStatusBuy also clear the loading spinner
                // for IN_CART and NOT_IN_CART.
                bigBrotherAdapterMedium.updateCartStatuses(cartData.cartItems)
                similarProductAdapter.updateCartStatuses(cartData.cartItems)
                updateCartStatusBottom()
                updateCartStatusBuy()
            }
        }

        observeLiveData(sharedViewModel.favoritesResultLive) { result ->
            if (result is Result2.Error) {
                // On error the toggle and both adapters are redrawn from favoriteItemsList held by
                // the shared view model, so they show that list rather than the change the user
                // attempted.
                val error = result.cause
                sharedViewModel.runIfUnblocked { errorSnackbar(error.message) }
                updateFavoriteState(
                    sharedViewModel.favoriteItemsList,
                    viewModel.getArticle(navArgs.article)
                )
                bigBrotherAdapterMedium.updateFavoritesStatuses(sharedViewModel.favoriteItemsList)
                similarProductAdapter.updateFavoriteStatuses(sharedViewModel.favoriteItemsList)
            }
            if (result is Result2.Success) {
                // Success applies the returned favorites list to the toggle and both adapters.
                val favorites = result.value
                updateFavoriteState(favorites, viewModel.getArticle(navArgs.article))
                bigBrotherAdapterMedium.updateFavoritesStatuses(favorites)
                similarProductAdapter.updateFavoriteStatuses(favorites)
            }
        }

        observeLiveData(sharedViewModel.compareResultLive) { result ->
            if (result is Result2.Error) {
                // Same pattern as favorites: on error the toggle and adapters are redrawn from
                // compareItemsList, on success from the returned items.
                val error = result.cause
                sharedViewModel.runIfUnblocked { errorSnackbar(error.message) }
                updateCompareState(
                    sharedViewModel.compareItemsList,
                    viewModel.getArticle(navArgs.article)
                )
                bigBrotherAdapterMedium.updateCompareStatuses(sharedViewModel.compareItemsList)
                similarProductAdapter.updateCompareStatuses(sharedViewModel.compareItemsList)
            }
            if (result is Result2.Success) {
                val compareItems = result.value
                updateCompareState(compareItems, viewModel.getArticle(navArgs.article))
                bigBrotherAdapterMedium.updateCompareStatuses(compareItems)
                similarProductAdapter.updateCompareStatuses(compareItems)
            }
        }

        observeLiveData(sharedViewModel.priceInfoLive) { result ->
            if (result is Result2.Success) {
                // New prices go to both list adapters, then the product is requested again; each
                // successful product result passes through attachPricesToProductV2 in the product
                // observer.
                val prices = result.value
                bigBrotherAdapterMedium.updatePrices(prices)
                similarProductAdapter.updatePrices(prices)
                viewModel.retryProduct()
            }
        }

        // The emitted article is ignored; each emission shows the added message with an action
        // button handled by the view model.
        observeLiveData(sharedViewModel.addedFavoriteArticleLive) {
            val message = getString(R.string.favorites_added)
            val actionText = getString(R.string.move_action)
            alertSnackbar(message, actionText = actionText, action = { viewModel.openPayLaterPage() })
        }

        observeLiveData(sharedViewModel.removedFavoriteArticleLive) { article ->
            val message = getString(R.string.favorites_removed)
            val actionText = getString(R.string.favorites_cancel)
            // The action re-adds the article that was just removed, so it works as an undo.
            alertSnackbar(
                message,
                actionText = actionText,
                action = { sharedViewModel.addToFavorites(article) }
            )
        }

        // The emitted article is ignored; each emission shows the compare-added message with an
        // action handled by the view model.
        observeLiveData(sharedViewModel.lastAddedCompareArticleLive) {
            val message = getString(R.string.compare_added)
            val actionText = getString(R.string.compare_compare)
            alertSnackbar(message, actionText = actionText, action = { viewModel.openCartPage() })
        }

        observeLiveData(sharedViewModel.removedCompareArticleLive) { article ->
            val message = getString(R.string.compare_removed)
            val actionText = getString(R.string.compare_cancel)
            // The action re-adds the removed article to compare, undoing the removal.
            alertSnackbar(
                message,
                actionText = actionText,
                action = { sharedViewModel.addToCompare(article) }
            )
        }

        observeLiveData(sharedViewModel.cartDataLive) {
            // Any emission requests the product again; the cart data itself is not read here.
            viewModel.retryProduct()
        }

        observeLiveData(sharedViewModel.addedCartProductLive) {
            // Passes the emitted product straight to navigateToShortProduct.
            viewModel.navigateToShortProduct(it)
        }
    }

    override fun onDestroy() {
        // Removes everything tracked under this.hashCode(), the same key used by every
        // trackProducts call here. It runs when the fragment is destroyed, not its view, so
        // tracking survives view recreation.
        sharedViewModel.removeTrackedProduct(this.hashCode())
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Saves the WebView into a new Bundle kept in webViewState before the view is torn down;
        // setupWebView restores it when the view is created again.
        binding.webViewProductDescription.saveState(Bundle().also { webViewState = it })
        super.onDestroyView()
    }

    override fun loadInitialData() {
        // setArticle runs before reloadAll, which reads the article back through getArticle; the
        // image position is then kept for the first bindTopPart.
        viewModel.setArticle(navArgs.article)
        reloadAll()
        sliderPosition = navArgs.imagePosition
    }

    /**
     * Adapters and views are wired first, then the fragment-result listeners; the listeners only
     * read viewModel state when a result arrives.
     */
    override fun onSetupLayout(savedInstanceState: Bundle?) {
        setupGeneral()
        setupTopPart()
        setupSpecifications()
        setupModifications()
        setupOlderBrother()
        setupWebView()
        setupSimilarProducts()
        // The received position is not applied here; it is stored and used by the next bindTopPart
        // once the pager is laid out.
        setFragmentResultListener("keySliderPositionKey") { _, bundle ->
            if (bundle.containsKey("keySliderPositionValue")) {
                sliderPosition = bundle.getInt("keySliderPositionValue")
            }
        }
        // When a city was chosen every block is reloaded; otherwise the secondary flipper is
        // forced to a success state so it leaves any loading or error state shown.
        setFragmentResultListener(CitiesListFragment.CITY_REQUEST_KEY) { _, bundle ->
            if (bundle.getBoolean(CitiesListFragment.CITY_IS_SET)) {
                reloadAll()
            } else {
                binding.secondaryStateFlipper.setStateFromResult(Result2.success(Unit))
            }
        }
        // Only the main product is reloaded after a successful rating, not the other blocks.
        setFragmentResultListener("RATE_PRODUCT_SUCCESS") { _, _ ->
            viewModel.load(viewModel.getArticle(navArgs.article))
        }
        // The shared state is refreshed before navigating away.
        setFragmentResultListener("ARRIVAL_SUCCESS_KEY") { _, _ ->
            sharedViewModel.refreshAll()
            viewModel.navigateToCatalog()
        }
        // Both keys must be present; a present key holding null still yields a value through
        // orDefault.
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { _, bundle ->
            if (bundle.containsKey("REGISTRATION_BOTTOM_SHEET_AUTH_ID") &&
                bundle.containsKey("REGISTRATION_BOTTOM_SHEET_PHONE")
            ) {
                val authId = bundle.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID").orDefault()
                val phone = bundle.getString("REGISTRATION_BOTTOM_SHEET_PHONE").orDefault()
                viewModel.navigateToAuthorization(false, authId, phone, true)
            }
        }
        // Re-navigates with the current article once the bottom-sheet authorization succeeds.
        setFragmentResultListener("request_auth_bottom_sheet_success") { _, _ ->
            viewModel.navigateToArticle(viewModel.getArticle(navArgs.article))
        }
        // Reloads only when the pending authorization type is Rate, which showRateDialog sets, and
        // only if a product has already loaded; the second argument true is passed to load.
        setFragmentResultListener("request_auth_success") { _, _ ->
            if (viewModel.getAuthorizationType() == ProductCardDestinations.ProductCardAuthorizationType.Rate) {
                val product = viewModel.product.value?.getOrNull()
                if (product != null) {
                    viewModel.load(product.article, true)
                }
            }
        }
        setFragmentResultListener(VideoPlayerFragment.VIDEO_PLAYER_RESULT_KEY) { _, bundle ->
            if (bundle.containsKey(VideoPlayerFragment.VIDEO_SLIDER_POSITION)) {
                // Restores the pager page the video player reports, without a scroll animation.
                binding.viewPagerProductMedia.setCurrentItem(bundle.getInt(VideoPlayerFragment.VIDEO_SLIDER_POSITION), false)
            }
        }
        setFragmentResultListener(BadgeDescriptionFragment.KEY_BADGE_DESCRIPTION_CLICK) { _, bundle ->
            if (bundle.containsKey(BadgeDescriptionFragment.KEY_BADGE_DESCRIPTION_CLICK_ITEM)) {
                // Requires a loaded product and a labelItem with a non-empty name. Labels of type
                // CREDIT or DEFERRED_PAYMENT open the pay-later screen at the item named by
                // labelItem.name; any other type, including a missing label whose type is then
                // null, opens labelItem.url.
                val labelItem = bundle.getParcelable<ProductV2LabelItem>(BadgeDescriptionFragment.KEY_BADGE_DESCRIPTION_CLICK_ITEM)
                val label = bundle.getParcelable<ProductV2Label>(BadgeDescriptionFragment.KEY_BADGE_DESCRIPTION_ITEM)
                val result = viewModel.product.value
                if (result is Result2.Success) {
                    if (!labelItem?.name.isNullOrEmpty() && labelItem != null) {
                        if (label?.type != ProductLabelType.CREDIT &&
                            label?.type != ProductLabelType.DEFERRED_PAYMENT
                        ) {
                            viewModel.openUrl(labelItem.url)
                        } else {
                            viewModel.navigateToPayLater(
                                result.value.toShortProduct(),
                                PayLaterStartInfo(
                                    PayLaterStartInfo.PayLaterStartType.OPEN_SPECIFIC_ITEM,
                                    labelItem.name
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Wires insets, the back button, the compare and favorites toggles, share, retry and the
     * scroll listener that drives the buy panel.
     */
    private fun setupGeneral() {
        with(binding) {
            // The menu gets a top margin equal to the system-bar inset, and the scroll content
            // starts below both the inset and the action bar. For example a 24 px inset and a 56
            // px action bar give a 24 px margin and 80 px top padding. The insets are returned
            // unconsumed.
            coordinatorLayout.doOnApplyWindowInsets { _, insets, _ ->
                val actionBarSize = requireContext().getDimensionFromAttr(android.R.attr.actionBarSize)
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                constraintLayoutMenu.updateMargins(top = systemBars.top)
                nestedScrollView.updatePadding(top = systemBars.top + actionBarSize)
                insets
            }
            imageViewBack.setOnClickListener { viewModel.goBack() }
            lottieButtonCompare.setButtonAnimation(R.raw.compare_white_animation)
            lottieButtonFavorites.setButtonAnimation(R.raw.favorites_white_animation)
            // The Boolean passed in is ignored; the toggle adds or removes by asking the shared
            // view model whether the current article is already in compare.
            lottieButtonCompare.onClickListener = { _: Boolean ->
                if (!sharedViewModel.isInCompare(viewModel.getArticle(navArgs.article))) {
                    sharedViewModel.addToCompare(viewModel.getArticle(navArgs.article))
                } else {
                    sharedViewModel.removeFromCompare(viewModel.getArticle(navArgs.article))
                }
            }
            // Same rule for favorites: membership in the shared view model, not the button state,
            // decides add or remove.
            lottieButtonFavorites.onClickListener = { _: Boolean ->
                if (!sharedViewModel.isInFavorites(viewModel.getArticle(navArgs.article))) {
                    sharedViewModel.addToFavorites(viewModel.getArticle(navArgs.article))
                } else {
                    sharedViewModel.removeFromFavorites(viewModel.getArticle(navArgs.article))
                }
            }
            imageViewShare.setOnClickListener(::onShareProductClick)
            // Retry on the secondary flipper repeats every load, not only the product.
            secondaryStateFlipper.setRetryMethod { reloadAll() }
            // Every scroll change re-evaluates whether the sticky buy panel should show.
            nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
                updateBuyPanelOnScroll()
            })
        }
    }

    /**
     * Reads the article once, syncs both toggles from the cached shared lists so they are correct
     * before any result arrives, then starts eight independent loads whose results arrive through
     * the observers in any order.
     */
    private fun reloadAll() {
        with(viewModel) {
            val article = getArticle(navArgs.article)
            updateFavoriteState(sharedViewModel.favoriteItemsList, article)
            updateCompareState(sharedViewModel.compareItemsList, article)
            load(article)
            loadDescription(article)
            loadProductAccessories(article)
            loadSimilarProducts(article)
            loadProductModifications(article)
            loadDelivery(article)
            loadDeliveryAdditional(article)
            loadCurrentCity()
        }
    }

    private fun updateFavoriteState(favorites: List<FavoritesItem>, article: String) {
        // The toggle ends in the checked state when any favorites item has this article;
        // duplicates in the list make no difference.
        binding.lottieButtonFavorites.setFinal(favorites.map { it.article }.contains(article))
    }

    private fun updateCompareState(compareProductIds: List<CompareItem>, article: String) {
        // Same membership test as updateFavoriteState, against the compare items.
        binding.lottieButtonCompare.setFinal(compareProductIds.map { it.article }.contains(article))
    }

    /**
     * The panel can show only when the product allows a price and its card state is not
     * NOT_AVAILABLE; it then shows when requestLayout is true, the bottom part is off screen and
     * has a non-zero height, so a bottom part not yet laid out keeps the panel hidden. Every other
     * case hides it.
     */
    private fun updateBottomPanelVisibility(requestLayout: Boolean) {
        with(binding) {
            val canShowPrice = viewModel.product.value?.getOrNull()?.canShowPrice
            if (canShowPrice.orFalse() &&
                viewModel.product.value?.getOrNull()?.getCardState() != ProductCardState.NOT_AVAILABLE
            ) {
                productPanelBuy.root.isVisible = requestLayout &&
                    !nestedScrollView.isViewOnScreen(viewFlipperProductBottomPart) &&
                    viewFlipperProductBottomPart.height != 0
                return
            }
            productPanelBuy.root.isVisible = false
        }
    }

    /**
     * Runs on every scroll event with the same eligibility check as updateBottomPanelVisibility,
     * animating the panel in or out through setBuyPanelVisible.
     */
    private fun updateBuyPanelOnScroll() {
        with(binding) {
            val scrollView = nestedScrollView
            val product = viewModel.product.value?.getOrNull()
            val canShowPrice = product?.canShowPrice
            if (canShowPrice.orFalse() &&
                viewModel.product.value?.getOrNull()?.getCardState() != ProductCardState.NOT_AVAILABLE
            ) {
                setBuyPanelVisible(!scrollView.isViewOnScreen(viewFlipperProductBottomPart))
                // Keep the end of the content reachable above the buy panel
                if (productPanelBuy.root.isVisible &&
                    scrollView.paddingBottom <= productPanelBuy.root.height
                ) {
                    scrollView.updatePadding(
                        bottom = productPanelBuy.root.height +
                            scrollView.resources.getDimensionPixelOffset(R.dimen.margin_48)
                    )
                }
                return
            }
            // An ineligible product hides the panel and restores the plain margin_48 bottom
            // padding, updating only when it differs.
            productPanelBuy.root.isVisible = false
            if (scrollView.paddingBottom != scrollView.resources.getDimensionPixelOffset(R.dimen.margin_48)) {
                scrollView.updatePadding(bottom = scrollView.resources.getDimensionPixelOffset(R.dimen.margin_48))
            }
        }
    }

    /**
     * Hides the block when there is no description; otherwise loads the HTML when it changed and
     * styles the card and WebView for plain or rich content.
     */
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
                    // The view model's endpoint is the base URL for relative links and resources
                    // inside the wrapped HTML.
                    webViewProductDescription.loadDataWithBaseURL(
                        viewModel.getEndpoint(),
                        description.html.wrapHtml(),
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null
                    )
                    descriptionHash = hashCode
                }
                // The rich read-more link is shown only once the card reports its height as
                // applied.
                cardViewProductDescription.onHeightApplied = {
                    textViewProductDescriptionReadMoreRich.isVisible = description.isRichContent
                }
                if (!description.isRichContent) {
                    // Plain content: after the page finishes loading the WebView background is set
                    // to the main colour; the context check skips that once the fragment is
                    // detached.
                    webViewProductDescription.setWebViewClient(object : WebViewClient() {
                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            context?.let {
                                webViewProductDescription.setBackgroundColor(ContextCompat.getColor(it, R.color.main))
                            }
                        }

                        // Returning true stops the WebView from loading any link the user taps, so
                        // the description page stays in place.
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                            true
                    })
                    // Plain content drops the card corners and layout background and moves the
                    // left margin onto the WebView; the rich branch below does the reverse.
                    cardViewProductDescription.radius = 0f
                    linearLayoutDescription.background = null
                    linearLayoutDescription.updateMargins(left = 0)
                    webViewProductDescription.updateMargins(
                        left = resources.getDimensionPixelSize(R.dimen.margin_16)
                    )
                } else {
                    // Rich content uses rounded corners, the description background drawable and a
                    // left margin on the layout instead of the WebView.
                    cardViewProductDescription.radius = resources.getDimensionPixelSize(R.dimen.radius_16).toFloat()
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
                // Both read-more links open the full HTML with the same rich flag.
                textViewProductDescriptionReadMoreRich.setOnClickListener {
                    viewModel.navigateToHtml(description.html, description.isRichContent)
                }
                textViewProductDescriptionReadMoreText.setOnClickListener {
                    viewModel.navigateToHtml(description.html, description.isRichContent)
                }
            }
        }
    }

    /**
     * Fills the article code, labels, media pager, availability, review summary and product name.
     */
    private fun bindTopPart(product: ProductV2) {
        with(binding) {
            textViewProductArticle.text = getString(R.string.product_card_code, product.article)
            // Long-press copying of the article, name and details each confirms with the same
            // snackbar.
            textViewProductArticle.addCopyTextClipboard {
                infoSnackbar(getString(R.string.copy_text_msg))
            }
            // At most three labels are shown.
            labelAdapter.submitList(product.labels.take(3))
            val images = product.media.gallery.map { it.large }
            val pano = product.media.interior.map { it.large }
            // Items are ordered images, then at most one 3D item, then videos. E.g. 2 gallery
            // images, 1 interior image, 2 view3d entries and 1 video give 3 IMAGE items, 1 THREED
            // and 1 VIDEO, five pages. Images with an empty src are dropped.
            val galleryItems = mutableListOf<ProductV2GalleryItem?>()
            galleryItems.addAll(
                (images + pano).filter { it.src.isNotEmpty() }.map {
                    ProductV2GalleryItem(it.src.toImageUrl(), GalleryMediaTypeEnum.IMAGE)
                }
            )
            // With no view3d entries this adds null, which filterNotNull removes below.
            galleryItems.add(
                product.media.view3d.map {
                    ProductV2GalleryItem(it.src, GalleryMediaTypeEnum.THREED)
                }.firstOrNull()
            )
            // Each video page uses a thumbnail URL built from a string resource and the video id,
            // and keeps the id for playback.
            galleryItems.addAll(
                product.media.video.map { productVideo ->
                    ProductV2GalleryItem(
                        getString(R.string.youtube_thumbnail_link, productVideo.id),
                        GalleryMediaTypeEnum.VIDEO,
                        productVideo.id
                    )
                }
            )
            val previousList = productImageAdapter.items
            val newList = galleryItems.filterNotNull()
            // The pending position is applied only if it is a valid page index; for five pages
            // that means 0 to 4. doOnLayout delays the jump until the pager has been laid out.
            if (sliderPosition <= newList.size - 1 && sliderPosition >= 0) {
                viewPagerProductMedia.doOnLayout {
                    viewPagerProductMedia.setCurrentItem(sliderPosition, false)
                    sliderPosition = -1
                }
            }

            // The adapter is replaced only when the new list's URLs differ from the current ones, so
            // the same gallery does not reset the pager.
            if (previousList.map { it.url } != newList.map { it.url }) {
                productImageAdapter.setItems(newList)
            }

            // Reassigned on every product result so the handler captures the current product.
            productImageAdapter.onItemClick = { position, item ->
                when (item.type) {
                    // A 3D tap passes every view3d src joined with semicolons, not just the first
                    // one shown in the pager.
                    GalleryMediaTypeEnum.THREED ->
                        viewModel.navigateToStringArray(product.media.view3d.joinToString(";") { it.src })

                    GalleryMediaTypeEnum.IMAGE -> openMediaGallery(position)

                    // A video with an id is opened with the current pager page; a video item
                    // without an id falls back to the image gallery.
                    GalleryMediaTypeEnum.VIDEO ->
                        item.videoId?.let { viewModel.navigateToUrl(it, viewPagerProductMedia.currentItem) }
                            ?: openMediaGallery(position)

                    else -> Unit
                }
            }
            indicatorMedia.attachToPager(viewPagerProductMedia)
            // Text comes from the status name; the bullet below is tinted with the status type
            // colour.
            textViewAvailable.text = product.status.name
            with(linearLayoutReviews) {
                // The row is hidden only when both the rating count and the review count are 0;
                // ripple and click navigation apply only when there are reviews.
                isVisible = !(product.rating.total.all == 0 && product.reviewsInfo.getTotal() == 0)
                if (product.reviewsInfo.getTotal() > 0) {
                    setRippleBackground()
                } else {
                    background = null
                }
                setOnClickListener {
                    if (product.reviewsInfo.getTotal() > 0) {
                        viewModel.navigateToReviews(product.article)
                    }
                }
            }
            with(textViewProductReviews) {
                // With reviews, a blue plural count; without, the main colour and a fixed
                // zero-reviews string.
                text = if (product.reviewsInfo.getTotal() > 0) {
                    setTextColor(requireContext().getColorCompat(R.color.blue))
                    requireContext().localizedResources()
                        .getQuantityString(R.plurals.reviews, product.reviewsInfo.getTotal(), product.reviewsInfo.getTotal())
                } else {
                    setTextColor(requireContext().getColorCompat(R.color.main))
                    resources.getString(R.string.reviews_zero)
                }
            }
            progressViewReviewItem.progress = product.rating.average.toFloat()
            progressViewReviewItem.text = product.rating.average.toString()
            // SRC_IN replaces the bullet's colours with the status colour, keeping its shape.
            imageViewAvailableBullet.setColorFilter(
                ContextCompat.getColor(requireContext(), product.status.type.colorId),
                PorterDuff.Mode.SRC_IN
            )
            // A non-empty full name is rendered as HTML with the section as details; otherwise the
            // default name is used and the details line is hidden.
            if (product.name.full.isNotEmpty()) {
                textViewProductName.text = Html.fromHtml(product.name.full, 0)
                textViewProductDetails.text = product.name.section
            } else {
                val hasShortName = product.name.default.isNotEmpty()
                textViewProductName.text =
                    if (hasShortName) {
                        product.name.default
                    } else {
                        product.name.full
                    }
                textViewProductDetails.isVisible = false
            }
            textViewProductName.addCopyTextClipboard {
                infoSnackbar(getString(R.string.copy_text_msg))
            }
            textViewProductDetails.addCopyTextClipboard {
                infoSnackbar(getString(R.string.copy_text_msg))
            }
        }
    }

    /**
     * Resets the panel first so each state binder starts from the same panel layout, then binds
     * the state and shows its child: DEFAULT 0, NOT_AVAILABLE 1, REQUEST_SELL_START 2,
     * SUBSCRIBE_ARRIVAL 3. Other states keep the current child.
     */
    private fun bindBottomPart(product: ProductV2) {
        resetPanelBuy()
        when (product.getCardState()) {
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

    /**
     * Baseline panel: price and button rows visible, every action button and the not-available
     * label hidden; state binders then turn on what they need.
     */
    private fun resetPanelBuy() {
        with(binding.productPanelBuy) {
            subscribeButton.isVisible = false
            inquirePriceButton.isVisible = false
            priceLayout.isVisible = true
            productButtonsLayout.isVisible = true
            buyButton.isVisible = false
            notAvailable.isVisible = false
            inquireArrivalButton.isVisible = false
        }
    }

    /**
     * Picks the panel prices with the same rule as bindSpecialPrice. E.g. marketing 0, personal
     * offer 9990 for an authorized user and old 12990 give 9990 with 12990 struck out; old 0 would
     * fall back to default as the struck price; a non-zero marketing price always wins over
     * default.
     */
    private fun bindPanelBuy(product: ProductV2) {
        with(binding.productPanelBuy) {
            if (!product.canShowPrice) {
                root.isVisible = false
            } else {
                val currentPrice: Int
                val oldPrice: Int
                if (product.price.marketing == 0) {
                    if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        currentPrice = product.price.personalOfferPrice
                        oldPrice = product.price.old
                    } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        currentPrice = product.price.personalOfferPrice
                        oldPrice = product.price.default
                    } else {
                        currentPrice = product.price.default
                        oldPrice = product.price.old
                    }
                } else {
                    currentPrice = product.price.marketing
                    oldPrice = product.price.default
                }
                bindPanelPrices(currentPrice, oldPrice)
                // The buy button follows canBuy; its click adds the product with the add_from_pdp
                // source.
                googlePayButton.isVisible = false
                with(buyButton) {
                    isVisible = product.canBuy
                    setOnClickListener {
                        sharedViewModel.addShortProduct(
                            product.toShortProduct(),
                            "add_from_pdp"
                        )
                        // The spinner starts only while the button is in its initial state;
                        // updateCartStatusBuy or the cart error handler stops it.
                        if (buyButton.stateInitial) {
                            setLoading(true)
                        }
                    }
                }
                // Syncs the panel button with the cart status already known to the shared view
                // model.
                updateCartStatusBuy()
            }
        }
    }

    /**
     * Binds the default state: prices, buy and credit buttons, prepayment warnings, personal-price
     * prompts and the divider that depends on them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindBottomPartDefault(product: ProductV2) {
        with(binding.productStateDefault) {
            bindSpecialPrice(product)
            //GooglePay
            googlePayButton.isVisible = false
            //Купить
            with(buyButton) {
                isVisible = product.canBuy
                setOnClickListener {
                    sharedViewModel.addShortProduct(
                        product.toShortProduct(),
                        "add_from_pdp"
                    )
                    if (buyButton.stateInitial) {
                        setLoading(true)
                    }
                }
            }
            //Цена
            priceLayout.isVisible = product.canShowPrice
            //Кнопки
            productButtonsLayout.isVisible = buyButton.visibility != View.GONE
            //Кредит
            with(bestCreditButton) {
                // The credit button needs canBuy and a known credit type; any other type hides it.
                // CREDIT and DEFERRED_PAYMENT open pay-later on the matching tab with the monthly
                // payment in the text.
                isVisible = product.canBuy
                when (product.bestCreditV2.type) {
                    ProductV2CreditType.CREDIT -> {
                        text = getString(R.string.product_action_credit, product.bestCreditV2.monthPayment.addThousandDelimiter())
                        setOnClickListener {
                            viewModel.navigateToPayLater(
                                product.toShortProduct(),
                                PayLaterStartInfo(PayLaterStartInfo.PayLaterStartType.OPEN_CREDIT_TAB)
                            )
                        }
                    }

                    ProductV2CreditType.DEFERRED_PAYMENT -> {
                        text = getString(
                            R.string.product_action_deferred_payment,
                            product.bestCreditV2.monthPayment.addThousandDelimiter()
                        )
                        setOnClickListener {
                            viewModel.navigateToPayLater(
                                product.toShortProduct(),
                                PayLaterStartInfo(PayLaterStartInfo.PayLaterStartType.OPEN_DEFERRED_PAYMENT_TAB)
                            )
                        }
                    }

                    // LEASING adds the product to the cart with its own source label instead of
                    // opening a screen.
                    ProductV2CreditType.LEASING -> {
                        text = getString(R.string.product_action_upgrade, product.bestCreditV2.monthPayment.addThousandDelimiter())
                        setOnClickListener {
                            sharedViewModel.addShortProduct(
                                product.toShortProduct(),
                                "add_with_leasing"
                            )
                        }
                    }

                    else -> isVisible = false
                }
            }

            // Clears a spinner left over from an earlier bind; updateCartStatusBottom at the end
            // sets the button's final state.
            if (buyButton.stateInitial) {
                buyButton.setLoading(false)
            }

            // The warning block shows when either prepayment flag is set, and the divider only
            // when both are, e.g. preorder true and delivery false shows one group and no divider.
            orderWarningLayout.isVisible = product.needPrepaymentForPreorder || product.needPrepaymentForDelivery
            warningDivider.isVisible = product.needPrepaymentForPreorder && product.needPrepaymentForDelivery
            deliveryWarningGroup.isVisible = product.needPrepaymentForDelivery
            preorderWarningGroup.isVisible = product.needPrepaymentForPreorder
            // Guests see the personal-offer prompt when there is no marketing price and the
            // product can be bought.
            personalPriceGuestLayout.isVisible =
                !viewModel.isAuthorized() && product.price.marketing == 0 && product.canBuy

            with(personalPriceGuestText) {
                val spannableString = SpannableString(getString(R.string.product_card_personal_offer_guest))
                spannableString.setClickableSpan(
                    getString(R.string.product_card_personal_offer_guest_clickable),
                    requireContext().getColorCompat(R.color.blue)
                ) {
                    // Tapping the span records PersonalPrice as the pending authorization type.
                    viewModel.setAuthorizationType(ProductCardDestinations.ProductCardAuthorizationType.PersonalPrice)
                }
                // Touches go to SpanClickTouchListener built on the same spannable, which is why
                // the ClickableViewAccessibility lint is suppressed.
                setOnTouchListener(SpanClickTouchListener(spannableString))
                text = spannableString
            }
            // Authorized users see the personal-offer card only when a personal price exists,
            // there is no marketing price and the product can be bought.
            personalPriceAuthCard.isVisible = viewModel.isAuthorized() &&
                product.price.personalOfferPrice != 0 && product.price.marketing == 0 && product.canBuy
            with(personalPriceAuthText) {
                val spannableString = SpannableString(getString(R.string.product_card_personal_offer))
                spannableString.setClickableSpan(
                    getString(R.string.product_card_personal_offer_clickable),
                    requireContext().getColorCompat(R.color.blue)
                ) {
                    viewModel.navigateToPrice(product.price)
                }
                setOnTouchListener(SpanClickTouchListener(spannableString))
                text = spannableString
            }
            // The divider shows when any of the four blocks below the price is visible.
            bottomPriceDivider.isVisible = personalPriceGuestLayout.isVisible ||
                personalPriceAuthCard.isVisible ||
                bestCreditButton.isVisible ||
                orderWarningLayout.isVisible
            updateCartStatusBottom()
        }
    }

    /**
     * The checkbox starts checked only when a marketing price exists. E.g. marketing 8000, default
     * 10000, old 12000: checked shows 8000 over 10000 with the marketing bonus, unchecked shows
     * 10000 over 12000 with the default bonus.
     */
    private fun bindSpecialPrice(product: ProductV2) {
        with(binding.productStateDefault) {
            specialPriceLayout.isVisible = product.price.marketing != 0
            val currentPrice: Int
            val oldPrice: Int
            val bonus: Int
            if (product.price.marketing != 0) {
                currentPrice = product.price.marketing
                oldPrice = product.price.default
                bonus = product.bonus.marketing
            } else {
                if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                    viewModel.isAuthorized() && product.price.old != 0
                ) {
                    currentPrice = product.price.personalOfferPrice
                    oldPrice = product.price.old
                } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 && viewModel.isAuthorized()) {
                    currentPrice = product.price.personalOfferPrice
                    oldPrice = product.price.default
                } else {
                    currentPrice = product.price.default
                    oldPrice = product.price.old
                }
                bonus = product.bonus.default
            }
            bindSpecialPriceBlock(currentPrice, oldPrice, bonus)
            specialPriceCheckBox.isChecked = product.price.marketing != 0
            // With a marketing price present the unchecked path cannot take a personal offer,
            // because every personal branch requires marketing to be 0.
            specialPriceCheckBox.setOnCheckedChangeListener { _, isChecked ->
                val price = product.price
                val mainPrice: Int
                val previousPrice: Int
                if (!isChecked) {
                    if (price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        bindSpecialPriceBlock(product.price.personalOfferPrice, product.price.old, product.bonus.default)
                        mainPrice = product.price.personalOfferPrice
                        previousPrice = product.price.old
                    } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        bindSpecialPriceBlock(product.price.personalOfferPrice, product.price.default, product.bonus.default)
                        mainPrice = product.price.personalOfferPrice
                        previousPrice = product.price.default
                    } else {
                        bindSpecialPriceBlock(product.price.default, product.price.old, product.bonus.default)
                        mainPrice = product.price.default
                        previousPrice = product.price.old
                    }
                } else {
                    bindSpecialPriceBlock(price.marketing, product.price.default, product.bonus.marketing)
                    mainPrice = product.price.marketing
                    previousPrice = product.price.default
                }
                // Each toggle also mirrors the chosen pair to the sticky panel.
                bindPanelPrices(mainPrice, previousPrice)
            }
        }
    }

    /**
     * Same price rule and checkbox behaviour as bindSpecialPrice, written into the not-available
     * layout.
     */
    private fun bindNotAvailable(product: ProductV2) {
        with(binding.productStateNotAvailable) {
            constraintSpecialPrice.isVisible = product.price.marketing != 0
            val currentPrice: Int
            val oldPrice: Int
            val bonus: Int
            if (product.price.marketing != 0) {
                currentPrice = product.price.marketing
                oldPrice = product.price.default
                bonus = product.bonus.marketing
            } else {
                if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                    viewModel.isAuthorized() && product.price.old != 0
                ) {
                    currentPrice = product.price.personalOfferPrice
                    oldPrice = product.price.old
                } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 && viewModel.isAuthorized()) {
                    currentPrice = product.price.personalOfferPrice
                    oldPrice = product.price.default
                } else {
                    currentPrice = product.price.default
                    oldPrice = product.price.old
                }
                bonus = product.bonus.default
            }
            bindNotAvailablePriceBlock(currentPrice, oldPrice, bonus)
            checkBoxSpecialPrice.isChecked = product.price.marketing != 0
            checkBoxSpecialPrice.setOnCheckedChangeListener { _, isChecked ->
                val price = product.price
                val mainPrice: Int
                val previousPrice: Int
                if (!isChecked) {
                    if (price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        bindNotAvailablePriceBlock(product.price.personalOfferPrice, product.price.old, product.bonus.default)
                        mainPrice = product.price.personalOfferPrice
                        previousPrice = product.price.old
                    } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        bindNotAvailablePriceBlock(product.price.personalOfferPrice, product.price.default, product.bonus.default)
                        mainPrice = product.price.personalOfferPrice
                        previousPrice = product.price.default
                    } else {
                        bindNotAvailablePriceBlock(product.price.default, product.price.old, product.bonus.default)
                        mainPrice = product.price.default
                        previousPrice = product.price.old
                    }
                } else {
                    bindNotAvailablePriceBlock(price.marketing, product.price.default, product.bonus.marketing)
                    mainPrice = product.price.marketing
                    previousPrice = product.price.default
                }
                bindPanelPrices(mainPrice, previousPrice)
            }
        }
        // Reveals the not-available label on the panel after resetPanelBuy hid it.
        binding.productPanelBuy.notAvailable.isVisible = true
    }

    /**
     * Both the in-page and panel buttons call navigateToPhone with the product's phone header; the
     * panel hides its price and button rows.
     */
    private fun bindInquirePrice(product: ProductV2) {
        binding.productStateInquireArrival.buttonProductInquirePrice.setOnClickListener {
            viewModel.navigateToPhone(product.phoneHeaderForLink)
        }
        with(binding.productPanelBuy) {
            inquirePriceButton.isVisible = true
            inquirePriceButton.setOnClickListener {
                viewModel.navigateToPhone(product.phoneHeaderForLink)
            }
            priceLayout.isVisible = false
            productButtonsLayout.isVisible = false
        }
    }

    /**
     * Both subscribe buttons call rateProduct; the panel keeps its price row and hides the
     * buttons, then the subscribe layout gets the same price rule as bindSpecialPrice.
     */
    private fun bindSubscribe(product: ProductV2) {
        with(binding.productStateSubscribePrice) {
            subscribeButton.setOnClickListener {
                viewModel.rateProduct(product.article)
            }
        }
        with(binding.productPanelBuy) {
            subscribeButton.isVisible = true
            subscribeButton.setOnClickListener {
                viewModel.rateProduct(product.article)
            }
            //Убираем лишнее
            priceLayout.isVisible = true
            productButtonsLayout.isVisible = false
        }
        with(binding.productStateSubscribePrice) {
            specialPriceContainer.isVisible = product.price.marketing != 0
            val currentPrice: Int
            val oldPrice: Int
            val bonus: Int
            if (product.price.marketing != 0) {
                currentPrice = product.price.marketing
                oldPrice = product.price.default
                bonus = product.bonus.marketing
            } else {
                if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                    viewModel.isAuthorized() && product.price.old != 0
                ) {
                    currentPrice = product.price.personalOfferPrice
                    oldPrice = product.price.old
                } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 && viewModel.isAuthorized()) {
                    currentPrice = product.price.personalOfferPrice
                    oldPrice = product.price.default
                } else {
                    currentPrice = product.price.default
                    oldPrice = product.price.old
                }
                bonus = product.bonus.default
            }
            bindSubscribePriceBlock(currentPrice, oldPrice, bonus)
            specialPriceCheckBox.isChecked = product.price.marketing != 0
            specialPriceCheckBox.setOnCheckedChangeListener { _, isChecked ->
                val price = product.price
                val mainPrice: Int
                val previousPrice: Int
                if (!isChecked) {
                    if (price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized() && product.price.old != 0
                    ) {
                        bindSubscribePriceBlock(product.price.personalOfferPrice, product.price.old, product.bonus.default)
                        mainPrice = product.price.personalOfferPrice
                        previousPrice = product.price.old
                    } else if (product.price.personalOfferPrice != 0 && product.price.marketing == 0 &&
                        viewModel.isAuthorized()
                    ) {
                        bindSubscribePriceBlock(product.price.personalOfferPrice, product.price.default, product.bonus.default)
                        mainPrice = product.price.personalOfferPrice
                        previousPrice = product.price.default
                    } else {
                        bindSubscribePriceBlock(product.price.default, product.price.old, product.bonus.default)
                        mainPrice = product.price.default
                        previousPrice = product.price.old
                    }
                } else {
                    bindSubscribePriceBlock(price.marketing, product.price.default, product.bonus.marketing)
                    mainPrice = product.price.marketing
                    previousPrice = product.price.default
                }
                bindPanelPrices(mainPrice, previousPrice)
            }
        }
    }

    /**
     * Writes one price pair and bonus into the default layout. A 0 old price or bonus hides its
     * view; the bonus plural is chosen by the raw number while the shown number uses the thousand
     * delimiter. The returned bonus view is not used by callers here.
     */
    private fun bindSpecialPriceBlock(currentPrice: Int, oldPrice: Int, bonus: Int): TextView {
        with(binding.productStateDefault) {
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

    /**
     * Same as bindSpecialPriceBlock, for the not-available layout's views.
     */
    private fun bindNotAvailablePriceBlock(currentPrice: Int, oldPrice: Int, bonus: Int): TextView {
        with(binding.productStateNotAvailable) {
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

    /**
     * Same as bindSpecialPriceBlock, for the subscribe layout's views.
     */
    private fun bindSubscribePriceBlock(currentPrice: Int, oldPrice: Int, bonus: Int): TextView {
        with(binding.productStateSubscribePrice) {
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

    /**
     * Writes the pair into the sticky panel, hiding the struck-out price when it is 0.
     */
    private fun bindPanelPrices(currentPrice: Int, oldPrice: Int): TextView {
        with(binding.productPanelBuy) {
            this.currentPrice.text = getString(R.string.price_rub_symbol_template, currentPrice.addThousandDelimiter())
            return this.oldPrice.apply {
                setStrikethroughText(getString(R.string.price_rub_symbol_template, oldPrice.addThousandDelimiter()))
                isVisible = oldPrice != 0
            }
        }
    }

    /**
     * Animations run only on a real change: sliding up when showing a hidden panel and the up_down
     * animation when hiding a visible one; an unchanged state just reassigns visibility.
     */
    private fun setBuyPanelVisible(visible: Boolean) {
        with(binding.productPanelBuy.root) {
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
        with(binding.productStateDefault) {
            // IN_CART puts the button into its non-initial state and NOT_IN_CART back into the
            // initial one, both stopping the spinner; any other status leaves the button as it is.
            when (sharedViewModel.getCartStatus(viewModel.getArticle(navArgs.article))) {
                CartStatusEnum.IN_CART -> {
                    buyButton.setLoading(false)
                    buyButton.applyState(false)
                }

                CartStatusEnum.NOT_IN_CART -> {
                    buyButton.setLoading(false)
                    buyButton.applyState(true)
                }

                else -> Unit
            }
        }
    }

    private fun updateCartStatusBuy() {
        with(binding.productPanelBuy) {
            // Same mapping as updateCartStatusBottom, for the panel's buy button.
            when (sharedViewModel.getCartStatus(viewModel.getArticle(navArgs.article))) {
                CartStatusEnum.IN_CART -> {
                    buyButton.setLoading(false)
                    buyButton.applyState(false)
                }

                CartStatusEnum.NOT_IN_CART -> {
                    buyButton.setLoading(false)
                    buyButton.applyState(true)
                }

                else -> Unit
            }
        }
    }

    /**
     * Handles the rate-dialog flag, then fills either the empty review state or the full rating
     * breakdown.
     */
    private fun bindReviews(product: ProductV2) {
        val ratingView = binding.ratingView
        val rating = product.rating
        val reviewsInfo = product.reviewsInfo
        // Float division, truncated. E.g. 17 recommendations out of 20 reviews gives 85, which
        // shows the recommended title; 15 of 20 gives 75, which hides it.
        val recommended = (reviewsInfo.getTotalRecommendations().toFloat() / reviewsInfo.getTotal() * 100).toInt()
        // A review counts as done only for an authorized user who can no longer rate.
        val isReviewDone = viewModel.isAuthorized() && !rating.canRate
        // When the product asks for the rate dialog, a user without a done review goes to
        // navigateToSpecs and one with a done review gets the already-rated warning via the view
        // model.
        if (product.showRateDialog && !isReviewDone) {
            viewModel.navigateToSpecs(product.article)
        } else if (product.showRateDialog) {
            viewModel.showAlreadyRatedSnackbar()
        }
        // Fewer than one rating shows the empty state.
        if (rating.total.all < 1) {
            binding.groupReviewsStateFull.isVisible = false
            binding.groupReviewsStateEmpty.isVisible = true
            binding.buttonReviewEmpty.run {
                setOnClickListener {
                    onReviewsWriteClick(product)
                }
                // Disabled only when rating is allowed, adding a review is not, and the user is a
                // guest; the full-state button below uses the same rule written the other way
                // round.
                isEnabled = !(rating.canRate && reviewsInfo.getCanAddReview().not() && !viewModel.isAuthorized())
            }
        } else {
            binding.groupReviewsStateFull.isVisible = true
            binding.groupReviewsStateEmpty.isVisible = false
            binding.ratingView.root.setOnClickListener {
                viewModel.navigateToReviews(product.article)
            }
            binding.layoutReviewsAll.setOnClickListener {
                viewModel.navigateToReviews(product.article)
            }
            binding.layoutReviewsAll.isVisible = reviewsInfo.getTotal() > 0
            ratingView.progressViewReviewProduct.progress = rating.average.toFloat()
            ratingView.progressViewReviewProduct.text = rating.average.toString()
            ratingView.progressViewReviewProduct.doOnLayout {
                ratingView.progressViewReviewProduct.animateProgress()
            }
            // Each star bar is scaled against the total rating count, e.g. 6 five-star ratings out
            // of 10 fill 60 percent.
            ratingView.linearProgressReviewRateOne.maxProgress = rating.total.all
            ratingView.linearProgressReviewRateOne.progress = rating.total.value1.toFloat()
            ratingView.linearProgressReviewRateTwo.maxProgress = rating.total.all
            ratingView.linearProgressReviewRateTwo.progress = rating.total.value2.toFloat()
            ratingView.linearProgressReviewRateThree.maxProgress = rating.total.all
            ratingView.linearProgressReviewRateThree.progress = rating.total.value3.toFloat()
            ratingView.linearProgressReviewRateFour.maxProgress = rating.total.all
            ratingView.linearProgressReviewRateFour.progress = rating.total.value4.toFloat()
            ratingView.linearProgressReviewRateFive.maxProgress = rating.total.all
            ratingView.linearProgressReviewRateFive.progress = rating.total.value5.toFloat()
            ratingView.textViewReviewAllRating.text = ratingView.root.resources.getQuantityString(
                R.plurals.rating,
                rating.total.all,
                rating.total.all
            )
            ratingView.buttonReview.run {
                setOnClickListener {
                    onReviewsWriteClick(product)
                }
                isEnabled = !rating.canRate || !reviewsInfo.getCanAddReview().not() || viewModel.isAuthorized()
            }
            // isInvisible keeps the button's space so the layout does not shift when the done text
            // replaces it.
            ratingView.buttonReview.isInvisible = isReviewDone
            ratingView.textViewReviewAlreadyDone.isVisible = isReviewDone
            ratingView.textViewReviewRecommendedTitle.isVisible = recommended >= 80
            ratingView.textViewReviewRecommendedTitle.text = requireContext().buildHighlightedText(
                "$recommended%",
                ratingView.root.resources.getString(R.string.review_recommend)
            )
        }
    }

    /**
     * Authorized users go straight on; guests first get the rate dialog.
     */
    private fun onReviewsWriteClick(product: ProductV2) {
        if (viewModel.isAuthorized()) {
            viewModel.navigateToSpecs(product.article)
        } else {
            showRateDialog()
        }
    }

    /**
     * Confirming records Rate as the pending authorization type; the request_auth_success listener
     * checks it to reload the product after login.
     */
    private fun showRateDialog() {
        CustomAlertDialog.Builder(requireContext())
            .withDescription(R.string.rate_product_dialog_description)
            .withPositiveButton(R.string.rate_product_dialog_ok) { dialog, _ ->
                viewModel.setAuthorizationType(ProductCardDestinations.ProductCardAuthorizationType.Rate)
                dialog.dismiss()
            }
            .withNegativeButton(R.string.rate_product_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * The title is singular for zero or one item. Every article is tracked, but only
     * cart-available ones reach the adapter, e.g. 4 similar with 1 unavailable shows the plural
     * title and 3 cards.
     */
    private fun bindSimilarProducts(list: List<ShortProduct>) {
        binding.textViewSimilarProducts.text = getString(
            if (list.size > 1) R.string.similar_products else R.string.similar_product
        )
        binding.linearLayoutSimilarProducts.isVisible = list.isNotEmpty()
        sharedViewModel.trackProducts(hashCode(), list.map { it.article })
        similarProductAdapter.updateItems(
            list.filter { it.isCartAvailable }.map { product ->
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
                // Each group is wrapped with the current article so the adapter knows which
                // modification is shown.
                ProductModificationGroupWrapper(it, viewModel.getArticle(navArgs.article))
            }
        )
        // Visibility from a non-empty name; bindOlderBrother runs right after and its isBlank
        // check wins for a name made only of spaces.
        binding.linearLayoutOlderBrother.isVisible = modifications.bigBrother.name.full.isNotEmpty()
    }

    private fun bindOlderBrother(modifications: ProductV2Modifications) {
        // A blank name hides the block and skips tracking.
        if (modifications.bigBrother.name.full.isBlank()) {
            binding.linearLayoutOlderBrother.isVisible = false
            return
        }
        binding.linearLayoutOlderBrother.isVisible = true
        // The bigBrother article is tracked under the same key as the main product.
        sharedViewModel.trackProducts(hashCode(), listOf(modifications.bigBrother.article))
        bigBrotherAdapterMedium.submitList(
            listOf(
                ProductPreviewData(
                    modifications.bigBrother,
                    sharedViewModel.isInFavorites(modifications.bigBrother.article),
                    sharedViewModel.isInCompare(modifications.bigBrother.article),
                    sharedViewModel.getCartStatus(modifications.bigBrother.article)
                )
            )
        )
    }

    /**
     * Pickup points with the PICKUP_IXVAZA code come first, the other pickup points next and
     * delivery options last; partition keeps the original order inside each group.
     */
    private fun bindDelivery(productLogistics: ProductLogistics): MaterialButton = with(binding) {
        // Ixvaza pickup points go first, then the other pickup points, then delivery options
        val pickupPoints = productLogistics.pickup.partition { it.code == ProductLogisticsItemCode.PICKUP_IXVAZA }
        val listDeliveryPoint = pickupPoints.first + pickupPoints.second + productLogistics.delivery
        recyclerViewDelivery.adapter = productDeliveryAdapter
        productDeliveryAdapter.apply {
            // Only the first three options are shown at first.
            setItems(listDeliveryPoint.take(3))
            // Only the two pickup codes tested here navigate, with false for the first and true
            // for the second; the default layout's special-price checkbox state is passed along,
            // and taps on any other code do nothing.
            onClickItem = { item ->
                if (item.code == ProductLogisticsItemCode.PICKUP_IXVAZA) {
                    viewModel.navigateToLogisticsItem(
                        viewModel.getArticle(navArgs.article),
                        false,
                        productStateDefault.specialPriceCheckBox.isChecked,
                        item
                    )
                }
                if (item.code == ProductLogisticsItemCode.PICKUP_BOXBERRY) {
                    viewModel.navigateToLogisticsItem(
                        viewModel.getArticle(navArgs.article),
                        true,
                        productStateDefault.specialPriceCheckBox.isChecked,
                        item
                    )
                }
            }
        }
        // E.g. 2 + 3 pickup points and 2 delivery options make 7, so 3 show and the button offers
        // 4 more; with 3 or fewer it is hidden.
        buttonDeliveryAllOption.apply {
            isVisible = listDeliveryPoint.size > 3
            text = resources.getQuantityString(
                R.plurals.more_delivery_options,
                listDeliveryPoint.size - 3,
                listDeliveryPoint.size - 3
            )
            setOnClickListener {
                // Expanding shows the whole list and hides the button until the next delivery
                // result rebinds it.
                productDeliveryAdapter.setItems(listDeliveryPoint)
                isVisible = false
            }
        }
    }

    private fun bindDeliveryAdditional(additional: ProductLogisticsAdditional) {
        productDeliveryAdapter.setAdditionalInfo(additional)
    }

    /**
     * The position is the pager page; the gallery lists are rebuilt from the current product,
     * dropping empty image URLs, and nothing happens before a product has loaded.
     */
    private fun openMediaGallery(position: Int) {
        val media = viewModel.product.value?.getOrNull()?.media ?: return
        viewModel.navigateToGallery(
            position,
            media.gallery.map { it.large.src.toImageUrl() }.filter { it.isNotEmpty() },
            media.interior.map { it.large.src.toImageUrl() }.filter { it.isNotEmpty() },
            media.video.map { it.id },
            media.view3d.map { it.src }
        )
    }

    /**
     * Enables JavaScript, turns off zoom and zoom controls, and consumes long clicks so text
     * selection does not start in the description.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(): WebBackForwardList? {
        with(binding) {
            with(webViewProductDescription.settings) {
                javaScriptEnabled = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
            }
            webViewProductDescription.setOnLongClickListener { true }
            // Restores the state saved by onDestroyView when there is one; the returned list is
            // null when nothing was saved, and the caller ignores it.
            return webViewState?.let { webViewProductDescription.restoreState(it) }
        }
    }

    /**
     * Labels are clickable and open the badge screen; the pager gets its adapter through the
     * setupPager extension.
     */
    private fun setupTopPart() {
        with(binding) {
            labelAdapter.setClickable(true)
            recyclerViewLabels.adapter = labelAdapter
            labelAdapter.setOnItemClick { label ->
                viewModel.navigateToBadge(label)
            }
            viewPagerProductMedia.setAdapterQuickly(productImageAdapter)
        }
    }

    private fun setupSpecifications() {
        binding.recyclerViewSpecifications.adapter = specificationsAdapter
        binding.layoutSpecificationsAll.setOnClickListener {
            // The "all specifications" row calls navigateToDelivery with the current article.
            viewModel.navigateToDelivery(viewModel.getArticle(navArgs.article))
        }
    }

    private fun setupModifications() {
        with(binding) {
            recyclerViewModifications.adapter = modificationsAdapter
            // Retry reloads only the modifications block.
            stateViewFlipperModifications.setRetryMethod {
                viewModel.loadProductModifications(viewModel.getArticle(navArgs.article))
            }
            // Picking another modification resets the gallery to page 0, stores the new article,
            // shows the loading state and reloads every block; picking the current article does
            // nothing.
            modificationsAdapter.onItemClick = { article ->
                if (viewModel.getArticle(navArgs.article) != article) {
                    sliderPosition = 0
                    viewPagerProductMedia.setCurrentItem(0, false)
                    viewModel.setArticle(article)
                    binding.secondaryStateFlipper.setStateFromResult(Result2.loading<Unit>())
                    reloadAll()
                }
            }
        }
    }

    private fun setupOlderBrother() {
        binding.recyclerViewOlderBrother.adapter = bigBrotherAdapterMedium
        // Item clicks log a ListClickEvent with the bigBrother list name before navigating.
        bigBrotherAdapterMedium.onItemClick = { shortProduct ->
            appsFlyerManager.logModelEvent(ListClickEvent("list_detail_big_brother", shortProduct.article))
            viewModel.navigateToQuestion(shortProduct.article)
        }
        // Cart taps add the product with the bigBrother list's source label.
        bigBrotherAdapterMedium.onCartClick = { shortProduct, _ ->
            sharedViewModel.addShortProduct(shortProduct, "add_from_list_big_brother")
        }
        // isChecked false adds, true removes; the compare callback below follows the same rule.
        bigBrotherAdapterMedium.onFavoritesClick = { product, isChecked ->
            if (!isChecked) {
                sharedViewModel.addToFavorites(product.article)
            } else {
                sharedViewModel.removeFromFavorites(product.article)
            }
        }
        bigBrotherAdapterMedium.onCompareClick = { product, isChecked ->
            if (!isChecked) {
                sharedViewModel.addToCompare(product.article)
            } else {
                sharedViewModel.removeFromCompare(product.article)
            }
        }
        bigBrotherAdapterMedium.onPersonalPriceClick = { shortProduct ->
            viewModel.navigateToProductPrice(shortProduct.price)
        }
    }

    private fun setupSimilarProducts() {
        with(binding) {
            recyclerViewSimilarProducts.adapter = similarProductAdapter
            // Adds spacing that also covers the list's outer edges.
            recyclerViewSimilarProducts.addItemSpacingWithEdges()
        }
        // Same wiring as the bigBrother list, with the similar list's event name and source label,
        // plus inquire-price and personal-price callbacks.
        similarProductAdapter.setOnItemClick { shortProduct ->
            appsFlyerManager.logModelEvent(ListClickEvent("list_detail_similar", shortProduct.article))
            viewModel.navigateToQuestion(shortProduct.article)
        }
        similarProductAdapter.setOnCartClick { product, _ ->
            sharedViewModel.addShortProduct(product, "add_from_list_detail_similar")
        }
        similarProductAdapter.setOnFavoritesClick { product, isChecked ->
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
        // Inquire-price taps call navigateToPhone with the tapped product's phone header.
        similarProductAdapter.setOnInquirePriceClick { product ->
            viewModel.navigateToPhone(product.phoneHeaderForLink)
        }
        similarProductAdapter.setOnPersonalPriceClick { shortProduct ->
            viewModel.navigateToProductPrice(shortProduct.price)
        }
    }

    /**
     * Logs the share event with the current article before asking the view model to share.
     */
    private fun onShareProductClick(it: View) {
        appsFlyerManager.logModelEvent(ShareEvent(viewModel.getArticle(navArgs.article)))
        viewModel.shareProduct()
    }

    private val panelBuyOffset: Int
        get() = Extensions.toInt(binding.productPanelBuy.root.isVisible) *
            (binding.productPanelBuy.root.height + resources.getDimensionPixelSize(R.dimen.margin_8))

    companion object
}
