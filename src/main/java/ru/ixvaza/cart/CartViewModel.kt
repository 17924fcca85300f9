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
}
