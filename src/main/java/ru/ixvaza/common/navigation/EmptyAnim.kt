/*
 * Sets all four transitions to resource id 0 inside the builder's anim block.
 */
package ru.ixvaza.common.navigation

import androidx.navigation.NavOptionsBuilder

/** No transition animation in any direction. */
fun NavOptionsBuilder.applyEmptyAnim() = anim {
    enter = 0
    exit = 0
    popEnter = 0
    popExit = 0
}
