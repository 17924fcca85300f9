package ru.ixvaza.cart

import android.content.Context
import androidx.lifecycle.viewModelScope
import validation.NameValidator
import validation.PhoneValidator
import codekind.CodeKindRepository
import resources.ResourcesRepository
import cartcommon.CartAnalytics
import cartcommon.CartConfig
import cartcommon.WebViewCacheHolder
import cartmapper.CartUiMapper
import favoritesstorage.FavoritesStorage
import flowutils.combine
import gamification.GameInteractor
import connectivity.InternetStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import ru.ixvaza.cart.model.CartRestrictions
import ru.ixvaza.cart.compose.CartLoyaltyState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.first
import cartui.LoyaltyResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.game.interactor.entryPointFlow
import ru.ixvaza.game.model.GameData
import ru.ixvaza.graphql.AuthorizeRepository
import ru.ixvaza.repo.cart.CartCreditsRepository
import ru.ixvaza.repo.cart.CartItemsStorage
import ru.ixvaza.repo.cart.CartRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.vibrator.TPVibrator

class CartViewModel(
    private val context: Context,
    private val cartRepository: CartRepository,
    private val cartCreditsRepository: CartCreditsRepository,
    cartItemsStorage: CartItemsStorage,
    private val favoritesRepository: FavoritesRepository,
    private val resourcesRepository: ResourcesRepository,
    private val destinations: CartDestinations,
    private val codeKindRepository: CodeKindRepository,
    private val authorizeRepository: AuthorizeRepository,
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
) : ComposeViewModel<CartState>(CartState(isMobileOrder = cartConfig.isMobileOrderEnabled())) {

    companion object

    /**
     * Null means no cart has been received yet; every collector below filters it out.
     */
    private val cartState = MutableStateFlow<CartDataFull?>(null)
    private val listState = MutableStateFlow<List<CartListingUI>>(emptyList())

    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        setError(throwable)
    }
    /**
     * Takes the same action as exceptionHandler, so errors from either end in setError.
     */
    private val cartErrorHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        setError(throwable)
    }
    /**
     * Failures in warranty-visibility changes are swallowed here, so they never reach setError and
     * never show the error state.
     */
    private val accessoriesErrorHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    init {
        // Called before the collectors are set up; cartState is a StateFlow, so a cart set in the
        // meantime is still seen by each collector when it starts.
        loadCart()

        // Each new non-null cart restarts the deferred credit request, so credit data follows the
        // latest cart contents.
        cartState
            .filterNotNull()
            .onEach { cartCreditsRepository.restartCartCreditDeferred() }
            .launchIn(viewModelScope)

        // distinctUntilChanged keeps repeated sign-in values from producing redundant state
        // updates.
        authorizeRepository
            .getSignedInFlow()
            .distinctUntilChanged()
            .onEach { invoke { copy(isLoggedIn = it) } }
            .launchIn(viewModelScope)

        // The cart is re-emitted with items from listState, so a list change redraws the cart
        // without reloading it; nothing is drawn until cartState first holds a non-null cart.
        combine(
            cartState.filterNotNull(),
            listState,
            favoritesStorage.observeFavorites(),
            cartItemsStorage.observeItems(),
            cartItemsStorage.observeExtraItems(),
        ) { cart, items, favorites, storedItems, storedExtraItems ->
            handleCartData(cart.copy(cartItems = items), favorites, storedItems, storedExtraItems)
        }
            .launchIn(viewModelScope)

        // This runs on every cart emission, so the bonus number is cleared again each time an
        // empty cart arrives, not only on the first.
        cartState
            .filterNotNull()
            .onEach {
                if (it.cartItems.isEmpty()) {
                    // An empty cart resets the stored bonus number
                    preferencesStorage.setAeroflotBonusNumber("")
                }
            }
            .launchIn(viewModelScope)

        gameInteractor
            .entryPointFlow(GameData.EntryPointScreen.CART)
            .onEach { entryPointName ->
                invoke {
                    copy(
                        gamificationData = mapGameDataToUI(entryPointName)
                    )
                }
            }.launchIn(viewModelScope)
    }

    private fun changeProductWarrantiesVisibility(
        c: CartListingUI.BoxBundle,
        d: CartListingUI.Product,
    ) {
        // Launched in viewModelScope, so the change is cancelled when the view model is cleared.
        viewModelScope.launch(accessoriesErrorHandler) {
            invoke { copy(pendingFlow = changeWarrantiesVisibility(c, d)) }
        }
    }

    /**
     * Overload for discount bundles; follows the same path as the BoxBundle version.
     */
    private fun changeProductWarrantiesVisibility(
        c: CartListingUI.DiscountBundle,
        d: CartListingUI.Product,
    ) {
        viewModelScope.launch(accessoriesErrorHandler) {
            invoke { copy(pendingFlow = changeWarrantiesVisibility(c, d)) }
        }
    }

    /**
     * Builds exactly one row per bonus account, then always one coupon row and one gift row, even
     * when their balances are 0.
     */
    private fun buildLoyaltyPrivilegeItems(
        loyaltyItems: List<ru.ixvaza.repo.cart.data.CartLoyaltyItem>,
        privileges: ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
    ): List<CartLoyaltyState.Authorized.Item> {
        val items = ArrayList<CartLoyaltyState.Authorized.Item>()
        // Numbers of the loyalty items already in the cart; each privilege is marked applied when
        // its number appears here.
        val appliedNumbers = ArrayList<String>()
        for (element in loyaltyItems) {
            appliedNumbers.add(element.number)
        }

        // Бонусные накопительные
        items.addAll(privileges.ixvazaBonus.map {
            CartLoyaltyState.Authorized.Item(
                balance = it.balance,
                type = CartLoyaltyState.CartLoyaltyType.BONUS,
                title = LoyaltyResources.bonusTitle,
                status = it.active && it.locked,
                couponToApplyCount = if (appliedNumbers.contains(it.number)) {
                    LoyaltyResources.appliedBadge
                } else 0,
                isCouponApplied = appliedNumbers.contains(it.number)
            )
        })
        // Скидочные купоны
        val couponsCount = privileges.coupons
            .filter { appliedNumbers.contains(it.number) }
            .sumBy { it.balance }
        items.add(
            CartLoyaltyState.Authorized.Item(
                balance = couponsCount,
                type = CartLoyaltyState.CartLoyaltyType.COUPON,
                title = LoyaltyResources.couponTitle,
                status = false,
                couponToApplyCount = if (couponsCount > 0) LoyaltyResources.appliedBadge else 0,
                isCouponApplied = couponsCount > 0
            )
        )
        // Подарочные
        val appliedGiftsResults = loyaltyStorage
            .mapFlow
            .value
            .values
            .map { it.data }
        // Gifts from loyaltyStorage are added to the server list so locally applied gifts are
        // counted even before the privileges reflect them.
        val allGifts = (privileges.gifts + appliedGiftsResults)
        // Total gift balance counts every gift, applied or not, including those held in
        // loyaltyStorage; a gift present in both sources is counted twice.
        val giftsCount = allGifts
            .sumBy { it.balance }
        val currentAppliedGiftsCount = allGifts
            .filter { appliedNumbers.contains(it.number) }
            .sumBy { it.balance }

        items.add(
            CartLoyaltyState.Authorized.Item(
                balance = giftsCount,
                type = CartLoyaltyState.CartLoyaltyType.GIFT,
                title = LoyaltyResources.giftTitle,
                status = false,
                couponToApplyCount = if (currentAppliedGiftsCount > 0) {
                    LoyaltyResources.appliedBadge
                } else 0,
                isCouponApplied = currentAppliedGiftsCount > 0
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
            invokeWithinScope(resetCreditRestrictions())
            // Restrictions are read from the cart state before applyCreditRestrictions runs, so
            // both values describe the cart as it was at that moment.
            val hasCreditRestrictions =
                CartRestrictions.hasCreditRestrictions(currentCartState().cartCheckout)
            val restrictedProducts =
                CartRestrictions.restrictedProducts(currentCartState().cartCheckout)
            invokeWithinScope(applyCreditRestrictions())
            if (hasCreditRestrictions) {
                // Discounts are recalculated first, then the cart reloads; the returned data, when
                // not null, overwrites the state after the reload.
                val updatedData = cartRepository.updateCartDiscounts()
                loadCartSuspend()
                updatedData?.let { data -> cartDataState().update { data } }
            }
            if (restrictedProducts.isNotEmpty()) {
                // Restricted products are removed by product id; a null response leaves the cart
                // state unchanged.
                val newData = cartRepository.deleteItems(restrictedProducts.map { it.productId })
                newData?.let { data -> cartDataState().update { data } }
            }
            // Finishing and refreshing prices run on every path, including when nothing was
            // restricted.
            invokeWithinScope(finishCreditRestrictionsChange())
            refreshPricing()
        }
    }

    private fun sendLoadCart() {
        viewModelScope.launch(sendLoadCartErrorHandler(CoroutineExceptionHandler)) {
            // Waits for the first non-null cart data, so nothing is sent before the cart has
            // loaded.
            val data = cartDataState().filterNotNull().first()
            actions.setCartData(data)
        }
    }

    /**
     * Создаем отдельно CoroutineExceptionHandler для каждой рестрикции
     */
    private fun createExceptionHandler(slug: String): CoroutineExceptionHandler =
        QuantityErrorHandler(CoroutineExceptionHandler, this, slug)
}
