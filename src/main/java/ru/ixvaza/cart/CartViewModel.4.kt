package ru.ixvaza.cart

import androidx.lifecycle.viewModelScope
import codes.CodeKindRepository
import kotlin.collections.p_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mappers.CartUiMapper
import network.InternetStatus
import resources.ResourcesRepository
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.model.RelatedItemPair
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.cart.data.CartBanner
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.cart.data.CartItem
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.vibrator.TPVibrator
import services.CartAnalytics
import services.WebViewCacheHolder
import validators.NameValidator
import validators.PhoneValidator

class CartViewModel(
    private val favoritesRepository: FavoritesRepository,
    private val resourcesRepository: ResourcesRepository,
    private val destinations: CartDestinations,
    private val codeKindRepository: CodeKindRepository,
    private val cartMapper: CartUiMapper,
    private val preferencesStorage: PreferencesStorage,
    private val encryptedPreferencesStorage: EncryptedPreferencesStorage,
    private val vibrator: TPVibrator,
    private val webViewCacheHolder: WebViewCacheHolder,
    private val analyticsActions: CartAnalytics,
    private val loyaltyStorage: LoyaltyStorage,
    private val internetStatus: InternetStatus,
    private val nameValidator: NameValidator,
    private val phoneValidator: PhoneValidator,
) : ComposeViewModel<CartState>(CartState()) {

    // Переменные для хранения последней полученной корзины и списка аксессуаров ("Рекомендуем добавить")
    private val _cart = MutableStateFlow<CartDataFull?>(null)
    private val _related = MutableStateFlow<List<CartItem>>(emptyList())

    private val exceptionHandler: CoroutineExceptionHandler
    private val secondaryExceptionHandler: CoroutineExceptionHandler

    companion object

    private fun onDeleteBundleClick(bundle: CartListingUI.GiftBundle) {
        analyticsActions.trackBundleDeleted(bundle)
        deleteBundle(bundle.id)
    }

    private fun validateName(showError: Boolean) {
        viewModelScope.launch {
            // Only the error flag changes here. The name value itself is not checked in this
            // method.
            invokeWithinScope { copy(showNameError = showError) }
        }
    }

    private fun deleteItem(product: CartListingUI.Product) {
        analyticsActions.trackProductDeleted(product)
        viewModelScope.launch(exceptionHandler) {
            invokeWithinScope { copy(pendingAction = CartScreenAction.DeleteItem) }
            // A null result from the repository throws here, so the coroutine stops before any
            // state is replaced and the failure reaches exceptionHandler.
            val cartData = cartRepository.deleteItem(product.id)!!
            // Список рекомендованных аксессуаров приходит отдельно, может случиться так, что придет ошибка
            // В этом случае ее игнорируем, что бы это не мешало удалению товара из корзины.
            val relatedProducts = runCatching { cartRepository.getUpsale() }.getOrElse { emptyList() }
            // The cart and related lists are written only after both calls have returned. This
            // keeps observers from seeing a new cart next to an old accessories list.
            _cart.update { cartData }
            _related.update { relatedProducts }
            // The pending action is cleared only after the new data is stored, so the delete
            // indicator stays visible until the listing has changed.
            invokeWithinScope { copy(pendingAction = CartScreenAction.None) }
            onHideSwipedItem()
        }
    }

    private fun validatePhone(showError: Boolean) {
        viewModelScope.launch {
            invokeWithinScope { copy(showPhoneError = showError) }
        }
    }

    private fun deleteAccessories(relatedItem: CartListingUI.RelatedItem) {
        analyticsActions.trackRelatedItemDeleted(relatedItem)
        viewModelScope.launch(exceptionHandler) {
            invokeWithinScope { copy(pendingAction = CartScreenAction.DeleteItem) }
            // Unlike deleteItem, this path refreshes only the cart. The recommended accessories
            // list keeps its last value.
            val cartData = cartRepository.deleteAccessories(relatedItem.productId, relatedItem.id)!!
            _cart.update { cartData }
            invokeWithinScope { copy(pendingAction = CartScreenAction.None) }
            onHideSwipedItem()
        }
    }

    // Ищет товар или сопутствующий товар по id, в том числе внутри наборов
    private fun findListingItem(state: CartState, id: String): CartListingUI? {
        // The search goes through the listing in order and returns the first match. Within each
        // pair, the product is checked before its related items, so a shared id resolves to the
        // product.
        for (item in state.listing) {
            when (item) {
                is CartListingUI.GiftBundle -> for ((product, relatedItems) in item.items) {
                    if (product.id == id) return product
                    relatedItems.firstOrNull { it.id == id }?.let { return it }
                }
                is CartListingUI.ProductSet -> for ((product, relatedItems) in item.items) {
                    if (product.id == id) return product
                    relatedItems.firstOrNull { it.id == id }?.let { return it }
                }
                is CartListingUI.ProductSection -> for ((product, relatedItems) in item.items) {
                    if (product.id == id) return product
                    relatedItems.firstOrNull { it.id == id }?.let { return it }
                }
                is CartListingUI.Product -> if (item.id == id) return item
                is CartListingUI.RelatedItem -> if (item.id == id) return item
                else -> {}
            }
        }
        // Null means the id is not in the listing, including inside bundles, sets and sections.
        return null
    }

    private fun openCCTab() {
        navigate(destinations.webContent())
    }

    private fun openLoyaltyProgram(isChecked: Boolean) {
        analyticsActions.trackLoyaltyProgramClicked()
        val restrictions = currentState.aeroflotRestrictions
        val relatedItemPairs = mutableListOf<RelatedItemPair>()
        // With no cart loaded yet, the loyalty screen receives an empty list of pairs.
        _cart.value?.items?.let { items ->
            for (cartItem in items) {
                for (relatedItem in cartItem.relatedItems.items) {
                    // Each pair records the parent cart item id next to the related item id, one
                    // pair per related item.
                    relatedItemPairs.add(RelatedItemPair(cartItem.id, relatedItem.id))
                }
            }
        }
        val program = currentState.partnersLoyaltyPrograms.firstOrNull { it.isSelected }
        // If no program is selected, the click is tracked but nothing opens.
        if (program != null) {
            navigate(destinations.loyaltyProgram(program.id, isChecked, restrictions, relatedItemPairs))
        }
    }

    private fun handleBannerClick(banner: CartBanner) {
        viewModelScope.launch(exceptionHandler) {
            cartRepository.onBannerClick(banner)
        }
    }

    private fun handleBannerCloseClick(banner: CartBanner) {
        viewModelScope.launch {
            // This changes only the local state. It removes the first banner equal to the given
            // one and does not call the repository.
            invokeWithinScope { copy(banners = banners - banner) }
        }
    }

    private suspend fun handleCartData(
        cart: CartDataFull,
        favorites: List<String>,
        relatedItems: List<CartItem>,
        hiddenItems: List<String>,
    ) {
        // Hidden item ids are passed to every mapper so the products, gifts and accessories all
        // use the same filter.
        val products = cartMapper.mapProducts(cart.items, favorites, hiddenItems)
        val gifts = cartMapper.mapGifts(p_2.n0(cart.gifts), favorites, hiddenItems)
        val listing = mutableListOf<CartListingUI>()
        // Products are added before gifts, and the screen shows the listing in that order.
        listing.addAll(products)
        listing.addAll(gifts)
        // Сохраняем раскрытость блока аксессуаров из текущего состояния
        val accessoriesBlock = cartMapper.mapAccessories(cart.accessories, relatedItems.map { it.id }, hiddenItems)
            ?.let { block ->
                currentState.accessoriesBlock?.let { block.copy(isExpanded = it.isExpanded) } ?: block
            }
        // With no total in the cart data, the total stays null rather than being mapped.
        val totalUi = cart.total?.let { cartMapper.mapTotal(it) }
        val checkoutUi = cartMapper.mapCheckout(cart.checkout)
        // All derived parts go into one state update, so the listing, totals and checkout always
        // come from the same cart.
        updateState {
            copy(
                cart = cart,
                listing = listing,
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
        openSelectGifts(bundle, selectedGift)
    }

    private fun redirectToMobile() {
        navigate(destinations.onMobileNav())
    }
}
