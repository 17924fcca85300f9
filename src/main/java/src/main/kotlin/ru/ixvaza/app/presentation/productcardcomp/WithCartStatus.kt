/*
 * Returns a copy of the card state with only cartStatus replaced.
 */
package ru.ixvaza.app.presentation.productcardcomp

import state.ProductCardState
import ru.ixvaza.common.model.CartStatusEnum

fun ProductCardState.withCartStatus(cartStatus: CartStatusEnum): ProductCardState =
    copy(cartStatus = cartStatus)
