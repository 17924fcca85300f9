/*
 * Returns a state without the given banner, matched by equals; an absent banner changes nothing.
 */
package ru.ixvaza.cart

import ru.ixvaza.cart.mvi.CartState
import ru.ixvaza.repo.cart.data.CartBanner

internal fun CartState.removeBanner(banner: CartBanner): CartState = copy(banners = banners - banner)
