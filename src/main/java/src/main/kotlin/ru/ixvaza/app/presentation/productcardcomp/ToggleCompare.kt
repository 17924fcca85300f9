/*
 * Returns a copy of the card state with isComparing flipped.
 */
package ru.ixvaza.app.presentation.productcardcomp

import state.ProductCardState

fun ProductCardState.toggleCompare(): ProductCardState =
    copy(isComparing = !isComparing)
