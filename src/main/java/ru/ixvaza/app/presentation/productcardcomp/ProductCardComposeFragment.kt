/*
 * Shows the product card as a Compose screen. onCreate passes the navigation arguments into the
 * screen's own view model and starts loading, and Screen renders CardScreen with callbacks for the
 * cart, analytics and status bar. An activity-scoped shared view model handles cart clicks,
 * favorites and compare, and relays added products back into the card's view model. Results from
 * other screens arrive through fragment result listeners keyed by request strings, each turned
 * into a view model effect or a reload. These listeners are registered both from onViewReady and
 * from the first composition.
 */
package ru.ixvaza.app.presentation.productcardcomp

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.navArgs
import cardargs.StartTrxUseCase
import cardmodel.ProductCardAction
import extensions.orDefault
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.ixvaza.app.R
import ru.ixvaza.app.presentation.productcardcomp.compose.CardScreen
import ru.ixvaza.common.model.product.v2.toShortProduct
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.FeaturedProductsSharedViewModel

/**
 * Carte produit : Compose
 *
 * @see [CardScreen]
 */

class ProductCardComposeFragment : ComposeFragment() {

    override val viewModel: ProductCardComposeViewModel by viewModels { viewModelFactory }
    override val isSheetHidden = false
    /**
     * Read through a mutable backing field so the onStatusBar callback can switch it at runtime;
     * setLightStatusBar only stores the value, and updateStatusBar must be called to apply it.
     */
    override val isLightStatusBar: Boolean get() = _isLightStatusBar
    override val statusBarColor: Int = R.color.transparent

    override val screenName = ScreenName.PRODUCT_CARD
    private var _isLightStatusBar = false
    fun setLightStatusBar(isLightStatusBar: Boolean) {
        _isLightStatusBar = isLightStatusBar
    }

    private val navArgs: StartTrxUseCase by navArgs()


    /**
     * Scoped to the activity so the card shares cart, favorites and compare state with other
     * screens; the activity's own factory is used when it implements SharedViewModelKeeper,
     * otherwise the default factory.
     */
    private val sharedViewModel: FeaturedProductsSharedViewModel by activityViewModels {
        val activity = requireActivity()
        if (activity is SharedViewModelKeeper) {
            activity.getViewModelFactory()
        } else {
            activity.defaultViewModelProviderFactory
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slider position and article are set before load is called, so both are already in the
        // view model when loading starts.
        viewModel.setImageSliderPosition(navArgs.imageSliderPosition)
        viewModel.updateArticleFlow(navArgs.articul)
        viewModel.load(navArgs.fromCompare, navArgs.openRatingList)
    }

    @Composable
    override fun Screen() {
        // updateBackInStock is true whenever the marketing price is not 0, including when product
        // or price is null, since null != 0.
        CardScreen(
            fromCompare = navArgs.fromCompare,
            viewModel = viewModel,
            sharedViewModel = sharedViewModel,
            analytics = analyticsManager::sendAction,
            onShowCart = {
                sharedViewModel.handleCartClick(
                    product = viewModel.mutableState.value.product!!.toShortProduct(),
                    source = AddToCartMethod.PRODUCT,
                    currentScreen = screenName,
                    blockType = BlockType.LIST_PRODUCT,
                    updateBackInStock = viewModel.mutableState.value.product?.price?.marketing != 0
                )
            },
            onStatusBar = { isLight ->
                if (isLightStatusBar != isLight) {
                    // Only applied when the requested lightness differs from the current one, so
                    // repeated callbacks with the same value do not touch the window again.
                    setLightStatusBar(isLight)
                    updateStatusBar(requireActivity().window.decorView, isLightStatusBar)
                }
            }
        )
        // Runs once when Screen enters composition and is cancelled when it leaves. Collection
        // sits in a child launch because collect suspends for as long as it runs, and
        // setupFragmentListeners would otherwise never be reached.
        LaunchedEffect(Unit) {
            hideBottomNav()
            launch {
                sharedViewModel.cartAddFlow.collect { product ->
                    viewModel.emitShortProductEffect(product)
                }
            }
            setupFragmentListeners()
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        setupFragmentListeners()
    }

    /**
     * Registering a listener for a key replaces any earlier one, so the second call, from
     * onViewReady or the composition, does not register duplicates.
     */
    private fun setupFragmentListeners() {
        setFragmentResultListener("ProductCardAuthorizationFragment_RequestKey") { _, _ ->
            viewModel.emitLoginEffect()
        }
        setFragmentResultListener("RATE_PRODUCT_SUCCESS") { _, _ ->
            viewModel.updateRatingAndReviews()
        }

        // The auth effect is emitted only when both keys are present; a null value for either
        // falls back through orDefault.
        setFragmentResultListener("REGISTRATION_BOTTOM_SHEET_KEY") { _, result ->
            if (
                result.containsKey("REGISTRATION_BOTTOM_SHEET_AUTH_ID") &&
                result.containsKey("REGISTRATION_BOTTOM_SHEET_PHONE")
            ) {
                viewModel.emitAuthEffect(
                    isFromCard = false,
                    authId = result.getString("REGISTRATION_BOTTOM_SHEET_AUTH_ID").orDefault(),
                    phone = result.getString("REGISTRATION_BOTTOM_SHEET_PHONE").orDefault()
                )
            }
        }

        setFragmentResultListener("CITY_REQUEST_KEY") { _, result ->
            val isCitySet = result.getBoolean("CITY_IS_SET")
            if (isCitySet) {
                viewModel.emitScreenEffect(
                    screenName = viewModel.getStringOrDefault(navArgs.articul),
                    withAnimation = navArgs.withAnimation,
                    bundle = navArgs.bundle,
                )
            }
        }
        // Favorites are reloaded on every arrival result; a missing IS_ARRIVAL_UPDATING reads as
        // false.
        setFragmentResultListener("ARRIVAL_SUCCESS_KEY") { _, result ->
            sharedViewModel.loadFavorites()
            val isArrivalUpdating = result.getBoolean("IS_ARRIVAL_UPDATING")
            viewModel.emitFlagEffect(isArrivalUpdating)
        }
        setFragmentResultListener("request_auth_bottom_sheet_success") { _, _ ->
            sharedViewModel.loadCompare()  // Charger le compare immédiatement après la connexion
            sharedViewModel.loadFavorites()
            viewModel.handleAuthSuccess()
        }

        setFragmentResultListener("RateProductAuthorizationFragment_Request_key") { _, _ ->
            lifecycleScope.launch {
                // The back effect waits until the fragment is resumed, then another 500 ms in a
                // child coroutine, because the withResumed block itself cannot suspend.
                lifecycle.withResumed {
                    launch {
                        delay(500)
                        viewModel.emitBackEffect()
                    }
                }
            }
        }

        //open webView from PersonalConsultantFragment
        setFragmentResultListener("PersonalConsultantFragment_Request_key") { _, bundle ->
            val url = bundle.getString("PersonalConsultantFragment_open_WebView", "")
            // A missing URL key yields an empty string, which is still passed to OpenWebView.
            viewModel.onAction(ProductCardAction.OpenWebView(url))
        }
    }

}
