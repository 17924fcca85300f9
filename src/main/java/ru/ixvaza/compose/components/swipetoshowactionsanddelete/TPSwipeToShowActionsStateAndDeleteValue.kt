/*
 * The three resting states, listed in order of how far the row is dragged.
 */
package ru.ixvaza.compose.components.swipetoshowactionsanddelete

enum class TPSwipeToShowActionsStateAndDeleteValue {
    ACTIONS_HIDDEN,
    ACTIONS_VISIBLE,
    ACTIONS_DELETED
}
