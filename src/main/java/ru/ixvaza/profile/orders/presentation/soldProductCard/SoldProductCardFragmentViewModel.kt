/*
 * Drives the sold product card from initialize through load to user actions. initialize stores the
 * product id, order number and order index in the state and starts a load. The load finds the
 * purchase in the user's order, fetches the product by the purchase's article and turns the
 * purchase's availability flags and expiry dates into three terms. Most later actions read the ids
 * back from stateValue, so initialize must run first. Actions navigate through destinations, send
 * a Copy effect or reload, and the cart callbacks toggle isInCart.
 */
package ru.ixvaza.profile.orders.presentation.soldProductCard

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.navigation3.WebsiteUrlProvider as WebViewLinkManager
import errors.ErrorMapper
import errors.ErrorState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import navigation.GiftSelection
import orders.OrderRepository
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.profile.orders.SoldProductRepository
import soldproduct.SoldProductCardAction
import soldproduct.SoldProductCardEffect
import soldproduct.SoldProductCardState
import soldproduct.SoldProductTerm

/**
 * The sold product card's view model, in the form its fragment calls (initialize, handleAction,
 * effects): the purchase is found in its order (orders.OrderRepository), its product is loaded by
 * article (SoldProductRepository), and the purchase's repair, return and exchange terms become the
 * warranty, refund and exchange of the state.
 */
