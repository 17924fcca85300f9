package ru.ixvaza.cart

import action.CartAction
import androidx.lifecycle.viewModelScope
import codekind.CodeKindRepository
import common.CartConfig
import common.CartStrings
import common.WebViewCacheHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import resources.ResourcesRepository
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.favorites.FavoritesRepository
import validation.NameValidator

/**
 * analytics2 and cartRepository2 are nullable, so the view model must be constructible without
 * them.
 */
internal class CartViewModel(
    private val favoritesRepository: FavoritesRepository,
    private val resources: ResourcesRepository,
    private val destinations: CartDestinations,
    private val analytics2: CodeKindRepository?,
    private val bundleTracker: WebViewCacheHolder,
    private val loyaltyStorage: LoyaltyStorage,
    private val cartConfig: CartConfig,
    private val cartRepository2: NameValidator?
) : ComposeViewModel<CartState, CartAction>(CartState.Loading()) {

    /**
     * Holds the last loaded cart; null until a cart arrives, and continueAeroflot ignores null
     * values.
     */
    private val cartState: MutableStateFlow<CartDataFull?>
    private val exceptionHandler2: CoroutineExceptionHandler
    private val accessoriesErrorHandler: CoroutineExceptionHandler

    /**
     * Each edit launches its own coroutine, so fast successive edits are applied in launch order
     * only as far as invokeWithinScope preserves it.
     */
    private fun changeEmail(email: String) {
        viewModelScope.launch {
            invokeWithinScope { state -> state.copy(email = email) }
        }
    }

    private fun showMessage(text: String, count: Int) {
        navigate(destinations.message(text, count))
    }

    private fun changeGiftWarrantiesVisibility(bundle: CartListingUI.GiftBundle, gift: CartListingUI.GiftBundle.Gift) {
        // Failures while toggling gift warranties go to accessoriesErrorHandler instead of
        // reaching viewModelScope's default handling.
        viewModelScope.launch(accessoriesErrorHandler) {
            invokeWithinScope { state -> state.toggleGiftWarranties(bundle, gift) }
        }
    }

    private fun showGiftMessage(gift: CartListingUI.GiftBundle.Gift) {
        showMessage(gift.text, gift.count)
    }

    private fun changeName(name: String) {
        viewModelScope.launch {
            invokeWithinScope { state -> state.copy(name = name) }
        }
    }

    private fun showProductMessage(product: CartListingUI.Product) {
        showMessage(product.text, product.count)
    }

    private fun changePhone(phone: String) {
        viewModelScope.launch {
            invokeWithinScope { state -> state.copy(phone = phone) }
        }
    }

    private fun openSelectGifts(bundle: CartListingUI.GiftBundle, needToBuy: CartListingUI.GiftBundle.Gift?) {
        // Navigation runs inside a coroutine with accessoriesErrorHandler, so an exception from
        // building the destination is routed there.
        viewModelScope.launch(accessoriesErrorHandler) {
            navigate(destinations.selectGifts(bundle, needToBuy))
        }
    }

    private fun changeGiftFavoriteStatus(gift: CartListingUI.GiftBundle.Gift) {
        // The new status is the inverse of the gift's isFavorite at click time; the UI value can
        // be stale, and a second click before it refreshes sends the same status again.
        viewModelScope.launch(exceptionHandler2) {
            favoritesRepository.changeFavoriteStatus(gift.id, !gift.isFavorite)
        }
    }

    private fun showAuthMessage() {
        // The three flags are passed positionally to styledMessage; their order must match the
        // parameters of showStyledMessage.
        showStyledMessage(resources.getString(CartStrings.authMessage), true, false, false)
    }

    private fun changeProductFavoriteStatus(product: CartListingUI.Product) {
        // Same inversion as for gifts: the request carries the negation of the product's
        // isFavorite captured when the action was built.
        viewModelScope.launch(exceptionHandler2) {
            favoritesRepository.changeFavoriteStatus(product.id, !product.isFavorite)
        }
    }

    private fun showStyledMessage(text: String, flag1: Boolean, flag2: Boolean, flag3: Boolean) {
        navigate(destinations.styledMessage(text, flag1, flag2, flag3))
    }

    /**
     * The collection launched here lives in viewModelScope and is not cancelled after action runs,
     * so later non-null cart values call action again until the view model is cleared.
     */
    fun continueAeroflot(action: (CartDestinations) -> Unit) {
        // Each non-null cart value restarts the inner wait through mapLatest, so a newer cart
        // cancels a wait still pending for an older one; action runs once per cart that reaches a
        // loader-free state.
        loadCart(CartState.Loader.FOREGROUND)
        // Each loaded cart waits for the first state without a loader before continuing
        cartState.filterNotNull().mapLatest { _ ->
            state.filter { it.loader == null }
                .take(1)
                .collect { _ -> action(destinations) }
        }.launchIn(viewModelScope)
    }

    /**
     * Most UI actions first call hideSwipedItem so a swiped row closes before the action's effect;
     * removals, favorite toggles, field edits, validation and load actions skip it and leave the
     * swipe state unchanged.
     */
    override fun handleAction(action: CartAction) {
        when (action) {
            is CartAction.ItemSelected -> { hideSwipedItem(); emitProductPrice(action.item) }
            is CartAction.BundleAltSelected -> { hideSwipedItem(); emitProductPriceItem(action.bundle) }
            is CartAction.ItemRemoved -> removeItem(action.item)
            CartAction.LoadCart -> sendLoadCart()
            CartAction.BackPressed -> { hideSwipedItem(); navigateUp() }
            CartAction.RefreshCart -> { hideSwipedItem(); loadCart() }
            CartAction.EmptyCart -> { hideSwipedItem(); emitEmptyState() }
            is CartAction.BannerClicked -> { hideSwipedItem(); handleBannerClick(action.banner) }
            is CartAction.BannerClosed -> { hideSwipedItem(); handleBannerCloseClick(action.banner) }
            is CartAction.ProductWarrantiesToggled -> { hideSwipedItem(); showProductMessage(action.product) }
            is CartAction.ProductSelected -> { hideSwipedItem(); openBlock(action.product.id, BlockType.LIST_CART) }
            is CartAction.ProductReviewSelected -> deleteProduct(action.product)
            is CartAction.ProductDetailSelected -> changeProductFavoriteStatus(action.product)
            is CartAction.ProductGiftSelected -> { hideSwipedItem(); showProductPrice(action.product) }
            is CartAction.ProductOptionSelected -> { hideSwipedItem(); changeProductWarrantiesVisibility(action.product) }
            is CartAction.PartnerProgramSelected -> {
                // An expanded program emits action.expanded rather than going through
                // handleLoyaltyProgram, so the two branches receive different arguments.
                hideSwipedItem(); if (action.program.expanded) emitPartnerProgram(action.expanded) else handleLoyaltyProgram(action.program)
            }
            is CartAction.GiftBundleSelected -> { hideSwipedItem(); openSelectGifts(action.bundle, null) }
            is CartAction.SingleGiftSelected -> { hideSwipedItem(); handleGiftsSelection(action.id, listOf(action.giftId)) }
            is CartAction.GiftsListSelected -> { hideSwipedItem(); handleGiftsSelection(action.id, action.gifts) }
            is CartAction.GiftBundleChosen -> onGiftBundleSelected(action.bundle)
            is CartAction.BundleSelected -> removeBundleItem(action.bundle)
            is CartAction.GiftBundleGiftSelected -> { hideSwipedItem(); selectGift(action.bundle, action.gift) }
            is CartAction.GiftSelected -> { hideSwipedItem(); openBlock(action.item.id, BlockType.LIST_CART) }
            is CartAction.GiftAltSelected -> changeGiftFavoriteStatus(action.gift)
            is CartAction.GiftWarrantySelected -> { hideSwipedItem(); changeGiftWarrantiesVisibility(action.bundle, action.gift) }
            is CartAction.GiftWarrantyAdded -> { hideSwipedItem(); addGiftWarranty(action.gift, action.warranty) }
            is CartAction.GiftBundlePriceSelected -> { hideSwipedItem(); emitGiftBundlePrice(action.bundle) }
            is CartAction.GiftBundleProductSelected -> { hideSwipedItem(); changeBundleWarrantiesVisibility(action.bundle, action.product) }
            is CartAction.BundleAltProductSelected -> { hideSwipedItem(); changeProductWarrantiesVisibility(action.bundle, action.product) }
            is CartAction.BundleProductSelected -> { hideSwipedItem(); changeProductWarrantiesVisibility(action.bundle, action.product) }
            is CartAction.GiftDetailSelected -> { hideSwipedItem(); showGiftMessage(action.gift) }
            is CartAction.MessageShown -> { hideSwipedItem(); showMessageWithCallback(action.text, action.count) }
            CartAction.EmptyCartShown -> { hideSwipedItem(); showEmptyCart() }
            CartAction.PrimaryEvent -> { hideSwipedItem(); emitPrimaryEvent() }
            CartAction.RefreshEvent -> { hideSwipedItem(); emitRefreshEvent() }
            is CartAction.AccessoriesOpened -> { hideSwipedItem(); openBlock(action.item.id, BlockType.ACCESSORIES) }
            is CartAction.AccessoriesExpandToggled -> { hideSwipedItem(); toggleAccessoriesExpand() }
            is CartAction.AddToCart -> { hideSwipedItem(); addToCart(action.product) }
            is CartAction.ProductLabelOpened -> { hideSwipedItem(); openProductLabel(action.product.shortProduct, action.label) }
            is CartAction.ProductWarrantySelected -> { hideSwipedItem(); addProductWarranty(action.product, action.warranty) }
            is CartAction.WarrantySelected, is CartAction.RelatedItemSelected -> { hideSwipedItem(); showAuthMessage() }
            is CartAction.RelatedItemAltSelected -> deleteRelatedItem(action.item)
            is CartAction.PhoneChanged -> changePhone(action.phone)
            // Phone and name validation pass true while email validation takes no argument.
            CartAction.PhoneValidation -> validatePhone(true)
            is CartAction.NameChanged -> changeName(action.name)
            CartAction.NameValidation -> validateName(true)
            is CartAction.EmailChanged -> changeEmail(action.email)
            CartAction.EmailValidation -> validateEmail()
            is CartAction.Navigate -> { hideSwipedItem(); navigateToDestination() }
            is CartAction.AeroflotLoyaltyChecked -> { hideSwipedItem(); checkAeroflotLoyalty() }
            is CartAction.SelectionStateChecked -> { hideSwipedItem(); checkSelectionState() }
            is CartAction.CreditOpened -> { hideSwipedItem(); removeCreditRestrictionsAndOpenCredit() }
            // Unlike most navigation actions, this one does not hide a swiped item first.
            CartAction.SecondaryDestination -> openSecondaryDestination()
        }
    }

    /**
     * bundleTracker is cleared when the view model is destroyed, so anything it holds does not
     * outlive this screen.
     */
    override fun onCleared() {
        bundleTracker.clear()
    }

    companion object
}
