/*
 * Ordered bounce steps, each mapped to a vertical image offset.
 */
package ru.ixvaza.innovationcenter.categories.views

enum class AnimationState {
    Start,
    Up,
    Down,
    Final
}