class SoldProductCardViewModel internal constructor(
    private val soldProductRepository: SoldProductRepository,
    private val orderRepository: OrderRepository,
    private val destinations: SoldProductCardDestinations,
    private val webViewLinkManager: WebViewLinkManager,
) : ComposeViewModel<SoldProductCardState>(SoldProductCardState()) {

    /** The card's one-off events (a text to copy, an order that is not the user's), for its fragment. */
    @get:JvmName("soldProductCardEffects")
    val effects: Flow<SoldProductCardEffect> = getEffects().filterIsInstance()

    /**
     * The ids are saved in the state for Retry, returns and request actions. load gets them as
     * arguments instead of reading them back from the state.
     */
    fun initialize(productGlobalId: String, mainOrderNumber: String, numberOrder: Int) {
        launchReduce { copy(productGlobalId = productGlobalId, mainOrderNumber = mainOrderNumber, numberOrder = numberOrder) }
        load(productGlobalId, mainOrderNumber)
    }

    /**
     * Back and Close both pop the screen. Every other action navigates, copies or reloads.
     */
    fun handleAction(action: SoldProductCardAction) {
        when (action) {
            SoldProductCardAction.Back, SoldProductCardAction.Close -> navigateUp()
            // Reloads with the ids stored by initialize. Before initialize, these are the state's
            // defaults.
            SoldProductCardAction.Retry -> load(stateValue.productGlobalId, stateValue.mainOrderNumber)
            is SoldProductCardAction.SelectForRequest -> navigate(
                destinations.openOrderRequestList(
                    stateValue.mainOrderNumber,
                    action.articles,
                    action.countList.map { it.toString() },
                    action.isExchange,
                    action.isRefund,
                    action.isService
                )
            )
            is SoldProductCardAction.RequestResult -> {
                // The answer sheet tells the request's outcome; the purchase is loaded again for its new terms.
                navigate(destinations.openInfoDialog(action.isCreated || action.isEdited, action.heading, action.operationResult))
                load(stateValue.productGlobalId, stateValue.mainOrderNumber)
            }
            SoldProductCardAction.Return -> openReturn()
            is SoldProductCardAction.OpenProduct -> {
                // The tapped id is compared with the purchase's product. If it differs, the loaded
                // product's article is used, and if there is neither, the tap is ignored.
                val product = stateValue.shortProduct?.takeIf { it.id == action.productId }
                val article = product?.article ?: stateValue.product?.article ?: return
                // A missing name is passed as an empty string.
                navigate(destinations.openProduct(article, stateValue.product?.name?.value.orEmpty()))
            }
            is SoldProductCardAction.PriceClicked -> navigate(destinations.openPriceInfo(action.price))
            is SoldProductCardAction.ArticleClicked -> copy(action.article)
            is SoldProductCardAction.LabelClicked -> navigate(destinations.openLabelDescription(action.product, action.label))
            is SoldProductCardAction.ShareProduct -> share()
            is SoldProductCardAction.CopyDate -> copy(listOf(action.title, action.date).filter { it.isNotEmpty() }.joinToString("\n"))
            is SoldProductCardAction.ShowRefundDate -> navigate(destinations.openInfoDialog(true, action.title, action.date))
            is SoldProductCardAction.ShowExchangeDate -> navigate(destinations.openInfoDialog(true, action.title, action.date))
            is SoldProductCardAction.OpenLink -> navigate(destinations.openWebLink(action.destUrl))
            // The support page is the URL provider's help link.
            SoldProductCardAction.Support -> navigate(destinations.openWebLink(webViewLinkManager.helpLink()))
            is SoldProductCardAction.Call ->
                navigate(GiftSelection.OpenExternal(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${action.phone}"))))
        }
    }

    /** The card's product went into the cart (the shared cart's added product). */
    fun onProductAddedToCart(product: ShortProduct) {
        // Only adding this card's own article marks the card as in the cart. Before the purchase
        // loads, shortProduct is null and nothing matches.
        if (product.article == stateValue.shortProduct?.article) {
            launchReduce { copy(isInCart = true) }
        }
    }

    fun onProductRemovedFromCart() {
        // Unlike adding, any removal clears the flag, whichever product was removed.
        launchReduce { copy(isInCart = false) }
    }

    /** A return of this one purchase, while its return term lasts, opens the request form for it. */
    private fun openReturn() {
        // With no loaded refund term, or an unavailable one, the tap does nothing. The order index
        // sent is at least 1, so 0 or a negative value becomes 1.
        if (stateValue.refund?.isAvailable != true) return
        // The route's flags are, in order, exchange, refund and service.
        navigate(
            destinations.openOrderRequest(
                stateValue.mainOrderNumber,
                stateValue.productGlobalId,
                stateValue.numberOrder.coerceAtLeast(1),
                false,
                true,
                false
            )
        )
    }

    private fun share() {
        // With no loaded product there is no path, and nothing is shared.
        val path = stateValue.product?.urlPath ?: return
        // Slashes are trimmed on both sides so that exactly one joins the two parts. For example,
        // "a/" and "/p/1" give "a/p/1".
        navigate(destinations.shareLink(webViewLinkManager.mainPageUrl().trimEnd('/') + "/" + path.trimStart('/')))
    }

    private fun copy(text: String) {
        // The Copy effect goes out through mutableEffects and reaches the effects flow above.
        viewModelScope.launch { mutableEffects.send(SoldProductCardEffect.Copy(text)) }
    }

    private fun load(purchaseId: String, orderId: String) {
        // Each call starts a new job. Earlier loads are not cancelled, so a Retry during a load
        // runs both.
        viewModelScope.launch {
            // Clears any earlier error so the error view gives way to the loading view.
            reduce { copy(isLoading = true, error = null) }
            try {
                // A missing order, a missing purchase list and no purchase with this id all give
                // null.
                val purchase = orderRepository.getUserOrder(orderId)?.purchases?.find { it.id == purchaseId }
                if (purchase == null) {
                    // Not a purchase of the user's order: the fragment tells the detail and goes back.
                    reduce { copy(isLoading = false) }
                    mutableEffects.send(SoldProductCardEffect.UnknownOrder)
                    return@launch
                }
                // The product is looked up by the purchase's article, not by the global id.
                val product = soldProductRepository.getProductByArticle(purchase.product.article)
                // A missing product still stores the purchase and its terms, but sets a default
                // ErrorState.
                reduce {
                    copy(
                        isLoading = false,
                        error = if (product == null) ErrorState() else null,
                        product = product,
                        shortProduct = purchase.product,
                        warranty = SoldProductTerm(purchase.repairAvailable, purchase.repairExpirationDate),
                        refund = SoldProductTerm(purchase.refundAvailable, purchase.refundExpirationDate),
                        exchange = SoldProductTerm(purchase.exchangeAvailable, purchase.exchangeExpirationDate),
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen stops the job instead of
                // showing an error.
                throw e
            } catch (e: Exception) {
                // Any other failure is mapped by ErrorMapper and ends loading.
                reduce { copy(isLoading = false, error = ErrorMapper.map(e)) }
            }
        }
    }
}
