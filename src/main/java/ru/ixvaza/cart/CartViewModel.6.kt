package ru.ixvaza.cart

import android.content.Context
import androidx.lifecycle.viewModelScope
import config.NameValidationConfig
import extensions.orZero
import formatters.formatName
import formatters.normalizeName
import formatters.phoneDigits
import formatters.phoneOrElse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import remote.RemoteConfig
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.common.model.product.v2.ProductV2Price
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.graphql.AuthorizeRepository
import ru.ixvaza.repo.cart.LoyaltyStorage
import ru.ixvaza.repo.favorites.FavoritesRepository
import ru.ixvaza.storage.PreferencesStorage
import ru.ixvaza.vibrator.TPVibrator
import services.CartService
import settings.CartSettings
import tracking.ProductAddedTracker
import action.CartAction
import ui.CustomerInfo
import validators.isValidEmail
import validators.isValidName

class CartViewModel(
    private val context: Context,
    private val favoritesRepository: FavoritesRepository,
    private val cartService: CartService,
    private val destinations: CartDestinations,
    private val authorizeRepository: AuthorizeRepository,
    private val cartSettings: CartSettings,
    private val preferencesStorage: PreferencesStorage,
    private val productAddedTracker: ProductAddedTracker,
    private val loyaltyStorage: LoyaltyStorage,
    private val remoteConfig: RemoteConfig,
    private val nameValidationConfig: NameValidationConfig,
) : ComposeViewModel<CartState, CartEffect>() {

    companion object

    private val loadCartExceptionHandler = CoroutineExceptionHandler { _, ex -> ex.printStackTrace() }
    private val exceptionHandler = CoroutineExceptionHandler { _, ex -> ex.printStackTrace() }

    private fun isCustomerInfoValid(info: CustomerInfo): Boolean {
        // The phone counts only as its digits, so any formatting characters are ignored. Its
        // length must equal PHONE_LENGTH exactly. The email is optional: an empty one passes, and
        // a non-empty one must be valid.
        return phoneDigits(info.phone).length == CustomerInfo.PHONE_LENGTH &&
            isValidName(nameValidationConfig, normalizeName(info.name)) &&
            (info.email.isEmpty() || isValidEmail(info.email))
    }

    private fun loadCart(loader: CartState.Loader = CartState.Loader.INITIAL) {
        viewModelScope.launch(loadCartExceptionHandler) {
            reduce { copy(loader = loader) }

            // All parts of the cart are requested in parallel
            val cartData = async { cartRepository.getCart() }
            val restrictions = async { cartRepository.getRestrictions() }
            val partnerLoyaltyPrograms = async { loyaltyStorage.getPartnerLoyaltyPrograms() }
            // Upsale is awaited here, before the customer info is built. The other requests keep
            // running until their own awaits below.
            val upsale = async { cartRepository.getUpsale() }.await()

            // Values already in state, such as ones the user typed, win over the stored phone,
            // name and email. isCartEmpty reflects the items from before this load.
            val userInfo = CustomerInfo(
                phone = phoneOrElse(currentState.customerInfo.phone) { authorizeRepository.phoneNumber },
                isCartEmpty = currentState.items.isEmpty(),
                name = formatName(
                    currentState.customerInfo.name.ifEmpty { encryptedPreferencesStorage.userName ?: "" }
                ),
                email = currentState.customerInfo.email.ifEmpty { encryptedPreferencesStorage.userEmail ?: "" },
            )

            // The cart and upsale flows are updated before the state reduce, and onCartLoaded runs
            // only after both.
            cartDataFlow.update { cartData.await() }
            upsaleFlow.update { upsale }
            reduce {
                copy(
                    customerInfo = userInfo,
                    restrictions = restrictions.await(),
                    partnerLoyaltyPrograms = partnerLoyaltyPrograms.await(),
                )
            }
            onCartLoaded()
        }
    }

    private fun loadCartLoyalty() {
        viewModelScope.launch(exceptionHandler) {
            loadCartLoyaltyBlocking()
        }
    }

    /**
     * This suspends until both loyalty requests finish, so callers can rely on state being updated
     * when it returns.
     */
    private suspend fun loadCartLoyaltyBlocking() {
        coroutineScope {
            // The applied-items request starts before the auth check, so it runs for guests too.
            // The enclosing coroutineScope still waits for it before returning, even after the
            // early return below.
            val appliedLoyaltyItemsDeferred = async { cartRepository.getAppliedLoyaltyItems() }
            // Guests get loyaltyPrivileges cleared, but appliedLoyaltyItems keeps whatever value
            // it had before.
            if (!authorizeRepository.isAuthorized()) {
                reduce { copy(loyaltyPrivileges = null) }
                return@coroutineScope
            }
            val loyaltyItemsDeferred = async { cartRepository.getLoyaltyPrivileges() }
            val loyaltyPrivileges = loyaltyItemsDeferred.await()
            val appliedLoyaltyItems = appliedLoyaltyItemsDeferred.await()
            reduce {
                copy(
                    loyaltyPrivileges = loyaltyPrivileges,
                    appliedLoyaltyItems = appliedLoyaltyItems,
                )
            }
        }
    }

    private fun openProductPriceDetails(product: CartListingUI.Product) {
        val priceInfo = product.price
        val value = orZero(priceInfo.value)
        val oldValue = orZero(priceInfo.oldValue)
        val priceLabels = product.priceLabels
        // Only the current and old prices and the labels are carried over. The remaining fields
        // are passed as 0.
        val price = ProductV2Price(value, 0, oldValue, 0, 0, priceLabels)
        navigate(destinations.priceDetails(price))
    }

    private fun openBundlePriceDetails(bundle: CartListingUI.Bundle) {
        val priceInfo = bundle.price
        // A missing value becomes 0, so a bundle priced null/1500 shows value 0 and old value
        // 1500.
        val value = orZero(priceInfo.value)
        val oldValue = orZero(priceInfo.oldValue)
        val priceLabels = bundle.priceLabels
        val price = ProductV2Price(value, 0, oldValue, 0, 0, priceLabels)
        navigate(destinations.priceDetails(price))
    }

    private fun openGiftBundlePriceDetails(bundle: CartListingUI.GiftBundle) {
        // A gift bundle without a price opens no details screen.
        val priceInfo = bundle.price ?: return
        val value = orZero(priceInfo.value)
        val oldValue = orZero(priceInfo.oldValue)
        val priceLabels = bundle.priceLabels
        val price = ProductV2Price(value, 0, oldValue, 0, 0, priceLabels)
        navigate(destinations.priceDetails(price))
    }

    private fun addToCart(item: CartAction.AddToCart) {
        // Tracking happens before the request, so it is recorded even if adding fails.
        productAddedTracker.track(item)
        viewModelScope.launch(exceptionHandler) {
            // isLoading is reset only on the success path below.
            reduce { copy(isLoading = true) }
            val cart = cartRepository.addProduct(item.productId)!!
            // A failed upsale request must not break adding to the cart
            val upsale = runCatching { cartRepository.getUpsale() }.getOrElse { emptyList() }
            cartDataFlow.update { cart }
            upsaleFlow.update { upsale }
            reduce { copy(isLoading = false) }
            vibrator.vibrate(TPVibrator.Style.Selection)
        }
    }

    private fun openCatalog() {
        navigate(destinations.catalog())
    }
}
