package ru.ixvaza.cart

import androidx.lifecycle.viewModelScope
import c30.SwipeEvent
import c40.NameValidator
import c40.PhoneValidator
import g30.ResourcesRepository
import gb0.GiftSelectionItem
import h20.CartAnalytics
import h20.WebViewCacheHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.model.hasRestrictions
import ru.ixvaza.cart.model.restrictedProducts
import ru.ixvaza.cart.model.restrictionFlag
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.common.model.codekind.CodeKindType
import ru.ixvaza.common.model.codekind.CodeKindWrapper
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.vibrator.TPVibrator
import t30.InternetStatus

class CartViewModel(
    private val favoritesRepository: FavoritesRepository,
    private val resourcesRepository: ResourcesRepository,
    private val destinations: CartDestinations,
    private val webViewCacheHolder: WebViewCacheHolder,
    private val analytics: CartAnalytics,
    private val loyaltyStorage: LoyaltyStorage,
    private val internetStatus: InternetStatus,
    private val nameValidator: NameValidator,
    private val phoneValidator: PhoneValidator,
) : ComposeViewModel<CartState, CartIntent, CartEffect>() {

    /**
     * This swallows every uncaught exception from the coroutines it is passed to, with no logging
     * or state change. Anything that must react to failure has to catch the error itself.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    companion object

    private fun handleCodeKind(wrapper: CodeKindWrapper, fromScanner: Boolean) {
        // Only MAIN, UNKNOWN and PRODUCT lead anywhere. Any other code kind is ignored silently.
        // fromScanner matters only for the URL case.
        when (wrapper.type) {
            CodeKindType.MAIN -> destinations.openMain()
            CodeKindType.UNKNOWN -> openUrl(wrapper.url, fromScanner)
            CodeKindType.PRODUCT -> openProduct(wrapper.productId, BlockType.LIST_CART)
            else -> Unit
        }
    }

    private fun checkSelectionState() {
        // Restricted products block the flow. The user is sent to the restrictions screen, and
        // loyalty is refreshed only when nothing is restricted.
        if (hasRestrictions(currentState.restrictions)) {
            navigate(
                destinations.restrictedProducts(
                    restrictions = restrictionFlag(currentState.restrictions),
                    restrictedProducts = restrictedProducts(currentState.restrictions)
                )
            )
            return
        }
        refreshLoyalty()
    }

    private fun handleGiftsSelection(bundleId: String, gifts: List<CartGift>) {
        viewModelScope.launch(exceptionHandler) {
            updateState { copy(isLoading = true) }
            // The "!!" turns a null result into an exception inside the coroutine. The empty
            // exceptionHandler swallows it, so the later steps don't run and isLoading stays true.
            val cartData = cartRepository.selectGifts(
                bundleId,
                gifts.map { GiftSelectionItem(it.id, it.count) }
            )!!
            // The cart data is published before loading is cleared, so the UI never shows a
            // finished state with stale gifts. applyUserInfo runs last, after the user has already
            // had feedback.
            cartDataState.update { cartData }
            vibrator.vibrate(TPVibrator.Style.Selection)
            updateState { copy(isLoading = false) }
            cartData.applyUserInfo(bundleId)
        }
    }

    private fun openCatalog() {
        navigate(destinations.catalog())
    }

    private fun openPartnerLoyaltyProgram(program: CartPartnersLoyaltyProgram) {
        // An active program and an inactive one are reported as different analytics events. Only
        // the inactive case carries the program name. Navigation happens in both cases.
        if (program.isActive) {
            analytics.partnerProgramActiveClick()
        } else {
            analytics.partnerProgramClick(program.name)
        }
        navigate(destinations.partnerLoyaltyProgram(program.link))
    }

    private fun hideSwipedItem() {
        // The swipe event is sent from a coroutine because send can suspend until a collector
        // takes it. This does not block the caller.
        viewModelScope.launch {
            swipeEvents.send(SwipeEvent.HideSwipedItem)
        }
    }

    // Carries the warranty selection of the current list over to the rebuilt one.
    private fun keepWarrantySelection(
        list: List<CartListingUI>,
        state: CartState
    ): List<CartListingUI> {
        // Items are matched to the previous state by id and type, not by position, so reordering
        // or inserting listings doesn't shift selections. A listing with no match in the previous
        // state keeps whatever selection the rebuilt list already has.
        return list.map { listing ->
            when (listing) {
                is CartListingUI.Product -> {
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.Product)?.id == listing.id
                    }
                    if (previous != null) {
                        val previousWarranties = (previous as CartListingUI.Product).warranties
                        // For a plain product, the new selection is taken only when the previous
                        // listing had warranties. If the previous listing had none, the rebuilt
                        // value stands.
                        if (previousWarranties != null) {
                            listing.copy(
                                warranties = listing.warranties?.copy(
                                    isSelected = previousWarranties.isSelected
                                )
                            )
                        } else {
                            listing
                        }
                    } else {
                        listing
                    }
                }

                is CartListingUI.BoxBundle2 -> {
                    // Only the first listing with a given id is used. Duplicate ids in the
                    // previous state would all take their selection from that first one.
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.BoxBundle2)?.id == listing.id
                    }
                    if (previous != null) {
                        // The cast cannot fail, because firstOrNull only matched an element that
                        // was already a BoxBundle2 with this id.
                        val previousBundle = previous as CartListingUI.BoxBundle2
                        listing.copy(
                            items = listing.items.map { item ->
                                val previousItem = previousBundle.items.firstOrNull {
                                    it.mainProduct.id == item.mainProduct.id
                                }
                                if (previousItem != null) {
                                    // Inside bundles the rule differs from plain products. A
                                    // matched item whose previous warranties are null gets
                                    // isSelected = false, not the rebuilt value, because of the
                                    // "== true" comparison.
                                    val mainProduct = item.mainProduct.copy(
                                        warranties = item.mainProduct.warranties?.copy(
                                            isSelected = previousItem.mainProduct.warranties?.isSelected == true
                                        )
                                    )
                                    // Related items are matched by id within the matched bundle
                                    // item only. A related item missing from the previous item is
                                    // deselected. With no new warranties it stays null, because
                                    // copy runs only through "?.".
                                    val relatedItems = item.relatedItems.map { related ->
                                        related.copy(
                                            warranties = related.warranties?.copy(
                                                isSelected = previousItem.relatedItems
                                                    .firstOrNull { it.id == related.id }
                                                    ?.warranties?.isSelected == true
                                            )
                                        )
                                    }
                                    item.copy(mainProduct = mainProduct, relatedItems = relatedItems)
                                } else {
                                    item
                                }
                            }
                        )
                    } else {
                        listing
                    }
                }

                is CartListingUI.DiscountBundle2 -> {
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.DiscountBundle2)?.id == listing.id
                    }
                    if (previous != null) {
                        val previousBundle = previous as CartListingUI.DiscountBundle2
                        listing.copy(
                            items = listing.items.map { item ->
                                val previousItem = previousBundle.items.firstOrNull {
                                    it.mainProduct.id == item.mainProduct.id
                                }
                                if (previousItem != null) {
                                    val mainProduct = item.mainProduct.copy(
                                        warranties = item.mainProduct.warranties?.copy(
                                            isSelected = previousItem.mainProduct.warranties?.isSelected == true
                                        )
                                    )
                                    val relatedItems = item.relatedItems.map { related ->
                                        related.copy(
                                            warranties = related.warranties?.copy(
                                                isSelected = previousItem.relatedItems
                                                    .firstOrNull { it.id == related.id }
                                                    ?.warranties?.isSelected == true
                                            )
                                        )
                                    }
                                    item.copy(mainProduct = mainProduct, relatedItems = relatedItems)
                                } else {
                                    item
                                }
                            }
                        )
                    } else {
                        listing
                    }
                }

                is CartListingUI.GiftBundle -> {
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.GiftBundle)?.id == listing.id
                    }
                    if (previous != null) {
                        val previousBundle = previous as CartListingUI.GiftBundle
                        listing.copy(
                            items = listing.items.map { item ->
                                val previousItem = previousBundle.items.firstOrNull {
                                    it.mainProduct.id == item.mainProduct.id
                                }
                                if (previousItem != null) {
                                    val mainProduct = item.mainProduct.copy(
                                        warranties = item.mainProduct.warranties?.copy(
                                            isSelected = previousItem.mainProduct.warranties?.isSelected == true
                                        )
                                    )
                                    val relatedItems = item.relatedItems.map { related ->
                                        related.copy(
                                            warranties = related.warranties?.copy(
                                                isSelected = previousItem.relatedItems
                                                    .firstOrNull { it.id == related.id }
                                                    ?.warranties?.isSelected == true
                                            )
                                        )
                                    }
                                    item.copy(mainProduct = mainProduct, relatedItems = relatedItems)
                                } else {
                                    item
                                }
                            }
                        )
                    } else {
                        listing
                    }
                }

                is CartListingUI.RelatedItem -> listing
            }
        }
    }
}
