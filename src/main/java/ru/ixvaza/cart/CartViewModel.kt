/*
 * Runs the cart screen. It loads the cart, upsale list, restrictions and partner loyalty programs
 * in parallel and keeps the latest full cart in cartDataState. Collectors started in init rebuild
 * the screen state from that cart together with the favorites and stored cart item flows. User
 * input enters through handleAction, which dispatches to private handlers. Most handlers launch a
 * coroutine in viewModelScope, call a CartRepository method, write the returned cart into
 * cartDataState and switch isLoading through reduce, so the init collectors redraw the list.
 * Navigation goes through CartDestinations and one-off UI events through mutableEffects. Failures
 * go to CoroutineExceptionHandlers that show an error, print the stack trace, or drop the failure.
 */
package ru.ixvaza.cart

import action.CartAction
import android.content.Context
import android.util.Patterns
import androidx.lifecycle.viewModelScope
import app.config.ResourcesRepository
import ru.ixvaza.cart.mvi.CartScreenAction
import ru.ixvaza.cart.mvi.CartSideEffect
import ru.ixvaza.cart.mvi.SwipeEvent
import cartcommon.CartAnalytics
import cartcommon.CartConfig
import cartcommon.WebViewCacheHolder
import cartmapper.CartUiMapper
import cartsupport.LoyaltyProgramItem
import cartui.LoyaltyResources
import domain.CodeKindRepository
import cartui.CartStrings
import config.NameValidationConfig
import network.InternetStatus
import errors.ErrorState
import extensions.orZero
import favorites.FavoritesStorage
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import formatters.formatName
import formatters.normalizeName
import formatters.phoneDigits
import formatters.phoneOrElse
import interactor.GameInteractor
import inputs.GiftSelection as GiftSelectionItem
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import phone.PhoneUtils
import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.model.CartGift
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.model.CartRestrictions
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.cart.model.hasRestrictions
import ru.ixvaza.cart.model.restrictedProducts
import ru.ixvaza.cart.model.restrictionFlag
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.common.model.codekind.CodeKindType
import ru.ixvaza.common.model.codekind.CodeKindWrapper
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2Label
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.common.model.product.v2.offer.ProductPersonalOfferDiscount
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.facade.models.common.BlockType
import ru.ixvaza.game.interactor.getAnimationUrlForScreenFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.app.domain.repository.AuthorizeRepository
import ru.ixvaza.repo.cart.CartCreditsRepository
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import ru.ixvaza.repo.cart.data.CartBanner
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.cart.data.CartUpsale
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.vibrator.TPVibrator
import tracking.ProductAddedTracker
import ui.CustomerInfo
import validation.NameValidator
import validation.PhoneValidator
import validators.isValidEmail
import validators.isValidName

/**
 * Screen state starts as CartState with only isMobileOrder taken from cartConfig; everything else
 * is filled by loadCart and the init collectors. cartItemsStorage and favoritesStorage are not
 * kept as properties, because only the combine in init reads them. context is used only to build
 * LoyaltyProgramItem instances for webViewCacheHolder.
 */
