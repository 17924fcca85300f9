package ru.ixvaza.cart.mvi

import accessories.AccessoriesBlock
import contacts.ContactForm
import errors.ErrorState
import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import ru.ixvaza.repo.cart.data.CartBanner
import ru.ixvaza.repo.cart.data.CartLoyaltyItem
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import ru.ixvaza.repo.cart.data.CartTotal

/**
 * Cart screen state. A null loader or error means none is shown. The defaults describe an empty
 * cart for a user who is not signed in.
 */
data class CartState(
    val loader: Loader? = null,
    val error: ErrorState? = null,

    val loyaltyState: CartLoyaltyState = CartLoyaltyState.Unauthorized,
    val appliedLoyaltyItems: List<CartLoyaltyItem> = emptyList(),

    val banners: List<CartBanner> = emptyList(),
    val listingItems: List<CartListingUI> = emptyList(),
    val restrictions: CartAeroflotRestrictions? = null,
    val partnerLoyaltyPrograms: List<CartPartnersLoyaltyProgram> = emptyList(),

    val upsale: AccessoriesBlock? = null,

    val total: CartTotal? = null,

    val userInfo: ContactForm = ContactForm(),

    val checkout: CartCheckoutUI = CartCheckoutUI(),

    val isSignedIn: Boolean = false,

    val showCaseAnimationDuration: Int = 1000,

    val gameUrl: String? = null
) {
    enum class Loader {
        INITIAL,
        FOREGROUND,
    }

    /**
     * Computed on each read, so it always matches listingItems, including after copy().
     */
    val isListingItemsEmpty: Boolean
        get() = listingItems.isEmpty()
}
