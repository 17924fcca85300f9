/*
 * Because this is an enum, a when over pendingAction that covers None and DeleteItem needs no else
 * branch.
 */
package ru.ixvaza.cart.mvi

/**
 * A cart request under way that the screen shows (CartState.pendingAction): None, or a row being
 * deleted.
 */
enum class CartScreenAction {
    None,
    DeleteItem,
}
