package ru.ixvaza.cart

import android.content.Context
import androidx.lifecycle.viewModelScope
import cartmapper.CartUiMapper
import cartsupport.CartAnalytics
import cartsupport.LoyaltyProgramItem
import cartsupport.WebViewCacheHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.InternetStatus
import phone.PhoneUtils
import price.orZero
import resources.ResourcesRepository
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.graphql.AuthorizeRepository
import ru.ixvaza.repo.cart.CartCreditsRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.vibrator.TPVibrator

class CartViewModel(
    private val actions: CartAnalytics,
    private val destinations: CartDestinations,
    private val analyticsTracker: CartUiMapper,
    private val authorizeRepository: AuthorizeRepository,
    private val context: Context,
    private val creditsRepository: CartCreditsRepository,
    private val favoritesRepository: FavoritesRepository,
    private val resourcesRepository: ResourcesRepository,
    private val loyaltyProgramViews: WebViewCacheHolder,
    private val loyaltyStorage: LoyaltyStorage,
    private val internetStatus: InternetStatus,
    private val exceptionHandler: CoroutineExceptionHandler,
) : ComposeViewModel() {

    companion object {

        private const val LOYALTY_PROGRAMS_SIZE = 3

    }

    /**
     * Casts the current state each time it is read; it throws if the state is not a CartState.
     */
    private val cartState: CartState get() = stateValue as CartState

    private fun updateLoyaltyProgramSwiper(programs: List<CartPartnersLoyaltyProgram>) {
        loyaltyProgramViews.setItems(
            programs.map { LoyaltyProgramItem(context, internetStatus, it.url) }
        )
        // Creates the views of the first programs in advance
        loyaltyProgramViews.take(LOYALTY_PROGRAMS_SIZE).forEach { it.getView() }
    }

    private fun addGiftWarranty(
        cartItem: CartListingUI.GiftBundle.Gift,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) {
        actions.trackWarranty(warranty)
        addWarranty(cartItemId = cartItem.cartItemId, article = warranty.article)
    }

    private fun addProductWarranty(
        product: CartListingUI.Product,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) {
        actions.trackWarranty(warranty)
        addWarranty(
            cartItemId = product.cartItemId,
            article = warranty.article,
        )
    }

    private fun addWarranty(cartItemId: String, article: String) {
        viewModelScope.launch(exceptionHandler) {
            invokeWithinScope { copy(isLoading = true) }
            val fullCart = cartRepository.addRelatedItem(
                article = article,
                parentCartItemId = cartItemId,
                quantity = 1,
            )
            // The whole cart state is replaced with the server response rather than patched
            // locally.
            cartDataState.update { fullCart }
            vibrator.vibrate(TPVibrator.Style.Selection)
            invokeWithinScope { copy(isLoading = false) }
            // Runs after the loader is hidden, using the cart returned by the add call and the
            // same parent item and article.
            invokeApplyPromo(fullCart, cartItemId, article)
        }
    }

    private fun openCheckout() {
        viewModelScope.launch(exceptionHandler) {
            invokeWithinScope { copy(isLoading = true) }
            val logistics = cartRepository.getLogistics()
            val selection = cartState.contacts
            val phoneNumber = PhoneUtils.format(selection.phone)
            val deliveryInfo = cartRepository.getOrderInfo(
                phone = phoneNumber,
                email = selection.email,
                shouldLoad = false,
                deliveryType = selection.deliveryTime.ifBlank { null },
            )
            // A successful logistics result selects the thank-you URL; otherwise the ordinary
            // order URL is used.
            val result = logistics.success
            val orderUrl = if (result) {
                deliveryInfo.orderThankYouUrl
            } else {
                deliveryInfo.orderUrl
            }
            invokeUpdateState(orderUrl, false, false, false)
            invokeWithinScope { copy(isLoading = false) }
        }
    }

    private fun openCredit() {
        val creditData = cartState.credit
        val selection = cartState.contacts
        val creditDeferred = creditsRepository.getCartCreditDeferred()
        val effect = destinations.payLater(
            cartValue = creditData?.cartValue,
            cartDescription = creditData?.cartDescription,
            phone = PhoneUtils.format(selection.phone),
            email = selection.email,
            deliveryTime = selection.deliveryTime,
            orgPartnerGUID = "",
        )
        // When the credit data has already loaded, navigation happens at once; otherwise a loader
        // is shown until the deferred completes and the effect is sent afterwards.
        if (creditDeferred.isCompleted) {
            navigate(effect)
        } else viewModelScope.launch(exceptionHandler) {
            invokeWithinScope { copy(isLoading = true) }
            // join waits for completion without rethrowing a failure of the deferred, so the
            // effect is still sent if loading failed.
            creditDeferred.join()
            invokeWithinScope { copy(isLoading = false) }
            sendEffect(effect)
        }
    }

    private fun openPrimaryDestination() {
        navigate(destinations.favorites())
    }

    private fun openSecondaryDestination() {
        navigate(destinations.deepLink())
    }

    private fun openProductLabel(
        product: ShortProduct,
        label: ProductV2Label,
    ) {
        navigate(destinations.labelDescription(product, label))
    }

    private fun changeCartItemQuantity(
        cartItemId: String,
        quantity: Int,
        onQuantityChanged: suspend () -> Unit = {},
    ) {
        val item = findListingItem(cartState, cartItemId)
        if (item != null) actions.trackQuantityChange(item, quantity)
        // The handler is built per item, so a failure can be tied to the cart item whose quantity
        // was being changed.
        viewModelScope.launch(createExceptionHandler(cartItemId)) {
            invokeWithinScope { copy(isLoading = true) }
            val updatedCart = cartRepository.changeQuantity(
                cartItemId = cartItemId,
                quantity = quantity,
            )
            // Called after the repository call succeeds but before the cart state is replaced, so
            // it sees the cart as it was before the change.
            onQuantityChanged()
            // If changeQuantity throws, neither the callback nor this update runs and the loader
            // is not reset here.
            cartDataState.update { updatedCart }
            invokeWithinScope { copy(isLoading = false) }
        }
    }

    private fun findRelatedItemId(
        cartData: CartDataFull,
        parentCartItemId: String,
        relateItemArticle: String,
    ): String? {
        // The related item is looked up first among the direct related items of the parent cart
        // item.
        val primaryItem = cartData.cartItems.find { it.id == parentCartItemId }
        primaryItem?.relatedItems?.items?.find { it.article == relateItemArticle }?.id?.let {
            return it
        }
        // Otherwise bundles are mapped to UI listings and searched, first by the main product of a
        // bundled item, then by a gift with that id; null means no match anywhere.
        val items = analyticsTracker.mapListings(cartData.bundles.filterNotNull(), emptyList(), emptyList())
            .filterIsInstance<CartListingUI.GiftBundle>()
        return items.firstNotNullOfOrNull { bundle ->
            val bundledItem = bundle.items.find { it.mainProduct.cartItemId == parentCartItemId }
            bundledItem?.relatedItemList?.find {
                it.article == relateItemArticle
            }?.cartItemId?.let {
                // Returning from the lambda only moves on to the gift lookup if no item matched; a
                // found id ends the search across bundles.
                return@firstNotNullOfOrNull it
            }
            val gift = bundle.gifts.find { it.cartItemId == parentCartItemId }
            gift?.relatedItems?.find {
                it.article == relateItemArticle
            }?.cartItemId
        }
    }

    private fun openBlock(productId: String, type: BlockType) {
        navigate(destinations.productDetails(productId, type))
    }

    private fun showProductPrice(product: CartListingUI.Product) {
        // Missing marketing and old prices become zero; price itself is used as the minimum price,
        // and bonus is always zero.
        val price = ProductV2Price(
            price = product.price,
            finalPrice = product.marketingPrice.orZero(),
            maxPrice = product.oldPrice.orZero(),
            bonus = 0,
            minPrice = product.price,
            discount = product.appliedDiscount,
        )
        navigate(destinations.priceInfo(price))
    }

}
