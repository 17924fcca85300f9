/*
 * Builds the next cart state from freshly loaded cart data, replacing five fields and keeping the
 * rest.
 */
package ru.ixvaza.cart

import b30.AccessoriesBlock
import b30.CartBlock
import ru.ixvaza.cart.model.CartCheckoutUI
import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.repo.cart.data.CartDataFull

/**
 * Item mapping receives this, the state before the update, not the copy being built.
 */
internal fun CartState.applyCartData(
    cartData: CartDataFull,
    viewModel: CartViewModel,
    listings: List<CartListing>,
    accessoriesBlock: AccessoriesBlock,
    emptyCartBlock: CartBlock,
    checkoutBlock: CartCheckoutUI
): CartState = copy(
    banners = cartData.banners,
    cartItems = viewModel.mapListingsForState(listings, this),
    accessoriesBlock = accessoriesBlock,
    emptyCartBlock = emptyCartBlock,
    checkoutUi = checkoutBlock
)
