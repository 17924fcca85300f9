/*
 * Returns a copy of the card state with isFavorite inverted.
 */
package ru.ixvaza.app.presentation.productcardcomp

import state.ProductCardState

fun ProductCardState.toggleFavorite(): ProductCardState =
    copy(isFavorite = !isFavorite)
