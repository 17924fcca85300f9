/*
 * Holds the whole cart screen state as one immutable value: loading and error status, loyalty
 * data, the cart with its listing items, accessories, totals, customer form fields with per-field
 * error flags, checkout data and session flags. Every field has a default, so CartState() is a
 * valid starting state, and changes are made with copy().
 */
package ru.ixvaza.cart.mvi

import accessories.AccessoriesBlock
import errors.ErrorState
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
import ui.CustomerInfo
import ru.ixvaza.cart.compose.CartLoyaltyState
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import ru.ixvaza.repo.cart.data.CartBanner
import ru.ixvaza.repo.cart.data.CartLoyaltyItem
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import payment.PaymentInfo

/**
 * Nullable fields such as cart, total and restrictions stay null until set, list fields start
 * empty, and pendingAction starts as CartScreenAction.None.
 */
data class CartState(
    val loader: Loader? = null,
    val error: ErrorState? = null,
    val isLoading: Boolean = false,
    val pendingAction: CartScreenAction = CartScreenAction.None,

    val loyaltyState: CartLoyaltyState = CartLoyaltyState.Unauthorized,
    val appliedLoyaltyItems: List<CartLoyaltyItem> = emptyList(),
    val loyaltyPrivileges: LoyaltyPrivileges? = null,

    val banners: List<CartBanner> = emptyList(),
    val cart: CartDataFull? = null,
    val items: List<CartListingUI> = emptyList(),
    val restrictions: CartAeroflotRestrictions? = null,
    val partnerLoyaltyPrograms: List<CartPartnersLoyaltyProgram> = emptyList(),

    val accessoriesBlock: AccessoriesBlock? = null,
    val expandedAccessory: Boolean = false,

    val total: PaymentInfo? = null,

    val customerInfo: CustomerInfo = CustomerInfo(),
    val showNameError: Boolean = false,
    val showPhoneError: Boolean = false,
    val showEmailError: Boolean = false,

    val checkout: CartCheckoutUI = CartCheckoutUI(),

    val isLoggedIn: Boolean = false,
    val isMobileOrder: Boolean = false,

    val showCaseAnimationDuration: Int = 1000,

    val gameUrl: String? = null
) {
    /**
     * The kind of load in progress. A null loader means none is set. The class does not link it to
     * the separate isLoading flag.
     */
    enum class Loader {
        INITIAL,
        FOREGROUND,
    }

    /**
     * Computed on each read, so it always matches items, including after copy().
     */
    val isListingItemsEmpty: Boolean
        get() = items.isEmpty()
}
