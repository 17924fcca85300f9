package ru.ixvaza.compose.components.swipetoshowactions

/**
 * Two swipe positions; the content is either in its resting place or moved aside to show actions.
 */
public enum class TPSwipeToShowActionsStateValue {
    /** It means that action items are hidden behind item and only the item itself is displayed. */
    ACTIONS_HIDDEN,
    /** It means that action items are visible. */
    ACTIONS_VISIBLE
}
