package ru.ixvaza.cart

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import a30.CartUiMapper
import action.CartAction
import c30.CartSideEffect
import c40.PhoneValidator
import e30.CodeKindRepository
import g30.ResourcesRepository
import h20.CartAnalytics
import h20.CartConfig
import h20.WebViewCacheHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.cart.CartCreditsRepository
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

class CartViewModel(
    private val context: Context,
    private val cartRepository: CartRepository,
    private val creditsRepository: CartCreditsRepository,
    private val favoritesRepository: FavoritesRepository,
    private val resourcesRepository: ResourcesRepository,
    private val destinations: CartDestinations,
    private val codeKindRepository: CodeKindRepository,
    private val uiMapper: CartUiMapper,
    private val preferencesStorage: PreferencesStorage,
    private val encryptedPreferencesStorage: EncryptedPreferencesStorage,
    private val webViewCacheHolder: WebViewCacheHolder,
    private val analytics: CartAnalytics,
    private val loyaltyStorage: LoyaltyStorage,
    private val cartConfig: CartConfig,
    private val phoneValidator: PhoneValidator,
    private val cartDataExceptionHandler: CoroutineExceptionHandler,
    private val applyPartnersExceptionHandler: CoroutineExceptionHandler,
    private val accessoriesExceptionHandler: CoroutineExceptionHandler
) : ComposeViewModel<CartState>() {

    /**
     * With a valid form this either proceeds to checkout or toggles the Aeroflot partner. With an
     * invalid form it runs all three validators, so every bad field is flagged together.
     */
    private fun checkAeroflotLoyalty() {
        with(viewState) {
            if (isValidCartEntry(personalInfoForm)) {
                // With Aeroflot restrictions and a saved bonus number the Aeroflot program is toggled instead
                if (!restrictions?.products.isNullOrEmpty() && preferencesStorage.aeroflotBonusNumber2.isNotEmpty()) {
                    // If no partner is marked Aeroflot, nothing happens and checkout is still
                    // skipped by the return below.
                    partners.firstOrNull { partner ->
                        partner.isAeroflot
                    }?.let {
                        handleAction(
                            action = CartAction.ToggleFingerprint(it, false)
                        )
                    }
                    return
                }
                proceedToCheckout()
            } else {
                validatePhone(false)
                validateName(false)
                validateEmail()
            }
        }
    }

    private fun navigateToDestination() {
        navigate(destinations.gifts())
    }

    /**
     * Analytics records the proceed only after the form is valid, so attempts that fail validation
     * are not tracked.
     */
    private fun refreshLoyalty() {
        with(viewState) {
            if (isValidCartEntry(personalInfoForm)) {
                analytics.trackProceed()
                proceedToOrder()
            } else {
                validatePhone(false)
                validateName(false)
                validateEmail()
            }
        }
    }

    /**
     * The listings are mapped with empty second and third lists because only the gift bundles from
     * the products are needed.
     */
    private suspend fun showGiftShowcase(cartData: CartDataFull, bundleId: String) {
        if (!cartConfig.isGiftShowcaseNeeded) return
        val gifts = uiMapper.mapListings(
            cartData.products.filterNotNull(),
            emptyList(),
            emptyList()
        )
            .filterIsInstance<CartListingUI.GiftBundle>()
            .firstOrNull { it.bundleId == bundleId }
            ?.gifts.orEmpty()
        if (gifts.isNotEmpty()) {
            // The flag is cleared only when the bundle actually has gifts, so a bundle without
            // gifts leaves the showcase pending for a later one.
            cartConfig.isGiftShowcaseNeeded = false
            startShowcase(
                itemIds = collectBundleIds(cartData, bundleId),
                giftId = gifts.first().cartItemId
            )
        }
    }

    /**
     * The popup and the gift highlight are sent only after the configured delay. The gift
     * highlight is sent even when no item ids were collected.
     */
    private suspend fun startShowcase(itemIds: List<String>, giftId: String) {
        delay(cartConfig.showcaseDelay)
        if (itemIds.isNotEmpty()) {
            sideEffectChannel.send(
                CartSideEffect.ToggleShowcasePopup(
                    itemIds,
                    cartConfig.showcasePopupVisible
                )
            )
        }
        sideEffectChannel.send(
            CartSideEffect.ToggleShowcaseGift(giftId)
        )
    }

    private suspend fun startReplacementShowcase(
        cartData: CartDataFull,
        bundleId: String,
        replacementItemId: String
    ) {
        if (!cartConfig.isReplacementShowcaseNeeded) return
        val newRelatedSelectedId = findRelatedItemId(
            cartData,
            bundleId,
            replacementItemId
        ) ?: return
        // The flag is cleared before the delay in startShowcase, so a second replacement during
        // that wait does not start another showcase.
        cartConfig.isReplacementShowcaseNeeded = false
        startShowcase(
            itemIds = collectBundleIds(cartData, bundleId),
            giftId = newRelatedSelectedId
        )
    }

    private fun deleteBundle(bundleId: String) {
        viewModelScope.launch(cartDataExceptionHandler) {
            setState { copy(isLoading = true) }
            // A failure here goes to cartDataExceptionHandler and skips the rest of the block, so
            // isLoading is not reset on this path.
            val cartData = cartRepository.deleteBundle(bundleId)
            // A failed upsale request falls back to an empty related list, so the updated cart
            // from deleteBundle is still published.
            val relatedAppeared = runCatching {
                cartRepository.getUpsale()
            }.getOrDefault(defaultValue = emptyList())
            cartDataState.update { cartData }
            relatedItemsState.update { relatedAppeared }
            setState {
                copy(
                    isLoading = false
                )
            }
            // The swiped item is hidden only after both states are updated and loading is cleared.
            onHideSwipedItem()
        }
    }

    private fun removeItem(boxBundle: CartListingUI.BoxBundle) {
        analytics.trackBoxBundleRemoved(boxBundle)
        deleteBundle(bundleId = boxBundle.bundleId)
    }

    private fun removeBundleItem(discountBundle: CartListingUI.DiscountBundle) {
        analytics.trackDiscountBundleRemoved(discountBundle)
        deleteBundle(bundleId = discountBundle.bundleId)
    }

    private fun toggleAccessoriesExpand() {
        viewModelScope.launch(accessoriesExceptionHandler) {
            setState {
                copy(expandedAccessory = !expandedAccessory)
            }
        }
    }

    /**
     * Validity is recomputed from the current email text inside setState, so the result matches
     * the form state at the moment of the update.
     */
    private fun validateEmail() {
        viewModelScope.launch {
            setState {
                copy(
                    personalInfoForm = personalInfoForm.copy(
                        email = personalInfoForm.email.copy(
                            isValid = Patterns.EMAIL_ADDRESS.matcher(personalInfoForm.email.message).matches()
                        )
                    )
                )
            }
        }
    }

    private fun collectBundleIds(
        cartData: CartDataFull,
        bundleId: String
    ): List<String> {
        val itemIds = mutableListOf<String>()
        val bundle = cartData.cartItems.find{ it.id == bundleId }
        // When the id is not a top-level cart item, the UI listings are rebuilt to find a gift
        // bundle whose own id, main product, related item or gift matches it.
        if (bundle == null) {
            // No plain cart item matches, so look for a gift bundle that holds the id anywhere inside
            val fullBundle = uiMapper.mapListings(
                cartData.products.filterNotNull(),
                emptyList(),
                emptyList()
            ).filterIsInstance<CartListingUI.GiftBundle>()
                .find {
                    it.bundleId == bundleId ||
                            it.items.any { item ->
                                item.mainProduct.cartItemId == bundleId ||
                                        item.relatedItemList.any { subItem ->
                                            subItem.cartItemId == bundleId
                                        }
                            } || it.gifts.any { gift ->
                        gift.cartItemId == bundleId
                    }
                }
            fullBundle?.let { bundle ->
                itemIds.addAll(bundle.items.map { item -> item.mainProduct.cartItemKey })
                itemIds.addAll(bundle.items.flatMap { item -> item.relatedItemList.map { it.cartItemKey } })
                itemIds.addAll(bundle.gifts.map { item -> item.cartItemKey })
                // The gift selector label and the summary id are added too, so the showcase can
                // cover those rows along with the products.
                bundle.selectGift?.let {
                    itemIds.add(
                        element = it.bundleLabel
                    )
                }
                bundle.summary?.let {
                    itemIds.add(
                        element = it.summaryId
                    )
                }
            }
        } else {
            with(bundle){
                itemIds.add(
                    element = bundle.id
                )
                itemIds.addAll(bundle.relatedItems.items.map { item -> item.id })
            }
        }
        // Empty keys, labels and summary ids are dropped, so an empty result means nothing to
        // highlight and startShowcase then skips the popup.
        return itemIds.filter { it.isNotEmpty() }
    }

    companion object
}