class CartViewModel(
    private val context: Context,
    internal val cartRepository: CartRepository,
    private val cartCreditsRepository: CartCreditsRepository,
    cartItemsStorage: CartItemsStorage,
    private val favoritesRepository: FavoritesRepository,
    private val resourcesRepository: ResourcesRepository,
    private val destinations: CartDestinations,
    private val codeKindRepository: CodeKindRepository,
    internal val authorizeRepository: AuthorizeRepository,
    private val cartUiMapper: CartUiMapper,
    private val preferencesStorage: PreferencesStorage,
    private val encryptedPreferencesStorage: EncryptedPreferencesStorage,
    private val vibrator: TPVibrator,
    private val webViewCacheHolder: WebViewCacheHolder,
    favoritesStorage: FavoritesStorage,
    private val cartAnalytics: CartAnalytics,
    private val loyaltyStorage: LoyaltyStorage,
    private val cartConfig: CartConfig,
    private val internetStatus: InternetStatus,
    private val nameValidator: NameValidator,
    private val phoneValidator: PhoneValidator,
    private val gameInteractor: GameInteractor,
    private val productAddedTracker: ProductAddedTracker,
    private val nameValidationConfig: NameValidationConfig,
) : ComposeViewModel<CartState>(CartState(isMobileOrder = cartConfig.isMobileOrderEnabled())) {

    companion object {

        /**
         * How many webViewCacheHolder entries get their views created ahead of time in
         * updateLoyaltyProgramSwiper.
         */
        private const val LOYALTY_PROGRAMS_SIZE = 3

    }

    /**
     * Latest full cart. It is null until the first load; after that, every handler that gets a
     * cart back from the repository writes it here. Every collector of this flow applies
     * filterNotNull, so a null written here (addWarranty and changeCartItemQuantity write the
     * repository result as it comes) is skipped and the screen keeps the last drawn cart.
     */
    private val cartDataState = MutableStateFlow<CartDataFull?>(null)
    private val listState = MutableStateFlow<List<CartListingUI>>(emptyList())

    /**
     * Used by most request handlers. Any uncaught failure goes to setError, which clears isLoading
     * and pendingAction and attaches an ErrorState. It is internal so code outside the class can
     * reuse it.
     */
    internal val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        setError(throwable)
    }
    /**
     * Same behaviour as exceptionHandler; used by deleteBundle and
     * removeCreditRestrictionsAndOpenCredit.
     */
    private val cartErrorHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        setError(throwable)
    }
    /**
     * Drops every failure without touching state. It is used for local toggles, gift selection
     * screens and the gift showcase, so a failure there leaves the screen as it was and shows no
     * error.
     */
    private val accessoriesErrorHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /** Declared before init, whose loadCart() uses it. */
    private val loadCartExceptionHandler = CoroutineExceptionHandler { _, ex -> ex.printStackTrace() }

    init {
        // Called before the collectors are set up; cartDataState is a StateFlow, so a cart set in the
        // meantime is still seen by each collector when it starts.
        loadCart()

        // Each non-null cart calls restartCartCreditDeferred. openCredit later reads
        // getCartCreditDeferred and waits on it when it is not complete yet.
        cartDataState
            .filterNotNull()
            .onEach { cartCreditsRepository.restartCartCreditDeferred() }
            .launchIn(viewModelScope)

        // flowOf reads isAuthorized() once, while init runs, so isLoggedIn reflects the
        // authorization at construction time and this collector emits exactly once.
        flowOf(authorizeRepository.isAuthorized())
            .distinctUntilChanged()
            .onEach { reduce { copy(isLoggedIn = it) } }
            .launchIn(viewModelScope)

        // The cart is drawn with its own items (listState is never written and only holds its
        // empty start value); nothing is drawn until cartDataState first holds a non-null cart.
        combine(
            cartDataState.filterNotNull(),
            listState,
            favoritesStorage.favoriteIdsFlow.map { it.toList() },
            cartItemsStorage.cartItemsFlow,
            cartItemsStorage.inProgressFlow.map { items -> items.mapNotNull { it.cartItemId } },
        ) { cart, items, favorites, storedItems, storedExtraItems ->
            handleCartData(cart, favorites, storedItems, storedExtraItems)
        }
            .launchIn(viewModelScope)

        // Runs for every non-null cart, including carts written after deletions. Clearing the
        // number matters because checkAeroflotLoyalty and openCredit both read
        // aeroflotBonusNumber; once the cart is empty, neither sees the old value.
        cartDataState
            .filterNotNull()
            .onEach {
                if (it.cartItems.isEmpty()) {
                    // An empty cart resets the stored bonus number
                    preferencesStorage.aeroflotBonusNumber = ""
                }
            }
            .launchIn(viewModelScope)

        // Each URL the game interactor emits for the CART entry point is written to gameUrl. The
        // flow stays collected for the life of viewModelScope.
        gameInteractor
            .getAnimationUrlForScreenFlow(GameData.EntryPointScreen.CART)
            .onEach { entryPointName ->
                reduce {
                    copy(
                        gameUrl = entryPointName
                    )
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Toggling runs entirely on the current state. BoxBundleWarrantiesToggleState is built from
     * the two arguments and invoked on the state inside reduce. There is no repository call, and a
     * failure is dropped by accessoriesErrorHandler.
     */
    private fun changeProductWarrantiesVisibility(
        c: CartListingUI.BoxBundle,
        d: CartListingUI.Product,
    ) {
        viewModelScope.launch(accessoriesErrorHandler) {
            reduce { BoxBundleWarrantiesToggleState(c, d)(this) }
        }
    }

    /**
     * The DiscountBundle counterpart of the overload above, with the same flow through reduce and
     * accessoriesErrorHandler.
     */
    private fun changeProductWarrantiesVisibility(
        c: CartListingUI.DiscountBundle,
        d: CartListingUI.Product,
    ) {
        viewModelScope.launch(accessoriesErrorHandler) {
            reduce { DiscountBundleWarrantiesToggleState(c, d)(this) }
        }
    }

    /**
     * Builds the loyalty rows shown to an authorized user: one BONUS row per ixvazaBonus entry,
     * then exactly one COUPON row and one GIFT row, even when the user has no coupons or gifts. A
     * privilege counts as applied when its number appears among the numbers of loyaltyItems.
     */
    private fun buildLoyaltyPrivilegeItems(
        loyaltyItems: List<ru.ixvaza.repo.cart.data.CartLoyaltyItem>,
        privileges: ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
    ): List<CartLoyaltyState.Authorized.Item> {
        val items = ArrayList<CartLoyaltyState.Authorized.Item>()
        // Applied loyalty numbers, collected once so each privilege below can be checked with
        // contains.
        val appliedNumbers = ArrayList<String>()
        for (element in loyaltyItems) {
            appliedNumbers.add(element.number)
        }

        // Бонусные накопительные
        items.addAll(privileges.ixvazaBonus.map {
            CartLoyaltyState.Authorized.Item(
                amount = it.balance,
                type = CartLoyaltyState.CartLoyaltyType.BONUS,
                titleIcon = LoyaltyResources.bonusTitle,
                locked = it.active && it.locked,
                subtitleIcon = if (appliedNumbers.contains(it.number)) {
                    LoyaltyResources.appliedBadge
                } else 0,
                chosen = appliedNumbers.contains(it.number)
            )
        })
        // Скидочные купоны
        val couponsCount = privileges.coupons
            .filter { appliedNumbers.contains(it.number) }
            .sumBy { it.balance }
        items.add(
            CartLoyaltyState.Authorized.Item(
                amount = couponsCount,
                type = CartLoyaltyState.CartLoyaltyType.COUPON,
                titleIcon = LoyaltyResources.couponTitle,
                locked = false,
                subtitleIcon = if (couponsCount > 0) LoyaltyResources.appliedBadge else 0,
                chosen = couponsCount > 0
            )
        )
        // Подарочные
        val appliedGiftsResults = loyaltyStorage
            .mapFlow
            .value
            .values
            .map { it.data }
        val allGifts = (privileges.gifts + appliedGiftsResults)
        // Unlike coupons, the GIFT amount sums every gift, applied or not. For example, gifts with
        // balances 2 (applied) and 3 give amount 5 and applied count 2, so the row is chosen and
        // badged.
        val giftsCount = allGifts
            .sumBy { it.balance }
        val currentAppliedGiftsCount = allGifts
            .filter { appliedNumbers.contains(it.number) }
            .sumBy { it.balance }

        items.add(
            CartLoyaltyState.Authorized.Item(
                amount = giftsCount,
                type = CartLoyaltyState.CartLoyaltyType.GIFT,
                titleIcon = LoyaltyResources.giftTitle,
                locked = false,
                subtitleIcon = if (currentAppliedGiftsCount > 0) {
                    LoyaltyResources.appliedBadge
                } else 0,
                chosen = currentAppliedGiftsCount > 0
            )
        )
        return items
    }

    /**
     * Метод проверяет какие товары не поддерживают рассрочку, отправляет запрос на обновление корзины
     * и удаляет такие товары из корзины.
     */
    private fun removeCreditRestrictionsAndOpenCredit() {
        viewModelScope.launch(cartErrorHandler) {
            reduce { copy(isLoading = true) }
            val hasCreditRestrictions =
                CartRestrictions.hasCreditRestrictions(getValue().checkout)
            val restrictedProducts =
                CartRestrictions.restrictedProducts(getValue().checkout)
            // The credit button is set to Available before any request runs. A later failure goes
            // to cartErrorHandler, which does not restore the button state.
            reduce { copy(checkout = checkout.copy(creditButtonState = CartCheckoutUI.CreditButtonState.Available)) }
            if (hasCreditRestrictions) {
                // fetchCartData throws on a null cart, which ends this coroutine in
                // cartErrorHandler. Order matters here: the freshly fetched cart is written first,
                // then replaced by updatedData when updateCartDiscounts returned one.
                val updatedData = cartRepository.updateCartDiscounts()
                cartDataState.update { fetchCartData() }
                updatedData?.let { data -> cartDataState.update { data } }
            }
            if (restrictedProducts.isNotEmpty()) {
                // Every restricted product is deleted in one request by cartItemId. A null result
                // leaves cartDataState untouched.
                val newData = cartRepository.deleteItems(restrictedProducts.map { it.cartItemId })
                newData?.let { data -> cartDataState.update { data } }
            }
            reduce { copy(isLoading = false) }
            // openCredit runs only after the deletions, so it reads the total produced by the
            // updated cart. It may show the loader again while it waits for the credit deferred.
            openCredit()
        }
    }

    private fun sendLoadCart() {
        // Suspends until the first non-null cart and hands it to analytics once. If a cart is
        // already loaded it is used at once, and later carts are not sent.
        viewModelScope.launch(loadCartExceptionHandler) {
            val data = cartDataState.filterNotNull().first()
            cartAnalytics.setCartData(data)
        }
    }

    /**
     * Создаем отдельно CoroutineExceptionHandler для каждой рестрикции
     */
    private fun createExceptionHandler(slug: String): CoroutineExceptionHandler =
        QuantityErrorHandler(CoroutineExceptionHandler, this, slug)

    /**
     * Runs on the AeroflotLoyaltyChecked action. Valid contact data leads either to the isAeroflot
     * partner program or to checkout. Invalid data sets the phone and name error flags to false
     * and recomputes only the email error.
     */
    private fun checkAeroflotLoyalty() {
        with(getValue()) {
            if (isCustomerInfoValid(customerInfo)) {
                // With Aeroflot restrictions and a saved bonus number the Aeroflot program is toggled instead
                if (!restrictions?.products.isNullOrEmpty() && preferencesStorage.aeroflotBonusNumber.isNotEmpty()) {
                    // The action goes back through handleAction. There, an isAeroflot program
                    // routes to openLoyaltyProgram(false).
                    partnerLoyaltyPrograms.firstOrNull { partner ->
                        partner.isAeroflot
                    }?.let {
                        handleAction(
                            action = CartAction.PartnerProgramSelected(it, false)
                        )
                    }
                    // Returns even when no isAeroflot program is in the list, so in that case
                    // neither the program nor checkout is opened.
                    return
                }
                openCheckout()
            } else {
                validatePhone(false)
                validateName(false)
                validateEmail()
            }
        }
    }

    private fun navigateToDestination() {
        // Reached through CartAction.Navigate and opens the gifts destination.
        navigate(destinations.gifts())
    }

    /**
     * Despite its name, this makes no loyalty request. Valid contact data is tracked as proceed
     * and opens checkout; otherwise it falls back to the same flag updates as
     * checkAeroflotLoyalty. It is called only from checkSelectionState.
     */
    private fun refreshLoyalty() {
        with(getValue()) {
            if (isCustomerInfoValid(customerInfo)) {
                cartAnalytics.trackProceed()
                openCheckout()
            } else {
                validatePhone(false)
                validateName(false)
                validateEmail()
            }
        }
    }

    private suspend fun showGiftShowcase(cartData: CartDataFull, bundleId: String) {
        // A one-time hint. The flag in cartConfig stays set until a bundle with gifts is found, so
        // a call for a bundle without gifts does not use it up.
        if (!cartConfig.isGiftShowcaseNeeded) return
        // Favorites and hidden ids are passed as empty lists because only the gift ids of the
        // matching GiftBundle are read here.
        val gifts = cartUiMapper.mapListings(
            cartData.bundles,
            emptyList(),
            emptyList()
        )
            .filterIsInstance<CartListingUI.GiftBundle>()
            .firstOrNull { it.bundleId == bundleId }
            ?.gifts.orEmpty()
        if (gifts.isNotEmpty()) {
            // The flag is cleared before startShowcase begins its delay, so any call made after
            // this point returns at the flag check.
            cartConfig.isGiftShowcaseNeeded = false
            startShowcase(
                itemIds = collectBundleIds(cartData, bundleId),
                giftId = gifts.first().cartItemId
            )
        }
    }

    private suspend fun startShowcase(itemIds: List<String>, giftId: String) {
        // Suspends for showcaseDelay before any effect is sent. The popup listing the bundle's
        // item ids is sent only when itemIds is non-empty, while the gift highlight is always
        // sent.
        delay(cartConfig.showcaseDelay)
        if (itemIds.isNotEmpty()) {
            mutableEffects.send(
                CartSideEffect.ToggleShowcasePopup(
                    itemIds,
                    cartConfig.showcasePopupVisible
                )
            )
        }
        mutableEffects.send(
            CartSideEffect.ToggleShowcaseGift(giftId)
        )
    }

    private suspend fun startReplacementShowcase(
        cartData: CartDataFull,
        bundleId: String,
        replacementItemId: String
    ) {
        // Same one-time pattern as showGiftShowcase, keyed by isReplacementShowcaseNeeded. When
        // the newly added related item cannot be found, the method returns and the flag stays set
        // for a later attempt.
        if (!cartConfig.isReplacementShowcaseNeeded) return
        val newRelatedSelectedId = findRelatedItemId(
            cartData,
            bundleId,
            replacementItemId
        ) ?: return
        cartConfig.isReplacementShowcaseNeeded = false
        // The related item id is passed in the giftId slot, so the same highlight effect marks the
        // new item.
        startShowcase(
            itemIds = collectBundleIds(cartData, bundleId),
            giftId = newRelatedSelectedId
        )
    }

    private fun deleteBundle(bundleId: String) {
        viewModelScope.launch(cartErrorHandler) {
            reduce { copy(isLoading = true) }
            // A failure here goes to cartErrorHandler and skips the rest of the block, so
            // isLoading is not reset on this path.
            val cartData = cartRepository.deleteBundle(bundleId)
            // A failed upsale request falls back to an empty list instead of failing the deletion.
            val relatedAppeared = runCatching {
                cartRepository.getUpsale()
            }.getOrDefault(defaultValue = emptyList())
            // The cart is written before the related items, and the swiped row is hidden only
            // after the loader is cleared.
            cartDataState.update { cartData }
            relatedItemsState.update { relatedAppeared }
            reduce {
                copy(
                    isLoading = false
                )
            }
            hideSwipedItem()
        }
    }

    private fun removeItem(boxBundle: CartListingUI.BoxBundle) {
        // The analytics event is sent before the request, so it is recorded even when the deletion
        // fails.
        cartAnalytics.trackBoxBundleRemoved(boxBundle)
        deleteBundle(bundleId = boxBundle.bundleId)
    }

    private fun removeBundleItem(discountBundle: CartListingUI.DiscountBundle) {
        cartAnalytics.trackDiscountBundleRemoved(discountBundle)
        deleteBundle(bundleId = discountBundle.bundleId)
    }

    private fun toggleAccessoriesExpand() {
        viewModelScope.launch(accessoriesErrorHandler) {
            reduce {
                // Flips the state's expandedAccessory flag. This is a separate field from
                // accessoriesBlock.isExpanded, which handleCartData carries over between rebuilds.
                copy(expandedAccessory = !expandedAccessory)
            }
        }
    }

    /**
     * Validity is recomputed from the current email text inside reduce, so the result matches
     * the form state at the moment of the update.
     */
    private fun validateEmail() {
        viewModelScope.launch {
            // An empty email does not match the pattern, so showEmailError becomes true for it,
            // even though isCustomerInfoValid accepts an empty email.
            reduce {
                copy(
                    showEmailError = !Patterns.EMAIL_ADDRESS.matcher(customerInfo.email).matches()
                )
            }
        }
    }

    /**
     * Collects the ids the showcase popup should point at, with two cases. If bundleId is a plain
     * cart item, the result is its id plus the ids of its related items. Otherwise the gift bundle
     * containing that id anywhere is used. For example, plain item 42 with related items 43 and an
     * empty id gives [42, 43].
     */
    private fun collectBundleIds(
        cartData: CartDataFull,
        bundleId: String
    ): List<String> {
        val itemIds = mutableListOf<String>()
        val bundle = cartData.cartItems.find{ it.id == bundleId }
        if (bundle == null) {
            // No plain cart item matches, so look for a gift bundle that holds the id anywhere inside
            val fullBundle = cartUiMapper.mapListings(
                cartData.bundles,
                emptyList(),
                emptyList()
            ).filterIsInstance<CartListingUI.GiftBundle>()
                .find {
                    it.bundleId == bundleId ||
                            it.items.any { item ->
                                item.mainProduct.cartItemId == bundleId ||
                                        item.relatedItems.any { subItem ->
                                            subItem.cartItemId == bundleId
                                        }
                            } || it.gifts.any { gift ->
                        gift.cartItemId == bundleId
                    }
                }
            // For a gift bundle, cartItemKey values are used rather than cartItemId, followed by
            // the selectGift bundleLabel and the summaryId when those parts exist.
            fullBundle?.let { bundle ->
                itemIds.addAll(bundle.items.map { item -> item.mainProduct.cartItemKey })
                itemIds.addAll(bundle.items.flatMap { item -> item.relatedItems.map { it.cartItemKey } })
                itemIds.addAll(bundle.gifts.map { item -> item.cartItemKey })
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
        // Empty ids are dropped. If nothing remains, startShowcase skips the popup and still
        // highlights the gift.
        return itemIds.filter { it.isNotEmpty() }
    }


    // Переменные для хранения последней полученной корзины и списка аксессуаров ("Рекомендуем добавить")
    private val relatedItemsState = MutableStateFlow<List<CartUpsale>>(emptyList())
    private fun onDeleteBundleClick(bundle: CartListingUI.GiftBundle) {
        // Reached through GiftBundleRemoved; it tracks the event and then deletes through
        // deleteBundle.
        cartAnalytics.trackBundleDeleted(bundle)
        deleteBundle(bundle.bundleId)
    }

    /**
     * Only sets the flag to the argument and never inspects the name. validatePhone below works
     * the same way for the phone flag.
     */
    private fun validateName(showError: Boolean) {
        viewModelScope.launch {
            reduce { copy(showNameError = showError) }
        }
    }

    private fun deleteItem(product: CartListingUI.Product) {
        cartAnalytics.trackProductDeleted(product)
        viewModelScope.launch(exceptionHandler) {
            // While the request runs, pendingAction marks a deletion in progress. If the request
            // fails, setError resets it to None.
            reduce { copy(pendingAction = CartScreenAction.DeleteItem) }
            // A null cart from the repository throws here, so the coroutine ends in
            // exceptionHandler and the code below does not run.
            val cartData = cartRepository.deleteItem(product.cartItemId)!!
            // Список рекомендованных аксессуаров приходит отдельно, может случиться так, что придет ошибка
            // В этом случае ее игнорируем, что бы это не мешало удалению товара из корзины.
            val relatedProducts = runCatching { cartRepository.getUpsale() }.getOrElse { emptyList() }
            cartDataState.update { cartData }
            relatedItemsState.update { relatedProducts }
            reduce { copy(pendingAction = CartScreenAction.None) }
            hideSwipedItem()
        }
    }

    private fun validatePhone(showError: Boolean) {
        viewModelScope.launch {
            reduce { copy(showPhoneError = showError) }
        }
    }

    private fun deleteAccessories(relatedItem: CartListingUI.RelatedItem) {
        cartAnalytics.trackRelatedItemDeleted(relatedItem)
        // Unlike deleteItem, this does not refresh the upsale list; relatedItemsState keeps its
        // previous value.
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(pendingAction = CartScreenAction.DeleteItem) }
            val cartData = cartRepository.deleteRelatedItem(relatedItem.parentCartItemId, relatedItem.cartItemId)!!
            cartDataState.update { cartData }
            reduce { copy(pendingAction = CartScreenAction.None) }
            hideSwipedItem()
        }
    }

    // Ищет товар или сопутствующий товар по id, в том числе внутри наборов
    private fun findListingItem(state: CartState, id: String): CartListingUI? {
        // Scans top-level items in order and returns the first match. Inside bundles it checks
        // each main product first and then its related items. Gifts in GiftBundle.gifts are not
        // searched. A miss returns null, and changeCartItemQuantity then only skips its analytics
        // event.
        for (item in state.items) {
            when (item) {
                is CartListingUI.GiftBundle -> for ((product, relatedItems) in item.items) {
                    if (product.cartItemId == id) return product
                    relatedItems.firstOrNull { it.cartItemId == id }?.let { return it }
                }
                is CartListingUI.BoxBundle -> for ((product, relatedItems) in item.items) {
                    if (product.cartItemId == id) return product
                    relatedItems.firstOrNull { it.cartItemId == id }?.let { return it }
                }
                is CartListingUI.DiscountBundle -> for ((product, relatedItems) in item.items) {
                    if (product.cartItemId == id) return product
                    relatedItems.firstOrNull { it.cartItemId == id }?.let { return it }
                }
                is CartListingUI.Product -> if (item.cartItemId == id) return item
                is CartListingUI.RelatedItem -> if (item.cartItemId == id) return item
                else -> {}
            }
        }
        return null
    }

    private fun openCCTab() {
        // Reached through AboutLoyaltyOpened and opens the aboutLoyalty destination.
        navigate(destinations.aboutLoyalty())
    }

    private fun openLoyaltyProgram(isChecked: Boolean) {
        // The click is tracked even when no isAeroflot program exists and nothing is opened.
        cartAnalytics.trackLoyaltyProgramClicked()
        val restrictions = getValue().restrictions
        val relatedItemPairs = mutableListOf<RelatedItemPair>()
        // Builds one pair per related item of each plain cart item. For example, item A with
        // related items r1 and r2 gives (A, r1) and (A, r2). Items inside bundles are not
        // included.
        cartDataState.value?.cartItems?.let { items ->
            for (cartItem in items) {
                for (relatedItem in cartItem.relatedItems.items) {
                    relatedItemPairs.add(RelatedItemPair(cartItem.id, relatedItem.id))
                }
            }
        }
        val program = getValue().partnerLoyaltyPrograms.firstOrNull { it.isAeroflot }
        if (program != null) {
            navigate(destinations.relatedProducts(program.index, isChecked, restrictions, relatedItemPairs))
        }
    }

    private fun handleBannerClick(banner: CartBanner) {
        viewModelScope.launch(exceptionHandler) {
            // A banner with a null or empty url does nothing.
            val url = banner.url?.takeIf { it.isNotEmpty() } ?: return@launch
            // A url kind supplied with the banner is used as it is; only when it is absent is the
            // kind resolved from the url through the repository. The banner path passes true as
            // fromScanner.
            val codeKind: CodeKindWrapper = banner.urlKind ?: codeKindRepository.getCodeKind(url)
            handleCodeKind(codeKind, true)
        }
    }

    private fun handleBannerCloseClick(banner: CartBanner) {
        viewModelScope.launch {
            // The banner is removed by equality from the current list only. The next
            // handleCartData run sets banners from cart.banners again, so a closed banner returns
            // with the next cart update.
            reduce { copy(banners = banners - banner) }
        }
    }

    /**
     * Called by the combine in init for every emission of any of its sources. relatedItems
     * receives the stored cart items, and hiddenItems receives the cartItemIds of items currently
     * in progress.
     */
    private suspend fun handleCartData(
        cart: CartDataFull,
        favorites: List<String>,
        relatedItems: List<CartItem>,
        hiddenItems: List<String>,
    ) {
        // Plain products come before bundles in the rebuilt list, and items is replaced as a whole
        // on every run.
        val products = cartUiMapper.mapProducts(cart.cartItems, favorites, hiddenItems)
        val gifts = cartUiMapper.mapListings(cart.bundles, favorites, hiddenItems)
        val listing = mutableListOf<CartListingUI>()
        listing.addAll(products)
        listing.addAll(gifts)
        // Сохраняем раскрытость блока аксессуаров из текущего состояния
        val accessoriesBlock = cartUiMapper.mapAccessories(cart.upsale, relatedItems.map { it.productId }, hiddenItems)
            ?.let { block ->
                getValue().accessoriesBlock?.let { block.copy(isExpanded = it.isExpanded) } ?: block
            }
        // total stays null when the cart has no total, and openCredit then passes null for both
        // sum and discount.
        val totalUi = cart.total?.let { cartUiMapper.mapTotal(it) }
        val checkoutUi = cartUiMapper.mapCheckout(cart.creditRestriction)
        reduce {
            copy(
                cart = cart,
                items = listing,
                banners = cart.banners,
                accessoriesBlock = accessoriesBlock,
                total = totalUi,
                checkout = checkoutUi,
            )
        }
    }

    private fun selectGift(
        bundle: CartListingUI.GiftBundle,
        selectedGift: CartListingUI.GiftBundle.Gift,
    ) {
        // The tapped gift is passed as the one the user needs to buy, so it reaches the
        // select-gifts screen as a preselection.
        openSelectGifts(bundle, selectedGift)
    }

    private fun redirectToMobile() {
        navigate(destinations.orderInfo())
    }

    private fun handleCodeKind(wrapper: CodeKindWrapper, fromScanner: Boolean) {
        // MAIN opens the catalog, UNKNOWN opens the url in a web view, and PRODUCT opens product
        // details with BlockType.LIST_CART. Every other kind is ignored.
        when (wrapper.entityType) {
            CodeKindType.MAIN -> navigate(destinations.catalog())
            CodeKindType.UNKNOWN -> navigate(destinations.webView(wrapper.url, false, fromScanner, false))
            CodeKindType.PRODUCT -> openBlock(wrapper.entityId, BlockType.LIST_CART)
            else -> Unit
        }
    }

    private fun checkSelectionState() {
        // Restricted products open a separate screen, and neither validation nor checkout runs on
        // this path.
        if (hasRestrictions(getValue().checkout)) {
            navigate(
                destinations.restrictedProducts(
                    hasLoyaltyCard = restrictionFlag(getValue().checkout),
                    restrictedProducts = restrictedProducts(getValue().checkout)
                )
            )
            return
        }
        // With no restrictions, this continues to the contact data check, which leads to checkout.
        refreshLoyalty()
    }

    private fun handleGiftsSelection(bundleId: String, gifts: List<CartGift>) {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            // Every chosen gift is sent with quantity 1. A null cart throws and ends the coroutine
            // in exceptionHandler.
            val cartData = cartRepository.selectGifts(
                bundleId,
                gifts.map { GiftSelectionItem(it.id, 1) }
            )!!
            cartDataState.update { cartData }
            vibrator.vibrate(TPVibrator.Style.Selection)
            reduce { copy(isLoading = false) }
            // The showcase is called after the loader is cleared. Its delay keeps this coroutine
            // alive, but the screen is not blocked while it waits.
            showGiftShowcase(cartData, bundleId)
        }
    }

    private fun openCatalog() {
        navigate(destinations.catalog())
    }

    private fun openPartnerLoyaltyProgram(program: CartPartnersLoyaltyProgram) {
        // The isAeroflot program gets its own analytics event; other programs are tracked by name.
        // Both then open the same destination by index.
        if (program.isAeroflot) {
            cartAnalytics.partnerProgramActiveClick()
        } else {
            cartAnalytics.partnerProgramClick(program.name)
        }
        navigate(destinations.partnerLoyaltyProgram(program.index))
    }

    private fun hideSwipedItem() {
        // The effect is sent from a new coroutine, so a caller that also navigates does not wait
        // for it.
        viewModelScope.launch {
            mutableEffects.send(SwipeEvent.HideSwipedItem)
        }
    }

    // Carries the warranty selection of the current list over to the rebuilt one.
    private fun keepWarrantySelection(
        list: List<CartListingUI>,
        state: CartState
    ): List<CartListingUI> {
        // Maps each new listing to a copy carrying isSelected from the previous state's item with
        // the same id. Top-level products are matched by cartItemId. Bundles are matched by
        // bundleId, then their items by mainProduct.cartItemId, then related items by cartItemId.
        // RelatedItem listings pass through unchanged.
        return list.map { listing ->
            when (listing) {
                is CartListingUI.Product -> {
                    // Only top-level products are searched, so a product that moved into a bundle
                    // is not matched here.
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.Product)?.cartItemId == listing.cartItemId
                    }
                    if (previous != null) {
                        val previousWarranties = (previous as CartListingUI.Product).warranties
                        // When the previous product had no warranties, the new warranties are kept
                        // exactly as mapped.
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

                is CartListingUI.BoxBundle -> {
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.BoxBundle)?.bundleId == listing.bundleId
                    }
                    if (previous != null) {
                        // The cast cannot fail, because firstOrNull only matched an element that
                        // was already a BoxBundle with this id.
                        val previousBundle = previous as CartListingUI.BoxBundle
                        listing.copy(
                            items = listing.items.map { item ->
                                val previousItem = previousBundle.items.firstOrNull {
                                    it.mainProduct.cartItemId == item.mainProduct.cartItemId
                                }
                                // A bundle item without a previous counterpart is kept as mapped.
                                if (previousItem != null) {
                                    // Inside bundles, == true turns a missing previous warranty or
                                    // related item into false. For example, a newly added related
                                    // item always starts with isSelected false.
                                    val mainProduct = item.mainProduct.copy(
                                        warranties = item.mainProduct.warranties?.copy(
                                            isSelected = previousItem.mainProduct.warranties?.isSelected == true
                                        )
                                    )
                                    val relatedItems = item.relatedItems.map { related ->
                                        related.copy(
                                            warranties = related.warranties?.copy(
                                                isSelected = previousItem.relatedItems
                                                    .firstOrNull { it.cartItemId == related.cartItemId }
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

                is CartListingUI.DiscountBundle -> {
                    // The same carry-over as for BoxBundle, applied to discount bundles.
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.DiscountBundle)?.bundleId == listing.bundleId
                    }
                    if (previous != null) {
                        val previousBundle = previous as CartListingUI.DiscountBundle
                        listing.copy(
                            items = listing.items.map { item ->
                                val previousItem = previousBundle.items.firstOrNull {
                                    it.mainProduct.cartItemId == item.mainProduct.cartItemId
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
                                                    .firstOrNull { it.cartItemId == related.cartItemId }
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
                    // The same carry-over for gift bundles. Only items are updated; the bundle's
                    // gifts keep their mapped values.
                    val previous = state.items.firstOrNull {
                        (it as? CartListingUI.GiftBundle)?.bundleId == listing.bundleId
                    }
                    if (previous != null) {
                        val previousBundle = previous as CartListingUI.GiftBundle
                        listing.copy(
                            items = listing.items.map { item ->
                                val previousItem = previousBundle.items.firstOrNull {
                                    it.mainProduct.cartItemId == item.mainProduct.cartItemId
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
                                                    .firstOrNull { it.cartItemId == related.cartItemId }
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

    /**
     * Contact data is valid when all three hold: the phone has exactly CustomerInfo.PHONE_LENGTH
     * digits, the normalized name passes the configured name check, and the email is empty or
     * valid. Both checkout paths call it before openCheckout.
     */
    private fun isCustomerInfoValid(info: CustomerInfo): Boolean {
        return phoneDigits(info.phone).length == CustomerInfo.PHONE_LENGTH &&
            isValidName(nameValidationConfig, normalizeName(info.name)) &&
            (info.email.isEmpty() || isValidEmail(info.email))
    }

    /**
     * Throws on a null cart, so the caller's exception handler decides what the user sees.
     */
    private suspend fun fetchCartData(): CartDataFull =
        cartRepository.getCart()!!

    private suspend fun fetchAeroflotRestrictions(): CartAeroflotRestrictions? =
        cartRepository.getAeroflotRestrictions()

    private suspend fun fetchPartnersLoyaltyPrograms(): List<CartPartnersLoyaltyProgram> =

        cartRepository.getPartnersLoyaltyPrograms()

    private fun loadCart(loader: CartState.Loader = CartState.Loader.INITIAL) {
        viewModelScope.launch(loadCartExceptionHandler) {
            // The loader kind is set first. INITIAL is the default; RefreshEvent and
            // continueAeroflot pass FOREGROUND.
            reduce { copy(loader = loader) }

            // All parts of the cart are requested in parallel
            val cartData = async { cartRepository.getCart() }
            val restrictions = async { fetchAeroflotRestrictions() }
            val partnerLoyaltyPrograms = async { fetchPartnersLoyaltyPrograms() }
            // Upsale is awaited at once, while the other three requests keep running. A failure in
            // any of the four ends this coroutine in loadCartExceptionHandler, which only prints
            // it, so none of the writes below happen.
            val upsale = async { cartRepository.getUpsale() }.await()

            // Fields already typed keep their values. Empty ones are filled from the authorized
            // phone and from the name and email stored in encryptedPreferencesStorage. isCartEmpty
            // is read from items before the new cart is written, so on the first load it is true.
            val userInfo = CustomerInfo(
                phone = phoneOrElse(getValue().customerInfo.phone) { authorizeRepository.userPhoneOrDefault() },
                isCartEmpty = getValue().items.isEmpty(),
                name = formatName(
                    getValue().customerInfo.name.ifEmpty { encryptedPreferencesStorage.getUserName() ?: "" }
                ),
                email = getValue().customerInfo.email.ifEmpty { encryptedPreferencesStorage.getUserEmail() ?: "" },
            )

            // Writing the cart here starts the init collectors: the credit restart, the list
            // rebuild and the bonus number reset.
            cartDataState.update { cartData.await() }
            relatedItemsState.update { upsale }
            reduce {
                copy(
                    customerInfo = userInfo,
                    restrictions = restrictions.await(),
                    partnerLoyaltyPrograms = partnerLoyaltyPrograms.await(),
                )
            }
            reduce { hideLoader() }
            // Loyalty is loaded in its own coroutine under exceptionHandler, so a loyalty failure
            // shows an error without undoing the cart that has already loaded.
            loadCartLoyalty()
            // Reads the programs from state after the reduce above, so the swiper gets the list
            // just loaded.
            updateLoyaltyProgramSwiper(getValue().partnerLoyaltyPrograms)
        }
    }

    private fun loadCartLoyalty() {
        viewModelScope.launch(exceptionHandler) {
            loadCartLoyaltyBlocking()
        }
    }

    private suspend fun loadCartLoyaltyBlocking() {
        // The applied items request starts before the authorization check. When the user is not
        // authorized, the method returns early, and coroutineScope still waits for that request to
        // finish.
        coroutineScope {
            val appliedLoyaltyItemsDeferred = async { cartRepository.getAppliedLoyaltyItems() }
            if (!authorizeRepository.isAuthorized()) {
                // Only loyaltyPrivileges is cleared on this path; loyaltyState and
                // appliedLoyaltyItems keep their previous values.
                reduce { copy(loyaltyPrivileges = null) }
                return@coroutineScope
            }
            val loyaltyItemsDeferred = async { cartRepository.getAllLoyaltyItems() }
            // Both requests run concurrently. Their results are written together in one reduce, so
            // the rows and the raw data never disagree.
            val loyaltyPrivileges = loyaltyItemsDeferred.await()
            val appliedLoyaltyItems = appliedLoyaltyItemsDeferred.await()
            reduce {
                copy(
                    loyaltyState = CartLoyaltyState.Authorized(buildLoyaltyPrivilegeItems(appliedLoyaltyItems, loyaltyPrivileges)),
                    loyaltyPrivileges = loyaltyPrivileges,
                    appliedLoyaltyItems = appliedLoyaltyItems,
                )
            }
        }
    }

    private fun openProductPriceDetails(product: CartListingUI.Product) {
        val value = product.price
        val oldValue = product.oldPrice.orZero()
        // Only the current and old prices are carried over. The remaining fields are passed as 0.
        val price = ProductV2Price(value, 0, oldValue, 0, 0, emptyList())
        navigate(destinations.priceInfo(price))
    }

    private fun openBundlePriceDetails(bundle: CartListingUI.Summary) {
        // A missing price or old price becomes 0 through orZero. The other ProductV2Price fields
        // are passed as 0 with no discounts.
        val value = bundle.price.orZero()
        val oldValue = bundle.oldPrice.orZero()
        val price = ProductV2Price(value, 0, oldValue, 0, 0, emptyList())
        navigate(destinations.priceInfo(price))
    }

    private fun openGiftBundlePriceDetails(bundle: CartListingUI.GiftBundle) {
        // Without a summary there is nothing to show, so a tap opens nothing.
        val priceInfo = bundle.summary ?: return
        val value = priceInfo.price.orZero()
        val oldValue = priceInfo.oldPrice.orZero()
        val price = ProductV2Price(value, 0, oldValue, 0, 0, emptyList())
        navigate(destinations.priceInfo(price))
    }

    private fun addToCart(item: CartAction.AddToCart) {
        // The tracker runs before the request, so the event is recorded even when adding fails.
        productAddedTracker.track(item)
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            // A null cart throws here and ends the coroutine in exceptionHandler, so isLoading is
            // then cleared by setError.
            val cart = cartRepository.addToCartNew(item.productId)!!
            // A failed upsale request must not break adding to the cart
            val upsale = runCatching { cartRepository.getUpsale() }.getOrElse { emptyList() }
            cartDataState.update { cart }
            relatedItemsState.update { upsale }
            reduce { copy(isLoading = false) }
            vibrator.vibrate(TPVibrator.Style.Selection)
        }
    }


    private fun updateLoyaltyProgramSwiper(programs: List<CartPartnersLoyaltyProgram>) {
        // One LoyaltyProgramItem is created per program, from its link, replacing whatever the
        // holder held before.
        webViewCacheHolder.setItems(
            programs.map { LoyaltyProgramItem(context, internetStatus, it.link) }
        )
        // Creates the views of the first programs in advance
        webViewCacheHolder.take(LOYALTY_PROGRAMS_SIZE).forEach { it.getView() }
    }

    private fun addGiftWarranty(
        cartItem: CartListingUI.GiftBundle.Gift,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) {
        // Reached through GiftWarrantyAdded and GiftWarrantyChosen; the warranty is attached to
        // the gift's cartItemId.
        cartAnalytics.trackWarranty(warranty)
        addWarranty(cartItemId = cartItem.cartItemId, article = warranty.article)
    }

    private fun addProductWarranty(
        product: CartListingUI.Product,
        warranty: CartListingUI.Product.Warranties.WarrantiesGroup.Warranty
    ) {
        cartAnalytics.trackWarranty(warranty)
        addWarranty(
            cartItemId = product.cartItemId,
            article = warranty.article,
        )
    }

    private fun addWarranty(cartItemId: String, article: String) {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            // The warranty is added as a related item with quantity 1 under the parent cart item.
            val fullCart = cartRepository.addRelatedItem(
                productArticle = article,
                parentBasketId = cartItemId,
                quantity = 1,
            )
            cartDataState.update { fullCart }
            vibrator.vibrate(TPVibrator.Style.Selection)
            reduce { copy(isLoading = false) }
            // The replacement showcase uses the parent cartItemId as the bundle id and the article
            // to find the new related item. It is skipped when the repository returned no cart.
            fullCart?.let { startReplacementShowcase(it, cartItemId, article) }
        }
    }

    private fun openCheckout() {
        viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            // Logistics and order info are requested one after the other, with the phone formatted
            // by PhoneUtils and isCreditType set to false.
            val logistics = cartRepository.getLogistics()
            val selection = getValue().customerInfo
            val phoneNumber = PhoneUtils.format(selection.phone)
            val deliveryInfo = cartRepository.getOrderInfo(
                userPhone = phoneNumber,
                userName = selection.name,
                isCreditType = false,
                userEmail = selection.email,
            )
            val result = logistics.success
            // A successful logistics result sends the user straight to the thank-you url;
            // otherwise the order url is opened.
            val orderUrl = if (result) {
                deliveryInfo.orderThankYouUrl
            } else {
                deliveryInfo.orderUrl
            }
            // Navigation happens before the loader is cleared. A failure in either request skips
            // both, and setError clears the loader instead.
            navigate(destinations.webView(orderUrl, false, false, false))
            reduce { copy(isLoading = false) }
        }
    }

    private fun openCredit() {
        val creditData = getValue().total
        val selection = getValue().customerInfo
        // The destination is built before any waiting, so it uses the total and contact data from
        // the moment of the call. For example, totalPrice 10000 and totalSum 8500 give a discount
        // of 1500; a null total gives null for both.
        val creditDeferred = cartCreditsRepository.getCartCreditDeferred()
        val effect = destinations.payLater(
            cartTotalCost = creditData?.totalSum,
            discount = creditData?.let { it.totalPrice - it.totalSum },
            userPhone = PhoneUtils.format(selection.phone),
            userName = selection.name,
            userEmail = selection.email,
            aeroflotBonusCard = preferencesStorage.aeroflotBonusNumber,
        )
        // When the credit deferred is already complete, navigation happens at once. Otherwise the
        // loader is shown until join returns.
        if (creditDeferred.isCompleted) {
            navigate(effect)
        } else viewModelScope.launch(exceptionHandler) {
            reduce { copy(isLoading = true) }
            creditDeferred.join()
            reduce { copy(isLoading = false) }
            navigate(effect)
        }
    }

    private fun openPrimaryDestination() {
        // Reached through PrimaryEvent and opens favorites.
        navigate(destinations.favorites())
    }

    private fun openSecondaryDestination() {
        // Reached through SecondaryDestination and opens the deep link destination.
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
        // The item is looked up only for analytics. An id that is not found still changes the
        // quantity, just without the event.
        val item = findListingItem(getValue(), cartItemId)
        if (item != null) cartAnalytics.trackQuantityChange(item, quantity)
        // Each item gets its own handler built from its id, so a quantity failure is handled per
        // item by QuantityErrorHandler rather than by setError.
        viewModelScope.launch(createExceptionHandler(cartItemId)) {
            reduce { copy(isLoading = true) }
            val updatedCart = cartRepository.changeQuantity(
                cartItemId = cartItemId,
                quantity = quantity,
            )
            // The callback runs after the request succeeds and before the cart is written. The
            // UpdateQuantity path uses the default no-op.
            onQuantityChanged()
            cartDataState.update { updatedCart }
            reduce { copy(isLoading = false) }
        }
    }

    /**
     * The quantity change again, under the given handler (QuantityErrorHandler's retry at the
     * server's maximum).
     */
    internal fun executeActionFor(cartItemId: String, quantity: Int, handler: CoroutineExceptionHandler) {
        // This does not set isLoading to true itself; it only resets it after the repeated request
        // succeeds.
        viewModelScope.launch(handler) {
            val updatedCart = cartRepository.changeQuantity(cartItemId = cartItemId, quantity = quantity)
            cartDataState.update { updatedCart }
            reduce { copy(isLoading = false) }
        }
    }

    /** A state change from outside the class (its handlers: handleDefaultException, clearQuantityError). */
    internal suspend fun invokeWithinScope(change: (CartState) -> CartState) = reduce { change(this) }

    private fun findRelatedItemId(
        cartData: CartDataFull,
        parentCartItemId: String,
        relateItemArticle: String,
    ): String? {
        // Plain cart items are checked first: the parent is matched by id and the related item by
        // article, and the related item's id is returned.
        val primaryItem = cartData.cartItems.find { it.id == parentCartItemId }
        primaryItem?.relatedItems?.items?.find { it.article == relateItemArticle }?.id?.let {
            return it
        }
        val items = cartUiMapper.mapListings(cartData.bundles, emptyList(), emptyList())
            .filterIsInstance<CartListingUI.GiftBundle>()
        // Gift bundles are checked next, in order. Within each bundle, a main product matching the
        // parent wins over a gift matching it. For example, a warranty article added to a gift
        // returns that gift's new related cartItemId. The first bundle giving a non-null id
        // decides the result.
        return items.firstNotNullOfOrNull { bundle ->
            val bundledItem = bundle.items.find { it.mainProduct.cartItemId == parentCartItemId }
            bundledItem?.relatedItems?.find {
                it.article == relateItemArticle
            }?.cartItemId?.let {
                return@firstNotNullOfOrNull it
            }
            val gift = bundle.gifts.find { it.cartItemId == parentCartItemId }
            gift?.relatedItems?.find {
                it.article == relateItemArticle
            }?.cartItemId
        }
    }

    private fun openBlock(productId: String, type: BlockType) {
        // Callers pass an article as productId, together with the block type the details screen
        // should use.
        navigate(destinations.productDetails(productId, type))
    }

    private fun showProductPrice(product: CartListingUI.Product) {
        // personalOfferPrice repeats the current price, benefit is 0, and only
        // ProductPersonalOfferDiscount entries of appliedDiscount are kept.
        val price = ProductV2Price(
            default = product.price,
            marketing = product.marketingPrice.orZero(),
            old = product.oldPrice.orZero(),
            benefit = 0,
            personalOfferPrice = product.price,
            discounts = product.appliedDiscount.filterIsInstance<ProductPersonalOfferDiscount>(),
        )
        navigate(destinations.priceInfo(price))
    }

    /**
     * Each edit launches its own coroutine, so fast successive edits are applied in launch order
     * only as far as reduce preserves it.
     */
    private fun changeEmail(email: String) {
        viewModelScope.launch {
            reduce { copy(customerInfo = customerInfo.copy(email = email)) }
        }
    }

    private fun showMessage(text: String, count: Int) {
        // Opens the quantity picker. The two message helpers below pass a cartItemId as text and
        // the current quantity as count.
        navigate(destinations.quantityPicker(text, count))
    }

    private fun changeGiftWarrantiesVisibility(bundle: CartListingUI.GiftBundle, gift: CartListingUI.GiftBundle.Gift) {
        viewModelScope.launch(accessoriesErrorHandler) {
            // toggleGiftWarranties is applied to the current state only, and a failure is dropped
            // by accessoriesErrorHandler.
            reduce { toggleGiftWarranties(bundle, gift) }
        }
    }

    private fun showGiftMessage(gift: CartListingUI.GiftBundle.Gift) {
        showMessage(gift.cartItemId, gift.quantity)
    }

    private fun changeName(name: String) {
        viewModelScope.launch {
            // The raw input is stored. Normalization and validation happen later in
            // isCustomerInfoValid, and openCheckout formats the phone.
            reduce { copy(customerInfo = customerInfo.copy(name = name)) }
        }
    }

    private fun showProductMessage(product: CartListingUI.Product) {
        showMessage(product.cartItemId, product.quantity)
    }

    private fun changePhone(phone: String) {
        viewModelScope.launch {
            reduce { copy(customerInfo = customerInfo.copy(phone = phone)) }
        }
    }

    private fun openSelectGifts(bundle: CartListingUI.GiftBundle, needToBuy: CartListingUI.GiftBundle.Gift?) {
        viewModelScope.launch(accessoriesErrorHandler) {
            // A bundle without items or without offered products opens nothing.
            val parentProduct = bundle.items.firstOrNull()?.mainProduct ?: return@launch
            // The gifts to choose are the bundle's offered products (selectGift), not the gifts already in it.
            val offered = bundle.selectGift?.products?.map { p ->
                CartListingUI.GiftBundle.Gift(p.cartItemId, p.productId, "", p.article, p.image, p.name, p.price, 1,
                    p.isFavorite, emptyList(), null, p.sectionName, p.brand, p.categories)
            }?.takeIf { it.isNotEmpty() } ?: return@launch
            // The count of gifts already in the bundle is passed along with the offered products
            // and the optional preselected gift.
            navigate(destinations.selectGifts(bundle.bundleId, parentProduct, offered, listOfNotNull(needToBuy), bundle.gifts.size))
        }
    }

    private fun changeGiftFavoriteStatus(gift: CartListingUI.GiftBundle.Gift) {
        viewModelScope.launch(exceptionHandler) {
            // The tapped gift's current favorite flag decides the call: a non-favorite is added
            // and a favorite is removed, by productId.
            if (!gift.isFavorite) favoritesRepository.addToFavorites(listOf(gift.productId)) else favoritesRepository.removeFromFavorites(listOf(gift.productId))
        }
    }

    private fun showAuthMessage() {
        // Reached through WarrantySelected and RelatedItemSelected. The auth message text is
        // passed to the web view destination with the flags true, false, false.
        showStyledMessage(resourcesRepository.getString(CartStrings.authMessage), true, false, false)
    }

    private fun changeProductFavoriteStatus(product: CartListingUI.Product) {
        viewModelScope.launch(exceptionHandler) {
            // Same add or remove rule as for gifts, applied to the product's productId.
            if (!product.isFavorite) favoritesRepository.addToFavorites(listOf(product.productId)) else favoritesRepository.removeFromFavorites(listOf(product.productId))
        }
    }

    private fun showStyledMessage(text: String, flag1: Boolean, flag2: Boolean, flag3: Boolean) {
        // The text goes into the same argument that handleCodeKind fills with a URL.
        navigate(destinations.webView(text, flag1, flag2, flag3))
    }

    fun continueAeroflot(action: (CartDestinations) -> Unit) {
        // Starts a FOREGROUND load, then calls action for each non-null cart once the state has no
        // loader. mapLatest drops an earlier wait when a newer cart arrives. Because launchIn
        // keeps collecting, later cart updates call action again.
        loadCart(CartState.Loader.FOREGROUND)
        // Each loaded cart waits for the first state without a loader before continuing
        cartDataState.filterNotNull().mapLatest { _ ->
            mutableState.filter { it.loader == null }
                .take(1)
                .collect { _ -> action(destinations) }
        }.launchIn(viewModelScope)
    }

    fun handleAction(action: CartAction) {
        // The single entry point for screen actions. Most branches hide the swiped row first.
        // Deletions, favorites, form edits, quantity changes and a few others do not; deletions
        // hide it after their request completes instead.
        when (action) {
            is CartAction.ItemSelected -> { hideSwipedItem(); openBundlePriceDetails(action.item.summary) }
            is CartAction.BundleAltSelected -> { hideSwipedItem(); openBundlePriceDetails(action.bundle.summary) }
            is CartAction.ItemRemoved -> removeItem(action.item)
            // Sends the loaded cart to analytics only; nothing is reloaded here.
            CartAction.LoadCart -> sendLoadCart()
            CartAction.BackPressed -> { hideSwipedItem(); navigateUp() }
            // RefreshCart reloads with the INITIAL loader, while RefreshEvent further down uses
            // FOREGROUND.
            CartAction.RefreshCart -> { hideSwipedItem(); loadCart() }
            // The state is reset locally without a repository call. cartDataState keeps its cart,
            // so the next emission of the combine in init fills items again.
            CartAction.EmptyCart -> { hideSwipedItem(); viewModelScope.launch { reduce { resetState() } } }
            is CartAction.BannerClicked -> { hideSwipedItem(); handleBannerClick(action.banner) }
            is CartAction.BannerClosed -> { hideSwipedItem(); handleBannerCloseClick(action.banner) }
            is CartAction.ProductWarrantiesToggled -> { hideSwipedItem(); showProductMessage(action.product) }
            is CartAction.ProductSelected -> { hideSwipedItem(); openBlock(action.product.article, BlockType.LIST_CART) }
            is CartAction.ProductReviewSelected -> deleteItem(action.product)
            is CartAction.ProductDetailSelected -> changeProductFavoriteStatus(action.product)
            is CartAction.ProductGiftSelected -> { hideSwipedItem(); showProductPrice(action.product) }
            is CartAction.ProductOptionSelected -> { hideSwipedItem(); viewModelScope.launch(accessoriesErrorHandler) { reduce { ProductWarrantiesToggleState(action.product)(this) } } }
            is CartAction.PartnerProgramSelected -> {
                // An isAeroflot program goes to openLoyaltyProgram with the expanded flag; any
                // other program opens its own page.
                hideSwipedItem(); if (action.program.isAeroflot) openLoyaltyProgram(action.expanded) else openPartnerLoyaltyProgram(action.program)
            }
            is CartAction.GiftBundleSelected -> { hideSwipedItem(); openSelectGifts(action.bundle, null) }
            is CartAction.SingleGiftSelected -> { hideSwipedItem(); handleGiftsSelection(action.id, listOf(action.giftId)) }
            is CartAction.GiftsListSelected -> { hideSwipedItem(); handleGiftsSelection(action.id, action.gifts) }
            is CartAction.GiftBundleChosen -> viewModelScope.launch(accessoriesErrorHandler) { cartDataState.value?.let { showGiftShowcase(it, action.bundle.bundleId) } }
            is CartAction.BundleSelected -> removeBundleItem(action.bundle)
            is CartAction.GiftBundleGiftSelected -> { hideSwipedItem(); selectGift(action.bundle, action.gift) }
            is CartAction.GiftSelected -> { hideSwipedItem(); openBlock(action.item.article, BlockType.LIST_CART) }
            is CartAction.GiftAltSelected -> changeGiftFavoriteStatus(action.gift)
            is CartAction.GiftWarrantySelected -> { hideSwipedItem(); changeGiftWarrantiesVisibility(action.bundle, action.gift) }
            is CartAction.GiftWarrantyAdded -> { hideSwipedItem(); addGiftWarranty(action.gift, action.warranty) }
            is CartAction.GiftBundlePriceSelected -> { hideSwipedItem(); openGiftBundlePriceDetails(action.bundle) }
            is CartAction.GiftBundleProductSelected -> { hideSwipedItem(); viewModelScope.launch(accessoriesErrorHandler) { reduce { GiftBundleWarrantiesToggleState(action.bundle, action.product)(this) } } }
            is CartAction.BundleAltProductSelected -> { hideSwipedItem(); changeProductWarrantiesVisibility(action.bundle, action.product) }
            is CartAction.BundleProductSelected -> { hideSwipedItem(); changeProductWarrantiesVisibility(action.bundle, action.product) }
            is CartAction.GiftDetailSelected -> { hideSwipedItem(); showGiftMessage(action.gift) }
            is CartAction.MessageShown -> { hideSwipedItem(); showMessage(action.text, action.count) }
            // The empty cart prompt opens the catalog.
            CartAction.EmptyCartShown -> { hideSwipedItem(); openCatalog() }
            CartAction.PrimaryEvent -> { hideSwipedItem(); openPrimaryDestination() }
            CartAction.RefreshEvent -> { hideSwipedItem(); loadCart(CartState.Loader.FOREGROUND) }
            is CartAction.AccessoriesOpened -> { hideSwipedItem(); openBlock(action.item.article, BlockType.ACCESSORIES) }
            is CartAction.AccessoriesExpandToggled -> { hideSwipedItem(); toggleAccessoriesExpand() }
            is CartAction.AddToCart -> { hideSwipedItem(); addToCart(action) }
            is CartAction.ProductLabelOpened -> { hideSwipedItem(); openProductLabel(action.product, action.label) }
            is CartAction.ProductWarrantySelected -> { hideSwipedItem(); addProductWarranty(action.product, action.warranty) }
            is CartAction.WarrantySelected, is CartAction.RelatedItemSelected -> { hideSwipedItem(); showAuthMessage() }
            is CartAction.RelatedItemAltSelected -> deleteAccessories(action.item)
            is CartAction.PhoneChanged -> changePhone(action.phone)
            // Shows the phone error without checking the phone; the name validation below does the
            // same. Email validation instead recomputes its error from the current text.
            CartAction.PhoneValidation -> validatePhone(true)
            is CartAction.NameChanged -> changeName(action.name)
            CartAction.NameValidation -> validateName(true)
            is CartAction.EmailChanged -> changeEmail(action.email)
            CartAction.EmailValidation -> validateEmail()
            is CartAction.Navigate -> { hideSwipedItem(); navigateToDestination() }
            is CartAction.AeroflotLoyaltyChecked -> { hideSwipedItem(); checkAeroflotLoyalty() }
            is CartAction.SelectionStateChecked -> { hideSwipedItem(); checkSelectionState() }
            is CartAction.CreditOpened -> { hideSwipedItem(); removeCreditRestrictionsAndOpenCredit() }
            CartAction.SecondaryDestination -> openSecondaryDestination()
            CartAction.AboutLoyaltyOpened -> { hideSwipedItem(); openCCTab() }
            // The rows' own senders, joined to the handlers written for them.
            is CartAction.GiftBundleRemoved -> onDeleteBundleClick(action.bundle)
            is CartAction.GiftBundleDetailsOpened -> { hideSwipedItem(); openGiftBundlePriceDetails(action.bundle) }
            is CartAction.BundleGiftChosen -> { hideSwipedItem(); selectGift(action.bundle, action.gift) }
            is CartAction.GiftWarrantyChosen -> { hideSwipedItem(); addGiftWarranty(action.gift, action.warranty) }
            // Both actions flip the same flag, so the result depends on the current value rather
            // than on which action arrived.
            CartAction.ExpandUpsale, CartAction.CollapseUpsale -> { hideSwipedItem(); toggleAccessoriesExpand() }
            is CartAction.UpdateQuantity -> changeCartItemQuantity(action.cartItemId, action.quantity)
        }
    }

    /**
     * A failed request: loaders and the pending action are cleared and the error is shown.
     */
    private fun setError(throwable: Throwable) {
        viewModelScope.launch {
            // An ErrorState thrown as is stays unchanged; any other throwable is wrapped with its
            // message, which may be null.
            reduce {
                copy(isLoading = false, pendingAction = CartScreenAction.None)
                    .withErrorState(throwable as? ErrorState ?: ErrorState(throwable.message))
            }
        }
    }

    /**
     * webViewCacheHolder is cleared when the view model is destroyed, so anything it holds does not
     * outlive this screen.
     */
    override fun onCleared() {
        webViewCacheHolder.clear()
    }
}
