/*
 * Returns a copy of the card state with secondToggle set.
 */
package ru.ixvaza.app.presentation.productcardcomp

import state.ProductCardState

fun ProductCardState.withSecondToggle(secondToggle: Boolean): ProductCardState =
    copy(secondToggle = secondToggle)
