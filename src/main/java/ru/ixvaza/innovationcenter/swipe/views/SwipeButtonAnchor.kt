/*
 * Names the swipe button's two resting positions, which are used as draggable anchors and as saved
 * state.
 */
package ru.ixvaza.innovationcenter.swipe.views

enum class SwipeButtonAnchor {
    Start,
    End
}
