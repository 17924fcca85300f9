/*
 * Enumerates four commands for showing, hiding or sliding the bottom navigation.
 */
package ru.ixvaza.app.presentation.main

enum class BottomNavAnimationCommand {
    SHOW,
    HIDE,
    SLIDE_UP,
    SLIDE_DOWN
}
