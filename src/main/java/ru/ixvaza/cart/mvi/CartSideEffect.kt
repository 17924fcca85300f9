/*
 * Effects and swipe events are two separate sealed hierarchies, so a when over either one stays
 * exhaustive without an else branch. The data types compare by value.
 */
package ru.ixvaza.cart.mvi

/**
 * What CartViewModel sends the cart screen once, through its effects: the showcase hints over a
 * bundle's rows and its gift.
 */
sealed class CartSideEffect {

    data class ToggleShowcasePopup(val itemIds: List<String>, val isVisible: Boolean) : CartSideEffect()

    data class ToggleShowcaseGift(val giftId: String) : CartSideEffect()
}

/**
 * Sent through the same effects when a swiped row must close.
 */
sealed class SwipeEvent {

    data object HideSwipedItem : SwipeEvent()
}
