/*
 * Returns a copy of the card state with text replaced.
 */
package ru.ixvaza.app.presentation.productcardcomp

import state.ProductCardState

fun ProductCardState.withText(text: String): ProductCardState =
    copy(text = text)
