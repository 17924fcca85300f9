/*
 * Shows the card of a product from a sold order, built with Compose, and connects it to a
 * screen-scoped view model and an activity-scoped featured-products view model. In onCreate the
 * navigation arguments initialize the view model, and fragment-result listeners turn results sent
 * back by request screens into view-model actions. Screen collects the two shared cart streams and
 * the view model's effect stream, then passes UI callbacks either to the view model as actions or
 * straight to the shared view model for favorites, compare and cart. A Copy effect shows a
 * snackbar and copies text, while an UnknownOrder effect publishes a result and goes back.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import navargs.SoldProductCardFragmentArgs
import resources.Colors
import resources.DeepLinkRoutes
import ru.ixvaza.common.clipboard.copyToClipboard
import ru.ixvaza.common.viewModel.SharedViewModelKeeper
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.compose.components.snackbar.TPSnackbarHostState
import ru.ixvaza.facade.models.common.AddToCartMethod
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.profile.orders.presentation.soldProductCard.compose.SoldProductCardScreen
import ru.ixvaza.app.presentation.featuredproducts.FeaturedProductsSharedViewModel
import androidx.lifecycle.asFlow
import soldproduct.SoldProductCardAction
import soldproduct.SoldProductCardEffect

class SoldProductCardFragment() : ComposeFragment() {

    private val viewModelDelegate = viewModels<SoldProductCardViewModel> { viewModelFactory }
    /**
     * The getter reads the lazy delegate, so the view model is built with the base class's
     * viewModelFactory on first access, here in onCreate.
     */
    override val viewModel: SoldProductCardViewModel get() = viewModelDelegate.value

    // The hosting activity may keep its own factory for shared view models
    private val featuredProductsDelegate = activityViewModels<FeaturedProductsSharedViewModel> {
        if (requireActivity() is SharedViewModelKeeper) {
            (requireActivity() as SharedViewModelKeeper).sharedViewModelFactory
        } else {
            requireActivity().defaultViewModelProviderFactory
        }
    }
    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this type gets
     * this same instance and sees the same cart, favorites and compare data.
     */
    private val getFeaturedProductsViewModel get() = featuredProductsDelegate.value

    private val navArgsDelegate = navArgs<SoldProductCardFragmentArgs>()
    /**
     * navArgs reads the fragment's arguments bundle when first read and throws if the fragment was
     * opened without arguments.
     */
    private val navArgs: SoldProductCardFragmentArgs get() = navArgsDelegate.value

    /**
     * The result is set before Back is handled, so a listener registered for this key gets it even
     * though this screen is leaving.
     */
    private fun notifyUnknownOrder() {
        setFragmentResult("ORDER_UNKNOWN_ORDER_REQUEST_KEY", bundleOf())
        viewModel.handleAction(SoldProductCardAction.Back)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialization runs before the listeners are registered, so any result delivered once
        // the fragment starts reaches a view model that already knows its product and order
        // numbers.
        with(viewModel) {
            initialize(
                productGlobalId = navArgs.productArgs,
                mainOrderNumber = navArgs.mainOrderNumber,
                numberOrder = navArgs.numberOrder
            )
        }
        setFragmentResultListener("SELECT_FOR_REQUEST_RESULT_KEY") { _, bundle ->
            val exchange = bundle.getBoolean("SELECT_FOR_REQUEST_EXCHANGE_KEY")
            val refund = bundle.getBoolean("SELECT_FOR_REQUEST_REFUND_KEY")
            val service = bundle.getBoolean("SELECT_FOR_REQUEST_SERVICE_KEY")

            val articles = bundle.getStringArrayList("SELECT_FOR_REQUEST_LIST_ARTICLES_KEY")
            val counts = bundle.getIntegerArrayList("SELECT_FOR_REQUEST_LIST_COUNT_KEY")
            // If either list is missing, the selection is dropped and no action is sent.
            if (articles != null && counts != null) {
                viewModel.handleAction(
                    SoldProductCardAction.SelectForRequest(
                        articles = articles.toList(),
                        countList = counts.toList(),
                        isExchange = exchange,
                        isRefund = refund,
                        isService = service
                    )
                )
            }
        }
        // This key and REQUEST_SUCCESS_KEY are read the same way and end in the same RequestResult
        // action, so either sender updates the card alike; missing strings become empty text.
        setFragmentResultListener("SELECT_FOR_REQUEST_RESULT_SUCCESS_KEY") { _, bundle ->
            val message = bundle.getString("REQUEST_SUCCESS_MESSAGE_KEY")
            val heading = bundle.getString("REQUEST_HEADING_KEY")
            val isCreated = bundle.getBoolean("REQUEST_CREATED_KEY")
            val isEdited = bundle.getBoolean("REQUEST_UPDATED_KEY")
            viewModel.handleAction(
                SoldProductCardAction.RequestResult(
                    operationResult = message.orEmpty(),
                    heading = heading.orEmpty(),
                    isCreated = isCreated,
                    isEdited = isEdited
                )
            )
        }
        setFragmentResultListener("REQUEST_SUCCESS_KEY") { _, bundle ->
            val message = bundle.getString("REQUEST_SUCCESS_MESSAGE_KEY")
            val heading = bundle.getString("REQUEST_HEADING_KEY")
            val isCreated = bundle.getBoolean("REQUEST_CREATED_KEY")
            val isEdited = bundle.getBoolean("REQUEST_UPDATED_KEY")
            viewModel.handleAction(
                SoldProductCardAction.RequestResult(
                    operationResult = message.orEmpty(),
                    heading = heading.orEmpty(),
                    isCreated = isCreated,
                    isEdited = isEdited
                )
            )
        }
    }

    @Composable
    override fun Screen() {
        val context = LocalContext.current
        // Dates in the three copy callbacks below are written as day, month and four-digit year
        // separated by dots, in the device's default locale.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val snackbarHostState = remember { TPSnackbarHostState() }

        // Keyed on Unit, so the collectors start once when Screen enters composition and are
        // cancelled when it leaves. Each collect suspends for good, which is why each stream gets
        // its own launch instead of running one after the other.
        LaunchedEffect(Unit) {
            launch {
                // Every item added to the shared cart is passed on, and the view model decides
                // whether it concerns this card.
                getFeaturedProductsViewModel.addedCartProductLive.asFlow().collect {
                    viewModel.onProductAddedToCart(it)
                }
            }
            launch {
                // The shared cart tells no removal: a cart without the card's product stands for it.
                getFeaturedProductsViewModel.cartDataLive.asFlow().collect {
                    // With no short product the article is null, so the check below passes unless
                    // some cart item has a null article.
                    val article = viewModel.mutableState.value.shortProduct?.article
                    if (getFeaturedProductsViewModel.cartItems.none { item -> item.productArticle == article }) {
                        viewModel.onProductRemovedFromCart()
                    }
                }
            }
        }

        // Keyed on the view model, so the collection restarts only if a different instance is
        // supplied.
        LaunchedEffect(viewModel) {
            viewModel.effects.collect {
                when (it) {
                    is SoldProductCardEffect.Copy -> {
                        // The snackbar text is a string resource looked up through the
                        // composition's context.
                        snackbarHostState.showSuccessSnackbar(context.getString(DeepLinkRoutes.copied))
                        context.copyToClipboard(it.text)
                    }
                    is SoldProductCardEffect.UnknownOrder -> notifyUnknownOrder()
                }
            }
        }

        // uiState is the view model's state holder itself, not a snapshot, so the screen reads its
        // current value on each recomposition.
        SoldProductCardScreen(
            uiState = viewModel.mutableState,
            onBack = { viewModel.handleAction(SoldProductCardAction.Back) },
            snackbarState = snackbarHostState,
            onProductClick = { product ->
                viewModel.handleAction(SoldProductCardAction.OpenProduct(productId = product.id))
            },
            onCartClick = { product ->
                if (!getFeaturedProductsViewModel.isInFavorites(product.article)) {
                    // The cart callback toggles favorites: it adds when the product is not yet a
                    // favorite and removes otherwise.
                    getFeaturedProductsViewModel.addToFavorites(product.article)
                } else {
                    getFeaturedProductsViewModel.removeFromFavorites(product.article)
                }
            },
            onCompareClick = { product ->
                if (!getFeaturedProductsViewModel.isInCompare(product.article)) {
                    // Toggles compare membership.
                    getFeaturedProductsViewModel.addToCompare(product.article)
                } else {
                    getFeaturedProductsViewModel.removeFromCompare(product.article)
                }
            },
            onBuyClick = { product ->
                getFeaturedProductsViewModel.addShortProduct(product, AddToCartMethod.PRODUCT.value)
            },
            onPriceClick = { product ->
                viewModel.handleAction(SoldProductCardAction.PriceClicked(product.price))
            },
            onArticleClick = { article ->
                viewModel.handleAction(SoldProductCardAction.ArticleClicked(article))
            },
            onLabelClick = { product, label ->
                viewModel.handleAction(SoldProductCardAction.LabelClicked(product, label))
            },
            onRetry = {
                viewModel.handleAction(SoldProductCardAction.Retry)
            },
            onShare = {
                val article = viewModel.mutableState.value.product?.article.orEmpty()
                val productName = viewModel.mutableState.value.product?.name?.value.orEmpty()
                viewModel.handleAction(SoldProductCardAction.ShareProduct(article, productName))
            },
            onWarrantyCopy = {
                val dateTitle = context.getString(DeepLinkRoutes.dateTitle)
                val dateData = viewModel.mutableState.value.warranty?.date.let {
                    if (it != null) {
                        context.getString(DeepLinkRoutes.warrantyDate, dateFormat.format(it))
                    } else null
                }
                viewModel.handleAction(SoldProductCardAction.CopyDate(dateTitle, dateData.orEmpty()))
            },
            onRefundCopy = {
                val refundTitle = context.getString(DeepLinkRoutes.dateTitle)
                val refundEdgeDate = viewModel.mutableState.value.refund?.date.let {
                    if (it != null) {
                        context.getString(DeepLinkRoutes.refundDate, dateFormat.format(it))
                    } else null
                }
                viewModel.handleAction(SoldProductCardAction.ShowRefundDate(refundTitle, refundEdgeDate.orEmpty()))
            },
            onExchangeCopy = {
                val exchangeTitle = context.getString(DeepLinkRoutes.dateTitle)
                val exchangeEdgeDate = viewModel.mutableState.value.exchange?.date.let {
                    if (it != null) {
                        context.getString(DeepLinkRoutes.exchangeDate, dateFormat.format(it))
                    } else null
                }
                viewModel.handleAction(SoldProductCardAction.ShowExchangeDate(exchangeTitle, exchangeEdgeDate.orEmpty()))
            },
            onCloseClick = {
                viewModel.handleAction(SoldProductCardAction.Close)
            },
            onLinkClick = { destUrl, linkText ->
                viewModel.handleAction(SoldProductCardAction.OpenLink(destUrl, linkText))
            },
            onSupportClick = {
                viewModel.handleAction(SoldProductCardAction.Support)
            },
            onReturnClick = {
                viewModel.handleAction(SoldProductCardAction.Return)
            },
            onPhoneClick = {
                viewModel.handleAction(SoldProductCardAction.Call(it))
            }
        )
    }

    /**
     * Values the ComposeFragment base class reads to identify the screen and set up the sheet and
     * status bar.
     */
    override val screenName = ScreenName.ORDER_PRODUCT

    override var isSheetHidden = true

    override val isLightStatusBar = true

    override val statusBarColor: Int = Colors.statusBar
}
